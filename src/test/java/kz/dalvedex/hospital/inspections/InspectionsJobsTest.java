/*
 * Runs the consultant's consultation jobs end to end. Each test signs in through InspectionsApp,
 * builds the screen the previous one started, acts on it, and checks views, started intents or the
 * record read back from the server. Robolectric neither launches started activities nor delivers
 * their results, so the tests build each next activity from the started intent and hand results
 * back with receiveResult. register holds the shared path of the two execution tests, and color
 * and cardColor read row backgrounds for the colour check.
 */
package kz.dalvedex.hospital.inspections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.ui.fragments.PatientFilesFragment;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionManuallyAddActivity;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionsActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/**
 * Jobs 69–72: the consultant's consultations (seed: executed 520110 of Оспанова, assigned 520140 of
 * Нурланов, 520130 of Абенова to execute, with a drug), their card, execution and manual creation.
 */
@RunWith(RobolectricTestRunner.class)
public class InspectionsJobsTest {

    /** Job 69: assigned and executed consultations of my post type in one list, told apart by colour; search by patient. */
    @Test
    public void myConsultationsAssignedAndExecutedWithSearch() {
        InspectionsActivity activity = InspectionsApp.inspections();
        RecyclerView list = InspectionsApp.list(activity, R.id.rv_inspections_patients_list);
        View executed = TestApp.row(list, "Оспанова", "Консультация кардиолога");
        View assigned = TestApp.row(list, "Нурланов", "Консультация кардиолога");
        assertNotNull(executed);
        assertNotNull(assigned);
        // A consultation of another specialty must not appear, since the list holds only the
        // consultant's post type.
        assertNull(TestApp.row(list, "Консультация невролога"));
        // Executed and assigned rows differ only in their CardView background, compared here as
        // resolved colour ints.
        assertEquals(color(R.color.inspectionsExecutedItemBackgroundColor), cardColor(executed));
        assertEquals(color(R.color.inspectionsAssignedItemBackgroundColor), cardColor(assigned));

        Toolbar toolbar = activity.findViewById(R.id.toolbar_inspections);
        // The search item exists only once the toolbar menu has been inflated, so the test waits
        // for it.
        TestApp.waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The current adapter is kept because the filtered rows arrive as a new adapter; a
        // different instance marks that the search result is in.
        RecyclerView.Adapter before = list.getAdapter();
        // The query goes from two letters to five, as typing would; submit stays false, so only
        // the text-change path runs.
        search.setQuery("Ос", false);
        search.setQuery("Оспан", false);
        TestApp.waitUntil(() -> list.getAdapter() != before);
        // Without laying out the new adapter's rows, the child loop below would run zero times and
        // pass on any result; the item count check guards against an empty result.
        InspectionsApp.layOut(list);
        assertTrue(list.getAdapter().getItemCount() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(TestApp.holds(list.getChildAt(i), "Оспанова"));
        }
    }

    /** Job 70: the executed consultation's card: the execution tab shows the result and offers no execution; files tab. */
    @Test
    public void consultationCardWithTabs() {
        InspectionsActivity activity = InspectionsApp.inspections();
        RecyclerView list = InspectionsApp.list(activity, R.id.rv_inspections_patients_list);
        InspectionDetailActivity card = InspectionsApp.open(activity, list, "Оспанова", "Консультация кардиолога");
        TextView medicalFinal = card.findViewById(R.id.tv_inspections_details_str_medical_final);
        // The final text fills in only after the card has loaded the consultation.
        TestApp.waitUntil(() -> medicalFinal.getText().length() > 0);
        assertEquals("Операция разрешена", medicalFinal.getText().toString());
        assertEquals(View.VISIBLE, card.findViewById(R.id.rl_inspections_details_executed_info).getVisibility());
        assertEquals("Электрокардиограф Schiller AT-2",
                card.<TextView>findViewById(R.id.tv_inspections_details_str_medical_equipment_name).getText().toString());
        assertEquals(View.GONE, card.findViewById(R.id.fab_inspection_register).getVisibility());

        BottomNavigationView tabs = card.findViewById(R.id.navigation_inspection_registration);
        // The list passes no "MedicalHistoryID", so the assignments and records tabs are removed.
        assertNull(tabs.getMenu().findItem(R.id.action_ins_reg_item2));
        assertNull(tabs.getMenu().findItem(R.id.action_ins_reg_item3));
        // Item5 is the files tab; the fragment swap may happen after this call, hence the wait.
        tabs.setSelectedItemId(R.id.action_ins_reg_item5);
        TestApp.waitUntil(() -> card.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof PatientFilesFragment);
    }

