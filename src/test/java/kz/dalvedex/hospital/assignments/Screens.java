/*
 * Walks the app from sign-in to the assignment screens and gives the tests their view look-ups and
 * taps on top of Robolectric. Each activity built with start keeps its ActivityController in a
 * map, so returnOk can later stop, feed and resume that same instance. Nearly every action ends
 * with TestApp.waitUntil(() -> true), which idles the main looper once so that posted work runs
 * before the next step. Look-ups walk the view tree depth-first from the activity's decor view or
 * a popup's content view. List rows are found only after the RecyclerView is laid out at a fixed
 * size.
 */
package kz.dalvedex.hospital.assignments;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomActivity;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** How a user reaches the assignment screens from the app's start, and small view look-ups. */
final class Screens {

    /** Doctor: sign in, tap the patient in the medical histories list, then More → Assignments. */
    static MedicalHistoryDetourActivity doctorAssignments(String patientName) {
        Intent start = TestApp.signIn("doctor", "Doctor#2024");
        MedicalHistoryActivity list = start(MedicalHistoryActivity.class, start);
        View row = waitForRow(list, R.id.rv_medical_history_patients_list, patientName);
        row.performClick();
        // next reads the intent that the row tap started and fails the test when there is none.
        Intent card = next(list);
        MedicalHistoryDetourActivity detour = start(MedicalHistoryDetourActivity.class, card);
        // The fifth bottom item shows a list of sections. The row titled with the app's
        // assignments string opens the list, whose RecyclerView is polled because it attaches only
        // after the tap is handled.
        detour.getBottomNavigation().setSelectedItemId(R.id.action_detour_item5);
        TestApp.waitUntil(() -> true);
        waitForRow(detour, R.id.rv_fragment_holders, detour.getString(R.string.s_assignments)).performClick();
        TestApp.waitUntil(() -> detour.findViewById(R.id.rv_mh_drugs) != null);
        return detour;
    }

    /** Emergency-room user: sign in, tap the patient in the ER list; the card opens on its first tab. */
    static EmergencyRoomMagicActivity emergencyCard(String patientName) {
        Intent start = TestApp.signIn("emergency", "Emergency#2024");
        EmergencyRoomActivity list = start(EmergencyRoomActivity.class, start);
        View row = waitForRow(list, R.id.rv_admission_register_list, patientName);
        row.performClick();
        // The card is built from the intent the row tap started and opens on its first tab without
        // a further switch.
        return start(EmergencyRoomMagicActivity.class, next(list));
    }

    /**
     * Maps each activity to the controller that built it. start fills the map and returnOk reads
     * it. An activity made any other way has no entry, and returnOk then fails with a
     * NullPointerException.
     */
    private static final Map<Activity, ActivityController<?>> screens = new WeakHashMap<>();

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible before it
        // is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * The started screen closed with RESULT_OK: the screen that started it, stopped meanwhile,
     * gets the result and comes back to the front.
     */
    static void returnOk(Activity parent, Intent started) {
        ActivityController<?> controller = screens.get(parent);
        // The parent is paused and stopped before the result arrives, then restarted and resumed,
        // which is the lifecycle a screen passes when a started screen closes.
        controller.pause().stop();
        shadowOf(parent).receiveResult(started, Activity.RESULT_OK, new Intent());
        controller.restart().resume();
        TestApp.waitUntil(() -> true);
    }

    /** Clicks the last view with this id in the window (the newest dialog's button). */
    static void click(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        byId(activity.getWindow().getDecorView(), id, found);
        // The resource entry name makes the failure message readable instead of a bare number.
        if (found.isEmpty()) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        // Views are collected in depth-first pre-order, so the last one found is the deepest or
        // latest-added view with this id.
        found.get(found.size() - 1).performClick();
        TestApp.waitUntil(() -> true);
    }

    static boolean has(Activity activity, int id) {
        List<View> found = new ArrayList<>();
        byId(activity.getWindow().getDecorView(), id, found);
        return !found.isEmpty();
    }

