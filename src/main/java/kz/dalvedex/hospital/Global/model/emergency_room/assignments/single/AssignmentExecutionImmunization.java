/*
 * Describes one performed immunization: the execution record and immunization assignment it
 * belongs to, the drug and dose used, the vaccine series and shelf life, and a list of
 * health-indicator links. Gson fills the fields by their @SerializedName keys through the implicit
 * no-argument constructor. The nested AssignmentImmunization and the indicator list are present
 * only when the JSON carries them.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignmentExecutionImmunization {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentRecID")
    @Expose
    private Integer medAssignmentRecID;
    @SerializedName("MedAssignmentImmunizationID")
    @Expose
    private Integer medAssignmentImmunizationID;
    /**
     * Arrives only when the JSON nests it. It is independent of medAssignmentImmunizationID, and
     * setting either one leaves the other as it was.
     */
    @SerializedName("MedAssignmentImmunization")
    @Expose
    private AssignmentImmunization medAssignmentImmunization;
    @SerializedName("DrugID")
    @Expose
    private Integer drugID;
    @SerializedName("DrugCount")
    @Expose
    private Double drugCount;
    @SerializedName("VaccineSeries")
    @Expose
    private String vaccineSeries;
    /**
     * Kept as the raw JSON string with no date parsing, so any format check or expiry comparison
     * falls to the caller.
     */
    @SerializedName("VaccineShelfLifeDate")
    @Expose
    private String vaccineShelfLifeDate;
    /**
     * Starts null, not empty, and stays null if the JSON omits the key or sends null. Any loop
     * over the getter's result needs a null check.
     */
    @SerializedName("AssignmentExecutionImmunizationHealthIndicators")
    @Expose
    private List<AssignmentExecutionImmunizationHealthIndicator> assignmentExecutionImmunizationHealthIndicators = null;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getMedAssignmentRecID() {
        return medAssignmentRecID;
    }

    public void setMedAssignmentRecID(Integer medAssignmentRecID) {
        this.medAssignmentRecID = medAssignmentRecID;
    }

    public Integer getMedAssignmentImmunizationID() {
        return medAssignmentImmunizationID;
    }

    public void setMedAssignmentImmunizationID(Integer medAssignmentImmunizationID) {
        this.medAssignmentImmunizationID = medAssignmentImmunizationID;
    }

    public Integer getDrugID() {
        return drugID;
    }

    public void setDrugID(Integer drugID) {
        this.drugID = drugID;
    }

    public Double getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(Double drugCount) {
        this.drugCount = drugCount;
    }

    public String getVaccineSeries() {
        return vaccineSeries;
    }

    public void setVaccineSeries(String vaccineSeries) {
        this.vaccineSeries = vaccineSeries;
    }

    public String getVaccineShelfLifeDate() {
        return vaccineShelfLifeDate;
    }

    public void setVaccineShelfLifeDate(String vaccineShelfLifeDate) {
        this.vaccineShelfLifeDate = vaccineShelfLifeDate;
    }

    public AssignmentImmunization getMedAssignmentImmunization() {
        return medAssignmentImmunization;
    }

    public void setMedAssignmentImmunization(AssignmentImmunization medAssignmentImmunization) {
        this.medAssignmentImmunization = medAssignmentImmunization;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it are seen by this
     * object.
     */
    public List<AssignmentExecutionImmunizationHealthIndicator> getAssignmentExecutionImmunizationHealthIndicators() {
        return assignmentExecutionImmunizationHealthIndicators;
    }

    /**
     * Keeps the caller's list reference as is. Later changes to that list show up here and are
     * serialized with this object.
     */
    public void setAssignmentExecutionImmunizationHealthIndicators(List<AssignmentExecutionImmunizationHealthIndicator> assignmentExecutionImmunizationHealthIndicators) {
        this.assignmentExecutionImmunizationHealthIndicators = assignmentExecutionImmunizationHealthIndicators;
    }

}
