/*
 * Sends one prescription to the server and reacts to the outcome on the activity that holds this
 * presenter. saveAssignment shows a progress dialog and queues an authorized request, and both
 * callback paths hide the dialog before doing anything else. A success closes the activity with
 * RESULT_OK. A 401 shows a not-enough-role message. Any other error status shows the Message field
 * from the server's JSON error body, or the exception text if that body can't be read.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavePrescriptionDataPresenter {

    private AppCompatActivity mActivity;


    public SavePrescriptionDataPresenter(AppCompatActivity activity) {
        mActivity = activity;
    }

    /**
     * Returns at once, and the result arrives later through the callback, which uses mActivity
     * then whether or not that activity is still on screen.
     */
    public void saveAssignment(SingleAssignmentData prescriptionDataToSave) {
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .savePatientAssignment(AuthToken.getAuthHeader(mActivity), prescriptionDataToSave)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            YandexMetrica.reportEvent("Регистрация назначении");
                            Intent intent = new Intent();
                            // The empty intent carries no data, so the OK result code alone tells
                            // the caller that the save succeeded. The toast below still shows
                            // after finish because it uses the activity only as a context.
                            mActivity.setResult(Activity.RESULT_OK, intent);
                            mActivity.finish();
                            Toast.makeText(mActivity, R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                        } else {
                            // A 401 is reported as a role problem, and its body is not read.
                            if (response.code() == 401) {
                                Toast.makeText(mActivity, R.string.s_error_not_enough_role, Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    // The error body is read as a JSON object into a map. For
                                    // example, {"Message":"Duplicate"} shows "Duplicate". A body
                                    // that is not a JSON object, or one with no Message key
                                    // (toString on null), ends up in the catch below.
                                    Map<String, Object> respondErrorStringNameAndMessage = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);

                                    Toast.makeText(mActivity, respondErrorStringNameAndMessage.get("Message").toString(), Toast.LENGTH_SHORT).show();
                                } catch (Exception e) {
                                    // The parse or lookup exception's own message is shown instead
                                    // of the server text.
                                    Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        // No HTTP response arrived at all, as opposed to the error statuses
                        // handled above, so a fixed generic message is shown.
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
