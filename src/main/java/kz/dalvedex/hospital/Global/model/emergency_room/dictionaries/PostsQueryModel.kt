/*
 * Carries one optional ExistService flag for Gson, which stays null when the key is absent.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries

import com.google.gson.annotations.SerializedName

data class PostsQueryModel(
        @SerializedName("ExistService")
        var existService: Boolean? = null
)
