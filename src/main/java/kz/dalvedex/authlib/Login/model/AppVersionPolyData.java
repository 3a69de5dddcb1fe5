package kz.dalvedex.authlib.Login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * @brief Текущая версия данных приложения
 */
public class AppVersionPolyData {

    @SerializedName("version")
    @Expose
    private String version;

    /**
     * Same three-character cut as AppVersionData, but a null or shorter value is logged and null
     * is returned instead.
     */
    public String getversion() {
        try {
            return version.substring(0, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
