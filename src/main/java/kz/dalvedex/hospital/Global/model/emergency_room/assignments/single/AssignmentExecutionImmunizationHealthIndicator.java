/*
 * Join record that links a performed immunization, through MedAssignmentExecutionImmunizationID,
 * to a patient health indicator. The indicator object can also be nested under
 * PatientHealthIndicator. Gson maps the fields by their @SerializedName keys, and the accessors
 * only read or write them.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentExecutionImmunizationHealthIndicator {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentExecutionImmunizationID")
    @Expose
    private Integer medAssignmentExecutionImmunizationID;
    @SerializedName("PatientHealthIndicatorID")
    @Expose
    private Integer patientHealthIndicatorID;
    /**
     * Filled only when the JSON nests the indicator. It is stored separately from
     * patientHealthIndicatorID, and neither setter changes the other field.
     */
    @SerializedName("PatientHealthIndicator")
    @Expose
    private PatientHealthIndicator patientHealthIndicator;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getMedAssignmentExecutionImmunizationID() {
        return medAssignmentExecutionImmunizationID;
    }

    public void setMedAssignmentExecutionImmunizationID(Integer medAssignmentExecutionImmunizationID) {
        this.medAssignmentExecutionImmunizationID = medAssignmentExecutionImmunizationID;
    }

    public Integer getPatientHealthIndicatorID() {
        return patientHealthIndicatorID;
    }

    public void setPatientHealthIndicatorID(Integer patientHealthIndicatorID) {
        this.patientHealthIndicatorID = patientHealthIndicatorID;
    }

    public PatientHealthIndicator getPatientHealthIndicator() {
        return patientHealthIndicator;
    }

    public void setPatientHealthIndicator(PatientHealthIndicator patientHealthIndicator) {
        this.patientHealthIndicator = patientHealthIndicator;
    }

}
