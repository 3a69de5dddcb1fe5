/*
 * Holds one transfusion-method dictionary entry with the same four JSON keys as Transfusion (ID,
 * StrID, Name, PublicCode), mapped by Gson through @SerializedName and exposed through unchecked
 * getters and setters.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransfusionMethod {

    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("StrID")
    private String strID;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("PublicCode")
    private String publicCode;

    /**
     * Gson builds instances through this constructor, so every field starts null and stays null
     * when its key is missing.
     */
    public TransfusionMethod() {
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getStrID() {
        return strID;
    }

    public void setStrID(String strID) {
        this.strID = strID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicCode() {
        return publicCode;
    }

    public void setPublicCode(String publicCode) {
        this.publicCode = publicCode;
    }
}
