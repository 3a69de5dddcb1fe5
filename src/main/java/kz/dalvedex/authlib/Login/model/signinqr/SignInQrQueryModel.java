package kz.dalvedex.authlib.Login.model.signinqr;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request body of the portal sign-in by QR code: the scanned uid.
 */
public class SignInQrQueryModel {

    @SerializedName("UID")
    @Expose
    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
