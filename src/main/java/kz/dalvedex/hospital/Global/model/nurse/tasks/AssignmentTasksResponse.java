package kz.dalvedex.hospital.Global.model.nurse.tasks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items in "Data" and the count of all matches in "Total".
 */
public class AssignmentTasksResponse {

    @SerializedName("Data")
    @Expose
    private List<AssignmentTasksData> data;
    @SerializedName("Total")
    @Expose
    private Integer total;

    public List<AssignmentTasksData> getData() {
        return data;
    }

    public void setData(List<AssignmentTasksData> data) {
        this.data = data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
