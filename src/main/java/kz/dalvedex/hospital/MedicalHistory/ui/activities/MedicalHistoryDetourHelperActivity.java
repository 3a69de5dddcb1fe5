/*
 * Hosts one form or detail screen chosen by the "DetourHelperTag" intent extra. onCreate reads
 * that tag and the patient admission register ID, then adds the matching fragment into
 * detour_record_container. Only the "PatientDiary" case passes data on from here, as an arguments
 * bundle holding a fixed "SaveNewDiary" mode and the ID. Back presses pop a fragment back stack
 * before falling back to the default handling. The base context is replaced by the one from
 * LocaleHelper before onCreate runs.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.activities;

import android.content.Context;
import android.os.Bundle;

import kz.dalvedex.hospital.Global.ui.fragments.FileChooserFragment;
import kz.dalvedex.hospital.Global.ui.fragments.SavePatientsMedicalRecordFragment;
import kz.dalvedex.hospital.Global.ui.fragments.SaveRecordFragment;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Inspection.ui.fragments.execute_fragment.SaveInspectionExecuteFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments.AssignmentChooserFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.EditPatientDiaryFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.MedicalHistoryAddNoteFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.PatientDiaryDetailFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.SaveMedicalRecordFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration.SavePatientDiaryFragment;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

public class MedicalHistoryDetourHelperActivity extends WithTimeoutActivity  {

    /**
     * Screen selector taken from the intent; it stays null when the intent has no extras, and then
     * no fragment is added at all.
     */
    private String medicalDetourHelperTag;
    /**
     * Read with getInt, so it is 0 when the extra is absent; only the PatientDiary case sends it
     * on to its fragment.
     */
    private int patientAdmissionRegisterID;
    private static final String TAG = "MedicalHistoryDetourHelperActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_history_detour_record);

        if (getIntent().getExtras() != null){
            medicalDetourHelperTag = getIntent().getExtras().getString("DetourHelperTag");
            patientAdmissionRegisterID = getIntent().getExtras().getInt("PatientAdmissionRegisterID");
        }

        // Fragments are added only on a fresh start: after re-creation the fragment manager
        // restores the one added before, and adding again would put a second copy in the
        // container. A tag that matches no case leaves the container empty.
        if (medicalDetourHelperTag != null && savedInstanceState == null){
            switch (medicalDetourHelperTag){
                case "PatientDiary":
                    SavePatientDiaryFragment savePatientDiaryFragment = SavePatientDiaryFragment.newInstance();
                    Bundle bundleSavePatientDiaryFragment = new Bundle();
                    // Keys under which the diary fragment gets its mode and admission ID; from
                    // this screen the mode is always a new diary entry.
                    bundleSavePatientDiaryFragment.putString("PatientDiaryHelperTag", "SaveNewDiary");
                    bundleSavePatientDiaryFragment.putInt("PatientAdmissionRegisterID", patientAdmissionRegisterID );
                    savePatientDiaryFragment.setArguments(bundleSavePatientDiaryFragment);
                    // Added without a back-stack entry, as in every case below.
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, savePatientDiaryFragment)
                            .commit();
                    break;
                case "PatientDiaryEdit":
                    EditPatientDiaryFragment editPatientDiaryFragment = EditPatientDiaryFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, editPatientDiaryFragment)
                            .commit();
                    break;
                case "PatientDiaryDetail":
                    PatientDiaryDetailFragment patientDiaryDetailFragment = PatientDiaryDetailFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, patientDiaryDetailFragment)
                            .commit();
                    break;
                case "AssignmentChooser":
                    AssignmentChooserFragment assignmentChooserFragment = AssignmentChooserFragment.newInstace();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, assignmentChooserFragment)
                            .commit();
                    break;
                case "InspectionsRegistration":
                    SaveInspectionExecuteFragment saveInspectionExecuteFragment = SaveInspectionExecuteFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, saveInspectionExecuteFragment)
                            .commit();
                    break;
                case "MedicalRecords":
                    SaveRecordFragment saveRecordFragment = SaveRecordFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, saveRecordFragment)
                            .commit();
                    break;
                case "PatientMedicalRecords":
                    SavePatientsMedicalRecordFragment savePatientsMedicalRecordFragment = SavePatientsMedicalRecordFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, savePatientsMedicalRecordFragment)
                            .commit();
                    break;
                case "PatientMedicalRecord":
                    SaveMedicalRecordFragment saveMedicalRecordFragment = SaveMedicalRecordFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, saveMedicalRecordFragment)
                            .commit();
                    break;
                case "PatientNotes":
                    MedicalHistoryAddNoteFragment medicalHistoryAddNoteFragment = MedicalHistoryAddNoteFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, medicalHistoryAddNoteFragment)
                            .commit();
                    break;
                case "PatientFiles":
                    FileChooserFragment fileChooserFragment = FileChooserFragment.newInstance();
                    getSupportFragmentManager()
                            .beginTransaction()
                            .add(R.id.detour_record_container, fileChooserFragment)
                            .commit();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Pops one entry when the framework fragment manager has any on its back stack; with none,
        // the default back handling runs.
        if (getFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Runs before onCreate, so the layout and strings loaded there resolve through the context
        // that LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }

}
