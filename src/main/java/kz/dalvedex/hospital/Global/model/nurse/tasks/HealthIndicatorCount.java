/*
 * Holds health indicator counters read from JSON: a total plus filled, waiting and overdue counts,
 * each an Integer bound by @SerializedName to its capitalised key and marked with @Expose for Gson
 * setups that include only exposed fields. The accessors pass values through unchanged and do no
 * arithmetic, so no relation between the total and the other counts is enforced here; an absent
 * key leaves its field null.
 */
package kz.dalvedex.hospital.Global.model.nurse.tasks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthIndicatorCount {

    @SerializedName("AllHealthIndicatorCount")
    @Expose
    private Integer allHealthIndicatorCount;
    @SerializedName("FilledHealthIndicatorCount")
    @Expose
    private Integer filledHealthIndicatorCount;

    public Integer getAllHealthIndicatorCount() {
        return allHealthIndicatorCount;
    }

    public void setAllHealthIndicatorCount(Integer allHealthIndicatorCount) {
        this.allHealthIndicatorCount = allHealthIndicatorCount;
    }

    public Integer getFilledHealthIndicatorCount() {
        return filledHealthIndicatorCount;
    }

    public void setFilledHealthIndicatorCount(Integer filledHealthIndicatorCount) {
        this.filledHealthIndicatorCount = filledHealthIndicatorCount;
    }

    public Integer getWaitingHealthIndicatorCount() {
        return waitingHealthIndicatorCount;
    }

    public void setWaitingHealthIndicatorCount(Integer waitingHealthIndicatorCount) {
        this.waitingHealthIndicatorCount = waitingHealthIndicatorCount;
    }

    public Integer getOverdueHealthIndicatorCount() {
        return overdueHealthIndicatorCount;
    }

    public void setOverdueHealthIndicatorCount(Integer overdueHealthIndicatorCount) {
        this.overdueHealthIndicatorCount = overdueHealthIndicatorCount;
    }

    /**
     * Declared after the accessors; placement does not affect the key mapping Gson applies.
     */
    @SerializedName("WaitingHealthIndicatorCount")
    @Expose
    private Integer waitingHealthIndicatorCount;

    @SerializedName("OverdueHealthIndicatorCount")
    @Expose
    private Integer overdueHealthIndicatorCount;

}
