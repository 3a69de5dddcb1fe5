/*
 * A Gson model for one service within a medical assignment: its id, parent assignment id, a
 * service reference and two Boolean flags. The constructors fill different subsets: an empty one,
 * one with only the parent id, full and nearly full forms, and one with only the service id and
 * flags that leaves ID and MedAssignmentID null.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssignmentService {
    @Expose
    @SerializedName("ID")
    private Integer iD;
    @Expose
    @SerializedName("MedAssignmentID")
    private Integer medAssignmentID;
    /**
     * The JSON keys are ServiceMoID and ServiceMo while the Java names are serviceID and service,
     * so JSON read or written through this class uses the ServiceMo keys.
     */
    @Expose
    @SerializedName("ServiceMoID")
    private Integer serviceID;
    @Expose
    @SerializedName("ServiceMo")
    private Services service;
    /**
     * Boxed flags that are null when the key is absent; isResultExpected is also null after the
     * five-argument constructor, which does not set it.
     */
    @Expose
    @SerializedName("IsResultExpected")
    private Boolean isResultExpected;
    @Expose
    @SerializedName("IsMain")
    private Boolean isMain;

    public AssignmentService() {
    }

    public AssignmentService(Integer MedAssignmentID) {
        this.medAssignmentID = MedAssignmentID;
    }

    public AssignmentService(Integer ID, Integer MedAssignmentID, Integer ServiceID,
                             Services Service, Boolean IsResultExpected, Boolean IsMain) {
        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.serviceID = ServiceID;
        this.service = Service;
        this.isResultExpected = IsResultExpected;
        this.isMain = IsMain;
    }

    public AssignmentService(Integer ID, Integer MedAssignmentID, Integer ServiceID,
                             Services Service, Boolean isMain) {
        this.iD = ID;
        this.medAssignmentID = MedAssignmentID;
        this.serviceID = ServiceID;
        this.service = Service;
        this.isMain = isMain;
    }

    public AssignmentService(Integer ServiceID, Boolean IsResultExpected, Boolean isMain) {
        this.serviceID = ServiceID;
        this.isResultExpected = IsResultExpected;
        this.isMain = isMain;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer ID) {
        this.iD = ID;
    }

    public Integer getMedAssignmentID() {
        return medAssignmentID;
    }

    public void setMedAssignmentID(Integer MedAssignmentID) {
        this.medAssignmentID = MedAssignmentID;
    }

    public Integer getServiceID() {
        return serviceID;
    }

    public void setServiceID(Integer ServiceID) {
        this.serviceID = ServiceID;
    }

    public Services getService() {
        return service;
    }

    public void setService(Services Service) {
        this.service = Service;
    }

    public Boolean getIsResultExpected() {
        return isResultExpected;
    }

    public void setIsResultExpected(Boolean IsResultExpected) {
        this.isResultExpected = IsResultExpected;
    }

    public Boolean getIsMain() {
        return isMain;
    }

    public void setIsMain(Boolean IsMain) {
        this.isMain = IsMain;
    }
}
