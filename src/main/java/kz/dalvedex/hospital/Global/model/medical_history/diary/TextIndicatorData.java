package kz.dalvedex.hospital.Global.model.medical_history.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of a text health indicator: the longest text allowed.
 */
public class TextIndicatorData {

    @SerializedName("Length")
    @Expose
    private Integer length;

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

}
