/*
 * Gson maps a conference room's capitalised JSON keys onto nullable, mutable fields, so missing
 * keys stay null.
 */
package kz.dalvedex.hospital.Global.model.messenger.conference

import com.google.gson.annotations.SerializedName

data class Room (

	@SerializedName("CreateDate") var createDate : String? = null,
	@SerializedName("DeleteDate") var deleteDate : Any? = null,
	@SerializedName("ID") var id : String? = null,
	@SerializedName("Members") var members : List<Member>? = null,
	@SerializedName("Name") var name : String? = null,
	@SerializedName("StrID") var strID : String? = null
)
