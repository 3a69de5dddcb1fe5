/*
 * Loads one nursing assignment task from the hospital API by id and shows its additional info and
 * appointed hour in views supplied by the owning screen. On confirm, it submits an execution
 * request built from the task id, the task's execution date and the hour field's current text.
 * loadData must run first: it stores the fetched task in mAssignmentTasksData and only then wires
 * the confirm button. A successful execution sets RESULT_OK on the hosting NurseHelperActivity and
 * finishes it. Errors are shown as toasts and re-enable the button.
 */
package kz.dalvedex.hospital.Nurse.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksData;
import kz.dalvedex.hospital.Global.model.nurse.tasks.ExecuteAssignmentTaskRequestModel;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds references to views owned by the activity and only reads and writes them; it does not
 * inflate any layout.
 */
public class AssignmentTaskPresenter {

    private static final String TAG = "AssignmentTaskPresenter";


    private EditText tvAddInfo, tvHour;
    private TextInputLayout tvAddInfoTitle;


    private ImageButton btnConfirm;

    private NurseHelperActivity mActivity;
    private AssignmentTasksData mAssignmentTasksData;

    public AssignmentTaskPresenter(Context context, TextInputLayout tvAddInfoTitle, EditText tvAddInfo,
                                   EditText tvHour, ImageButton btnConfirm) {
        // The context must be a NurseHelperActivity, or this cast throws ClassCastException; the
        // activity is later used for progress dialogs, toasts, auth headers and setResult/finish.
        this.mActivity = (NurseHelperActivity) context;
        this.btnConfirm = btnConfirm;

        this.tvAddInfoTitle = tvAddInfoTitle;
        this.tvAddInfo = tvAddInfo;
        this.tvHour = tvHour;
    }

    /**
     * Shows a progress dialog and enqueues the fetch asynchronously; each response branch and the
     * failure callback hide the dialog again.
     */
    public void loadData(int id) {

        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .getAssignmentTask(AuthToken.getAuthHeader(mActivity), id).enqueue(new Callback<AssignmentTasksData>() {
            @Override
            public void onResponse(Call<AssignmentTasksData> call, Response<AssignmentTasksData> response) {
                if (response.isSuccessful()) {
                    ProgressDialogShow.hideProgressDialog();

                    // A successful response can still carry a null body, in which case the views
                    // keep whatever they showed before.
                    mAssignmentTasksData = response.body();
                    if (mAssignmentTasksData != null) {
                        setViews(mAssignmentTasksData);
                    }

                    // The listener is attached only after a successful fetch, so taps before that
                    // do nothing; the null check below covers a success with an empty body.
                    btnConfirm.setOnClickListener(v -> {
                        if (mAssignmentTasksData == null) {
                            return;
                        }
                        mAssignmentTasksData.setExecutePostID(AuthToken.getAuthPostId());
                        executeAssignmentTask(mAssignmentTasksData);
                        // Disabling after enqueueing blocks repeat submissions while the request
                        // is in flight; the error and failure paths of executeAssignmentTask turn
                        // it back on.
                        btnConfirm.setEnabled(false);
                    });
                } else {
                    ProgressDialogShow.hideProgressDialog();
                    try {
                        // Error bodies are parsed as a JSON map and its Message entry is shown; if
                        // parsing fails or the key is absent, the thrown exception is caught and
                        // its message is toasted instead.
                        Map<String, String> result =
                                new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, result.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentTasksData> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the task's id and the composed date-time string go into the request model.
     */
    private void executeAssignmentTask(AssignmentTasksData mAssignmentTasksData) {

        ExecuteAssignmentTaskRequestModel mExecuteAssignmentTaskRequestModel = new ExecuteAssignmentTaskRequestModel();
        mExecuteAssignmentTaskRequestModel.setId(mAssignmentTasksData.getID());
        mExecuteAssignmentTaskRequestModel.setExecuteDate(getExecuteDateHour(mAssignmentTasksData));

        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .executeAssignmentTask(AuthToken.getAuthHeader(mActivity), mExecuteAssignmentTaskRequestModel).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ProgressDialogShow.hideProgressDialog();
                    // An empty Intent with RESULT_OK tells the calling screen the task was
                    // executed before this screen closes.
                    Intent mIntent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, mIntent);
                    mActivity.finish();
                } else {
                    ProgressDialogShow.hideProgressDialog();
                    btnConfirm.setEnabled(true);
                    try {
                        Map<String, String> result =
                                new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, result.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                btnConfirm.setEnabled(true);
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * With no additional info, both the field and its TextInputLayout are hidden rather than
     * showing an empty box; nothing here makes them visible again.
     */
    private void setViews(AssignmentTasksData mAssignmentTasksData) {
        if (mAssignmentTasksData.getAdditionalInfo() != null) {
            tvAddInfo.setText(mAssignmentTasksData.getAdditionalInfo());
        } else {
            tvAddInfoTitle.setVisibility(View.GONE);
            tvAddInfo.setVisibility(View.GONE);
        }
        tvHour.setText(mAssignmentTasksData.getAppointHour());
    }

    // Joins the execution date with the entered hour as "<date>T<hour>"
    private String getExecuteDateHour(AssignmentTasksData mAssignmentTasksData){
        // Reads the hour field at submit time, so edits made after loading are sent; if the
        // execution date is D and the field reads 14:00, the value is "DT14:00".
        return mAssignmentTasksData.getAppointDateForExecution()+"T"+tvHour.getText().toString();
    }


}
