/*
 * Holds one family contact as Gson maps it from JSON, each PascalCase key matched to a property by
 * SerializedName; every property is nullable and defaults to null, so a missing key stays null.
 */
package kz.dalvedex.hospital.Global.model.medical_history.contactsfamily

import com.google.gson.annotations.SerializedName

data class ContactsFamilyModel(
    @SerializedName("ExistsMobileApp") var existsMobileApp: Boolean? = null,
    @SerializedName("FullName") var fullName: String? = null,
    @SerializedName("IsSubscriber") var isSubscriber: Boolean? = null,
    @SerializedName("PersonFullName") var personFullName: String? = null,
    @SerializedName("PersonID") var personID: Long? = null,
    @SerializedName("PersonMasterDataID") var personMasterDataID: Int? = null,
    @SerializedName("Phone") var phone: String? = null
)
