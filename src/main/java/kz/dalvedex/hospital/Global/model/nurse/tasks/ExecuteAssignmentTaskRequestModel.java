/*
 * Holds the two fields Gson writes as the request body: the id under ID and the date text under
 * ExecuteDate.
 */
package kz.dalvedex.hospital.Global.model.nurse.tasks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of api_new/AssignmentTask/ExecuteAssignmentTask: the task ID and when it was done
 * ("yyyy-MM-ddTHH:mm").
 */
public class ExecuteAssignmentTaskRequestModel {

    @SerializedName("ID")
    @Expose
    private Integer id;
    /**
     * The date is sent as the string given, and nothing here checks it against the expected
     * pattern.
     */
    @SerializedName("ExecuteDate")
    @Expose
    private String executeDate;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getExecuteDate() {
        return executeDate;
    }

    public void setExecuteDate(String executeDate) {
        this.executeDate = executeDate;
    }

}
