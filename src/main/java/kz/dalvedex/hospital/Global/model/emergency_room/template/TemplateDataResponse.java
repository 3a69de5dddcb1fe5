/*
 * Gson reads the list under Data into TemplateData items and drops any other keys.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items in "Data".
 */
public class TemplateDataResponse {

    /**
     * The list is null when the answer has no Data key.
     */
    @SerializedName("Data")
    @Expose
    private List<TemplateData> data;

    public List<TemplateData> getData() {
        return data;
    }

    public void setData(List<TemplateData> data) {
        this.data = data;
    }

}
