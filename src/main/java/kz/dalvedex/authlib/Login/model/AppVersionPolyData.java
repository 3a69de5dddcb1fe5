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
     * Same cut as AppVersionData (the text before the second dot), but a null value is logged and
     * null is returned instead.
     */
    public String getversion() {
        try {
            int end = version.indexOf('.', version.indexOf('.') + 1);
            return end < 0 ? version : version.substring(0, end);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
