/*
 * Carries one nurse assignment task as received in JSON, mapping each capitalised key to a private
 * field through @SerializedName and @Expose. Most accessors pass values through unchanged, but the
 * appointment and execution getters parse the stored timestamp text with Joda-Time and return it
 * reformatted, either for display or as a date-only value. Setters store raw text, and Gson reads
 * and writes the fields directly, so serialised output keeps the original timestamp form while
 * callers of the getters see the reformatted one.
 */
package kz.dalvedex.hospital.Global.model.nurse.tasks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AssignmentTasksData {
    /**
     * Long rather than Integer, so this JSON value may exceed the int range that bounds the
     * Integer IDs below.
     */
    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureID;

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedicalHistoryID")
    @Expose
    private Integer medicalHistoryID;
    @SerializedName("HistoryNumber")
    @Expose
    private String historyNumber;
    @SerializedName("HospitalDate")
    @Expose
    private String hospitalDate;
    @SerializedName("PersonFullName")
    @Expose
    private String personFullName;
    /**
     * Bound to the JSON key AssignmentTaskType, not a key named after the field, and held as a
     * String even though its accessor names call it an ID.
     */
    @SerializedName("AssignmentTaskType")
    @Expose
    private String medAssignmentTypeID;
    @SerializedName("MedAssignmentID")
    @Expose
    private Integer medAssignmentID;
    @SerializedName("MedAssignmentRecID")
    @Expose
    private Integer medAssignmentRecID;

    public String getMedAssignmentTaskNameRU() {
        return medAssignmentTaskNameRU;
    }

    public void setMedAssignmentTaskNameRU(String medAssignmentTaskNameRU) {
        this.medAssignmentTaskNameRU = medAssignmentTaskNameRU;
    }

    public String getMedAssignmentTaskNameKZ() {
        return medAssignmentTaskNameKZ;
    }

    public void setMedAssignmentTaskNameKZ(String medAssignmentTaskNameKZ) {
        this.medAssignmentTaskNameKZ = medAssignmentTaskNameKZ;
    }

    public String getMedAssignmentTaskName() {
        return medAssignmentTaskName;
    }

    public void setMedAssignmentTaskName(String medAssignmentTaskName) {
        this.medAssignmentTaskName = medAssignmentTaskName;
    }

    public String getMedAssignmentServicesNameRU() {
        return medAssignmentServicesNameRU;
    }

    public void setMedAssignmentServicesNameRU(String medAssignmentServicesNameRU) {
        this.medAssignmentServicesNameRU = medAssignmentServicesNameRU;
    }

    public String getMedAssignmentServicesNameKZ() {
        return medAssignmentServicesNameKZ;
    }

    public void setMedAssignmentServicesNameKZ(String medAssignmentServicesNameKZ) {
        this.medAssignmentServicesNameKZ = medAssignmentServicesNameKZ;
    }

    public String getMedAssignmentServicesName() {
        return medAssignmentServicesName;
    }

    public void setMedAssignmentServicesName(String medAssignmentServicesName) {
        this.medAssignmentServicesName = medAssignmentServicesName;
    }

    @SerializedName("MedAssignmentTaskNameRU")
    @Expose
    private String medAssignmentTaskNameRU;
    @SerializedName("MedAssignmentTaskNameKZ")
    @Expose
    private String medAssignmentTaskNameKZ;
    @SerializedName("MedAssignmentTaskName")
    @Expose
    private String medAssignmentTaskName;
    @SerializedName("MedAssignmentServicesNameRU")
    @Expose
    private String medAssignmentServicesNameRU;
    @SerializedName("MedAssignmentServicesNameKZ")
    @Expose
    private String medAssignmentServicesNameKZ;
    @SerializedName("MedAssignmentServicesName")
    @Expose
    private String medAssignmentServicesName;
    /**
     * Raw text expected in yyyy-MM-dd'T'HH:mm:ss form; every appointment getter below parses it
     * with that pattern, so text in another form makes each of them throw.
     */
    @SerializedName("AppointDateTime")
    @Expose
    private String appointDateTime;
    /**
     * Same raw form as appointDateTime, but may be null, which getExecuteDateTime checks before
     * parsing.
     */
    @SerializedName("ExecuteDateTime")
    @Expose
    private String executeDateTime;
    @SerializedName("ExecutePostID")
    @Expose
    private Long executePostID;
    /**
     * This and isConditionExecute are Boolean wrappers, so a key absent from the JSON yields null
     * rather than false.
     */
    @SerializedName("IsCito")
    @Expose
    private Boolean isCito;
    @SerializedName("IsConditionExecute")
    @Expose
    private Boolean isConditionExecute;
    @SerializedName("AdditionalInfo")
    @Expose
    private String additionalInfo;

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

    public String getHistoryNumber() {
        return historyNumber;
    }

    public void setHistoryNumber(String historyNumber) {
        this.historyNumber = historyNumber;
    }

    public String getHospitalDate() {
        return hospitalDate;
    }

    public void setHospitalDate(String hospitalDate) {
        this.hospitalDate = hospitalDate;
    }

    public String getPersonFullName() {
        return personFullName;
    }

    public void setPersonFullName(String personFullName) {
        this.personFullName = personFullName;
    }

    public String getMedAssignmentTypeID() {
        return medAssignmentTypeID;
    }

    public void setMedAssignmentTypeID(String medAssignmentTypeID) {
        this.medAssignmentTypeID = medAssignmentTypeID;
    }

    public Integer getMedAssignmentID() {
        return medAssignmentID;
    }

    public void setMedAssignmentID(Integer medAssignmentID) {
        this.medAssignmentID = medAssignmentID;
    }

    public Integer getMedAssignmentRecID() {
        return medAssignmentRecID;
    }

    public void setMedAssignmentRecID(Integer medAssignmentRecID) {
        this.medAssignmentRecID = medAssignmentRecID;
    }

    /**
     * Returns display text, not the stored value, so passing the result back into
     * setAppointDateTime would make later calls to the appointment getters fail to parse.
     */
    public String getAppointDateTime() {
        // The pattern has no zone, so Joda parses and prints in the same default zone and the
        // wall-clock time is kept; the result is day.month.year, a space, then 24-hour HH:mm with
        // seconds dropped, so a stored time of 14:30:59 ends the result with 14:30. Text not
        // matching the pattern makes parseDateTime throw IllegalArgumentException.
        DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(appointDateTime);
        DateTimeFormatter date = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter time = DateTimeFormat.forPattern("HH:mm");
        return date.print(dateTime) + " " + time.print(dateTime);
    }

    /**
     * Date part only, in the same dd.MM.yyyy form that getAppointDateTime begins with.
     */
    public String getAppointDate() {
        DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(appointDateTime);
        DateTimeFormatter date = DateTimeFormat.forPattern("dd.MM.yyyy");
        return date.print(dateTime);
    }

    /**
     * Keeps the year-month-day order of the stored text and drops the time, giving just the date
     * portion of the raw value in yyyy-MM-dd form.
     */
    public String getAppointDateForExecution() {
        DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(appointDateTime);
        DateTimeFormatter date = DateTimeFormat.forPattern("yyyy-MM-dd");
        return date.print(dateTime);
    }

    /**
     * Despite the name the result holds hours and minutes on a 24-hour clock, so a stored time of
     * 09:05:00 gives 09:05.
     */
    public String getAppointHour() {
        DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(appointDateTime);
        DateTimeFormatter time = DateTimeFormat.forPattern("HH:mm");
        return time.print(dateTime);
    }

    public void setAppointDateTime(String appointDateTime) {
        this.appointDateTime = appointDateTime;
    }

    /**
     * Null when no execution time is stored; otherwise formatted exactly like getAppointDateTime,
     * and likewise not text that setExecuteDateTime can later have parsed back.
     */
    public String getExecuteDateTime() {
        if (executeDateTime != null) {
            DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(executeDateTime);
            DateTimeFormatter date = DateTimeFormat.forPattern("dd.MM.yyyy");
            DateTimeFormatter time = DateTimeFormat.forPattern("HH:mm");
            return date.print(dateTime) + " " + time.print(dateTime);
        } else {
            return null;
        }
    }

    public void setExecuteDateTime(String executeDateTime) {
        this.executeDateTime = executeDateTime;
    }

    public Long getExecutePostID() {
        return executePostID;
    }

    public void setExecutePostID(Long executePostID) {
        this.executePostID = executePostID;
    }

    public Boolean getIsCito() {
        return isCito;
    }

    public void setIsCito(Boolean isCito) {
        this.isCito = isCito;
    }

    public Boolean getIsConditionExecute() {
        return isConditionExecute;
    }

    public void setIsConditionExecute(Boolean isConditionExecute) {
        this.isConditionExecute = isConditionExecute;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public Long getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(Long funcStructureID) {
        this.funcStructureID = funcStructureID;
    }
}
