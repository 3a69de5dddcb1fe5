/*
 * Carries a room id with skip and take counts that Gson writes under keys of the same names.
 */
package kz.dalvedex.hospital.webrtc.model.message

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class MessageRequestModel {
    @Expose
    @SerializedName("roomId")
    var roomId: Int? = null

    @Expose
    @SerializedName("skip")
    var skip: Int? = null

    @Expose
    @SerializedName("take")
    var take: Int? = null
}
