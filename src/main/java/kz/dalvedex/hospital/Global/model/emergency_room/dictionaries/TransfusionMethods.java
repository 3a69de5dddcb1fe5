/*
 * Holds one reference-list entry that Gson deserialises from the keys Name, PublicCode, StrID and
 * ID, exposed through plain getters and setters.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransfusionMethods {
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PublicCode")
    @Expose
    private String publicCode;
    @SerializedName("StrID")
    @Expose
    private String strID;
    /**
     * Boxed Integer, left null when the JSON carries no ID, so unboxing it without a null check
     * would throw NullPointerException.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;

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
