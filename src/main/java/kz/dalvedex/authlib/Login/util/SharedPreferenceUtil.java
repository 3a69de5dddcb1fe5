/*
 * Static helpers that read and write single string or int values in named, private
 * SharedPreferences files. The put methods use apply, which updates memory at once and writes to
 * disk asynchronously, and the commit variant writes to disk before returning.
 */
package kz.dalvedex.authlib.Login.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceUtil {

    public static void putStringInPreferences(Context context, String data, String key, String nameSharedPreference) {
        SharedPreferences.Editor sharedPreferenceEditor = context.getSharedPreferences(nameSharedPreference, Context.MODE_PRIVATE).edit();
        sharedPreferenceEditor.putString(key, data);
        sharedPreferenceEditor.apply();
    }

    public static void commitStringInPreferences(Context context, String data, String key, String nameSharedPreference) {
        SharedPreferences.Editor sharedPreferenceEditor = context.getSharedPreferences(nameSharedPreference, Context.MODE_PRIVATE).edit();
        sharedPreferenceEditor.putString(key, data);
        // Blocks until the value is written, so it is on disk when the caller continues.
        sharedPreferenceEditor.commit();
    }

    public static void putIntegerInPreferences(Context context, int data, String key, String nameSharedPreference) {
        SharedPreferences.Editor sharedPreferenceEditor = context.getSharedPreferences(nameSharedPreference, Context.MODE_PRIVATE).edit();
        sharedPreferenceEditor.putInt(key, data);
        sharedPreferenceEditor.apply();
    }

    public static String getStringFromPreferences(Context context, String defaultValue, String key, String nameSharedPreference) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(nameSharedPreference, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, defaultValue);
    }

    public static Integer getIntFromPreferences(Context context, String key, String nameSharedPreference) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(nameSharedPreference, Context.MODE_PRIVATE);
        // A missing key reads as 0, so a stored 0 and an absent value look the same.
        return sharedPreferences.getInt(key, 0);
    }

}
