/*
 * Gson model for a patient's admission record together with its health indicator readings. The
 * person details, history number, structure, room, bed profile, treating post, dates, diagnosis
 * and operation are read from the JSON keys in SerializedName. The readings land in a list of
 * TemperatureListData. Every field is a boxed or reference type, so any key missing from the
 * response leaves its field null. The class does no parsing, formatting or validation of its own.
 */
package kz.dalvedex.hospital.Global.model.nurse.health_indicators;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;

public class EmptyHealthIndicatorsData {

    /**
     * Gson rejects a JSON number outside int range for an Integer field, which makes the whole
     * parse fail rather than truncate the value. roomFStructID and treatingPostID below are Long
     * and accept the wider range.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientAdmissionRegisterID;
    @SerializedName("PatientDetailsHistoryID")
    @Expose
    private Integer patientDetailsHistoryID;
    @SerializedName("PersonFullName")
    @Expose
    private String personFullName;
    /**
     * Birth and hospital dates stay as server text. Nothing here parses them, so any date
     * arithmetic must first parse them in the server's format.
     */
    @SerializedName("PersonBirthDate")
    @Expose
    private String personBirthDate;
    /**
     * Stored as the raw integer code from the server; this class maps it to no label.
     */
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
    /**
     * The name fields typed Object (structure, room, bed profile, treating post) take whatever
     * JSON type arrives: a String, a Double for a number, or a map or list. They are null when the
     * key is absent, so cast only after checking the type.
     */
    @SerializedName("FuncStructureName")
    @Expose
    private Object funcStructureName;
    /**
     * Long here, while PatientTransferBody carries the room id as a String. Moving this value into
     * a transfer request needs an explicit conversion.
     */
    @SerializedName("RoomFStructID")
    @Expose
    private Long roomFStructID;
    @SerializedName("RoomFStructName")
    @Expose
    private Object roomFStructName;
    @SerializedName("BedProfileID")
    @Expose
    private Integer bedProfileID;
    @SerializedName("BedProfileName")
    @Expose
    private Object bedProfileName;
    @SerializedName("TreatingPostID")
    @Expose
    private Long treatingPostID;
    @SerializedName("TreatingPostFullName")
    @Expose
    private Object treatingPostFullName;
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
     * The explicit null initialiser equals the default. The list stays null when the key is absent
     * or null, and it is empty only when the server sends an empty array, so callers must handle
     * both cases.
     */
    @SerializedName("HealthIndicators")
    @Expose
    private List<TemperatureListData> healthIndicators = null;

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

    public String getPersonBirthDate() {
        return personBirthDate;
    }

    public void setPersonBirthDate(String personBirthDate) {
        this.personBirthDate = personBirthDate;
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

    public Object getFuncStructureName() {
        return funcStructureName;
    }

    public void setFuncStructureName(Object funcStructureName) {
        this.funcStructureName = funcStructureName;
    }

    public Long getRoomFStructID() {
        return roomFStructID;
    }

    public void setRoomFStructID(Long roomFStructID) {
        this.roomFStructID = roomFStructID;
    }

    public Object getRoomFStructName() {
        return roomFStructName;
    }

    public void setRoomFStructName(Object roomFStructName) {
        this.roomFStructName = roomFStructName;
    }

    public Integer getBedProfileID() {
        return bedProfileID;
    }

    public void setBedProfileID(Integer bedProfileID) {
        this.bedProfileID = bedProfileID;
    }

    public Object getBedProfileName() {
        return bedProfileName;
    }

    public void setBedProfileName(Object bedProfileName) {
        this.bedProfileName = bedProfileName;
    }

    public Long getTreatingPostID() {
        return treatingPostID;
    }

    public void setTreatingPostID(Long treatingPostID) {
        this.treatingPostID = treatingPostID;
    }

    public Object getTreatingPostFullName() {
        return treatingPostFullName;
    }

    public void setTreatingPostFullName(Object treatingPostFullName) {
        this.treatingPostFullName = treatingPostFullName;
    }

    public String getHospitalDate() {
        return hospitalDate;
    }

    public void setHospitalDate(String hospitalDate) {
        this.hospitalDate = hospitalDate;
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

    /**
     * Returns the stored list itself, so changes made by the caller alter this object's data.
     */
    public List<TemperatureListData> getHealthIndicators() {
        return healthIndicators;
    }

    /**
     * Keeps the given reference rather than a copy.
     */
    public void setHealthIndicators(List<TemperatureListData> healthIndicators) {
        this.healthIndicators = healthIndicators;
    }

}
