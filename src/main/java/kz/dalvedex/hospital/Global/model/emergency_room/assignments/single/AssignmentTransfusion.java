/*
 * A Gson model for one transfusion within a medical assignment. Each reference, to the
 * transfusion, the blood group and the blood factor, appears twice: as an integer ID key and as a
 * nested object key. The two forms are mapped and set independently, so changing an ID leaves the
 * nested object as it was, and the reverse. No constructor is declared, so only the default one
 * exists and every field starts null.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentTransfusion {
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("MedAssignmentID")
    private Integer medAssignmentID;
    @Expose
    @SerializedName("TransfusionID")
    private Integer transfusionID;
    @Expose
    @SerializedName("Transfusion")
    private Transfusion transfusion;
    @Expose
    @SerializedName("BloodGroupID")
    private Integer bloodGroupID;
    @Expose
    @SerializedName("BloodGroup")
    private BloodGroup bloodGroup;
    @Expose
    @SerializedName("BloodFactorID")
    private Integer bloodFactorID;
    @Expose
    @SerializedName("BloodFactor")
    private BloodFactor bloodFactor;
    /**
     * Integer read from the Assigned key; because it is boxed, a missing key gives null rather
     * than 0.
     */
    @Expose
    @SerializedName("Assigned")
    private Integer assigned;
    /**
     * Boxed Boolean that is null when IsMain is absent, so unbox it only after a null check.
     */
    @Expose
    @SerializedName("IsMain")
    private Boolean isMain;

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

    public Integer getTransfusionID() {
        return transfusionID;
    }

    public void setTransfusionID(Integer TransfusionID) {
        this.transfusionID = TransfusionID;
    }

    public Transfusion getTransfusion() {
        return transfusion;
    }

    public void setTransfusion(Transfusion Transfusion) {
        this.transfusion = Transfusion;
    }

    public Integer getBloodGroupID() {
        return bloodGroupID;
    }

    public void setBloodGroupID(Integer BloodGroupID) {
        this.bloodGroupID = BloodGroupID;
    }

    public BloodGroup getBloodGroup() {
        return bloodGroup;
    }

    public void setBloodGroup(BloodGroup BloodGroup) {
        this.bloodGroup = BloodGroup;
    }

    public Integer getBloodFactorID() {
        return bloodFactorID;
    }

    public void setBloodFactorID(Integer BloodFactorID) {
        this.bloodFactorID = BloodFactorID;
    }

    public BloodFactor getBloodFactor() {
        return bloodFactor;
    }

    public void setBloodFactor(BloodFactor BloodFactor) {
        this.bloodFactor = BloodFactor;
    }

    public Integer getAssigned() {
        return assigned;
    }

    public void setAssigned(Integer Assigned) {
        this.assigned = Assigned;
    }

    public Boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(Boolean IsMain) {
        this.isMain = IsMain;
    }
}
