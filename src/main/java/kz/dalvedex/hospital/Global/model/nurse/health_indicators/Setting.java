/*
 * Gson model for one health indicator schedule attached to a medical history. It holds the
 * indicator both as an id and as a nested HealthIndicator object, the begin and end bounds as
 * text, and a nested PeriodData for repetition. Gson fills the nested objects recursively from
 * their own SerializedName keys.
 */
package kz.dalvedex.hospital.Global.model.nurse.health_indicators;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.medical_history.diary.HealthIndicator;

public class Setting {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedicalHistoryID")
    @Expose
    private Integer medicalHistoryID;
    @SerializedName("SourceType")
    @Expose
    private String sourceType;
    /**
     * Nothing ties healthIndicatorID to healthIndicator. Either may be null independently, and
     * changing one through its setter leaves the other as it was.
     */
    @SerializedName("HealthIndicatorID")
    @Expose
    private Integer healthIndicatorID;
    @SerializedName("HealthIndicator")
    @Expose
    private HealthIndicator healthIndicator;
    /**
     * Begin and end stay as raw server text, whereas NurseSettingsTimeChangeHolder holds Joda
     * DateTime values, so moving between the two needs parsing.
     */
    @SerializedName("BeginDate")
    @Expose
    private String beginDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    /**
     * Null when the JSON has no PeriodData key, so callers must check before reading its type or
     * times.
     */
    @SerializedName("PeriodData")
    @Expose
    private PeriodData periodData;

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

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public PeriodData getPeriodData() {
        return periodData;
    }

    public void setPeriodData(PeriodData periodData) {
        this.periodData = periodData;
    }

}
