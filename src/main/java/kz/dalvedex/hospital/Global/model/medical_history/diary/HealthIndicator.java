/*
 * Describes one health indicator as Gson maps it from JSON. It holds an ID; names and display
 * names, each in three variants under RU, KZ and plain keys; a BeginDate and EndDate kept as
 * strings; a numeric DataType beside its DataTypeName; and three value slots: the raw
 * IndicatorData string plus nested NumericIndicatorData and TextIndicatorData objects. Every
 * accessor only reads or writes its own field, with no parsing, conversion or link between fields,
 * so the code that uses this object chooses among the name variants and the value slots.
 */
package kz.dalvedex.hospital.Global.model.medical_history.diary;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HealthIndicator {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("NameRU")
    @Expose
    private String nameRU;
    @SerializedName("NameKZ")
    @Expose
    private String nameKZ;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("DisplayNameRU")
    @Expose
    private String displayNameRU;
    @SerializedName("DisplayNameKZ")
    @Expose
    private String displayNameKZ;
    @SerializedName("DisplayName")
    @Expose
    private String displayName;
    /**
     * Dates stay as the strings received from JSON; nothing in this class parses or compares them.
     */
    @SerializedName("BeginDate")
    @Expose
    private String beginDate;
    @SerializedName("EndDate")
    @Expose
    private String endDate;
    /**
     * Integer code stored next to its text form in dataTypeName. This class keeps the two
     * independently and does not check that they agree.
     */
    @SerializedName("DataType")
    @Expose
    private Integer dataType;
    @SerializedName("DataTypeName")
    @Expose
    private String dataTypeName;
    /**
     * Raw value text, kept apart from the two nested value objects below; no accessor here fills
     * one from another.
     */
    @SerializedName("IndicatorData")
    @Expose
    private String indicatorData;
    /**
     * Gson builds these nested objects from the JSON objects under their keys. When a key is
     * absent the field stays null, so callers need a null check before dereferencing.
     */
    @SerializedName("NumericIndicatorData")
    @Expose
    private NumericIndicatorData numericIndicatorData;
    @SerializedName("TextIndicatorData")
    @Expose
    private TextIndicatorData textIndicatorData;

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public String getNameRU() {
        return nameRU;
    }

    public void setNameRU(String nameRU) {
        this.nameRU = nameRU;
    }

    public String getNameKZ() {
        return nameKZ;
    }

    public void setNameKZ(String nameKZ) {
        this.nameKZ = nameKZ;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayNameRU() {
        return displayNameRU;
    }

    public void setDisplayNameRU(String displayNameRU) {
        this.displayNameRU = displayNameRU;
    }

    public String getDisplayNameKZ() {
        return displayNameKZ;
    }

    public void setDisplayNameKZ(String displayNameKZ) {
        this.displayNameKZ = displayNameKZ;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public Integer getDataType() {
        return dataType;
    }

    public void setDataType(Integer dataType) {
        this.dataType = dataType;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public String getIndicatorData() {
        return indicatorData;
    }

    public void setIndicatorData(String indicatorData) {
        this.indicatorData = indicatorData;
    }

    public NumericIndicatorData getNumericIndicatorData() {
        return numericIndicatorData;
    }

    public void setNumericIndicatorData(NumericIndicatorData numericIndicatorData) {
        this.numericIndicatorData = numericIndicatorData;
    }

    public TextIndicatorData getTextIndicatorData() {
        return textIndicatorData;
    }

    public void setTextIndicatorData(TextIndicatorData textIndicatorData) {
        this.textIndicatorData = textIndicatorData;
    }

}
