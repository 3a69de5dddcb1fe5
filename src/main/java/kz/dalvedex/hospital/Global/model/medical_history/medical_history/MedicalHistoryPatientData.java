/*
 * Holds one inpatient's medical-history header as Gson maps it from JSON. It covers person
 * details, admission and history numbers, the structure, room, bed profile and treating post, plus
 * diagnosis, operation and a list of TemperatureListData readings. Most accessors pass fields
 * straight through. Birth date and hospital date are stored as timestamp strings, and the derived
 * getters split them at "T", "-" and ":" into dd.MM.yyyy text, HH:mm text or separate integers.
 * getHospitalFullDate returns the stored text. Each of these getters also writes the shared
 * dateSplit field when its date is set.
 */
package kz.dalvedex.hospital.Global.model.medical_history.medical_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;

public class MedicalHistoryPatientData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientAdmissionRegisterID;
    /**
     * The field is named patientDetailsHistoryID, but the JSON key is PatientDetailHistoryID,
     * without the s in the key PatientHealthIndicator uses. Changing the annotation changes which
     * JSON value lands here.
     */
    @SerializedName("PatientDetailHistoryID")
    @Expose
    private Integer patientDetailsHistoryID;
    @SerializedName("PersonFullName")
    @Expose
    private String personFullName;
    @SerializedName("PersonBirthDate")
    @Expose
    private String personBirthDate;
    @SerializedName("PersonSex")
    @Expose
    private Integer personSex;
    @SerializedName("PersonBloodGroupName")
    @Expose
    private String personBloodGroupName;
    @SerializedName("InPatientHelpType")
    @Expose
    private String inPatientHelpType;
    @SerializedName("HistoryNumber")
    @Expose
    private String historyNumber;
    @SerializedName("FuncStructureName")
    @Expose
    private String funcStructureName;
    /**
     * The field spelled funcStructureId is reached through getFuncStructureID and
     * setFuncStructureID. Gson uses only the FuncStructureID key, so the spelling difference does
     * not affect JSON mapping.
     */
    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureId;
    @SerializedName("RoomFStructID")
    @Expose
    private Long roomFStructID;
    @SerializedName("RoomFStructName")
    @Expose
    private String roomFStructName;
    @SerializedName("BedProfileID")
    @Expose
    private Long bedProfileID;
    @SerializedName("BedProfileName")
    @Expose
    private String bedProfileName;
    @SerializedName("TreatingPostID")
    @Expose
    private Long treatingPostID;
    @SerializedName("TreatingPostFullName")
    @Expose
    private String treatingPostFullName;
    @SerializedName("HospitalDate")
    @Expose
    private String hospitalDate;
    @SerializedName("Diagnosis")
    @Expose
    private String diagnosis;
    @SerializedName("Operation")
    @Expose
    private String operation;
    /**
     * The JSON key HealthIndicators fills a list of TemperatureListData, not of
     * PatientHealthIndicator. The field is null when the key is absent, and getHealthIndicators
     * returns the stored list itself.
     */
    @SerializedName("HealthIndicators")
    @Expose
    private List<TemperatureListData> healthIndicators;
    /**
     * Scratch array with no JSON key. Whichever date getter ran last leaves its "T"-split halves
     * here, from either the birth date or the hospital date.
     */
    private String[] dateSplit;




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

    public Integer getPatientDetailsHistoryID() {
        return patientDetailsHistoryID;
    }

    public void setPatientDetailsHistoryID(Integer patientDetailsHistoryID) {
        this.patientDetailsHistoryID = patientDetailsHistoryID;
    }

    public String getPersonFullName() {
        return personFullName;
    }

    public void setPersonFullName(String personFullName) {
        this.personFullName = personFullName;
    }

    /**
     * Reorders the date part of personBirthDate into dd.MM.yyyy and ignores the time after "T".
     * Null stays null, and fewer than three dash-separated parts throw
     * ArrayIndexOutOfBoundsException.
     */
    public String getPersonBirthDate() {
        if(personBirthDate !=null){
            dateSplit = personBirthDate.split("T");
            String[] date = dateSplit[0].split("-");
            String year = date[0];
            String month = date[1];
            String day = date[2];
            return day+"."+month+"."+year;
        } else return null;
    }

    public void setPersonBirthDate(String personBirthDate) {
        this.personBirthDate = personBirthDate;
    }

    /**
     * Parses the year part with Integer.parseInt and returns a boxed 0 instead of null when no
     * birth date is set, so a missing date and year 0 give the same value. Non-numeric text throws
     * NumberFormatException.
     */
    public Integer getPersonBirthYear() {
        if(personBirthDate !=null){
            dateSplit = personBirthDate.split("T");
            String[] date = dateSplit[0].split("-");
            return Integer.parseInt(date[0]);
        } else return 0;
    }

    /**
     * Parses the month part, so a zero-padded "07" becomes 7, and returns 0 when the birth date is
     * null.
     */
    public Integer getPersonBirthMonth() {
        if(personBirthDate !=null){
            dateSplit = personBirthDate.split("T");
            String[] date = dateSplit[0].split("-");
            return Integer.parseInt(date[1]);
        } else return 0;
    }

    /**
     * Parses the day part the same way, so "09" gives 9, and falls back to 0 for a null birth
     * date.
     */
    public Integer getPersonBirthDay() {
        if(personBirthDate !=null){
            dateSplit = personBirthDate.split("T");
            String[] date = dateSplit[0].split("-");
            return Integer.parseInt(date[2]);
        } else return 0;
    }

    public Integer getPersonSex() {
        return personSex;
    }

    public void setPersonSex(Integer personSex) {
        this.personSex = personSex;
    }

    public String getPersonBloodGroupName() {
        return personBloodGroupName;
    }

    public void setPersonBloodGroupName(String personBloodGroupName) {
        this.personBloodGroupName = personBloodGroupName;
    }

    public String getInPatientHelpType() {
        return inPatientHelpType;
    }

    public void setInPatientHelpType(String inPatientHelpType) {
        this.inPatientHelpType = inPatientHelpType;
    }

    public String getHistoryNumber() {
        return historyNumber;
    }

    public void setHistoryNumber(String historyNumber) {
        this.historyNumber = historyNumber;
    }

    public String getFuncStructureName() {
        return funcStructureName;
    }

    public void setFuncStructureName(String funcStructureName) {
        this.funcStructureName = funcStructureName;
    }

    public Long getFuncStructureID() {
        return funcStructureId;
    }

    public void setFuncStructureID(Long funcStructureId) {
        this.funcStructureId = funcStructureId;
    }

    public Long getRoomFStructID() {
        return roomFStructID;
    }

    public void setRoomFStructID(Long roomFStructID) {
        this.roomFStructID = roomFStructID;
    }

    public String getRoomFStructName() {
        return roomFStructName;
    }

    public void setRoomFStructName(String roomFStructName) {
        this.roomFStructName = roomFStructName;
    }

    public Long getBedProfileID() {
        return bedProfileID;
    }

    public void setBedProfileID(Long bedProfileID) {
        this.bedProfileID = bedProfileID;
    }

    public String getBedProfileName() {
        return bedProfileName;
    }

    public void setBedProfileName(String bedProfileName) {
        this.bedProfileName = bedProfileName;
    }

    public Long getTreatingPostID() {
        return treatingPostID;
    }

    public void setTreatingPostID(Long treatingPostID) {
        this.treatingPostID = treatingPostID;
    }

    public String getTreatingPostFullName() {
        return treatingPostFullName;
    }

    public void setTreatingPostFullName(String treatingPostFullName) {
        this.treatingPostFullName = treatingPostFullName;
    }

    /**
     * Returns only the day.month.year form of hospitalDate. The time is dropped here and provided
     * separately by getHospitalHour.
     */
    public String getHospitalDate() {
        if(hospitalDate !=null){
            dateSplit = hospitalDate.split("T");
            String[] date = dateSplit[0].split("-");
            String year = date[0];
            String month = date[1];
            String day = date[2];
            return day+"."+month+"."+year;
        } else return null;
    }

    public void setHospitalDate(String hospitalDate) {
        this.hospitalDate = hospitalDate;
    }

    /**
     * Splits the time after "T" at ":" and joins the first two fields, so HH:mm:ss yields HH:mm. A
     * value without "T", or without a colon in the time, throws ArrayIndexOutOfBoundsException,
     * and null gives null.
     */
    public String getHospitalHour() {
        if(hospitalDate !=null){
            dateSplit = hospitalDate.split("T");
            String[] hour = dateSplit[1].split(":");
            return hour[0]+":"+hour[1];
        } else return null;
    }

    /**
     * Returns the stored hospitalDate unchanged and is the counterpart to setHospitalDate, since
     * getHospitalDate itself returns reformatted text.
     */
    public String getHospitalFullDate() {
        return hospitalDate;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public List<TemperatureListData> getHealthIndicators() {
        return healthIndicators;
    }

    public void setHealthIndicators(List<TemperatureListData> healthIndicators) {
        this.healthIndicators = healthIndicators;
    }
}
