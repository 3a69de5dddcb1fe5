/*
 * Gson model for one selectable value of a health indicator. It carries its own id, the id of the
 * indicator it belongs to, and names read from three separate keys.
 */
package kz.dalvedex.hospital.Global.model.nurse.health_indicators;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthIndicatorsValues {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("HealthIndicatorID")
    @Expose
    private Integer healthIndicatorID;
    /**
     * NameRU, NameKZ and Name are independent fields. No getter falls back to another when one is
     * null, so the caller picks the name to show and handles gaps.
     */
    @SerializedName("NameRU")
    @Expose
    private String nameRU;
    @SerializedName("NameKZ")
    @Expose
    private String nameKZ;
    @SerializedName("Name")
    @Expose
    private String name;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getHealthIndicatorID() {
        return healthIndicatorID;
    }

    public void setHealthIndicatorID(Integer healthIndicatorID) {
        this.healthIndicatorID = healthIndicatorID;
    }

    public String getNameRU() {
        return nameRU;
    }

    public void setNameRU(String nameRU) {
        this.nameRU = nameRU;
    }

    public String getNameKZ() {
        return nameKZ;
    }

    public void setNameKZ(String nameKZ) {
        this.nameKZ = nameKZ;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
