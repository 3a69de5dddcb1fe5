/*
 * Holds an id and a name that Gson reads from the keys ID and Name. Both stay null when missing.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateData {
    /**
     * The id is boxed, so an absent ID reads as null rather than 0.
     */
    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String name;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
