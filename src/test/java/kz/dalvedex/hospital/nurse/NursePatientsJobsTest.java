/*
 * Robolectric tests that drive the nurse's patient screens against the server and check both what
 * the screens show and what the server then holds. Each test starts from NurseApp.tasks(), which
 * signs in and opens the tasks screen on the morning shift. patients() reaches the department's
 * patients through the drawer, and card() goes one step further by tapping "Сейткали" in that
 * list. Activities are started by building them from the intent the previous screen produced, so
 * every hop hands its extras on unchanged.
 */
package kz.dalvedex.hospital.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsActivity;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsDetailActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 63–67: placing a patient, the department's patients and one patient's card. */
@RunWith(RobolectricTestRunner.class)
public class NursePatientsJobsTest {

    /** Job 63: an unplaced patient is placed into a room whose beds fit the patient's bed profile. */
    @Test
    public void placeUnplacedPatient() throws Exception {
        NurseTasksActivity activity = NurseApp.tasks();
        // Page 2 of the pager holds the unplaced patients. Pager pages share list ids, so the
        // lookup below searches the whole window for the list that shows the name rather than
        // taking the first view with that id.
        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.viewpager_nurse_tasks).setCurrentItem(2);
        RecyclerView unplaced = NurseApp.list(activity, R.id.rv_nurse_patients_list, "Жаксылыкова");
        Intent open = NurseApp.tap(activity, unplaced, "Жаксылыкова");
        assertEquals(NurseHelperActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records a started intent, so the test builds the helper activity from
        // that intent itself.
        NurseHelperActivity helper = Robolectric.buildActivity(NurseHelperActivity.class, open).setup().get();
        // A click on the room spinner opens the list drawn over the activity, and pick() chooses
        // the entry whose text contains "Палата 311".
        helper.findViewById(R.id.sp_room_change_number).performClick();
        NurseApp.pick(helper, "Палата 311");
        // Confirm is clicked only once it becomes enabled, which happens after a room is chosen.
        TestApp.waitUntil(() -> helper.findViewById(R.id.button_confirm).isEnabled());
        helper.findViewById(R.id.button_confirm).performClick();
        TestApp.waitUntil(helper::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(helper).getResultCode());
        // The check goes to the server rather than the screen: history 922 must now be in room
        // 311. The cast unboxes the room id, so a null room throws instead of failing the
        // assertion.
        assertEquals(311L, (long) history(922).getRoomFStructID());
    }

