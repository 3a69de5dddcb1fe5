/*
 * Holds a note author's numeric ID and full name, which Gson maps from "ID" and "FullName". An
 * instance sits inside MedicalHistoryNotesData next to that class's separate AuthorID field.
 */
package kz.dalvedex.hospital.Global.model.medical_history.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Author {

    @SerializedName("ID")
    @Expose
    private Long iD;
    @SerializedName("FullName")
    @Expose
    private String fullName;

    public Author(Long iD, String fullName) {
        super();
        this.iD = iD;
        this.fullName = fullName;
    }

    public Long getID() {
        return iD;
    }

    public void setID(Long iD) {
        this.iD = iD;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

}
