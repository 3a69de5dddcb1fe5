/*
 * Carries one receiver record read from JSON by Gson, with each field bound to a capitalised JSON
 * key through SerializedName and read or replaced through plain getters and setters.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReceiverMos {
    @SerializedName("ShortName")
    @Expose
    private String shortName;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("RegionID")
    @Expose
    private Integer regionID;
    /**
     * Typed as Object, so Gson stores whatever JSON value arrives: a String, a Double for any
     * number, a map or list for nested data, or null. Callers must check the runtime type before
     * use.
     */
    @SerializedName("PublicCode")
    @Expose
    private Object publicCode;
    @SerializedName("ID")
    @Expose
    private Long ID;

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public Integer getRegionID() {
        return regionID;
    }

    public void setRegionID(Integer regionID) {
        this.regionID = regionID;
    }

    public Long getID() {
        return ID;
    }

    public void setID(Long ID) {
        this.ID = ID;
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
