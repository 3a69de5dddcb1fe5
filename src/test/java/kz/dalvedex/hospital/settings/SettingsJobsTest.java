/*
 * Robolectric tests of the settings screen for the nurse's department, post, shift, password and
 * region. Each test signs in with TestApp.signIn, builds UserPreferenceActivity from the returned
 * intent and taps its preferences. It then checks what was written to the default shared
 * preferences and what the next sign-in or screen does. A choice in a bottom list restarts the
 * screen, so reopened builds the next instance from the intent the old one started. pick waits for
 * such a list and taps a row, and pref looks preferences up by their resource-string keys. Dialogs
 * are found either as the DialogFragment the preference adds or through ShadowDialog, whose record
 * is reset before an action so getLatestDialog returns that action's dialog.
 */
package kz.dalvedex.hospital.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.tozny.crypto.android.AesCbcWithIntegrity;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import kz.dalvedex.authlib.Login.model.SignInQueryModel;
import kz.dalvedex.authlib.Login.network.api.ServiceLoginGenerator;
import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.Global.ui.activities.UserPreferenceActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;
import kz.dalvedex.hospital.changepassword.ChangePasswordActivity;

/** Settings: the nurse's department, post and shift (jobs 9-11), password (12) and region (13). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The settings values live in the default shared preferences, under keys that are themselves
     * resource strings.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Test
    public void nurseChoosesDepartmentThenPostAndIsRoutedToHerTasks() {
        Intent start = TestApp.signIn("nurse", "Nurse#2024");
        // Until a department and post are stored, sign-in routes the nurse to the settings action;
        // after both are stored, the next sign-in routes to the tasks action.
        assertEquals("kz.dalvedex.hospital.implicit_preference_action", start.getAction());
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class, start).setup().get();
        // The post preference stays disabled until a department has been chosen.
        assertFalse("no post before a department", pref(settings, R.string.s_title_nurse_medical_post_summary).isEnabled());

        pref(settings, R.string.s_menu_func_structure_filter_summary).performClick();
        pick(settings, "Хирургическое отделение");
        // The department id and its display name are stored separately, and choosing a department
        // writes an empty post.
        assertEquals("11", string(R.string.s_menu_func_structure_filter));
        assertEquals("Хирургическое отделение", string(R.string.s_menu_func_structure_filter_summary));
        assertEquals("", string(R.string.s_title_nurse_medical_post));

        settings = reopened(settings);
        Preference post = pref(settings, R.string.s_title_nurse_medical_post_summary);
        assertTrue(post.isEnabled());
        post.performClick();
        ListView posts = pick(settings, "Пост хирургии");
        // listWith returns null when no list holds that text, so a post of another department must
        // be absent from the list.
        assertNull("only the department's posts", listWith(posts, "Пост №1 терапии"));
        assertEquals("203", string(R.string.s_title_nurse_medical_post));
        settings = reopened(settings);
        // The stored post id comes back on the restarted screen as the post's name in the summary.
        assertEquals("Пост хирургии", pref(settings, R.string.s_title_nurse_medical_post_summary).getSummary().toString());

        assertEquals("kz.dalvedex.hospital.implicit_tasks_action", TestApp.signIn("nurse", "Nurse#2024").getAction());
    }

    @Test
    public void nurseSetsShiftTimeDateAndWindow() {
        Intent start = TestApp.signIn("nurse", "Nurse#2024");
        // The shift windows follow the clock: the nurse's local time is made noon.
        DateTimeZone zone = DateTimeZone.getDefault();
        // The offset is noon minus the current UTC minute of day; at 09:15 UTC it is (720 - 555)
        // minutes, which is 9,900,000 ms, so local time reads 12:00. At 20:00 UTC the offset is
        // -480 minutes, within the range Joda accepts. Seconds are ignored.
        DateTimeZone.setDefault(DateTimeZone.forOffsetMillis(
                (12 * 60 - DateTime.now(DateTimeZone.UTC).getMinuteOfDay()) * 60000));
        // The finally block restores the default zone even if an assertion fails, so later tests
        // see the real zone.
        try {
            UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class, start).setup().get();
            pref(settings, R.string.nurse_change_time_morning).performClick();
            // Idling lets the preference's dialog fragment be added before it is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog time = (AlertDialog) dialog(settings).getDialog();
            ((TimePicker) time.findViewById(R.id.edit)).setHour(8);
            ((TimePicker) time.findViewById(R.id.edit)).setMinute(30);
            time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The time is stored as minutes since midnight: 8 × 60 + 30 = 510.
            assertEquals(510, prefs.getInt(app.getString(R.string.nurse_change_time_morning), 0));

            settings = reopened(settings);
            // The summary renders those 510 minutes back as HH:mm.
            assertEquals("08:30", pref(settings, R.string.nurse_change_time_morning).getSummary().toString());
            // Cleared so that the latest dialog is the date picker and not an earlier one.
            ShadowDialog.reset();
            pref(settings, R.string.nurse_change_date).performClick();
            DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The month passed to DatePickerDialog is zero-based, so 2 is March, which shows as
            // 15.03.2027.
            date.updateDate(2027, 2, 15);
            date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("15.03.2027", pref(settings, R.string.nurse_change_date).getSummary().toString());

            ListPreference window = (ListPreference) pref(settings, R.string.nurse_time_change_begin_date);
            window.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) dialog(settings).getDialog()).getListView().performItemClick(null, 1, 1);
            shadowOf(Looper.getMainLooper()).idle();
            // The stored window is two date-times joined by "##".
            String[] range = string(R.string.s_api_nurse_begin_end_date).split("##");
            // With the 08:30 start and 15 March, the second window runs from 20:30 on the 14th to
            // 08:30 on the 15th: twelve hours ending at the chosen time.
            assertEquals(new LocalDateTime(2027, 3, 14, 20, 30), DateTime.parse(range[0]).toLocalDateTime());
            assertEquals(new LocalDateTime(2027, 3, 15, 8, 30), DateTime.parse(range[1]).toLocalDateTime());
            assertEquals(window.getEntries()[1], window.getSummary());
        } finally {
            // Puts back the zone saved before the test.
            DateTimeZone.setDefault(zone);
        }
    }

    @Test
    public void passwordIsChangedFromSettingsAndThePinReEncrypted() throws Exception {
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class,
                TestApp.signIn("pinnurse", "Pinnurse#2024")).setup().get();
        ChangePasswordActivity screen = openChangePassword(settings);
        ShadowDialog.reset();
        fill(screen, "Pinnurse#2024", "Pinnurse#2025", "Pinnurse#2025");
        // The change is answered asynchronously, so the test polls until the result dialog exists.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(screen.getString(R.string.s_password_changed_successfully),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // The key string saved under GeneratedKey decrypts EncryptedPin; getting the new password
        // back shows the stored value was encrypted again after the change.
        AesCbcWithIntegrity.SecretKeys key = AesCbcWithIntegrity.keys(prefs.getString("GeneratedKey", null));
        assertEquals("Pinnurse#2025", AesCbcWithIntegrity.decryptString(
                new AesCbcWithIntegrity.CipherTextIvMac(prefs.getString("EncryptedPin", null)), key));
        // The server now takes the new password (the login screen itself would now ask for the PIN).
        SignInQueryModel signIn = new SignInQueryModel();
        signIn.setUserName("pinnurse");
        signIn.setPassword("Pinnurse#2025");
        // Signs in through the login service directly with the new password, without the login
        // screen.
        assertEquals(Integer.valueOf(0), ServiceLoginGenerator.getTokenAuthentication(app)
                .getLoginAuthentication(signIn).execute().body().getStatus());
    }

    @Test
    public void weakNewPasswordAndWrongCurrentPasswordAreRefused() {
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class,
                TestApp.signIn("nurse", "Nurse#2024")).setup().get();
        ChangePasswordActivity screen = openChangePassword(settings);
        ShadowDialog.reset();
        ShadowToast.reset();
        // The new password differs from the next attempt only in its lower-case first letter, and
        // it gets the strength error on the new-password field.
        fill(screen, "Wrong#2024", "nurse#2025", "nurse#2025");
        assertEquals(screen.getString(R.string.s_password_contains),
                ((EditText) screen.findViewById(R.id.etRestorePassword)).getError().toString());
        fill(screen, "Wrong#2024", "Nurse#2025", "Nurse#2025");
        // A strong new password with a wrong current one is refused by the server reply, which
        // shows as a toast.
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Текущий пароль указан неверно", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        // Neither the success dialog nor a stored PIN may appear after the refusal.
        assertNull(prefs.getString("EncryptedPin", null));
    }

    @Test
    public void regionChangeClearsTheSessionAndRestartsTheApp() {
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class,
                TestApp.signIn("nurse", "Nurse#2024")).setup().get();
        // Seeds PIN data, a department and a post so the test can see the region change remove
        // them; commit writes them at once.
        prefs.edit().putString("GeneratedKey", "k").putString("EncryptedPin", "p")
                .putString(app.getString(R.string.s_menu_func_structure_filter), "10")
                .putString(app.getString(R.string.s_title_nurse_medical_post), "201").commit();
        ShadowDialog.reset();
        pref(settings, R.string.s_choose_region).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // TestApp.endsProcess runs the region pick and returns whether it ended the process, which
        // is asserted next.
        boolean exited = TestApp.endsProcess(() -> pick(settings, app.getString(R.string.s_region_2)));
        assertTrue("the process restarts", exited);
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        // Unlike log-out, the restart uses CLEAR_TOP with NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
        assertTrue(settings.isFinishing());
        assertEquals("", SharedPreferenceUtil.getStringFromPreferences(app, "x", "token", "damumed_auth_token"));
        assertEquals("", SharedPreferenceUtil.getStringFromPreferences(app, "x", "user_name", "damumed_auth_email"));
        assertFalse(prefs.contains("GeneratedKey") || prefs.contains("EncryptedPin"));
        assertEquals("", string(R.string.s_menu_func_structure_filter));
        assertEquals("", string(R.string.s_title_nurse_medical_post));
        // The chosen region's name is stored, and both base URLs switch to that region's servers.
        assertEquals(app.getString(R.string.s_region_2), SharedPreferenceUtil.getStringFromPreferences(app, "", "RegionName", "RegionIdHolder"));
        assertEquals("https://hospital-akt.region-health.example/", SharedPreferenceUtil.getStringFromPreferences(app, "", "base_url", "BaseUrlHolder"));
        assertEquals("https://akt.region-health.example/", SharedPreferenceUtil.getStringFromPreferences(app, "", "login_base_url", "LoginUrlHolder"));
    }

    /**
     * Robolectric records but does not launch started activities, so the change-password screen is
     * built from the captured intent.
     */
    private ChangePasswordActivity openChangePassword(UserPreferenceActivity settings) {
        pref(settings, R.string.s_change_pswd).performClick();
        Intent change = shadowOf(settings).getNextStartedActivity();
        assertEquals(ChangePasswordActivity.class.getName(), change.getComponent().getClassName());
        return Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
    }

    private static void fill(Activity screen, String current, String fresh, String confirm) {
        ((EditText) screen.findViewById(R.id.etCurrentPassword)).setText(current);
        ((EditText) screen.findViewById(R.id.etRestorePassword)).setText(fresh);
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText(confirm);
        screen.findViewById(R.id.btnChange).performClick();
        // Idles so the click's main-thread work runs before the caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String string(int key) {
        // Gives null for a key never written, so an assertion of "" means the value was written
        // empty.
        return prefs.getString(app.getString(key), null);
    }

    private static Preference pref(UserPreferenceActivity settings, int key) {
        // The preference fragment is looked up in the screen's container by id.
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentById(R.id.user_prefs_container);
        return fragment.findPreference(settings.getString(key));
    }

    private static DialogFragment dialog(UserPreferenceActivity settings) {
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            // Returns the first DialogFragment the manager holds, which assumes only one is open.
            if (f instanceof DialogFragment) return (DialogFragment) f;
        }
        throw new AssertionError("no preference dialog");
    }

    /** The screen restarts itself after each choice (refreshParentActivity). */
    private static UserPreferenceActivity reopened(UserPreferenceActivity settings) {
        // The old instance must be finishing and must have started its replacement, whose intent
        // is taken from the queue.
        assertTrue(settings.isFinishing());
        Intent again = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(UserPreferenceActivity.class, again).setup().get();
    }

    /** Waits for the bottom list the screen shows (DialogPlus) and taps the row with the text. */
    private static ListView pick(Activity activity, String text) {
        // A one-element array lets the lambda store the found list, since a lambda can only use
        // effectively final locals.
        ListView[] list = new ListView[1];
        // The bottom list appears asynchronously, so the whole window is searched again until it
        // holds the text.
        TestApp.waitUntil(() -> (list[0] = listWith(activity.getWindow().getDecorView(), text)) != null);
        for (int i = 0; i < list[0].getCount(); i++) {
            // Rows are matched by String.valueOf of their item, so an item's text form must equal
            // the text exactly.
            if (text.equals(String.valueOf(list[0].getItemAtPosition(i)))) {
                // Passing the row's id makes the item click listener see the same position and id
                // as a real tap.
                list[0].performItemClick(null, i, list[0].getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return list[0];
            }
        }
        throw new AssertionError(text);
    }

    /**
     * A depth-first search of the view tree that returns the first ListView whose adapter has an
     * item with exactly that text, or null if there is none.
     */
    private static ListView listWith(View view, String text) {
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(list.getItemAtPosition(i)))) return list;
            }
        }
        // A ListView is also a ViewGroup, so its row views are searched as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
