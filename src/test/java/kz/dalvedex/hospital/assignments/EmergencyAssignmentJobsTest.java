package kz.dalvedex.hospital.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** The emergency-room user's services, drugs and lab tabs of a patient's ER card (jobs 50–56). */
@RunWith(RobolectricTestRunner.class)
public class EmergencyAssignmentJobsTest {

    private static final String PATIENT = "Омаров";

    /** Job 50: the services tab lists the ER services; a tap shows one's detail. */
    @Test
    public void servicesTabListsAndShowsOne() {
        EmergencyRoomMagicActivity er = tab(R.id.action_em_room_item3);
        Screens.waitForRow(er, R.id.rv_assignments_list, "Консультация кардиолога").performClick();
        // The detail is shown in the same activity after the tap and is filled in asynchronously,
        // so the service code is polled before the other text is asserted.
        TestApp.waitUntil(() -> Screens.shows(er, "A02.007.000"));
        assertTrue(Screens.shows(er, "Боль за грудиной"));
    }

    /** Job 51: an assignment still on execution is deleted from its row menu after confirming. */
    @Test
    public void deletesAssignmentOnExecution() {
        EmergencyRoomMagicActivity er = tab(R.id.action_em_room_item3);
        View row = Screens.waitForRow(er, R.id.rv_assignments_list, "Электрокардиография");
        // The row's menu icon opens a popup menu. popupClick finds that menu through the
        // application's latest popup window, not through the activity's views.
        row.findViewById(R.id.iv_item_assignments_menu).performClick();
        Screens.popupClick(R.id.delete_item);
        // The confirm button is attached only after the menu item's work has run, so its presence
        // is polled before click looks it up.
        TestApp.waitUntil(() -> Screens.has(er, R.id.footer_confirm_button));
        Screens.click(er, R.id.footer_confirm_button);
        TestApp.waitUntil(() -> !Screens.shows(er, "Электрокардиография"));
        // The other row is still listed, which shows that only the chosen assignment left the
        // list.
        Screens.waitForRow(er, R.id.rv_assignments_list, "Консультация кардиолога");
    }

    /** Job 52 and the delete rule: an executed lab test's menu offers its periods only; they open. */
    @Test
    public void executedAssignmentOffersPeriodsNotDelete() {
        EmergencyRoomMagicActivity er = labTab();
        View row = Screens.waitForRow(er, R.id.rv_examinations_list, "Общий анализ крови");
        row.findViewById(R.id.iv_item_examinations_menu).performClick();
        // The item ids are read before any click, while the popup is still the latest one.
        List<Integer> items = Screens.popupItems();
        assertFalse(items.contains(R.id.delete_item));
        Screens.popupClick(R.id.period_item);
        // open builds the activity from the intent the card started through the menu's periods
        // item.
        AssignmentsPeriodsActivity periods = Screens.open(AssignmentsPeriodsActivity.class, er);
        // Once a clickable status cell exists, the schedule has loaded, and that is all this test
        // requires.
        TestApp.waitUntil(() -> {
            Screens.layout(periods.findViewById(R.id.scrollable_panel));
            return AssignmentListJobsTest.clickableCell(periods.findViewById(R.id.scrollable_panel)) != null;
        });
    }

    /** Job 53: an ER service found by code, with receiver, performer and finance source. */
    @Test
    public void addsEmergencyService() {
        EmergencyRoomMagicActivity er = tab(R.id.action_em_room_item3);
        Screens.waitForRow(er, R.id.rv_assignments_list, "Консультация кардиолога");
        // The first button expands a choice of actions, and the second one starts the service
        // form, so they must be tapped in this order.
        er.findViewById(R.id.fab_open_choice_to_save_assignment).performClick();
        er.findViewById(R.id.fab_save_assignment).performClick();
        Intent toForm = Screens.next(er);
        Activity form = Screens.start(EmergencyRoomAssignmentsActivity.class, toForm);
        form.findViewById(R.id.et_receiver_mo).performClick();
        Screens.pick(form, "ГКБ №1");
        // The suggestion is searched by a fragment of the code, not of the name, unlike the drug
        // form below.
        Screens.complete(form.findViewById(R.id.et_str_prescription_code), "A02", "Консультация невролога");
        form.findViewById(R.id.et_performer_post).performClick();
        Screens.pick(form, "Жаксылыков");
        form.findViewById(R.id.et_finance_source_parent).performClick();
        Screens.pick(form, "ГОБМП");
        Screens.menu(form, R.id.action_save);
        // The form finishes itself once the save is answered. Its result code is checked before it
        // is handed back to the card.
        TestApp.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // returnOk pauses and stops the card, delivers the result and resumes it, as happens when
        // the form closes.
        Screens.returnOk(er, toForm);
        Screens.waitForRow(er, R.id.rv_assignments_list, "Консультация невролога");
    }