    private static void byId(View root, int id, List<View> out) {
        if (root.getId() == id) out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) byId(((ViewGroup) root).getChildAt(i), id, out);
        }
    }

    /** Types into a search field, waits for the suggestions and picks the one showing the text. */
    static void complete(AutoCompleteTextView field, String typed, String row) {
        // Setting the text starts the field's filtering. The suggestions arrive asynchronously, so
        // the adapter is polled until an item's text contains the row.
        field.setText(typed);
        int[] pos = {-1};
        TestApp.waitUntil(() -> {
            ListAdapter a = field.getAdapter();
            if (a == null) return false;
            for (int i = 0; i < a.getCount(); i++) {
                if (String.valueOf(a.getItem(i)).contains(row)) {
                    pos[0] = i;
                    return true;
                }
            }
            return false;
        });
        // No suggestion popup is used. Instead, the field's item listener is called directly with
        // a new ListView that carries the same adapter. For a match at index 2 the call is
        // onItemClick(list, null, 2, 2), so the listener gets no row view.
        ListView list = new ListView(field.getContext());
        list.setAdapter(field.getAdapter());
        field.getOnItemClickListener().onItemClick(list, null, pos[0], pos[0]);
        TestApp.waitUntil(() -> true);
    }

    /** Answers "yes" in the newest alert dialog. */
    static void confirm() {
        // The dialog is awaited until it is actually showing, not just created.
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        // Both AlertDialog classes are handled, because their getButton methods belong to
        // unrelated types.
        if (d instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        TestApp.waitUntil(() -> true);
    }

    static void menu(Activity activity, int itemId) {
        // The shadow clicks the options-menu item directly, without opening the menu.
        shadowOf(activity).clickMenuItem(itemId);
        TestApp.waitUntil(() -> true);
    }

    /** Item ids of the newest popup menu (a row's menu button). */
    static List<Integer> popupItems() {
        List<Integer> ids = new ArrayList<>();
        ListView list = popupList();
        // Each adapter item of a popup menu's list is cast to MenuItem to read its id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) ids.add(((MenuItem) list.getAdapter().getItem(i)).getItemId());
        return ids;
    }

    static void popupClick(int itemId) {
        ListView list = popupList();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // The click passes no view, with i as both position and id.
                list.performItemClick(null, i, i);
                TestApp.waitUntil(() -> true);
                return;
            }
        }
        throw new AssertionError("no popup item");
    }

    private static ListView popupList() {
        // One idle first lets a popup that was just requested be shown before it is looked up.
        TestApp.waitUntil(() -> true);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu", w);
        List<ListView> lists = new ArrayList<>();
        lists(w.getContentView(), lists);
        // Takes the first ListView in tree order. A popup without one fails here with an index
        // error.
        return lists.get(0);
    }

    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    static <T extends Activity> T open(Class<T> type, Activity from) {
        return start(type, next(from));
    }

    /** Lays the list out and waits until a row shows the text; returns that row. */
    static View waitForRow(Activity activity, int listId, String text) {
        View[] found = new View[1];
        TestApp.waitUntil(() -> {
            RecyclerView rv = activity.findViewById(listId);
            // The list may not be attached yet, so a missing view counts as "not yet" rather than
            // as a failure.
            if (rv == null) return false;
            layout(rv);
            for (int i = 0; i < rv.getChildCount(); i++) {
                // Text matches by containment, so a fragment such as the start of a name is
                // enough.
                if (!texts(rv.getChildAt(i), text).isEmpty()) {
                    found[0] = rv.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * Counts adapter items rather than laid-out children, so rows beyond the laid-out height are
     * counted too. With no adapter the count is 0.
     */
    static int rows(Activity activity, int listId) {
        RecyclerView rv = activity.findViewById(listId);
        layout(rv);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static void layout(View v) {
        // The view is measured exactly 1080 px wide and at most 20000 px tall, then laid out at
        // the height it measured.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** TextViews under root whose text contains the given text. */
    static List<TextView> texts(View root, String text) {
        List<TextView> out = new ArrayList<>();
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) out.add((TextView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), text));
        }
        return out;
    }

    /** Taps the row showing the text in a list dialog (DialogPlus or a list shown in the window). */
    static void pick(Activity activity, String text) {
        // The look-up and the tap happen in the same poll, so the row that was found is the one
        // tapped. Polling stops after the first tap.
        TestApp.waitUntil(() -> {
            Runnable tap = rowTap(activity, text);
            if (tap != null) tap.run();
            return tap != null;
        });
        // A further idle lets the tap's work run, such as closing the dialog, before the caller's
        // next step.
        TestApp.waitUntil(() -> true);
    }

    /** Whether an open list dialog holds a row with the text. */
    static boolean listed(Activity activity, String text) {
        // Looks once, without waiting, so a caller can decide whether it has to open the list
        // itself.
        return rowTap(activity, text) != null;
    }

    /** A tap on the first row showing the text in an open list, or null when no open list shows it. */
    private static Runnable rowTap(Activity activity, String text) {
        List<ListView> lists = new ArrayList<>();
        lists(activity.getWindow().getDecorView(), lists);
        for (ListView lv : lists) {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                Object item = lv.getAdapter().getItem(i);
                // Null items are skipped. The first match across all lists, in tree order, wins.
                if (item != null && item.toString().contains(text)) {
                    // The index is copied into an effectively final local so the lambda can
                    // capture it.
                    int row = i;
                    // The tap builds the row's view from the adapter and passes the adapter's own
                    // id, as a real row click would.
                    return () -> lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, lv.getAdapter().getItemId(row));
                }
            }
        }
        return null;
    }

    private static void lists(View root, List<ListView> out) {
        // ListViews without an adapter are left out, so rowTap and popupList can call getAdapter
        // without checking for null.
        if (root instanceof ListView && ((ListView) root).getAdapter() != null) out.add((ListView) root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) lists(((ViewGroup) root).getChildAt(i), out);
        }
    }

    static boolean shows(Activity activity, String text) {
        // Searches the whole window, not a single list, and matches text by containment.
        return !texts(activity.getWindow().getDecorView(), text).isEmpty();
    }

    private Screens() {
    }
}
