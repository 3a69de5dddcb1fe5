package kz.dalvedex.hospital.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 57–61: the shift's pending tasks of the department and their execution. */
@RunWith(RobolectricTestRunner.class)
public class NurseTasksJobsTest {

    /** Job 57, and the shift window: the morning shift lists the morning tasks, not the afternoon ones. */
    @Test
    public void pendingTasksOfTheShift() {
        NurseTasksActivity activity = NurseApp.tasks();
        RecyclerView list = NurseApp.list(activity, R.id.rv_nurse_patient_assignment_tasks);
        assertNotNull(TestApp.row(list, "Общий анализ крови", "Сейткали"));
        assertNull(TestApp.row(list, "Контроль сахара крови"));
    }

    /** Room filter: the rooms of the post are offered; choosing room 312 leaves only its patients' tasks. */
    @Test
    public void roomFilterKeepsTheRoomsTasks() {
        NurseTasksActivity activity = NurseApp.tasks();
        NurseApp.list(activity, R.id.rv_nurse_patient_assignment_tasks);
        shadowOf(activity).clickMenuItem(R.id.action_func_structure);
        // Confirmed before the rooms arrive: nothing is chosen yet, the filter stays open.
        activity.getWindow().getDecorView().findViewById(R.id.footer_confirm_button).performClick();
        Spinner rooms = activity.getWindow().getDecorView().findViewById(R.id.sp_func_structure);
        TestApp.waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
        assertEquals("Палата 312", rooms.getAdapter().getItem(2));
        rooms.setSelection(2);
        activity.getWindow().getDecorView().findViewById(R.id.footer_confirm_button).performClick();
        RecyclerView list = NurseApp.list(activity, R.id.rv_nurse_patient_assignment_tasks);
        assertNotNull(TestApp.row(list, "Сейткали"));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(TestApp.holds(list.getChildAt(i), "Сейткали"));
        }
    }

    /** Paging: the afternoon shift holds the 55 seeded tasks (and any other tests add); scrolling to the end brings the rows past the first page. */
    @Test
    public void scrollingLoadsTheNextPages() {
        Intent next = NurseApp.signIn();
        NurseApp.shift(12);
        NurseTasksActivity activity = Robolectric.buildActivity(NurseTasksActivity.class, next).setup().get();
        RecyclerView list = NurseApp.list(activity, R.id.rv_nurse_patient_assignment_tasks);
        assertEquals(51, list.getAdapter().getItemCount());
        TestApp.waitUntil(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            NurseApp.layOut(list);
            return list.getAdapter().getItemCount() >= 55;
        });
        // Two pages of 50 hold them all: no loading row is left after the last one.
        assertNotEquals(1, list.getAdapter().getItemViewType(list.getAdapter().getItemCount() - 1));
    }

    /** Job 58: a manipulation task opens the execution dialog; confirming executes it at the hour shown. */
    @Test
    public void executeManipulationTask() throws Exception {
        NurseTasksActivity activity = NurseApp.tasks();
        RecyclerView list = NurseApp.list(activity, R.id.rv_nurse_patient_assignment_tasks);
        Intent open = NurseApp.tap(activity, list, "Перевязка", "Сейткали");
        assertEquals(NurseHelperActivity.class.getName(), open.getComponent().getClassName());
        NurseHelperActivity helper = Robolectric.buildActivity(NurseHelperActivity.class, open).setup().get();
        EditText hour = helper.findViewById(R.id.tv_assignment_task_execute_hour);
        TestApp.waitUntil(() -> hour.getText().length() > 0);
        assertEquals("09:00", hour.getText().toString());
        hour.setText("09:05");
        helper.findViewById(R.id.button_confirm).performClick();
        TestApp.waitUntil(helper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
        assertTrue(NurseApp.task(529210).getExecuteDateTime().contains("09:05"));
    }

    /** Job 59: a drug task: the drug picked from the assignment's drugs, the post's stock lot, saved as executed. */
    @Test
    public void executeDrugTask() throws Exception {
        NurseTasksDetailActivity detail = open("Эналаприл");
        EditText drug = detail.findViewById(R.id.et_assignment_main_name);
        TestApp.waitUntil(() -> detail.<EditText>findViewById(R.id.et_assignment_main_hour).getText().length() > 0);
        // A sum begun with its decimal point.
        detail.<EditText>findViewById(R.id.et_assignment_main_assigned_sum).setText(".");
        drug.performClick();
        NurseApp.pick(detail, "Эналаприл");
        EditText asset = detail.findViewById(R.id.spinner_asset);
        TestApp.waitUntil(() -> asset.getText().toString().contains("серия 2309"));
        shadowOf(detail).clickMenuItem(R.id.action_save);
        TestApp.waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNotNull(NurseApp.task(529220).getExecuteDateTime());
    }

    /** Job 60: a transfusion task with its method, saved as executed. */
    @Test
    public void executeTransfusionTask() throws Exception {
        NurseTasksDetailActivity detail = open("Эритроцитарная масса");
        TestApp.waitUntil(() -> detail.<EditText>findViewById(R.id.et_trans_assignment_hour).getText().length() > 0);
        // Saved before the amount and dates are filled in: refused, nothing executed.
        shadowOf(detail).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        assertNull(NurseApp.task(529230).getExecuteDateTime());
        detail.findViewById(R.id.et_trans_method).performClick();
        NurseApp.pick(detail, "Капельно");
        detail.<EditText>findViewById(R.id.et_trans_assignment_duration).setText("40");
        detail.<EditText>findViewById(R.id.et_assignment_trans_transfused).setText("250");
        detail.<EditText>findViewById(R.id.et_trans_assignment_manufacture_date).setText("01.12.2026");
        detail.<EditText>findViewById(R.id.et_trans_assignment_shelf_life_date).setText("31.12.2026");
        shadowOf(detail).clickMenuItem(R.id.action_save);
        TestApp.waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNotNull(NurseApp.task(529230).getExecuteDateTime());
    }

    /** Job 61: an immunization task: vaccine of the immunization type, dose, temperature; saved as executed. */
    @Test
    public void executeImmunizationTask() throws Exception {
        NurseTasksDetailActivity detail = open("Против гриппа");
        EditText count = detail.findViewById(R.id.etDrugCount);
        TestApp.waitUntil(() -> count.getText().length() > 0);
        String dose = count.getText().toString();
        detail.findViewById(R.id.etExecutionDrug).performClick();
        TestApp.waitUntil(() -> NurseApp.listShown(detail));
        NurseApp.pick(detail, "");
        // A zero dose is refused.
        count.setText("0");
        shadowOf(detail).clickMenuItem(R.id.action_save);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(detail.isFinishing());
        assertNull(NurseApp.task(529240).getExecuteDateTime());
        count.setText(dose);
        shadowOf(detail).clickMenuItem(R.id.action_save);
        TestApp.waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertNotNull(NurseApp.task(529240).getExecuteDateTime());
    }

    private static NurseTasksDetailActivity open(String task) {
        NurseTasksActivity activity = NurseApp.tasks();
        RecyclerView list = NurseApp.list(activity, R.id.rv_nurse_patient_assignment_tasks);
        Intent open = NurseApp.tap(activity, list, task, "Сейткали");
        assertEquals(NurseTasksDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NurseTasksDetailActivity.class, open).setup().get();
    }
}
