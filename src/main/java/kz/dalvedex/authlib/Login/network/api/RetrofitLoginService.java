/*
 * Declares the HTTP calls of the login flow as a Retrofit interface: sign-in, password change,
 * switching default post and territory service, sending and checking a verification code, QR
 * sign-in and two app version queries. Paths are relative and resolve against the base URL of the
 * Retrofit instance that creates the service, and calls needing authorization take their headers
 * as a map from the caller.
 */
package kz.dalvedex.authlib.Login.network.api;

import java.util.HashMap;

import kz.dalvedex.authlib.BuildConfig;
import kz.dalvedex.authlib.Login.model.AppVersionData;
import kz.dalvedex.authlib.Login.model.AppVersionPolyData;
import kz.dalvedex.authlib.Login.model.ChangePasswordModel;
import kz.dalvedex.authlib.Login.model.CheckVerificationCodeQueryModel;
import kz.dalvedex.authlib.Login.model.SignInModel;
import kz.dalvedex.authlib.Login.model.SignInQueryModel;
import kz.dalvedex.authlib.Login.model.signinqr.SignInQrModel;
import kz.dalvedex.authlib.Login.model.signinqr.SignInQrQueryModel;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface RetrofitLoginService {

    @POST(BuildConfig.LOGIN_API)
    Call<SignInModel> getLoginAuthentication(@Body SignInQueryModel model);

    @POST("api/Authentication/ChangePassword")
    Call<Void> changePassword(@HeaderMap HashMap<String, String> headers, @Body ChangePasswordModel passModel);

    /**
     * Form-encoded, so the post id travels in a URL-encoded form body rather than JSON.
     */
    @FormUrlEncoded
    @POST(BuildConfig.AUTH_CHANGE_POST)
    Call<String> changePost(@HeaderMap HashMap<String, String> headers, @Field("") long postId);

    /**
     * The territory service id is a boxed Long and may be null; Retrofit then leaves that field
     * out of the form.
     */
    @FormUrlEncoded
    @POST(BuildConfig.AUTH_CHANGE_TERRITORY_SERVICE)
    Call<String> changeTS(@HeaderMap HashMap<String, String> headers, @Field("postID") long postId, @Field("territoryServiceID") Long tsId);

    @POST("api/Authentication/SendCodeToUserContact")
    Call<Void> sendCodeToUserContact(@Body CheckVerificationCodeQueryModel checkVerificationCodeQueryModel);

    @POST("api/Authentication/CheckVerificationCode")
    Call<Void> checkVerificationCode(@Body CheckVerificationCodeQueryModel checkVerificationCodeQueryModel);

    @POST("api/Authentication/SignInQR")
    Call<SignInQrModel> signInQR(@HeaderMap HashMap<String, String> headers, @Body SignInQrQueryModel signInQrQueryModel);

    /**
     * The two version queries hit different paths and expect differently cased JSON keys,
     * "Version" here and "version" for AppVersionPolyData.
     */
    @GET(BuildConfig.SYSTEM_GET_APP_VERSION)
    Call<AppVersionData> getAppVersionData();

    @GET("api/System/GetAppVersion")
    Call<AppVersionPolyData> getAppVersionPolyData();
}
