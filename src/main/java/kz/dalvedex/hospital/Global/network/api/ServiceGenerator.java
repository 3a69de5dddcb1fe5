/*
 * Builds Retrofit clients for RetrofitService on the first request and caches them in static
 * fields, reading the base URL from shared preferences only during that first build.
 * getRetrofitService and getRxRetrofitService fill and return the same sServiceService cache, so
 * whichever runs first decides which RxJava2 call adapter that instance carries.
 * getRxScalarRetrofitService keeps a separate instance that uses the scalars converter. Each build
 * makes its own OkHttpClient with five-minute read and connect timeouts and a logging interceptor
 * that is switched on only in debuggable builds.
 */
package kz.dalvedex.hospital.Global.network.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {

    /**
     * 5 * 60 * 1000 = 300000 ms, applied to both the read and connect timeouts; the write timeout
     * stays at OkHttp's default.
     */
    private static final long HTTP_TIMEOUT = 5 * 60 * 1000; // минуты * секунды * милисекунды

    private static String loginBaseUrl;
    /**
     * Reassigned by each of the three build paths, so it holds whichever Retrofit instance was
     * built last.
     */
    private static Retrofit retrofit;
    private static RetrofitService sServiceService;
    // Kept apart from sServiceService because it uses a different converter
    private static RetrofitService sScalarService;

    public ServiceGenerator() {
    }

    public static RetrofitService getRetrofitService(Context context) {
        // The base URL is fetched only here, on the first call; a value stored in preferences
        // later is not seen while this cached instance lives in the process.
        if (sServiceService == null) {
            // set your desired log level
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level, used only in debuggable builds, logs headers and full bodies of every request and response.
            logging.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(logging)
                    .build();

            // Retrofit.Builder.baseUrl throws IllegalArgumentException if the stored value is not
            // an HTTP or HTTPS URL or does not end in a slash, so a bad preference fails here, on
            // the first call.
            retrofit = new Retrofit.Builder()
                    .baseUrl(SharedPreferenceUtil.getStringFromPreferences(context, "", "base_url", "BaseUrlHolder"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            sServiceService = retrofit.create(RetrofitService.class);
        }
        return sServiceService;
    }

    /**
     * Returns the instance cached by getRetrofitService if that ran first, and builds its own
     * variant only when the shared cache is still empty.
     */
    public static RetrofitService getRxRetrofitService(Context context) {
        if (sServiceService == null) {
            // set your desired log level
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(logging)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(SharedPreferenceUtil.getStringFromPreferences(context, "", "base_url", "BaseUrlHolder"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            sServiceService = retrofit.create(RetrofitService.class);
        }
        return sServiceService;
    }

    /**
     * Has its own cache because ScalarsConverterFactory only converts String, primitives and their
     * boxed types as plain text; interface methods whose body or return types need JSON fail on
     * this instance when called.
     */
    public static RetrofitService getRxScalarRetrofitService(Context context) {
        if (sScalarService == null) {
            // set your desired log level
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

            OkHttpClient client = new OkHttpClient.Builder()
                    .readTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .connectTimeout(HTTP_TIMEOUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(logging)
                    .build();

            retrofit = new Retrofit.Builder()
                    .baseUrl(SharedPreferenceUtil.getStringFromPreferences(context, "", "base_url", "BaseUrlHolder"))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
            sScalarService = retrofit.create(RetrofitService.class);
        }
        return sScalarService;
    }
}
