/*
 * Mirrors one medical record exchanged as JSON, with Gson binding each field to the capitalized
 * key in its annotation. A save request reaches it through a chain:
 * SaveExaminationMedicalRecordModel holds a list of MedicalRecordsFieldsDatum, and each of those
 * may nest one of these records.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicalRecord {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Record")
    @Expose
    private String record;
    @SerializedName("MedicalFinal")
    @Expose
    private String medicalFinal;
    /**
     * Kept as the raw string from JSON, so its format is never checked or parsed here.
     */
    @SerializedName("RegDateTime")
    @Expose
    private String regDateTime;
    /**
     * Typed Long, unlike the Integer ID, so values beyond the int range are accepted for this key.
     */
    @SerializedName("RegPostID")
    @Expose
    private Long regPostID;
    @SerializedName("RegPost")
    @Expose
    private RegPost regPost;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getRecord() {
        return record;
    }

    public void setRecord(String record) {
        this.record = record;
    }

    public String getMedicalFinal() {
        return medicalFinal;
    }

    public void setMedicalFinal(String medicalFinal) {
        this.medicalFinal = medicalFinal;
    }

    public String getRegDateTime() {
        return regDateTime;
    }

    public void setRegDateTime(String regDateTime) {
        this.regDateTime = regDateTime;
    }

    public Long getRegPostID() {
        return regPostID;
    }

    public void setRegPostID(Long regPostID) {
        this.regPostID = regPostID;
    }

    public RegPost getRegPost() {
        return regPost;
    }

    public void setRegPost(RegPost regPost) {
        this.regPost = regPost;
    }

}
