package kz.dalvedex.hospital.nurse;

import static kz.dalvedex.hospital.TestApp.holds;
import static kz.dalvedex.hospital.TestApp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.TestApp;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;

/**
 * The nurse of the seed (post 203 of the surgery department, 11) signed in from the launcher; her own
 * patients are histories 921 (room 312) and 922 (not placed).
 */
final class NurseApp {
    static final String DEPARTMENT = "11";
    static final String POST = "203";

    /** Department and post as the settings screen stores them, shift change at 00:00 and 12:00, then the launcher. */
    static Intent signIn() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("pref_func_structure_id", DEPARTMENT)
                .putString("pref_medical_post_id", POST)
                .putInt("pref_nurse_change_time_morning", 0)
                .putInt("pref_nurse_change_time_evening", 12 * 60)
                .commit();
        Intent next = TestApp.signIn("nurse", "Nurse#2024");
        assertEquals("kz.dalvedex.hospital.implicit_tasks_action", next.getAction());
        return next;
    }

    /** The shift as the settings screen stores it: today from hour to hour + 12. */
    static void shift(int fromHour) {
        DateTime begin = DateTime.now().withTimeAtStartOfDay().plusHours(fromHour);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("pref_nurse_begin_end_date", begin + "##" + begin.plusHours(12)).commit();
    }

    /** Signs in, takes the morning shift and opens the tasks screen. */
    static NurseTasksActivity tasks() {
        Intent next = signIn();
        shift(0);
        return Robolectric.buildActivity(NurseTasksActivity.class, next).setup().get();
    }

    /** Waits for the list to show rows and lays them out. */
    static RecyclerView list(Activity activity, int id) {
        TestApp.waitUntil(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = activity.findViewById(id);
        layOut(list);
        return list;
    }

    /** The shown list with this id (pages of a pager share ids) once it has a row holding the text. */
    static RecyclerView list(Activity activity, int id, String text) {
        RecyclerView[] found = new RecyclerView[1];
        TestApp.waitUntil(() -> {
            layOut(activity.getWindow().getDecorView());
            found[0] = withRow(activity.getWindow().getDecorView(), id, text);
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView withRow(View v, int id, String text) {
        if (v.getId() == id && v instanceof RecyclerView && row((RecyclerView) v, text) != null) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = withRow(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void layOut(View view) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Taps the row holding the text and returns the intent the tap started. */
    static Intent tap(Activity activity, RecyclerView list, String... texts) {
        View row = row(list, texts);
        assertNotNull(texts[0], row);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Picks an entry of the list the app shows over the activity (DialogPlus). */
    static void pick(Activity activity, String text) {
        TestApp.waitUntil(() -> listShowing(activity.getWindow().getDecorView()) != null);
        ListView list = listShowing(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && item.toString().contains(text)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    static boolean listShown(Activity activity) {
        return listShowing(activity.getWindow().getDecorView()) != null;
    }

    private static ListView listShowing(View v) {
        if (v instanceof ListView && v.isShown() && ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0) return (ListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = listShowing(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The task as the server holds it now. */
    static AssignmentTasksData task(int id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return ServiceGenerator.getRetrofitService(app).getAssignmentTask(AuthToken.getAuthHeader(app), id).execute().body();
    }

    /** Opens the drawer of the activity's toolbar and picks the section; returns the intent it started. */
    static Intent drawer(Activity activity, int section) {
        Toolbar toolbar = findToolbar(activity.getWindow().getDecorView());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if ("Меню".contentEquals(String.valueOf(toolbar.getChildAt(i).getContentDescription()))) toolbar.getChildAt(i).performClick();
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(section));
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Toolbar findToolbar(View v) {
        if (v instanceof Toolbar) return (Toolbar) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Toolbar found = findToolbar(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The first shown EditText in the view. */
    static EditText field(View v) {
        if (v instanceof EditText && v.isShown()) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText found = field(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }


    private NurseApp() {
    }
}