    /** Rule of job 70: a card given its medical history also has the assignments and records tabs, without add actions. */
    @Test
    public void cardWithHistoryHasAssignmentsAndRecords() {
        // Signing in here only provides the session; the card is built from hand-made extras
        // instead of from the list.
        InspectionsApp.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InspectionDetailActivity.class)
                .putExtra("FromWhere", "Inspection").putExtra("AssignmentRecordID", 520140).putExtra("HistoryNumber", "1542")
                .putExtra("PatientName", "Нурланов Асхат Болатович").putExtra("PatientAdmissionRegisterID", 5001)
                .putExtra("MedicalHistoryID", 101);
        InspectionDetailActivity card = Robolectric.buildActivity(InspectionDetailActivity.class, intent).setup().get();
        BottomNavigationView tabs = card.findViewById(R.id.navigation_inspection_registration);
        // the execution form opened from this card is given the same medical history
        View fab = card.findViewById(R.id.fab_inspection_register);
        // The button gets its listener only after loading, so both visibility and a listener are
        // awaited before the tap.
        TestApp.waitUntil(() -> fab.getVisibility() == View.VISIBLE && fab.hasOnClickListeners());
        fab.performClick();
        // The form's intent must carry the card's MedicalHistoryID of 101; 0 is what a missing
        // extra gives.
        assertEquals(101, InspectionsApp.started(card).getIntExtra("MedicalHistoryID", 0));

        tabs.setSelectedItemId(R.id.action_ins_reg_item2);
        // InspectionsApp.list waits for rows, so this fails if the assignments tab loads none.
        RecyclerView assignments = InspectionsApp.list(card, R.id.rv_mh_drugs);
        assertNotNull(TestApp.row(assignments, "Консультация кардиолога"));
        assertEquals(View.GONE, card.findViewById(R.id.fab_add_mh_drugs).getVisibility());

