/*
 * Shows one patient's hospital details: department, admission date and hour, room, last diagnosis
 * and operation, blood group, bed profile and treating staff. onCreate reads the medical history
 * id from the host activity's intent and turns on the options menu. Once the view exists and a
 * connection is available, loadData fetches a MedicalHistoryPatientData record asynchronously
 * behind a progress dialog. A successful, non-null body goes to setViews, which fills each text
 * view and falls back to a string resource for several null fields. Server errors and network
 * failures end in a snackbar. Unlike the notes tab, data is loaded once per view creation, not on
 * every resume.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicalHistoryPatientsInfoFragment extends Fragment {

    private static final String TAG = "MedicalHistoryPatientsInfoFragment";

    @BindView(R.id.tv_details_str_room_func_structure)
    TextView tvPatientsRoomNumber;

    @BindView(R.id.tv_details_str_hospital_date_hour)
    TextView tvPatientsHospitalDate;

    @BindView(R.id.tv_details_str_func_structure)
    TextView tvPatientFuncStructure;

    @BindView(R.id.tv_details_str_last_diagnosis)
    TextView tvPatientsLastDiagnosis;

    @BindView(R.id.tv_details_str_last_operation)
    TextView tvPatientsLastOperation;

    @BindView(R.id.tv_details_str_person_blood_group_name)
    TextView tvPersonBloodGroupName;

    @BindView(R.id.tv_details_str_bed_profile_name)
    TextView tvBedProfileName;

    @BindView(R.id.tv_details_str_treating_post_full_name)
    TextView tvTreatingPostFullName;

    /**
     * Id of the medical history to fetch; it stays 0 when the host intent has no extras.
     */
    private int medHistoryId;
    private View mView;
    private MedicalHistoryDetourActivity mHistoryDetourActivity;

    public static MedicalHistoryPatientsInfoFragment newInstance(){
        return new MedicalHistoryPatientsInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires MedicalHistoryDetourActivity as the host, and any other activity
        // throws a ClassCastException here. Bundle.getInt returns 0 when "MedicalHistoryID" is
        // absent.
        mHistoryDetourActivity = (MedicalHistoryDetourActivity) getContext();
        if (mHistoryDetourActivity != null && mHistoryDetourActivity.getIntent().getExtras()!= null) {
            medHistoryId = mHistoryDetourActivity.getIntent().getExtras().getInt("MedicalHistoryID");
        }
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Adds this menu's items to those the activity has already placed in the menu.
        inflater.inflate(R.menu.menu_medical_history_videocall, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_videocall){
            Toast.makeText(mHistoryDetourActivity, "video", Toast.LENGTH_SHORT).show();
            // Returning true marks the item as handled; any other item falls through to the
            // default handling.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_medical_history_patients_info, container, false);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Views must be bound before loadData runs, because its callback writes into these text
        // views.
        ButterKnife.bind(this, view);
        //Load data about patients
        if (InternetConnection.checkConnection(mHistoryDetourActivity)) {
            loadData();
        } else {
            // The indefinite snackbar stays until it is dismissed or replaced, and nothing retries
            // the load.
            Snackbar.make(view, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    /**
     * Load data about patients information (department, room, diagnosis, blood group etc.)
     * Perform a GET request whose response is a MedicalHistoryPatientData
     */
    public void loadData(){
        // Both callbacks hide the progress dialog first, so it closes on success, on an HTTP error
        // and on a network failure.
        ProgressDialogShow.showProgressDialog(mHistoryDetourActivity);
        ServiceGenerator.getRetrofitService(mHistoryDetourActivity)
                .getMedicalHistory(AuthToken.getAuthHeader(mHistoryDetourActivity), medHistoryId)
                .enqueue(new Callback<MedicalHistoryPatientData>() {
                    @Override
                    public void onResponse(Call<MedicalHistoryPatientData> call, Response<MedicalHistoryPatientData> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // An exception thrown while filling the views is printed and
                            // swallowed, so views filled before it keep their new text.
                            try {
                                MedicalHistoryPatientData mHistoryPatientData = response.body();
                                if (mHistoryPatientData != null) {
                                    setViews(mHistoryPatientData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // The error body is expected to be JSON with a "Message" string.
                                // If reading or parsing fails, the exception message is shown
                                // instead, but only while the fragment is still added.
                                JSONObject errorObject = new JSONObject(response.errorBody().string());
                                Snackbar.make(mView, errorObject.getString("Message"), Snackbar.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                if (isAdded()) {
                                    Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<MedicalHistoryPatientData> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * This method sets data in corresponding text views
     * @param mHistoryPatientData - object from which we set data to textViews
     */
    private void setViews(MedicalHistoryPatientData mHistoryPatientData){
        //set Text to textviews

        if (mHistoryPatientData.getFuncStructureName() != null) {
            // Fields that can be null fall back to string resources: the department to a
            // not-in-room text, the room to a not-in-department text, and diagnosis, operation,
            // blood group and treating staff to a no-data text.
            tvPatientFuncStructure.setText(mHistoryPatientData.getFuncStructureName());
        } else {
            tvPatientFuncStructure.setText(R.string.s_patient_info_not_in_hospital_room);
        }

        //set hospitalization date and hour
        tvPatientsHospitalDate.setText(String.valueOf(mHistoryPatientData.getHospitalDate()
                + " " + mHistoryPatientData.getHospitalHour()));

        // The admission text set just above is the date and hour joined by one space. String
        // concatenation writes a null part as the text null.
        if (mHistoryPatientData.getRoomFStructName() != null) {
            tvPatientsRoomNumber.setText(mHistoryPatientData.getRoomFStructName());
        } else {
            // getString, getText and setText with a resource id all show the resource's text; this
            // method uses all three forms.
            tvPatientsRoomNumber.setText(getString(R.string.s_patient_is_not_in_department));
        }

        if (mHistoryPatientData.getDiagnosis() != null) {
            tvPatientsLastDiagnosis.setText(mHistoryPatientData.getDiagnosis());
        } else {
            tvPatientsLastDiagnosis.setText(R.string.s_no_data);
        }

        if (mHistoryPatientData.getOperation() != null) {
            tvPatientsLastOperation.setText(mHistoryPatientData.getOperation());
        } else {
            tvPatientsLastOperation.setText(R.string.s_no_data);
        }

        if (mHistoryPatientData.getPersonBloodGroupName() != null) {
            tvPersonBloodGroupName.setText(mHistoryPatientData.getPersonBloodGroupName());
        } else {
            tvPersonBloodGroupName.setText(getText(R.string.s_no_data));
        }

        // Bed profile is the only field set without a null check and fallback text.
        tvBedProfileName.setText(mHistoryPatientData.getBedProfileName());

        if (mHistoryPatientData.getTreatingPostFullName() != null){
            tvTreatingPostFullName.setText(mHistoryPatientData.getTreatingPostFullName());
        } else {
            tvTreatingPostFullName.setText(getText(R.string.s_no_data));
        }

    }

}
