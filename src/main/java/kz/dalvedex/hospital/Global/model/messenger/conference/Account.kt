/*
 * Gson model of one conference account, with PascalCase JSON keys mapped to properties by
 * @SerializedName.
 */
package kz.dalvedex.hospital.Global.model.messenger.conference

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null, so absent keys stay null; dates stay unparsed
 * strings, and the Any? fields keep whatever JSON type Gson reads.
 */
data class Account(
    @SerializedName("AccountName")
    var accountName: String? = null,
    @SerializedName("BirthDate")
    var birthDate: String? = null,
    @SerializedName("CreateDate")
    var createDate: String? = null,
    @SerializedName("DeleteDate")
    var deleteDate: Any? = null,
    @SerializedName("DisplayName")
    var displayName: String? = null,
    @SerializedName("ExpireDate")
    var expireDate: String? = null,
    @SerializedName("ID")
    var iD: String? = null,
    @SerializedName("LastVisitDate")
    var lastVisitDate: String? = null,
    @SerializedName("Password")
    var password: Any? = null,
    @SerializedName("Sex")
    var sex: Int? = null,
    @SerializedName("StrID")
    var strID: String? = null,
    @SerializedName("SystemType")
    var systemType: Int? = null
)
