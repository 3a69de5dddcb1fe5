/*
 * Carries the parameters of an asset lookup, written to JSON by Gson under the annotated keys.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetsRequestModel {

    /**
     * Key case is mixed: "drugID" and "medicalPostID" are lowercase while "FuncStructureID" is
     * capitalized. Gson matches keys case-sensitively, so changing any of them changes what the
     * receiver sees. FuncStructureID is held as a String, not a number.
     */
    @SerializedName("drugID")
    @Expose
    private Long drugID;
    @SerializedName("medicalPostID")
    @Expose
    private Long medicalPostID;
    @SerializedName("FuncStructureID")
    @Expose
    private String funcStructureID;

    public Long getDrugID() {
        return drugID;
    }

    public void setDrugID(Long drugID) {
        this.drugID = drugID;
    }

    public Long getMedicalPostID() {
        return medicalPostID;
    }

    public void setMedicalPostID(Long medicalPostID) {
        this.medicalPostID = medicalPostID;
    }

    public String getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(String funcStructureID) {
        this.funcStructureID = funcStructureID;
    }

}
