package kz.dalvedex.hospital.medicalhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;

/** The card's "more" list: jobs 30 (vital signs), 39 (lab results), 40 (days in intensive care), 41 (diagnoses). */
@RunWith(RobolectricTestRunner.class)
public class CardMoreJobsTest {

    /** Job 30: the vital-sign table shows the stay's measurements. */
    @Test
    public void vitalSignTable() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1542");
        DoctorApp.more(card, 4);
        DoctorApp.waitShown(card, "36.8");
        DoctorApp.waitShown(card, "37.2");
    }

    /**
     * Job 39: the latest lab results of a parameter, a normal value in green; the back arrow asks for the dates
     * before those shown, and with none left the list is cleared and the arrow is off; forward shows the latest again.
     */
    @Test
    public void labResultsByDate() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1542");
        RecyclerView list = DoctorApp.list(DoctorApp.more(card, 7), R.id.rv_lab_results);
        assertEquals("Гемоглобин", ((TextView) card.findViewById(R.id.et_param_chooser)).getText().toString());
        TextView latest = DoctorApp.row(list, "131 г/л").findViewById(R.id.lab_result_param_result);
        assertEquals(card.getColor(R.color.just_green), latest.getCurrentTextColor());
        assertNotNull(DoctorApp.row(list, "128 г/л"));

        // A second tap before the answer changes nothing.
        card.findViewById(R.id.ib_go_prev).performClick();
        card.findViewById(R.id.ib_go_prev).performClick();
        TestApp.waitUntil(() -> list.getAdapter() == null);
        assertFalse(card.findViewById(R.id.ib_go_prev).isEnabled());

        card.findViewById(R.id.ib_go_next).performClick();
        TestApp.waitUntil(() -> list.getAdapter() != null);
        assertNotNull(DoctorApp.row(list, "131 г/л"));
        assertNotNull(DoctorApp.row(list, "128 г/л"));
    }

    /** Job 40: the days in intensive care; a day's report is saved and handed to a PDF viewer. */
    @Test
    public void reanimationDayReport() throws Exception {
        MedicalHistoryDetourActivity card = DoctorApp.card("1542");
        String day = DateTime.now().minusDays(4).toString("dd.MM.yyyy");
        RecyclerView list = DoctorApp.list(DoctorApp.more(card, 8), R.id.rv_days_in_reanimation_list);
        DoctorApp.row(list, day).findViewById(R.id.iv_download_images).performClick();
        TestApp.waitUntil(() -> shadowOf(card).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        File report = new File(new File(card.getFilesDir(), "DamuMed.Стационар"),
                DateTime.now().minusDays(4).toString("yyyy-MM-dd") + "T00:00:00.pdf");
        assertTrue(new String(Files.readAllBytes(report.toPath()), "ISO-8859-1").startsWith("%PDF"));
    }

    /** Job 41: the hospital's diagnoses with their dates; the admission diagnosis is locked, another one is deleted by swipe. */
    @Test
    public void diagnosesListAndDelete() {
        MedicalHistoryDetourActivity card = DoctorApp.card("1951");
        RecyclerView list = DoctorApp.list(DoctorApp.more(card, 9), R.id.rv_diagnosis);
        assertTrue(TestApp.holds(DoctorApp.row(list, "Эссенциальная гипертензия"), DateTime.now().minusDays(10).toString("dd.MM.yyyy")));
        assertFalse(DoctorApp.swipe(list, "Эссенциальная гипертензия", ItemTouchHelper.LEFT));
        assertTrue(DoctorApp.swipe(list, "Сахарный диабет 2 типа", ItemTouchHelper.LEFT));
        DoctorApp.yes();
        TestApp.waitUntil(() -> DoctorApp.row(list, "Сахарный диабет 2 типа") == null);
        assertNotNull(DoctorApp.row(DoctorApp.list(DoctorApp.more(card, 9), R.id.rv_diagnosis), "Эссенциальная гипертензия"));
        assertNull(DoctorApp.row(DoctorApp.list(DoctorApp.more(card, 9), R.id.rv_diagnosis), "Сахарный диабет 2 типа"));
    }

    /** The card with its "more" list open can be put to the background: its saved state is written out. */
    @Test
    public void moreListSurvivesSavedState() {
        ActivityController<MedicalHistoryDetourActivity> controller =
                Robolectric.buildActivity(MedicalHistoryDetourActivity.class, DoctorApp.cardIntent("1542")).setup();
        DoctorApp.list(DoctorApp.tab(controller.get(), 4), R.id.rv_fragment_holders);
        Bundle saved = new Bundle();
        controller.pause().stop().saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        MedicalHistoryDetourActivity again = Robolectric.buildActivity(MedicalHistoryDetourActivity.class,
                controller.getIntent()).setup(restored).get();
        assertEquals(10, DoctorApp.list(DoctorApp.tab(again, 4), R.id.rv_fragment_holders).getAdapter().getItemCount());
    }
}
