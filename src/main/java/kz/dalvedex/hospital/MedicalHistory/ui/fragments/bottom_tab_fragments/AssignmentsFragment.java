/*
 * Shows the assignments tab of MedicalHistoryDetourActivity as a type filter above a swappable
 * list. onCreate reads the host's intent extras into fields and stores FuncStructureID through
 * TinyDB. onViewCreated places an unfiltered AssignmentsListFragment in fragment_frame_holder;
 * tapping the filter field opens a bottom dialog whose choice replaces that list with one built
 * for the chosen type. The floating button opens MedicalHistoryDetourHelperActivity for a result,
 * and on RESULT_OK the filter is reset to all and the list is rebuilt.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.TinyDB;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import static android.app.Activity.RESULT_OK;

public class AssignmentsFragment extends Fragment {

    private static final String TAG = "AssignmentsFragment";

    @BindView(R.id.fab_add_mh_drugs)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.et_med_assignment_type)
    EditText etMedAssignmentType;

    /**
     * Root of the inflated layout, also returned from onCreateView.
     */
    private View mView;

    /**
     * Set by casting getContext() in onCreate; every later method dereferences it without a null
     * check.
     */
    private MedicalHistoryDetourActivity mMedicalHistoryDetourActivity;

    private int medicalHistoryId;

    private String hospitalDate;

    private int patientAdmissionRegisterId;

    private String funcStructureId;

    /**
     * Identifies the floating button's launch in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    public static AssignmentsFragment newInstance(){
        return new AssignmentsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TinyDB tinyDB = new TinyDB(getActivity());

        mMedicalHistoryDetourActivity = (MedicalHistoryDetourActivity) getContext();

        // Without extras the ids stay 0 and the strings null, and those values are passed on by
        // the floating button.
        if (mMedicalHistoryDetourActivity != null)
            if (mMedicalHistoryDetourActivity.getIntent().getExtras() != null) {

                // Read under "MedicalHistoryID", while the floating button writes it under
                // "MedicalHistoryId"; keys are case-sensitive.
                medicalHistoryId
                        = mMedicalHistoryDetourActivity.getIntent().getExtras().getInt("MedicalHistoryID");

                patientAdmissionRegisterId
                        = mMedicalHistoryDetourActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");

                hospitalDate
                        = mMedicalHistoryDetourActivity.getIntent().getExtras().getString("HospitalDate");

                funcStructureId
                        = mMedicalHistoryDetourActivity.getIntent().getExtras().getString("FuncStructureID");

                tinyDB.putString("FuncStructureID", funcStructureId);
            }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.btm_tab_fragment_medical_history_assignments, container,false);

        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the activity's fragment manager, so fragment_frame_holder must be in the activity's
        // view tree; each replace drops the previous list fragment.
        mMedicalHistoryDetourActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame_holder, setMedAssignmentTypes(null))
                .commit();

        // Matches the null type of the initial list, which the dialog's first entry also maps to.
        etMedAssignmentType.setText(getString(R.string.s_patient_type_all));

        etMedAssignmentType.setOnClickListener(v -> openDialog());

        setUpButtonBehavior();
    }
    /**
     * types and typeValuesForServer are parallel lists: tapping row i shows types.get(i) and
     * filters by typeValuesForServer.get(i). For example, row 0 gives null, the same unfiltered
     * list as at start. A new type must be added to both lists at the same index.
     */
    private void openDialog() {
        List<String> types = new ArrayList<>();
        types.add(getString(R.string.s_patient_type_all));
        types.add(getString(R.string.s_title_third_tab));
        types.add(getString(R.string.s_title_tab_assignments));
        types.add(getString(R.string.s_title_tab_lab_examinations));
        types.add(getString(R.string.s_title_tab_transfusions));
        types.add(getString(R.string.s_title_tab_diet));
        types.add(getString(R.string.s_title_tab_regime));
        types.add(getString(R.string.s_immunization));

        List<String> typeValuesForServer = new ArrayList<>();
        typeValuesForServer.add(null);
        typeValuesForServer.add(Constant.MEDASSIGNMENTTYPEID_DRUGS);
        typeValuesForServer.add("2");
        typeValuesForServer.add(Constant.MEDASSIGNMENTTYPEID_EXAMINATIONS);
        typeValuesForServer.add(Constant.MEDASSIGNMENTTYPEID_TRANSFUSIONS);
        typeValuesForServer.add(Constant.MEDASSIGNMENTTYPEID_DIETS);
        typeValuesForServer.add(Constant.MEDASSIGNMENTTYPEID_REGIMES);
        typeValuesForServer.add("11");

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMedicalHistoryDetourActivity, R.layout.item_colored_texts_spinner, types);

        DialogPlus dialogPlus = DialogPlus.newDialog(mMedicalHistoryDetourActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, i) -> {

                    etMedAssignmentType.setText(types.get(i));

                    // Each choice commits a fresh list fragment instead of updating the existing
                    // one.
                    mMedicalHistoryDetourActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.fragment_frame_holder, setMedAssignmentTypes(typeValuesForServer.get(i)))
                            .commit();

                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create();

        dialogPlus.show();
    }

    private void setUpButtonBehavior() {

        // DetourHelperTag "AssignmentChooser" and the id, date and FuncStructureID extras are what
        // the chooser screen reads from its host intent.
        mFloatingActionButton.setOnClickListener(v -> {
            Intent intent = new Intent(mMedicalHistoryDetourActivity, MedicalHistoryDetourHelperActivity.class);

            intent.putExtra("PatientAdmissionRegisterId", patientAdmissionRegisterId);
            intent.putExtra("HospitalDate", hospitalDate);
            intent.putExtra("DetourHelperTag", "AssignmentChooser");
            intent.putExtra("OpenedFromWhere", "MedicalHistory");
            intent.putExtra("MedicalHistoryId", medicalHistoryId);
            intent.putExtra("TemplateScope", "HospitalAssignments");
            intent.putExtra("FuncStructureID", funcStructureId);

            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    /**
     * Builds a new list fragment, not a setter; a null medAssignmentType is stored as-is and
     * stands for the "all" filter.
     */
    private AssignmentsListFragment setMedAssignmentTypes(@Nullable String medAssignmentType) {
        AssignmentsListFragment assignmentsListFragment = AssignmentsListFragment.newInstance();

        Bundle args = new Bundle();

        args.putString("MedAssignmentType", medAssignmentType);

        assignmentsListFragment.setArguments(args);

        return assignmentsListFragment;
    }

    /**
     * After a successful add, the label and list return to "all" so the new assignment is shown
     * whatever its type; other results leave the filter unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE){

            etMedAssignmentType.setText(getString(R.string.s_patient_type_all));

            mMedicalHistoryDetourActivity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_frame_holder, setMedAssignmentTypes(null))
                    .commit();
        }
    }
}
