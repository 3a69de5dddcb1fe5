/*
 * Groups what a save of an examination record carries: the admission id, the patient record id,
 * the record text and a list of MedicalRecordsFieldsDatum entries, each of which may nest a
 * MedicalRecord. Gson maps every field to the key in its annotation, so the Java names and the
 * JSON keys differ only in case.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SaveExaminationMedicalRecordModel {

    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientAdmissionRegisterId;
    @SerializedName("PatientMedicalRecordID")
    @Expose
    private Integer patientMedicalRecordId;
    @SerializedName("Record")
    @Expose
    private String record;
    /**
     * The explicit null is the same as the default, so the list stays null until a setter or Gson
     * assigns one, and callers must check for null before iterating.
     */
    @SerializedName("MedicalRecordsFieldsData")
    @Expose
    private List<MedicalRecordsFieldsDatum> medicalRecordsFieldsData = null;

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public Integer getPatientAdmissionRegisterId() {
        return patientAdmissionRegisterId;
    }

    public void setPatientAdmissionRegisterId(Integer patientAdmissionRegisterId) {
        this.patientAdmissionRegisterId = patientAdmissionRegisterId;
    }

    public Integer getPatientMedicalRecordId() {
        return patientMedicalRecordId;
    }

    public void setPatientMedicalRecordId(Integer patientMedicalRecordId) {
        this.patientMedicalRecordId = patientMedicalRecordId;
    }

    /**
     * Returns the held list itself rather than a copy, so changes made through it alter this
     * model.
     */
    public List<MedicalRecordsFieldsDatum> getMedicalRecordsFieldsData() {
        return medicalRecordsFieldsData;
    }

    public void setMedicalRecordsFieldsData(List<MedicalRecordsFieldsDatum> medicalRecordsFieldsData) {
        this.medicalRecordsFieldsData = medicalRecordsFieldsData;
    }

}
