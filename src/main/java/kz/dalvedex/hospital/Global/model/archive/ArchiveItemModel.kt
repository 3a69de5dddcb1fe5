/*
 * Holds one archive document record mapped by Gson, with dates kept as the server's strings.
 * getBeginTime and getEndTime turn a "yyyy-MM-dd'T'HH:mm:ss" timestamp into "dd.MM.yyyy" for
 * display. Each returns an empty string when the date is null or cannot be parsed.
 */
package kz.dalvedex.hospital.Global.model.archive

import com.google.gson.annotations.SerializedName
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class ArchiveItemModel(

 @SerializedName("BeginDate") var beginDate: String? = null,
 @SerializedName("DocumentID") var documentID: Int? = null,
 @SerializedName("DocumentNumber") var documentNumber: String? = null,
 @SerializedName("DocumentType") var documentType: String? = null,
 @SerializedName("DocumentTypeName") var documentTypeName: String? = null,
 @SerializedName("EndDate") var endDate: String? = null,
 @SerializedName("ID") var iD: Long? = null,
 @SerializedName("PersonFullName") var personFullName: String? = null,
 @SerializedName("Status") var status: String? = null

){

   /**
    * The formatters are created on every call, so no instance of the non-thread-safe
    * SimpleDateFormat is shared between callers.
    */
   fun getBeginTime():String{
      val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
      val output = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
      val d: Date?
      var f = ""
      try {
         // A null beginDate returns "" at once through the elvis return. Text that does not start
         // with the input pattern throws ParseException, which leaves f as "". Any trailing text
         // after the seconds, such as fractions, is ignored by parse.
         d = input.parse(beginDate ?: return f)
         try {
            f = output.format(d)
         } catch (e: Exception) {
         }
      } catch (e: ParseException) {
         e.printStackTrace()
      }
      return f
   }

   /**
    * This works like getBeginTime, but reads endDate.
    */
   fun getEndTime():String{
      val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
      val output = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
      val d: Date?
      var f = ""
      try {
         d = input.parse(endDate ?: return f)
         try {
            f = output.format(d)
         } catch (e: Exception) {
         }
      } catch (e: ParseException) {
         e.printStackTrace()
      }
      return f
   }

}
