/*
 * Represents one message read from JSON with Gson: its author account, content, type and room,
 * with the create and delete timestamps kept as raw strings. The three getters each parse
 * createDate with the pattern yyyy-MM-dd'T'HH:mm:ss in the default locale and zone, then reformat
 * it: HH:mm for the time, yyyy-MM-dd for the date, and dd.MM.yyyy for the dotted date. Each call
 * builds fresh SimpleDateFormat instances, and each returns an empty string when parsing fails.
 */
package kz.dalvedex.hospital.webrtc.model.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kz.dalvedex.hospital.webrtc.model.account.AccountListItemModel

class MessageListItemModel {
    @Expose
    @SerializedName("account")
    var account: AccountListItemModel? = null

    @Expose
    @SerializedName("accountId")
    var accountId: Int? = null

    @Expose
    @SerializedName("content")
    var content: String? = null

    @Expose
    @SerializedName("contentType")
    var contentType: Int? = null

    @Expose
    @SerializedName("createDate")
    var createDate: String? = null

    @Expose
    @SerializedName("deleteDate")
    var deleteDate: String? = null

    @Expose
    @SerializedName("id")
    var id: Int? = null

    @Expose
    @SerializedName("roomId")
    var roomId: Int? = null

    /**
     * Returns hours and minutes on a 24-hour clock; DateFormat.parse(String) reads only a leading
     * match, so any text after the seconds is ignored.
     */
    fun getTime(): String{
        var formatedDate:String = ""
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val timeFormat: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        var date: Date? = null

        try {
            // A value that does not match the pattern prints a stack trace and ends the method
            // with the empty string.
            date = dateFormat.parse(this.createDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            return formatedDate
        }

        // Any formatting error is swallowed here, so the result stays the empty string.
        try {

            formatedDate = timeFormat.format(date)

        } catch (e: Exception) {

        }

        return formatedDate
    }

    /**
     * Uses the same parse as getTime but keeps only the calendar day, in year-month-day order.
     */
    fun getDate(): String{
        var formatedDate:String = ""
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val formatDate: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        var date: Date? = null

        try {
            date = dateFormat.parse(this.createDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            return formatedDate
        }

        try {

            formatedDate = formatDate.format(date)

        } catch (e: Exception) {

        }

        return formatedDate
    }

    /**
     * Uses the same parse again and renders the day first, with dots between day, month and year.
     */
    fun getFDate(): String{
        var formatedDate:String = ""
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        val formatDate: SimpleDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        var date: Date? = null

        try {
            date = dateFormat.parse(this.createDate)
        } catch (e: ParseException) {
            e.printStackTrace()
            return formatedDate
        }

        try {

            formatedDate = formatDate.format(date)

        } catch (e: Exception) {

        }

        return formatedDate
    }
}
