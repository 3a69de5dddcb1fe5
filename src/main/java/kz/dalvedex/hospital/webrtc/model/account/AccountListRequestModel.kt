/*
 * Carries a displayName string and take and skip integers that Gson writes under keys of the same
 * names; each stays null unless set.
 */
package kz.dalvedex.hospital.webrtc.model.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AccountListRequestModel {
    @Expose
    @SerializedName("displayName")
    var displayName: String? = null

    @Expose
    @SerializedName("take")
    var take: Int? = null

    @Expose
    @SerializedName("skip")
    var skip: Int? = null
}
