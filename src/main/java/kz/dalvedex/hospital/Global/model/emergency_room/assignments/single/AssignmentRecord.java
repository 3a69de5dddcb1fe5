/*
 * Holds one assignment record that Gson maps to and from JSON, with each field bound to a
 * PascalCase key through @SerializedName and marked @Expose. Date-times are kept as raw strings.
 * Most date getters cut that text apart on 'T', '-', '.' and ':' to give display forms such as
 * day.month.year and hour:minute; only one getter parses it with a fixed pattern. Each constructor
 * fills a different subset of fields and leaves the rest null. The four execution lists stay null
 * unless they are set or present in the JSON.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class AssignmentRecord {
    @Expose
    @SerializedName("AssignmentRecordStatus")
    private String assignmentRecordStatus;
    /**
     * Raw appointment text as received. getAppointDate and getAppointHour split it apart, while
     * getAppointDateForExecution parses it with a fixed Joda pattern, so all three depend on its
     * shape.
     */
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
     * Declared Integer here, while ExecutePostID is a Long and AssignmentRecordAssignments
     * declares this same JSON key as Long, so code copying between the two classes must convert.
     */
    @Expose
    @SerializedName("ExecuteMedicalPostID")
    private Integer executeMedicalPostID;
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
     * The execution lists start null rather than empty, and Gson leaves a list null when its key
     * is missing, so callers must null-check before iterating.
     */
    @Expose()
    @SerializedName("AssignmentExecutionServices")
    private List<AssignmentExecutionService> assignmentExecutionServices = null;
    @Expose()
    @SerializedName("AssignmentExecutionDrugs")
    private List<AssignmentExecutionDrug> assignmentExecutionDrugs = null;
    @Expose()
    @SerializedName("AssignmentExecutionTransfusions")
    private List<AssignmentExecutionTransfusion> assignmentExecutionTransfusions = null;
    @Expose()
    @SerializedName("AssignmentExecutionImmunizations")
    private List<AssignmentExecutionImmunization> assignmentExecutionImmunizations = null;
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("MedAssignmentID")
    private Integer medAssignmentID;

    /**
     * Scratch array that every split-based date getter overwrites. It carries no meaning between
     * calls, and being transient keeps it out of Java serialization and out of Gson output under
     * Gson's default modifier exclusions.
     */
    private transient String[] dateSplit;

    /**
     * No-argument constructor that Gson can use when building instances from JSON; every field
     * stays null until set.
     */
    public AssignmentRecord() {
    }

    /**
     * Sets identity, parent assignment, status and appointment time only; duration, execution data
     * and all lists stay null.
     */
    public AssignmentRecord(Integer ID, Integer MedAssignmentID, String AssignmentRecordStatus, String AppointDateTime) {
        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.assignmentRecordStatus = AssignmentRecordStatus;
        this.appointDateTime = AppointDateTime;

    }

    /**
     * Drug-execution form: sets the execution time, both post ids and the drug list, and leaves
     * services, transfusions and immunizations null.
     */
    public AssignmentRecord(Integer ID, Integer MedAssignmentID, String AssignmentRecordStatus, String AppointDateTime,
                            String ExecuteDateTime, Long ExecutePostID, Integer ExecuteMedicalPostID, List<AssignmentExecutionDrug> AssignmentExecutionDrugs) {
        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.assignmentRecordStatus = AssignmentRecordStatus;
        this.appointDateTime = AppointDateTime;
        this.executeDateTime = ExecuteDateTime;
        this.executePostID = ExecutePostID;
        this.assignmentExecutionDrugs = AssignmentExecutionDrugs;
        this.executeMedicalPostID = ExecuteMedicalPostID;
    }

    /**
     * Sets only status, appointment time and duration, so ID and MedAssignmentID stay null.
     */
    public AssignmentRecord(String AssignmentRecordStatus, String AppointDateTime, Integer durationMinute) {
        this.assignmentRecordStatus = AssignmentRecordStatus;
        this.appointDateTime = AppointDateTime;
        this.durationMinute = durationMinute;
    }

    /**
     * Service and immunization form; it sets ExecuteMedicalPostID but leaves ExecutePostID null,
     * unlike the drug form.
     */
    public AssignmentRecord(Integer ID, Integer MedAssignmentID, String AssignmentRecordStatus, String AppointDateTime,
                            String ExecuteDateTime, Integer ExecuteMedicalPostID, List<AssignmentExecutionService> AssignmentExecutionServices,
                            List<AssignmentExecutionImmunization> AssignmentExecutionImmunizations) {

        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.assignmentRecordStatus = AssignmentRecordStatus;
        this.appointDateTime = AppointDateTime;
        this.executeDateTime = ExecuteDateTime;
        this.executeMedicalPostID = ExecuteMedicalPostID;
        this.assignmentExecutionServices = AssignmentExecutionServices;
        this.assignmentExecutionImmunizations = AssignmentExecutionImmunizations;

    }

    /**
     * Same fields as the drug form but with a service list in place of drugs. The argument order
     * differs from the immunization form: ExecutePostID comes before the list and
     * ExecuteMedicalPostID comes last.
     */
    public AssignmentRecord(Integer ID, Integer MedAssignmentID, String AssignmentRecordStatus, String AppointDateTime,
                            String ExecuteDateTime, Long ExecutePostID, List<AssignmentExecutionService> AssignmentExecutionServices,
                            Integer ExecuteMedicalPostID) {
        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.assignmentRecordStatus = AssignmentRecordStatus;
        this.appointDateTime = AppointDateTime;
        this.executeDateTime = ExecuteDateTime;
        this.executePostID = ExecutePostID;
        this.assignmentExecutionServices = AssignmentExecutionServices;
        this.executeMedicalPostID = ExecuteMedicalPostID;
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

    /**
     * Reorders the date part without parsing it. It splits on 'T', splits the first piece on '-',
     * and joins the third, second and first pieces with dots, so yyyy-MM-ddTHH:mm:ss becomes
     * dd.MM.yyyy. A date part with fewer than two '-' throws ArrayIndexOutOfBoundsException; null
     * gives null.
     */
    public String getAppointDate() {
        if (appointDateTime != null) {
            this.dateSplit = this.appointDateTime.split("T");
            String[] day = dateSplit[0].split("-");
            String year = day[0];
            String month = day[1];

            return day[2] + "." + month + "." + year;
        } else {
            return null;
        }

    }

    /**
     * Returns the stored text unchanged, and null when it is unset.
     */
    public String getAppointDatetime() {
        if (appointDateTime != null) {
            return this.appointDateTime;
        } else {
            return null;
        }

    }

    /**
     * Parses with Joda's pattern yyyy-MM-dd'T'HH:mm:ss and prints only yyyy-MM-dd. Text with
     * fractional seconds or a zone suffix makes parseDateTime throw IllegalArgumentException,
     * which getAppointDate would accept. Parsing and printing use the same default zone, so the
     * printed date equals the input's date part.
     */
    public String getAppointDateForExecution() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
        DateTime dateTime = formatter.parseDateTime(appointDateTime);
        DateTimeFormatter formatDate = DateTimeFormat.forPattern("yyyy-MM-dd");
        String time = formatDate.print(dateTime);
        return time;
    }

    /**
     * Takes the piece after 'T', drops anything from the first '.', splits on ':' and joins the
     * first two pieces, so HH:mm:ss.SSS yields HH:mm. Text without 'T' throws
     * ArrayIndexOutOfBoundsException because the split gives one element.
     */
    public String getAppointHour() {
        if (appointDateTime != null) {
            this.dateSplit = this.appointDateTime.split("T");
            String[] day = dateSplit[1].split("\\.");
            String[] time = day[0].split(":");

            return time[0] + ":" + time[1];
        } else {
            return null;
        }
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
     * Same reordering as getAppointDate, applied to executeDateTime: the date part becomes
     * dd.MM.yyyy, and an unset value gives null.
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
     * Same steps as getAppointHour, applied to executeDateTime, returning HH:mm.
     */
    public String getExecuteHour() {
        if (executeDateTime != null) {
            this.dateSplit = this.executeDateTime.split("T");
            String day = dateSplit[1];
            String time[] = day.split("\\.");
            String[] time2 = time[0].split(":");
            return time2[0] + ":" + time2[1];
        } else {
            return null;
        }
    }

    public String getExecuteDateTime() {
        return executeDateTime;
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

    public Integer getExecuteMedicalPostID() {
        return executeMedicalPostID;
    }

    public void setExecuteMedicalPostID(Integer ExecuteMedicalPostID) {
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

    public List<AssignmentExecutionDrug> getAssignmentExecutionDrugs() {
        return assignmentExecutionDrugs;
    }

    public void setAssignmentExecutionDrugs(List<AssignmentExecutionDrug> assignmentExecutionDrugs) {
        this.assignmentExecutionDrugs = assignmentExecutionDrugs;
    }

    public List<AssignmentExecutionTransfusion> getAssignmentExecutionTransfusions() {
        return assignmentExecutionTransfusions;
    }

    public void setAssignmentExecutionTransfusions(List<AssignmentExecutionTransfusion> assignmentExecutionTransfusions) {
        this.assignmentExecutionTransfusions = assignmentExecutionTransfusions;
    }

    public List<AssignmentExecutionImmunization> getAssignmentExecutionImmunizations() {
        return assignmentExecutionImmunizations;
    }

    public void setAssignmentExecutionImmunizations(List<AssignmentExecutionImmunization> assignmentExecutionImmunizations) {
        this.assignmentExecutionImmunizations = assignmentExecutionImmunizations;
    }
}
