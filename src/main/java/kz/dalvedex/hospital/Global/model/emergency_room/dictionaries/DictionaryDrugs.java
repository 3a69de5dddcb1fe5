/*
 * Maps one drug dictionary row from JSON with Gson into thirteen fields: identifiers (ID,
 * MasterDataID, DrugAssignmentID, PackageTypeID), descriptive strings for names, dosage type,
 * concentration, unit type, package type, country and manufacturer, and a numeric Multiplier. Each
 * accessor reads or writes one field directly with no checks. Every value is null until Gson or a
 * setter fills it, so callers test for null before unboxing or formatting.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.dictionaries;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DictionaryDrugs {
    /**
     * The JSON key "ID" maps to a lowercase field exposed as getId/setId, not the getID/setID used
     * by the other dictionary classes here. Code handling several of these types must call the
     * right name.
     */
    @SerializedName("ID")
    @Expose
    private Integer id;

    @SerializedName("MasterDataID")
    @Expose
    private Integer masterDataID;

    @SerializedName("DrugAssignmentID")
    @Expose
    private Integer drugAssignmentID;

    @SerializedName("Name")
    @Expose
    private String name;

    @SerializedName("FullName")
    @Expose
    private String fullName;

    @SerializedName("DosageTypeName")
    @Expose
    private String dosageTypeName;

    /**
     * Kept as text and not parsed here, so any numeric use needs parsing by the caller, which must
     * handle text that is not a plain number.
     */
    @SerializedName("Concentration")
    @Expose
    private String concentration;

    @SerializedName("UnitTypeName")
    @Expose
    private String unitTypeName;

    @SerializedName("PackageTypeName")
    @Expose
    private String packageTypeName;

    /**
     * The same "PackageTypeID" key appears in AssetsModel. Here it is an Integer, so a value
     * beyond the int range fails parsing.
     */
    @SerializedName("PackageTypeID")
    @Expose
    private Integer packageTypeID;

    @SerializedName("Country")
    @Expose
    private String country;

    @SerializedName("Manufacturer")
    @Expose
    private String manufacturer;

    /**
     * A Double, so fractional JSON numbers are kept. It is null when the key is absent, and
     * unboxing it then throws NullPointerException.
     */
    @SerializedName("Multiplier")
    @Expose
    private Double multiplier;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getDrugAssignmentID() {
        return drugAssignmentID;
    }

    public void setDrugAssignmentID(Integer drugAssignmentID) {
        this.drugAssignmentID = drugAssignmentID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getDosageTypeName() {
        return dosageTypeName;
    }

    public void setDosageTypeName(String dosageTypeName) {
        this.dosageTypeName = dosageTypeName;
    }

    public String getConcentration() {
        return concentration;
    }

    public void setConcentration(String concentration) {
        this.concentration = concentration;
    }

    public String getUnitTypeName() {
        return unitTypeName;
    }

    public void setUnitTypeName(String unitTypeName) {
        this.unitTypeName = unitTypeName;
    }

    public Integer getMasterDataID() {
        return masterDataID;
    }

    public void setMasterDataID(Integer masterDataID) {
        this.masterDataID = masterDataID;
    }

    public String getPackageTypeName() {
        return packageTypeName;
    }

    public void setPackageTypeName(String packageTypeName) {
        this.packageTypeName = packageTypeName;
    }

    public Integer getPackageTypeID() {
        return packageTypeID;
    }

    public void setPackageTypeID(Integer packageTypeID) {
        this.packageTypeID = packageTypeID;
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

    public Double getMultiplier() {
        return multiplier;
    }

    public void setMultiplier(Double multiplier) {
        this.multiplier = multiplier;
    }
}
