/*
 * Loads one patient's medical-history record and two summaries of counts from the server, then
 * writes the results into views the caller passes in. Each load shows the shared progress bar,
 * queues a Retrofit call with the auth header, and hides the bar in either callback. On a
 * successful record load, setViews fills the labels and keeps the medical-history, room, treating
 * post, bed profile and admission date values. transferPatientBehavior sends those values as
 * extras to NurseHelperActivity. It should run after a record has loaded, since until then those
 * fields hold their defaults.
 */
package kz.dalvedex.hospital.Nurse.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssgnmentTasksCount;
import kz.dalvedex.hospital.Global.model.nurse.tasks.HealthIndicatorCount;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NursePatientsDetailActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NursePatientInfoPresenter {

    private final Context context;

    private static final String TAG = "NursePatientInfoPresenter";
    /**
     * The same object as the constructor's context, cast to its activity type. It supplies the
     * Retrofit service, the auth header, strings and activity navigation.
     */
    private NursePatientsDetailActivity mActivity;
    /**
     * All three loads share this bar. Each load hides it when its own call ends, so with
     * overlapping loads the first one to finish hides it while the others are still running.
     */
    private ProgressBar mProgressBar;
    private TextView tvBloodGroupName, tvHospitalDate, roomNumber, tvTreatingPostName,
            tvAssignmentsExecuted, tvAssignmentsWaiting, tvAssignmentsOverdue,
            tvIndicatorExecuted, tvIndicatorWaiting, tvIndicatorOverdue;
    private Button btnChangeRoom;
    /**
     * The fields from here through beginHour are written only by setViews and read only by
     * transferPatientBehavior.
     */
    private int medHistoryId;
    private long roomId;
    private String inPatientHelpType;
    private String treatingPostId;
    private Long bedProfileId;
    private String beginDate, beginHour;
    private static final int REQUEST_CODE = 1;

    /**
     * The context must be a NursePatientsDetailActivity, or the cast in the body throws a
     * ClassCastException.
     */
    public NursePatientInfoPresenter(Context context, ProgressBar simpleProgressBar, TextView tvBloodGroupName,
                         TextView tvHospitalDate, TextView roomNumber, TextView tvTreatingPostName,
                         TextView tvAssignmentsExecuted, TextView tvAssignmentsWaiting, TextView tvAssignmentsOverdue,
                         TextView tvIndicatorExecuted, TextView tvIndicatorWaiting, TextView tvIndicatorOverdue,
                         Button btnChangeRoom) {
        this.context = context;
        mActivity = (NursePatientsDetailActivity) context;
        mProgressBar = simpleProgressBar;
        this.tvBloodGroupName = tvBloodGroupName;
        this.tvHospitalDate = tvHospitalDate;
        this.roomNumber = roomNumber;
        this.tvTreatingPostName = tvTreatingPostName;
        this.tvAssignmentsExecuted = tvAssignmentsExecuted;
        this.tvAssignmentsWaiting = tvAssignmentsWaiting;
        this.tvAssignmentsOverdue = tvAssignmentsOverdue;
        this.tvIndicatorExecuted = tvIndicatorExecuted;
        this.tvIndicatorWaiting = tvIndicatorWaiting;
        this.tvIndicatorOverdue = tvIndicatorOverdue;

        this.btnChangeRoom = btnChangeRoom;
    }

    /**
     * view is used only as the anchor for the Snackbar error messages. The request is
     * asynchronous, so the views change later, on the callback.
     */
    public void loadData(View view, int medicalHistoryId) {
        mProgressBar.setVisibility(View.VISIBLE);
        Call<MedicalHistoryPatientData> call = ServiceGenerator.getRetrofitService(mActivity)
                .getMedicalHistory(AuthToken.getAuthHeader(mActivity), medicalHistoryId);
        call.enqueue(new Callback<MedicalHistoryPatientData>() {
            @Override
            public void onResponse(Call<MedicalHistoryPatientData> call, Response<MedicalHistoryPatientData> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    MedicalHistoryPatientData medicalHistoryPatientData = response.body();
                    // A successful response with an empty body hides the bar and changes nothing
                    // else, so the earlier values stay in place.
                    if (medicalHistoryPatientData != null) {
                        setViews(medicalHistoryPatientData);
                    }

                } else {
                    // The error body is read as a JSON object and its "Message" entry is shown. A
                    // missing key, an empty body or unparsable JSON throws, and that exception's
                    // message is shown instead.
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            // Network or conversion failures show a generic string resource rather than the
            // Throwable's text.
            @Override
            public void onFailure(Call<MedicalHistoryPatientData> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the identifiers that transferPatientBehavior needs, then fills the visible labels.
     * Null text fields fall back to the "no data" string.
     */
    private void setViews(MedicalHistoryPatientData patientData) {
        medHistoryId = patientData.getID();
        // roomId is a primitive long. When the patient has no room, it is set to 0, its value
        // before any load.
        if (patientData.getRoomFStructID() != null) {
            roomId = patientData.getRoomFStructID();
        } else {
            roomId = 0;
        }
        // Joins date and hour with one space, so a date "D" and an hour "H" become "D H".
        tvHospitalDate.setText(String.valueOf(patientData.getHospitalDate() + " " + patientData.getHospitalHour()));
        inPatientHelpType = patientData.getInPatientHelpType();
        treatingPostId = String.valueOf(patientData.getTreatingPostID());
        bedProfileId = patientData.getBedProfileID();

        // There are three cases. HomeHospital hides both the room label and the button. With a
        // room, its name is shown and the button offers to change it. Without one, the label says
        // the patient is not in a department and the button offers to place them.
        if (patientData.getInPatientHelpType().equals("HomeHospital")) {
            roomNumber.setVisibility(View.GONE);
            btnChangeRoom.setVisibility(View.GONE);
        } else if (patientData.getRoomFStructID() != null) {
            roomNumber.setText(patientData.getRoomFStructName());
            btnChangeRoom.setText(R.string.s_room_func_structure_change);
        } else if (patientData.getRoomFStructID() == null) {
            roomNumber.setText(R.string.s_patient_is_not_in_department);
            btnChangeRoom.setText(R.string.s_room_func_structure_place);
        }

        if (patientData.getPersonBloodGroupName() != null) {
            tvBloodGroupName.setText(patientData.getPersonBloodGroupName());
        } else {
            tvBloodGroupName.setText(mActivity.getText(R.string.s_no_data));
        }
        if (patientData.getTreatingPostFullName() != null) {
            tvTreatingPostName.setText(patientData.getTreatingPostFullName());
        } else {
            tvTreatingPostName.setText(mActivity.getText(R.string.s_no_data));
        }
        // Kept as the raw server strings, not read back from the joined label, so the two parts
        // travel separately.
        beginDate = patientData.getHospitalDate();
        beginHour = patientData.getHospitalHour();
    }

    /**
     * Every extra comes from the last setViews call. If no record has loaded yet, MedicalHistoryID
     * and RoomId go as 0 and the string and Long extras as null.
     */
    public void transferPatientBehavior() {
        Intent intent = new Intent(mActivity, NurseHelperActivity.class);
        intent.putExtra("FromWhere", "NursePatientRoomChange");
        intent.putExtra("MedicalHistoryID", medHistoryId);
        intent.putExtra("InPatientHelpType", inPatientHelpType);
        intent.putExtra("TreatingPostID", treatingPostId);
        intent.putExtra("RoomId", roomId);
        // Taken from the label, not from the record, so with no room it carries the "not in
        // department" text. For HomeHospital it carries whatever text the hidden label held.
        intent.putExtra("RoomName", roomNumber.getText().toString());
        intent.putExtra("BedProfileID", bedProfileId);
        intent.putExtra("BeginDate", beginDate);
        intent.putExtra("BeginHour", beginHour);

        // A plain start, not startActivityForResult, so this presenter gets no result back from
        // the transfer screen.
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * The date strings go to the service unchanged. On success the three task counts are shown;
     * errors are reported the same way as in loadData.
     */
    public void loadAssignmentTaskCount(View view, int medHistId, String beginDate, String endDate) {
        mProgressBar.setVisibility(View.VISIBLE);
        Call<AssgnmentTasksCount> call = ServiceGenerator.getRetrofitService(mActivity)
                .getAssignmentTasksCount(AuthToken.getAuthHeader(mActivity), medHistId, beginDate, endDate);

        call.enqueue(new Callback<AssgnmentTasksCount>() {
            @Override
            public void onResponse(Call<AssgnmentTasksCount> call, Response<AssgnmentTasksCount> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        initAssignmentsPieChart(response.body().getExecutedTaskCount(), response.body().getWaitingTaskCount(), response.body().getOverdueTaskCount());
                    }
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AssgnmentTasksCount> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Only writes each count as decimal text into its label; no chart is drawn here. Zero shows as
     * "0".
     */
    private void initAssignmentsPieChart(int executed, int waiting, int overdue) {
        tvAssignmentsExecuted.setText(String.valueOf(executed));
        tvAssignmentsWaiting.setText(String.valueOf(waiting));
        tvAssignmentsOverdue.setText(String.valueOf(overdue));
    }

    /**
     * Requests the first page with Constant.PAGE_SIZE, but only the three summary counts from the
     * response are used.
     */
    public void loadHealthIndicatorsCount(View view, int medHistId, String sourceType, String beginDate, String endDate) {
        mProgressBar.setVisibility(View.VISIBLE);
        Call<HealthIndicatorCount> call = ServiceGenerator.getRetrofitService(mActivity)
                .getHealthIndicatorCount(AuthToken.getAuthHeader(mActivity), medHistId, sourceType, beginDate, endDate, 1, Constant.PAGE_SIZE);
        call.enqueue(new Callback<HealthIndicatorCount>() {
            @Override
            public void onResponse(Call<HealthIndicatorCount> call, Response<HealthIndicatorCount> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        initHealthIndicatorsPieChart(response.body().getFilledHealthIndicatorCount(), response.body().getWaitingHealthIndicatorCount(), response.body().getOverdueHealthIndicatorCount());
                    }
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        Map<String, Object> map = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<HealthIndicatorCount> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The filled count goes to the label named "executed", in the same order as the assignment
     * counts.
     */
    private void initHealthIndicatorsPieChart(int filledHealthIndicatorCount, int waitingHealthIndicatorCount, int overdueHealthIndicatorCount) {
        tvIndicatorExecuted.setText(String.valueOf(filledHealthIndicatorCount));
        tvIndicatorWaiting.setText(String.valueOf(waitingHealthIndicatorCount));
        tvIndicatorOverdue.setText(String.valueOf(overdueHealthIndicatorCount));
    }
}
