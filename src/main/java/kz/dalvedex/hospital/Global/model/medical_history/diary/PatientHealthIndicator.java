/*
 * Holds one patient health-indicator record as Gson maps it from JSON keys such as
 * HealthIndicatorValue and HealthIndicatorDateTime. The record links a reading to a history entry
 * and to nested HealthIndicator and HealthIndicatorReferenceValue objects. Plain getters and
 * setters pass fields through unchanged, while three derived getters read healthIndicatorDateTime
 * and rebuild it for display. Those getters split the stored text at "T" into date and time and
 * split the date at "-" into year, month and day, so they rely on a yyyy-MM-ddTHH:mm layout.
 */
package kz.dalvedex.hospital.Global.model.medical_history.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientHealthIndicator {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientDetailsHistoryID")
    @Expose
    private Integer patientDetailsHistoryID;
    @SerializedName("SourceType")
    @Expose
    private String sourceType;
    @SerializedName("HealthIndicatorID")
    @Expose
    private Integer healthIndicatorID;
    @SerializedName("HealthIndicator")
    @Expose
    private HealthIndicator healthIndicator;
    @SerializedName("HealthIndicatorValue")
    @Expose
    private String healthIndicatorValue;
    @SerializedName("HealthIndicatorReferenceValue")
    @Expose
    private HealthIndicatorReferenceValue healthIndicatorReferenceValue;
    @SerializedName("HealthIndicatorDisplayValue")
    @Expose
    private String healthIndicatorDisplayValue;
    @SerializedName("HealthIndicatorDateTime")
    @Expose
    private String healthIndicatorDateTime;
    /**
     * createDate and deleteDate are kept as raw strings and, unlike healthIndicatorDateTime, have
     * no reformatting getter.
     */
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("CreatePostID")
    @Expose
    private Long createPostID;
    @SerializedName("DeleteDate")
    @Expose
    private String deleteDate;

    /**
     * No args constructor for use in serialization
     *
     */
    public PatientHealthIndicator() {
    }

    /**
     * The full constructor has no HealthIndicator parameter, so healthIndicator stays null until
     * setHealthIndicator is called or Gson fills it from the HealthIndicator key.
     */
    public PatientHealthIndicator(Integer iD, Integer patientDetailsHistoryID, String sourceType, Integer healthIndicatorID, String healthIndicatorValue, HealthIndicatorReferenceValue healthIndicatorReferenceValue, String healthIndicatorDisplayValue, String healthIndicatorDateTime, String createDate, Long createPostID, String deleteDate) {
        super();
        this.iD = iD;
        this.patientDetailsHistoryID = patientDetailsHistoryID;
        this.sourceType = sourceType;
        this.healthIndicatorID = healthIndicatorID;
        this.healthIndicatorValue = healthIndicatorValue;
        this.healthIndicatorReferenceValue = healthIndicatorReferenceValue;
        this.healthIndicatorDisplayValue = healthIndicatorDisplayValue;
        this.healthIndicatorDateTime = healthIndicatorDateTime;
        this.createDate = createDate;
        this.createPostID = createPostID;
        this.deleteDate = deleteDate;
    }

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

    public Integer getHealthIndicatorID() {
        return healthIndicatorID;
    }

    public void setHealthIndicatorID(Integer healthIndicatorID) {
        this.healthIndicatorID = healthIndicatorID;
    }

    public HealthIndicator getHealthIndicator() {
        return healthIndicator;
    }

    public void setHealthIndicator(HealthIndicator healthIndicator) {
        this.healthIndicator = healthIndicator;
    }

    public String getHealthIndicatorValue() {
        return healthIndicatorValue;
    }

    public void setHealthIndicatorValue(String healthIndicatorValue) {
        this.healthIndicatorValue = healthIndicatorValue;
    }

    public HealthIndicatorReferenceValue getHealthIndicatorReferenceValue() {
        return healthIndicatorReferenceValue;
    }

    public void setHealthIndicatorReferenceValue(HealthIndicatorReferenceValue healthIndicatorReferenceValue) {
        this.healthIndicatorReferenceValue = healthIndicatorReferenceValue;
    }

    public String getHealthIndicatorDisplayValue() {
        return healthIndicatorDisplayValue;
    }

    public void setHealthIndicatorDisplayValue(String healthIndicatorDisplayValue) {
        this.healthIndicatorDisplayValue = healthIndicatorDisplayValue;
    }

    public String getHealthIndicatorDateTime() {
        return healthIndicatorDateTime;
    }

    public void setHealthIndicatorDateTime(String healthIndicatorDateTime) {
        this.healthIndicatorDateTime = healthIndicatorDateTime;
    }

    /**
     * Returns day.month.year, a newline, then the first five characters of the time part, so input
     * shaped yyyy-MM-ddTHH:mm:ss gives dd.MM.yyyy on one line and HH:mm on the next. A null
     * datetime yields null. Text without "T", or a date with fewer than three dash-separated
     * parts, throws ArrayIndexOutOfBoundsException, and a time shorter than five characters makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public String getHealthIndicatorDateHour() {
        if(healthIndicatorDateTime !=null){
            String[] dateTime = healthIndicatorDateTime.split("T");
            String[] date = dateTime[0].split("-");
            String year = date[0];
            String month = date[1];
            String day = date[2];
            // substring(0, 5) keeps hours, colon and minutes and drops seconds and anything after
            // them.
            return day+"."+month+"."+year+"\n"+dateTime[1].substring(0, 5);
        } else return null;
    }


    /**
     * Gives only the HH:mm portion after "T", with the same null result and the same exceptions on
     * a missing "T" or a short time as getHealthIndicatorDateHour.
     */
    public String getHealthIndicatorHour() {
        if(healthIndicatorDateTime !=null){
            String[] dateTime = healthIndicatorDateTime.split("T");
            return dateTime[1].substring(0, 5);
        } else return null;
    }

    /**
     * Builds the same pieces as getHealthIndicatorDateHour but joins them with no separator,
     * giving dd.MM.yyyyHH:mm. With two-digit day and month, the time therefore starts at index 10
     * of the result.
     */
    public String getEditHealthIndicatorDateHour() {
        if(healthIndicatorDateTime !=null){
            String[] dateTime = healthIndicatorDateTime.split("T");
            String[] date = dateTime[0].split("-");
            String year = date[0];
            String month = date[1];
            String day = date[2];
            return day+"."+month+"."+year+dateTime[1].substring(0, 5);
        } else return null;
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

    public String getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(String deleteDate) {
        this.deleteDate = deleteDate;
    }

}
