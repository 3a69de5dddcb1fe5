/*
 * Gson reads the list under Data into MedicalHistoryPatientData items and ignores every other key.
 */
package kz.dalvedex.hospital.Global.model.medical_history.medical_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items in "Data".
 */
public class MedicalHistoryPatientResponse {

    /**
     * The list is null when the response lacks Data.
     */
    @SerializedName("Data")
    @Expose
    private List<MedicalHistoryPatientData> data;

    public List<MedicalHistoryPatientData> getData() {
        return data;
    }

    public void setData(List<MedicalHistoryPatientData> data) {
        this.data = data;
    }

}
