/*
 * Holds one diagnosis record exchanged as JSON through Gson. Each annotated field maps to the
 * capitalized key in its @SerializedName, and Gson fills the nested dictionary objects, the
 * MedicalRecord and the AssignmentAppointPost by reflection. Most accessors return or store one
 * field unchanged. The date accessors instead reformat raw strings of the form yyyy-MM-ddTHH:mm:ss
 * on every call, splitting them into the unannotated dateSplit field. Gson reads fields rather
 * than getters, so JSON written from this object still carries the raw date strings, not the
 * reformatted ones.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.diagnosis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssignmentAppointPost;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DiagnosType;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DiagnosisType;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.Sick;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.TraumaType;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecord;

public class DiagnosisData {
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("PatientAdmissionRegisterID")
    private Integer patientAdmissionRegisterID;
    @Expose
    @SerializedName("SourceType")
    private String sourceType;
    /**
     * The DiagnosisType object and DiagnosisTypeID are filled from separate keys and set through
     * separate setters. Setting one leaves the other unchanged, and nothing here checks that the
     * ID equals the nested object's own ID.
     */
    @Expose
    @SerializedName("DiagnosisType")

    private DiagnosisType diagnosisType;
    @Expose
    @SerializedName("DiagnosisTypeID")
    private Integer diagnosisTypeID;
    /**
     * The same independent pairing of object and ID holds for DiagnosType/DiagnosTypeID,
     * Sick/SickID and TraumaType/TraumaTypeID.
     */
    @Expose
    @SerializedName("DiagnosType")
    private DiagnosType diagnosType;
    @Expose
    @SerializedName("DiagnosTypeID")
    private Integer diagnosTypeID;
    @Expose
    @SerializedName("Sick")
    private Sick sick;
    @Expose
    @SerializedName("SickID")
    private Integer sickID;
    @Expose
    @SerializedName("TraumaType")
    private TraumaType traumaType;
    @Expose
    @SerializedName("TraumaTypeID")
    private Integer traumaTypeID;
    @Expose
    @SerializedName("SickExplanation")
    private String sickExplanation;
    /**
     * Stored exactly as received or as passed to the setter. getDiseaseDate parses it on every
     * read, so a value set here must follow the yyyy-MM-dd... pattern or the getter throws.
     */
    @Expose
    @SerializedName("DiseaseDate")
    private String diseaseDate;
    @Expose
    @SerializedName("RegDateTime")
    private String regDateTime;
    @Expose
    @SerializedName("CreateDate")
    private String createDate;
    /**
     * Declared as Object, so Gson fills it with whatever JSON type arrives: a String, a Double, a
     * Map, a List, or null. Callers must check the type before casting.
     */
    @Expose
    @SerializedName("DeleteDate")
    private Object deleteDate;
    /**
     * The Java field name differs from the JSON key "MedicalRecord". Gson uses the annotation, so
     * renaming this field does not change the wire format.
     */
    @Expose
    @SerializedName("MedicalRecord")
    private MedicalRecord patientMedicalRecord;
    /**
     * A Long, unlike the Integer IDs above, so values beyond the int range still deserialize here.
     */
    @Expose
    @SerializedName("RegPostID")
    private Long regPostID;
    @Expose
    @SerializedName("Post")
    private AssignmentAppointPost post;

    private String [] dateSplit;

    public MedicalRecord getPatientMedicalRecord() {
        return patientMedicalRecord;
    }

    public void setPatientMedicalRecord(MedicalRecord patientMedicalRecord) {
        this.patientMedicalRecord = patientMedicalRecord;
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

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public Integer getDiagnosisTypeID() {
        return diagnosisTypeID;
    }

    public void setDiagnosisTypeID(Integer diagnosisTypeID) {
        this.diagnosisTypeID = diagnosisTypeID;
    }

    public DiagnosisType getDiagnosisType() {
        return diagnosisType;
    }

    public void setDiagnosisType(DiagnosisType diagnosisType) {
        this.diagnosisType = diagnosisType;
    }

    public Integer getDiagnosTypeID() {
        return diagnosTypeID;
    }

    public void setDiagnosTypeID(Integer diagnosTypeID) {
        this.diagnosTypeID = diagnosTypeID;
    }

    public DiagnosType getDiagnosType() {
        return diagnosType;
    }

    public void setDiagnosType(DiagnosType diagnosType) {
        this.diagnosType = diagnosType;
    }

    public Integer getSickID() {
        return sickID;
    }

    public void setSickID(Integer sickID) {
        this.sickID = sickID;
    }

    public Sick getSick() {
        return sick;
    }

    public void setSick(Sick sick) {
        this.sick = sick;
    }

    public Integer getTraumaTypeID() {
        return traumaTypeID;
    }

    public void setTraumaTypeID(Integer traumaTypeID) {
        this.traumaTypeID = traumaTypeID;
    }

    public TraumaType getTraumaType() {
        return traumaType;
    }

    public void setTraumaType(TraumaType traumaType) {
        this.traumaType = traumaType;
    }

    public String getSickExplanation() {
        return sickExplanation;
    }

    public void setSickExplanation(String sickExplanation) {
        this.sickExplanation = sickExplanation;
    }

    /**
     * Splits at "T", takes the date part and splits it on "-", then returns the pieces reversed
     * and joined with dots, so yyyy-MM-ddTHH:mm:ss becomes dd.MM.yyyy. Without a "T" the whole
     * string is used as the date part. Fewer than three "-" pieces throw
     * ArrayIndexOutOfBoundsException, and a null field returns null.
     */
    public String getDiseaseDate() {
        if (diseaseDate!=null) {
            dateSplit = diseaseDate.split("T");
            String date[] = dateSplit[0].split("-");
            return date[2] + "."+ date[1] + "."+ date[0];
        }else return null;
    }

    public void setDiseaseDate(String diseaseDate) {
        this.diseaseDate = diseaseDate;
    }

    /**
     * Applies the same yyyy-MM-dd to dd.MM.yyyy conversion to regDateTime. No getter in this class
     * returns the raw regDateTime string.
     */
    public String getRegDate() {
        if (regDateTime!=null){
            dateSplit = regDateTime.split("T");
            String date[] = dateSplit[0].split("-");
            return date[2] + "."+ date[1] + "."+ date[0];
        }
        else return null;
    }

    /**
     * Takes the part after "T", drops everything from the first "." (fractional seconds), splits
     * on ":" and keeps hours and minutes, so HH:mm:ss.SSS becomes HH:mm. A string with no "T", or
     * a time with no ":", throws ArrayIndexOutOfBoundsException.
     */
    public String getRegHour() {
        if (regDateTime!=null){
            dateSplit = regDateTime.split("T");
            String time[] = dateSplit[1].split("\\.")[0].split(":");
            return time[0] + ":"+ time[1] ;
        }
        else return null;
    }

    /**
     * Besides Gson, this is the only writer of regDateTime. Both getRegDate and getRegHour parse
     * the value it stores.
     */
    public void setRegDateTime(String regDateTime) {
        this.regDateTime = regDateTime;
    }

    public Long getRegPostID() {
        return regPostID;
    }

    public void setRegPostID(Long regPostID) {
        this.regPostID = regPostID;
    }

    public AssignmentAppointPost getPost() {
        return post;
    }

    public void setPost(AssignmentAppointPost post) {
        this.post = post;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public Object getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Object deleteDate) {
        this.deleteDate = deleteDate;
    }



}
