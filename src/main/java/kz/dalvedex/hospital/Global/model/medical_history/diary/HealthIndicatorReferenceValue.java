/*
 * Holds one named value belonging to a health indicator, mapped by Gson from JSON. It carries its
 * own ID, the HealthIndicatorID it refers to, and names in three variants under NameRU, NameKZ and
 * Name. The accessors only read or write their fields.
 */
package kz.dalvedex.hospital.Global.model.medical_history.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthIndicatorReferenceValue {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * Plain Integer reference; nothing here resolves it to a HealthIndicator or checks that one
     * exists.
     */
    @SerializedName("HealthIndicatorID")
    @Expose
    private Integer healthIndicatorID;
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
