/*
 * Holds one row of a patient's assignment list as read by Gson, which fills each @Expose field
 * from the JSON key named in its @SerializedName. Most accessors pass the stored value through
 * unchanged. The appointment and birth-date getters instead derive display values by splitting the
 * stored text on "T", then on "-" or ":", so they expect a "yyyy-MM-ddTHH:mm..." layout. Each of
 * these derived getters writes its split result into the shared dateSplit field before using it,
 * so that field reflects only whichever getter ran last.
 */
package kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InspectionsData {

    /**
     * Scratch array with no JSON mapping. Each date getter overwrites it with the stored string
     * split on "T", where index 0 is the date part and index 1 is the time part.
     */
    private String[] dateSplit;
    @SerializedName("AssignmentMoName")
    @Expose
    private String assignmentMoName;
    @SerializedName("AssignmentPostName")
    @Expose
    private String assignmentPostName;
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentParent")
    @Expose
    private String medAssignmentParent;
    @SerializedName("HistoryNumber")
    @Expose
    private String historyNumber;
    @SerializedName("FuncStructureName")
    @Expose
    private String funcStructureName;
    @SerializedName("ServiceName")
    @Expose
    private String serviceName;
    @SerializedName("AppointDateTime")
    @Expose
    private String appointDateTime;
    @SerializedName("ExecuteDateTime")
    @Expose
    private String executeDateTime;
    @SerializedName("PersonFullName")
    @Expose
    private String personFullName;
    @SerializedName("PersonBirthDate")
    @Expose
    private String personBirthDate;
    @SerializedName("PersonSexID")
    @Expose
    private Integer personSexID;
    @SerializedName("IsCito")
    @Expose
    private Boolean isCito;
    @SerializedName("IsClosed")
    @Expose
    private Boolean isClosed;

    /**
     * Название медицинской организации в которую направили для оказания услуги
     */
    public String getAssignmentMoName() {
        return assignmentMoName;
    }

    public void setAssignmentMoName(String assignmentMoName) {
        this.assignmentMoName = assignmentMoName;
    }

    /**
     * Должность или кабинет в который направлен пациент для оказания услуги;
     */
    public String getAssignmentPostName() {
        return assignmentPostName;
    }

    public void setAssignmentPostName(String assignmentPostName) {
        this.assignmentPostName = assignmentPostName;
    }

    /**
     * Уникальный идентификатор назначения
     */
    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    /**
     * Наименование назначение на основании которого создано текущее назначение
     */
    public String getMedAssignmentParent() {
        return medAssignmentParent;
    }

    public void setMedAssignmentParent(String medAssignmentParent) {
        this.medAssignmentParent = medAssignmentParent;
    }

    /**
     * Номер направления
     */
    public String getHistoryNumber() {
        return historyNumber;
    }

    public void setHistoryNumber(String historyNumber) {
        this.historyNumber = historyNumber;
    }

    /**
     * Наименование подразделения в которое направлен пациент для оказания услуги
     */
    public String getFuncStructureName() {
        return funcStructureName;
    }

    public void setFuncStructureName(String funcStructureName) {
        this.funcStructureName = funcStructureName;
    }

    /**
     * Наименование услуги
     */
    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    /**
     * Дата и время оказания услуги запланированное
     */
    public String getAppointDateTime() {
        return appointDateTime;
    }

    /**
     * Rebuilds the date part in day-first order: "yyyy-MM-ddTHH:mm:ss" splits into yyyy, MM and
     * dd, which come back as "dd.MM.yyyy" with their original digits and leading zeros.
     */
    public String getAppointDate() {
        // A null appointDateTime yields null. A non-null value whose date part has fewer than
        // three "-" pieces throws ArrayIndexOutOfBoundsException at value[1] or value[2].
        if (appointDateTime != null){
            dateSplit = appointDateTime.split("T");
            String[] value = dateSplit[0].split("-");
            String year = value[0];
            String month = value[1];
            String day = value[2];

            return day + "." + month + "." + year;
        } else {
            return null;
        }
    }

    /**
     * Returns only hours and minutes from the part after "T": both "HH:mm:ss" and "HH:mm:ss.SSS"
     * give "HH:mm", dropping seconds and fractions.
     */
    public String getAppointHour() {
        // Null gives null. A value without a "T" leaves dateSplit with a single element, so
        // dateSplit[1] throws ArrayIndexOutOfBoundsException.
        if (appointDateTime != null){
            dateSplit = appointDateTime.split("T");
            String[] value = dateSplit[1].split(":");
            String hour = value[0];
            String minute = value[1];

            return hour + ":" + minute;
        } else {
            return null;
        }
    }

    public void setAppointDateTime(String appointDateTime) {
        this.appointDateTime = appointDateTime;
    }

    /**
     * Дата и время выполнения услуги
     */
    public String getExecuteDateTime() {
        return executeDateTime;
    }

    public void setExecuteDateTime(String executeDateTime) {
        this.executeDateTime = executeDateTime;
    }

    /**
     * ФИО пациента
     */
    public String getPersonFullName() {
        return personFullName;
    }

    public void setPersonFullName(String personFullName) {
        this.personFullName = personFullName;
    }

    /**
     * Дата рождения пациент
     */
    public String getPersonBirthDate() {
        // Unlike the plain getters, this returns the birth date reformatted to "dd.MM.yyyy", so
        // the value read back differs in form from what setPersonBirthDate stored. Null stays
        // null.
        if (personBirthDate != null){
            dateSplit = personBirthDate.split("T");
            String[] value = dateSplit[0].split("-");
            String year = value[0];
            String month = value[1];
            String day = value[2];

            return day + "." + month + "." + year;
        } else {
            return null;
        }
    }

    /**
     * Expects the raw "yyyy-MM-ddT..." form, since all four birth-date getters split the stored
     * value on "T" and "-".
     */
    public void setPersonBirthDate(String personBirthDate) {
        this.personBirthDate = personBirthDate;
    }

    /**
     * Год рождения пациент
     */
    public Integer getPersonBirthYear() {
        // Returns 0 rather than null when no birth date is stored. Otherwise Integer.parseInt
        // reads the first "-" piece and throws NumberFormatException if it is not a plain decimal
        // number.
        if (personBirthDate != null) {
            dateSplit = personBirthDate.split("T");
            String[] value = dateSplit[0].split("-");
            String year = value[0];

            return Integer.parseInt(year);
        } else {
            return 0;
        }
    }

    /**
     * Месяц рождения пациент
     */
    public Integer getPersonBirthMonth() {
        // Leading zeros drop during parsing, so a month piece of "05" returns 5. A date part with
        // fewer than two "-" pieces throws ArrayIndexOutOfBoundsException.
        if (personBirthDate != null) {
            dateSplit = personBirthDate.split("T");
            String[] value = dateSplit[0].split("-");
            String month = value[1];

            return Integer.parseInt(month);
        } else {
            return 0;
        }
    }

    /**
     * День рождения пациент
     */
    public Integer getPersonBirthDay() {
        // Uses the same parsing as the month getter but reads the third "-" piece, so "09" gives
        // 9. No birth date gives 0.
        if (personBirthDate != null) {
            dateSplit = personBirthDate.split("T");
            String[] value = dateSplit[0].split("-");
            String day = value[2];

            return Integer.parseInt(day);
        } else {
            return 0;
        }
    }

    /**
     * Пол пациента
     */
    public Integer getPersonSexID() {
        return personSexID;
    }

    public void setPersonSexID(Integer personSexID) {
        this.personSexID = personSexID;
    }

    /**
     * Отметка неотложности
     */
    public Boolean getIsCito() {
        return isCito;
    }

    public void setIsCito(Boolean isCito) {
        this.isCito = isCito;
    }

    public Boolean getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(Boolean isClosed) {
        this.isClosed = isClosed;
    }

}