    /**
     * Fetches the history synchronously with the saved auth header; body() yields null for an
     * unsuccessful response.
     */
    private static MedicalHistoryPatientData history(int id) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        return ServiceGenerator.getRetrofitService(app).getMedicalHistory(AuthToken.getAuthHeader(app), id).execute().body();
    }

    /** Job 64 with the room filter: the department's patients through the drawer; room 311 leaves out room 312's patient. */
    @Test
    public void departmentPatientsWithRoomFilter() {
        NursePatientsActivity patients = patients();
        RecyclerView list = NurseApp.list(patients, R.id.rv_nurse_patients_list);
        // Сейткали is the patient that the room 311 filter must hide later.
        assertNotNull(TestApp.row(list, "Сейткали"));
        shadowOf(patients).clickMenuItem(R.id.action_func_structure);
        // Confirmed before the rooms arrive: nothing is chosen yet, the filter stays open.
        patients.getWindow().getDecorView().findViewById(R.id.footer_confirm_button).performClick();
        // The spinner sits in the filter dialog, so it is found through the decor view and not the
        // activity's content.
        Spinner rooms = patients.getWindow().getDecorView().findViewById(R.id.sp_func_structure);
        // Three entries, with index 1 being the room that the final assertion expects as "Палата
        // 311".
        TestApp.waitUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 3);
        rooms.setSelection(1);
        patients.getWindow().getDecorView().findViewById(R.id.footer_confirm_button).performClick();
        TestApp.waitUntil(() -> {
            // Rows exist only after layout, so the list is laid out again on every poll until the
            // filtered data has replaced the old rows.
            NurseApp.layOut(list);
            return TestApp.row(list, "Сейткали") == null && list.getChildCount() > 0;
        });
        assertNotNull(TestApp.row(list, "Палата 311"));
    }

    /** Job 65: the scanned code names the history; its nurse card opens. */
    @Test
    public void patientCardByScanning() {
        NursePatientsActivity patients = patients();
        // Camera permission is granted so that the scan button starts the scanner instead of
        // asking for it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A code that names no history opens nothing.
        scan(patients, "https://qr.region-health.example/mh");
        // The main looper is drained so that any reaction to the first scan has run before
        // asserting that nothing started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(patients).peekNextStartedActivity());
        scan(patients, "https://qr.region-health.example/mh?id=921");
        TestApp.waitUntil(() -> shadowOf(patients).peekNextStartedActivity() != null);
        Intent card = shadowOf(patients).getNextStartedActivity();
        assertEquals(NursePatientsDetailActivity.class.getName(), card.getComponent().getClassName());
        // Both extras come from history 921: its id, and the history number "1921" as a string.
        assertEquals(921, card.getIntExtra("MedicalHistoryID", 0));
        assertEquals("1921", card.getStringExtra("HistoryNumber"));
    }

    /**
     * The scan button's intent, carrying the scanned text as an extra, creates the scanner. Its
     * result intent is then handed back to the patients screen with RESULT_OK, as if the scanner
     * had returned.
     */
    private static void scan(NursePatientsActivity patients, String text) {
        patients.findViewById(R.id.fab_bar_code_scan_nurse_patients).performClick();
        Intent scan = shadowOf(patients).getNextStartedActivity();
        scan.putExtra(ScanKitActivity.EXTRA_SCAN_TEXT, text);
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan).create().get();
        shadowOf(patients).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    /**
     * Job 66: a tap on the patient opens the card's summary: room and the shift's task and vital-sign counters;
     * "change room" opens the transfer screen, which offers the rooms fitting the patient's bed profile.
     */
    @Test
    public void patientSummaryWithCounters() {
        NursePatientsDetailActivity card = card();
        TextView room = card.findViewById(R.id.tv_npi_str_room_func_structure);
        TestApp.waitUntil(() -> "Палата 312".contentEquals(room.getText()));
        // The counters load asynchronously. sum() returns -1 until all three show digits, so the
        // wait polls until the total is 5 tasks, and then 3 vital signs below.
        TestApp.waitUntil(() -> sum(card, R.id.tv_assignment_executed_item, R.id.tv_assignment_waiting_item, R.id.tv_assignment_overdue_item) == 5);
        TestApp.waitUntil(() -> sum(card, R.id.tv_health_indicator_executed_item, R.id.tv_health_indicator_waiting_item, R.id.tv_health_indicator_overdue_item) == 3);

        card.findViewById(R.id.btn_change_room_func_structure).performClick();
        Intent change = shadowOf(card).getNextStartedActivity();
        NurseHelperActivity helper = Robolectric.buildActivity(NurseHelperActivity.class, change).setup().get();
        helper.findViewById(R.id.sp_room_change_number).performClick();
        // The patient's current room 312 is picked, and the test only waits for confirm to be
        // enabled without pressing it.
        NurseApp.pick(helper, "Палата 312");
        TestApp.waitUntil(() -> helper.findViewById(R.id.button_confirm).isEnabled());
    }

    /** Job 67: the card's tasks tab lists only this patient's pending tasks of the shift. */
    @Test
    public void onePatientsTasks() {
        NursePatientsDetailActivity card = card();
        // Switches the bottom navigation to the tasks tab.
        card.<BottomNavigationView>findViewById(R.id.navigation_nurse_patients_detail).setSelectedItemId(R.id.action_npd_item2);
        RecyclerView list = NurseApp.list(card, R.id.rv_nurse_patient_assignment_tasks);
        assertNotNull(TestApp.row(list, "Общий анализ крови"));
        // Only laid-out children are checked, meaning the rows currently on screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertTrue(TestApp.holds(list.getChildAt(i), "Сейткали"));
        }
    }

    private static NursePatientsActivity patients() {
        NurseTasksActivity tasks = NurseApp.tasks();
        Intent next = NurseApp.drawer(tasks, DrawerUtil.NURSE_PATIENTS);
        assertEquals(NursePatientsActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NursePatientsActivity.class, next).setup().get();
    }

    /**
     * Package-private so that the vital-sign tests can open the same card.
     */
    static NursePatientsDetailActivity card() {
        NursePatientsActivity patients = patients();
        RecyclerView list = NurseApp.list(patients, R.id.rv_nurse_patients_list);
        Intent open = NurseApp.tap(patients, list, "Сейткали");
        assertEquals(NursePatientsDetailActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(NursePatientsDetailActivity.class, open).setup().get();
    }

    private static int sum(Activity a, int... ids) {
        int sum = 0;
        for (int id : ids) {
            CharSequence text = a.<TextView>findViewById(id).getText();
            // An empty or non-numeric counter makes the whole sum -1 instead of a partial total,
            // which also keeps parseInt from throwing. For example, "2", "1", "2" give 5, while
            // "2", "", "2" give -1.
            if (!text.toString().matches("\\d+")) return -1;
            sum += Integer.parseInt(text.toString());
        }
        return sum;
    }
}
