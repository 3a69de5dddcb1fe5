// Stand-in for com.yernarkt.mylibrary.managers.AppLock (PIN lock library): stored PIN and the lock shown after a timeout in the background.
package com.yernarkt.mylibrary.managers;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class AppLock implements Application.ActivityLifecycleCallbacks {

    public static final int ENABLE_PINLOCK = 0;
    public static final int DISABLE_PINLOCK = 1;
    public static final int UNLOCK_PIN = 4;

    public static final long DEFAULT_TIMEOUT = 1000 * 10;

    private static final String PREFS = "app_lock";
    private static final String KEY_HASH = "pin_hash";
    private static final String KEY_SALT = "pin_salt";
    private static final String KEY_TIMEOUT = "timeout";

    final Application application;
    private final Class<? extends AppLockActivity> activityClass;
    private final SharedPreferences prefs;
    private int startedActivities;
    private long backgroundSince;

    AppLock(Context context, Class<? extends AppLockActivity> activityClass) {
        this.application = (Application) context.getApplicationContext();
        this.activityClass = activityClass;
        this.prefs = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void enable() {
        application.registerActivityLifecycleCallbacks(this);
    }

    public void setTimeout(long timeout) {
        prefs.edit().putLong(KEY_TIMEOUT, timeout).apply();
    }

    public long getTimeout() {
        return prefs.getLong(KEY_TIMEOUT, DEFAULT_TIMEOUT);
    }

    public boolean isPasscodeSet() {
        return prefs.contains(KEY_HASH);
    }

    public void setPasscode(String passcode) {
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        String saltText = Base64.encodeToString(salt, Base64.NO_WRAP);
        prefs.edit().putString(KEY_SALT, saltText).putString(KEY_HASH, hash(saltText, passcode)).apply();
    }

    public boolean checkPasscode(String passcode) {
        String salt = prefs.getString(KEY_SALT, null);
        return salt != null && hash(salt, passcode).equals(prefs.getString(KEY_HASH, null));
    }

    /** Forgets the PIN and the timeout: nothing is locked until a new PIN is set. */
    public void disableAndRemoveConfiguration() {
        prefs.edit().clear().apply();
        backgroundSince = 0;
    }

    private static String hash(String salt, String passcode) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest((salt + passcode).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // The lock covers every screen but the lock screen itself and the launcher screen (which runs its own PIN sign-in).
    private boolean isLockable(Activity activity) {
        if (activityClass.isInstance(activity)) {
            return false;
        }
        Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        ComponentName launcher = launch == null ? null : launch.getComponent();
        return launcher == null || !launcher.getClassName().equals(activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (backgroundSince > 0 && isPasscodeSet() && isLockable(activity)
                && SystemClock.elapsedRealtime() - backgroundSince > getTimeout()) {
            Intent intent = new Intent(activity, activityClass);
            intent.putExtra("type", UNLOCK_PIN);
            activity.startActivity(intent);
        }
        backgroundSince = 0;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        if (startedActivities <= 0) {
            startedActivities = 0;
            backgroundSince = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
