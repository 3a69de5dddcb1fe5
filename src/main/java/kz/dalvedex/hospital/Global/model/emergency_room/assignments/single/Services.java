/*
 * Holds a medical service with an id, a code, a name and three numeric type ids, either read by
 * Gson or built in code. The four-argument constructor fills the first four fields and leaves the
 * class and material ids null. The six-argument constructor delegates to it and then sets those
 * two.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A medical service ("ServiceMo" of an assignment service). The type is the id "ServiceTypeID",
 * as in ServicesMoItem, whose "ServiceType" is an object.
 */
public class Services {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Code")
    @Expose
    private String code;
    @SerializedName("Name")
    @Expose
    private String name;
    /**
     * The field and its accessors are named serviceType, but the value is read from the key
     * ServiceTypeID and holds a plain id, not an object.
     */
    @SerializedName("ServiceTypeID")
    @Expose
    private Integer serviceType;
    @SerializedName("ServiceClassID")
    @Expose
    private Integer serviceClassID;
    @SerializedName("LisMaterialTypeID")
    @Expose
    private Integer lisMaterialTypeID;

    /**
     * The class has no no-argument constructor. Gson then allocates the object without running any
     * constructor, so fields absent from the JSON stay null.
     */
    public Services(Integer iD, String code, String name, Integer serviceType) {
        this.iD = iD;
        this.code = code;
        this.name = name;
        this.serviceType = serviceType;
    }

    public Services(Integer iD, String code, String name, Integer serviceType,
                    Integer serviceClassID, Integer lisMaterialTypeID) {
        // Delegating keeps the four shared assignments in one place.
        this(iD, code, name, serviceType);
        this.serviceClassID = serviceClassID;
        this.lisMaterialTypeID = lisMaterialTypeID;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    public Integer getServiceClassID() {
        return serviceClassID;
    }

    public void setServiceClassID(Integer serviceClassID) {
        this.serviceClassID = serviceClassID;
    }

    public Integer getLisMaterialTypeID() {
        return lisMaterialTypeID;
    }

    public void setLisMaterialTypeID(Integer lisMaterialTypeID) {
        this.lisMaterialTypeID = lisMaterialTypeID;
    }
}
