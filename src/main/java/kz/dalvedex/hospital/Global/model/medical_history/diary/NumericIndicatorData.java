package kz.dalvedex.hospital.Global.model.medical_history.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Settings of a numeric health indicator. Max is a Number so it prints as the server wrote it
 * ("300", "42.5").
 */
public class NumericIndicatorData {

    @SerializedName("Decimals")
    @Expose
    private Integer decimals;
    @SerializedName("Max")
    @Expose
    private Number max;

    public Integer getDecimals() {
        return decimals;
    }

    public void setDecimals(Integer decimals) {
        this.decimals = decimals;
    }

    public Number getMax() {
        return max;
    }

    public void setMax(Number max) {
        this.max = max;
    }

}
