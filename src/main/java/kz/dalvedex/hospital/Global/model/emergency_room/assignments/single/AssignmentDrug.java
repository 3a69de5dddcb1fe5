/*
 * Data holder for one drug entry in a medical assignment, read and written by Gson under the JSON
 * keys named in @SerializedName. The drug assignment and the use method are each carried both as a
 * numeric ID and as an optional nested object. The constructor fills only the IDs, the amount and
 * the main flag, so the nested objects stay null until a setter runs or Gson fills them.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentDrug {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentID")
    @Expose
    private Integer medAssignmentID;
    @SerializedName("DrugAssignmentID")
    @Expose
    private Integer drugAssignmentID;
    /**
     * Filled only when the JSON nests the object. It is kept separately from drugAssignmentID, and
     * neither setter touches the other field.
     */
    @SerializedName("DrugAssignment")
    @Expose
    private DrugAssignment drugAssignment;
    @SerializedName("DrugUseMethodID")
    @Expose
    private Integer drugUseMethodID;
    @SerializedName("DrugUseMethod")
    @Expose
    private DrugUseMethod drugUseMethod;
    /**
     * Boxed Double, so a fractional amount such as 0.5 can be carried and a missing key stays null
     * instead of becoming 0.
     */
    @SerializedName("Assigned")
    @Expose
    private Double assigned;
    /**
     * Boxed flag that is null when the JSON omits it, so check it before using it as a boolean.
     */
    @SerializedName("IsMain")
    @Expose
    private Boolean isMain;

    /**
     * Gson never calls this constructor: the class has no no-argument constructor, so Gson
     * allocates instances without running one. Deserialized objects therefore hold only what the
     * JSON supplies.
     */
    public AssignmentDrug(Integer iD, Integer medAssignmentID, Integer drugAssignmentID, Integer drugUseMethodID, Double assigned, Boolean isMain) {
        this.iD = iD;
        this.medAssignmentID = medAssignmentID;
        this.drugAssignmentID = drugAssignmentID;
        this.drugUseMethodID = drugUseMethodID;
        this.assigned = assigned;
        this.isMain = isMain;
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

    public Integer getDrugAssignmentID() {
        return drugAssignmentID;
    }

    public void setDrugAssignmentID(Integer drugAssignmentID) {
        this.drugAssignmentID = drugAssignmentID;
    }

    public DrugAssignment getDrugAssignment() {
        return drugAssignment;
    }

    public void setDrugAssignment(DrugAssignment drugAssignment) {
        this.drugAssignment = drugAssignment;
    }

    public Integer getDrugUseMethodID() {
        return drugUseMethodID;
    }

    public void setDrugUseMethodID(Integer drugUseMethodID) {
        this.drugUseMethodID = drugUseMethodID;
    }

    public DrugUseMethod getDrugUseMethod() {
        return drugUseMethod;
    }

    public void setDrugUseMethod(DrugUseMethod drugUseMethod) {
        this.drugUseMethod = drugUseMethod;
    }

    public Double getAssigned() {
        return assigned;
    }

    public void setAssigned(Double assigned) {
        this.assigned = assigned;
    }

    public Boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(Boolean isMain) {
        this.isMain = isMain;
    }

}
