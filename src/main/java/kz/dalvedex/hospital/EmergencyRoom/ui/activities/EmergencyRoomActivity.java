/*
 * Hosts the emergency-room home screen. onCreate inflates the main layout, binds the toolbar, may
 * send a login analytics event, then builds the toolbar with its navigation drawer and puts a new
 * EmergencyRoomFragment in main_container. Binding has to come before initToolbar, which reads the
 * toolbar field.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.activities;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yandex.metrica.YandexMetrica;

import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.EmergencyRoomFragment;
import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class EmergencyRoomActivity extends WithTimeoutActivity {

    @BindView(R.id.toolbar_main)
    Toolbar toolbar;
    private static final String TAG = "EmergencyRoomActivity";
    private DrawerUtil mDrawerUtil;
    private String fromWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);


        // Without extras, or without a FromWhere key, fromWhere stays null and no event is sent;
        // only the exact value Login sends one.
        if (getIntent().getExtras() != null) {
            fromWhere = getIntent().getExtras().getString("FromWhere");
        }

        if (fromWhere != null) {
            if (fromWhere.equals("Login")) {
                reportToYandex();
            }
        }


        // Must exist before initToolbar, which hands it this activity and the toolbar so it can
        // attach the drawer with the EMERGENCY_ROOM entry.
        mDrawerUtil = new DrawerUtil();

        initToolbar();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, EmergencyRoomFragment.newInstance())
                .commit();
    }

    private void reportToYandex(){
        YandexMetrica.reportEvent("Авторизация");
    }

    private void initToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.color_gradient));
        }

        toolbar.setTitle(R.string.app_name_emergency_room);
        setSupportActionBar(toolbar);
        mDrawerUtil.getDrawer(EmergencyRoomActivity.this, toolbar, DrawerUtil.EMERGENCY_ROOM);
    }

    @Override
    public void onBackPressed() {
        // Moves the whole task to the background instead of finishing, so back never closes this
        // screen.
        moveTaskToBack(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The activity runs on whatever context LocaleHelper returns for the base, so resources
        // resolve through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }


}
