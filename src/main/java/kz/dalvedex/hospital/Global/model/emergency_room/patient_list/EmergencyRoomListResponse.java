/*
 * Wraps the list that Gson reads from the Data key of the response. Any other keys in the JSON are
 * ignored.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.patient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items in "Data".
 */
public class EmergencyRoomListResponse {

    /**
     * The list is null if Data is absent.
     */
    @SerializedName("Data")
    @Expose
    private List<EmergencyRoomModel> data;

    public List<EmergencyRoomModel> getData() {
        return data;
    }

    public void setData(List<EmergencyRoomModel> data) {
        this.data = data;
    }

}
