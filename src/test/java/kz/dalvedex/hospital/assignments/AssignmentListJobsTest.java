package kz.dalvedex.hospital.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** The doctor's list of a patient's assignments and the schedule of one (jobs 31, 32). */
@RunWith(RobolectricTestRunner.class)
public class AssignmentListJobsTest {

    /** Job 31: the patient's hospital assignments, then only the lab ones through the type filter. */
    @Test
    public void doctorListsAssignmentsAndFiltersByType() {
        MedicalHistoryDetourActivity card = Screens.doctorAssignments("Нурланов");
        // waitForRow returns only once the first answer is bound, so the assertion below never
        // runs against an empty list.
        Screens.waitForRow(card, R.id.rv_mh_drugs, "Эналаприл");
        assertTrue(Screens.shows(card, "Стол №10"));

        // The type field opens a list dialog, and pick taps the row showing the app's own lab tab
        // title, so the test follows the app's wording rather than a copied literal.
        card.findViewById(R.id.et_med_assignment_type).performClick();
        Screens.pick(card, card.getString(R.string.s_title_tab_lab_examinations));
        Screens.waitForRow(card, R.id.rv_mh_drugs, "Общий анализ крови");
        // A row of the filtered answer can show before the older rows have left, so their absence
        // is polled rather than asserted at once.
        TestApp.waitUntil(() -> !Screens.shows(card, "Эналаприл"));
        assertFalse(Screens.shows(card, "Стол №10"));
    }

    /** The list asks 20 a page; scrolling to the end brings the next page (the oldest assignment). */
    @Test
    public void listLoadsTheNextPageAtTheEnd() {
        MedicalHistoryDetourActivity card = Screens.doctorAssignments("Байжанов");
        Screens.waitForRow(card, R.id.rv_mh_drugs, "Стол №10, неделя");
        assertFalse(Screens.shows(card, "Строгий постельный, первые сутки"));

        RecyclerView list = card.findViewById(R.id.rv_mh_drugs);
        // The list is laid out 1080 px wide and at most 20000 px tall, which gives it children and
        // a size that scrollBy can move within.
        Screens.layout(list);
        list.scrollBy(0, 100000);
        // Advances the main looper's clock by a second, so work posted with a delay also runs
        // before the row is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Screens.waitForRow(card, R.id.rv_mh_drugs, "Строгий постельный, первые сутки");
    }

    /** Job 32: diets have no schedule; a lab test's schedule opens and its executed cell opens the result PDF. */
    @Test
    public void doctorOpensScheduleAndExecutedResult() {
        MedicalHistoryDetourActivity card = Screens.doctorAssignments("Нурланов");
        Screens.waitForRow(card, R.id.rv_mh_drugs, "Стол №10").performClick();
        // A diet row shows a toast instead of opening a screen, so the test checks both the toast
        // text and that no activity was started.
        assertEquals(card.getString(R.string.s_assignment_does_not_have_periods), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(card).getNextStartedActivity());

        Screens.waitForRow(card, R.id.rv_mh_drugs, "Общий анализ крови").performClick();
        AssignmentsPeriodsActivity periods = Screens.open(AssignmentsPeriodsActivity.class, card);
        // A one-element array lets the lambda store the cell it found, because a lambda can
        // capture only effectively final locals.
        View[] cell = new View[1];
        TestApp.waitUntil(() -> {
            // The schedule loads asynchronously, so each poll lays the panel out again to bind the
            // cells that have arrived.
            Screens.layout(periods.findViewById(R.id.scrollable_panel));
            cell[0] = clickableCell(periods.findViewById(R.id.scrollable_panel));
            return cell[0] != null;
        });
        cell[0].performClick();
        Intent[] viewer = new Intent[1];
        TestApp.waitUntil(() -> (viewer[0] = shadowOf(periods).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, viewer[0].getAction());
        assertEquals("application/pdf", viewer[0].getType());
    }

    /** A status cell of the schedule (a plain View) that reacts to taps. */
    static View clickableCell(View root) {
        // Matching exactly View.class leaves out TextView, ImageView and every other subclass. The
        // search is depth-first and returns the first match in child order, or null.
        if (root.getClass() == View.class && root.isClickable()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = clickableCell(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
