/*
 * Robolectric tests of the doctor's histories screen and of the card it opens. DoctorApp signs in
 * and builds MedicalHistoryActivity, whose three fragments (my patients, my department, all) each
 * hold a list that is checked by row text. The filter dialog, the toolbar SearchView and the
 * barcode button are all driven on that activity. Results are checked through the adapters, the
 * pager position and the intents the activity starts. A scanned code gets back to the activity as
 * a result built by hand from a ScanKitActivity.
 */
package kz.dalvedex.hospital.medicalhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 14–16: the three lists of histories with search and filter, a history by QR code, its summary. */
@RunWith(RobolectricTestRunner.class)
public class MedicalHistoryListJobsTest {

    /** Job 14: my patients, my department, everybody; the filter shows one department on the last tab. */
    @Test
    public void threeTabsAndDepartmentFilter() {
        MedicalHistoryActivity a = DoctorApp.histories();
        // History №1542 belongs to this doctor's patients and №1551 does not; the department tab
        // shows the opposite split for №1551.
        RecyclerView mine = DoctorApp.list(a.getFMy(), R.id.rv_medical_history_patients_list);
        assertNotNull(DoctorApp.row(mine, "№1542"));
        assertNull(DoctorApp.row(mine, "№1551"));
        RecyclerView department = DoctorApp.list(a.getFFunc(), R.id.rv_medical_history_patients_list);
        assertNotNull(DoctorApp.row(department, "№1551"));
        assertNull(DoctorApp.row(department, "№1553"));

        DoctorApp.menu(a, R.id.action_filter);
        // The filter view appears asynchronously after the menu tap, so the test waits for the
        // spinner before touching it.
        TestApp.waitUntil(() -> a.findViewById(R.id.sp_func_structure) != null);
        Spinner departments = a.findViewById(R.id.sp_func_structure);
        // Index 1 of the spinner is expected to be the surgical department.
        departments.setSelection(1);
        assertEquals("Хирургическое отделение", departments.getSelectedItem());
        a.findViewById(R.id.footer_confirm_button).performClick();
        // Confirming the filter switches the pager to the third tab, index 2, which is the "all"
        // list.
        assertEquals(2, a.getMViewPager().getCurrentItem());
        RecyclerView all = DoctorApp.list(a.getFAll(), R.id.rv_medical_history_patients_list);
        // Both conditions are polled together because the old rows can stay shown until the
        // filtered list arrives.
        TestApp.waitUntil(() -> DoctorApp.row(all, "№1553") != null && DoctorApp.row(all, "№1542") == null);
    }

    /** Job 14 rule: the search starts from the third letter typed, shows only the matches and keeps them on return. */
    @Test
    public void searchStartsAtThreeLetters() {
        // The controller is kept so that the activity can be paused and resumed at the end.
        ActivityController<MedicalHistoryActivity> controller = DoctorApp.historiesController();
        MedicalHistoryActivity a = controller.get();
        RecyclerView mine = DoctorApp.list(a.getFMy(), R.id.rv_medical_history_patients_list);
        TestApp.waitUntil(() -> a.getToolbar().getMenu().findItem(R.id.action_search) != null);
        SearchView search = (SearchView) a.getToolbar().getMenu().findItem(R.id.action_search).getActionView();
        // A search replaces the list's adapter, so comparing adapter identity shows whether a
        // search ran.
        RecyclerView.Adapter before = mine.getAdapter();
        // Setting the query with submit false only changes the text, as typing one and then two
        // letters would.
        search.setQuery("Н", false);
        search.setQuery("Ну", false);
        // The test gives any delayed search 800 ms of wall time to run before checking that the
        // adapter is unchanged.
        long until = System.currentTimeMillis() + 800;
        TestApp.waitUntil(() -> System.currentTimeMillis() > until);
        assertSame(before, mine.getAdapter());

        search.setQuery("Нур", false);
        // The third letter starts the search: a new adapter with a single match.
        TestApp.waitUntil(() -> mine.getAdapter() != before && mine.getAdapter().getItemCount() == 1);
        assertNotNull(DoctorApp.row(mine, "Нурланов Асхат Болатович"));

        RecyclerView.Adapter found = mine.getAdapter();
        // A pause and resume sets a new adapter; one row in it shows that the query was kept.
        controller.pause().resume();
        TestApp.waitUntil(() -> mine.getAdapter() != found);
        assertEquals(1, mine.getAdapter().getItemCount());
    }

    /** Job 15: the scanned code names the history, whose card opens (department kept as the card's readers read it). */
    @Test
    public void historyByQrCode() {
        MedicalHistoryActivity a = DoctorApp.histories();
        // Grants the camera permission so that tapping the barcode button starts the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A code that names no history opens nothing.
        scan(a, "https://qr.region-health.example/mh");
        // Runs pending main-thread work so that anything the empty code might have started is
        // already recorded.
        shadowOf(Looper.getMainLooper()).idle();
        // peek leaves the intent in the queue, unlike DoctorApp.started, which consumes it.
        assertNull(shadowOf(a).peekNextStartedActivity());
        scan(a, "https://qr.region-health.example/mh?id=101");

        TestApp.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent card = DoctorApp.started(a);
        assertEquals(MedicalHistoryDetourActivity.class.getName(), card.getComponent().getClassName());
        // The history id comes as an int extra, while the department is read as a String from the
        // extras.
        assertEquals(101, card.getIntExtra("MedicalHistoryID", 0));
        assertEquals("10", card.getExtras().getString("FuncStructureID"));
    }

    /**
     * Taps the scanner button, puts the text into the scanner's intent, creates ScanKitActivity
     * from it and passes its result intent back with RESULT_OK, whatever result code the scanner
     * set.
     */
    private static void scan(MedicalHistoryActivity a, String text) {
        a.getFabBarcodeScanner().performClick();
        Intent scan = DoctorApp.started(a);
        scan.putExtra(ScanKitActivity.EXTRA_SCAN_TEXT, text);
        ScanKitActivity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan).create().get();
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    }

    /** Job 16: the card opens on the patient's summary. */
    @Test
    public void patientSummary() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1542");
        TextView department = card.findViewById(R.id.tv_details_str_func_structure);
        // Only the department is waited for; the other summary fields are then read directly.
        TestApp.waitUntil(() -> "Терапевтическое отделение".contentEquals(department.getText()));
        assertEquals("Палата 301", ((TextView) card.findViewById(R.id.tv_details_str_room_func_structure)).getText().toString());
        assertEquals("I11.9 Гипертензивная болезнь сердца", ((TextView) card.findViewById(R.id.tv_details_str_last_diagnosis)).getText().toString());
        assertEquals("Ахметов Ерлан Серикович", ((TextView) card.findViewById(R.id.tv_details_str_treating_post_full_name)).getText().toString());
        // Only the start of the title is fixed, so the check stops at the opening parenthesis.
        assertTrue(card.getSupportActionBar().getTitle().toString().startsWith("№ 1542 Нурланов Асхат Болатович ("));
    }
}
