/*
 * Holds a drug entry that Gson fills from the keys ID, FullName and UnitTypeName. Its toString
 * yields only the full name, so a list view that prints the object shows just the name.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DrugAssignment {
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("FullName")
    @Expose
    private String fullName;
    @SerializedName("UnitTypeName")
    @Expose
    private String unitTypeName;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    /**
     * Row text of the drug dropdown (ArrayAdapter shows toString()).
     */
    @Override
    public String toString() {
        // The result is null when FullName was missing from the JSON.
        return fullName;
    }
}
