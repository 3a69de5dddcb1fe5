/*
 * Data holder for an immunization assignment: the assignment it belongs to, the immunization type
 * and use method IDs, and the planned dose. Gson maps the fields to the JSON keys in
 * @SerializedName. AssignmentExecutionImmunization nests this type under
 * MedAssignmentImmunization.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentImmunization {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentID")
    @Expose
    private Integer medAssignmentID;
    @SerializedName("ImmunizationTypeID")
    @Expose
    private Integer immunizationTypeID;
    @SerializedName("ImmunizationUseMethodID")
    @Expose
    private Integer immunizationUseMethodID;
    /**
     * Double, so a dose such as 0.5 can be held; it is null if the JSON omits the key.
     */
    @SerializedName("DrugCount")
    @Expose
    private Double drugCount;

    /**
     * Fills every field, but Gson never calls it because the class lacks a no-argument
     * constructor. When an object is parsed from JSON, any key missing from the JSON leaves its
     * field null.
     */
    public AssignmentImmunization(Integer iD, Integer medAssignmentID, Integer immunizationTypeID, Integer immunizationUseMethodID, Double drugCount) {
        this.iD = iD;
        this.medAssignmentID = medAssignmentID;
        this.immunizationTypeID = immunizationTypeID;
        this.immunizationUseMethodID = immunizationUseMethodID;
        this.drugCount = drugCount;
    }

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

    public Integer getImmunizationTypeID() {
        return immunizationTypeID;
    }

    public void setImmunizationTypeID(Integer immunizationTypeID) {
        this.immunizationTypeID = immunizationTypeID;
    }

    public Integer getImmunizationUseMethodID() {
        return immunizationUseMethodID;
    }

    public void setImmunizationUseMethodID(Integer immunizationUseMethodID) {
        this.immunizationUseMethodID = immunizationUseMethodID;
    }

    public Double getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(Double drugCount) {
        this.drugCount = drugCount;
    }

}
