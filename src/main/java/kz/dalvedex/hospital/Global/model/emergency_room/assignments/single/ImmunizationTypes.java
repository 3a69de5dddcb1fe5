/*
 * Represents one immunization type as a JSON-mapped record with ID, StrID, Name and PublicCode,
 * built in code with either a full or an ID-only constructor. Despite the plural name, each
 * instance holds a single entry.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImmunizationTypes {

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

    /**
     * Arguments come in the order ID, name, strID; publicCode is never set here and stays null.
     */
    public ImmunizationTypes(Integer iD, String name, String strID) {
        this.iD = iD;
        this.name = name;
        this.strID = strID;
    }

    /**
     * Only the ID is set; every text field stays null.
     */
    public ImmunizationTypes(Integer iD) {
        this.iD = iD;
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
