/*
 * A Gson model linking a medical assignment to a regime. The RegimeTypeID key holds the type's id,
 * RegimeType holds the nested RegimeTypes object, and AllHospitalization is a Boolean flag. No
 * constructor is declared, so every field stays null until it is set or read from JSON. Setting
 * the id does not change the nested object.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.RegimeTypes;

public class AssignmentRegime {
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("MedAssignmentID")
    private Integer medAssignmentID;
    @Expose
    @SerializedName("RegimeTypeID")
    private Integer regimeTypeID;
    @Expose
    @SerializedName("RegimeType")
    private RegimeTypes regimeType;
    /**
     * Boxed Boolean, so a missing key leaves null and unboxing it directly throws
     * NullPointerException.
     */
    @Expose
    @SerializedName("AllHospitalization")
    private Boolean allHospitalization;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer ID) {
        this.iD = ID;
    }

    public Integer getMedAssignmentID() {
        return medAssignmentID;
    }

    public void setMedAssignmentID(Integer MedAssignmentID) {
        this.medAssignmentID = MedAssignmentID;
    }

    public Integer getRegimeTypeID() {
        return regimeTypeID;
    }

    public void setRegimeTypeID(Integer RegimeTypeID) {
        this.regimeTypeID = RegimeTypeID;
    }

    public RegimeTypes getRegimeType() {
        return regimeType;
    }

    public void setRegimeType(RegimeTypes RegimeType) {
        this.regimeType = RegimeType;
    }

    public Boolean getAllHospitalization() {
        return allHospitalization;
    }

    public void setAllHospitalization(Boolean allHospitalization) {
        this.allHospitalization = allHospitalization;
    }
}
