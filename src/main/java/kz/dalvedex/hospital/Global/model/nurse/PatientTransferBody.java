/*
 * Request body for a patient transfer. The six-argument constructor fills every field at once, and
 * Gson writes each field under its SerializedName key. The setters allow edits before the body is
 * serialized.
 */
package kz.dalvedex.hospital.Global.model.nurse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PatientTransferBody {

    @SerializedName("MedicalHistoryID")
    @Expose
    private Integer medicalHistoryID;
    /**
     * The structure, room and post ids are Strings here while other models hold them as Long, so
     * callers must convert them. Gson then writes them as quoted JSON strings.
     */
    @SerializedName("FuncStructureID")
    @Expose
    private String funcStructureID;
    /**
     * Kept as preformatted text. No date layout is checked or built here, so the caller decides
     * the format the server receives.
     */
    @SerializedName("TransferDate")
    @Expose
    private String transferDate;
    @SerializedName("RoomFStructID")
    @Expose
    private String roomFStructID;
    @SerializedName("BedProfileID")
    @Expose
    private Integer bedProfileID;
    @SerializedName("TreatingPostID")
    @Expose
    private String treatingPostID;

    /**
     * Any argument may be null. With Gson's default settings, null fields are left out of the
     * written JSON rather than sent as null.
     */
    public PatientTransferBody(Integer medicalHistoryID, String funcStructureID, String transferDate, String roomFStructID, Integer bedProfileID, String treatingPostID) {
        this.medicalHistoryID = medicalHistoryID;
        this.funcStructureID = funcStructureID;
        this.transferDate = transferDate;
        this.roomFStructID = roomFStructID;
        this.bedProfileID = bedProfileID;
        this.treatingPostID = treatingPostID;
    }

    public String getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(String funcStructureID) {
        this.funcStructureID = funcStructureID;
    }

    public Integer getMedicalHistoryID() {
        return medicalHistoryID;
    }

    public void setMedicalHistoryID(Integer medicalHistoryID) {
        this.medicalHistoryID = medicalHistoryID;
    }

    public String getTransferDate() {
        return transferDate;
    }

    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    public String getRoomFStructID() {
        return roomFStructID;
    }

    public void setRoomFStructID(String roomFStructID) {
        this.roomFStructID = roomFStructID;
    }

    public Integer getBedProfileID() {
        return bedProfileID;
    }

    public void setBedProfileID(Integer bedProfileID) {
        this.bedProfileID = bedProfileID;
    }

    public String getTreatingPostID() {
        return treatingPostID;
    }

    public void setTreatingPostID(String treatingPostID) {
        this.treatingPostID = treatingPostID;
    }

}
