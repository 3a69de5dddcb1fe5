package kz.dalvedex.hospital.medicalhistory;

import static kz.dalvedex.hospital.TestApp.holds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jkcarino.rtexteditorview.RTextEditorView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/**
 * The doctor of the seed (post 1001, therapy department 10) signed in from the launcher. Histories
 * 101 (№1542) and those of this area, 951 (№1951: notes, records, diagnoses), 952 (№1952: 22 diaries)
 * and 953 (№1953: diaries to change), are his own patients.
 */
final class DoctorApp {

    /** Signs in at the launcher and opens the screen the doctor lands on. */
    static MedicalHistoryActivity histories() {
        return historiesController().get();
    }

    static ActivityController<MedicalHistoryActivity> historiesController() {
        Intent next = TestApp.signIn("doctor", "Doctor#2024");
        assertEquals("kz.dalvedex.hospital.implicit_medical_history_action", next.getAction());
        return Robolectric.buildActivity(MedicalHistoryActivity.class, next).setup();
    }

    /** Taps the history in "my patients" and opens the card it starts. */
    static MedicalHistoryDetourActivity card(String historyNumber) {
        return Robolectric.buildActivity(MedicalHistoryDetourActivity.class, cardIntent(historyNumber)).setup().get();
    }

    static Intent cardIntent(String historyNumber) {
        MedicalHistoryActivity histories = histories();
        RecyclerView list = list(histories.getFMy(), R.id.rv_medical_history_patients_list);
        row(list, "№" + historyNumber).performClick();
        return started(histories);
    }

    /** Opens a bottom tab of the card (0 info … 3 diaries, 4 "more") and returns its fragment. */
    static Fragment tab(MedicalHistoryDetourActivity card, int index) {
        card.getBottomNavigation().setCurrentItem(index);
        TestApp.waitUntil(() -> true);
        return card.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    /** "More" and then the tile of the given section (4 indicators … 9 diagnoses). */
    static Fragment more(MedicalHistoryDetourActivity card, int section) {
        RecyclerView tiles = list(tab(card, 4), R.id.rv_fragment_holders);
        tiles.findViewHolderForAdapterPosition(section).itemView.performClick();
        TestApp.waitUntil(() -> true);
        return card.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    static Intent started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** Starts (and sets up) the activity the given one started last. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = started(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Waits for the fragment's list to show rows and lays them out. */
    static RecyclerView list(Fragment fragment, int id) {
        TestApp.waitUntil(() -> fragment.getView() != null);
        RecyclerView list = fragment.getView().findViewById(id);
        TestApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layOut(list, 6000);
        return list;
    }

    static void layOut(View view, int height) {
        View root = view.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, height);
    }

    /** The laid-out row holding the text, or null. */
    static View row(RecyclerView list, String text) {
        layOut(list, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }


    /** Waits until the activity's window shows the text (snackbars included). */
    static void waitShown(Activity activity, String text) {
        TestApp.waitUntil(() -> holds(activity.getWindow().getDecorView(), text));
    }

    /**
     * Swipes the row as the list's ItemTouchHelper would; false (and nothing done) when the row may
     * not be swiped that way.
     */
    static boolean swipe(RecyclerView list, String rowText, int direction) {
        View row = row(list, rowText);
        assertNotNull(rowText, row);
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row);
        try {
            for (int i = 0; i < list.getItemDecorationCount(); i++) {
                if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                    Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                    f.setAccessible(true);
                    ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(list.getItemDecorationAt(i));
                    int flags = callback.getMovementFlags(list, holder);
                    if ((flags & ItemTouchHelper.Callback.makeMovementFlags(0, direction)) == 0) return false;
                    callback.onSwiped(holder, direction);
                    return true;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no swipe on this list");
    }

    /** Presses a button of the dialog shown last. */
    static void answer(int which) {
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ShadowDialog.reset();
        dialog.getButton(which).performClick();
        TestApp.waitUntil(() -> true);
    }

    static void yes() {
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /** What a user types into the rich-text editor stand-in reaches the app through its page. */
    static void type(RTextEditorView editor, String html) {
        try {
            Method edited = RTextEditorView.class.getDeclaredMethod("onEdited", String.class);
            edited.setAccessible(true);
            edited.invoke(editor, html);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a toolbar action of the activity (save, copy, filter …). */
    static void menu(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        TestApp.waitUntil(() -> true);
    }

    private DoctorApp() {
    }
}
