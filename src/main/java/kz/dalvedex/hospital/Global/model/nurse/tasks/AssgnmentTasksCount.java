/*
 * Holds four task counters received as JSON, each an Integer field bound to a capitalised key by
 * @SerializedName and marked with @Expose so Gson keeps it when set to include only exposed
 * fields; the accessors simply read and write those fields, and a key missing from the JSON leaves
 * its field null.
 */
package kz.dalvedex.hospital.Global.model.nurse.tasks;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssgnmentTasksCount {

    @SerializedName("WaitingTaskCount")
    @Expose
    private Integer waitingTaskCount;

    public Integer getAllTaskCount() {
        return allTaskCount;
    }

    public void setAllTaskCount(Integer allTaskCount) {
        this.allTaskCount = allTaskCount;
    }

    public Integer getExecutedTaskCount() {
        return executedTaskCount;
    }

    public void setExecutedTaskCount(Integer executedTaskCount) {
        this.executedTaskCount = executedTaskCount;
    }

    /**
     * Declared after the accessors that use them; field position has no effect on Java lookup or
     * on the key mapping Gson applies.
     */
    @SerializedName("AllTaskCount")
    @Expose
    private Integer allTaskCount;
    @SerializedName("ExecutedTaskCount")
    @Expose
    private Integer executedTaskCount;

    public Integer getWaitingTaskCount() {
        return waitingTaskCount;
    }

    public void setWaitingTaskCount(Integer waitingTaskCount) {
        this.waitingTaskCount = waitingTaskCount;
    }

    public Integer getOverdueTaskCount() {
        return overdueTaskCount;
    }

    public void setOverdueTaskCount(Integer overdueTaskCount) {
        this.overdueTaskCount = overdueTaskCount;
    }

    @SerializedName("OverdueTaskCount")
    @Expose
    private Integer overdueTaskCount;

}
