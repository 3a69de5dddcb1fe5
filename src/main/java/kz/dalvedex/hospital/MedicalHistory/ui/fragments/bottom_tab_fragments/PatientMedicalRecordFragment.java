/*
 * Shows the medical records of one patient admission in a list and, when opened from the medical
 * history screen, lets the user add records and delete them by swiping. onCreate copies the
 * admission details from the host activity's intent extras. onViewCreated creates the shared
 * models list and hands it, with this fragment as its HospitalRecordView, to
 * PatientMedicalRecordPresenter. onResume empties that list and asks the presenter to reload it. A
 * delete goes straight to the Retrofit service and, only on success, removes the row through the
 * presenter's adapter.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Global.util.SwipeToDeleteCallback;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalRecordView;
import kz.dalvedex.hospital.MedicalHistory.view.PatientMedicalRecordPresenter;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientMedicalRecordFragment extends Fragment implements HospitalRecordView {

    private static final String TAG = "PatientMedicalRecordFragment";

    private View mView;
    /**
     * Record list shared with the presenter. The swipe handler reads the item at the swiped row's
     * adapter position from it to get the ID to delete, so its order must match the adapter's
     * rows.
     */
    private ArrayList<MedicalRecordData> models;
    /**
     * These fields are copied from the host intent in onCreate; they keep 0 or null when the
     * intent has no extras.
     */
    private int medHistoryId;
    private String hospitalDate;
    /**
     * setUpButtonBehavior and swipe call equals on this field, so the host intent must supply
     * FromWhere before the view is created; only the value "MedicalHistory" enables adding and
     * deleting.
     */
    private String fromWhere;
    private AppCompatActivity mDetourActivity;
    private PatientMedicalRecordPresenter mPresenter;


    @BindView(R.id.pb_medical_records)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_medical_records)
    RecyclerView mRecyclerView;
    @BindView(R.id.fab_add_medical_record)
    FloatingActionButton mFloatingActionButton;

    /**
     * Request code for the add-record activity; onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE = 1;
    private int patientAdmissionRegisterId;


    public static PatientMedicalRecordFragment newInstance() {
        return new PatientMedicalRecordFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment's context is its host activity, so the host must be an AppCompatActivity
        // for this cast to succeed.
        mDetourActivity = (AppCompatActivity) getContext();
        if (mDetourActivity != null) {
            Bundle extras = mDetourActivity.getIntent().getExtras();
            if ((extras != null)) {
                medHistoryId = mDetourActivity.getIntent().getExtras().getInt("MedicalHistoryID");
                hospitalDate = mDetourActivity.getIntent().getExtras().getString("HospitalDate");
                patientAdmissionRegisterId = mDetourActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                fromWhere = mDetourActivity.getIntent().getExtras().getString("FromWhere");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.btm_tab_fragment_patient_medical_record, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fresh list is built before initPresenter, so the presenter receives this instance
        // rather than null.
        models = new ArrayList<>();
        // Must run after onCreate, so that hospitalDate has already been read when the presenter
        // is built.
        initPresenter();
        setUpButtonBehavior();

    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps rows from being listed twice, because onResume runs on first
        // display and again on every return, for example after the add-record activity closes.
        if (models.size() != 0) models.clear();
        loadData();
    }

    private void setUpButtonBehavior() {
        // Only the medical history entry point can add records; from anywhere else the button is
        // removed from the layout.
        if (fromWhere.equals("MedicalHistory")) {
            mFloatingActionButton.setOnClickListener(view -> {
                // Passes the same admission details on, with DetourHelperTag set to
                // PatientMedicalRecord; the result comes back to onActivityResult under
                // REQUEST_CODE.
                Intent intent = new Intent(mDetourActivity, MedicalHistoryDetourHelperActivity.class);
                intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                intent.putExtra("DetourHelperTag", "PatientMedicalRecord");
                intent.putExtra("HospitalDate", hospitalDate);
                intent.putExtra("FromWhere", fromWhere);
                intent.putExtra("MedicalHistoryID", medHistoryId);
                intent.putExtra("MedicalRecordTypeID", 16);
                startActivityForResult(intent, REQUEST_CODE);
            });
        } else mFloatingActionButton.setVisibility(View.GONE);
    }

    private void initPresenter() {
        mPresenter = new PatientMedicalRecordPresenter(mDetourActivity, this, models, hospitalDate);
    }

    private void loadData() {
        if (InternetConnection.checkConnection(mDetourActivity)) {
            mPresenter.loadData(patientAdmissionRegisterId, fromWhere);
        } else {
            // Without a connection no request is made, the list stays empty because onResume
            // already cleared it, and the snackbar stays until dismissed.
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(mDetourActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only VISIBLE and GONE are handled, and the progress bar and list always take opposite
        // states; any other value, such as INVISIBLE, changes nothing.
        switch (visibility) {
            case View.VISIBLE: {
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
            }
            case View.GONE: {
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Scrolls back to the first row 200 ms after the list is shown, so a reload starts
                // at the top.
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
            }
        }
    }

    @Override
    public void swipe(List<MedicalRecordData> list) {
        if (fromWhere.equals("MedicalHistory")) {
            SwipeToDeleteCallback swipeHandler = new SwipeToDeleteCallback(mDetourActivity) {
                @Override
                public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mDetourActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning);
                    builder.setMessage(R.string.s_alert_dialog_message_delete_warning);
                    // Yes looks up the record ID by the swiped row's position in models and starts
                    // the server delete; the row stays swiped until deleteRecord removes or
                    // restores it.
                    builder.setPositiveButton(R.string.s_just_yes, (dialog, which) ->
                            deleteRecord(models.get(viewHolder.getAdapterPosition()).getID(), viewHolder));
                    builder.setNegativeButton(R.string.s_just_no, (dialog, which) -> {
                        // Redrawing the swiped row brings it back into place after the swipe moved
                        // it aside.
                        mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        dialog.cancel();
                    });
                    // The dialog can't be cancelled, so it ends only through Yes or No, and the
                    // swiped row is always either sent for deletion or restored.
                    builder.setCancelable(false);
                    builder.show();
                }
            };
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeHandler);
            itemTouchHelper.attachToRecyclerView(mRecyclerView);
        }
    }

    private void deleteRecord(int recordID, RecyclerView.ViewHolder viewHolder) {
        // The progress dialog is shown before the call and hidden on every outcome below.
        ProgressDialogShow.showProgressDialog(mDetourActivity);
        ServiceGenerator.getRetrofitService(mDetourActivity)
                .deleteMedicalRecord(AuthToken.getAuthHeader(mDetourActivity), recordID)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        // The row leaves the list only once the server answers with a success
                        // code.
                        if (response.isSuccessful()) {
                            ProgressDialogShow.hideProgressDialog();
                            mPresenter.adapter.removeAt(viewHolder.getAdapterPosition());
                            Snackbar.make(mView, R.string.s_you_deleted_item, Snackbar.LENGTH_SHORT).show();
                        } else {
                            ProgressDialogShow.hideProgressDialog();
                            try {
                                // Shows the Message field of the server's JSON error body; if the
                                // body can't be read or has no Message, the exception's own
                                // message is shown instead.
                                JSONObject errorJson = new JSONObject(response.errorBody().string());
                                Snackbar.make(mView, errorJson.getString("Message"), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                            // The swiped row is restored because the delete was refused.
                            mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                        // A network failure also restores the row, as the delete was not
                        // confirmed.
                        mPresenter.adapter.notifyItemChanged(viewHolder.getAdapterPosition());
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is refreshed only when the add-record activity returned RESULT_OK for
        // REQUEST_CODE; onResume, which runs after this, also reloads the data from the server.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
