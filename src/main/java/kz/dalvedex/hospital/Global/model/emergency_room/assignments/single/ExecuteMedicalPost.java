/*
 * Describes a medical post with ID, StrID, Name and PublicCode, plus a link to a FuncStructure
 * held two ways: the numeric FuncStructureID and the nested FuncStructure object. Nothing here
 * keeps the two in step, so setting one leaves the other unchanged and they can disagree.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExecuteMedicalPost {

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
     * Long, matching the Long ID of FuncStructure, while this class's own ID is an Integer.
     */
    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureID;
    /**
     * Read from a nested JSON object; null when the "FuncStructure" key is absent.
     */
    @SerializedName("FuncStructure")
    @Expose
    private FuncStructure funcStructure;

    public Long getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(Long funcStructureID) {
        this.funcStructureID = funcStructureID;
    }

    public FuncStructure getFuncStructure() {
        return funcStructure;
    }

    public void setFuncStructure(FuncStructure funcStructure) {
        this.funcStructure = funcStructure;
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
