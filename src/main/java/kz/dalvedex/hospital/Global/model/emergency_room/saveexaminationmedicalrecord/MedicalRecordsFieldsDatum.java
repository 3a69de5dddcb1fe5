/*
 * Describes one field entry of a patient's medical record through four integer ids, and can also
 * nest the MedicalRecord it refers to. Gson fills one instance from each element of the
 * MedicalRecordsFieldsData array in SaveExaminationMedicalRecordModel, matching keys exactly.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicalRecordsFieldsDatum {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientMedicalRecordID")
    @Expose
    private Integer patientMedicalRecordID;
    @SerializedName("MedicalRecordFieldDataTypeID")
    @Expose
    private Integer medicalRecordFieldDataTypeID;
    /**
     * Nothing ties this id to medicalRecord.getID(), and setting one does not update the other, so
     * code that replaces the nested record must set both.
     */
    @SerializedName("MedicalRecordID")
    @Expose
    private Integer medicalRecordID;
    /**
     * Null when the JSON omits the MedicalRecord key or gives null for it; under Gson's default
     * settings a null field is also left out when serializing.
     */
    @SerializedName("MedicalRecord")
    @Expose
    private MedicalRecord medicalRecord;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getPatientMedicalRecordID() {
        return patientMedicalRecordID;
    }

    public void setPatientMedicalRecordID(Integer patientMedicalRecordID) {
        this.patientMedicalRecordID = patientMedicalRecordID;
    }

    public Integer getMedicalRecordFieldDataTypeID() {
        return medicalRecordFieldDataTypeID;
    }

    public void setMedicalRecordFieldDataTypeID(Integer medicalRecordFieldDataTypeID) {
        this.medicalRecordFieldDataTypeID = medicalRecordFieldDataTypeID;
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

}
