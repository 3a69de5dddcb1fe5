/*
 * Carries a mutable list of Member entries and a token, which Gson writes under the keys Members
 * and Token.
 */
package kz.dalvedex.hospital.Global.model.messenger

import com.google.gson.annotations.SerializedName

data class ConferenceRequestModel(
    @SerializedName("Members")
    var members: MutableList<Member>? = null,
    @SerializedName("Token")
    var token: String? = null
)
