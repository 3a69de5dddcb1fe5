/*
 * Carries a medical history ID, a current date string and a FuncStructureID value as a Gson body
 * under the keys in their @SerializedName. No constructor is declared, so every field stays null
 * until its setter runs, and Gson's default output omits null fields.
 */
package kz.dalvedex.hospital.Global.model.medical_history.reanimation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReanimationDayFileRequestModel {

    @SerializedName("MedicalHistoryID")
    @Expose
    private Integer medicalHistoryID;
    @SerializedName("CurrentDate")
    @Expose
    private String currentDate;
    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureID;

    public Integer getMedicalHistoryID() {
        return medicalHistoryID;
    }

    public void setMedicalHistoryID(Integer medicalHistoryID) {
        this.medicalHistoryID = medicalHistoryID;
    }

    public String getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public Long getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(Long funcStructureID) {
        this.funcStructureID = funcStructureID;
    }

}
