/*
 * Holds the three strings of a password change, which Gson writes under the capitalized keys
 * shown. @Expose keeps each field when the Gson in use excludes fields without that annotation.
 */
package kz.dalvedex.authlib.Login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the password change.
 */
public class ChangePasswordModel {

    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("CurrentPassword")
    @Expose
    private String currentPassword;
    /**
     * Set every field before sending, because a default Gson leaves a null field out of the JSON.
     */
    @SerializedName("NewPassword")
    @Expose
    private String newPassword;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

}
