package kz.dalvedex.hospital;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import net.danlew.android.joda.JodaTimeInitializer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.util.function.BooleanSupplier;

import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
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

    /**
     * Starts the app from its launcher as a user of the server stand-in, declines the PIN offer
     * and returns the intent LoginActivity started for the user's role.
     */
    public static Intent signIn(String userName, String password) {
        Context app = RuntimeEnvironment.getApplication();
        chooseRegion(app);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(kz.dalvedex.authlib.R.id.editTextEmail)).setText(userName);
        ((EditText) login.findViewById(kz.dalvedex.authlib.R.id.editTextPassword)).setText(password);
        ShadowDialog.reset();
        login.findViewById(kz.dalvedex.authlib.R.id.buttonLogin).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(login).getNextStartedActivity();
    }

    /** A region chosen on an earlier start, with both of its addresses at the server stand-in. */
    public static void chooseRegion(Context context) {
        SharedPreferenceUtil.putIntegerInPreferences(context, 21, "RegionID", "RegionIdHolder");
        SharedPreferenceUtil.commitStringInPreferences(context, "Test region", "RegionName", "RegionIdHolder");
        pointAtServer(context);
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("last_app_version", BuildConfig.VERSION_CODE).commit();
        // Android runs the androidx.startup provider of the manifest at the app's start; Robolectric does not.
        new JodaTimeInitializer().create(context);
        freshFileProvider();
        freshSnackbars();
    }

    /** A new process starts with FileProvider's static cache of paths empty; Robolectric keeps it across tests. */
    private static void freshFileProvider() {
        try {
            java.lang.reflect.Field cache = FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Robolectric.buildContentProvider(FileProvider.class).create();
    }

    /**
     * A new process shows no snackbar; Robolectric drops the last test's pending timeout, so its
     * snackbar would stay current and hold the next one back, held only weakly until then.
     */
    private static void freshSnackbars() {
        try {
            java.lang.reflect.Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                    .getDeclaredField("snackbarManager");
            manager.setAccessible(true);
            manager.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static void pointAtServer(Context context) {
        SharedPreferenceUtil.commitStringInPreferences(context, server().baseUrl(), "login_base_url", "LoginUrlHolder");
        SharedPreferenceUtil.commitStringInPreferences(context, server().baseUrl(), "base_url", "BaseUrlHolder");
    }

    /** Runs the action and tells whether it ended the process (the exit is refused, so the test goes on). */
    public static boolean endsProcess(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            return false;
        } catch (SecurityException exit) {
            return true;
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** Whether the view or one of its descendants shows the text. */
    public static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The row of the list whose texts hold all the given texts. */
    public static View row(RecyclerView list, String... texts) {
        for (int i = 0; i < list.getChildCount(); i++) {
            boolean all = true;
            for (String text : texts) all &= holds(list.getChildAt(i), text);
            if (all) return list.getChildAt(i);
        }
        return null;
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