    /** Job 54: services from the ER template, which needs the executing post first. */
    @Test
    public void addsServicesFromTemplateWithExecutingPost() {
        EmergencyRoomMagicActivity er = tab(R.id.action_em_room_item3);
        Screens.waitForRow(er, R.id.rv_assignments_list, "Консультация кардиолога");
        er.findViewById(R.id.fab_open_choice_to_save_assignment).performClick();
        er.findViewById(R.id.fab_save_assignment_from_template).performClick();
        Intent toTemplates = Screens.next(er);
        TemplateActivity templates = Screens.start(TemplateActivity.class, toTemplates);

        Screens.waitForRow(templates, R.id.rv_template, "Травма головы: обследование").performClick();
        Screens.click(templates, R.id.footer_confirm_button);
        // Confirming without an executing post sets an error on the post field and keeps the
        // screen open.
        assertNotNull(((EditText) templates.findViewById(R.id.et_medical_post)).getError());
        assertFalse(templates.isFinishing());

        templates.findViewById(R.id.et_medical_post).performClick();
        TestApp.waitUntil(() -> Screens.shows(templates, "Пост приемного отделения"));
        Screens.pick(templates, "Пост приемного отделения");
        // The template is selected again after the post is chosen, before the second confirm.
        Screens.waitForRow(templates, R.id.rv_template, "Травма головы: обследование").performClick();
        Screens.click(templates, R.id.footer_confirm_button);
        TestApp.waitUntil(templates::isFinishing);
        Screens.returnOk(er, toTemplates);
        // The awaited row comes from the template's services, not from a name typed by the test.
        Screens.waitForRow(er, R.id.rv_assignments_list, "КТ головного мозга");
    }

    /** Job 55: the drugs given, and registering one from a stock lot at the executing post. */
    @Test
    public void registersGivenDrug() {
        EmergencyRoomMagicActivity er = tab(R.id.action_em_room_item4);
        Intent toForm = drugForm(er);
        Activity form = filledDrugForm(toForm);
        // Saving from the filled form should close it with RESULT_OK, which is handed back to the
        // card below.
        form.findViewById(R.id.fab_save_drugs).performClick();
        TestApp.waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Screens.returnOk(er, toForm);
        Screens.waitForRow(er, R.id.rv_drugs_list, "Кеторолак");
    }

    /** A drug name changed after a suggestion was picked is not saved as the picked drug. */
    @Test
    public void drugNameChangedAfterPickIsNotSavedAsThePickedDrug() {
        // Fills the same form as registersGivenDrug, then changes the name instead of saving
        // straight away.
        Activity form = filledDrugForm(drugForm(tab(R.id.action_em_room_item4)));
        AutoCompleteTextView name = form.findViewById(R.id.tv_str_drugs_name);
        // This replaces the text after the suggestion was picked, so the field no longer matches
        // the picked drug.
        name.setText("Натрия хлорид");
        form.findViewById(R.id.fab_save_drugs).performClick();
        // Idles the main looper once and returns at once, so the work posted by the click runs
        // before the assertions.
        TestApp.waitUntil(() -> true);
        assertFalse(form.isFinishing());
        assertNotNull(name.getError());
    }

    /** Opens the form for a drug given, from the drugs tab. */
    private static Intent drugForm(EmergencyRoomMagicActivity er) {
        // Waiting for an existing row ensures that the tab's data has loaded before the add
        // buttons are tapped.
        Screens.waitForRow(er, R.id.rv_drugs_list, "Натрия хлорид");
        er.findViewById(R.id.fab_open_choice_to_save_drugs).performClick();
        er.findViewById(R.id.fab_add_drugs).performClick();
        // Returns the intent that the add button started. Callers build the form from it and later
        // hand it to returnOk.
        return Screens.next(er);
    }

    /** Fills the drug form: Кеторолак picked by name, the executing post's lot, intramuscular, one unit. */
    private static Activity filledDrugForm(Intent toForm) {
        Activity form = Screens.start(EmergencyRoomAssignmentsActivity.class, toForm);
        Screens.complete(form.findViewById(R.id.tv_str_drugs_name), "Кетор", "Кеторолак");
        // The lot field appears only after a post is chosen, so the post is picked first and the
        // lot field's visibility is polled before the lot spinner is tapped.
        form.findViewById(R.id.tv_save_str_drugs_medical_post).performClick();
        TestApp.waitUntil(() -> Screens.shows(form, "Пост приемного отделения"));
        Screens.pick(form, "Пост приемного отделения");
        TestApp.waitUntil(() -> form.findViewById(R.id.til_asset).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.spinner_asset).performClick();
        Screens.pick(form, "серия K77");
        form.findViewById(R.id.spinner_drugs_use_method).performClick();
        Screens.pick(form, "Внутримышечно");
        ((EditText) form.findViewById(R.id.tv_save_str_drugs_assigned)).setText("1");
        // The form is returned without saving, so each caller decides whether and how to save it.
        return form;
    }

    /** Job 56: More → Lab research lists the lab tests only. */
    @Test
    public void labTabListsLabTests() {
        EmergencyRoomMagicActivity er = labTab();
        Screens.waitForRow(er, R.id.rv_examinations_list, "Общий анализ крови");
        // A service from the services tab must be absent, which shows the lab list is filtered
        // rather than shared.
        assertFalse(Screens.shows(er, "Консультация кардиолога"));
    }

    private static EmergencyRoomMagicActivity tab(int item) {
        EmergencyRoomMagicActivity er = Screens.emergencyCard(PATIENT);
        // Selecting the item by id runs the same code as a tap. The single idle then lets the
        // tab's fragment attach before callers look for its list.
        er.getBottomNavigation().setSelectedItemId(item);
        TestApp.waitUntil(() -> true);
        return er;
    }

    private static EmergencyRoomMagicActivity labTab() {
        EmergencyRoomMagicActivity er = tab(R.id.action_em_room_item5);
        // The fifth tab shows a list of sections, and the lab row is found by the app's own
        // string. The examinations list is attached only after that tap is handled, so it is
        // polled.
        Screens.waitForRow(er, R.id.rv_fragment_holders, er.getString(R.string.s_lab_researches)).performClick();
        TestApp.waitUntil(() -> er.findViewById(R.id.rv_examinations_list) != null);
        return er;
    }
}
