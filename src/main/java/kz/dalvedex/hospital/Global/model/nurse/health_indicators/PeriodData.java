/*
 * Gson model describing how often a reading repeats: a period type string plus a list of time
 * strings, neither parsed here.
 */
package kz.dalvedex.hospital.Global.model.nurse.health_indicators;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PeriodData {

    @SerializedName("PeriodType")
    @Expose
    private String periodType;
    /**
     * Null when the key is absent. The getter returns the stored list itself, not a copy.
     */
    @SerializedName("PeriodTimes")
    @Expose
    private List<String> periodTimes = null;

    public String getPeriodType() {
        return periodType;
    }

    public void setPeriodType(String periodType) {
        this.periodType = periodType;
    }

    public List<String> getPeriodTimes() {
        return periodTimes;
    }

    public void setPeriodTimes(List<String> periodTimes) {
        this.periodTimes = periodTimes;
    }

}
