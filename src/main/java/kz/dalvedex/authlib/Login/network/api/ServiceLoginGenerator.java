/*
 * Lazily builds one Retrofit login service and keeps it in a static field, so each later call
 * returns that instance whatever Context it passes. The base address is read from preferences only
 * on the first call. A region chosen after that takes effect only once the static field is empty
 * again, as in a new process.
 */
package kz.dalvedex.authlib.Login.network.api;

import android.content.Context;

import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the authentication calls, on the login address of the chosen
 * region.
 */
public class ServiceLoginGenerator {

    private static RetrofitLoginService sServiceService;

    /**
     * Five minutes in milliseconds, used for both the connect and the read timeout.
     */
    private static final long HTTP_TIMEOUT = 300000;

    public static RetrofitLoginService getTokenAuthentication(Context mContext) {
        // The client and the service are built only when the cache is empty, and later calls go
        // straight to the return.
        if (sServiceService == null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BASIC logs only the request and response lines, not headers or bodies.
            logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(logging)
                    .build();

            // The address is read through SharedPreferenceUtil. Retrofit throws if it is not a
            // valid HTTP URL or if its path does not end in a slash.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(
                            SharedPreferenceUtil.getStringFromPreferences(mContext, "", "login_base_url", "LoginUrlHolder")
                    )
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            sServiceService = retrofit.create(RetrofitLoginService.class);
        }
        return sServiceService;
    }
}
