/*
 * Robolectric tests of the navigation drawer and of ending a session. Each test signs a user in
 * through TestApp.signIn, builds a screen from the returned intent and drives it as a user would.
 * openDrawer taps the toolbar icon, found by its content description, and returns the popup menu
 * Robolectric recorded last; withText finds the one view that shows a given text. The first test
 * checks which drawer items each role gets, in what order, which item is checked and which screen
 * each item starts. The second test fires the inactivity logout off the main thread. Both tests
 * end in assertSessionEnded, which checks that the stored token is emptied and the login screen is
 * started as a new task.
 */
package kz.dalvedex.hospital.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomActivity;
import kz.dalvedex.hospital.Global.ui.activities.UserPreferenceActivity;
import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionsActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;
import kz.dalvedex.hospital.archive.ArchiveActivity;
import kz.dalvedex.hospital.qr.QRActivity;

/** The navigation drawer and the end of a session (job 8). */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * The application context, used both to read the stored token and to resolve started intents
     * against the manifest.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void drawerOffersTheSectionsOfTheRolesStartsThemAndLogsOut() {
        // A user with every role lands on the medical histories and reaches every section from there.
        MedicalHistoryActivity histories = Robolectric.buildActivity(MedicalHistoryActivity.class,
                TestApp.signIn("chief", "Chief#2024")).setup().get();
        Menu menu = openDrawer(histories).getMenu();
        // The list is compared in full, so a missing, extra or reordered item fails; log-out must
        // come last.
        assertEquals(Arrays.asList(1, 2, 3, 6, 7, 8, 9, 5, DrawerUtil.LOG_OUT), ids(menu));
        // The drawer marks the item of the screen it was opened from.
        assertTrue(menu.findItem(DrawerUtil.MEDICAL_HISTORIES).isChecked());
        // A LinkedHashMap keeps insertion order, so the sections are tapped in a fixed, repeatable
        // order.
        Map<Integer, Class<?>> sections = new LinkedHashMap<>();
        sections.put(DrawerUtil.EMERGENCY_ROOM, EmergencyRoomActivity.class);
        sections.put(DrawerUtil.INSPECTIONS, InspectionsActivity.class);
        sections.put(DrawerUtil.NURSE_TASKS, NurseTasksActivity.class);
        sections.put(DrawerUtil.NURSE_PATIENTS, NursePatientsActivity.class);
        sections.put(DrawerUtil.ARCHIVE, ArchiveActivity.class);
        sections.put(DrawerUtil.QR_SIGN_IN, QRActivity.class);
        sections.put(DrawerUtil.SETTINGS, UserPreferenceActivity.class);
        for (Map.Entry<Integer, Class<?>> section : sections.entrySet()) {
            menu.performIdentifierAction(section.getKey(), 0);
            // getNextStartedActivity removes the intent from the queue, so each pass sees only the
            // intent of its own tap.
            Intent next = shadowOf(histories).getNextStartedActivity();
            assertEquals(section.getValue().getName(), next.getComponent().getClassName());
            // A non-null result means the target activity is declared in the manifest Robolectric
            // loaded, not just named in the intent.
            assertNotNull(app.getPackageManager().resolveActivity(next, 0));
        }
        // Leaving for another section finishes the histories screen.
        assertTrue(histories.isFinishing());

        // A nurse sees only her sections; the current one starts nothing; log-out ends the session.
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class,
                TestApp.signIn("nurse", "Nurse#2024")).setup().get();
        menu = openDrawer(settings).getMenu();
        // The nurse gets a shorter list, without the first three items the chief had.
        assertEquals(Arrays.asList(6, 7, 8, 9, 5, DrawerUtil.LOG_OUT), ids(menu));
        assertTrue(menu.findItem(DrawerUtil.SETTINGS).isChecked());
        menu.performIdentifierAction(DrawerUtil.SETTINGS, 0);
        // Tapping the section already on screen must start nothing, so the queue stays empty.
        assertNull(shadowOf(settings).getNextStartedActivity());
        menu.performIdentifierAction(DrawerUtil.LOG_OUT, 0);
        assertSessionEnded(settings);
    }

    @Test
    public void inactivityShowsTheWarningAndConfirmingEndsTheSession() throws Exception {
        UserPreferenceActivity settings = Robolectric.buildActivity(UserPreferenceActivity.class,
                TestApp.signIn("nurse", "Nurse#2024")).setup().get();
        // LogOutTimerUtil calls the listener on its Timer thread when the 15 minutes run out.
        Thread timer = new Thread(settings::doLogout);
        timer.start();
        // join makes sure doLogout has returned before the main looper is drained.
        timer.join();
        // Runs what doLogout posted to the main thread, which is where the warning appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(withText(settings, settings.getString(R.string.s_session_timeout_warning)).isShown());
        // The footer close button must be hidden while the warning is shown.
        assertEquals(View.GONE, settings.findViewById(R.id.footer_close_button).getVisibility());
        withText(settings, settings.getString(R.string.s_fine)).performClick();
        assertSessionEnded(settings);
    }

    private void assertSessionEnded(Activity from) {
        assertEquals("", SharedPreferenceUtil.getStringFromPreferences(app, "x", "token", "damumed_auth_token"));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Equality of the whole flag set, so any extra flag fails.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags());
    }

    /** Taps the toolbar's navigation icon, as a user opens the drawer. */
    static PopupMenu openDrawer(Activity activity) {
        // The navigation icon is located by its content description, which must match exactly one
        // view.
        withDescription(activity, "Меню").performClick();
        return ShadowPopupMenu.getLatestPopupMenu();
    }

    static View withDescription(Activity activity, String description) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // The description is the failure message, so a missing or duplicated view names the text
        // it looked for.
        assertEquals(description, 1, found.size());
        return found.get(0);
    }

    static View withText(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        return found.get(0);
    }

    /**
     * Collects item ids in menu order, so the result can be compared with an expected ordered
     * list.
     */
    private static List<Integer> ids(Menu menu) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            ids.add(menu.getItem(i).getItemId());
        }
        return ids;
    }
}
