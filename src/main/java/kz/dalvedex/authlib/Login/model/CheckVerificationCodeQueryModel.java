/*
 * Holds the request body that RetrofitLoginService sends both to SendCodeToUserContact and to
 * CheckVerificationCode, so one object carries the user, contact and device fields for either
 * call. Gson writes it as JSON under the SerializedName keys, which are in PascalCase and differ
 * from the field names.
 */
package kz.dalvedex.authlib.Login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckVerificationCodeQueryModel {

    /**
     * Expose only matters for a Gson built to require it; the converter in
     * ServiceAppVersionGenerator uses a default Gson, which writes these fields either way.
     */
    @SerializedName("VerificationCode")
    @Expose
    private String verificationCode;
    @SerializedName("UserName")
    @Expose
    private String userName;
    /**
     * As a primitive int the contact type defaults to 0 and is always written, while a String
     * field left null is dropped by the default Gson.
     */
    @SerializedName("SelectedUserContactType")
    @Expose
    private int selectedUserContactType;
    @SerializedName("UserContactValue")
    @Expose
    private String userContactValue;
    @SerializedName("DeviceID")
    @Expose
    private String deviceID;
    @SerializedName("DeviceHash")
    @Expose
    private String deviceHash;
    @SerializedName("VerificationType")
    @Expose
    private String verificationType;

    public String getVerificationCode() {
        return verificationCode;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSelectedUserContactType() {
        return selectedUserContactType;
    }

    public void setSelectedUserContactType(int selectedUserContactType) {
        this.selectedUserContactType = selectedUserContactType;
    }

    public String getUserContactValue() {
        return userContactValue;
    }

    public void setUserContactValue(String userContactValue) {
        this.userContactValue = userContactValue;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceHash() {
        return deviceHash;
    }

    public void setDeviceHash(String deviceHash) {
        this.deviceHash = deviceHash;
    }

    public String getVerificationType() {
        return verificationType;
    }

    public void setVerificationType(String verificationType) {
        this.verificationType = verificationType;
    }

}
