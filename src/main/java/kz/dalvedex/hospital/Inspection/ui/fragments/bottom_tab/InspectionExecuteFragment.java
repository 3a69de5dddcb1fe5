/*
 * Shows the details of one inspection assignment and, while it is not yet executed, lets the user
 * start its registration in another screen. The record and history IDs come from the host intent
 * in onCreateView; each onResume, when a connection is available, fetches the assignment by record
 * ID and fills the views from the response. setAllViews also stores the values the floating button
 * later sends as extras, so the button's listener is set only after data arrives. A RESULT_OK
 * return from that screen reloads the data so the view shows the new state.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectionExecuteFragment extends Fragment {
    /**
     * Matched in onActivityResult to reload after the registration screen returns.
     */
    private static final int REQUEST_CODE = 1;
    private static final String TAG = InspectionExecuteFragment.class.getSimpleName();

    /* Views */
    @BindView(R.id.tv_inspections_details_name)
    TextView tvServiceName;
    @BindView(R.id.iv_inspections_details_isCito)
    ImageView ivIsCito;
    @BindView(R.id.tv_inspections_details_str_add_info)
    TextView tvAdditionalInfo;
    @BindView(R.id.tv_inspections_details_str_hospital_date_hour)
    TextView tvHospitalDate;
    @BindView(R.id.tv_inspections_details_str_appoint_doctor_name)
    TextView tvAppointDoctor;
    @BindView(R.id.tv_inspections_details_str_appoint_date_hour)
    TextView tvAppointDate;
    @BindView(R.id.tv_inspections_details_str_func_structure)
    TextView tvFuncStructure;
    /* EXECUTED PART START */
    @BindView(R.id.rl_inspections_details_executed_info)
    RelativeLayout rlExecutedInfo;
    @BindView(R.id.tv_inspections_details_str_execute_date_hour)
    TextView tvExecuteDate;
    @BindView(R.id.tv_inspections_details_str_duration_minute)
    TextView tvDurationMinute;
    @BindView(R.id.tv_inspections_details_str_medical_equipment_name)
    TextView tvMedicalEquipmentName;
    @BindView(R.id.tv_inspections_details_str_medical_final)
    TextView tvMedicalFinal;
    /* EXECUTED PART END   */
    /* FAB SCREEN */
    @BindView(R.id.fab_inspection_register)
    FloatingActionButton mFloatingActionButton;
    /* Custom */
    @BindView(R.id.pb_inspection_details)
    ProgressBar mProgressBar;
    private InspectionDetailActivity mRegistrationActivity;
    private View mView;
    /**
     * Last loaded assignment; set from the response body, so an unsuccessful response leaves it
     * null.
     */
    private InspectionsExecutionData mData;
    /**
     * Copied out of mData in setAllViews and sent as extras when the button is pressed; before the
     * first successful load they hold their defaults.
     */
    private String hospitalFullDate, patientName, regDateTime;
    private Integer medicalHistoryId;
    private int serviceId, assignmentRecId, patientAdmissionRegisterId;
    private Long executePostId;

    public static InspectionExecuteFragment newInstance() {
        return new InspectionExecuteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.btm_tab_fragment_inspection_execute, container, false);

        // The host must be an InspectionDetailActivity, or this cast throws. The record and history
        // IDs are read here, so they are set before onResume starts the request.
        mRegistrationActivity = (InspectionDetailActivity) getContext();
        if (mRegistrationActivity != null) {
            if (mRegistrationActivity.getIntent().getExtras() != null) {
                assignmentRecId = mRegistrationActivity.getIntent().getExtras().getInt("AssignmentRecordID");
                medicalHistoryId = mRegistrationActivity.getIntent().getExtras().getInt("MedicalHistoryID");
            }
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound here, after onCreateView returns, so they are usable only from this
        // point; onResume runs later and is where they are first touched.
        ButterKnife.bind(this, view);
    }

    private void setButtonBehavior() {
        mFloatingActionButton.setOnClickListener(v -> {
            // Most extras come from fields filled in setAllViews; the service name and additional
            // info are read back from the text views, so they carry whatever those views show.
            Intent intent = new Intent(mRegistrationActivity, MedicalHistoryDetourHelperActivity.class);
            intent.putExtra("DetourHelperTag", "InspectionsRegistration");
            intent.putExtra("AssignmentRecId", assignmentRecId);
            intent.putExtra("ServiceName", tvServiceName.getText().toString());
            intent.putExtra("AdditionalInfo", tvAdditionalInfo.getText().toString());
            intent.putExtra("ExecutePostID", executePostId);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalHistoryID", medicalHistoryId);
            intent.putExtra("RegDateTime", regDateTime);
            intent.putExtra("HospitalDate", hospitalFullDate);
            intent.putExtra("ServiceID", serviceId);
            startActivityForResult(intent, REQUEST_CODE);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // Without a connection no request is made and an indefinite Snackbar is shown; it stays
        // until dismissed or replaced, and the next resume tries again.
        if (InternetConnection.checkConnection(mRegistrationActivity)) {
            setViews();
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    /* SET VIEWS */
    private void setViews() {
        setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRetrofitService(mRegistrationActivity)
                .getInspection(AuthToken.getAuthHeader(mRegistrationActivity), assignmentRecId)
                .enqueue(new Callback<InspectionsExecutionData>() {
                    @Override
                    public void onResponse(@NonNull Call<InspectionsExecutionData> call, @NonNull Response<InspectionsExecutionData> response) {
                        setVisibilityProgressBar(View.GONE);
                        // Retrofit gives no body on unsuccessful responses, so mData becomes null
                        // there; the error branch parses the error body as JSON and shows its
                        // Message field, or the exception message if parsing fails.
                        mData = response.body();
                        if (response.isSuccessful()) {
                            setAllViews();
                        } else {
                            setVisibilityProgressBar(View.GONE);
                            try {
                                JSONObject json = new JSONObject(response.errorBody().string());
                                Snackbar.make(mView, json.getString("Message"), Snackbar.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<InspectionsExecutionData> call, @NonNull Throwable t) {
                        setVisibilityProgressBar(View.GONE);
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    private void setAllViews() {
        if (mData != null) {
            // serviceId is set to a fixed value, not taken from the response, and is passed on as
            // the ServiceID extra.
            serviceId = 1;
            hospitalFullDate = mData.getFullHospitalDate();
            String pHospitalDate = mData.getHospitalDate();
            String pHospitalHour = mData.getHospitalHour();
            String pAppointDate = mData.getAppointDate();
            String pAppointHour = mData.getAppointHour();

            tvServiceName.setText(mData.getServiceName());
            // Without the cito mark the icon is removed and the name gets new wrap-content params
            // with 10-pixel top and bottom margins, replacing whatever params it had.
            if (mData.getIsCito()) ivIsCito.setImageResource(R.drawable.ic_warning_red_20dp);
            else {
                ivIsCito.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 10, 0, 10);
                tvServiceName.setLayoutParams(layoutParams);
            }

            // Null or empty additional info hides the row instead of showing blank text.
            if (mData.getAdditionalInfo() != null && !mData.getAdditionalInfo().equals(""))
                tvAdditionalInfo.setText(mData.getAdditionalInfo());
            else tvAdditionalInfo.setVisibility(View.GONE);
            tvHospitalDate.setText(String.valueOf(pHospitalDate + " " + pHospitalHour));
            tvAppointDate.setText(String.valueOf(pAppointDate + " " + pAppointHour));
            tvAppointDoctor.setText(mData.getAppointPostFullName());
            if (mData.getFuncStructureName() != null)
                tvFuncStructure.setText(mData.getFuncStructureName());
            else tvFuncStructure.setVisibility(View.GONE);
            /* MEDICATION STATUS && EXECUTED FLOATING ACTION BUTTON */
            if (mData.getMedAssignmentStatusID().intValue() != 3) {
                // Any status other than 3 hides the executed block and shows the button with its
                // listener; status 3 fills the executed block and hides the button.
                setVisibilityExecutedInfo(View.GONE);
                mFloatingActionButton.setVisibility(View.VISIBLE);
                setButtonBehavior();
            } else { // If The inspections has been executed
                setVisibilityExecutedInfo(View.VISIBLE);
                tvExecuteDate.setText(String.valueOf(mData.getExecuteDate() + " " + mData.getExecuteHour()));
                tvDurationMinute.setText(String.valueOf(mData.getDurationMinute()));
                // The equipment ID, not the name, decides whether the name row is shown.
                if (mData.getMedicalEquipmentID() != null)
                    tvMedicalEquipmentName.setText(mData.getMedicalEquipmentName());
                else tvMedicalEquipmentName.setVisibility(View.GONE);
                tvMedicalFinal.setText(mData.getMedicalFinal());
                mFloatingActionButton.setVisibility(View.GONE);
            }

            // These run for both statuses, after the views are filled, so the button extras have
            // them by the time it can be pressed.
            executePostId = mData.getExecutePostID();
            patientAdmissionRegisterId = mData.getPatientsAdmissionRegisterID();
            regDateTime = mData.getRegDateTime();
        }
    }


    /**
     * Only VISIBLE and GONE are handled; any other value, such as INVISIBLE, leaves the bar
     * unchanged.
     */
    private void setVisibilityProgressBar(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                mProgressBar.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                mProgressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Same two-case rule as the progress bar: other values leave the executed block unchanged.
     */
    private void setVisibilityExecutedInfo(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                rlExecutedInfo.setVisibility(View.VISIBLE);
                break;
            case View.GONE:
                rlExecutedInfo.setVisibility(View.GONE);
                break;
        }
    }

    /* ON ACTIVITY RESULT */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK return for REQUEST_CODE reloads; a canceled or other result keeps the
        // current views.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                loadData();
            }
        }
    }
}
