/*
 * Holds one record read by Gson from JSON: its own ID, StrID, Name and PublicCode, plus a
 * FuncStructureID and a nested FuncStructure object parsed as UserFuncStructuresData. The @Expose
 * marks filter fields only under a Gson built with excludeFieldsWithoutExposeAnnotation; the plain
 * GsonConverterFactory.create() in ServiceGenerator ignores them.
 */
package kz.dalvedex.hospital.Global.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserMedicalPostData {

    /**
     * Read independently of the nested FuncStructure; nothing here checks that the two agree or
     * that either is present.
     */
    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureID;
    @SerializedName("FuncStructure")
    @Expose
    private UserFuncStructuresData funcStructure;
    /**
     * Integer here, unlike the Long ID of UserFuncStructuresData, so a JSON value above 2147483647
     * makes Gson's parse fail.
     */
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
     * Typed Object, so Gson keeps whatever JSON shape arrives: a string stays a String, a number
     * becomes a Double, an object becomes a map and null stays null.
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

    public UserFuncStructuresData getFuncStructure() {
        return funcStructure;
    }

    public void setFuncStructure(UserFuncStructuresData funcStructure) {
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

    public Object getPublicCode() {
        return publicCode;
    }

    public void setPublicCode(Object publicCode) {
        this.publicCode = publicCode;
    }

}
