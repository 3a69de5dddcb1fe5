/*
 * Gson request body for fetching one page of assignments for an admission, filtered by type IDs,
 * status and sources. Each field maps to the JSON key given by @SerializedName. Every field is a
 * reference type, so any field left unset stays null, and Gson leaves null fields out of the JSON
 * by default.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AssigmentServiceRequestModel {

    @SerializedName("PatientAdmissionRegisterID")
    @Expose
    private Integer patientAdmissionRegisterID;

    @SerializedName("MedAssignmentTypeID")
    @Expose
    private int[] medAssignmentTypeID;

    @SerializedName("AssignmentStatus")
    @Expose
    private String assignmentStatus;

    @SerializedName("AssignmentSources")
    @Expose
    private List<String> assignmentSources = null;

    @SerializedName("Page")
    @Expose
    private Integer page;

    @SerializedName("PageSize")
    @Expose
    private Integer pageSize;

    public Integer getPatientAdmissionRegisterID() {
        return patientAdmissionRegisterID;
    }

    public void setPatientAdmissionRegisterID(Integer patientAdmissionRegisterID) {
        this.patientAdmissionRegisterID = patientAdmissionRegisterID;
    }

    public List<String> getAssignmentSources() {
        return assignmentSources;
    }

    public void setAssignmentSources(List<String> assignmentSources) {
        this.assignmentSources = assignmentSources;
    }

    public int[] getMedAssignmentTypeID() {
        return medAssignmentTypeID;
    }

    public void setMedAssignmentTypeID(int[] medAssignmentTypeID) {
        this.medAssignmentTypeID = medAssignmentTypeID;
    }

    public String getAssignmentStatus() {
        return assignmentStatus;
    }

    public void setAssignmentStatus(String assignmentStatus) {
        this.assignmentStatus = assignmentStatus;
    }

    public Integer getPage() {
        return page;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public Integer getPageSize() {
        return pageSize;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
