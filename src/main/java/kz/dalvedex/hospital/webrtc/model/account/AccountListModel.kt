/*
 * Holds a list of account items and a total count, which Gson reads from the JSON keys data and
 * total.
 */
package kz.dalvedex.hospital.webrtc.model.account

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AccountListModel{
    @Expose
    @SerializedName("data")
    var data: List<AccountListItemModel>? = null

    @Expose
    @SerializedName("total")
    var total: Int? = null
}
