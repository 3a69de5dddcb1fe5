package kz.dalvedex.hospital;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.function.BooleanSupplier;

import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import stubserver.HospitalServer;

/**
 * The server stand-in, started once for the test JVM (the app's Retrofit clients keep the first
 * address they read), and what the region dialog writes, pointed at it.
 */
public final class TestApp {

    static {
        // Retrofit hands its callbacks to the main thread only on Android, which it knows by this name.
        System.setProperty("java.vm.name", "Dalvik");
    }

    private static HospitalServer server;

    public static synchronized HospitalServer server() {
        if (server == null) {
            server = HospitalServer.start(0);
        }
        return server;
    }

    /** A region chosen on an earlier start, with both of its addresses at the server stand-in. */
    public static void chooseRegion(Context context) {
        SharedPreferenceUtil.putIntegerInPreferences(context, 21, "RegionID", "RegionIdHolder");
        SharedPreferenceUtil.commitStringInPreferences(context, "Test region", "RegionName", "RegionIdHolder");
        pointAtServer(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("last_app_version", BuildConfig.VERSION_CODE).commit();
    }

    public static void pointAtServer(Context context) {
        SharedPreferenceUtil.commitStringInPreferences(context, server().baseUrl(), "login_base_url", "LoginUrlHolder");
        SharedPreferenceUtil.commitStringInPreferences(context, server().baseUrl(), "base_url", "BaseUrlHolder");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    private TestApp() {
    }
}
