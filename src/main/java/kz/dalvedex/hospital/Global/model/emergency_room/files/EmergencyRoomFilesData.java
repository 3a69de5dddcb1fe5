/*
 * Holds metadata for one attached file read by Gson. On each call it reformats the ISO-style
 * RegDate text into either a day.month.year date or an hour:minute time.
 */
package kz.dalvedex.hospital.Global.model.emergency_room.files;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.regex.Pattern;

public class EmergencyRoomFilesData {
    @SerializedName("RegDate")
    @Expose
    private String regDate;
    @SerializedName("MimeType")
    @Expose
    private String mimeType;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("ID")
    @Expose
    private Integer iD;

    /**
     * Scratch array that both date getters overwrite on every call; neither getter relies on what
     * the other left in it.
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
     * Splits at 'T', then splits the date part at '-' and reverses the pieces, so
     * "YYYY-MM-DDThh:mm:ss.fff" becomes "DD.MM.YYYY". Returns null only when regDate is null.
     */
    public String getRegDate() {
        if (regDate != null) {
            dateSplit = regDate.split("T");
            String[] dateTMP = dateSplit[0].split("-");
            return dateTMP[2] + '.' + dateTMP[1] + '.' + dateTMP[0];
        }
        return null;
    }

    public String getRegHour() {
        if (regDate != null) {
            dateSplit = regDate.split("T");
            // Pattern.quote is needed because split takes a regex, and a bare "." matches every
            // character, which would leave an empty array. Here "hh:mm:ss.fff" loses its fraction
            // and is then split at ':' to give "hh:mm".
            String[] timeTMP = dateSplit[1].split(Pattern.quote("."))[0].split(":");
            return timeTMP[0] + ':' + timeTMP[1];
        }
        return null;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }
}
