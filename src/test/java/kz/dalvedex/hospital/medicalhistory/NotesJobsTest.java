package kz.dalvedex.hospital.medicalhistory;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 17–19 on history №1951: notes listed, added, edited, deleted; a refused save shows the server's reason. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

    private static RecyclerView notes(MedicalHistoryDetourActivity card) {
        return DoctorApp.list(DoctorApp.tab(card, 1), R.id.rv_details_patient_notes);
    }

    /** In the open note form (loaded: an existing note, wait for it) types a title and text and saves it. */
    private static void save(MedicalHistoryDetourHelperActivity form, boolean loaded, String title, String text) {
        EditText titleField = form.findViewById(R.id.et_notes_title);
        if (loaded) TestApp.waitUntil(() -> titleField.getText().length() > 0);
        titleField.setText(title);
        DoctorApp.type(form.findViewById(R.id.notes_editor), text);
        DoctorApp.menu(form, R.id.action_save);
        DoctorApp.yes();
    }

    /** Job 17: the notes of this history only. */
    @Test
    public void notesOfTheHistory() {
        RecyclerView list = notes(DoctorApp.card("1951"));
        assertNotNull(DoctorApp.row(list, "План обследования"));
        assertNotNull(DoctorApp.row(list, "Заметка заведующего"));
        assertNull(DoctorApp.row(list, "Рентген"));
    }

    /** Job 18: a new note and an edited one are kept and listed. */
    @Test
    public void addAndEditNote() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1951");
        notes(card);
        card.findViewById(R.id.fab_add_notes).performClick();
        MedicalHistoryDetourHelperActivity form = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        save(form, false, "Вечерний обход", "<p>Больной осмотрен.</p>");
        TestApp.waitUntil(form::isFinishing);

        DoctorApp.row(notes(card), "План обследования").performClick();
        MedicalHistoryDetourHelperActivity edit = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        save(edit, true, "План обследования и лечения", "<p>ЭКГ, эхокардиография, холтер.</p>");
        TestApp.waitUntil(edit::isFinishing);

        RecyclerView list = notes(card);
        assertNotNull(DoctorApp.row(list, "Вечерний обход"));
        assertNotNull(DoctorApp.row(list, "План обследования и лечения"));
    }

    /** Job 19: a swiped and confirmed note is gone, also on the server. */
    @Test
    public void deleteNoteBySwipe() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1951");
        RecyclerView list = notes(card);
        assertTrue(DoctorApp.swipe(list, "Лишняя заметка", ItemTouchHelper.LEFT));
        DoctorApp.yes();
        TestApp.waitUntil(() -> DoctorApp.row(list, "Лишняя заметка") == null);
        assertNull(DoctorApp.row(notes(card), "Лишняя заметка"));
    }

    /** A save the server refuses keeps the form open and shows the server's message. */
    @Test
    public void refusedSaveShowsServerMessage() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1951");
        DoctorApp.row(notes(card), "Заметка заведующего").performClick();
        MedicalHistoryDetourHelperActivity edit = DoctorApp.follow(card, MedicalHistoryDetourHelperActivity.class);
        save(edit, true, "Моя правка", "<p>Правка.</p>");
        DoctorApp.waitShown(edit, "Изменить заметку может только её автор");
        assertFalse(edit.isFinishing());
    }
}
