/*
 * Carries one medical assignment execution exchanged as JSON: the ids of the admission, assignment
 * record, status, posts and equipment, the appointment and execution times, result text, and
 * patient details. Gson binds the annotated fields by key, and the constructor fills a subset of
 * them directly. Timestamps are kept as the raw strings received. Derived getters split them at T
 * and at hyphens or colons on every call to build display pieces, reusing one scratch array and
 * caching nothing.
 */
package kz.dalvedex.hospital.Global.model.inspection.inspection_execution;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;

public class InspectionsExecutionData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * The Java name is plural while the JSON key is PatientAdmissionRegisterID, and the accessors
     * follow the Java name, so callers use getPatientsAdmissionRegisterID.
     */
    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientsAdmissionRegisterID;
    @SerializedName("MedAssignmentRecID")
    @Expose
    private Integer medAssignmentRecID;
    @SerializedName("AppointDateTime")
    @Expose
    private String appointDateTime;
    /**
     * The post ids here and at ExecutePostID are Long, while ExecuteMedicalPostID is Integer, so
     * moving a value between them needs a conversion.
     */
    @SerializedName("AppointPostID")
    @Expose
    private Long appointPostID;
    @SerializedName("ExecuteDateTime")
    @Expose
    private String executeDateTime;
    @SerializedName("ExecutePostID")
    @Expose
    private Long executePostID;
    @SerializedName("ExecuteMedicalPostID")
    @Expose
    private Integer executeMedicalPostID;
    @SerializedName("MedAssignmentStatusID")
    @Expose
    private Integer medAssignmentStatusID;
    @SerializedName("AdditionalInfo")
    @Expose
    private String additionalInfo;
    /**
     * A nested JSON object that Gson parses into AssignmentRecord from the emergency-room model
     * package; it is null when the key is missing.
     */
    @SerializedName("AssignmentRecord")
    @Expose
    private AssignmentRecord assignmentRecord;
    @SerializedName("PatientFullName")
    @Expose
    private String patientFullName;
    @SerializedName("PatientBirthDate")
    @Expose
    private String patientBirthDate;
    @SerializedName("PatientAddress")
    @Expose
    private String patientAddress;
    @SerializedName("AppointPostFullName")
    @Expose
    private String appointPostFullName;
    @SerializedName("ServiceName")
    @Expose
    private String serviceName;
    @SerializedName("RegDateTime")
    @Expose
    private String regDateTime;
    @SerializedName("Record")
    @Expose
    private String record;
    @SerializedName("MedicalFinal")
    @Expose
    private String medicalFinal;
    @SerializedName("MedicalEquipmentID")
    @Expose
    private Integer medicalEquipmentID;
    @SerializedName("MedicalEquipmentName")
    @Expose
    private String medicalEquipmentName;
    /**
     * Boxed, so it stays null when the key is absent, and unboxing getIsCito() in a condition then
     * throws NullPointerException.
     */
    @SerializedName("IsCito")
    @Expose
    private Boolean isCito;
    @SerializedName("DurationMinute")
    @Expose
    private Integer durationMinute;
    @SerializedName("HistoryNumber")
    @Expose
    private String historyNumber;
    /**
     * Stored as received, with a date part and a time part joined by T. getHospitalDate and
     * getHospitalHour derive display pieces from it, while getHospitalDateTime and
     * getFullHospitalDate return it unchanged.
     */
    @SerializedName("HospitalDate")
    @Expose
    private String hospitalDate;
    @SerializedName("FuncStructureName")
    @Expose
    private String funcStructureName;
    private String[] dateSplit;

    /**
     * Assigns a subset of fields from positional arguments whose order differs from the field
     * order, so callers must follow the signature. The patient, appointment, service and
     * equipment-name fields stay null. The class has no no-argument constructor, so Gson creates
     * instances without running this one when deserializing.
     */
    public InspectionsExecutionData(Integer iD, Integer patientsAdmissionRegisterID, Integer medAssignmentStatusID, Integer medAssignmentRecID, String executeDateTime, Long executePostID, String additionalInfo, String regDateTime, String medicalFinal, Integer medicalEquipmentID, Integer durationMinute) {
        this.iD = iD;
        this.patientsAdmissionRegisterID = patientsAdmissionRegisterID;
        this.medAssignmentRecID = medAssignmentRecID;
        this.executeDateTime = executeDateTime;
        this.executePostID = executePostID;
        this.additionalInfo = additionalInfo;
        this.regDateTime = regDateTime;
        this.medicalFinal = medicalFinal;
        this.medicalEquipmentID = medicalEquipmentID;
        this.durationMinute = durationMinute;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getPatientsAdmissionRegisterID() {
        return patientsAdmissionRegisterID;
    }

    public void setPatientsAdmissionRegisterID(Integer patientsAdmissionRegisterID) {
        this.patientsAdmissionRegisterID = patientsAdmissionRegisterID;
    }


    public String getPatientFullName() {
        return patientFullName;
    }

    public void setPatientFullName(String patientFullName) {
        this.patientFullName = patientFullName;
    }

    public String getPatientBirthDate() {
        return patientBirthDate;
    }

    public void setPatientBirthDate(String patientBirthDate) {
        this.patientBirthDate = patientBirthDate;
    }

    /**
     * Takes the text before the first T, splits it on hyphens and parses the first piece, so a
     * value shaped yyyy-MM-ddTHH:mm:ss yields the year as an int. Without a T the whole string is
     * used. A null birth date gives 0 rather than null, and a non-numeric piece throws
     * NumberFormatException.
     */
    public Integer getPersonBirthYear() {
        if(patientBirthDate != null) {
            dateSplit = patientBirthDate.split("T");
            return Integer.parseInt(dateSplit[0].split("-")[0]);
        }
        return 0;
    }

    /**
     * Uses the same split as the year but takes the second hyphen piece; parseInt drops the
     * leading zero, so a month part of 04 gives 4. A date part with fewer than two pieces throws
     * ArrayIndexOutOfBoundsException.
     */
    public Integer getPersonBirthMonth() {
        if(patientBirthDate != null) {
            dateSplit = patientBirthDate.split("T");
            return Integer.parseInt(dateSplit[0].split("-")[1]);
        }
        return 0;
    }

    /**
     * Takes the third hyphen piece and parses it the same way, so a day part of 09 gives 9.
     */
    public Integer getPersonBirthDay() {
        if(patientBirthDate != null) {
            dateSplit = patientBirthDate.split("T");
            return Integer.parseInt(dateSplit[0].split("-")[2]);
        }
        return 0;
    }

    public String getPatientAddress() {
        return patientAddress;
    }

    public void setPatientAddress(String patientAddress) {
        this.patientAddress = patientAddress;
    }

    public String getHistoryNumber() {
        return historyNumber;
    }

    public void setHistoryNumber(String historyNumber) {
        this.historyNumber = historyNumber;
    }

    /**
     * Returns the stored string unchanged, exactly as getFullHospitalDate does; there is no setter
     * under this name, so writes go through setHospitalDate.
     */
    public String getHospitalDateTime() {
        return hospitalDate;
    }

    public String getFuncStructureName() {
        return funcStructureName;
    }

    public void setFuncStructureName(String funcStructureName) {
        this.funcStructureName = funcStructureName;
    }

    public Integer getMedAssignmentRecID() {
        return medAssignmentRecID;
    }

    public void setMedAssignmentRecID(Integer medAssignmentRecID) {
        this.medAssignmentRecID = medAssignmentRecID;
    }

    public String getAppointDateTime() {
        return appointDateTime;
    }

    public void setAppointDateTime(String appointDateTime) {
        this.appointDateTime = appointDateTime;
    }

    public Long getAppointPostID() {
        return appointPostID;
    }

    public void setAppointPostID(Long appointPostID) {
        this.appointPostID = appointPostID;
    }

    public String getAppointPostFullName() {
        return appointPostFullName;
    }

    public void setAppointPostFullName(String appointPostFullName) {
        this.appointPostFullName = appointPostFullName;
    }

    public String getExecuteDateTime() {
        return executeDateTime;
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

    public Integer getExecuteMedicalPostID() {
        return executeMedicalPostID;
    }

    public void setExecuteMedicalPostID(Integer executeMedicalPostID) {
        this.executeMedicalPostID = executeMedicalPostID;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public Integer getMedAssignmentStatusID() {
        return medAssignmentStatusID;
    }

    public void setMedAssignmentStatusID(Integer medAssignmentStatusID) {
        this.medAssignmentStatusID = medAssignmentStatusID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getRegDateTime() {
        return regDateTime;
    }

    public void setRegDateTime(String regDateTime) {
        this.regDateTime = regDateTime;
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

    public Integer getMedicalEquipmentID() {
        return medicalEquipmentID;
    }

    public void setMedicalEquipmentID(Integer medicalEquipmentID) {
        this.medicalEquipmentID = medicalEquipmentID;
    }

    public String getMedicalEquipmentName() {
        return medicalEquipmentName;
    }

    public void setMedicalEquipmentName(String medicalEquipmentName) {
        this.medicalEquipmentName = medicalEquipmentName;
    }

    public Boolean getIsCito() {
        return isCito;
    }

    public void setIsCito(Boolean isCito) {
        this.isCito = isCito;
    }

    public Integer getDurationMinute() {
        return durationMinute;
    }

    public void setDurationMinute(Integer durationMinute) {
        this.durationMinute = durationMinute;
    }

    /**
     * Rebuilds the date part in reverse order with dots, so yyyy-MM-ddTHH:mm:ss becomes
     * dd.MM.yyyy, and the pieces stay text so leading zeros are kept. Returns null for a null
     * value, and throws ArrayIndexOutOfBoundsException when the date part has fewer than three
     * hyphen pieces.
     */
    public String getHospitalDate() {
        if(hospitalDate != null) {
            dateSplit = hospitalDate.split("T");
            String[] date = dateSplit[0].split("-");
            return date[2] + "." + date[1] + "." + date[0];
        }
        return null;
    }

    public void setHospitalDate(final String hospitalDate) {
        this.hospitalDate = hospitalDate;
    }

    /**
     * Reads the piece after the T, so the value must contain one or index 1 is out of bounds.
     * Keeps only hours and minutes, so a time part of 08:05:30 gives 08:05.
     */
    public String getHospitalHour() {
        if(hospitalDate != null) {
            dateSplit = hospitalDate.split("T");
            String[] time = dateSplit[1].split(":");
            return time[0] + ":" + time[1];
        }
        return null;
    }

    public String getFullHospitalDate() {
        return hospitalDate;
    }

    /**
     * Applies the same reformatting as getHospitalDate to appointDateTime.
     */
    public String getAppointDate() {
        if(appointDateTime != null) {
            dateSplit = appointDateTime.split("T");
            String[] date = dateSplit[0].split("-");
            return date[2] + "." + date[1] + "." + date[0];
        }
        return null;
    }

    /**
     * Applies the same hour-and-minute cut as getHospitalHour to appointDateTime.
     */
    public String getAppointHour() {
        if(appointDateTime != null) {
            dateSplit = appointDateTime.split("T");
            String[] time = dateSplit[1].split(":");
            return time[0] + ":" + time[1];
        }
        return null;
    }

    /**
     * Applies the same reformatting as getHospitalDate to executeDateTime.
     */
    public String getExecuteDate() {
        if(executeDateTime != null) {
            dateSplit = executeDateTime.split("T");
            String[] date = dateSplit[0].split("-");
            return date[2] + "." + date[1] + "." + date[0];
        }
        return null;
    }

    /**
     * Unlike the other hour getters, returns the whole text after the T without splitting on
     * colons, so 08:05:30 stays 08:05:30 and any suffix after the seconds is kept.
     */
    public String getExecuteHour() {
        if(executeDateTime != null) {
            dateSplit = executeDateTime.split("T");
            return dateSplit[1];
        }
        return null;
    }

    public AssignmentRecord getAssignmentRecord() {
        return assignmentRecord;
    }

    public void setAssignmentRecord(AssignmentRecord assignmentRecord) {
        this.assignmentRecord = assignmentRecord;
    }
}
