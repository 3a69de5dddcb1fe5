/*
 * Holds one ICE candidate that Gson maps to and from JSON under the same key names.
 */
package kz.dalvedex.hospital.webrtc.model.myIceCandidate

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class IceCandidateModel {
    @SerializedName("candidate")
    @Expose
    var candidate: String? = null

    @SerializedName("sdpMid")
    @Expose
    var sdpMid: String? = null

    /**
     * Nullable Int, so a missing key stays null instead of becoming 0.
     */
    @SerializedName("sdpMLineIndex")
    @Expose
    var sdpMLineIndex: Int? = null
}
