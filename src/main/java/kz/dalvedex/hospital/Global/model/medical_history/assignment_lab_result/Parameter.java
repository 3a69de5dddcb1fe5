/*
 * Groups the result items of one named parameter as Gson reads them from ParameterName and Items.
 */
package kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Parameter {

    @SerializedName("ParameterName")
    @Expose
    private String parameterName;
    /**
     * The list is null, not an empty list, when the JSON has no Items key, so loops over
     * getItems() need a null check.
     */
    @SerializedName("Items")
    @Expose
    private List<LabResultItemData> items;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public List<LabResultItemData> getItems() {
        return items;
    }

    public void setItems(List<LabResultItemData> items) {
        this.items = items;
    }

}
