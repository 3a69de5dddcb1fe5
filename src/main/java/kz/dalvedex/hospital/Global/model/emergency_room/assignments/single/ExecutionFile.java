/*
 * Links a file to a service execution record by holding three Integer IDs: its own ID, the
 * "MedAssignmentExecutionServiceID" it belongs to and the "FileID" of the file. Only IDs are held,
 * so no file content or service details are stored in this object.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ExecutionFile {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentExecutionServiceID")
    @Expose
    private Integer medAssignmentExecutionServiceID;
    @SerializedName("FileID")
    @Expose
    private Integer fileID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getMedAssignmentExecutionServiceID() {
        return medAssignmentExecutionServiceID;
    }

    public void setMedAssignmentExecutionServiceID(Integer medAssignmentExecutionServiceID) {
        this.medAssignmentExecutionServiceID = medAssignmentExecutionServiceID;
    }

    public Integer getFileID() {
        return fileID;
    }

    public void setFileID(Integer fileID) {
        this.fileID = fileID;
    }

}
