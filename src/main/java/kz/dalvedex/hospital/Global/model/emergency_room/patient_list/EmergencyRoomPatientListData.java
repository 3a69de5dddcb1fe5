/*
 * Carries one emergency-room patient row deserialised by Gson, keeping every date field as the raw
 * ISO-style text it received. The date getters re-split that text on every call to produce
 * day.month.year strings, hour:minute times, or numeric year, month and day parts. getDate and
 * getRecieptDateHour return the receipt text untouched. toString combines the name, the formatted
 * birth date and personIin into one label.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.patient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmergencyRoomPatientListData {

    @SerializedName("HistoryNumber")
    @Expose
    private String historyNumber;
    @SerializedName("CardNumber")
    @Expose
    private Integer cardNumber;
    @SerializedName("PersonIin")
    @Expose
    private String personIin;
    @SerializedName("DoctorPostID")
    @Expose
    private Long doctorPostID;
    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureID;

    @SerializedName("PreliminaryDiagnosis")
    @Expose
    private String preliminaryDiagnosis;
    @SerializedName("SendDiagnosis")
    @Expose
    private String sendDiagnosis;
    @SerializedName("PersonFio")
    @Expose
    private String personFio;
    @SerializedName("PersonBirthDate")
    @Expose
    private String personBirthDate;
    @SerializedName("TreatmentDate")
    @Expose
    private String treatmentDate;
    @SerializedName("PersonSex")
    @Expose
    private String personSex;
    @SerializedName("ReasonRefusalOfHospitalization")
    @Expose
    private String reasonRefusalOfHospitalization;
    @SerializedName("ReceiptDate")
    @Expose
    private String receiptDate;
    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientAdmissionRegisterID;
    /**
     * Scratch array shared by every date getter and overwritten on each call, so no getter depends
     * on a value it holds between calls.
     */
    private String[] dateSplit;

    public Long getDoctorPostID() {
        return doctorPostID;
    }

    public void setDoctorPostID(Long doctorPostID) {
        this.doctorPostID = doctorPostID;
    }

    public String getPersonSex() {
        return personSex;
    }

    public void setPersonSex(String personSex) {
        this.personSex = personSex;
    }

    public String getPersonIin() {
        return personIin;
    }

    public void setPersonIin(String personIin) {
        this.personIin = personIin;
    }

    public String getHistoryNumber() {
        return historyNumber;
    }

    public void setHistoryNumber(String historyNumber) {
        this.historyNumber = historyNumber;
    }

    /**
     * Same conversion as the birth date: "YYYY-MM-DDThh:mm:ss" gives "DD.MM.YYYY". A null
     * treatmentDate yields null, and a date part with fewer than three '-' pieces throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getTreatmentDate() {
        if (treatmentDate != null) {
            dateSplit = treatmentDate.split("T");
            String[] dateTMP = dateSplit[0].split("-");
            return dateTMP[2] + '.' + dateTMP[1] + '.' + dateTMP[0];
        }
        return null;
    }

    public void setTreatmentDate(String treatmentDate) {
        this.treatmentDate = treatmentDate;
    }

    /**
     * Returns everything after the first 'T' unchanged, so seconds and any fraction stay in, as in
     * "hh:mm:ss". Text with no 'T' throws ArrayIndexOutOfBoundsException.
     */
    public String getTreatmentHour() {
        if (treatmentDate != null) {
            dateSplit = treatmentDate.split("T");
            return dateSplit[1];
        }
        return null;
    }
    public String getReasonRefusalOfHospitalization() {
        return reasonRefusalOfHospitalization;
    }

    public void setReasonRefusalOfHospitalization(String reasonRefusalOfHospitalization) {
        this.reasonRefusalOfHospitalization = reasonRefusalOfHospitalization;
    }

    public String getPreliminaryDiagnosis() {
        return preliminaryDiagnosis;
    }

    public void setPreliminaryDiagnosis(String preliminaryDiagnosis) {
        this.preliminaryDiagnosis = preliminaryDiagnosis;
    }

    public Integer getPatientAdmissionRegisterID() {
        return patientAdmissionRegisterID;
    }

    public void setPatientAdmissionRegisterID(Integer patientAdmissionRegisterID) {
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
    }

    public String getPersonFio() {
        return personFio;
    }

    public void setPersonFio(String personFio) {
        this.personFio = personFio;
    }

    public String getPersonBirthDate() {
        if (personBirthDate != null) {
            dateSplit = personBirthDate.split("T");
            String[] dateTMP = dateSplit[0].split("-");
            return dateTMP[2] + '.' + dateTMP[1] + '.' + dateTMP[0];
        }
        return null;
    }

    /**
     * Parses the first '-' piece with Integer.parseInt, so leading zeros are harmless. Returns 0
     * instead of null when the birth date is missing, and non-digit text throws
     * NumberFormatException.
     */
    public Integer getPersonBirthYear() {
        if (personBirthDate != null) {
            dateSplit = personBirthDate.split("T");
            String[] dateTMP = dateSplit[0].split("-");
            int year = Integer.parseInt(dateTMP[0]);
            return year;
        } else return 0;
    }

    /**
     * Month part as a number, so "YYYY-03-DD" gives 3. Returns 0 when the birth date is null.
     */
    public Integer getPersonBirthMonth() {
        if (personBirthDate != null) {
            dateSplit = personBirthDate.split("T");
            String[] dateTMP = dateSplit[0].split("-");
            int month = Integer.parseInt(dateTMP[1]);
            return month;
        } else return 0;
    }

    /**
     * Day part as a number, parsed from the third '-' piece. Returns 0 when the birth date is
     * null.
     */
    public Integer getPersonBirthDay() {
        if (personBirthDate != null) {
            dateSplit = personBirthDate.split("T");
            String[] dateTMP = dateSplit[0].split("-");
            int day = Integer.parseInt(dateTMP[2]);
            return day;
        } else return 0;
    }

    public void setPersonBirthDate(String personBirthDate) {
        this.personBirthDate = personBirthDate;
    }

    public String getSendDiagnosis() {
        return sendDiagnosis;
    }

    public void setSendDiagnosis(String sendDiagnosis) {
        this.sendDiagnosis = sendDiagnosis;
    }

    public Integer getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(Integer cardNumber) {
        this.cardNumber = cardNumber;
    }

    /**
     * Returns receiptDate exactly as received, without the reformatting done by getReceiptDate.
     */
    public String getDate() {
        return receiptDate;
    }

    /**
     * Expects a non-null receiptDate that contains 'T'. "YYYY-MM-DDThh:mm:ss" becomes
     * "DD.MM.YYYY".
     */
    public String getReceiptDate() {
        dateSplit = receiptDate.split("T");
        String[] dateTMP = dateSplit[0].split("-");
        return dateTMP[2] + '.' + dateTMP[1] + '.' + dateTMP[0];
    }

    public void setReceiptDate(String receiptDate) {
        this.receiptDate = receiptDate;
    }

    /**
     * Splits the time part at ':' and keeps the first two pieces, so "hh:mm:ss" gives "hh:mm". It
     * also expects a non-null receiptDate.
     */
    public String getReceiptHour() {
        dateSplit = receiptDate.split("T");
        String[] timeTMP = dateSplit[1].split(":");
        return timeTMP[0] + ':' + timeTMP[1];
    }

    /**
     * Returns the same raw receiptDate text as getDate.
     */
    public String getRecieptDateHour() {
        return receiptDate;
    }

    /**
     * Joins personFio, the DD.MM.YYYY birth date and personIin with commas. A null birth date or
     * other null field shows as the text null.
     */
    @Override
    public String toString() {
        return getPersonFio() + ", " + getPersonBirthDate() + ", " + getPersonIin();
    }

    public Long getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(Long funcStructureID) {
        this.funcStructureID = funcStructureID;
    }
}
