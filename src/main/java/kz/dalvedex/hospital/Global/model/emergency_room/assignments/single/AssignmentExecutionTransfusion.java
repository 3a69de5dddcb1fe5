/*
 * Describes one performed transfusion: the execution record and transfusion assignment it belongs
 * to, the method used, the transfused amount, and product details such as the label number,
 * manufacturer and dates. Gson maps each field to the JSON key in @SerializedName through the
 * implicit no-argument constructor. The nested AssignmentTransfusion and TransfusionMethod objects
 * are present only when the JSON carries them.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentExecutionTransfusion {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentRecID")
    @Expose
    private Integer medAssignmentRecID;
    @SerializedName("MedAssignmentTransfusionID")
    @Expose
    private Integer medAssignmentTransfusionID;
    /**
     * Optional nested object, kept apart from medAssignmentTransfusionID; setting one does not
     * update the other.
     */
    @SerializedName("AssignmentTransfusion")
    @Expose
    private AssignmentTransfusion assignmentTransfusion;
    @SerializedName("TransfusionMethodID")
    @Expose
    private Integer transfusionMethodID;
    /**
     * Optional nested method object, stored independently of transfusionMethodID, so calling the
     * setter for one leaves the other as it was.
     */
    @SerializedName("TransfusionMethod")
    @Expose
    private TransfusionMethod transfusionMethod;
    /**
     * An Integer, unlike the Double counts in the sibling classes. Gson accepts 250 or 250.0 here
     * but rejects 250.5 with a JsonSyntaxException, which fails the whole parse.
     */
    @SerializedName("Transfused")
    @Expose
    private Integer transfused;
    /**
     * Like ManufactureDate, this is a plain string taken from JSON unchanged. This class neither
     * parses nor checks its format, so ordering or expiry checks must be done by the caller.
     */
    @SerializedName("ShelfLifeDate")
    @Expose
    private String shelfLifeDate;
    @SerializedName("LabelNumber")
    @Expose
    private String labelNumber;
    @SerializedName("Manufacturer")
    @Expose
    private String manufacturer;
    @SerializedName("ManufactureDate")
    @Expose
    private String manufactureDate;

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

    public Integer getMedAssignmentTransfusionID() {
        return medAssignmentTransfusionID;
    }

    public void setMedAssignmentTransfusionID(Integer medAssignmentTransfusionID) {
        this.medAssignmentTransfusionID = medAssignmentTransfusionID;
    }

    public AssignmentTransfusion getAssignmentTransfusion() {
        return assignmentTransfusion;
    }

    public void setAssignmentTransfusion(AssignmentTransfusion assignmentTransfusion) {
        this.assignmentTransfusion = assignmentTransfusion;
    }

    public Integer getTransfusionMethodID() {
        return transfusionMethodID;
    }

    public void setTransfusionMethodID(Integer transfusionMethodID) {
        this.transfusionMethodID = transfusionMethodID;
    }

    public TransfusionMethod getTransfusionMethod() {
        return transfusionMethod;
    }

    public void setTransfusionMethod(TransfusionMethod transfusionMethod) {
        this.transfusionMethod = transfusionMethod;
    }

    public Integer getTransfused() {
        return transfused;
    }

    public void setTransfused(Integer transfused) {
        this.transfused = transfused;
    }

    public String getShelfLifeDate() {
        return shelfLifeDate;
    }

    public void setShelfLifeDate(String shelfLifeDate) {
        this.shelfLifeDate = shelfLifeDate;
    }

    public String getLabelNumber() {
        return labelNumber;
    }

    public void setLabelNumber(String labelNumber) {
        this.labelNumber = labelNumber;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getManufactureDate() {
        return manufactureDate;
    }

    public void setManufactureDate(String manufactureDate) {
        this.manufactureDate = manufactureDate;
    }

}
