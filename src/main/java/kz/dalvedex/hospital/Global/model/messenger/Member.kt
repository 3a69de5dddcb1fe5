/*
 * Wraps one nullable MasterDataID; ConferenceRequestModel holds a list of these as its members.
 */
package kz.dalvedex.hospital.Global.model.messenger

import com.google.gson.annotations.SerializedName

data class Member(
    @SerializedName("MasterDataID")
    var masterDataID: Int? = null
)
