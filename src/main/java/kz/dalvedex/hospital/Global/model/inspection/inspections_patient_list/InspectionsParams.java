/*
 * Carries the filter and paging values for requesting an assignment list, each serialized by Gson
 * under the JSON key in its @SerializedName. The constructor fills all seven fields at once, and
 * the setters let a caller change one value, such as the page, on an existing instance.
 */
package kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InspectionsParams {

    @SerializedName("BeginDate")
    @Expose
    private String beginDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    /**
     * Its JSON key starts with a lowercase "h", unlike the other keys, and its accessors are
     * spelled getHPostID and setHPostID.
     */
    @SerializedName("hPostID")
    @Expose
    private Integer hPostID;
    @SerializedName("ExecuteType")
    @Expose
    private String executeType;
    @SerializedName("Patient")
    @Expose
    private String patient;
    @SerializedName("Page")
    @Expose
    private Integer page;
    @SerializedName("PageSize")
    @Expose
    private Integer pageSize;

    /**
     * Stores each argument as given, nulls included, with no checks on the date strings or on the
     * page and pageSize values.
     */
    public InspectionsParams(String beginDate, String endDate, Integer hPostID, String executeType, String patient, Integer page, Integer pageSize) {
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.hPostID = hPostID;
        this.executeType = executeType;
        this.patient = patient;
        this.page = page;
        this.pageSize = pageSize;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getHPostID() {
        return hPostID;
    }

    public void setHPostID(Integer hPostID) {
        this.hPostID = hPostID;
    }

    public String getExecuteType() {
        return executeType;
    }

    public void setExecuteType(String executeType) {
        this.executeType = executeType;
    }

    public String getPatient() {
        return patient;
    }

    public void setPatient(String patient) {
        this.patient = patient;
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
