/*
 * Gson model for one room entry. Each field is filled from the JSON key named in its
 * SerializedName, and @Expose has effect only when the Gson instance excludes unexposed fields.
 */
package kz.dalvedex.hospital.Global.model.nurse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientRoomData {

    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureID;
    @SerializedName("MedicalPostID")
    @Expose
    private Integer medicalPostID;
    @SerializedName("ID")
    @Expose
    private Long iD;
    @SerializedName("StrID")
    @Expose
    private String strID;
    /**
     * Bound to the NameRU key rather than Name, so getName returns only the value the server sends
     * under NameRU.
     */
    @SerializedName("NameRU")
    @Expose
    private String name;
    /**
     * Typed Object, so Gson stores whatever JSON type arrives: a String, a Double for a number, or
     * a map or list. Callers must check the runtime type before casting.
     */
    @SerializedName("PublicCode")
    @Expose
    private Object publicCode;

    public Long getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(Long funcStructureID) {
        this.funcStructureID = funcStructureID;
    }

    public Integer getMedicalPostID() {
        return medicalPostID;
    }

    public void setMedicalPostID(Integer medicalPostID) {
        this.medicalPostID = medicalPostID;
    }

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

    public Object getPublicCode() {
        return publicCode;
    }

    public void setPublicCode(Object publicCode) {
        this.publicCode = publicCode;
    }

}
