/*
 * Maps one DiagnosisType dictionary entry from JSON with Gson into ID, StrID, Name and PublicCode.
 * It is a separate class from DiagnosType despite having the same fields, so an instance of one
 * cannot be assigned to a field of the other without copying.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DiagnosisType {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("StrID")
    @Expose
    private String strID;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * PublicCode is kept as text with no format check, so any string the JSON carries is stored.
     */
    @SerializedName("PublicCode")
    @Expose
    private String publicCode;

    public Integer getID() {
        return iD;
    }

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
