/*
 * Holds the sign-in request that Gson writes as JSON: the credentials plus two device strings,
 * each under its capitalized key.
 */
package kz.dalvedex.authlib.Login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the mobile sign-in.
 */
public class SignInQueryModel {

    @SerializedName("UserName")
    @Expose
    private String userName;
    /**
     * The password is sent exactly as set, and nothing here trims or hashes it.
     */
    @SerializedName("Password")
    @Expose
    private String password;
    /**
     * DeviceID and DeviceHash travel in the same body as the credentials. A default Gson drops
     * either of them from the JSON when it is null.
     */
    @SerializedName("DeviceID")
    @Expose
    private String deviceID;
    @SerializedName("DeviceHash")
    @Expose
    private String deviceHash;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

}
