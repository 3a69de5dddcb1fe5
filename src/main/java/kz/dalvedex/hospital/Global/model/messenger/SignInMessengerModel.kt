/*
 * Pairs a nullable token and URL, which Gson maps to the keys Token and Url.
 */
package kz.dalvedex.hospital.Global.model.messenger

import com.google.gson.annotations.SerializedName

data class SignInMessengerModel(
    @SerializedName("Token")
    var token: String? = null,
    @SerializedName("Url")
    var url: String? = null
)
