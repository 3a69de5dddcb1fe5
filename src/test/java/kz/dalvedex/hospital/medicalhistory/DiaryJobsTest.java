/*
 * Robolectric tests for the diary tab of a history card opened by the signed-in doctor, driven
 * through the DoctorApp helpers. Each test opens a fresh card and reaches the diary list. It then
 * clicks or swipes a row, or taps the add button, and builds the
 * MedicalHistoryDetourHelperActivity that the card started. A save goes through the toolbar menu
 * and a confirm dialog, and the test then re-reads the list. Data loads asynchronously, so every
 * check that follows a load or a save first polls with TestApp.waitUntil.
 */
package kz.dalvedex.hospital.medicalhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.LocalDate;
import org.joda.time.Years;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 24–29: the diary of №1952 (22 entries, paged) and of №1953 (entries viewed, added, copied, edited, deleted). */
@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {

    private static RecyclerView diaries(MedicalHistoryDetourActivity card) {
        // Each call selects tab 3 again and, through DoctorApp.list, waits for at least one row
        // and lays the list out 6000 px high, so calling it after a save reads the list as it is
        // then.
        return DoctorApp.list(DoctorApp.tab(card, 3), R.id.rv_medical_diaries);
    }

    private static String text(Activity activity, int id) {
        // The cast needs the id to name a TextView or a subclass such as EditText; any other view
        // throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Saves the open diary form (yes to the question) and waits for it to close. */
    private static void save(MedicalHistoryDetourHelperActivity form) {
        // The order matters: the menu tap raises a confirm dialog, yes() waits for it and presses
        // the positive button, and waiting for isFinishing keeps later list reads from running
        // before the save is done.
        DoctorApp.menu(form, R.id.action_save);
        DoctorApp.yes();
        TestApp.waitUntil(form::isFinishing);
    }

    /** Job 24: 20 entries a page; scrolling to the end loads the next page, and stops at the last. */
    @Test
    public void diaryIsPaged() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1952");
        // The view is taken directly rather than through DoctorApp.list, so it is not laid out
        // 6000 px high before the page size is checked.
        RecyclerView list = DoctorApp.tab(card, 3).getView().findViewById(R.id.rv_medical_diaries);
        TestApp.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list is laid out 1920 px high for the page checks.
        DoctorApp.layOut(list, 1920);
        assertEquals(20, list.getAdapter().getItemCount());
        // A scroll of 100000 px overshoots any content height, so it lands on the last row, and
        // that makes the list load the next page: 20 + 2 = 22.
        list.scrollBy(0, 100000);
        TestApp.waitUntil(() -> list.getAdapter().getItemCount() == 22);
        DoctorApp.layOut(list, 1920);
        // A second scroll to the end after the last page; the count that stays at 22 shows that no
        // further page was added.
        list.scrollBy(0, 100000);
        DoctorApp.layOut(list, 1920);
        assertNotNull(DoctorApp.row(list, "Дневник 21."));
        assertEquals(22, list.getAdapter().getItemCount());
    }

    /** Jobs 25 and 27: an entry shows its vitals and the patient's age; "copy" saves a new entry with them. */
    @Test
    public void viewAndCopyEntry() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1953");
        // The count is taken before the copy so that the final check can expect exactly one more
        // entry.
        int before = diaries(card).getAdapter().getItemCount();
        DoctorApp.row(diaries(card), "Кашель уменьшился.").performClick();
        MedicalHistoryDetourHelperActivity detail = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        // The detail loads asynchronously, so the test waits for the temperature before reading
        // the other fields.
        TestApp.waitUntil(() -> "37.4".equals(text(detail, R.id.tv_show_diary_patient_temperature)));
        assertEquals("130", text(detail, R.id.tv_show_diary_patient_blood_pressure_top));
        // yearsBetween counts whole years, so the expected age rises by one on each third of
        // March.
        int age = Years.yearsBetween(new LocalDate(1960, 3, 3), LocalDate.now()).getYears();
        assertEquals(String.valueOf(age), text(detail, R.id.tv_show_diary_patient_birth_date));

        // After "copy", the same activity shows editable fields filled with the viewed entry's
        // values, which is why the et_ fields are read from detail.
        DoctorApp.menu(detail, R.id.action_copy_diary);
        assertEquals("37.4", text(detail, R.id.et_str_save_diary_temperature));
        assertEquals("96", text(detail, R.id.et_str_save_diary_saturation));
        save(detail);
        // One more row means the copy was saved as a new entry, not over the old one.
        assertEquals(before + 1, diaries(card).getAdapter().getItemCount());
    }

    /** Job 26: a new entry starts from the adult norms, takes its text from the record screen and is saved. */
    @Test
    public void addEntryWithVitals() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1953");
        int before = diaries(card).getAdapter().getItemCount();
        card.findViewById(R.id.fab_add_medical_diary).performClick();
        MedicalHistoryDetourHelperActivity form = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        // A new form opens with pulse 70 and breath 16 already filled in.
        assertEquals("70", text(form, R.id.et_str_save_diary_pulse));
        assertEquals("16", text(form, R.id.et_str_save_diary_breath));
        form.<EditText>findViewById(R.id.et_str_save_diary_temperature).setText("37.9");

        // The entry's text is written in a second helper activity started from the form, while the
        // form keeps its typed temperature.
        form.findViewById(R.id.fab_add_medical_record).performClick();
        MedicalHistoryDetourHelperActivity record = DoctorApp.follow(form, MedicalHistoryDetourHelperActivity.class);
        // Feeds the HTML to the editor as typed input.
        DoctorApp.type(record.findViewById(R.id.medical_record_editor), "<p>Субфебрилитет к вечеру.</p>");
        save(record);
        // The record screen was built apart from the form, so its result is not delivered
        // automatically; the request intent, result code and result data are handed to the form by
        // hand.
        shadowOf(form).receiveResult(record.getIntent(), shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
        // The form is saved only after it has received the record text, so the entry includes it.
        save(form);

        RecyclerView list = diaries(card);
        assertEquals(before + 1, list.getAdapter().getItemCount());
        // The row is matched by the text without the paragraph markup it was typed with.
        assertNotNull(DoctorApp.row(list, "Субфебрилитет к вечеру."));
        assertNotNull(DoctorApp.row(list, "37.9"));
    }

    /** Job 28: swiping right opens the entry for editing; the changed pulse is kept. */
    @Test
    public void editEntry() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1953");
        // swipe returns false when the row's movement flags do not allow a right swipe; a right
        // swipe here opens the edit form.
        assertTrue(DoctorApp.swipe(diaries(card), "Кашель уменьшился.", ItemTouchHelper.RIGHT));
        MedicalHistoryDetourHelperActivity form = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        // Waiting for the loaded values first keeps the load from replacing the pulse typed next.
        TestApp.waitUntil(() -> "37.4".equals(text(form, R.id.et_str_save_diary_temperature)));
        form.<EditText>findViewById(R.id.et_str_save_diary_pulse).setText("92");
        save(form);
        assertNotNull(DoctorApp.row(diaries(card), "92"));
    }

    /** Job 29: swiping left and confirming deletes the entry. */
    @Test
    public void deleteEntry() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1953");
        RecyclerView list = diaries(card);
        // A left swipe raises a confirm dialog, and yes() accepts it.
        assertTrue(DoctorApp.swipe(list, "Запись по ошибке.", ItemTouchHelper.LEFT));
        DoctorApp.yes();
        // Waits on the list already shown; the next line reads a newly fetched list to check that
        // the entry is also gone after a reload.
        TestApp.waitUntil(() -> DoctorApp.row(list, "Запись по ошибке.") == null);
        assertNull(DoctorApp.row(diaries(card), "Запись по ошибке."));
    }
}
