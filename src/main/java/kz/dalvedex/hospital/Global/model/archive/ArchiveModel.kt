/*
 * Holds one archive response: the "Data" list of items and the "Total" count, both null when
 * absent.
 */
package kz.dalvedex.hospital.Global.model.archive

import com.google.gson.annotations.SerializedName

data class ArchiveModel(

    @SerializedName("Data") var data: MutableList<ArchiveItemModel>? = null,
    @SerializedName("Total") var total: Int? = null

)
