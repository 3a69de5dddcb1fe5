/*
 * Pairs a day index with a flag for that day; lists of these sit in PeriodicitySettingInfo under
 * "ExecuteDays". Both fields are boxed and can be null, so unboxing getExecuteDayCheck() in a
 * condition throws when the key was absent.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExecuteDay {

    @SerializedName("ExecuteDayIndex")
    @Expose
    private Integer executeDayIndex;
    @SerializedName("ExecuteDayCheck")
    @Expose
    private Boolean executeDayCheck;

    public Integer getExecuteDayIndex() {
        return executeDayIndex;
    }

    public void setExecuteDayIndex(Integer executeDayIndex) {
        this.executeDayIndex = executeDayIndex;
    }

    public Boolean getExecuteDayCheck() {
        return executeDayCheck;
    }

    public void setExecuteDayCheck(Boolean executeDayCheck) {
        this.executeDayCheck = executeDayCheck;
    }

}
