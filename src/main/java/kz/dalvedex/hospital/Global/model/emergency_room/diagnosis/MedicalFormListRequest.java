/*
 * Builds the body of a paged form-list query. The caller sets the record type, a list of extra
 * sick IDs, a template scope, a criteria flag and the page values, and Gson writes each under its
 * annotated key. Every field is a boxed type, so anything left unset stays null.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.diagnosis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MedicalFormListRequest {
    @Expose
    @SerializedName("MedicalRecordTypeID")
    private Integer medicalRecordTypeID;

    /**
     * The explicit null matches the default. With Gson's default settings null fields are left out
     * of the output, so an unset list sends no Other_SickIDs key rather than an empty array. The
     * setter keeps the caller's list reference, so later changes to that list appear in the
     * request.
     */
    @Expose
    @SerializedName("Other_SickIDs")
    private List<Integer> otherSickIDs = null;

    @Expose
    @SerializedName("TemplateScope")
    private String templateScope;
    @Expose
    @SerializedName("OtherCriteria")
    private Boolean otherCriteria;
    /**
     * Page and PageSize get no default or range check here; whatever the caller sets, including
     * null, zero or negative values, is sent as is.
     */
    @Expose
    @SerializedName("Page")
    private Integer page;
    @Expose
    @SerializedName("PageSize")
    private Integer pageSize;

    public Integer getMedicalRecordTypeID() {
        return medicalRecordTypeID;
    }

    public void setMedicalRecordTypeID(Integer medicalRecordTypeID) {
        this.medicalRecordTypeID = medicalRecordTypeID;
    }

    public List<Integer> getOtherSickIDs() {
        return otherSickIDs;
    }

    public void setOtherSickIDs(List<Integer> otherSickIDs) {
        this.otherSickIDs = otherSickIDs;
    }

    public String getTemplateScope() {
        return templateScope;
    }

    public void setTemplateScope(String templateScope) {
        this.templateScope = templateScope;
    }

    public Boolean getOtherCriteria() {
        return otherCriteria;
    }

    public void setOtherCriteria(Boolean otherCriteria) {
        this.otherCriteria = otherCriteria;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
