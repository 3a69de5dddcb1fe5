/*
 * Gson reads the list under Data into InspectionsData items and ignores other keys.
 */
package kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items in "Data".
 */
public class InspectionsResponse {

    /**
     * The list is null, not empty, when Data is absent.
     */
    @SerializedName("Data")
    @Expose
    private List<InspectionsData> data;

    public List<InspectionsData> getData() {
        return data;
    }

    public void setData(List<InspectionsData> data) {
        this.data = data;
    }

}
