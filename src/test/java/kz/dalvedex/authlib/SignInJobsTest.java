package kz.dalvedex.authlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import kz.dalvedex.authlib.Login.ui.activity.LoginActivity;
import kz.dalvedex.hospital.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Test
    public void doctorLogsInAndLandsOnMedicalHistories() {
        TestApp.chooseRegion(RuntimeEnvironment.getApplication());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.editTextEmail)).setText("doctor");
        ((EditText) activity.findViewById(R.id.editTextPassword)).setText("Doctor#2024");
        activity.findViewById(R.id.buttonLogin).performClick();

        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("kz.dalvedex.hospital.implicit_medical_history_action", next.getAction());
        assertNotNull(activity.getPackageManager().resolveActivity(next, 0));
    }
}
