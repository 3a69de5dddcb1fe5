/*
 * Holds a list of message items and a total count, which Gson reads from the JSON keys data and
 * total.
 */
package kz.dalvedex.hospital.webrtc.model.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MessageListModel {
    @Expose
    @SerializedName("data")
    var data: List<MessageListItemModel>? = null

    @Expose
    @SerializedName("total")
    var total: Int? = null
}
