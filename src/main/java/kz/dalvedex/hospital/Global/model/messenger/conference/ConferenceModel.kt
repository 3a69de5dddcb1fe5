/*
 * Gson model of a conference response, nesting a Room object and holding Token, TurnToken and Url
 * as raw strings.
 */
package kz.dalvedex.hospital.Global.model.messenger.conference

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so keys missing from the JSON leave it null.
 */
data class ConferenceModel(
    @SerializedName("ID")
    var iD: String? = null,
    @SerializedName("Room")
    var room: Room? = null,
    @SerializedName("StrID")
    var strID: String? = null,
    @SerializedName("Token")
    var token: String? = null,
    @SerializedName("TurnToken")
    var turnToken: String? = null,
    @SerializedName("Url")
    var url: String? = null
)
