/*
 * Maps one DiagnosType dictionary entry from JSON with Gson into ID, StrID, Name and PublicCode.
 * DiagnosisData holds one of these alongside a separate DiagnosTypeID, and nothing here ties this
 * object's ID to that field.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosType {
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

    public Integer getID() {
        return iD;
    }

    /**
     * The parameter is named ID while the field is iD. Only the field name matters to Gson, and
     * the annotation overrides it with "ID" anyway.
     */
    public void setID(Integer ID) {
        this.iD = ID;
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
