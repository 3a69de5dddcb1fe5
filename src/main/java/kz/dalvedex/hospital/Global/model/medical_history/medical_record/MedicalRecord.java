/*
 * Holds one medical record entry that Gson fills from JSON keys such as "ID", "Record" and
 * "RegDateTime". It also turns the raw RegDateTime text into a day-first date and an hour:minute
 * time for display. Both helpers parse the stored string on every call and share the dateSplit
 * scratch field, but they never change regDateTime itself.
 */
package kz.dalvedex.hospital.Global.model.medical_history.medical_record;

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
    private Object medicalFinal;
    @SerializedName("RegDateTime")
    @Expose
    private String regDateTime;
    @SerializedName("RegPostID")
    @Expose
    private Long regPostID;
    @SerializedName("RegPost")
    @Expose
    private RegPost regPost;
    @SerializedName("MedicalFormID")
    @Expose
    private Integer medicalFormID;

    /**
     * Leaves medicalFinal, regPost and medicalFormID null until a setter or Gson fills them.
     */
    public MedicalRecord(Integer iD, String record, String regDateTime, Long regPostID) {
        super();
        this.iD = iD;
        this.record = record;
        this.regDateTime = regDateTime;
        this.regPostID = regPostID;
    }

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

    public Object getMedicalFinal() {
        return medicalFinal;
    }

    public void setMedicalFinal(Object medicalFinal) {
        this.medicalFinal = medicalFinal;
    }

    private String[] dateSplit;
    /**
     * Reverses the dash-separated pieces before "T", so "Y-M-DTh:m:s" gives "D.M.Y". A null
     * regDateTime returns null, and fewer than three dash pieces throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getRegDate(){
        if(regDateTime!=null) {
            dateSplit = regDateTime.split("T");
            String[] date = dateSplit[0].split("-");
            return date[2]+"."+date[1]+"."+date[0];
        } else {
            return null;
        }
    }

    public String getRegDateTime() {
        return regDateTime;
    }

    /**
     * Keeps the first two colon pieces after "T", so "Y-M-DTh:m:s" gives "h:m" and drops the
     * seconds. A value with no "T", or with no colon in its time part, throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getRegHour(){
        if(regDateTime!=null) {
            dateSplit = regDateTime.split("T");
            String[] time = dateSplit[1].split(":");
            return time[0] + ":" + time[1];
        } else {
            return null;
        }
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

    public Integer getMedicalFormID() {
        return medicalFormID;
    }

    public void setMedicalFormID(Integer medicalFormID) {
        this.medicalFormID = medicalFormID;
    }

}
