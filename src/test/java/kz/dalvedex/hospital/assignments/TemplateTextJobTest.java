/*
 * Drives a doctor from a patient's assignment card into the record editor, through the template
 * picker and back, and checks that the picked template's text reaches the editor's HTML. Each
 * screen is built from the intent the previous one started, and the picker's result is handed to
 * the editor by hand.
 */
package kz.dalvedex.hospital.assignments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jkcarino.rtexteditorview.RTextEditorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Job 75: a text template put into a record being written. */
@RunWith(RobolectricTestRunner.class)
public class TemplateTextJobTest {

    @Test
    public void templateTextGoesIntoTheRecordEditor() {
        MedicalHistoryDetourActivity card = Screens.doctorAssignments("Нурланов");
        // The add-record button is awaited after switching tabs because the tab's view is attached
        // only after the selection.
        card.getBottomNavigation().setSelectedItemId(R.id.action_detour_item3);
        TestApp.waitUntil(() -> card.findViewById(R.id.fab_add_medical_record) != null);
        card.findViewById(R.id.fab_add_medical_record).performClick();
        MedicalHistoryDetourHelperActivity editor = Screens.open(MedicalHistoryDetourHelperActivity.class, card);

        Screens.menu(editor, R.id.action_add_template);
        Screens.click(editor, R.id.footer_confirm_button);
        // The picker's intent is kept so the result can be routed back to the same request below.
        Intent toTemplates = Screens.next(editor);
        TemplateActivity templates = Screens.start(TemplateActivity.class, toTemplates);
        Screens.waitForRow(templates, R.id.rv_template, "Осмотр терапевта").performClick();
        Screens.click(templates, R.id.footer_confirm_button);
        TestApp.waitUntil(templates::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(templates).getResultCode());

        // Passing the original request intent lets Robolectric match the request code the editor
        // used when it started the picker.
        shadowOf(editor).receiveResult(toTemplates, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        TestApp.waitUntil(() -> true);
        String html = ((RTextEditorView) editor.findViewById(R.id.medical_record_editor)).getHtml();
        // The HTML itself is the failure message, so a failed run shows what the editor actually
        // holds.
        assertTrue(html, html.contains("Пациент Нурланов Асхат Болатович осмотрен"));
    }
}
