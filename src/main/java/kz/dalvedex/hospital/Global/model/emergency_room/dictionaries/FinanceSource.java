/*
 * Maps one finance source dictionary entry from JSON with Gson. It has the usual ID, StrID, Name
 * and PublicCode fields plus a ParentID, and each accessor reads or writes one field directly.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FinanceSource {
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
     * ParentID is an Integer and is null when the key is missing or explicitly null. Nothing in
     * this class resolves it to another FinanceSource object, so callers needing the parent look
     * it up themselves by ID.
     */
    @Expose
    @SerializedName("ParentID")
    private Integer parentID;

    public Integer getParentID() {
        return parentID;
    }

    public void setParentID(Integer parentID) {
        this.parentID = parentID;
    }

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
