/*
 * Holds one medical assignment as exchanged in JSON through Gson, where each
 * @Expose/@SerializedName pair ties a field to a capitalised key. Scalar IDs sit beside the nested
 * dictionary objects they refer to, and typed lists carry the detail rows for services, drugs,
 * immunizations, transfusions, diets, regimes and records. Four multi-argument constructors each
 * fill a different subset of those lists. The begin and end date getters do not return the stored
 * text; they reformat the raw timestamp, and the hour getters cut the clock time from the same
 * text, all through the shared dateSplit scratch field.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssignmentAppointPost;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.PerformerPost;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;

/**
 * Gson creates instances through the no-argument constructor and then fills fields reflectively,
 * so the field initializers below run first and an absent key leaves its field at that initial
 * value.
 */
public class SingleAssignmentData {
    /**
     * Entity IDs here mix Integer and Long, and Java will not widen an Integer argument to a Long
     * parameter, so call sites of the Long setters and constructors must pass Long values.
     */
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("PatientAdmissionRegisterID")
    private Integer patientAdmissionRegisterID;
    @Expose
    @SerializedName("MedAssignmentTypeID")
    private Integer medAssignmentTypeID;
    @Expose
    @SerializedName("AssignmentSource")
    private String assignmentSource;
    @Expose
    @SerializedName("AssignmentStatus")
    private String assignmentStatus;

    @Expose
    @SerializedName("MedAssignmentNameRU")
    private String medAssignmentNameRU;

    @Expose
    @SerializedName("MedAssignmentNameKZ")
    private String medAssignmentNameKZ;

    @Expose
    @SerializedName("MedAssignmentName")
    private String medAssignmentName;

    /**
     * The ID and the nested AssignmentAppointPost arrive as separate keys and are stored
     * independently; setting one never updates the other, and the same holds for PerformerPost,
     * FinanceSource, ReceiverMo and MedicalAssignmentRunTime and their IDs.
     */
    @Expose
    @SerializedName("AssignmentAppointPostID")
    private Long assignmentAppointPostID;
    @Expose
    @SerializedName("AssignmentAppointPost")
    private AssignmentAppointPost assignmentAppointPost;
    /**
     * Kept as the raw server string; getBeginAssignmentDate and getBeginAssignmentHour parse it
     * and expect a yyyy-MM-dd date part, a 'T', then HH:mm followed by optional seconds and a
     * fraction.
     */
    @Expose
    @SerializedName("BeginAssignmentDate")
    private String beginAssignmentDate;

    @Expose
    @SerializedName("EndAssignmentDate")
    private String endAssignmentDate;


    private String[] dateSplit;

    /**
     * Flags are Boolean wrappers, so a key missing from the JSON leaves null, and unboxing one
     * directly, as in if (getIsPeriodic()), throws NullPointerException.
     */
    @Expose
    @SerializedName("IsPeriodic")
    private Boolean isPeriodic;
    @Expose
    @SerializedName("MedicalAssignmentRunTimeID")
    private Integer medicalAssignmentRunTimeID;
    @Expose
    @SerializedName("MedicalAssignmentRunTime")
    private MedicalAssignmentRunTime medicalAssignmentRunTime;
    @Expose
    @SerializedName("Period")
    private Integer period;
    @Expose
    @SerializedName("PeriodicitySettingInfo")
    private PeriodicitySettingInfo periodicitySettingInfo;
    @Expose
    @SerializedName("AdditionalInfo")
    private String additionalInfo;
    @Expose
    @SerializedName("IsPlural")
    private Boolean isPlural;
    @Expose
    @SerializedName("Attention")
    private Boolean attention;
    @Expose
    @SerializedName("IsCito")
    private Boolean isCito;
    @Expose
    @SerializedName("IsSenderSampling")
    private Boolean isSenderSampling;
    @Expose
    @SerializedName("IsConditionExecute")
    private Boolean isConditionExecute;
    @Expose
    @SerializedName("DurationMinute")
    private Integer durationMinute;
    @Expose
    @SerializedName("LisMaterialTypeID")
    private Integer lisMaterialTypeID;
    @Expose
    @SerializedName("PerformerPostID")
    private Long performerPostID;
    @Expose
    @SerializedName("PerformerPost")
    private PerformerPost performerPost;
    @Expose
    @SerializedName("FinanceSourceID")
    private Integer financeSourceID;
    @Expose
    @SerializedName("FinanceSource")
    private FinanceSource financeSource;
    @Expose
    @SerializedName("ReceiverMoID")
    private Long receiverMoID;
    /**
     * The JSON key is ReceiverMo while the field and its accessors use receiverMos; Gson matches
     * on the annotation value, so renaming the field keeps the mapping but changing the annotation
     * breaks it.
     */
    @Expose
    @SerializedName("ReceiverMo")
    private ReceiverMos receiverMos;
    @Expose
    @SerializedName("PerformerFuncStructureID")
    private Long performerFuncStructureID;

