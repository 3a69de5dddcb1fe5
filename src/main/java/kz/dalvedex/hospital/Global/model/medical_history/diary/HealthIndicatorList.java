/*
 * Links a patient diary to a patient health indicator by holding both the indicator's ID and the
 * embedded PatientHealthIndicator object. It is the element type of the list that PatientDiaryData
 * carries under HealthIndicators.
 */
package kz.dalvedex.hospital.Global.model.medical_history.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthIndicatorList {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientDiaryID")
    @Expose
    private Integer patientDiaryID;
    @SerializedName("PatientHealthIndicatorID")
    @Expose
    private Integer patientHealthIndicatorID;
    @SerializedName("PatientHealthIndicator")
    @Expose
    private PatientHealthIndicator patientHealthIndicator;

    /**
     * Stores the four values as given. It does not compare patientHealthIndicatorID with the
     * embedded object, so callers building entries must keep the two consistent themselves.
     */
    public HealthIndicatorList(Integer iD, Integer patientDiaryID, Integer patientHealthIndicatorID, PatientHealthIndicator patientHealthIndicator) {
        this.iD = iD;
        this.patientDiaryID = patientDiaryID;
        this.patientHealthIndicatorID = patientHealthIndicatorID;
        this.patientHealthIndicator = patientHealthIndicator;
    }

    /**
     * Leaves every field null; Gson can instantiate the class through this constructor and then
     * fill the fields from JSON.
     */
    public HealthIndicatorList() {
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getPatientDiaryID() {
        return patientDiaryID;
    }

    public void setPatientDiaryID(Integer patientDiaryID) {
        this.patientDiaryID = patientDiaryID;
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
