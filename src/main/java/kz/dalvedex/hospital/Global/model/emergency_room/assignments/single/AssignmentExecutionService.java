/*
 * Holds one performed service for an assignment. It records the execution record and assignment
 * service it belongs to, an ID under ServiceMoID, the nested AssignmentService, and any attached
 * files. Gson reads and writes the fields by their @SerializedName keys.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssignmentExecutionService {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedAssignmentRecID")
    @Expose
    private Integer medAssignmentRecID;
    @SerializedName("MedAssignmentServiceID")
    @Expose
    private Integer medAssignmentServiceID;
    @SerializedName("ServiceMoID")
    @Expose
    private Integer serviceMoID;
    @SerializedName("AssignmentService")
    @Expose
    private AssignmentService assignmentService;
    /**
     * Not set by the constructor, so it stays null until setExecutionFiles runs or the JSON
     * supplies the key. Check for null before iterating.
     */
    @SerializedName("ExecutionFiles")
    @Expose
    private List<ExecutionFile> executionFiles = null;

    /**
     * Sets the three IDs and the nested service but leaves serviceMoID and executionFiles null.
     * With no no-argument constructor present, Gson bypasses this one when deserializing, so
     * parsed objects contain only what the JSON provides.
     */
    public AssignmentExecutionService(Integer iD, Integer medAssignmentRecID, Integer medAssignmentServiceID, AssignmentService assignmentService) {
        this.iD = iD;
        this.medAssignmentRecID = medAssignmentRecID;
        this.medAssignmentServiceID = medAssignmentServiceID;
        this.assignmentService = assignmentService;
    }

    public Integer getServiceMoID() {
        return serviceMoID;
    }

    public void setServiceMoID(Integer serviceMoID) {
        this.serviceMoID = serviceMoID;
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

    public Integer getMedAssignmentServiceID() {
        return medAssignmentServiceID;
    }

    public void setMedAssignmentServiceID(Integer medAssignmentServiceID) {
        this.medAssignmentServiceID = medAssignmentServiceID;
    }

    public AssignmentService getAssignmentService() {
        return assignmentService;
    }

    public void setAssignmentService(AssignmentService assignmentService) {
        this.assignmentService = assignmentService;
    }

    public List<ExecutionFile> getExecutionFiles() {
        return executionFiles;
    }

    public void setExecutionFiles(List<ExecutionFile> executionFiles) {
        this.executionFiles = executionFiles;
    }

}
