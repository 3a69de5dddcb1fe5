/*
 * Loads one drug assignment by id and fills the detail view with its name, start date and hour,
 * first execution date and hour, and extra info. showDetailAssignment finds the text views, shows
 * a progress dialog and queues the request; the callback hides the dialog on every outcome. A
 * successful reply also wires the periods label to open the periods screen for that assignment. An
 * error reply's JSON body is read for its Message field and shown as a toast.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyRoomDrugPresenter {

    private static final String TAG = EmergencyRoomDrugPresenter.class.getName();
    private SingleAssignmentData mAssignmentsData;
    private EmergencyRoomMagicActivity mActivity;

    /**
     * The context must be an EmergencyRoomMagicActivity or the cast throws; it serves the service,
     * the auth header, the dialog, toasts and starting activities.
     */
    public EmergencyRoomDrugPresenter(Context context) {
        this.mActivity = (EmergencyRoomMagicActivity) context;
    }

    /**
     * v must contain all five text views; they are looked up before the call so the callback can
     * fill them.
     */
    public void showDetailAssignment(int assignmentId, View v) {

        TextView drugsName = v.findViewById(R.id.tv_show_str_drugs_name);
        TextView drugsBeginDate = v.findViewById(R.id.tv_show_str_drugs_begin_date);
        TextView drugsExecuteDate = v.findViewById(R.id.tv_show_str_drugs_execute_date);
        TextView drugsAddInfo = v.findViewById(R.id.tv_show_str_drugs_additional_info);
        TextView assignmentPeriods = v.findViewById(R.id.tv_assignment_periods);

        ProgressDialogShow.showProgressDialog(mActivity);

        ServiceGenerator.getRetrofitService(mActivity).getPatientAssignment(AuthToken.getAuthHeader(mActivity), assignmentId)
                .enqueue(new Callback<SingleAssignmentData>() {
                    @Override
                    public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            mAssignmentsData = response.body();
                            drugsName.setText(String.valueOf(mAssignmentsData.getMedAssignmentName()));
                            // Date and hour are joined with a space before String.valueOf, so a
                            // null part prints as the word null, e.g. a missing hour shows the
                            // date followed by null.
                            drugsBeginDate.setText(String.valueOf(mAssignmentsData.getBeginAssignmentDate()
                                    + " " + mAssignmentsData.getBeginAssignmentHour()));
                            // Only the first assignment record is shown, and the reply must carry
                            // at least one or get(0) throws.
                            drugsExecuteDate.setText(String.valueOf(mAssignmentsData.getAssignmentRecord().get(0).getExecuteDate()
                                    + " " + mAssignmentsData.getAssignmentRecord().get(0).getExecuteHour()));
                            if (mAssignmentsData.getAdditionalInfo() == null) {
                                drugsAddInfo.setText("");
                            } else {
                                drugsAddInfo.setText(mAssignmentsData.getAdditionalInfo());
                            }
                            // The listener is attached only once a successful reply has arrived,
                            // and it reads the id from the field at tap time, so a later
                            // successful load changes which assignment opens.
                            assignmentPeriods.setOnClickListener(view -> {
                                Intent periodActivity = new Intent(mActivity, AssignmentsPeriodsActivity.class);
                                periodActivity.putExtra("AssignmentID", mAssignmentsData.getID());
                                mActivity.startActivity(periodActivity);
                            });
                        } else {
                            try {
                                ObjectMapper om = new ObjectMapper();
                                // If the body is not JSON or has no Message key, the exception
                                // lands in the catch below and its own message is shown instead.
                                Map errorMap = om.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, errorMap.get("Message").toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleAssignmentData> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
