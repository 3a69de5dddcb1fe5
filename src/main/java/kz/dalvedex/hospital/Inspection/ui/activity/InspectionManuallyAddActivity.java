/*
 * Hosts the manual add-inspection flow in one container. The "AddInspection" extra selects either
 * the medical histories list or SaveInspectionFragment, which gets the medical history id and a
 * "FromScanner" origin.
 */
package kz.dalvedex.hospital.Inspection.ui.activity;

import android.content.Context;
import android.os.Bundle;

import java.util.Objects;

import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Inspection.ui.fragments.main.InspectionMedicalHistoriesFragment;
import kz.dalvedex.hospital.Inspection.ui.fragments.main.SaveInspectionFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class InspectionManuallyAddActivity extends WithTimeoutActivity {

    private String tag;
    private String medHistoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection_manually_add);

        // requireNonNull throws if the intent has no extras, so callers must always send them.
        tag = Objects.requireNonNull(getIntent().getExtras()).getString("AddInspection");
        medHistoryId = getIntent().getExtras().getString("MedicalHistoryID");

        // A null tag leaves the container empty.
        if (tag != null) {
           if(tag.equals("MedicalHistoryList")){
               // Any tag other than "MedicalHistoryList" opens the save form directly.
               getSupportFragmentManager().beginTransaction().add(R.id.inspection_add_container, InspectionMedicalHistoriesFragment.newInstance()).commit();
           }else{
               SaveInspectionFragment saveInspectionFragment = SaveInspectionFragment.newInstance();

               Bundle bundle = new Bundle();
               bundle.putString("MedicalHistoryID", medHistoryId);
               // SaveInspectionFragment reads "FromWhere" to tell which path opened it; this path
               // always sends "FromScanner".
               bundle.putString("FromWhere", "FromScanner");

               saveInspectionFragment.setArguments(bundle);
               getSupportFragmentManager().beginTransaction().replace(R.id.inspection_add_container, saveInspectionFragment).commit();
           }
        }

    }

    @Override
    public void onBackPressed() {
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
