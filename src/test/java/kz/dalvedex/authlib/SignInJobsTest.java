package kz.dalvedex.authlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kz.dalvedex.hospital.TestApp;

@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {

    @Test
    public void doctorLogsInAndLandsOnMedicalHistories() {
        Intent next = TestApp.signIn("doctor", "Doctor#2024");
        assertEquals("kz.dalvedex.hospital.implicit_medical_history_action", next.getAction());
        assertNotNull(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(next, 0));
    }
}
