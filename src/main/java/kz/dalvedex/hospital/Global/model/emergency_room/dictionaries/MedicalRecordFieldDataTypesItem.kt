/*
 * Holds one field data type entry whose properties map to JSON keys through Gson's SerializedName.
 * Every property is nullable and defaults to null, so any key missing from the JSON stays null.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries

import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality compares all seven properties, which is what contains, indexOf and
 * remove in MedicalRecordFieldDataTypes rely on.
 */
data class MedicalRecordFieldDataTypesItem(
        @SerializedName("ID")
        var iD: Int? = null,
        @SerializedName("MedicalRecordTypeID")
        var medicalRecordTypeID: Int? = null,
        @SerializedName("Name")
        var name: String? = null,
        @SerializedName("NameKZ")
        var nameKZ: String? = null,
        @SerializedName("NameRU")
        var nameRU: String? = null,
        @SerializedName("IsRequired")
        var IsRequired: Boolean? = null,
        @SerializedName("Html")
        var html: String? = null
)
