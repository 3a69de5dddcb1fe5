/*
 * Holds one service type as Gson reads it from JSON: an ID, a general name and separate NameKZ and
 * NameRU strings.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single

import com.google.gson.annotations.SerializedName

data class ServiceType(
    @SerializedName("ID")
    var iD: Int? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("NameKZ")
    var nameKZ: String? = null,
    @SerializedName("NameRU")
    var nameRU: String? = null
)
