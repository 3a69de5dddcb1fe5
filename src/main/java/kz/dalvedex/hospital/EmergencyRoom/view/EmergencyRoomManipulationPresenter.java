/*
 * Loads one manipulation assignment by id and fills the detail view with the service code and
 * name, the start date and hour, the first execution date and hour, and extra info.
 * showDetailAssignment looks up the text views, shows a progress dialog and queues the request;
 * the callback hides the dialog whichever way it ends. An error reply's JSON body is read for its
 * Message field and shown as a toast, and a network failure shows a fixed message.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import android.content.Context;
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
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyRoomManipulationPresenter {

    private static final String TAG = EmergencyRoomManipulationPresenter.class.getName();
    private SingleAssignmentData mAssignmentsData;
    private EmergencyRoomMagicActivity mActivity;

    /**
     * Throws ClassCastException unless the context is an EmergencyRoomMagicActivity.
     */
    public EmergencyRoomManipulationPresenter(Context context) {
        this.mActivity = (EmergencyRoomMagicActivity) context;
    }

    /**
     * v must hold the five text views; they are found up front so the callback can write to them
     * after the request returns.
     */
    public void showDetailAssignment(int assignmentId, View v) {
        TextView manipulationsCode = v.findViewById(R.id.tv_show_str_manipulations_code);
        TextView manipulationsName = v.findViewById(R.id.tv_show_str_manipulations_name);
        TextView manipulationsBeginDate = v.findViewById(R.id.tv_show_str_manipulations_date_hour);
        TextView manipulationsExecuteDate = v.findViewById(R.id.tv_show_str_manipulations_execute_date);
        TextView manipulationsAddInfo = v.findViewById(R.id.tv_show_str_manipulations_additional_info);

        ProgressDialogShow.showProgressDialog(mActivity);

        ServiceGenerator.getRetrofitService(mActivity).getPatientAssignment(AuthToken.getAuthHeader(mActivity), assignmentId)
                .enqueue(new Callback<SingleAssignmentData>() {
                    @Override
                    public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            mAssignmentsData = response.body();
                            // Code and name come from the first assignment service only; the reply
                            // needs at least one service here and one record below, or get(0)
                            // throws.
                            manipulationsCode.setText((String.valueOf(mAssignmentsData.getAssignmentServices().get(0).getService().getCode())));
                            manipulationsName.setText((String.valueOf(mAssignmentsData.getAssignmentServices().get(0).getService().getName())));
                            // Joined as date, space, hour; a null part prints as the word null
                            // because the concatenation happens before String.valueOf.
                            manipulationsBeginDate.setText((String.valueOf(mAssignmentsData.getBeginAssignmentDate()
                                    + " " + mAssignmentsData.getBeginAssignmentHour())));
                            manipulationsExecuteDate.setText((String.valueOf(mAssignmentsData.getAssignmentRecord().get(0).getExecuteDate()
                                    + " " + mAssignmentsData.getAssignmentRecord().get(0).getExecuteHour())));
                            // Null extra info is shown as an empty string rather than the word
                            // null.
                            if (mAssignmentsData.getAdditionalInfo() == null) {
                                manipulationsAddInfo.setText("");
                            } else {
                                manipulationsAddInfo.setText(String.valueOf(mAssignmentsData.getAdditionalInfo()));
                            }
                        } else {
                            try {
                                ObjectMapper om = new ObjectMapper();
                                // A body that is not JSON, or lacks a Message key, throws into the
                                // catch, which shows the exception's own message.
                                Map errorMap = om.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, errorMap.get("Message").toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleAssignmentData> call, Throwable t) {
                        // Network failures show a fixed string resource, not the throwable's text.
                        ProgressDialogShow.hideProgressDialog();
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show();
                    }
                });
    }
}
