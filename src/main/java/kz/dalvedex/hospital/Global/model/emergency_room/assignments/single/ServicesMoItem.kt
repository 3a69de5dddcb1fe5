/*
 * Describes one service item as Gson maps it from JSON, with its code, name and several numeric
 * IDs that point to other records.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single

import com.google.gson.annotations.SerializedName

/**
 * HPostID and OrgHealthCareID are Long, so JSON numbers beyond the Int range fit only there. Gson
 * fills the nested ServiceType object and the plain ServiceTypeID separately and never checks that
 * they agree.
 */
data class ServicesMoItem(
    @SerializedName("Code")
    var code: String? = null,
    @SerializedName("HPostID")
    var hPostID: Long? = null,
    @SerializedName("ID")
    var iD: Int? = null,
    @SerializedName("LisMaterialTypeID")
    var lisMaterialTypeID: Int? = null,
    @SerializedName("MasterDataID")
    var masterDataID: Int? = null,
    @SerializedName("Name")
    var name: String? = null,
    @SerializedName("OrgHealthCareID")
    var orgHealthCareID: Long? = null,
    @SerializedName("ServiceClassID")
    var serviceClassID: Int? = null,
    @SerializedName("ServiceID")
    var serviceID: Int? = null,
    @SerializedName("ServiceType")
    var serviceType: ServiceType? = null,
    @SerializedName("ServiceTypeID")
    var serviceTypeID: Int? = null
)