    /**
     * Each list starts null and Gson replaces it only when its key is present and non-null, so
     * callers must null-check before iterating.
     */
    @Expose
    @SerializedName("AssignmentServices")
    private List<AssignmentService> assignmentServices = null;

    /**
     * Declared as List<Object>, so Gson returns its elements as generic values (maps for JSON
     * objects, Double for numbers, String, Boolean) rather than a typed class.
     */
    @Expose
    @SerializedName("AssignmentLaboratories")
    private List<Object> assignmentLaboratories = null;
    @Expose
    @SerializedName("AssignmentDrugs")
    private List<AssignmentDrug> assignmentDrugs = null;
    @Expose
    @SerializedName("AssignmentImmunizations")
    private List<AssignmentImmunization> assignmentImmunizations = null;

    @Expose
    @SerializedName("AssignmentTransfusions")
    private List<AssignmentTransfusion> assignmentTransfusions = null;
    /**
     * Key AssignmentRecords maps to mAssignmentRecord, reached through getAssignmentRecord and
     * setAssignmentRecord; every multi-argument constructor fills it.
     */
    @Expose
    @SerializedName("AssignmentRecords")
    private List<AssignmentRecord> mAssignmentRecord = null;

    @Expose
    @SerializedName("AssignmentDiets")
    private List<AssignmentDiet> assignmentDiets = null;
    @Expose
    @SerializedName("AssignmentRegimes")
    private List<AssignmentRegime> assignmentRegimes = null;

    /**
     * Gson instantiates through this constructor, which is why the null list initializers apply to
     * parsed objects.
     */
    public SingleAssignmentData() {
    }

    /**
     * Leaves everything except the type ID null, giving a blank assignment of the chosen type.
     */
    public SingleAssignmentData(Integer medAssignmentTypeID) {
        this.medAssignmentTypeID = medAssignmentTypeID;
    }

    /**
     * Record-only variant and the only constructor that sets receiverMoID and receiverMos. Here
     * assignmentAppointPostID comes right after assignmentStatus and before the three names,
     * unlike in the other overloads, so argument order must be checked against this exact
     * signature; lists not passed stay null.
     */
    public SingleAssignmentData(Integer iD,
                                Integer patientAdmissionRegisterID,
                                Integer medAssignmentTypeID,
                                String assignmentSource,
                                String assignmentStatus,
                                Long assignmentAppointPostID,
                                String beginAssignmentDate,
                                String endAssignmentDate,
                                String additionalInfo,
                                List<AssignmentRecord> mAssignmentRecord,
                                String medAssignmentNameRU,
                                String medAssignmentNameKZ,
                                String medAssignmentName,
                                Long receiverMoID,
                                ReceiverMos receiverMos,
                                Long performerFuncStructureID) {
        this.iD = iD;
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
        this.medAssignmentTypeID = medAssignmentTypeID;
        this.assignmentSource = assignmentSource;
        this.assignmentStatus = assignmentStatus;
        this.medAssignmentNameRU = medAssignmentNameRU;
        this.medAssignmentNameKZ = medAssignmentNameKZ;
        this.medAssignmentName = medAssignmentName;
        this.assignmentAppointPostID = assignmentAppointPostID;
        this.beginAssignmentDate = beginAssignmentDate;
        this.endAssignmentDate = endAssignmentDate;
        this.additionalInfo = additionalInfo;
        this.mAssignmentRecord = mAssignmentRecord;
        this.receiverMoID = receiverMoID;
        this.receiverMos = receiverMos;
        this.performerFuncStructureID = performerFuncStructureID;
    }

