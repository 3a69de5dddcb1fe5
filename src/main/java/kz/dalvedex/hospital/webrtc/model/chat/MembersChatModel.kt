/*
 * Holds a room id, a message text, a numeric message type and an author string, each mapped by
 * Gson to the JSON key of the same name and null when absent.
 */
package kz.dalvedex.hospital.webrtc.model.chat

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MembersChatModel {
    @Expose
    @SerializedName("roomId")
    var roomId: Int? = null

    @Expose
    @SerializedName("message")
    var message: String? = null

    @Expose
    @SerializedName("messageType")
    var messageType: Int? = null

    @Expose
    @SerializedName("author")
    var author: String? = null
}
