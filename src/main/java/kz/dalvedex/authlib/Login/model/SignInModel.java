/*
 * Carries the sign-in answer as Gson reads it: a numeric status, a token and a list of contact
 * type ids. A key missing from the JSON leaves its field null, so callers should test getStatus()
 * for null before unboxing it.
 */
package kz.dalvedex.authlib.Login.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Answer of the mobile sign-in: Status 0 carries the token; 1 to 3 ask for a password change or a code.
 */
public class SignInModel {

    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Token")
    @Expose
    private String token;
    /**
     * These are ids of contact types. The field is null, not an empty list, when the answer lacks
     * the key.
     */
    @SerializedName("AvailableUserContactTypes")
    @Expose
    private List<Integer> availableUserContactTypes;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<Integer> getAvailableUserContactTypes() {
        return availableUserContactTypes;
    }

    public void setAvailableUserContactTypes(List<Integer> availableUserContactTypes) {
        this.availableUserContactTypes = availableUserContactTypes;
    }

}
