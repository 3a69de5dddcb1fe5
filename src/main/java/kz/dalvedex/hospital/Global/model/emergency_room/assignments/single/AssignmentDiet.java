/*
 * Plain data holder that links a diet type to a medical assignment. Gson maps it to and from JSON
 * using the key in each field's @SerializedName. It has no logic: every accessor reads or writes
 * one field, and every field stays null until it is set or filled from JSON.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DietTypes;

public class AssignmentDiet {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentID")
    @Expose
    private Integer medAssignmentID;
    @SerializedName("DietTypeID")
    @Expose
    private Integer dietTypeID;
    /**
     * Holds the full DietTypes object when the JSON nests it. It is stored apart from dietTypeID,
     * so setting one leaves the other unchanged.
     */
    @SerializedName("DietType")
    @Expose
    private DietTypes dietType;
    @SerializedName("AllHospitalization")
    @Expose
    private Boolean allHospitalization;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getMedAssignmentID() {
        return medAssignmentID;
    }

    public void setMedAssignmentID(Integer medAssignmentID) {
        this.medAssignmentID = medAssignmentID;
    }

    public Integer getDietTypeID() {
        return dietTypeID;
    }

    public void setDietTypeID(Integer dietTypeID) {
        this.dietTypeID = dietTypeID;
    }

    public DietTypes getDietType() {
        return dietType;
    }

    public void setDietType(DietTypes dietType) {
        this.dietType = dietType;
    }

    /**
     * May return null when the key was absent, and unboxing that null in a condition throws
     * NullPointerException.
     */
    public Boolean getAllHospitalization() {
        return allHospitalization;
    }

    public void setAllHospitalization(Boolean allHospitalization) {
        this.allHospitalization = allHospitalization;
    }

}
