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
     * Keeps only the first three characters, so "1.2.5" returns "1.2"; a null or shorter value
     * throws.
     */
    public String getVersion() {
        return version.substring(0, 3);
    }

    public void setVersion(String version) {
        this.version = version;
    }

}
