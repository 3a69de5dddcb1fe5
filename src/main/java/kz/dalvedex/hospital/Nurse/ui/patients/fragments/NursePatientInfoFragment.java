/*
 * Shows a patient summary inside NursePatientsDetailActivity: blood group, admission time, room,
 * treating post, and executed, waiting and overdue counts for assignments and health indicators.
 * onCreate takes the medical history id from the host's intent, and the date range from one
 * preference holding both dates. onViewCreated builds the presenter, handing it every bound view
 * so that it writes results straight into them. Each onResume then triggers three loads.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsDetailActivity;
import kz.dalvedex.hospital.Nurse.view.NursePatientInfoPresenter;
import kz.dalvedex.hospital.R;

public class NursePatientInfoFragment extends Fragment {

    private static final String TAG = "NursePatientInfoFragment";
    private static final int REQUEST_CODE = 1;

    private NursePatientsDetailActivity mDetailsActivity;
    private View mView;

    @BindView(R.id.pb_patient_info) ProgressBar mProgressBar;

    @BindView(R.id.tv_npi_str_person_blood_group_name) TextView tvBloodGroupName;
    @BindView(R.id.tv_npi_str_hospital_date_hour) TextView tvHospitalDate;
    @BindView(R.id.tv_npi_str_room_func_structure) TextView tvRoomNumber;
    @BindView(R.id.tv_npi_str_treating_post_full_name) TextView tvTreatingPostName;

//  CountData DashBoard
    @BindView(R.id.tv_assignment_executed_item) TextView tvAssignmentsExecuted;
    @BindView(R.id.tv_assignment_waiting_item) TextView tvAssignmentsWaiting;
    @BindView(R.id.tv_assignment_overdue_item) TextView tvAssignmentsOverdue;

    @BindView(R.id.tv_health_indicator_executed_item) TextView tvIndicatorExecuted;
    @BindView(R.id.tv_health_indicator_waiting_item) TextView tvIndicatorWaiting;
    @BindView(R.id.tv_health_indicator_overdue_item) TextView tvIndicatorOverdue;


    @BindView(R.id.btn_change_room_func_structure) Button btnChangeRoom;

    private NursePatientInfoPresenter mPresenter;

    /**
     * Stays 0 when the intent has no extras, and the dates stay null when no range is stored;
     * these values are passed on as they are.
     */
    private int medHistoryId;
    private String beginDate, endDate;

    public NursePatientInfoFragment() { }
    public static NursePatientInfoFragment newInstance() { return new NursePatientInfoFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The host must be NursePatientsDetailActivity, or the cast throws; the null check covers
        // a fragment that is not yet attached.
        mDetailsActivity = (NursePatientsDetailActivity) getContext();
        if (mDetailsActivity != null) {
            if (mDetailsActivity.getIntent().getExtras() != null) {
                medHistoryId = mDetailsActivity.getIntent().getExtras().getInt("MedicalHistoryID");

                SharedPreferences beginEndDatePrefs = PreferenceManager.getDefaultSharedPreferences(mDetailsActivity);
                // Stored as one string joined by "##": "A##B" gives beginDate "A" and endDate "B".
                String beginEndDate = beginEndDatePrefs.getString(getString(R.string.s_api_nurse_begin_end_date),"");

                // An empty preference skips the split, leaving both dates null for the count
                // requests.
                if (!beginEndDate.isEmpty()) {
                    String[] mDates = beginEndDate.split("##");
                    beginDate = mDates[0];
                    endDate = mDates[1];
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nurse_patients_info, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
        setButtonBehavior();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void setButtonBehavior() {
        // The lambda reads mPresenter at click time; initPresenter runs just before this in
        // onViewCreated, so it is already set.
        btnChangeRoom.setOnClickListener(view -> mPresenter.transferPatientBehavior());
    }

    /**
     * Three separate presenter requests share one id and date range; only the indicator count is
     * scoped to "Hospital".
     */
    private void loadData() {
        mPresenter.loadData(mView, medHistoryId);
        mPresenter.loadAssignmentTaskCount(mView, medHistoryId, beginDate, endDate);
        mPresenter.loadHealthIndicatorsCount(mView, medHistoryId, "Hospital", beginDate, endDate);
    }

    private void initPresenter() {
        // The presenter gets the views themselves rather than a callback interface, so it must run
        // after ButterKnife.bind has filled these fields.
        mPresenter =  new NursePatientInfoPresenter(mDetailsActivity, mProgressBar,
                tvBloodGroupName, tvHospitalDate, tvRoomNumber, tvTreatingPostName,
                tvAssignmentsExecuted, tvAssignmentsWaiting, tvAssignmentsOverdue,
                tvIndicatorExecuted, tvIndicatorWaiting, tvIndicatorOverdue,
                btnChangeRoom);
    }
}