    /**
     * Fills drugs and records only. It differs from the next overload by lacking the Boolean
     * isCito and by taking a drug list where that one takes services.
     */
    public SingleAssignmentData(Integer iD,
                                Integer patientAdmissionRegisterID,
                                Integer medAssignmentTypeID,
                                String assignmentSource,
                                String assignmentStatus,
                                String medAssignmentNameRU, String medAssignmentNameKZ,
                                String medAssignmentName,
                                Long assignmentAppointPostID,
                                String beginAssignmentDate,
                                String endAssignmentDate,
                                String additionalInfo,
                                List<AssignmentDrug> assignmentDrugs,
                                List<AssignmentRecord> mAssignmentRecord,
                                Long performerFuncStructureID) {
        this.iD = iD;
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
        this.medAssignmentTypeID = medAssignmentTypeID;
        this.assignmentSource = assignmentSource;
        this.assignmentStatus = assignmentStatus;
        this.medAssignmentNameRU = medAssignmentNameRU;
        this.medAssignmentNameKZ = medAssignmentNameKZ;
        this.medAssignmentName = medAssignmentName;
        this.assignmentAppointPostID = assignmentAppointPostID;
        this.beginAssignmentDate = beginAssignmentDate;
        this.endAssignmentDate = endAssignmentDate;
        this.additionalInfo = additionalInfo;
        this.assignmentDrugs = assignmentDrugs;
        this.mAssignmentRecord = mAssignmentRecord;
        this.performerFuncStructureID = performerFuncStructureID;
    }

    /**
     * The only multi-argument constructor that sets isCito; it fills services and records and
     * leaves drugs and immunizations null.
     */
    public SingleAssignmentData(Integer iD,
                                Integer patientAdmissionRegisterID,
                                Integer medAssignmentTypeID,
                                String assignmentSource,
                                String assignmentStatus,
                                String medAssignmentNameRU, String medAssignmentNameKZ,
                                String medAssignmentName,
                                Long assignmentAppointPostID,
                                String beginAssignmentDate,
                                String endAssignmentDate,
                                String additionalInfo,
                                Boolean isCito,
                                List<AssignmentService> assignmentServices,
                                List<AssignmentRecord> mAssignmentRecord,
                                Long performerFuncStructureID) {
        this.iD = iD;
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
        this.medAssignmentTypeID = medAssignmentTypeID;
        this.assignmentSource = assignmentSource;
        this.assignmentStatus = assignmentStatus;
        this.medAssignmentNameRU = medAssignmentNameRU;
        this.medAssignmentNameKZ = medAssignmentNameKZ;
        this.medAssignmentName = medAssignmentName;
        this.assignmentAppointPostID = assignmentAppointPostID;
        this.beginAssignmentDate = beginAssignmentDate;
        this.endAssignmentDate = endAssignmentDate;
        this.additionalInfo = additionalInfo;
        this.isCito = isCito;
        this.assignmentServices = assignmentServices;
        this.mAssignmentRecord = mAssignmentRecord;
        this.performerFuncStructureID = performerFuncStructureID;
    }

    /**
     * Has no assignmentAppointPostID parameter, so that field stays null; it fills immunizations,
     * services and records.
     */
    public SingleAssignmentData(Integer iD,
                                Integer patientAdmissionRegisterID,
                                Integer medAssignmentTypeID,
                                String assignmentSource,
                                String assignmentStatus,
                                String medAssignmentNameRU, String medAssignmentNameKZ,
                                String medAssignmentName,
                                String beginAssignmentDate,
                                String endAssignmentDate,
                                String additionalInfo,
                                List<AssignmentImmunization> assignmentImmunizations,
                                List<AssignmentService> assignmentServices,
                                List<AssignmentRecord> mAssignmentRecord,
                                Long performerFuncStructureID) {
        this.iD = iD;
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
        this.medAssignmentTypeID = medAssignmentTypeID;
        this.assignmentSource = assignmentSource;
        this.assignmentStatus = assignmentStatus;
        this.medAssignmentNameRU = medAssignmentNameRU;
        this.medAssignmentNameKZ = medAssignmentNameKZ;
        this.medAssignmentName = medAssignmentName;
        this.beginAssignmentDate = beginAssignmentDate;
        this.endAssignmentDate = endAssignmentDate;
        this.additionalInfo = additionalInfo;
        this.assignmentImmunizations = assignmentImmunizations;
        this.assignmentServices = assignmentServices;
        this.mAssignmentRecord = mAssignmentRecord;
        this.performerFuncStructureID = performerFuncStructureID;
    }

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

    public Integer getMedAssignmentTypeID() {
        return medAssignmentTypeID;
    }

    public void setMedAssignmentTypeID(Integer medAssignmentTypeID) {
        this.medAssignmentTypeID = medAssignmentTypeID;
    }

    public String getAssignmentSource() {
        return assignmentSource;
    }

    public void setAssignmentSource(String assignmentSource) {
        this.assignmentSource = assignmentSource;
    }

    public String getAssignmentStatus() {
        return assignmentStatus;
    }

    public void setAssignmentStatus(String assignmentStatus) {
        this.assignmentStatus = assignmentStatus;
    }

