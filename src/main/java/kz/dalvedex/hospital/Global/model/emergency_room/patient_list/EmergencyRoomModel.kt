/*
 * Holds one emergency-room patient record that Gson fills from JSON whose keys are given by each
 * SerializedName, with every field nullable and defaulting to null. The helper methods turn the
 * receipt and birth date strings into display text or numbers. They split a "yyyy-MM-ddTHH:mm:ss"
 * shaped string on "T", then on "-" or ":". They all write the same dateSplit field, but each sets
 * it before reading, so the call order does not matter.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.patient_list

import com.google.gson.annotations.SerializedName

data class EmergencyRoomModel(

    @SerializedName("CardNumber")
    var cardNumber: Int? = null,

    @SerializedName("DoctorPostFullName")
    var doctorPostFullName: String? = null,

    @SerializedName("DoctorPostID")
    var doctorPostID: Long? = null,

    @SerializedName("EmergencyRoomStatus")
    var emergencyRoomStatus: String? = null,

    @SerializedName("FuncStructureID")
    var funcStructureID: Long? = null,

    @SerializedName("HistoryNumber")
    var historyNumber: String? = null,

    @SerializedName("PatientAdmissionRegisterID")
    var patientAdmissionRegisterID: Int? = null,

    @SerializedName("PersonBirthDate")
    var personBirthDate: String? = null,

    @SerializedName("PersonFullName")
    var personFullName: String? = null,

    @SerializedName("PersonIin")
    var personIin: String? = null,

    @SerializedName("PersonSexID")
    var personSexID: Int? = null,

    @SerializedName("PreliminaryDiagnosis")
    var preliminaryDiagnosis: String? = null,

    @SerializedName("ReceiptDate")
    var receiptDate: String? = null,

    @SerializedName("RefusalReason")
    var refusalReason: String? = null,

    @SerializedName("SendDiagnosis")
    var sendDiagnosis: String? = null,

    @SerializedName("TreatmentDate")
    var treatmentDate: String? = null
) {
    /**
     * Read-only alias of receiptDate, including its null.
     */
    val date: String?
        get() = receiptDate
    /**
     * Scratch array holding the last string split on "T". Being declared in the body, it is left
     * out of the data class equals, hashCode, toString and copy.
     */
    private var dateSplit: Array<String>? = null

    /**
     * For "2021-03-05T14:07:00" this returns "05.03.2021". A null receiptDate throws through !!,
     * and a date part with fewer than three dash pieces throws an index error.
     */
    fun getRecieptDateHour(): String {
        dateSplit = receiptDate!!.split("T").toTypedArray()
        val dateOnly: Array<String> = dateSplit!!.get(0).split("-").toTypedArray()
        return (dateOnly[2] +
                ".")+(dateOnly[1] +
                ".")+(dateOnly[0])
    }

    /**
     * Uses the part after "T" and drops the seconds, so "2021-03-05T14:07:00" gives "14:07". A
     * value with no "T" fails at index 1.
     */
    fun getReceiptHour(): String {
        dateSplit = receiptDate!!.split("T").toTypedArray()
        val hourMinuteSecond: Array<String> = dateSplit!!.get(1).split(":").toTypedArray()
        return (hourMinuteSecond[0] +
                ":")+(hourMinuteSecond[1])
    }

    /**
     * Same day.month.year layout as the receipt date. A null personBirthDate gives "".
     */
    fun getBirthDate(): String {
        if (personBirthDate == null) return ""
        dateSplit = personBirthDate!!.split("T").toTypedArray()
        val dateOnly: Array<String> = dateSplit!!.get(0).split("-").toTypedArray()
        return (dateOnly[2] +
                ".")+(dateOnly[1] +
                ".")+(dateOnly[0])
    }

    /**
     * Returns 0 rather than null when personBirthDate is null. For "1990-07-15T00:00:00" it
     * returns 1990, and a non-numeric piece throws NumberFormatException.
     */
    fun getPersonBirthYear(): Int? {
        var personBirthYear: Int? = 0
        if (personBirthDate != null) {
            dateSplit = personBirthDate!!.split("T").toTypedArray()
            personBirthYear =
                dateSplit!!.get(0).split("-").toTypedArray().get(0).toInt()
        }
        return personBirthYear
    }

    /**
     * Takes the second dash piece, so "07" becomes 7 because toInt drops the leading zero.
     */
    fun getPersonBirthMonth(): Int? {
        var personBirthMonth: Int? = 0
        if (personBirthDate != null) {
            dateSplit = personBirthDate!!.split("T").toTypedArray()
            personBirthMonth =
                dateSplit!!.get(0).split("-").toTypedArray().get(1).toInt()
        }
        return personBirthMonth
    }

    /**
     * Takes the third dash piece, so "1990-07-15" gives 15.
     */
    fun getPersonBirthDay(): Int? {
        var personBirthDay: Int? = 0
        if (personBirthDate != null) {
            dateSplit = personBirthDate!!.split("T").toTypedArray()
            personBirthDay =
                dateSplit!!.get(0).split("-").toTypedArray().get(2).toInt()
        }
        return personBirthDay
    }

}
