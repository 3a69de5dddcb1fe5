package kz.dalvedex.hospital.Global.model.emergency_room.assignments.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items in "Data" and the count of all matches in "Total".
 */
public class AssignmentsResponse {

    @SerializedName("Data")
    @Expose
    private List<AssignmentsData> data;
    @SerializedName("Total")
    @Expose
    private Integer total;

    public List<AssignmentsData> getData() {
        return data;
    }

    public void setData(List<AssignmentsData> data) {
        this.data = data;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

}
