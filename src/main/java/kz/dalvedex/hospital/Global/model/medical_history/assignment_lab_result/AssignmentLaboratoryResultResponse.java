package kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lab results of a medical history for a CurrentDate: one entry per parameter, and further result
 * dates; the first of them is sent back as CurrentDate to step to the previous results.
 */
public class AssignmentLaboratoryResultResponse {

    @SerializedName("Parameters")
    @Expose
    private List<Parameter> parameters;
    @SerializedName("ResultDates")
    @Expose
    private List<String> resultDates;

    public List<Parameter> getParameters() {
        return parameters;
    }

    public void setParameters(List<Parameter> parameters) {
        this.parameters = parameters;
    }

    public List<String> getResultDates() {
        return resultDates;
    }

    public void setResultDates(List<String> resultDates) {
        this.resultDates = resultDates;
    }

}
