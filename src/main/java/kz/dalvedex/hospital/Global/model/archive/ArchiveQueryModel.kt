/*
 * Holds the filters and paging values for an archive search, and Gson maps each property to the
 * PascalCase JSON key in its @SerializedName.
 */
package kz.dalvedex.hospital.Global.model.archive

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a caller sets only the filters it needs; a default Gson
 * instance leaves null fields out of the JSON.
 */
data class ArchiveQueryModel(
    @SerializedName("AuthorPostID")      var authorPostID: Int? = null,
    @SerializedName("BeginDate")         var beginDate: String? = null,
    @SerializedName("DocumentNumber")    var documentNumber: String? = null,
    @SerializedName("DocumentType")      var documentType: String? = null,
    @SerializedName("EndDate")           var endDate: String? = null,
    @SerializedName("Page")              var page: Int? = null,
    @SerializedName("PageSize")          var pageSize: Int? = null,
    @SerializedName("Patient")           var patient: String? = null,
    @SerializedName("PersonID")          var personID: Int? = null,
    @SerializedName("Status")            var status: String? = null
)
