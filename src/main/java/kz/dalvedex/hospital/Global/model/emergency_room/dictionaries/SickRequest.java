package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Search body of api_new/Dictionary/Sicks: {"Code": "<ICD code typed so far>"}.
 */
public class SickRequest {
    @SerializedName("Code")
    @Expose
    private String code;

    public SickRequest(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
