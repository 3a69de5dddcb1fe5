/*
 * Holds one day entry with its raw date string and FuncStructureID value as Gson maps them.
 * getCurrentDate returns the raw string, while getFormattedDate builds display text from it.
 */
package kz.dalvedex.hospital.Global.model.medical_history.reanimation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ReanimationDaysModel {

    @SerializedName("CurrentDate")
    @Expose
    private String currentDate;
    @SerializedName("FuncStructureID")
    @Expose
    private Long funcStructureID;

    public String getCurrentDate() {
        return currentDate;
    }

    /**
     * Reverses the dash pieces before "T", so "Y-M-DTh:m:s" gives "D.M.Y". A null date returns
     * null, and fewer than three pieces throws ArrayIndexOutOfBoundsException.
     */
    public String getFormattedDate(){
        if(currentDate!=null) {
            String[] strings = currentDate.split("T");
            String[] date = strings[0].split("-");
            return date[2] + "." + date[1] + "." + date[0];
        } else
            return null;
    }

    public void setCurrentDate(String currentDate) {
        this.currentDate = currentDate;
    }

    public Long getFuncStructureID() {
        return funcStructureID;
    }

    public void setFuncStructureID(Long funcStructureID) {
        this.funcStructureID = funcStructureID;
    }

}
