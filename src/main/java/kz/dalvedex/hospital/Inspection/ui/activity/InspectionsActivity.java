/*
 * Builds the inspections screen: toolbar and navigation drawer, a floating button, and an
 * InspectionsFragment placed in the container. The button opens InspectionManuallyAddActivity with
 * the AddInspection extra set to MedicalHistoryList. The fragment gets arguments for all execute
 * types and the signed-in user's post id. A launch from the login flow also reports a metrics
 * event. Back moves the whole task to the background instead of finishing, and the base context is
 * wrapped by LocaleHelper.
 */
package kz.dalvedex.hospital.Inspection.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yandex.metrica.YandexMetrica;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.DrawerUtil;
import kz.dalvedex.hospital.Inspection.ui.fragments.main.InspectionsFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

/**
 * Top-level inspections screen: the user's inspections (assigned and executed) for their post, and
 * a button that adds an inspection for a patient picked from the medical histories.
 */
public class InspectionsActivity extends WithTimeoutActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspections);

        // getExtras() is checked first because a launch without extras returns null. The event is
        // reported only when the login flow set FromWhere to Login, which the sign-in test asserts
        // on the started intent.
        if (getIntent().getExtras() != null && "Login".equals(getIntent().getExtras().getString("FromWhere"))) {
            YandexMetrica.reportEvent("Авторизация");
        }

        Toolbar toolbar = findViewById(R.id.toolbar_inspections);
        toolbar.setTitle(R.string.s_inspections);
        setSupportActionBar(toolbar);
        new DrawerUtil().getDrawer(this, toolbar, DrawerUtil.INSPECTIONS);

        FloatingActionButton fabAddInspection = findViewById(R.id.fab_add_inspection);
        fabAddInspection.setOnClickListener(v -> {
            Intent intent = new Intent(this, InspectionManuallyAddActivity.class);
            intent.putExtra("AddInspection", "MedicalHistoryList");
            startActivity(intent);
        });

        // The arguments are set before the commit so the fragment can read them when it is
        // created.
        Bundle arguments = new Bundle();
        arguments.putString("ExecuteType", Constant.ALL);
        arguments.putInt("HPostID", AuthToken.getAuthHPostId());
        InspectionsFragment fragment = InspectionsFragment.newInstance();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.inspections_container, fragment)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // Like the other sections, Back keeps this screen as the task's root.
        moveTaskToBack(true);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // attachBaseContext runs before onCreate, so wrapping here makes strings and layouts
        // follow the language LocaleHelper keeps.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
