/*
 * Records one health indicator reading for a patient: which indicator (HealthIndicatorID), its
 * value, when it was taken, and when and by which post the entry was created. It is tied to a
 * patient details history record by PatientDetailsHistoryID. The value and both timestamps are
 * kept as raw Strings, so no parsing or format check happens here and any parsing falls to the
 * code that reads them. ID types are mixed: ID and PatientDetailsHistoryID are Integer, while
 * HealthIndicatorID and CreatePostID are Long.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientHealthIndicator {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientDetailsHistoryID")
    @Expose
    private Integer patientDetailsHistoryID;
    /**
     * Free text as received; no set of allowed source types is enforced.
     */
    @SerializedName("SourceType")
    @Expose
    private String sourceType;
    @SerializedName("HealthIndicatorID")
    @Expose
    private Long healthIndicatorID;
    /**
     * Held as text, so a numeric reading comes back as a String and needs conversion before any
     * arithmetic.
     */
    @SerializedName("HealthIndicatorValue")
    @Expose
    private String healthIndicatorValue;
    @SerializedName("HealthIndicatorDateTime")
    @Expose
    private String healthIndicatorDateTime;
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("CreatePostID")
    @Expose
    private Long createPostID;


    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getPatientDetailsHistoryID() {
        return patientDetailsHistoryID;
    }

    public void setPatientDetailsHistoryID(Integer patientDetailsHistoryID) {
        this.patientDetailsHistoryID = patientDetailsHistoryID;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Long getHealthIndicatorID() {
        return healthIndicatorID;
    }

    public void setHealthIndicatorID(Long healthIndicatorID) {
        this.healthIndicatorID = healthIndicatorID;
    }

    public String getHealthIndicatorValue() {
        return healthIndicatorValue;
    }

    public void setHealthIndicatorValue(String healthIndicatorValue) {
        this.healthIndicatorValue = healthIndicatorValue;
    }

    public String getHealthIndicatorDateTime() {
        return healthIndicatorDateTime;
    }

    public void setHealthIndicatorDateTime(String healthIndicatorDateTime) {
        this.healthIndicatorDateTime = healthIndicatorDateTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Long getCreatePostID() {
        return createPostID;
    }

    public void setCreatePostID(Long createPostID) {
        this.createPostID = createPostID;
    }


}
