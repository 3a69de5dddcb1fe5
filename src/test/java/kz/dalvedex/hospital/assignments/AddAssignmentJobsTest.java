package kz.dalvedex.hospital.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** The doctor adds assignments from a patient's card: Assignments → "+" → a kind (jobs 33–38). */
@RunWith(RobolectricTestRunner.class)
public class AddAssignmentJobsTest {

    private MedicalHistoryDetourActivity card;
    private MedicalHistoryDetourHelperActivity chooser;
    private Intent toChooser;
    private Intent toForm;

    /** Job 33: a lab service found by name, with receiver, performer and finance source. */
    @Test
    public void doctorAddsServiceAssignment() {
        Activity form = openForm(R.id.et_choose_prescription);
        form.findViewById(R.id.et_receiver_mo).performClick();
        Screens.pick(form, "ГКБ №1");
        Screens.complete(form.findViewById(R.id.et_service_name), "Биохим", "Биохимический анализ крови");
        assertEquals("B03.016.002 ", text(form, R.id.et_str_prescription_code));
        form.findViewById(R.id.et_performer_post).performClick();
        Screens.pick(form, "Сергеева");
        form.findViewById(R.id.et_finance_source_parent).performClick();
        Screens.pick(form, "ГОБМП");
        Screens.menu(form, R.id.action_save);
        savedAndListed(form, "Биохимический анализ крови");
    }

    /** The service form sends nothing while code, name and receiver are empty; each field shows its error. */
    @Test
    public void serviceFormRequiresCodeNameAndReceiver() {
        Activity form = openForm(R.id.et_choose_prescription);
        Screens.menu(form, R.id.action_save);
        assertNotNull(((EditText) form.findViewById(R.id.et_str_prescription_code)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.et_service_name)).getError());
        assertNotNull(((EditText) form.findViewById(R.id.et_receiver_mo)).getError());
        assertFalse(form.isFinishing());
    }

    /** Job 34: a drug by international name, amount, use method and finance source with its sub-source. */
    @Test
    public void doctorAddsDrugAssignment() {
        Activity form = openForm(R.id.et_choose_drug);
        Screens.complete(form.findViewById(R.id.tv_str_detour_drugs_name), "Парац", "Парацетамол 500 мг");
        ((EditText) form.findViewById(R.id.tv_save_str_detour_drugs_assigned)).setText("2");
        form.findViewById(R.id.spinner_detour_drugs_use_method).performClick();
        Screens.pick(form, "Перорально");
        form.findViewById(R.id.etFinanceSourceParent).performClick();
        Screens.pick(form, "ГОБМП");
        pickSubSource(form, R.id.etFinanceSourceChild);
        // An amount of zero is refused.
        ((EditText) form.findViewById(R.id.tv_save_str_detour_drugs_assigned)).setText("0");
        form.findViewById(R.id.fab_save_detour_drugs).performClick();
        TestApp.waitUntil(() -> true);
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.tv_save_str_detour_drugs_assigned)).setText("2");
        form.findViewById(R.id.fab_save_detour_drugs).performClick();
        savedAndListed(form, "Парацетамол 500 мг (2.0, Перорально)");
    }

    /** Job 35: a diet for the whole stay, listed without an end date. */
    @Test
    public void doctorAddsDiet() {
        Activity form = openForm(R.id.et_choose_diet);
        form.findViewById(R.id.et_diet_type).performClick();
        Screens.pick(form, "Стол №5");
        ((Switch) form.findViewById(R.id.sw_is_all_hospitalization)).setChecked(true);
        form.findViewById(R.id.et_finance_parent).performClick();
        Screens.pick(form, "ГОБМП");
        Screens.menu(form, R.id.action_save);
        Screens.confirm();
        assertEquals("", endDate(savedAndListed(form, "Стол №5")));
    }

    /** Job 36: a regime for the whole stay with a finance sub-source, listed without an end date. */
    @Test
    public void doctorAddsRegime() {
        Activity form = openForm(R.id.et_choose_regime);
        form.findViewById(R.id.et_regime_type).performClick();
        Screens.pick(form, "Строгий постельный");
        ((Switch) form.findViewById(R.id.sw_is_all_hospitalization)).setChecked(true);
        form.findViewById(R.id.et_finance_source_parent).performClick();
        Screens.pick(form, "ГОБМП");
        pickSubSource(form, R.id.et_finance_source_child);
        Screens.menu(form, R.id.action_save);
        Screens.confirm();
        assertEquals("", endDate(savedAndListed(form, "Строгий постельный")));
        assertEquals(11, TestApp.server().financeSourceOf("Строгий постельный"));
    }

    /** Job 37: an immunization with type, use method and amount. */
    @Test
    public void doctorAddsImmunization() {
        Activity form = openForm(R.id.et_choose_immunization);
        form.findViewById(R.id.spinner_immunization_type).performClick();
        Screens.pick(form, "Против дифтерии");
        form.findViewById(R.id.spinner_immunization_use_method).performClick();
        Screens.pick(form, "Подкожно");
        ((EditText) form.findViewById(R.id.tv_save_str_immunization_assigned)).setText("0.5");
        form.findViewById(R.id.et_finance_source_parent).performClick();
        Screens.pick(form, "ГОБМП");
        form.findViewById(R.id.fab_save_immunization).performClick();
        savedAndListed(form, "Против дифтерии и столбняка (АДС-М) (0.5, Подкожно)");
    }

    /** Job 38: the hospital template's assignments are made for the patient from today. */
    @Test
    public void doctorAddsAssignmentsFromTemplate() {
        openChooser();
        chooser.findViewById(R.id.et_choose_template).performClick();
        toForm = Screens.next(chooser);
        TemplateActivity templates = Screens.start(TemplateActivity.class, toForm);
        Screens.waitForRow(templates, R.id.rv_template, "Пневмония: стартовая терапия");
        Screens.waitForRow(templates, R.id.rv_template, "Гипертензия: стандарт лечения").performClick();
        Screens.click(templates, R.id.footer_confirm_button);
        savedAndListed(templates, "Эналаприл 10 мг");
    }

    private void openChooser() {
        card = Screens.doctorAssignments("Абенова");
        card.findViewById(R.id.fab_add_mh_drugs).performClick();
        toChooser = Screens.next(card);
        chooser = Screens.start(MedicalHistoryDetourHelperActivity.class, toChooser);
    }

    private Activity openForm(int kind) {
        openChooser();
        chooser.findViewById(kind).performClick();
        toForm = Screens.next(chooser);
        return Screens.start(EmergencyRoomAssignmentsActivity.class, toForm);
    }

    /** The form closes with OK, the chooser closes too, and the card's list shows the new row, returned. */
    private View savedAndListed(Activity form, String row) {
        TestApp.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Screens.returnOk(chooser, toForm);
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        Screens.returnOk(card, toChooser);
        return Screens.waitForRow(card, R.id.rv_mh_drugs, row);
    }

    private static String endDate(View row) {
        return ((TextView) row.findViewById(R.id.tv_prescriptions_mh_end_date)).getText().toString();
    }

    /**
     * Picks the sub-source «ГОБМП: стационарная помощь» after «ГОБМП». Its list opens by itself, unless the answer came
     * while the parent's list was still closing; then the user taps the sub-source field, which asks again.
     */
    private static void pickSubSource(Activity form, int field) {
        if (!Screens.listed(form, "ГОБМП: ")) form.findViewById(field).performClick();
        Screens.pick(form, "ГОБМП: стационарная помощь");
        assertEquals("ГОБМП: стационарная помощь", text(form, field));
    }

    private static String text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }
}
