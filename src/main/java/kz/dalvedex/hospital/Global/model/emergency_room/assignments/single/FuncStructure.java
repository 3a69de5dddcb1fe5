/*
 * Holds one functional structure entry with ID, StrID, Name and PublicCode; ExecuteMedicalPost
 * nests it under the "FuncStructure" key.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FuncStructure {

    /**
     * Long rather than the Integer used by the sibling lookup classes, matching
     * ExecuteMedicalPost's funcStructureID. Compare the two with equals, because == on boxed Long
     * values compares references.
     */
    @SerializedName("ID")
    @Expose
    private Long iD;
    @SerializedName("StrID")
    @Expose
    private String strID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PublicCode")
    @Expose
    private String publicCode;

    public Long getID() {
        return iD;
    }

    public void setID(Long iD) {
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
