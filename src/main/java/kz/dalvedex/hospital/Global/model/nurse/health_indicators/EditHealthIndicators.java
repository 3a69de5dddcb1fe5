package kz.dalvedex.hospital.Global.model.nurse.health_indicators;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;

/**
 * Health indicators of a patient for editing; as in MedicalHistoryPatientData, the elements of
 * "HealthIndicators" map to TemperatureListData.
 */
public class EditHealthIndicators {

    @SerializedName("HealthIndicators")
    @Expose
    private List<TemperatureListData> healthIndicators;

    public List<TemperatureListData> getHealthIndicators() {
        return healthIndicators;
    }

    public void setHealthIndicators(List<TemperatureListData> healthIndicators) {
        this.healthIndicators = healthIndicators;
    }

}
