/*
 * Builds a popup menu bound to the toolbar's navigation icon. It adds a section item for each role
 * the signed-in user holds, plus the sections open to all, then a log-out item in its own group. A
 * click on log-out overwrites the stored token and restarts at login. A click on another section
 * opens that section and finishes the current activity, and a click on the current section does
 * nothing. getDrawer builds the menu and sectionActivity maps item ids to activity classes.
 */
package kz.dalvedex.hospital.Global.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.Menu;
import android.widget.PopupMenu;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomActivity;
import kz.dalvedex.hospital.Global.ui.activities.UserPreferenceActivity;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionsActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.archive.ArchiveActivity;
import kz.dalvedex.hospital.qr.QRActivity;

/**
 * Navigation between the sections: the toolbar's navigation icon opens a menu with one item per
 * section the user's roles allow (item id = the section's index) and a log-out item. The item of
 * the current section is checked.
 */
public class DrawerUtil {

    /**
     * These values serve both as menu item ids and as the index a caller passes for its own
     * section, so each must stay distinct.
     */
    public static final int EMERGENCY_ROOM = 1;
    public static final int MEDICAL_HISTORIES = 2;
    public static final int INSPECTIONS = 3;
    public static final int SETTINGS = 5;
    public static final int NURSE_TASKS = 6;
    public static final int NURSE_PATIENTS = 7;
    public static final int ARCHIVE = 8;
    public static final int QR_SIGN_IN = 9;
    public static final int LOG_OUT = 10;

    /**
     * These are group ids. SECTIONS is made checkable as one exclusive group, and SESSION keeps
     * log-out outside it so it never shows a check.
     */
    private static final int SECTIONS = 1;
    private static final int SESSION = 2;

    public PopupMenu getDrawer(final Activity activity, Toolbar toolbar, final int index) {
        final PopupMenu popupMenu = new PopupMenu(activity, toolbar);
        Menu menu = popupMenu.getMenu();
        // The same roles LoginActivity routes on.
        List<String> roles = AuthToken.getAuthRoles();
        // Roles are tested as exact strings in the token's role list. A user holding none of these
        // codes still gets archive, QR sign-in and settings.
        if (roles.contains("2.90")) {
            menu.add(SECTIONS, EMERGENCY_ROOM, Menu.NONE, R.string.app_name_emergency_room);
        }
        if (roles.contains("2.91")) {
            menu.add(SECTIONS, MEDICAL_HISTORIES, Menu.NONE, R.string.app_name_medical_history);
        }
        // Either of the two roles opens inspections.
        if (roles.contains("2.47") || roles.contains("2.20")) {
            menu.add(SECTIONS, INSPECTIONS, Menu.NONE, R.string.s_inspections);
        }
        // One role unlocks both nurse sections.
        if (roles.contains("2.92")) {
            menu.add(SECTIONS, NURSE_TASKS, Menu.NONE, R.string.s_tasks);
            menu.add(SECTIONS, NURSE_PATIENTS, Menu.NONE, R.string.app_name_nurse_patients);
        }
        menu.add(SECTIONS, ARCHIVE, Menu.NONE, R.string.s_archive);
        menu.add(SECTIONS, QR_SIGN_IN, Menu.NONE, R.string.s_damumed_web);
        menu.add(SECTIONS, SETTINGS, Menu.NONE, R.string.s_settings);
        // In exclusive mode, checking one item unchecks the others in SECTIONS.
        menu.setGroupCheckable(SECTIONS, true, true);
        // findItem returns null when the caller's index has no item here, for example a section
        // the user's roles do not allow. In that case nothing is checked.
        if (menu.findItem(index) != null) {
            menu.findItem(index).setChecked(true);
        }
        // Added last with the group SESSION, so it appears below the sections and takes no check
        // mark.
        menu.add(SESSION, LOG_OUT, Menu.NONE, R.string.s_log_out);

        popupMenu.setOnMenuItemClickListener(item -> {
            int id = item.getItemId();
            if (id == LOG_OUT) {
                // Ends the session as the inactivity timeout does.
                SharedPreferenceUtil.putStringInPreferences(activity, "", "token", "damumed_auth_token");
                Intent intent = new Intent(activity, LoginActivity.class);
                // The current activity is not finished here. CLEAR_TASK together with NEW_TASK
                // removes it, along with the rest of the task, when login starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } else if (id != index) {
                activity.startActivity(new Intent(activity, sectionActivity(id)));
                // Finishing the current activity means Back does not return to the section just
                // left.
                activity.finish();
            }
            // Returning true marks the click as handled.
            return true;
        });

        // DrawerArrowDrawable draws the three-bar icon, tinted white to suit the toolbar.
        DrawerArrowDrawable icon = new DrawerArrowDrawable(toolbar.getContext());
        icon.setColor(Color.WHITE);
        toolbar.setNavigationIcon(icon);
        toolbar.setNavigationContentDescription(R.string.s_menu);
        // The menu opens on each tap of the navigation icon. The returned PopupMenu can also be
        // shown or dismissed by the caller.
        toolbar.setNavigationOnClickListener(v -> popupMenu.show());
        return popupMenu;
    }

    /**
     * Maps an item id back to its activity. Any id not listed, such as SETTINGS, falls to the
     * preferences activity. LOG_OUT never arrives here because the listener handles it first.
     */
    private static Class<? extends Activity> sectionActivity(int id) {
        switch (id) {
            case EMERGENCY_ROOM:
                return EmergencyRoomActivity.class;
            case MEDICAL_HISTORIES:
                return MedicalHistoryActivity.class;
            case INSPECTIONS:
                return InspectionsActivity.class;
            case NURSE_TASKS:
                return NurseTasksActivity.class;
            case NURSE_PATIENTS:
                return NursePatientsActivity.class;
            case ARCHIVE:
                return ArchiveActivity.class;
            case QR_SIGN_IN:
                return QRActivity.class;
            default:
                return UserPreferenceActivity.class;
        }
    }
}
