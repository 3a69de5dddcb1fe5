/*
 * Gson model tying an Account to a room through a nested Account plus numeric AccountId and
 * RoomId.
 */
package kz.dalvedex.hospital.Global.model.messenger.conference

import com.google.gson.annotations.SerializedName

/**
 * Room is typed Any?, so Gson keeps whatever JSON arrives there without mapping it to a Room
 * class.
 */
data class Member(
    @SerializedName("Account")
    var account: Account? = null,
    @SerializedName("AccountId")
    var accountId: Int? = null,
    @SerializedName("CreateDate")
    var createDate: String? = null,
    @SerializedName("DeleteDate")
    var deleteDate: Any? = null,
    @SerializedName("ID")
    var iD: String? = null,
    @SerializedName("Room")
    var room: Any? = null,
    @SerializedName("RoomId")
    var roomId: Int? = null,
    @SerializedName("StrID")
    var strID: String? = null
)
