/*
 * Wraps a MedicalRecord together with its admission-register link, its record type and a delete
 * marker, as Gson reads them from keys such as "PatientAdmissionRegisterID" and "MedicalRecord".
 * It carries both the MedicalRecordID number and the nested MedicalRecord object. Nothing here
 * keeps the two in step, so code that replaces one has to update the other.
 */
package kz.dalvedex.hospital.Global.model.medical_history.medical_record;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicalRecordData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientAdmissionRegisterID;
    /**
     * This is a primitive int, so a missing key reads as 0 rather than null, unlike the Integer
     * IDs. Gson also leaves it at 0 when the JSON value is null.
     */
    @SerializedName("MedicalRecordTypeID")
    @Expose
    private int medicalRecordTypeID;
    @SerializedName("MedicalRecordTypeName")
    @Expose
    private String medicalRecordTypeName;
    @SerializedName("MedicalRecordID")
    @Expose
    private Integer medicalRecordID;
    @SerializedName("MedicalRecord")
    @Expose
    private MedicalRecord medicalRecord;
    /**
     * Typed as Object, so Gson fills it with its generic types, for example a String for a JSON
     * string, and leaves it null when the key is absent.
     */
    @SerializedName("DeleteDate")
    @Expose
    private Object deleteDate;

    /**
     * Gson uses this no-argument constructor when it is present; every reference field starts null
     * and the type ID starts at 0.
     */
    public MedicalRecordData() {
    }

    /**
     * Leaves medicalRecordTypeName null, so it must be set separately before it can be shown.
     */
    public MedicalRecordData(Integer iD, Integer patientAdmissionRegisterID, int medicalRecordTypeID, Integer medicalRecordID, MedicalRecord medicalRecord, Object deleteDate) {
        super();
        this.iD = iD;
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
        this.medicalRecordTypeID = medicalRecordTypeID;
        this.medicalRecordID = medicalRecordID;
        this.medicalRecord = medicalRecord;
        this.deleteDate = deleteDate;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getPatientAdmissionRegisterID() {
        return patientAdmissionRegisterID;
    }

    public void setPatientAdmissionRegisterID(Integer patientAdmissionRegisterID) {
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
    }

    public int getMedicalRecordTypeID() {
        return medicalRecordTypeID;
    }

    public void setMedicalRecordTypeID(int medicalRecordTypeID) {
        this.medicalRecordTypeID = medicalRecordTypeID;
    }

    public String getMedicalRecordTypeName() {
        return medicalRecordTypeName;
    }

    public void setMedicalRecordTypeName(String medicalRecordTypeName) {
        this.medicalRecordTypeName = medicalRecordTypeName;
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

    public Object getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Object deleteDate) {
        this.deleteDate = deleteDate;
    }

}
