/*
 * Holds one medical-history note with its title, text, creation time and author, which Gson maps
 * from keys such as "Title" and "CreateDate". getCreateDate and getCreateHour both build display
 * text from the raw createDate string and share the dateSplit scratch field.
 */
package kz.dalvedex.hospital.Global.model.medical_history.notes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MedicalHistoryNotesData {

    @SerializedName("ID")
    @Expose
    private Integer iD;
    @SerializedName("MedicalHistoryID")
    @Expose
    private Integer medicalHistoryID;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Note")
    @Expose
    private String note;
    @SerializedName("CreateDate")
    @Expose
    private String createDate;
    @SerializedName("AuthorID")
    @Expose
    private Long authorID;
    @SerializedName("Author")
    @Expose
    private Author author;

    /**
     * Sets only authorID and leaves author null, so a nested Author appears only after setAuthor
     * or deserialization.
     */
    public MedicalHistoryNotesData(Integer iD, Integer medicalHistoryID, String title, String note, String createDate, Long authorID) {
        super();
        this.iD = iD;
        this.medicalHistoryID = medicalHistoryID;
        this.title = title;
        this.note = note;
        this.createDate = createDate;
        this.authorID = authorID;
    }

    public Integer getID() {
        return iD;
    }

    public void setID(Integer iD) {
        this.iD = iD;
    }

    public Integer getMedicalHistoryID() {
        return medicalHistoryID;
    }

    public void setMedicalHistoryID(Integer medicalHistoryID) {
        this.medicalHistoryID = medicalHistoryID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Scratch array holding the last split on "T"; each date or hour call overwrites it.
     */
    private String[] dateSplit;
    /**
     * Returns the reformatted date rather than the stored value, so "Y-M-DTh:m:s" gives "D.M.Y".
     * Gson reads and writes the field directly, so serialized JSON still carries the raw string.
     * Fewer than three dash pieces throws ArrayIndexOutOfBoundsException.
     */
    public String getCreateDate() {
        if (createDate != null) {
            dateSplit = createDate.split("T");
            String date = dateSplit[0];
            String[] strs = date.split("-");
            return strs[2] + "." + strs[1] + "." + strs[0];
        }
        return null;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    /**
     * Keeps the hour and minute after "T", so "Y-M-DTh:m:s" gives "h:m". A createDate without "T"
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getCreateHour(){
        if(createDate!=null) {
            dateSplit = createDate.split("T");
            String[] time = dateSplit[1].split(":");
            return time[0] + ":" + time[1];
        } else {
            return null;
        }
    }

    public Long getAuthorID() {
        return authorID;
    }

    public void setAuthorID(Long authorID) {
        this.authorID = authorID;
    }

    public Author getAuthor() {
        return author;
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

}
