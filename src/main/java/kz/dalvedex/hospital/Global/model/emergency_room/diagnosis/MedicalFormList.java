/*
 * Holds one entry of a medical form list read from JSON with Gson, mapping the keys ID, NameRU,
 * NameKZ and Name to four fields. The three name strings are stored independently and no accessor
 * picks between them, so calling code chooses which one to show.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.diagnosis;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicalFormList {
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("NameRU")
    private String nameRU;
    @Expose
    @SerializedName("NameKZ")
    private String nameKZ;
    @Expose
    @SerializedName("Name")
    private String name;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer ID) {
        this.iD = ID;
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
