/*
 * Shows one of two dialog fragments as a full-screen page, picked by the "FromWhere" string extra
 * and placed in the func_structure_container. The chosen fragment is kept in mDialogFragment so
 * the back handler can dismiss it when the activity closes with a cancelled result. With no
 * extras, or a value that matches neither case, the container stays empty.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentTransaction;

import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration.ExecuteServicesAssignmentTaskDialogFragment;
import kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration.NursePatientsRoomChangeDialogFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class NurseHelperActivity extends WithTimeoutActivity {
    private static final String TAG = NurseHelperActivity.class.getSimpleName();
    /**
     * Stays null unless onCreate matches a known "FromWhere" value.
     */
    private AppCompatDialogFragment mDialogFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_inspections_func_structure_container);

        if (getIntent().getExtras() != null) {
            String whatFragment = getIntent().getExtras().getString("FromWhere");
            if (whatFragment != null)
                switch (whatFragment) {
                    case "AssignmentTaskExecute":
                        mDialogFragment = ExecuteServicesAssignmentTaskDialogFragment.newInstance();
                        // The dialog fragment is placed with replace like an ordinary fragment
                        // instead of being shown as a floating dialog, and the transaction goes on
                        // the back stack.
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(R.id.func_structure_container, mDialogFragment)
                                .addToBackStack(null)
                                .commit();
                        break;
                    case "NursePatientRoomChange":
                        mDialogFragment = NursePatientsRoomChangeDialogFragment.newInstance();
                        getSupportFragmentManager()
                                .beginTransaction()
                                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                                .replace(R.id.func_structure_container, mDialogFragment)
                                .addToBackStack(null)
                                .commit();
                        break;

                }
        }
    }

    @Override
    public void onBackPressed() {
        // The cancelled result is set before finish, so the calling activity receives
        // RESULT_CANCELED with an empty intent on this path.
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        if (mDialogFragment != null) {
            mDialogFragment.dismiss();
        }
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is passed through LocaleHelper before anything uses it, so resources
        // load from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
