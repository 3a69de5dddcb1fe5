/*
 * Shows one assignment entry form, chosen by the AssignmentTag extra. onCreate reads the tag and
 * puts the matching fragment in assignments_container; the fragments come from both the
 * emergency-room and medical-history registration packages. The public medicalRecord and
 * medicalFormID fields are not assigned anywhere in this class. Back first unwinds fragment
 * back-stack entries and only then leaves the activity.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.activities;

import android.content.Context;
import android.os.Bundle;

import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration.SaveDiagnosisDataFragment;
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration.SaveDrugsDataFragment;
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration.SaveManipulationsDataFragment;
import kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration.SavePrescriptionsDataFragment;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecord;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.SaveDetourDrugsDataFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.SaveDietFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.SaveImmunizationFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.SaveRegimeFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class EmergencyRoomAssignmentsActivity extends WithTimeoutActivity {


    public MedicalRecord medicalRecord;
    public int medicalFormID;
    private int whichAssignmentTag;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignments_emergency_room);


        // Without extras the tag stays 0, and any tag outside 1 to 8 matches no case, so the
        // container is left empty.
        if (getIntent().getExtras() != null) {
            whichAssignmentTag = getIntent().getExtras().getInt("AssignmentTag");
        }

        // Each case uses replace without addToBackStack, so the first form shown is never a
        // back-stack entry of its own.
        switch (whichAssignmentTag) {
            case 1:
                // Рецепт
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        SavePrescriptionsDataFragment.newInstance()).commit();
                break;

            case 2:
                // Препарат
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        SaveDrugsDataFragment.newInstance()).commit();
                break;

            case 3:
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        SaveManipulationsDataFragment.newInstance()).commit();
                break;

            case 4:
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        SaveDetourDrugsDataFragment.newInstance()).commit();
                break;

            case 5:
                // Диагноз
                String fromWhere = getIntent().getExtras().getString("FromWhere");
                SaveDiagnosisDataFragment fragment = SaveDiagnosisDataFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("FromWhere", fromWhere);
                fragment.setArguments(bundle);
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        fragment).commit();
                break;

            case 6:
                // Диета
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        SaveDietFragment.newInstance()).commit();
                break;

            case 7:
                // Режим
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        SaveRegimeFragment.newInstance()).commit();
                break;

            case 8:
                // Прививка
                getSupportFragmentManager().beginTransaction().replace(R.id.assignments_container,
                        SaveImmunizationFragment.newInstance()).commit();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Entries exist only if the hosted forms push transactions of their own. With none,
        // default back handling closes the activity; otherwise only the top entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources for this activity resolve through the context LocaleHelper returns for the
        // base.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
