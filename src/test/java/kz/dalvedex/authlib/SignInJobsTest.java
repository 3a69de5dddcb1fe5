/*
 * Robolectric tests of signing in from the login screen. They cover region choice, the language
 * switch, each role's landing screen, form and server errors, one-time code confirmation, the
 * expired-password change, and PIN setup and unlock. TestApp supplies region setup, sign-in,
 * waiting, process-end detection, and the server whose lastCode gives the code issued to a user.
 * submit, awaitDialog and click drive the UI. Each clears ShadowDialog or idles the main looper,
 * so an assertion sees only the newest dialog and finished callbacks.
 */
package kz.dalvedex.authlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tozny.crypto.android.AesCbcWithIntegrity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.authlib.Login.ui.activity.LoginPinActivity;
import kz.dalvedex.authlib.Login.ui.activity.changepassword.ChangePasswordActivity;
import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity startLogin() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(LoginActivity login, String userName, String password) {
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(userName);
        ((EditText) login.findViewById(R.id.editTextPassword)).setText(password);
        // The reset comes before the click so awaitDialog waits for a dialog this submit opens,
        // not one left from an earlier step.
        ShadowDialog.reset();
        login.findViewById(R.id.buttonLogin).performClick();
    }

    private AlertDialog awaitDialog() {
        // Waits until a dialog is both present and showing, because the reply to the request comes
        // back asynchronously.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clearing after reading lets the next awaitDialog see only a later dialog.
        ShadowDialog.reset();
        return dialog;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted, such as starting the next activity, before the
        // test checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a region in the bottom list the region dialog shows, as a tap would. */
    private static String pickRegion(Activity activity, int row) {
        ListView list = findList(activity.getWindow().getDecorView());
        // Header rows come first in the adapter positions, so the row index is shifted past them.
        int position = row + list.getHeaderViewsCount();
        String name = list.getItemAtPosition(position).toString();
        // getChildAt assumes the row is on screen, with child index equal to its position.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
        return name;
    }

    @Test
    public void regionIsChosenOnFirstRunAndAgainFromTheLoginScreen() {
        LoginActivity login = startLogin();
        // On a first run the region list is already showing, so row 0 can be picked without
        // opening it.
        String region = pickRegion(login, 0);
        assertEquals(region, SharedPreferenceUtil.getStringFromPreferences(app, "", "RegionName", "RegionIdHolder"));
        assertTrue(((TextView) login.findViewById(R.id.tv_login_current_region)).getText().toString().contains(region));
        assertTrue(SharedPreferenceUtil.getStringFromPreferences(app, "", "login_base_url", "LoginUrlHolder").startsWith("https://"));

        login.findViewById(R.id.btn_login_choose_region).performClick();
        // After choosing a different region, the process restarts, which TestApp.endsProcess
        // detects. The screen also relaunches LoginActivity and finishes.
        assertTrue("the process restarts", TestApp.endsProcess(() -> pickRegion(login, 1)));
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void languageSwitchIsKeptAndSentAsAcceptLanguage() {
        // A region is stored up front so the login screen opens without its region list.
        TestApp.chooseRegion(app);
        LoginActivity login = startLogin();
        TextView language = login.findViewById(R.id.btn_login_change_language);
        assertEquals("Русский", language.getText().toString());
        language.performClick();
        // Each assertion checks one place the chosen language reaches: LocaleHelper, the
        // Accept-Language header, the restarted login screen and the button text on a fresh
        // screen. finally restores ru so later tests start in Russian even if an assertion fails.
        try {
            assertEquals("kk", LocaleHelper.getLanguage(app));
            assertEquals("kk", AuthToken.getAuthHeader(app).get("Accept-Language"));
            assertEquals(LoginActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            assertEquals("Қазақша", ((TextView) startLogin().findViewById(R.id.btn_login_change_language)).getText().toString());
        } finally {
            LocaleHelper.setLocale(app, "ru");
        }
    }

    @Test
    public void eachRoleLandsOnTheScreenOfItsAction() {
        // Each row holds user name, password, expected action suffix and the activity that action
        // must resolve to. Nurse and registrar share one action.
        String[][] users = {
                {"doctor", "Doctor#2024", "implicit_medical_history_action", "MedicalHistoryActivity"},
                {"emergency", "Emergency#2024", "implicit_emergency_action", "EmergencyRoomActivity"},
                {"consultant", "Consult#2024", "implicit_inspections_action", "InspectionsActivity"},
                {"nurse", "Nurse#2024", "implicit_preference_action", "UserPreferenceActivity"},
                {"registrar", "Registrar#2024", "implicit_preference_action", "UserPreferenceActivity"}};
        for (String[] user : users) {
            // TestApp.signIn returns the intent the login screen starts next.
            Intent next = TestApp.signIn(user[0], user[1]);
            assertEquals("kz.dalvedex.hospital." + user[2], next.getAction());
            assertEquals("Login", next.getStringExtra("FromWhere"));
            // Resolving through the package manager checks that the manifest maps each implicit
            // action to that activity.
            assertTrue(app.getPackageManager().resolveActivity(next, 0).activityInfo.name.endsWith("." + user[3]));
        }
    }

    @Test
    public void loginFormShowsTheFieldErrorAndTheServersMessage() {
        TestApp.chooseRegion(app);
        LoginActivity login = startLogin();
        // An empty user name fails on the form: the field gets an error and no toast appears.
        submit(login, "", "x");
        assertNotNull(((EditText) login.findViewById(R.id.editTextEmail)).getError());
        assertNull(ShadowToast.getLatestToast());

        submit(login, "doctor", "wrong");
        // The server's rejection arrives later, so the test waits for the toast.
        TestApp.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Неверное имя пользователя или пароль", ShadowToast.getTextOfLatestToast());
        // A failed login starts no activity.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private void enterCode(String userName) {
        AlertDialog codeDialog = awaitDialog();
        // The code dialog's input is found by walking its view tree.
        EditText input = findEditText(codeDialog.getWindow().getDecorView());
        // The code entered is the last one the server issued to that user.
        input.setText(TestApp.server().lastCode(userName));
        click(codeDialog, AlertDialog.BUTTON_POSITIVE);
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void loginIsConfirmedWithAOneTimeCode() {
        TestApp.chooseRegion(app);
        LoginActivity login = startLogin();
        submit(login, "confirm", "Confirm#2024");
        enterCode("confirm");
        // The dialog after the code offers PIN setup. Declining it lets login go straight to the
        // role's screen.
        click(awaitDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("kz.dalvedex.hospital.implicit_medical_history_action", shadowOf(login).getNextStartedActivity().getAction());

        submit(login, "choose", "Choose#2024");
        AlertDialog contactTypes = awaitDialog();
        // This user first gets a list of three contact types with phone first. Picking row 0 leads
        // to the code dialog.
        assertEquals(3, contactTypes.getListView().getCount());
        assertEquals(login.getString(R.string.s_phone), contactTypes.getListView().getItemAtPosition(0));
        // A null view is enough to reach the list's item click listener.
        contactTypes.getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        enterCode("choose");
        click(awaitDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("kz.dalvedex.hospital.implicit_preference_action", shadowOf(login).getNextStartedActivity().getAction());
    }

    @Test
    public void expiredPasswordIsChangedThenUsedToLogIn() {
        TestApp.chooseRegion(app);
        LoginActivity login = startLogin();
        submit(login, "expired", "Expired#2024");
        // Accepting the expired-password dialog opens the change screen with the user name in the
        // intent.
        click(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent change = shadowOf(login).getNextStartedActivity();
        assertEquals("expired", change.getStringExtra("username"));

        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class, change).setup().get();
        ((EditText) screen.findViewById(R.id.etCurrentPassword)).setText("Expired#2024");
        ((EditText) screen.findViewById(R.id.etRestorePassword)).setText("weak");
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText("weak");
        // The weak password is rejected on the form with an error on the new-password field.
        screen.findViewById(R.id.btnChange).performClick();
        assertNotNull(((EditText) screen.findViewById(R.id.etRestorePassword)).getError());

        ((EditText) screen.findViewById(R.id.etRestorePassword)).setText("Renewed#2025");
        ((EditText) screen.findViewById(R.id.etConfirmPassword)).setText("Renewed#2025");
        ShadowDialog.reset();
        screen.findViewById(R.id.btnChange).performClick();
        // The success dialog is confirmed before the new password is used to log in.
        click(awaitDialog(), AlertDialog.BUTTON_POSITIVE);

        submit(login, "expired", "Renewed#2025");
        click(awaitDialog(), AlertDialog.BUTTON_NEGATIVE);
        assertEquals("kz.dalvedex.hospital.implicit_medical_history_action", shadowOf(login).getNextStartedActivity().getAction());
    }

    private static void typePin(LoginPinActivity pin, String digits) {
        for (char digit : digits.toCharArray()) {
            int id = pin.getResources().getIdentifier("pin_code_button_" + digit, "id", pin.getPackageName());
            pin.findViewById(id).performClick();
        }
    }

    private static String decrypt(String encrypted, String key) {
        try {
            return AesCbcWithIntegrity.decryptString(new AesCbcWithIntegrity.CipherTextIvMac(encrypted), AesCbcWithIntegrity.keys(key));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void pinIsSetUpAfterLoginAndSignsInOnTheNextStart() {
        TestApp.chooseRegion(app);
        LoginActivity login = startLogin();
        submit(login, "emergency", "Emergency#2024");
        click(awaitDialog(), AlertDialog.BUTTON_POSITIVE);
        Intent setup = shadowOf(login).getNextStartedActivity();
        // Setup opens the PIN screen with type 0; the unlock below uses type 4.
        assertEquals(0, setup.getIntExtra("type", -1));
        LoginPinActivity pin = Robolectric.buildActivity(LoginPinActivity.class, setup).setup().get();
        // The same PIN is typed twice, and the screen finishes only after the second entry
        // matches.
        typePin(pin, "2580");
        typePin(pin, "2580");
        assertTrue(pin.isFinishing());
        // The result is delivered by hand because the two activities are built separately.
        shadowOf(login).receiveResult(setup, Activity.RESULT_OK, null);
        assertEquals("kz.dalvedex.hospital.implicit_emergency_action", shadowOf(login).getNextStartedActivity().getAction());
        String key = PreferenceManager.getDefaultSharedPreferences(app).getString("GeneratedKey", "");
        String encrypted = PreferenceManager.getDefaultSharedPreferences(app).getString("EncryptedPin", "");
        // The login password is stored encrypted with a generated key. Decrypting it must give it
        // back, which is what lets the PIN alone sign in later.
        assertEquals("Emergency#2024", decrypt(encrypted, key));

        // the next start: the PIN alone signs in; the login screen pauses under the lock and resumes after it
        ActivityController<LoginActivity> nextController = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity next = nextController.get();
        Intent unlock = shadowOf(next).getNextStartedActivity();
        // The next LoginActivity opens the unlock screen by itself because a PIN is stored.
        assertEquals(4, unlock.getIntExtra("type", -1));
        LoginPinActivity pin2 = Robolectric.buildActivity(LoginPinActivity.class, unlock).setup().get();
        typePin(pin2, "1111");
        assertTrue("a wrong PIN keeps the lock", !pin2.isFinishing());
        typePin(pin2, "2580");
        assertTrue(pin2.isFinishing());
        // Pause and resume match the real lifecycle around the lock screen. The resume must not
        // open a second lock, which the last assertion checks.
        nextController.pause();
        shadowOf(next).receiveResult(unlock, Activity.RESULT_OK, null);
        nextController.resume();
        TestApp.waitUntil(() -> shadowOf(next).peekNextStartedActivity() != null);
        assertEquals("kz.dalvedex.hospital.implicit_emergency_action", shadowOf(next).getNextStartedActivity().getAction());
        assertNull("no second lock screen", shadowOf(next).getNextStartedActivity());
    }
}
