/*
 * A narrower Gson model of an assignment record that uses the same JSON keys as AssignmentRecord
 * for status, times, posts and services, but carries no drug, transfusion or immunization lists.
 * ExecuteMedicalPostID is a Long here. Times stay raw strings. Only the execution time has display
 * getters, which split the text rather than parse it. The raw execution time has a setter but no
 * getter.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignmentRecordAssignments {
    @Expose
    @SerializedName("AssignmentRecordStatus")
    private String assignmentRecordStatus;
    @Expose
    @SerializedName("AppointDateTime")
    private String appointDateTime;
    @Expose
    @SerializedName("DurationMinute")
    private Integer durationMinute;
    @Expose
    @SerializedName("ExecuteDateTime")
    private String executeDateTime;
    /**
     * Long here, while AssignmentRecord maps the same key to Integer.
     */
    @Expose
    @SerializedName("ExecuteMedicalPostID")
    private Long executeMedicalPostID;
    @Expose
    @SerializedName("ExecuteMedicalPost")
    private ExecuteMedicalPost executeMedicalPost;
    @Expose
    @SerializedName("MedicalFinal")
    private String medicalFinal;
    @Expose
    @SerializedName("LisID")
    private Integer lisID;
    @Expose
    @SerializedName("ExecutePostID")
    private Long executePostID;
    @Expose
    @SerializedName("ExecutePost")
    private ExecutePost executePost;
    /**
     * Starts null, and Gson leaves it null when the key is absent, so callers must check it before
     * iterating.
     */
    @Expose()
    @SerializedName("AssignmentExecutionServices")
    private List<AssignmentExecutionService> assignmentExecutionServices = null;
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("MedAssignmentID")
    private Integer medAssignmentID;

    private String[] dateSplit;

    /**
     * Sets only the parent assignment id. With no no-argument constructor, Gson allocates
     * instances without calling a constructor unless an InstanceCreator is registered.
     */
    public AssignmentRecordAssignments(Integer MedAssignmentID) {
        this.medAssignmentID = MedAssignmentID;
    }

    /**
     * Sets identity, parent, status and appointment time; execution fields and the service list
     * stay null.
     */
    public AssignmentRecordAssignments(Integer ID, Integer MedAssignmentID, String AssignmentRecordStatus, String AppointDateTime) {
        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.assignmentRecordStatus = AssignmentRecordStatus;
        this.appointDateTime = AppointDateTime;
    }

    /**
     * Also sets execution time, ExecutePostID and services. No constructor in this class sets
     * ExecuteMedicalPostID.
     */
    public AssignmentRecordAssignments(Integer ID, Integer MedAssignmentID, String AssignmentRecordStatus, String AppointDateTime,
                         String ExecuteDateTime, Long ExecutePostID, List<AssignmentExecutionService> AssignmentExecutionServices) {

        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.assignmentRecordStatus = AssignmentRecordStatus;
        this.appointDateTime = AppointDateTime;
        this.executeDateTime = ExecuteDateTime;
        this.executePostID = ExecutePostID;
        this.assignmentExecutionServices = AssignmentExecutionServices;

    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer ID) {
        this.iD = ID;
    }

    public Integer getMedAssignmentID() {
        return medAssignmentID;
    }

    public void setMedAssignmentID(Integer MedAssignmentID) {
        this.medAssignmentID = MedAssignmentID;
    }

    public String getAssignmentRecordStatus() {
        return assignmentRecordStatus;
    }

    public void setAssignmentRecordStatus(String assignmentRecordStatus) {
        this.assignmentRecordStatus = assignmentRecordStatus;
    }

    public String getAppointDateTime() {
        return appointDateTime;
    }

    public void setAppointDateTime(String AppointDateTime) {
        this.appointDateTime = AppointDateTime;
    }

    public Integer getDurationMinute() {
        return durationMinute;
    }

    public void setDurationMinute(Integer DurationMinute) {
        this.durationMinute = DurationMinute;
    }

    /**
     * Splits on 'T', splits the date part on '-', and joins the pieces in reverse order with dots,
     * so yyyy-MM-dd... becomes dd.MM.yyyy. Fewer than three '-' pieces throw
     * ArrayIndexOutOfBoundsException; null gives null.
     */
    public String getExecuteDate() {
        if (executeDateTime != null) {
            this.dateSplit = this.executeDateTime.split("T");
            String day = dateSplit[0];
            String[] date = day.split("-");
            String year = date[0];
            String month = date[1];
            return date[2] + "." + month + "." + year;
        } else {
            return null;
        }
    }

    /**
     * Keeps the whole time before the first '.', so HH:mm:ss.SSS yields HH:mm:ss with seconds,
     * whereas AssignmentRecord trims to HH:mm. Text without 'T' throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getExecuteHour() {
        if (executeDateTime != null) {
            this.dateSplit = this.executeDateTime.split("T");
            String day = dateSplit[1];
            String time[] = day.split("\\.");
            return time[0];
        } else {
            return null;
        }
    }

    public void setExecuteDateTime(String ExecuteDateTime) {
        this.executeDateTime = ExecuteDateTime;
    }

    public Long getExecutePostID() {
        return executePostID;
    }

    public void setExecutePostID(Long ExecutePostID) {
        this.executePostID = ExecutePostID;
    }

    public ExecutePost getExecutePost() {
        return executePost;
    }

    public void setExecutePost(ExecutePost ExecutePost) {
        this.executePost = ExecutePost;
    }

    public Long getExecuteMedicalPostID() {
        return executeMedicalPostID;
    }

    public void setExecuteMedicalPostID(Long ExecuteMedicalPostID) {
        this.executeMedicalPostID = ExecuteMedicalPostID;
    }

    public ExecuteMedicalPost getExecuteMedicalPost() {
        return executeMedicalPost;
    }

    public void setExecuteMedicalPost(ExecuteMedicalPost ExecuteMedicalPost) {
        this.executeMedicalPost = ExecuteMedicalPost;
    }

    public String getMedicalFinal() {
        return medicalFinal;
    }

    public void setMedicalFinal(String MedicalFinal) {
        this.medicalFinal = MedicalFinal;
    }

    public Integer getLisID() {
        return lisID;
    }

    public void setLisID(Integer LisID) {
        this.lisID = LisID;
    }

    public List<AssignmentExecutionService> getAssignmentExecutionServices() {
        return assignmentExecutionServices;
    }

    public void setAssignmentExecutionServices(List<AssignmentExecutionService> assignmentExecutionServices) {
        this.assignmentExecutionServices = assignmentExecutionServices;
    }
}