        tabs.setSelectedItemId(R.id.action_ins_reg_item3);
        // Only the wait for loaded records matters here; the returned list is not used.
        InspectionsApp.list(card, R.id.rv_medical_records);
        assertEquals(View.GONE, card.findViewById(R.id.fab_add_medical_record).getVisibility());
    }

    /** Job 71: an assigned consultation executed from its card: equipment, the drug, the conclusion, saved. */
    @Test
    public void registerConsultation() throws Exception {
        InspectionsExecutionData saved = register("Абенова", 520130, "Эналаприл");
        // The first saved drug row must carry ID 751, the one expected for the picked drug.
        assertEquals(751, saved.getAssignmentRecord().getAssignmentExecutionDrugs().get(0).getDrugID().intValue());
    }

    /** Job 71 for a consultation that assigns no drug: it has no drug rows and is saved all the same. */
    @Test
    public void registerConsultationWithoutDrug() throws Exception {
        // Passing null skips the drug field; the saved record must then have no drug rows.
        assertTrue(register("Тулегенов", 520150, null).getAssignmentRecord().getAssignmentExecutionDrugs().isEmpty());
    }

    /** Opens the patient's consultation from the list, fills the form (the drug row only when given) and saves it. */
    private static InspectionsExecutionData register(String patient, int recordId, String drugName) throws Exception {
        InspectionsActivity activity = InspectionsApp.inspections();
        RecyclerView list = InspectionsApp.list(activity, R.id.rv_inspections_patients_list);
        InspectionDetailActivity card = InspectionsApp.open(activity, list, patient, "Консультация кардиолога");
        View fab = card.findViewById(R.id.fab_inspection_register);
        TestApp.waitUntil(() -> fab.getVisibility() == View.VISIBLE && fab.hasOnClickListeners());
        fab.performClick();
        Intent toForm = InspectionsApp.started(card);
        // The form, and later the conclusion editor, are both MedicalHistoryDetourHelperActivity,
        // each built from the intent the previous screen started.
        MedicalHistoryDetourHelperActivity form = Robolectric.buildActivity(MedicalHistoryDetourHelperActivity.class, toForm).setup().get();

        EditText duration = form.findViewById(R.id.et_inspections_registration_str_duration_minute);
        // A prefilled duration is taken as the sign that the form has loaded the record.
        TestApp.waitUntil(() -> duration.getText().length() > 0);
        form.findViewById(R.id.et_medical_equipment).performClick();
        // The equipment picked here is checked after saving as equipment ID 2.
        InspectionsApp.pick(form, "Аппарат УЗИ");
        if (drugName != null) {
            // drugField waits for the field to appear, so it is called only when a drug is given.
            InspectionsApp.drugField(form).performClick();
            InspectionsApp.pick(form, drugName);
        }
        form.<EditText>findViewById(R.id.et_inspections_registration_str_medical_final).setText("Нагрузочная проба отрицательна");

        form.findViewById(R.id.fab_add_inspection_medical_record).performClick();
        Intent toEditor = InspectionsApp.started(form);
        MedicalHistoryDetourHelperActivity editor = Robolectric.buildActivity(MedicalHistoryDetourHelperActivity.class, toEditor).setup().get();
        // The HTML goes in through the editor's own edit callback, the way a user's typing would.
        InspectionsApp.type(editor.findViewById(R.id.medical_record_editor), "<p>Ишемии не выявлено.</p>");
        shadowOf(editor).clickMenuItem(R.id.action_save);
        InspectionsApp.yes();
        TestApp.waitUntil(editor::isFinishing);
        // Robolectric does not route the editor's result to the form, so its code and data are
        // delivered by hand; without this the form has no conclusion and will not save.
        shadowOf(form).receiveResult(toEditor, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        shadowOf(form).clickMenuItem(R.id.action_save);
        InspectionsApp.yes();
        TestApp.waitUntil(form::isFinishing);
        // The form must close with RESULT_OK, not merely finish.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());

        // Reading the record back from the server proves the save went through, not just that the
        // form closed.
        InspectionsExecutionData saved = InspectionsApp.inspection(recordId);
        // Status ID 3 is expected after saving, while the unsaved record in the validation test
        // keeps 1.
        assertEquals(3, saved.getMedAssignmentStatusID().intValue());
        assertEquals("<p>Ишемии не выявлено.</p>", saved.getRecord());
        assertEquals("Нагрузочная проба отрицательна", saved.getMedicalFinal());
        assertEquals(2, saved.getMedicalEquipmentID().intValue());
        return saved;
    }

    /** Rule of job 71: the form sends nothing without the conclusion text, a duration of at least 1 and the final. */
    @Test
    public void executionFormRequiresConclusionDurationAndFinal() throws Exception {
        InspectionsApp.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MedicalHistoryDetourHelperActivity.class)
                .putExtra("DetourHelperTag", "InspectionsRegistration").putExtra("AssignmentRecId", 520140)
                .putExtra("PatientAdmissionRegisterID", 5001).putExtra("HospitalDate", "2020-01-01T10:00:00");
        MedicalHistoryDetourHelperActivity form = Robolectric.buildActivity(MedicalHistoryDetourHelperActivity.class, intent).setup().get();
        EditText duration = form.findViewById(R.id.et_inspections_registration_str_duration_minute);
        TestApp.waitUntil(() -> duration.getText().length() > 0);

        shadowOf(form).clickMenuItem(R.id.action_save);
        // The first save has no conclusion at all, and only the validation warning appears.
        assertTrue(InspectionsApp.shows(form, form.getString(R.string.s_warning_validation_medical_record)));

        form.findViewById(R.id.fab_add_inspection_medical_record).performClick();
        // The conclusion is supplied as a ready editor result with the MedicalRecord extra, so the
        // editor screen is skipped.
        shadowOf(form).receiveResult(InspectionsApp.started(form), Activity.RESULT_OK, new Intent().putExtra("MedicalRecord", "<p>Текст</p>"));
        // Duration 0 is below the minimum of 1, so the duration field gets the error.
        duration.setText("0");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertNotNull(duration.getError());
        // With 20 minutes the check moves on to the final, which is still empty and gets the
        // error.
        duration.setText("20");
        shadowOf(form).clickMenuItem(R.id.action_save);
        assertNotNull(form.<EditText>findViewById(R.id.et_inspections_registration_str_medical_final).getError());
        assertFalse(form.isFinishing());
        // Status 1 on the server shows that none of the failed saves reached it.
        assertEquals(1, InspectionsApp.inspection(520140).getMedAssignmentStatusID().intValue());
    }

    /** Job 72: a consultation made by hand for a patient found by search: service, info, saved; its card opens. */
    @Test
    public void createConsultationByHand() throws Exception {
        InspectionsActivity activity = InspectionsApp.inspections();
        activity.findViewById(R.id.fab_add_inspection).performClick();
        InspectionManuallyAddActivity add = Robolectric.buildActivity(InspectionManuallyAddActivity.class,
                InspectionsApp.started(activity)).setup().get();
        RecyclerView histories = InspectionsApp.list(add, R.id.rv_inspections_medical_history_patients_list);
        Toolbar toolbar = add.findViewById(R.id.toolbar_inspection_medical_histories);
        TestApp.waitUntil(() -> toolbar.getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        RecyclerView.Adapter before = histories.getAdapter();
        // As in the list search, the query is set in two steps and the new adapter is awaited;
        // exactly one history must match the full query.
        search.setQuery("Ки", false);
        search.setQuery("Ким Серг", false);
        TestApp.waitUntil(() -> histories.getAdapter() != before);
        assertEquals(1, histories.getAdapter().getItemCount());
        InspectionsApp.layOut(histories);
        TestApp.row(histories, "Ким Сергей").performClick();
        // Tapping the patient brings up the service form, whose save button is waited for by its
        // id.
        TestApp.waitUntil(() -> add.findViewById(R.id.fab_save_inspection) != null);

        // Nothing is sent until a service is picked.
        add.findViewById(R.id.fab_save_inspection).performClick();
        assertNotNull(add.<EditText>findViewById(R.id.et_inspection_services_name).getError());
        add.findViewById(R.id.et_inspection_services_name).performClick();
        InspectionsApp.pick(add, "Консультация кардиолога");
        add.<EditText>findViewById(R.id.et_str_medical_services_add_info).setText("Одышка при нагрузке");
        add.findViewById(R.id.fab_save_inspection).performClick();
        // Saving ends in a started activity, which is peeked here so that InspectionsApp.started
        // can take it.
        TestApp.waitUntil(() -> shadowOf(add).peekNextStartedActivity() != null);

        InspectionDetailActivity card = Robolectric.buildActivity(InspectionDetailActivity.class,
                InspectionsApp.started(add)).setup().get();
        TextView info = card.findViewById(R.id.tv_inspections_details_str_add_info);
        TestApp.waitUntil(() -> info.getText().length() > 0);
        assertEquals("Одышка при нагрузке", info.getText().toString());
        assertEquals("Консультация кардиолога", card.<TextView>findViewById(R.id.tv_inspections_details_name).getText().toString());
        // The card gets the patient name and a non-zero record ID through its intent, so both are
        // read from the intent rather than from views.
        assertEquals("Ким Сергей Павлович", card.getIntent().getStringExtra("PatientName"));
        assertNotEquals(0, card.getIntent().getIntExtra("AssignmentRecordID", 0));
        // the card knows the chosen medical history, so it has all four tabs
        Menu tabs = card.<BottomNavigationView>findViewById(R.id.navigation_inspection_registration).getMenu();
        // Tabs 2 and 3 are the ones the card opened from the list lacks; here all four must exist.
        for (int tab : new int[]{R.id.action_ins_reg_item1, R.id.action_ins_reg_item2, R.id.action_ins_reg_item3, R.id.action_ins_reg_item5}) {
            assertNotNull(tabs.findItem(tab));
        }
    }

    private static int color(int id) {
        // Resolves the colour resource to the int form that the CardView reports.
        return ContextCompat.getColor(RuntimeEnvironment.getApplication(), id);
    }

    private static int cardColor(View row) {
        // getCardBackgroundColor returns a ColorStateList, and its default colour is the one
        // compared.
        return ((CardView) row.findViewById(R.id.card_view_inspections_list)).getCardBackgroundColor().getDefaultColor();
    }
}
