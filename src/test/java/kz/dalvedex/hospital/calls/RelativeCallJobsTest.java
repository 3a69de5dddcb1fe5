package kz.dalvedex.hospital.calls;

import static kz.dalvedex.hospital.TestApp.holds;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kz.dalvedex.authlib.Login.util.SharedPreferenceUtil;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.contactsfamily.ContactsFamilyFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.TestApp;
import kz.dalvedex.hospital.webrtc.CallFragment;
import stubserver.HospitalServer;

/**
 * Job 45: the doctor opens the card of history 101 (№1542) and the patient's relatives, and calls one: the
 * relative 19101 has the messenger app (video call), 19102 has a phone only.
 */
@RunWith(RobolectricTestRunner.class)
public class RelativeCallJobsTest {
    private static final String WITH_APP = "Нурланова Динара Ерлановна";
    private static final String PHONE_ONLY = "Нурланов Ерлан Асхатович";

    /**
     * Job 45, phone: a relative without the app is offered the phone call only; the first time, the call
     * permission is asked for and the number is dialled once it is allowed.
     */
    @Test
    public void phoneCall() {
        MedicalHistoryDetourActivity card = relatives();
        ListView menu = menuOf(card, PHONE_ONLY);
        assertEquals(Arrays.asList(card.getString(R.string.s_phone_call)), titles(menu));
        menu.performItemClick(null, 0, 0);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(card).getNextStartedActivity().getAction());
        allow(card, Manifest.permission.CALL_PHONE);
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+77017654321", call.getDataString());
    }

    /**
     * Job 45, video: messenger sign-in, hub, conference and TURN data lead to the call screen; the relative accepts
     * the request and answers the offer; the doctor hangs up.
     */
    @Test
    public void videoCall() {
        MedicalHistoryDetourActivity card = relatives();
        assertEquals(Arrays.asList(card.getString(R.string.s_videocall), card.getString(R.string.s_phone_call)),
                titles(menuOf(card, WITH_APP)));
        CallFragment call = videoCall(card);
        int room = call.getRoomId();
        assertEquals(WITH_APP, ((TextView) call.requireView().findViewById(R.id.txtDisplayName)).getText().toString());
        assertEquals(View.GONE, call.requireView().findViewById(R.id.remote_view_loading).getVisibility());
        assertEquals(View.GONE, card.getBottomNavigation().getVisibility());
        // 5 public STUN servers and the stun/turn udp/tcp entries of the decrypted TURN data
        assertEquals(8, card.getIceServers().size());
        assertEquals("turn:turn.clinic-net.example:3478?transport=tcp", card.getIceServers().get(7).urls.get(0));
        assertEquals("room" + room, card.getIceServers().get(7).username);

        call.requireView().findViewById(R.id.button_call_disconnect).performClick();
        TestApp.waitUntil(() -> server().messengerLog(room).size() == 6);
        assertEquals(Arrays.asList(70, 80, 20, 30, 40, 50), server().messengerLog(room));
        assertTrue(shown(card) instanceof ContactsFamilyFragment);
        assertEquals(View.VISIBLE, card.getBottomNavigation().getVisibility());
    }

    /** The relative's hang-up (50) closes the call screen and is answered with 50; a decline (90) closes it too. */
    @Test
    public void relativeHangsUpOrDeclines() {
        MedicalHistoryDetourActivity card = relatives();
        int room = videoCall(card).getRoomId();
        server().relativeSends(room, 50, "cancel");
        TestApp.waitUntil(() -> shown(card) instanceof ContactsFamilyFragment);
        TestApp.waitUntil(() -> server().messengerLog(room).size() == 7);
        assertEquals(Arrays.asList(70, 80, 20, 30, 40, 50, 50), server().messengerLog(room));

        int next = videoCall(card).getRoomId();
        server().relativeSends(next, 90, "decline");
        TestApp.waitUntil(() -> shown(card) instanceof ContactsFamilyFragment);
        assertEquals(Arrays.asList(70, 80, 20, 30, 40, 90), server().messengerLog(next));
    }

    private static HospitalServer server() {
        return TestApp.server();
    }

    /**
     * Signs in as the doctor with the messenger addresses at the stand-in, opens №1542 from "my patients" and the
     * relatives (toolbar "video call").
     */
    private static MedicalHistoryDetourActivity relatives() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric's keyguard takes the call screen's null dismiss callback (allowed on Android) only while locked
        shadowOf(app.getSystemService(KeyguardManager.class)).setKeyguardLocked(true);
        SharedPreferenceUtil.commitStringInPreferences(app, server().hubUrl(), "messenger_hub_url", "MessengerUrlHolder");
        SharedPreferenceUtil.commitStringInPreferences(app, server().baseUrl() + "api/Setting/turnServerData",
                "messenger_turn_url", "MessengerUrlHolder");
        MedicalHistoryActivity histories = Robolectric.buildActivity(MedicalHistoryActivity.class,
                TestApp.signIn("doctor", "Doctor#2024")).setup().get();
        TestApp.waitUntil(() -> histories.getFMy().getView() != null);
        RecyclerView list = histories.getFMy().getView().findViewById(R.id.rv_medical_history_patients_list);
        TestApp.waitUntil(() -> row(list, "№1542") != null);
        row(list, "№1542").performClick();
        MedicalHistoryDetourActivity card = Robolectric.buildActivity(MedicalHistoryDetourActivity.class,
                shadowOf(histories).getNextStartedActivity()).setup().get();
        shadowOf(card).clickMenuItem(R.id.action_videocall);
        return card;
    }

    /** Taps the relative and returns the menu it opens. */
    private static ListView menuOf(MedicalHistoryDetourActivity card, String relative) {
        TestApp.waitUntil(() -> shown(card) instanceof ContactsFamilyFragment && shown(card).getView() != null);
        RecyclerView list = shown(card).getView().findViewById(R.id.rvContacts);
        TestApp.waitUntil(() -> row(list, relative) != null);
        row(list, relative).performClick();
        return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Chooses "video call" for the relative with the app (on the first call, camera and microphone are allowed when
     * asked); returns the call screen once the offer is answered.
     */
    private static CallFragment videoCall(MedicalHistoryDetourActivity card) {
        menuOf(card, WITH_APP).performItemClick(null, 0, 0);
        CallFragment call = card.getFcall();
        TestApp.waitUntil(() -> call.isVisible() && call.getRoomId() != null);
        if (ContextCompat.checkSelfPermission(card, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            allow(card, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        }
        TestApp.waitUntil(() -> server().messengerLog(call.getRoomId()).size() == 5);
        assertEquals(Arrays.asList(70, 80, 20, 30, 40), server().messengerLog(call.getRoomId()));
        return call;
    }

    /** The user allows, in the system's dialog, the permissions that the app has just asked for. */
    private static void allow(MedicalHistoryDetourActivity card, String... permissions) {
        ShadowActivity.PermissionsRequest request = shadowOf(card).getLastRequestedPermission();
        assertEquals(Arrays.asList(permissions), Arrays.asList(request.requestedPermissions));
        shadowOf(card.getApplication()).grantPermissions(permissions);
        card.onRequestPermissionsResult(request.requestCode, permissions, new int[permissions.length]);
        TestApp.waitUntil(() -> true);
    }

    private static Fragment shown(MedicalHistoryDetourActivity card) {
        return card.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    private static List<String> titles(ListView menu) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) titles.add(menu.getAdapter().getItem(i).toString());
        return titles;
    }

    /** The laid-out row showing the text, or null. */
    private static View row(RecyclerView list, String text) {
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (holds(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

}
