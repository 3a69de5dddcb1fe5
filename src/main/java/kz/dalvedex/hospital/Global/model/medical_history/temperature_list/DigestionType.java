/*
 * Holds one digestion-type lookup entry with a numeric ID, a string ID, a display name and a
 * public code, each mapped by Gson from the key in its @SerializedName. Every field is a reference
 * type, so absent keys stay null, and with no constructor declared, Gson and callers use the
 * default one.
 */
package kz.dalvedex.hospital.Global.model.medical_history.temperature_list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DigestionType {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("StrID")
    @Expose
    private String strID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PublicCode")
    @Expose
    private String publicCode;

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