    public String getMedAssignmentNameRU() {
        return medAssignmentNameRU;
    }

    public void setMedAssignmentNameRU(String medAssignmentNameRU) {
        this.medAssignmentNameRU = medAssignmentNameRU;
    }

    public String getMedAssignmentNameKZ() {
        return medAssignmentNameKZ;
    }

    public void setMedAssignmentNameKZ(String medAssignmentNameKZ) {
        this.medAssignmentNameKZ = medAssignmentNameKZ;
    }

    public String getMedAssignmentName() {
        return medAssignmentName;
    }

    public void setMedAssignmentName(String medAssignmentName) {
        this.medAssignmentName = medAssignmentName;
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

    /**
     * Returns the date part reordered as dd.MM.yyyy, not the stored text. For yyyy-MM-ddTHH:mm:ss,
     * splitting on 'T' keeps yyyy-MM-dd, splitting that on '-' gives [yyyy, MM, dd], and the parts
     * are rejoined day first with dots. Null stays null. Passing this output back through the
     * setter stores text with no '-', so a later call gets a one-element daySplit and throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getBeginAssignmentDate() {
        if (beginAssignmentDate != null) {
            dateSplit = beginAssignmentDate.split("T");

            String[] daySplit = dateSplit[0].split("-");

            String year = daySplit[0];
            String month = daySplit[1];
            String day = daySplit[2];

            return day + "." + month + "." + year;
        }
        return null;
    }

    /**
     * Takes the text after 'T', drops everything from the first dot, splits the rest on ':' and
     * returns HH:mm without seconds. The dot is escaped because split takes a regex, where a bare
     * '.' matches every character and leaves no elements. A value without a fraction still works
     * because timeSplit[0] is then the whole time, but a value with no 'T' throws at dateSplit[1].
     */
    public String getBeginAssignmentHour() {
        if (beginAssignmentDate != null) {
            dateSplit = beginAssignmentDate.split("T");

            String[] timeSplit = dateSplit[1].split("\\.");

            String[] hourSplit = timeSplit[0].split(":");

            String hour = hourSplit[0];
            String minute = hourSplit[1];

            return hour + ":" + minute;
        }
        return null;
    }

    /**
     * Stores the text as given with no check; the getters expect the server's T-separated form,
     * not their own dotted output.
     */
    public void setBeginAssignmentDate(String beginAssignmentDate) {
        this.beginAssignmentDate = beginAssignmentDate;
    }

    /**
     * Same parse as getBeginAssignmentDate, applied to endAssignmentDate; an assignment without an
     * end date yields null.
     */
    public String getEndAssignmentDate() {
        if (endAssignmentDate != null) {
            dateSplit = endAssignmentDate.split("T");

            String[] daySplit = dateSplit[0].split("-");

            String year = daySplit[0];
            String month = daySplit[1];
            String day = daySplit[2];

            return day + "." + month + "." + year;
        }
        return null;
    }

    /**
     * Mirrors getBeginAssignmentHour for the end timestamp, so any non-null value must contain a
     * 'T'.
     */
    public String getEndAssignmentHour() {
        if (endAssignmentDate != null) {
            dateSplit = endAssignmentDate.split("T");

            String[] timeSplit = dateSplit[1].split("\\.");

            String[] hourSplit = timeSplit[0].split(":");

            String hour = hourSplit[0];
            String minute = hourSplit[1];

            return hour + ":" + minute;
        }
        return null;
    }

    public void setEndAssignmentDate(String endAssignmentDate) {
        this.endAssignmentDate = endAssignmentDate;
    }

    public Boolean getIsPeriodic() {
        return isPeriodic;
    }

    public void setIsPeriodic(Boolean isPeriodic) {
        this.isPeriodic = isPeriodic;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public PeriodicitySettingInfo getPeriodicitySettingInfo() {
        return periodicitySettingInfo;
    }

    public void setPeriodicitySettingInfo(PeriodicitySettingInfo periodicitySettingInfo) {
        this.periodicitySettingInfo = periodicitySettingInfo;
    }

    public Integer getMedicalAssignmentRunTimeID() {
        return medicalAssignmentRunTimeID;
    }

    public void setMedicalAssignmentRunTimeID(Integer medicalAssignmentRunTimeID) {
        this.medicalAssignmentRunTimeID = medicalAssignmentRunTimeID;
    }

    public MedicalAssignmentRunTime getMedicalAssignmentRunTime() {
        return medicalAssignmentRunTime;
    }

    public void setMedicalAssignmentRunTime(MedicalAssignmentRunTime medicalAssignmentRunTime) {
        this.medicalAssignmentRunTime = medicalAssignmentRunTime;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public Boolean getIsPlural() {
        return isPlural;
    }

    public void setIsPlural(Boolean isPlural) {
        this.isPlural = isPlural;
    }

    public Boolean getAttention() {
        return attention;
    }

    public void setAttention(Boolean attention) {
        this.attention = attention;
    }

    public Boolean getIsCito() {
        return isCito;
    }

    public void setIsCito(Boolean cito) {
        isCito = cito;
    }

    public Boolean getIsSenderSampling() {
        return isSenderSampling;
    }

    public void setIsSenderSampling(Boolean senderSampling) {
        isSenderSampling = senderSampling;
    }

    public Boolean getIsConditionExecute() {
        return isConditionExecute;
    }

    public void setIsConditionExecute(Boolean conditionExecute) {
        isConditionExecute = conditionExecute;
    }

    public Integer getDurationMinute() {
        return durationMinute;
    }

    public void setDurationMinute(Integer durationMinute) {
        this.durationMinute = durationMinute;
    }

    public Integer getLisMaterialTypeID() {
        return lisMaterialTypeID;
    }

    public void setLisMaterialTypeID(Integer lisMaterialTypeID) {
        this.lisMaterialTypeID = lisMaterialTypeID;
    }

    public List<AssignmentService> getAssignmentServices() {
        return assignmentServices;
    }

    public void setAssignmentServices(List<AssignmentService> assignmentServices) {
        this.assignmentServices = assignmentServices;
    }

    public List<AssignmentDrug> getAssignmentDrugs() {
        return assignmentDrugs;
    }

    public void setAssignmentDrugs(List<AssignmentDrug> assignmentDrugs) {
        this.assignmentDrugs = assignmentDrugs;
    }

    /**
     * The accessor names are singular while the field and its key AssignmentImmunizations are
     * plural; Gson reads fields, not accessors, so these names do not affect the JSON.
     */
    public List<AssignmentImmunization> getAssignmentImmunization() {
        return assignmentImmunizations;
    }

    public void setAssignmentImmunization(List<AssignmentImmunization> assignmentImmunizations) {
        this.assignmentImmunizations = assignmentImmunizations;
    }

    public List<AssignmentTransfusion> getAssignmentTransfusions() {
        return assignmentTransfusions;
    }

    public void setAssignmentTransfusions(List<AssignmentTransfusion> assignmentTransfusions) {
        this.assignmentTransfusions = assignmentTransfusions;
    }

    public List<AssignmentRecord> getAssignmentRecord() {
        return mAssignmentRecord;
    }

    public void setAssignmentRecord(List<AssignmentRecord> mAssignmentRecord) {
        this.mAssignmentRecord = mAssignmentRecord;
    }

    public List<AssignmentDiet> getAssignmentDiets() {
        return assignmentDiets;
    }

    public void setAssignmentDiets(List<AssignmentDiet> assignmentDiets) {
        this.assignmentDiets = assignmentDiets;
    }

    public List<AssignmentRegime> getAssignmentRegimes() {
        return assignmentRegimes;
    }

    public void setAssignmentRegimes(List<AssignmentRegime> assignmentRegimes) {
        this.assignmentRegimes = assignmentRegimes;
    }

    public Long getPerformerPostID() {
        return performerPostID;
    }

    public void setPerformerPostID(Long performerPostID) {
        this.performerPostID = performerPostID;
    }

    public PerformerPost getPerformerPost() {
        return performerPost;
    }

    public void setPerformerPost(PerformerPost performerPost) {
        this.performerPost = performerPost;
    }

    public Long getReceiverMoID() {
        return receiverMoID;
    }

    public void setReceiverMoID(Long receiverMoID) {
        this.receiverMoID = receiverMoID;
    }

    public Integer getFinanceSourceID() {
        return financeSourceID;
    }

    public void setFinanceSourceID(Integer financeSourceID) {
        this.financeSourceID = financeSourceID;
    }

    public Long getPerformerFuncStructureID() {
        return performerFuncStructureID;
    }

    public void setPerformerFuncStructureID(Long performerFuncStructureID) {
        this.performerFuncStructureID = performerFuncStructureID;
    }

    public FinanceSource getFinanceSource() {
        return financeSource;
    }

    public void setFinanceSource(FinanceSource financeSource) {
        this.financeSource = financeSource;
    }

    public ReceiverMos getReceiverMos() {
        return receiverMos;
    }

    public void setReceiverMos(ReceiverMos receiverMos) {
        this.receiverMos = receiverMos;
    }
}
