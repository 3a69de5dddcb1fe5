/*
 * Holds the two values Gson binds for an emergency-room registration: a boxed record id, which
 * stays null when its key is absent, and the record text.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.registration;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyRoomRegistrationData {

    /**
     * Gson matches keys exactly, and this key ends in a lowercase d, unlike the
     * PatientMedicalRecordID key used by SaveExaminationMedicalRecordModel.
     */
    @SerializedName("PatientMedicalRecordId")
    @Expose
    private Integer patientMedicalRecordId;
    @SerializedName("Record")
    @Expose
    private String record;

    public Integer getPatientMedicalRecordId() {
        return patientMedicalRecordId;
    }

    public void setPatientMedicalRecordId(Integer patientMedicalRecordId) {
        this.patientMedicalRecordId = patientMedicalRecordId;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

}
