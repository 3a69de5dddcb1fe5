package kz.dalvedex.authlib.Login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @brief Текущая версия данных приложения
 */
public class AppVersionData {

    @SerializedName("Version")
    @Expose
    private String version;

    /**
     * Keeps only the text before the second dot, so "1.2.5" returns "1.2"; a null value
     * throws.
     */
    public String getVersion() {
        int end = version.indexOf('.', version.indexOf('.') + 1);
        return end < 0 ? version : version.substring(0, end);
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
