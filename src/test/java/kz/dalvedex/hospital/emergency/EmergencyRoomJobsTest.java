/*
 * Exercises the emergency-room screens under Robolectric: the patient list with its status filter
 * and search, the card's examination record in the block editor, and the diagnoses tab with its
 * add form and swipe delete. Each test builds the next activity from the intent the previous one
 * started, and results go back by hand through receiveResult, with pause and resume around it
 * where the card reloads. The main looper is idled after most taps because the screens post their
 * work. Helpers at the end find rows, dialogs and texts by walking the view tree, and reach the
 * editor's JavaScript bridge and the swipe callback by reflection.
 */
package kz.dalvedex.hospital.emergency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jkcarino.rtexteditorview.RTextEditorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomActivity;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 46-49: the emergency-room list, the examination record and the diagnoses of the ER card. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyRoomJobsTest {

    // Job 46: the list opens on "in the emergency room"; the filter dialog switches the status; a row opens the card.
    @Test
    public void erListFiltersByStatusAndOpensTheCard() {
        EmergencyRoomActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv_admission_register_list);
        // This row belongs to the default status, so its appearance means the first load has
        // finished.
        TestApp.waitUntil(() -> row(rv, "Иванова Светлана Олеговна") != null);
        // names() scrolls through every adapter position, so rows that were off screen are counted
        // too.
        List<String> inRoom = names(rv);
        assertTrue(inRoom.contains("Сапаров Ерлан Маратович"));
        assertFalse(inRoom.contains("Досмагамбетов Руслан Ерикович") || inRoom.contains("Нурланов Асхат Болатович"));

        // The filter dialog lives in the activity's own window, which is why its spinner and
        // button are looked up on the decor view.
        shadowOf(list).clickMenuItem(R.id.action_func_structure);
        View decor = list.getWindow().getDecorView();
        ((Spinner) decor.findViewById(R.id.sp_func_structure)).setSelection(2);
        decor.findViewById(R.id.footer_confirm_button).performClick();
        TestApp.waitUntil(() -> row(rv, "Досмагамбетов Руслан Ерикович") != null);
        List<String> refusals = names(rv);
        assertFalse(refusals.contains("Иванова Светлана Олеговна") || refusals.contains("Нурланов Асхат Болатович"));
        // names() left the list scrolled to its end, and row() looks only at attached children, so
        // the list is scrolled back and laid out before the refused row is looked up.
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        View refused = row(rv, "Досмагамбетов Руслан Ерикович");
        assertEquals(ContextCompat.getColor(list, R.color.admissionRegisterBackgroundColorRefused),
                ((CardView) refused.findViewById(R.id.card_view_patients)).getCardBackgroundColor().getDefaultColor());

        refused.performClick();
        // The tap only records the intent; the card is then built from that intent by hand.
        Intent card = shadowOf(list).getNextStartedActivity();
        assertEquals(EmergencyRoomMagicActivity.class.getName(), card.getComponent().getClassName());
        // The default 0 makes a missing extra fail the assertion rather than pass silently.
        assertEquals(5013, card.getIntExtra("PatientAdmissionRegisterID", 0));
        EmergencyRoomMagicActivity magic = Robolectric.buildActivity(EmergencyRoomMagicActivity.class, card).setup().get();
        assertEquals("№ 928", ((TextView) magic.findViewById(R.id.tv_card_number)).getText().toString());
    }

    // Search starts at the third character and looks through every status.
    @Test
    public void searchStartsAtThreeCharactersAcrossAllStatuses() throws Exception {
        EmergencyRoomActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv_admission_register_list);
        TestApp.waitUntil(() -> row(rv, "Иванова Светлана Олеговна") != null);

        SearchView search = openSearch(list);
        // Two queries, one and then two characters long, both below the point where search starts.
        search.setQuery("А", false);
        search.setQuery("Ас", false);
        // Real time passes before idling so that any delayed search would already have run; the
        // unfiltered row must still be there afterwards.
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(row(rv, "Иванова Светлана Олеговна"));

        // The third character starts the search, which looks through every status: a patient
        // outside the default status appears while the default-status row goes away.
        search.setQuery("Асх", false);
        TestApp.waitUntil(() -> row(rv, "Нурланов Асхат Болатович") != null);
        assertNull(row(rv, "Иванова Светлана Олеговна"));
    }

    // Job 47: the examination's blocks are edited in the rich-text editors and saved with the record.
    @Test
    public void examinationBlocksAreEditedAndSaved() throws Exception {
        ActivityController<EmergencyRoomMagicActivity> card = openCard("Абенов Данияр Канатович");
        EmergencyRoomMagicActivity magic = card.get();
        Intent editor = openExaminationEditor(magic);

        MedicalHistoryDetourHelperActivity helper = Robolectric.buildActivity(MedicalHistoryDetourHelperActivity.class, editor).setup().get();
        RecyclerView blocks = helper.findViewById(R.id.rvMedicalRecordBlocks);
        // This block is awaited before typing so the block list has arrived from the server.
        TestApp.waitUntil(() -> block(blocks, "Объективный статус") != null);
        type(block(blocks, "Жалобы"), "<p>Головная боль с утра</p>");
        type(block(blocks, "Объективный статус"), "<p>АД 150/95</p>");
        // Earlier dialogs are cleared so that getLatestDialog returns the save confirmation.
        ShadowDialog.reset();
        shadowOf(helper).clickMenuItem(R.id.action_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the save's posted work, after which the helper must be finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(helper.isFinishing());
        // Every captured log line is checked, so the typed complaint text must not appear anywhere
        // in the log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse("the record's text is not logged", item.msg.contains("Головная боль с утра"));
        }

        ShadowActivity shadowHelper = shadowOf(helper);
        // The helper and card were built separately, so Robolectric does not deliver the helper's
        // result; it is read from the helper's shadow and handed to the card.
        shadowOf(magic).receiveResult(editor, shadowHelper.getResultCode(), shadowHelper.getResultIntent());
        TestApp.waitUntil(() -> snackbarShows(magic, magic.getString(R.string.s_you_saved_data)));

        // Opened again, the card loads the saved blocks from the server.
        EmergencyRoomMagicActivity again = Robolectric.buildActivity(EmergencyRoomMagicActivity.class, magic.getIntent()).setup().get();
        // A fresh card built from the same intent has to load the blocks again, so both typed
        // texts can only come from what was saved.
        String record = openExaminationEditor(again).getStringExtra("MedicalRecordData");
        assertTrue(record, record.contains("Головная боль с утра") && record.contains("АД 150/95"));
    }

    // The examination editor left before its blocks arrive; scrolled on a short screen, each block shows its own text.
    @Test
    @Config(qualifiers = "h320dp")
    public void examinationEditorLeftEarlyAndScrolledShowsEachBlocksOwnText() throws Exception {
        // The short screen height set on the test makes the block list recycle its views while
        // scrolling.
        Intent editor = openExaminationEditor(openCard("Сапаров Ерлан Маратович").get());
        // The editor is created, started, stopped and destroyed without ever resuming, so it is
        // gone before its blocks arrive.
        Robolectric.buildActivity(MedicalHistoryDetourHelperActivity.class, editor).create().start().stop().destroy();
        // Real time lets the late responses come back, and idling runs their callbacks after the
        // first editor is destroyed.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        MedicalHistoryDetourHelperActivity helper = Robolectric.buildActivity(MedicalHistoryDetourHelperActivity.class, editor).setup().get();
        RecyclerView blocks = helper.findViewById(R.id.rvMedicalRecordBlocks);
        TestApp.waitUntil(() -> block(blocks, "Локальный статус") != null);
        // Each of these three blocks must be empty while the next one has text, so a recycled
        // editor that kept another block's text fails here.
        for (String empty : new String[] {"Анамнез заболевания", "Анамнез жизни", "Локальный статус"}) {
            assertEquals(empty, "", block(blocks, empty).getHtml());
        }
        assertEquals("<p>Сознание ясное.</p>", block(blocks, "Объективный статус").getHtml());
    }

    // Job 48: the diagnoses tab lists the patient's diagnoses; a left swipe asks and deletes one.
    @Test
    public void diagnosesAreListedAndOneIsDeletedBySwipe() throws Exception {
        ActivityController<EmergencyRoomMagicActivity> card = openCard("Бекова Алия Маратовна");
        RecyclerView rv = openDiagnosesTab(card.get());
        // The card starts with exactly two diagnoses.
        TestApp.waitUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        RecyclerView.ViewHolder first = rv.findViewHolderForAdapterPosition(0);
        assertEquals("(I10) Эссенциальная гипертензия", text(first.itemView, R.id.tv_diagnosis_name));
        assertEquals("Направительный, Предварительный", text(first.itemView, R.id.tv_diagnosis_types));

        ItemTouchHelper.Callback swipe = swipeCallback(rv);
        // ItemTouchHelper packs swipe directions into bits 8 to 15 of the movement flags (shift
        // binds tighter than &). For a left-only swipe the flags are 4 | 4 << 8 = 1028, and 1028
        // >> 8 & 0xff = 4 = LEFT, so a right swipe would also fail this check.
        assertEquals(ItemTouchHelper.LEFT, swipe.getMovementFlags(rv, first) >> 8 & 0xff);
        // onSwiped is called directly rather than through a gesture; the list answers with a
        // confirmation dialog, accepted on the next line.
        swipe.onSwiped(first, ItemTouchHelper.LEFT);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApp.waitUntil(() -> rv.getAdapter().getItemCount() == 1);

        // Pausing and resuming the card reloads the list, so the single remaining row must come
        // back from the server too.
        card.pause().resume();
        TestApp.waitUntil(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        // The diagnosis that remains is the one that was second.
        assertEquals("(E11.9) Сахарный диабет 2 типа без осложнений",
                text(rv.findViewHolderForAdapterPosition(0).itemView, R.id.tv_diagnosis_name));
    }

    // Job 49: a new diagnosis with its types, an ICD code of chapter S, its trauma type and the default template's text.
    @Test
    public void diagnosisIsAddedWithTraumaTypeAndTemplateText() {
        ActivityController<EmergencyRoomMagicActivity> card = openCard("Каримов Тимур Асетович");
        RecyclerView rv = openDiagnosesTab(card.get());
        TestApp.waitUntil(() -> rv.getAdapter() != null);
        Intent formIntent = openDiagnosisForm(card.get());
        EmergencyRoomAssignmentsActivity form = Robolectric.buildActivity(EmergencyRoomAssignmentsActivity.class, formIntent).setup().get();

        chooseTypes(form);
        ((EditText) form.findViewById(R.id.et_icd_code)).setText("S060");
        // A chapter S code makes the trauma type field appear, and the typed code is replaced by
        // the code and name of the disease found, as the next assertion shows.
        TestApp.waitUntil(() -> form.findViewById(R.id.til_trauma_type).getVisibility() == View.VISIBLE);
        assertEquals("S06.0 Сотрясение головного мозга", text(form, R.id.et_icd_code));
        form.findViewById(R.id.et_trauma_type).performClick();
        pick(form, "Бытовая");

        // This opens the record editor inside the form, and the default template's text is awaited
        // in it.
        form.findViewById(R.id.btn_add_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RTextEditorView editor = form.findViewById(R.id.medical_record_editor);
        TestApp.waitUntil(() -> editor.getHtml().contains("Диагноз установлен на основании жалоб"));
        shadowOf(form).clickMenuItem(R.id.action_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The text saved in the form's record must still hold the template sentence.
        assertTrue(form.medicalRecord.getRecord().contains("Диагноз установлен на основании жалоб"));
        // After the record is saved, the form shows its diagnosis fields again with the code kept;
        // both are awaited before the diagnosis itself is saved.
        TestApp.waitUntil(() -> form.findViewById(R.id.et_diagnosis_type) != null
                && "S06.0 Сотрясение головного мозга".equals(text(form, R.id.et_icd_code)));

        save(form);
        TestApp.waitUntil(form::isFinishing);
        returnTo(card, formIntent, form);
        TestApp.waitUntil(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("(S06.0) Сотрясение головного мозга", text(row, R.id.tv_diagnosis_name));
        // The row joins the two types and then the trauma type, separated by commas.
        assertEquals("Приемного отделения, Предварительный, Бытовая", text(row, R.id.tv_diagnosis_types));
    }

    // The diagnosis's record: left while its template loads, then written with quotes, saved and opened again as written.
    @Test
    public void diagnosisRecordIsLeftEarlyAndReopensAsWritten() throws Exception {
        ActivityController<EmergencyRoomMagicActivity> card = openCard("Каримов Тимур Асетович");
        openDiagnosesTab(card.get());
        EmergencyRoomAssignmentsActivity form = Robolectric.buildActivity(EmergencyRoomAssignmentsActivity.class, openDiagnosisForm(card.get())).setup().get();

        // The record editor is opened and left with back before its template has loaded.
        form.findViewById(R.id.btn_add_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        form.onBackPressed();
        // Two rounds of sleeping and idling let the template response arrive after the editor was
        // left.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // Opened a second time, the editor must still receive the template.
        form.findViewById(R.id.btn_add_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RTextEditorView editor = form.findViewById(R.id.medical_record_editor);
        TestApp.waitUntil(() -> editor.getHtml().contains("Диагноз установлен на основании жалоб"));
        // The HTML mixes double quotes around an attribute with single quotes in both the CSS and
        // the text.
        String written = "<p style=\"font-family: 'Times New Roman'\">Со слов: 'упал дома'</p>";
        type(editor, written);
        shadowOf(form).clickMenuItem(R.id.action_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        form.findViewById(R.id.btn_add_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Exact equality, so any escaping or rewriting of either kind of quote during save or
        // reopening makes this fail.
        assertEquals(written, ((RTextEditorView) form.findViewById(R.id.medical_record_editor)).getHtml());
    }

    // The form needs both types and an ICD code; chapters S and T also need a trauma type, other chapters send none.
    @Test
    public void diagnosisFormRequiresTypesCodeAndTraumaTypeForChaptersSAndT() {
        ActivityController<EmergencyRoomMagicActivity> card = openCard("Жумабаев Нуржан Серикович");
        RecyclerView rv = openDiagnosesTab(card.get());
        TestApp.waitUntil(() -> rv.getAdapter() != null);
        Intent formIntent = openDiagnosisForm(card.get());
        EmergencyRoomAssignmentsActivity form = Robolectric.buildActivity(EmergencyRoomAssignmentsActivity.class, formIntent).setup().get();

        // With nothing chosen, saving must show no confirmation dialog; the reset keeps any
        // earlier dialog out of that check.
        ShadowDialog.reset();
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertNull(ShadowDialog.getLatestDialog());
        String warning = form.getString(R.string.s_validation_warning);
        // Both type fields and the code field each carry the same warning.
        assertEquals(warning, ((EditText) form.findViewById(R.id.et_diagnosis_type)).getError());
        assertEquals(warning, ((EditText) form.findViewById(R.id.et_diagnos_type)).getError());
        assertEquals(warning, ((EditText) form.findViewById(R.id.et_icd_code)).getError());

        chooseTypes(form);
        ((EditText) form.findViewById(R.id.et_icd_code)).setText("S822");
        TestApp.waitUntil(() -> form.findViewById(R.id.til_trauma_type).getVisibility() == View.VISIBLE);
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertNull(ShadowDialog.getLatestDialog());
        // The trauma type is now the only field left without a value, so it alone shows the
        // warning and the code field's error is cleared.
        assertEquals(warning, ((EditText) form.findViewById(R.id.et_trauma_type)).getError());
        assertNull(((EditText) form.findViewById(R.id.et_icd_code)).getError());

        // The code is cleared before a new one is typed.
        form.findViewById(R.id.iv_clear_icd).performClick();
        ((EditText) form.findViewById(R.id.et_icd_code)).setText("K358");
        // Outside chapters S and T the trauma field is hidden, and the save that follows goes
        // through without a trauma type.
        TestApp.waitUntil(() -> form.findViewById(R.id.til_trauma_type).getVisibility() == View.GONE);
        save(form);
        TestApp.waitUntil(form::isFinishing);
        returnTo(card, formIntent, form);
        TestApp.waitUntil(() -> rv.getAdapter().getItemCount() == 1 && rv.findViewHolderForAdapterPosition(0) != null);
        View row = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("(K35.8) Острый аппендицит", text(row, R.id.tv_diagnosis_name));
        // Without a trauma type, the row lists only the two types.
        assertEquals("Приемного отделения, Предварительный", text(row, R.id.tv_diagnosis_types));
    }

    // A cleared ICD code must be found again: a code typed only in part is not saved as the disease found before.
    @Test
    public void clearedIcdCodeIsNotSavedWithTheDiseaseFoundBefore() {
        ActivityController<EmergencyRoomMagicActivity> card = openCard("Жумабаев Нуржан Серикович");
        RecyclerView rv = openDiagnosesTab(card.get());
        TestApp.waitUntil(() -> rv.getAdapter() != null);
        Intent formIntent = openDiagnosisForm(card.get());
        EmergencyRoomAssignmentsActivity form = Robolectric.buildActivity(EmergencyRoomAssignmentsActivity.class, formIntent).setup().get();

        chooseTypes(form);
        EditText icd = form.findViewById(R.id.et_icd_code);
        icd.setText("K358");
        // The full code has resolved to its disease before the field is cleared.
        TestApp.waitUntil(() -> "K35.8 Острый аппендицит".equals(text(form, R.id.et_icd_code)));
        form.findViewById(R.id.iv_clear_icd).performClick();
        // A partial code, typed after the clear, is one the earlier lookup had already passed
        // through.
        icd.setText("K35");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDialog.reset();
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertNull(ShadowDialog.getLatestDialog());
        // Saving is refused and the code field is marked, so the disease found before is not
        // reused.
        assertEquals(form.getString(R.string.s_validation_warning), icd.getError());
    }

    // ---- steps a user takes ----

    private static EmergencyRoomActivity openList() {
        // Signing in returns the intent for the next screen, from which the list is built.
        Intent next = TestApp.signIn("emergency", "Emergency#2024");
        EmergencyRoomActivity list = Robolectric.buildActivity(EmergencyRoomActivity.class, next).setup().get();
        // Idling lets the first page of the list load.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static SearchView openSearch(EmergencyRoomActivity list) {
        // The search item sits in the toolbar's menu; expanding it creates the SearchView, which
        // is returned after idling.
        MenuItem item = ((Toolbar) list.findViewById(R.id.toolbar_main)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        shadowOf(Looper.getMainLooper()).idle();
        return (SearchView) item.getActionView();
    }

    /** Finds the patient by name with the list's search and opens the card from its row. */
    private static ActivityController<EmergencyRoomMagicActivity> openCard(String name) {
        EmergencyRoomActivity list = openList();
        RecyclerView rv = list.findViewById(R.id.rv_admission_register_list);
        TestApp.waitUntil(() -> rv.getAdapter() != null);
        SearchView search = openSearch(list);
        // The name's first one to four characters are typed in turn, so the third and fourth reach
        // the search; this requires a name at least four characters long.
        for (int i = 1; i <= 4; i++) {
            search.setQuery(name.substring(0, i), false);
        }
        // Exactly one row must remain, and it must be the named patient's.
        TestApp.waitUntil(() -> rv.getAdapter().getItemCount() == 1 && row(rv, name) != null);
        row(rv, name).performClick();
        Intent card = shadowOf(list).getNextStartedActivity();
        ActivityController<EmergencyRoomMagicActivity> controller = Robolectric.buildActivity(EmergencyRoomMagicActivity.class, card).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Waits for the examination record of the card, then taps "edit" and returns the editor's intent. */
    private static Intent openExaminationEditor(EmergencyRoomMagicActivity magic) {
        // An array lets the lambda hand the intent out of the wait.
        Intent[] editor = new Intent[1];
        TestApp.waitUntil(() -> {
            // Each poll taps edit again and takes the newly started intent. An intent is accepted
            // only once its record data holds the fields key, meaning the record has loaded.
            magic.findViewById(R.id.button_open_rich_editor).performClick();
            editor[0] = shadowOf(magic).getNextStartedActivity();
            return editor[0].getStringExtra("MedicalRecordData").contains("MedicalRecordsFieldsData");
        });
        return editor[0];
    }

    private static RecyclerView openDiagnosesTab(EmergencyRoomMagicActivity magic) {
        // Tapping the second bottom item shows the diagnoses tab, whose list is returned after
        // idling.
        magic.findViewById(R.id.action_em_room_item2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return magic.findViewById(R.id.rv_diagnosis);
    }

    private static Intent openDiagnosisForm(EmergencyRoomMagicActivity magic) {
        magic.findViewById(R.id.fab_new_diagnosis).performClick();
        // The form's class is checked before the caller builds it from this intent.
        Intent form = shadowOf(magic).getNextStartedActivity();
        assertEquals(EmergencyRoomAssignmentsActivity.class.getName(), form.getComponent().getClassName());
        return form;
    }

    /**
     * The two type fields each open a bottom list, and the value is picked by its text.
     */
    private static void chooseTypes(EmergencyRoomAssignmentsActivity form) {
        form.findViewById(R.id.et_diagnosis_type).performClick();
        pick(form, "Приемного отделения");
        form.findViewById(R.id.et_diagnos_type).performClick();
        pick(form, "Предварительный");
    }

    private static void save(EmergencyRoomAssignmentsActivity form) {
        // The dialog is cleared before the save tap, so the dialog confirmed is the save's own.
        ShadowDialog.reset();
        shadowOf(form).clickMenuItem(R.id.action_save);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** The form hands its result to the card, which reloads the diagnoses when it comes back. */
    private static void returnTo(ActivityController<EmergencyRoomMagicActivity> card, Intent formIntent, Activity form) {
        // The result is delivered while the card is paused, and the resume that follows is what
        // lets the card reload.
        card.pause();
        shadowOf(card.get()).receiveResult(formIntent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        card.resume();
    }

    /** Picks a row of the bottom list dialog (DialogPlus) that shows the given text. */
    private static void pick(Activity activity, String label) {
        // Waits until some list shows the label, then taps the first item whose text equals it,
        // passing its position as both position and id.
        TestApp.waitUntil(() -> listShowing(activity, label) != null);
        ListView list = listShowing(activity, label);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                break;
            }
        }
        // Idling runs the pick's callbacks, which close the dialog and fill the field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ListView listShowing(Activity activity, String label) {
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        // The view list is walked from its end, so views attached later to the decor, such as the
        // newest dialog, are checked first. Lists without an adapter are skipped, and null comes
        // back when no list holds the label.
        for (int k = all.size() - 1; k >= 0; k--) {
            if (all.get(k) instanceof ListView) {
                ListView list = (ListView) all.get(k);
                for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                    if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                        return list;
                    }
                }
            }
        }
        return null;
    }

    /** Typing in the editor's page: the page reports its HTML through the editor's JavaScript bridge. */
    private static void type(RTextEditorView editor, String html) throws Exception {
        // The editor's page reports input through this bridge; its onInput is called by
        // reflection, made accessible in case the bridge class is not public, and the main looper
        // is then idled so the posted update reaches the editor.
        Object bridge = shadowOf(editor).getJavascriptInterface("RTextEditorBridge");
        Method onInput = bridge.getClass().getMethod("onInput", String.class);
        onInput.setAccessible(true);
        onInput.invoke(bridge, html);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ItemTouchHelper.Callback swipeCallback(RecyclerView rv) throws Exception {
        // ItemTouchHelper adds itself as an item decoration when attached, so it is found among
        // the decorations and its private callback field is read by reflection.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            if (rv.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
                f.setAccessible(true);
                return (ItemTouchHelper.Callback) f.get(rv.getItemDecorationAt(i));
            }
        }
        // Reached only when no decoration is an ItemTouchHelper.
        throw new AssertionError("no swipe on the list");
    }

    // ---- reading the screen ----

    private static View row(RecyclerView rv, String name) {
        // Only children currently attached are searched, so the row must be on screen; null
        // otherwise.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (name.equals(text(child, R.id.tv_person_name))) {
                return child;
            }
        }
        return null;
    }

    /** The patients of the whole list, scrolled through. */
    private static List<String> names(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // Each position is scrolled to and laid out before its view holder is read, so the names
        // come in adapter order.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rv.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            names.add(text(rv.findViewHolderForAdapterPosition(i).itemView, R.id.tv_person_name));
        }
        return names;
    }

    /** The editor of the titled block, scrolled into view. */
    private static RTextEditorView block(RecyclerView blocks, String title) {
        // An absent adapter returns null, which keeps a caller's wait polling. Each block is
        // scrolled into view first so its holder exists.
        for (int i = 0; blocks.getAdapter() != null && i < blocks.getAdapter().getItemCount(); i++) {
            blocks.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = blocks.findViewHolderForAdapterPosition(i);
            if (holder != null && title.equals(text(holder.itemView, R.id.tv_block_title))) {
                return holder.itemView.findViewById(R.id.editorRV);
            }
        }
        return null;
    }

    private static String text(View parent, int id) {
        // Null when the view is missing, which is why callers put the string literal first in
        // equals.
        TextView view = parent.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole window, so a field shown by the form is found wherever it sits.
        return text(activity.getWindow().getDecorView(), id);
    }

    /**
     * True as soon as any TextView in the window shows exactly the message.
     */
    private static boolean snackbarShows(Activity activity, String message) {
        List<View> all = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), all);
        for (View v : all) {
            if (v instanceof TextView && message.equals(((TextView) v).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first, each parent before its children, so later siblings and their subtrees end up at
     * the end of the list.
     */
    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
