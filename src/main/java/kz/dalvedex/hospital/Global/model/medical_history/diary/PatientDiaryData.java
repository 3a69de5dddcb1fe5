/*
 * Represents one diary entry within a medical history, as Gson maps it from JSON. It holds its ID,
 * the owning MedicalHistoryID, a MedicalRecordID alongside the embedded MedicalRecord, the
 * HealthIndicators list of HealthIndicatorList entries, and a DeleteDate string. Only an
 * all-fields constructor is declared, and the accessors pass values through unchanged.
 */
package kz.dalvedex.hospital.Global.model.medical_history.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecord;

public class PatientDiaryData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedicalHistoryID")
    @Expose
    private Integer medicalHistoryID;
    @SerializedName("MedicalRecordID")
    @Expose
    private Integer medicalRecordID;
    @SerializedName("MedicalRecord")
    @Expose
    private MedicalRecord medicalRecord;
    /**
     * The JSON key is HealthIndicators, but the accessors are named getHealthIndicatorList and
     * setHealthIndicatorList. Both hand over the same ArrayList reference, so changes made through
     * a returned list are seen by this object.
     */
    @SerializedName("HealthIndicators")
    @Expose
    private ArrayList<HealthIndicatorList> healthIndicators;
    /**
     * Kept as the string received; nothing in this class parses it or uses it to filter entries.
     */
    @SerializedName("DeleteDate")
    @Expose
    private String deleteDate;

    /**
     * The parameter mr becomes medicalRecord. medicalRecordID is passed separately and not derived
     * from it, so the two can differ if a caller supplies mismatched values.
     */
    public PatientDiaryData(Integer iD, Integer medicalHistoryID, Integer medicalRecordID, MedicalRecord mr, ArrayList<HealthIndicatorList> healthIndicators, String deleteDate) {
        this.iD = iD;
        this.medicalHistoryID = medicalHistoryID;
        this.medicalRecordID = medicalRecordID;
        this.medicalRecord = mr;
        this.healthIndicators = healthIndicators;
        this.deleteDate = deleteDate;
    }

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

    public Integer getMedicalRecordID() {
        return medicalRecordID;
    }

    public void setMedicalRecordID(Integer medicalRecordID) {
        this.medicalRecordID = medicalRecordID;
    }

    public MedicalRecord getMedicalRecord() {
        return medicalRecord;
    }

    public void setMedicalRecord(MedicalRecord medicalRecord) {
        this.medicalRecord = medicalRecord;
    }

    public ArrayList<HealthIndicatorList> getHealthIndicatorList() {
        return healthIndicators;
    }

    public void setHealthIndicatorList(ArrayList<HealthIndicatorList> healthIndicators) {
        this.healthIndicators = healthIndicators;
    }

    public String getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(String deleteDate) {
        this.deleteDate = deleteDate;
    }
}
