/*
 * Describes one drug product as a JSON-mapped record: an Integer ID plus seven text fields for
 * trade name, dosage form, concentration, packaging, measure type, country and manufacturer. Two
 * constructors build it in code, one filling every field and one setting only the ID, and setters
 * can change any field afterwards. Concentration is held as a String, so no numeric check or
 * conversion happens here.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.assignments.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Drug {

    /**
     * A boxed Integer, so it is null when the JSON has no "ID" key.
     */
    @Expose
    @SerializedName("ID")
    private Integer iD;

    @Expose
    @SerializedName("TradeName")
    private String tradeName;

    @Expose
    @SerializedName("DrugFormName")
    private String drugFormName;

    @Expose
    @SerializedName("ConcentrationValue")
    private String concentrationValue;

    @Expose
    @SerializedName("Packaging")
    private String packaging;

    @Expose
    @SerializedName("MeasureTypeName")
    private String measureTypeName;

    @Expose
    @SerializedName("Country")
    private String country;

    @Expose
    @SerializedName("Manufacturer")
    private String manufacturer;

    /**
     * Assigns each argument straight to its field with no checks, so a null argument is stored as
     * null.
     */
    public Drug(Integer iD, String tradeName, String drugFormName, String concentrationValue, String packaging,
                String measureTypeName, String country, String manufacturer) {
        this.iD = iD;
        this.tradeName = tradeName;
        this.drugFormName = drugFormName;
        this.concentrationValue = concentrationValue;
        this.packaging = packaging;
        this.measureTypeName = measureTypeName;
        this.country = country;
        this.manufacturer = manufacturer;
    }

    /**
     * Builds a reference that holds just the ID; the seven text fields stay null until set, and
     * with Gson's default of skipping nulls, serializing it writes only the "ID" key.
     */
    public Drug(Integer iD) {
        this.iD = iD;
    }


    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getTradeName() {
        return tradeName;
    }

    public void setTradeName(String tradeName) {
        this.tradeName = tradeName;
    }

    public String getDrugFormName() {
        return drugFormName;
    }

    public void setDrugFormName(String drugFormName) {
        this.drugFormName = drugFormName;
    }

    public String getConcentrationValue() {
        return concentrationValue;
    }

    public void setConcentrationValue(String concentrationValue) {
        this.concentrationValue = concentrationValue;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public String getMeasureTypeName() {
        return measureTypeName;
    }

    public void setMeasureTypeName(String measureTypeName) {
        this.measureTypeName = measureTypeName;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

}
