/*
 * Gson model of one medical assignment as returned by the server, also used by the adapter as a
 * blank placeholder for its loading footer. The date getters reformat timestamp strings of the
 * form YYYY-MM-DDThh:mm:ss into display text. Each one splits on "T", then on "-" or ":", and
 * picks fields by index. Nothing here validates the format, so a string without those separators
 * throws ArrayIndexOutOfBoundsException in these getters.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssignmentAppointPost;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.MedAssignmentType;

public class AssignmentsData {

    @SerializedName("BeginAssignmentDate")
    @Expose
    private String beginAssignmentDate;
    @SerializedName("EndAssignmentDate")
    @Expose
    private String endAssignmentDate;
    @SerializedName("MedAssignmentName")
    @Expose
    private String medAssignmentName;
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentType")
    @Expose
    private MedAssignmentType medAssignmentType;
    @SerializedName("MedAssignmentTypeID")
    @Expose
    private Integer medAssignmentTypeID;
    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientAdmissionRegisterID;
    @SerializedName("AssignmentAppointPostID")
    @Expose
    private Long assignmentAppointPostID;
    @SerializedName("AssignmentAppointPost")
    @Expose
    private AssignmentAppointPost assignmentAppointPost;
    @SerializedName("MedAssignmentStatus")
    @Expose
    private String medAssignmentStatus;
    /**
     * A Boolean object, so it is null when the key is absent from the JSON, and callers unboxing
     * it must handle that.
     */
    @SerializedName("IsCito")
    @Expose
    private Boolean isCito;

    /**
     * Scratch value overwritten by each date getter; no getter reads it before writing it, so it
     * carries nothing between calls.
     */
    private String[] dateSplit;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer ID) {
        this.iD = ID;
    }

    public Integer getPatientAdmissionRegisterID() {
        return patientAdmissionRegisterID;
    }

    public void setPatientAdmissionRegisterID(Integer patientAdmissionRegisterID) {
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
    }

    public Integer getMedAssignmentTypeID() {
        return medAssignmentTypeID;
    }

    public void setMedAssignmentTypeID(Integer medAssignmentTypeID) {
        this.medAssignmentTypeID = medAssignmentTypeID;
    }

    public MedAssignmentType getMedAssignmentType() {
        return medAssignmentType;
    }

    public void setMedAssignmentType(MedAssignmentType medAssignmentType) {
        this.medAssignmentType = medAssignmentType;
    }

    public String getMedAssignmentName() {
        return medAssignmentName;
    }

    public void setMedAssignmentName(String medAssignmentName) {
        this.medAssignmentName = medAssignmentName;
    }

    /**
     * Returns the raw timestamp string unchanged, with no reformatting.
     */
    public String getBeginAssignmentDateHour() {
        return beginAssignmentDate;
    }

    /**
     * Reorders the date part, so YYYY-MM-DDThh:mm:ss becomes DD.MM.YYYY and the time part is
     * dropped; returns null when the field is unset.
     */
    public String getBeginAssignmentDate() {
        if (beginAssignmentDate != null) {
            dateSplit = beginAssignmentDate.split("T");
            String[] oDate = dateSplit[0].split("-");
            String year = oDate[0];
            String day = oDate[2];
            String month = oDate[1];
            return day + "." + month + "." + year;
        } else return null;
    }

    /**
     * Takes the part after "T" and keeps the first two colon fields, so hh:mm:ss becomes hh:mm; a
     * value without "T" throws because dateSplit[1] does not exist.
     */
    public String getBeginAssignmentHour() {
        if (beginAssignmentDate != null) {
            dateSplit = beginAssignmentDate.split("T");
            String[] time = dateSplit[1].split(":");
            return time[0] + ":" + time[1];
        } else return null;
    }

    /**
     * Same reordering as the begin date, applied to the end timestamp; returns null when unset.
     */
    public String getEndAssignmentDate() {
        if (endAssignmentDate != null) {
            dateSplit = endAssignmentDate.split("T");
            String[] oDate = dateSplit[0].split("-");
            String year = oDate[0];
            String day = oDate[2];
            String month = oDate[1];
            return day + "." + month + "." + year;
        } else return null;
    }

    public void setEndAssignmentDate(String endAssignmentDate) {
        this.endAssignmentDate = endAssignmentDate;
    }

    public Long getAssignmentAppointPostID() {
        return assignmentAppointPostID;
    }

    public void setAssignmentAppointPostID(Long assignmentAppointPostID) {
        this.assignmentAppointPostID = assignmentAppointPostID;
    }

    public AssignmentAppointPost getAssignmentAppointPost() {
        return assignmentAppointPost;
    }

    public void setAssignmentAppointPost(AssignmentAppointPost assignmentAppointPost) {
        this.assignmentAppointPost = assignmentAppointPost;
    }

    public String getMedAssignmentStatus() {
        return medAssignmentStatus;
    }

    public void setMedAssignmentStatus(String medAssignmentStatus) {
        this.medAssignmentStatus = medAssignmentStatus;
    }

    public Boolean getIsCito() {
        return isCito;
    }

    public void setIsCito(Boolean isCito) {
        this.isCito = isCito;
    }
}
