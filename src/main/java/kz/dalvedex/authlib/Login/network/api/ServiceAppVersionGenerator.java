/*
 * Builds and caches one Retrofit implementation of RetrofitLoginService, backed by an OkHttp
 * client that logs full bodies and uses long timeouts. Both factory methods check and fill the
 * same static field, so whichever runs first creates the instance and every later call of either
 * method returns it, with the base URL read only at that first call.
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
 * Класс отвечающий за генерацию ретрофит сервиса
 */
public class ServiceAppVersionGenerator {

    private static String loginBaseUrl;

    /**
     * Kept for the whole process; this private field is never reset to null here, so a later
     * change to the stored base URL does not reach the cached service.
     */
    private static RetrofitLoginService sServiceService;

    /**
     * 300000 milliseconds, that is five minutes, used for both connecting and reading.
     */
    private static final long HTTP_TIMEOUT = 300000;

    public static RetrofitLoginService getRetrofitService(Context mContext) {
        if (sServiceService == null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(logging)
                    .build();

            // The base URL comes from shared preferences through SharedPreferenceUtil; Retrofit
            // rejects a base URL that does not end in a slash, so the stored value must end in
            // one.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(
                            SharedPreferenceUtil.getStringFromPreferences(mContext, "", "base_url", "BaseUrlHolder")
                    )
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            sServiceService = retrofit.create(RetrofitLoginService.class);
        }
        return sServiceService;
    }

    /**
     * Same steps as getRetrofitService, and it returns the same cached instance.
     */
    public static RetrofitLoginService getPolyRetrofitService(Context mContext) {
        if (sServiceService == null) {

            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(logging)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(
                            SharedPreferenceUtil.getStringFromPreferences(mContext, "", "base_url", "BaseUrlHolder")
                    )
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();

            sServiceService = retrofit.create(RetrofitLoginService.class);
        }
        return sServiceService;
    }

}
