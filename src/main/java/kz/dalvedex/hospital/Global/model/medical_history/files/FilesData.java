/*
 * Maps a stored file's ID, name, MIME type and registration timestamp from JSON. The timestamp is
 * exposed raw through getRegFullDate, or reformatted into separate date and hour strings.
 */
package kz.dalvedex.hospital.Global.model.medical_history.files;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FilesData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("MimeType")
    @Expose
    private String mimeType;
    @SerializedName("RegDate")
    @Expose
    private String regDate;
    /**
     * Scratch array with no JSON key, overwritten by each getRegDate or getRegHour call with
     * regDate split at "T".
     */
    private String[] dateSplit;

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

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /**
     * Returns dd.MM.yyyy from a yyyy-MM-ddT value, or null when unset; getRegFullDate gives the
     * untouched string.
     */
    public String getRegDate() {
        if(regDate !=null){
            dateSplit = regDate.split("T");
            String[] date = dateSplit[0].split("-");
            String year = date[0];
            String month = date[1];
            String day = date[2];
            return day+"."+month+"."+year;
        } else return null;
    }

    /**
     * Joins the first two colon-separated fields after "T", so HH:mm:ss becomes HH:mm. A missing
     * "T" or colon throws ArrayIndexOutOfBoundsException.
     */
    public String getRegHour() {
        if(regDate !=null){
            dateSplit = regDate.split("T");
            String[] hour = dateSplit[1].split(":");
            return hour[0]+":"+hour[1];
        } else return null;
    }

    public String getRegFullDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

}
