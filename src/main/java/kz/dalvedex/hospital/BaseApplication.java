/*
 * Sets up app-wide services when the process starts. It activates AppMetrica analytics with
 * logging and a session timeout, and turns on automatic activity tracking. It registers an app
 * lock that routes to the PIN screen and initialises Joda time zone data. Before any of this, it
 * wraps the base context with a Russian locale.
 */
package kz.dalvedex.hospital;

import android.content.Context;

import androidx.multidex.MultiDexApplication;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;
import com.yernarkt.mylibrary.managers.LockManager;

import kz.dalvedex.authlib.Login.ui.activity.LoginPinActivity;
import kz.dalvedex.authlib.Login.util.LocaleHelper;

import net.danlew.android.joda.JodaTimeAndroid;

public class BaseApplication extends MultiDexApplication {

    private static final String TAG = "BaseApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        //Init yandexAppMetric
        YandexMetricaConfig.Builder builder = YandexMetricaConfig.newConfigBuilder(BuildConfig.APPMETRICA_API_KEY);
        builder.withLogs();
        builder.withSessionTimeout(20);
        YandexMetricaConfig config = builder.build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);
        // When the lock triggers it opens LoginPinActivity; the lock timeout itself is set per
        // activity in WithTimeoutActivity.
        LockManager.getInstance().enableAppLock(this, LoginPinActivity.class);

        //Init joda library
        JodaTimeAndroid.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // This runs before onCreate, so the locale wrapper applies to every resource lookup made
        // through the application context.
        super.attachBaseContext(LocaleHelper.onAttach(base, "ru"));
    }
}
