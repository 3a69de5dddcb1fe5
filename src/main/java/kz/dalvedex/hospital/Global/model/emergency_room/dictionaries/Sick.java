/*
 * Holds one diagnosis entry deserialised by Gson, carrying an ICD code, a category character, code
 * and subcode parts and a name. toString joins the ICD code and the name into one display label.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sick {
    @SerializedName("StrID")
    @Expose
    private String strID;
    @SerializedName("ICDCode")
    @Expose
    private String iCDCode;
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Cat")
    @Expose
    private char cat;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Subcode")
    @Expose
    private String subcode;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * Typed as Object, so its runtime type follows the JSON value: a String, a Double for numbers,
     * a map or list, or null.
     */
    @SerializedName("PublicCode")
    @Expose
    private Object publicCode;

    public char getCat() {
        return cat;
    }

    public void setCat(char cat) {
        this.cat = cat;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSubcode() {
        return subcode;
    }

    public void setSubcode(String subcode) {
        this.subcode = subcode;
    }

    public String getICDCode() {
        return iCDCode;
    }

    public void setICDCode(String iCDCode) {
        this.iCDCode = iCDCode;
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

    public Object getPublicCode() {
        return publicCode;
    }

    public void setPublicCode(Object publicCode) {
        this.publicCode = publicCode;
    }

    /**
     * Builds "(" + ICD code + ") " + name, so iCDCode "K1" and name "N" give "(K1) N". A null
     * field appears as the text null.
     */
    @Override
    public String toString() {

        return "" + "(" + iCDCode +") " + name;
    }
}
