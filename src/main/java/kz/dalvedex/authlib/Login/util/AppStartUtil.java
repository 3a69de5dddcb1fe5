/*
 * Classifies the current launch as first install, first launch after an upgrade, or normal, by
 * comparing the package's version code with the one saved on the previous launch. The Context
 * overload reads both codes, delegates the comparison to the int overload and then saves the
 * current code, so only the first call after an install or upgrade reports a non-normal start.
 */
package kz.dalvedex.authlib.Login.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

public class AppStartUtil {

    private static final String LAST_APP_VERSION = "last_app_version";

    /**
     * Uses the nested enum's simple name, so log lines are tagged "AppStart" rather than with this
     * class's name.
     */
    private static final String TAG = AppStart.class.getSimpleName();

    public AppStartUtil() {
    }

    /**
     * The app version check will be skipped if there is an error getting the info from the package
     * manager.
     *
     * @param context The context
     * @return the returned {@link AppStart} state depending on the app start
     */
    public AppStart checkAppStart(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        AppStart appStart = AppStart.NORMAL;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // -1 is the default when nothing has been saved yet, which the comparison treats as a
            // first install.
            int lastVersionCode = sharedPreferences.getInt(LAST_APP_VERSION, -1);
            int currentVersionCode = pInfo.versionCode;
            // The comparison runs before the save below; reversing them would make every call see
            // equal codes and return NORMAL.
            appStart = checkAppStart(currentVersionCode, lastVersionCode);
            // Update version in preferences
            sharedPreferences.edit().putInt(LAST_APP_VERSION, currentVersionCode).apply();
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG,
                    "Unable to determine current app version from package manager. Defenisvely assuming normal app start.");
        }
        return appStart;
    }

    /**
     * Example: last -1 gives FIRST_TIME; last 5 and current 6 give FIRST_TIME_VERSION; last 7 and
     * current 6 log a message and give NORMAL; equal codes give NORMAL.
     */
    public AppStart checkAppStart(int currentVersionCode, int lastVersionCode) {
        if (lastVersionCode == -1) {
            return AppStart.FIRST_TIME;
        } else if (lastVersionCode < currentVersionCode) {
            return AppStart.FIRST_TIME_VERSION;
        } else if (lastVersionCode > currentVersionCode) {
            Log.d(TAG,
                    "Current version code (" + currentVersionCode + ") is less then the one recognized on last " +
                            "startup (" + lastVersionCode + "). Defenisvely assuming normal app start.");
            return AppStart.NORMAL;
        } else {
            return AppStart.NORMAL;
        }
    }

    /**
     * The different states of app start
     */
    public enum AppStart {
        FIRST_TIME,
        FIRST_TIME_VERSION,
        NORMAL
    }

}
