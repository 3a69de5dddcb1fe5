package kz.dalvedex.hospital.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsDetailActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** Jobs 62 and 68: the shift's vital signs, filled from the task screen and from the patient's card. */
@RunWith(RobolectricTestRunner.class)
public class NurseVitalSignsJobsTest {

    /**
     * Job 62: the patient with unfilled vital signs opens on the shift's slots; a value over the indicator's
     * maximum is brought down to it; a value is saved and cleared; a reference value is picked and saved.
     */
    @Test
    public void fillUnfilledVitalSigns() {
        NurseTasksActivity activity = NurseApp.tasks();
        activity.<androidx.viewpager.widget.ViewPager>findViewById(R.id.viewpager_nurse_tasks).setCurrentItem(1);
        RecyclerView patients = NurseApp.list(activity, R.id.rv_nurse_patients_list, "Сейткали");
        Intent open = NurseApp.tap(activity, patients, "Сейткали");
        assertEquals(NurseTasksDetailActivity.class.getName(), open.getComponent().getClassName());
        NurseTasksDetailActivity detail = Robolectric.buildActivity(NurseTasksDetailActivity.class, open).setup().get();

        EditText temperature = field(detail, "Температура");
        temperature.setText("50");
        TestApp.waitUntil(() -> "45".contentEquals(temperature.getText()));
        save(detail, "Температура", "36.6");
        save(detail, "Температура", "");

        RecyclerView.Adapter<?> before = list(detail).getAdapter();
        row(detail, "Стул").findViewById(R.id.et_reference_hidden_value).performClick();
        NurseApp.pick(detail, "Жидкий");
        TestApp.waitUntil(() -> list(detail).getAdapter() != before && "Жидкий".contentEquals(field(detail, "Стул").getText()));
    }

    /** Job 68: the card's indicators tab edits the patient's vital sign of the shift. */
    @Test
    public void editPatientsVitalSigns() {
        NursePatientsDetailActivity card = NursePatientsJobsTest.card();
        card.<BottomNavigationView>findViewById(R.id.navigation_nurse_patients_detail).setSelectedItemId(R.id.action_npd_item3);
        save(card, "Пульс", "72");
    }

    /** Types the value (empty: clears it) and waits for the list the app reloads from the server to show it. */
    private static void save(android.app.Activity activity, String indicator, String value) {
        RecyclerView.Adapter<?> before = list(activity).getAdapter();
        EditText field = field(activity, indicator);
        field.setText(value);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        TestApp.waitUntil(() -> list(activity).getAdapter() != before && value.contentEquals(field(activity, indicator).getText()));
        // The field's losing focus as the list is replaced may save once more; let that reload end too.
        RecyclerView.Adapter<?>[] last = {list(activity).getAdapter()};
        long[] since = {System.currentTimeMillis()};
        TestApp.waitUntil(() -> {
            if (list(activity).getAdapter() != last[0]) {
                last[0] = list(activity).getAdapter();
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 700;
        });
        assertEquals(value, field(activity, indicator).getText().toString());
    }

    private static RecyclerView list(android.app.Activity activity) {
        return NurseApp.list(activity, R.id.rv_edit_health_indicators);
    }

    private static View row(android.app.Activity activity, String indicator) {
        RecyclerView list = NurseApp.list(activity, R.id.rv_edit_health_indicators);
        View row = TestApp.row(list, indicator);
        assertNotNull(indicator, row);
        return row;
    }

    private static EditText field(android.app.Activity activity, String indicator) {
        TestApp.waitUntil(() -> {
            RecyclerView list = activity.findViewById(R.id.rv_edit_health_indicators);
            if (list == null || list.getAdapter() == null) return false;
            NurseApp.layOut(list);
            View row = TestApp.row(list, indicator);
            return row != null && NurseApp.field(row) != null;
        });
        return NurseApp.field(row(activity, indicator));
    }
}
