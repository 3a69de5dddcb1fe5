/*
 * Holds four Integer IDs from one JSON record: the record's own ID plus medical record type,
 * medical form and template IDs, each bound to its key by @SerializedName and @Expose. The
 * accessors only read and write these fields, so missing keys stay null.
 */
package kz.dalvedex.hospital.Global.model.template;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DefaultTemplate {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedicalRecordTypeID")
    @Expose
    private Integer medicalRecordTypeID;
    @SerializedName("MedicalFormID")
    @Expose
    private Integer medicalFormID;
    /**
     * Separate from ID: getTemplateID and getID return different fields.
     */
    @SerializedName("TemplateID")
    @Expose
    private Integer templateID;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getMedicalRecordTypeID() {
        return medicalRecordTypeID;
    }

    public void setMedicalRecordTypeID(Integer medicalRecordTypeID) {
        this.medicalRecordTypeID = medicalRecordTypeID;
    }

    public Integer getMedicalFormID() {
        return medicalFormID;
    }

    public void setMedicalFormID(Integer medicalFormID) {
        this.medicalFormID = medicalFormID;
    }

    public Integer getTemplateID() {
        return templateID;
    }

    public void setTemplateID(Integer templateID) {
        this.templateID = templateID;
    }

}
