/*
 * Holds four values that Gson binds by the exact keys ID, StrID, Name and PublicCode, each exposed
 * through a plain getter and setter with no checks.
 */
package kz.dalvedex.hospital.Global.model.inspection;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HPostsData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    /**
     * A string-typed identifier kept next to the integer ID; nothing in the class relates the two,
     * so either can be set or left null on its own.
     */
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
