/*
 * Robolectric tests for the medical records tab, index 2, of history №1951. The records list is
 * reached through DoctorApp, and rows are found by title, by author or by a date string that
 * daysAgo builds in the dd.MM.yyyy format shown in the list. Opening, adding and deleting each go
 * through MedicalHistoryDetourHelperActivity or a swipe with a confirm dialog, followed by a fresh
 * read of the list.
 */
package kz.dalvedex.hospital.medicalhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jkcarino.rtexteditorview.RTextEditorView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 20–23 on history №1951: medical records listed, viewed, added with the rich-text editor, deleted. */
@RunWith(RobolectricTestRunner.class)
public class MedicalRecordsJobsTest {

    private static RecyclerView records(MedicalHistoryDetourActivity card) {
        // Each call selects tab 2 again and waits for the list to have rows.
        return DoctorApp.list(DoctorApp.tab(card, 2), R.id.rv_medical_records);
    }

    private static String daysAgo(int days) {
        // daysAgo(0) is today's date in the list's format; dates are relative so that the checks
        // follow the current day.
        return DateTime.now().minusDays(days).toString("dd.MM.yyyy");
    }

    /** Jobs 20 and 21: the head of department's record is listed and opens read-only with its text and type. */
    @Test
    public void listAndViewRecord() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1951");
        RecyclerView list = records(card);
        assertNotNull(DoctorApp.row(list, "Осмотр заведующего отделением"));
        // The same row is found by its type title and then clicked by its author's name.
        DoctorApp.row(list, "Сергеева Ольга Ивановна").performClick();

        MedicalHistoryDetourHelperActivity view = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        // The record type arrives as an int extra, and the test expects 17.
        assertEquals(17, view.getIntent().getExtras().getInt("MedicalRecordTypeID"));
        RTextEditorView editor = view.findViewById(R.id.medical_record_editor);
        // The editor's content is loaded as HTML through loadDataWithBaseURL after the screen
        // opens, so the test polls for the text.
        TestApp.waitUntil(() -> shadowOf(editor).getLastLoadDataWithBaseURL().data.contains("Обход заведующего: стабилен."));
        // the quotes inside the markup are shown as they were saved
        assertTrue(shadowOf(editor).getLastLoadDataWithBaseURL().data.contains("<p style=\"font-family: 'Times New Roman'\">"));
        // The date shown is nine days back, and the date field is disabled, so an opened record
        // cannot be re-dated.
        assertEquals(daysAgo(9), ((TextView) view.findViewById(R.id.tv_save_medical_record_date)).getText().toString());
        assertFalse(view.findViewById(R.id.tv_save_medical_record_date).isEnabled());
    }

    /** Job 22: a record written in the editor is saved as the treating doctor's examination. */
    @Test
    public void addRecord() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1951");
        // The count is taken before the add so that exactly one more row is expected.
        int before = records(card).getAdapter().getItemCount();
        card.findViewById(R.id.fab_add_medical_record).performClick();
        MedicalHistoryDetourHelperActivity form = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        DoctorApp.type(form.findViewById(R.id.medical_record_editor), "<p>Осмотр: жалоб нет.</p>");
        DoctorApp.menu(form, R.id.action_save);
        DoctorApp.yes();
        // Waits for the form to close so that the list read next already includes the save.
        TestApp.waitUntil(form::isFinishing);

        RecyclerView list = records(card);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // The new record is dated today.
        assertNotNull(DoctorApp.row(list, DateTime.now().toString("dd.MM.yyyy")));
    }

    /** Job 23: a swiped and confirmed record is gone, also on the server. */
    @Test
    public void deleteRecordBySwipe() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1951");
        RecyclerView list = records(card);
        // The record is identified by its date, eight days back, so that date must match only one
        // row.
        assertTrue(DoctorApp.swipe(list, daysAgo(8), ItemTouchHelper.LEFT));
        DoctorApp.yes();
        TestApp.waitUntil(() -> DoctorApp.row(list, daysAgo(8)) == null);
        // A newly fetched list also lacks the row.
        assertNull(DoctorApp.row(records(card), daysAgo(8)));
    }
}
