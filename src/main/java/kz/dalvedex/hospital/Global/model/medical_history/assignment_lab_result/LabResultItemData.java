/*
 * Holds one laboratory result value as mapped by Gson from its JSON keys. The result date is kept
 * as text, and getResultDateHour turns it into a short two-line label. The other accessors return
 * or store fields unchanged.
 */
package kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class LabResultItemData {

    @SerializedName("ResultDate")
    @Expose
    private String resultDate;
    @SerializedName("ParameterResult")
    @Expose
    private String parameterResult;
    @SerializedName("IsNumeric")
    @Expose
    private Boolean isNumeric;
    /**
     * Declared as a primitive float, so when the JSON has no ParameterNumericResult key the field
     * stays 0.0f and cannot be told apart from a real zero by this field alone.
     */
    @SerializedName("ParameterNumericResult")
    @Expose
    private float parameterNumericResult;
    @SerializedName("StandardType")
    @Expose
    private String standardType;

    /**
     * Дата и время результата
     */
    public String getResultDate() {
        return resultDate;
    }

    /**
     * Parses resultDate with the exact pattern "yyyy-MM-dd'T'HH:mm:ss" and prints it as "dd.MM", a
     * newline, then "HH:mm", dropping year and seconds. For example, a time part of "14:05:09"
     * prints its day and month above "14:05".
     */
    public String getResultDateHour() {
        // Joda's parseDateTime throws IllegalArgumentException when the text does not match the
        // pattern in full, for example with fractional seconds or a zone offset appended.
        DateTime resultDateDT = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(resultDate);
        DateTimeFormatter fmtDate = DateTimeFormat.forPattern("dd.MM");
        DateTimeFormatter fmtHour = DateTimeFormat.forPattern("HH:mm");

        String printDate = fmtDate.print(resultDateDT);
        String printHour = fmtHour.print(resultDateDT);

        StringBuilder resultDateB = new StringBuilder();

        resultDateB.append(printDate).append("\n").append(printHour);

        return resultDateB.toString();
    }

    public void setResultDate(String resultDate) {
        this.resultDate = resultDate;
    }

    /**
     * Результат параметра
     */
    public String getParameterResult() {
        return parameterResult;
    }

    public void setParameterResult(String parameterResult) {
        this.parameterResult = parameterResult;
    }

    /**
     * Признак числового результата параметра услуги
     */
    public Boolean getIsNumeric() {
        return isNumeric;
    }

    public void setIsNumeric(Boolean isNumeric) {
        this.isNumeric = isNumeric;
    }

    /**
     * Преобразованный числовой результат параметра
     */
    public float getParameterNumericResult() {
        return parameterNumericResult;
    }

    public void setParameterNumericResult(float parameterNumericResult) {
        this.parameterNumericResult = parameterNumericResult;
    }

    /**
     * Тип эталона
     */
    public String getStandardType() {
        return standardType;
    }

    public void setStandardType(String standardType) {
        this.standardType = standardType;
    }

}
