/*
 * Gson fills the single list from the Data key and ignores the rest of the JSON. No total count is
 * kept.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.patient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items in "Data".
 */
public class EmergencyRoomPatientListResponse {

    /**
     * The list is null, not empty, when Data is missing.
     */
    @SerializedName("Data")
    @Expose
    private List<EmergencyRoomPatientListData> data;

    public List<EmergencyRoomPatientListData> getData() {
        return data;
    }

    public void setData(List<EmergencyRoomPatientListData> data) {
        this.data = data;
    }

}
