/*
 * Lets the user pick which kind of assignment to add to a medical history, inside
 * MedicalHistoryDetourHelperActivity. onCreate copies the host activity's intent extras into
 * fields. onCreateView binds the views and makes the bound toolbar the action bar with an up
 * arrow. onViewCreated turns each EditText into a button that starts
 * EmergencyRoomAssignmentsActivity or TemplateActivity with those fields as extras, all under one
 * request code. When any of them returns RESULT_OK, the fragment passes RESULT_OK to its host and
 * finishes it, so whoever started the host for a result sees success.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import static android.app.Activity.RESULT_OK;

public class AssignmentChooserFragment extends Fragment {

    private static final String TAG = "AssignmentChooserFragment";

    /**
     * Filled by ButterKnife.bind in onCreateView; null before that call.
     */
    @BindView(R.id.toolbar_chooser)
    Toolbar mToolbar;

    @BindView(R.id.et_choose_prescription)
    EditText etChoosePrescription;

    @BindView(R.id.et_choose_drug)
    EditText etChooseDrug;

    @BindView(R.id.et_choose_regime)
    EditText etChooseRegime;

    @BindView(R.id.et_choose_diet)
    EditText etChooseDiet;

    @BindView(R.id.et_choose_immunization)
    EditText etChooseImmunization;

    @BindView(R.id.et_choose_template)
    EditText etChooseTemplate;

    /**
     * Set by casting getContext() in onCreate, so hosting this fragment in any other activity type
     * throws ClassCastException; later methods dereference it without a null check.
     */
    private MedicalHistoryDetourHelperActivity mActivity;

    private int medicalHistoryId;

    private int patientAdmissionRegisterId;

    private String hospitalDate;
    private String funcStructureId;

    /**
     * One code for all six launches, so onActivityResult cannot tell which screen returned; any
     * successful one closes the host.
     */
    private static final int REQUEST_CODE = 111;

    /**
     * Takes no arguments; the fragment's data comes from the host activity's intent, not from
     * fragment arguments.
     */
    public static AssignmentChooserFragment newInstace(){
        return new AssignmentChooserFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onOptionsItemSelected to receive the toolbar's home item.
        setHasOptionsMenu(true);

        mActivity = (MedicalHistoryDetourHelperActivity) getContext();

        // With no extras the ids stay 0 and the strings null, and those defaults are forwarded
        // unchanged by every click handler.
        if (mActivity != null)
            if (mActivity.getIntent().getExtras() != null) {
                // These keys match what AssignmentsFragment puts on the intent for the helper
                // activity; Bundle keys are case-sensitive, and getInt yields 0 for an absent key.
                medicalHistoryId = mActivity.getIntent().getExtras().getInt("MedicalHistoryId");
                hospitalDate = mActivity.getIntent().getExtras().getString("HospitalDate");
                patientAdmissionRegisterId = mActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterId");
                funcStructureId = mActivity.getIntent().getExtras().getString("FuncStructureID");
            }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_assignment_chooser, container, false);

        // Must run before the toolbar is used, because mToolbar is only assigned by this binding.
        ButterKnife.bind(this, view);

        // The fragment's toolbar replaces the host's action bar, which is why the up arrow reaches
        // this fragment as android.R.id.home.
        mActivity.setSupportActionBar(mToolbar);

        if (mActivity.getSupportActionBar() != null){
            mActivity.getSupportActionBar().setTitle(R.string.s_choose_assignment);
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setEditTextClickBehavior();
    }

    private void setEditTextClickBehavior() {

        // The prescription launch sends ReceiptDate instead of HospitalDate, plus
        // MedAssignmentId_Prescriptions as 0 and AssignmentSource; note it writes the id under
        // "PatientAdmissionRegisterID", a different casing from the key read in onCreate.
        etChoosePrescription.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);

            intent.putExtra("AssignmentTag", 1);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalHistoryId", medicalHistoryId);
            intent.putExtra("MedAssignmentId_Prescriptions", 0);
            intent.putExtra("ReceiptDate", hospitalDate);
            intent.putExtra("AssignmentSource", "Hospital");
            intent.putExtra("FuncStructureID", funcStructureId);

            startActivityForResult(intent, REQUEST_CODE);
        });

        // The drug, diet, regime and immunization launches share the same four extras and differ
        // only in the AssignmentTag value (4, 6, 7, 8).
        etChooseDrug.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);

            intent.putExtra("AssignmentTag", 4);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalHistoryId", medicalHistoryId);
            intent.putExtra("HospitalDate", hospitalDate);
            intent.putExtra("FuncStructureID", funcStructureId);

            startActivityForResult(intent, REQUEST_CODE);
        });

        etChooseDiet.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);

            intent.putExtra("AssignmentTag", 6);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalHistoryId", medicalHistoryId);
            intent.putExtra("HospitalDate", hospitalDate);
            intent.putExtra("FuncStructureID", funcStructureId);

            startActivityForResult(intent, REQUEST_CODE);
        });

        etChooseRegime.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);

            intent.putExtra("AssignmentTag", 7);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalHistoryId", medicalHistoryId);
            intent.putExtra("HospitalDate", hospitalDate);
            intent.putExtra("FuncStructureID", funcStructureId);

            startActivityForResult(intent, REQUEST_CODE);
        });

        etChooseImmunization.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);

            intent.putExtra("AssignmentTag", 8);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalHistoryId", medicalHistoryId);
            intent.putExtra("HospitalDate", hospitalDate);
            intent.putExtra("FuncStructureID", funcStructureId);

            startActivityForResult(intent, REQUEST_CODE);
        });

        // Templates go to TemplateActivity and receive only the medical history id plus the fixed
        // opener and scope strings.
        etChooseTemplate.setOnClickListener(v -> {
            Intent intent = new Intent(mActivity, TemplateActivity.class);

            intent.putExtra("OpenedFromWhere", "MedicalHistory");
            intent.putExtra("MedicalHistoryId", medicalHistoryId);
            intent.putExtra("TemplateScope", "HospitalAssignments");

            startActivityForResult(intent, REQUEST_CODE);
        });
    }
    /**
     * Because startActivityForResult was called on the fragment, the result is routed here. A
     * canceled result leaves the chooser open so another type can be picked.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE){
            mActivity.setResult(RESULT_OK);
            mActivity.finish();
        }
    }

    /**
     * The up arrow acts exactly like the back button; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            mActivity.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
