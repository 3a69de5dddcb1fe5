/*
 * Drives the app as the signed-in consultant. signIn checks which screen the launcher chose,
 * inspections builds that screen, and the other helpers walk the view tree to find, tap and read
 * views or take the intent the app started. Robolectric does not launch started activities, so
 * callers build the next activity from the intent that open and started return. Rows can only be
 * found after layOut, because a RecyclerView creates its row views during layout. Dialogs are
 * answered through ShadowDialog, and inspection reads the record back from the server for the
 * final checks.
 */
package kz.dalvedex.hospital.inspections;

import static kz.dalvedex.hospital.TestApp.holds;
import static kz.dalvedex.hospital.TestApp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.jkcarino.rtexteditorview.RTextEditorView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionsActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** The consultant of the seed (post 1003, cardiologist, HPostID 7) signed in from the launcher, and what the tests do on screen. */
final class InspectionsApp {

    static Intent signIn() {
        Intent next = TestApp.signIn("consultant", "Consult#2024");
        // The launcher answers the consultant's login with this implicit action rather than a
        // component; any other action fails the test before a screen is built.
        assertEquals("kz.dalvedex.hospital.implicit_inspections_action", next.getAction());
        return next;
    }

    /** Signs in and opens the screen the launcher started for the role. */
    static InspectionsActivity inspections() {
        // setup runs create, start and resume, so the screen's loading has begun when this
        // returns.
        return Robolectric.buildActivity(InspectionsActivity.class, signIn()).setup().get();
    }

    /** Waits for the list to show rows and lays them out. */
    static RecyclerView list(Activity activity, int id) {
        // The view is looked up again on each pass because the list or its adapter may be set only
        // after loading; an adapter with zero items keeps the wait going.
        TestApp.waitUntil(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        RecyclerView list = activity.findViewById(id);
        layOut(list);
        return list;
    }

    static void layOut(View view) {
        View root = view.getRootView();
        // The window is measured at exactly 1080 by 6000 pixels, so many rows fit in one pass;
        // without this pass a RecyclerView has no child views for row searches to find.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
    }

    /** Taps the consultation's row and opens the card the tap started once the consultation is loaded. */
    static InspectionDetailActivity open(Activity activity, RecyclerView list, String... texts) {
        View row = row(list, texts);
        // texts[0] only labels the failure when no row is found.
        assertNotNull(texts[0], row);
        row.performClick();
        // peek leaves the intent queued, so started can still take it below.
        TestApp.waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = started(activity);
        assertEquals(InspectionDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InspectionDetailActivity.class, next).setup().get();
    }

    static Intent started(Activity from) {
        // Idling first runs any work a click handler posted, such as the start call itself.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /** The drug field the execution form adds for the record's drug. */
    static EditText drugField(Activity form) {
        String hint = form.getString(R.string.s_title_drugs);
        TextInputLayout[] found = new TextInputLayout[1];
        // The field is searched for only inside the execution layout, and afresh on each pass
        // until it exists.
        TestApp.waitUntil(() -> (found[0] = withHint(form.findViewById(R.id.ll_execute_inspection), hint)) != null);
        return found[0].getEditText();
    }

    private static TextInputLayout withHint(View v, String hint) {
        // String.valueOf turns a null hint into the text "null" instead of throwing, so layouts
        // without a hint are passed over.
        if (v instanceof TextInputLayout && hint.contentEquals(String.valueOf(((TextInputLayout) v).getHint()))) return (TextInputLayout) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextInputLayout found = withHint(((ViewGroup) v).getChildAt(i), hint);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Picks an entry of the list the app shows over the activity (DialogPlus). */
    static void pick(Activity activity, String text) {
        // A list counts only when it is shown and has items, so an empty list that is still
        // loading is skipped; the search is repeated after the wait to get the list itself.
        TestApp.waitUntil(() -> listShowing(activity.getWindow().getDecorView()) != null);
        ListView list = listShowing(activity.getWindow().getDecorView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are matched by their string form in the adapter, not by row views, so items
            // that were never laid out can be reached; the click passes no view and uses the
            // position as the id.
            if (String.valueOf(list.getAdapter().getItem(i)).contains(text)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text);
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

    /** What a user types into the rich-text editor stand-in reaches the app through its page. */
    static void type(RTextEditorView editor, String html) throws ReflectiveOperationException {
        // getDeclaredMethod finds the method whatever its access, and setAccessible allows calling
        // it when it is not public.
        Method edited = RTextEditorView.class.getDeclaredMethod("onEdited", String.class);
        edited.setAccessible(true);
        edited.invoke(editor, html);
    }

    /** Answers "yes" in the confirmation the app shows. */
    static void yes() {
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Resetting forgets this dialog, so a later yes() waits for a new one instead of clicking
        // this already answered dialog again.
        ShadowDialog.reset();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> true);
    }

    /** Whether the activity's window shows the text (snackbars included). */
    static boolean shows(Activity activity, String text) {
        // Idling lets posted work, such as a snackbar, reach the window before the text is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        return holds(activity.getWindow().getDecorView(), text);
    }


    /** The consultation as the server holds it now. */
    static InspectionsExecutionData inspection(int recordId) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The call runs synchronously with the signed-in header; Retrofit's body() is null when
        // the server answers with an error status.
        return ServiceGenerator.getRetrofitService(app).getInspection(AuthToken.getAuthHeader(app), recordId).execute().body();
    }

    private InspectionsApp() {
    }
}
