/*
 * Holds one asset entry read from JSON with Gson: a Long ID, an Integer PackageTypeID, a Name and
 * a PackageTypeName. The accessors read or write their field directly.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetsModel {
    @SerializedName("ID")
    @Expose
    private Long iD;
    /**
     * The field name starts with a capital letter, so the setter assigns it without "this."; the
     * lowercase parameter name keeps the two apart. The JSON key comes from the annotation, not
     * the field name.
     */
    @SerializedName("PackageTypeID")
    @Expose
    private Integer PackageTypeID;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("PackageTypeName")
    @Expose
    private String packageTypeName;

    public Long getID() {
        return iD;
    }

    public void setID(Long iD) {
        this.iD = iD;
    }

    public Integer getPackageTypeID() {
        return PackageTypeID;
    }

    public void setPackageTypeID(Integer packageTypeID) {
        PackageTypeID = packageTypeID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageTypeName() {
        return packageTypeName;
    }

    public void setPackageTypeName(String packageTypeName) {
        this.packageTypeName = packageTypeName;
    }
}
