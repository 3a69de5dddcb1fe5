/*
 * Links a medical history to one PatientHealthIndicator, carrying both the indicator's ID and the
 * nested indicator object as Gson maps them. No constructor is declared, so all fields stay null
 * until they are set or deserialized.
 */
package kz.dalvedex.hospital.Global.model.medical_history.temperature_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientHealthIndicator;

public class TemperatureListData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedicalHistoryID")
    @Expose
    private Integer medicalHistoryID;
    @SerializedName("PatientHealthIndicatorID")
    @Expose
    private Integer patientHealthIndicatorID;
    /**
     * Nothing here ties this object to patientHealthIndicatorID, so code that replaces one has to
     * set the other. Its type comes from the diary model package, so that class decides how this
     * field deserializes.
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

    public Integer getMedicalHistoryID() {
        return medicalHistoryID;
    }

    public void setMedicalHistoryID(Integer medicalHistoryID) {
        this.medicalHistoryID = medicalHistoryID;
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
