/*
 * Carries a FileSource string and a FileSourceID integer that Gson maps under those JSON keys,
 * with only the implicit no-argument constructor and plain accessors that do no checks.
 */
package kz.dalvedex.hospital.Global.model.medical_history.files;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DownloadFileModel {

    @SerializedName("FileSource")
    @Expose
    private String fileSource;
    @SerializedName("FileSourceID")
    @Expose
    private Integer fileSourceID;

    public String getFileSource() {
        return fileSource;
    }

    public void setFileSource(String fileSource) {
        this.fileSource = fileSource;
    }

    public Integer getFileSourceID() {
        return fileSourceID;
    }

    public void setFileSourceID(Integer fileSourceID) {
        this.fileSourceID = fileSourceID;
    }

}
