/*
 * Describes how often an assignment runs: a day period with its period type, a list of hour
 * strings and a list of ExecuteDay entries.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriodicitySettingInfo {

    @SerializedName("ExecuteDayPeriod")
    @Expose
    private Integer executeDayPeriod;
    @SerializedName("ExecutePeriodType")
    @Expose
    private String executePeriodType;
    /**
     * The explicit null is the same as the default. A missing "ExecuteHours" key leaves this null
     * rather than an empty list, so check for null before iterating; the same holds for
     * executeDays.
     */
    @SerializedName("ExecuteHours")
    @Expose
    private List<String> executeHours = null;
    @SerializedName("ExecuteDays")
    @Expose
    private List<ExecuteDay> executeDays = null;

    /**
     * Boxed Integer, so it is null when "ExecuteDayPeriod" is absent.
     */
    public Integer getExecuteDayPeriod() {
        return executeDayPeriod;
    }

    public void setExecuteDayPeriod(Integer executeDayPeriod) {
        this.executeDayPeriod = executeDayPeriod;
    }

    public String getExecutePeriodType() {
        return executePeriodType;
    }

    public void setExecutePeriodType(String executePeriodType) {
        this.executePeriodType = executePeriodType;
    }

    public List<String> getExecuteHours() {
        return executeHours;
    }

    public void setExecuteHours(List<String> executeHours) {
        this.executeHours = executeHours;
    }

    public List<ExecuteDay> getExecuteDays() {
        return executeDays;
    }

    public void setExecuteDays(List<ExecuteDay> executeDays) {
        this.executeDays = executeDays;
    }

}
