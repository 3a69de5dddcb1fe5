/*
 * Records one execution of an assignment drug. It holds which drug was given and how much, the
 * execution record and assignment drug it belongs to, the asset, the package type, and whether the
 * patient supplied the drug. Gson maps each field to the JSON key in @SerializedName. The nested
 * AssignmentDrug and DictionaryDrugs objects are filled only from JSON or through their setters,
 * never by the constructor.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DictionaryDrugs;

public class AssignmentExecutionDrug {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentRecID")
    @Expose
    private Integer medAssignmentRecID;
    @SerializedName("MedAssignmentDrugID")
    @Expose
    private Integer medAssignmentDrugID;
    @SerializedName("AssignmentDrug")
    @Expose
    private AssignmentDrug assignmentDrug;
    @SerializedName("DrugID")
    @Expose
    private Integer drugID;
    @SerializedName("Drug")
    @Expose
    private DictionaryDrugs drug;
    /**
     * Double, so partial quantities such as 0.5 pass through unchanged; it is null if the key is
     * missing.
     */
    @SerializedName("DrugCount")
    @Expose
    private Double drugCount;
    /**
     * Long, unlike the Integer IDs around it. The accessors are spelled getAssetId and setAssetId,
     * but Gson works on the field, so the JSON key stays AssetID.
     */
    @SerializedName("AssetID")
    @Expose
    private Long assetID;
    @SerializedName("PackageTypeID")
    @Expose
    private Integer packageTypeID;
    @SerializedName("IsPatientOwn")
    @Expose
    private Boolean isPatientOwn;

    /**
     * Parameter order differs from field order because isPatientOwn comes before packageTypeID.
     * For example, new AssignmentExecutionDrug(0, 5, 7, 12, 1.5, null, false, 3) sets the flag to
     * false and the package type to 3. Swapping the last two arguments fails to compile, since
     * they are Boolean and Integer.
     */
    public AssignmentExecutionDrug(Integer iD, Integer medAssignmentRecID, Integer medAssignmentDrugID, Integer drugID, Double drugCount, Long assetID, Boolean isPatientOwn, Integer packageTypeID) {
        this.iD = iD;
        this.medAssignmentRecID = medAssignmentRecID;
        this.medAssignmentDrugID = medAssignmentDrugID;
        this.drugID = drugID;
        this.drugCount = drugCount;
        this.assetID = assetID;
        this.packageTypeID = packageTypeID;
        this.isPatientOwn = isPatientOwn;
    }

    public Boolean getIsPatientOwn() {
        return isPatientOwn;
    }

    public void setIsPatientOwn(Boolean isPatientOwn) {
        this.isPatientOwn = isPatientOwn;
    }

    public Integer getPackageTypeID() {
        return packageTypeID;
    }

    public void setPackageTypeID(Integer packageTypeID) {
        this.packageTypeID = packageTypeID;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getMedAssignmentRecID() {
        return medAssignmentRecID;
    }

    public void setMedAssignmentRecID(Integer medAssignmentRecID) {
        this.medAssignmentRecID = medAssignmentRecID;
    }

    public Integer getMedAssignmentDrugID() {
        return medAssignmentDrugID;
    }

    public void setMedAssignmentDrugID(Integer medAssignmentDrugID) {
        this.medAssignmentDrugID = medAssignmentDrugID;
    }

    public AssignmentDrug getAssignmentDrug() {
        return assignmentDrug;
    }

    public void setAssignmentDrug(AssignmentDrug assignmentDrug) {
        this.assignmentDrug = assignmentDrug;
    }

    public Integer getDrugID() {
        return drugID;
    }

    public void setDrugID(Integer drugID) {
        this.drugID = drugID;
    }

    public DictionaryDrugs getDrug() {
        return drug;
    }

    public void setDrug(DictionaryDrugs drug) {
        this.drug = drug;
    }

    public Double getDrugCount() {
        return drugCount;
    }

    public void setDrugCount(Double drugCount) {
        this.drugCount = drugCount;
    }

    public Long getAssetId() {
        return assetID;
    }

    public void setAssetId(Long assetID) {
        this.assetID = assetID;
    }
}
