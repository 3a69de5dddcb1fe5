/*
 * Loads one transfusion assignment record and copies its duration, appointed hour and amounts into
 * the caller's edit fields. Tapping the method field fetches the transfusion methods and shows
 * them in a bottom dialog, and the chosen method's ID is kept for later. On execute, the form
 * values are written back into the same record object, which is marked "Executed" and posted. On
 * success the host activity finishes with RESULT_OK. loadData must have stored a record before
 * executeTransfusionAssignmentRecord runs, and only the first transfusion execution entry of the
 * record is read or written.
 */
package kz.dalvedex.hospital.Nurse.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.TransfusionMethods;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExecuteTransfusionAssignmentTaskPresenter {

    private static final String TAG = "ExecuteDrugAssignmentTaskPresenter";

    /**
     * Edit fields owned by the caller's layout; the presenter only reads and writes their text and
     * attaches the click handler to etMethod.
     */
    private EditText etDuration, etAssigned, etHour, etTransfused, etMethod, etLabelNumber, etManufacturer, etManufacturerDate, etShelfLifeDate;

    private Context mContext;
    private NurseTasksDetailActivity mActivity;
    private AssignmentRecord mAssignmentRecord;

    /**
     * Rebuilt on each picker request; its order matches the dialog rows, so a clicked row position
     * indexes straight into it.
     */
    private List<TransfusionMethods> mTransfusionMethods;

    /**
     * ID of the method last picked in the dialog; it stays 0 until a pick is made and is copied
     * into the record as is on execute.
     */
    private int transfusionMethodId;

    public ExecuteTransfusionAssignmentTaskPresenter(Context context, EditText etHour, EditText etDuration, EditText etMethod, EditText etLabelNumber, EditText etManufacturer,
                                                  EditText etManufacturerDate, EditText etShelfLifeDate, EditText etAssigned, EditText etTransfused) {
        this.mContext = context;
        // The context must be a NurseTasksDetailActivity or this cast throws ClassCastException;
        // mActivity is then used for the network service, the progress dialog and
        // setResult/finish.
        this.mActivity = (NurseTasksDetailActivity) context;
        this.etHour = etHour;
        this.etDuration = etDuration;
        this.etMethod = etMethod;
        this.etLabelNumber = etLabelNumber;
        this.etManufacturer = etManufacturer;
        this.etManufacturerDate = etManufacturerDate;
        this.etShelfLifeDate = etShelfLifeDate;
        this.etAssigned = etAssigned;
        this.etTransfused = etTransfused;
    }

    /**
     * Fetches the record asynchronously, stores it in mAssignmentRecord for the later execute call
     * and fills the fields; mView is used only as the Snackbar anchor.
     */
    public void loadData(final View mView, int assignmentRecordId) {
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).getAssignmentRecord(AuthToken.getAuthHeader(mActivity), assignmentRecordId).enqueue(new Callback<AssignmentRecord>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentRecord> call, @NonNull Response<AssignmentRecord> response) {
                if (response.isSuccessful()) {
                    ProgressDialogShow.hideProgressDialog();
                    mAssignmentRecord = response.body();
                    if (mAssignmentRecord != null)
                        setViews(mAssignmentRecord);
                } else {
                    ProgressDialogShow.hideProgressDialog();
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // The error body is read as a JSON object with a "Message" key; unreadable
                        // JSON or a missing key falls into the catch, which shows the exception
                        // message instead.
                        Map<String, Object> map = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentRecord> call, @NonNull Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void setViews(AssignmentRecord record) {
        etDuration.setText(String.valueOf(record.getDurationMinute()));
        // Assigned and transfused amounts come from the first transfusion execution entry only.
        etAssigned.setText(String.valueOf(record.getAssignmentExecutionTransfusions().get(0).getAssignmentTransfusion().getAssigned()));
        etHour.setText(record.getAppointHour());
        etTransfused.setText(String.valueOf(record.getAssignmentExecutionTransfusions().get(0).getTransfused()));
        // The method picker is wired only once a record has loaded, so the field cannot open the
        // dialog before that.
        etMethod.setOnClickListener(this::searchTransfusionMethods);
    }

    private void searchTransfusionMethods(final View mView) {
        // A fresh list on each click keeps repeated opens from stacking duplicate methods.
        mTransfusionMethods = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mActivity).getTransfusionMethodList(AuthToken.getAuthHeader(mActivity)).enqueue(new Callback<List<TransfusionMethods>>() {
            @Override
            public void onResponse(@NonNull Call<List<TransfusionMethods>> call, Response<List<TransfusionMethods>> response) {
                if (response.isSuccessful()) {
                    mTransfusionMethods.addAll(response.body());
                    setSpinnerAdapter();
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, Object> map = mapper.readValue(response.errorBody().string(), HashMap.class);
                        // This endpoint's error body is nested: the outer "message" value is
                        // itself JSON text, parsed again for its "Message" key.
                        Map<String, Object> map2 = mapper.readValue(map.get("message").toString(), HashMap.class);
                        Snackbar.make(mView, map2.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<TransfusionMethods>> call, @NonNull Throwable t) {
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void setSpinnerAdapter() {
        List<String> strings = new ArrayList<>();
        // Names are added in list order so row position equals the index in mTransfusionMethods.
        for (int i = 0; i < mTransfusionMethods.size(); i++) {
            strings.add(mTransfusionMethods.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                mActivity,
                R.layout.item_colored_texts_spinner,
                strings);
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_filter_header_view, null);
        TextView tvSpinnerTitle = headerView.findViewById(R.id.tv_dialog_header);
        tvSpinnerTitle.setText(mActivity.getResources().getString(R.string.s_title_transfusion_method));

        DialogPlus dialogPlusDialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setHeader(headerView)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    // The clicked position maps back to the method, whose ID is stored and whose
                    // name is shown in the field.
                    transfusionMethodId = mTransfusionMethods.get(position).getID();
                    etMethod.setText(mTransfusionMethods.get(position).getName());
                    dialog.dismiss();
                }).setExpanded(true, 500)
                .create();

        dialogPlusDialog.show();
    }

    /**
     * Writes the form into the loaded record, then posts it. Any IllegalArgumentException from
     * parsing stops the method before the progress dialog or request, but setters that already ran
     * have changed mAssignmentRecord.
     */
    public void executeTransfusionAssignmentRecord() {
        try {
            this.mAssignmentRecord.setAssignmentRecordStatus("Executed");
            // Duration and transfused must be integer text. Empty or non-numeric input is
            // reported below and nothing is sent.
            this.mAssignmentRecord.setDurationMinute(Integer.parseInt(etDuration.getText().toString()));
            // Joins the record's appointment date with the hour text, e.g. hour "10:30" gives the
            // date text followed by "T10:30".
            this.mAssignmentRecord.setExecuteDateTime(getExecuteDateHour(this.mAssignmentRecord));
            this.mAssignmentRecord.getAssignmentExecutionTransfusions().get(0).setTransfusionMethodID(transfusionMethodId);
            this.mAssignmentRecord.getAssignmentExecutionTransfusions().get(0).setTransfused(Integer.parseInt(etTransfused.getText().toString()));
            // Joda's parseDateTime throws IllegalArgumentException for text not in dd.MM.yyyy,
            // which the same catch turns into a Toast.
            this.mAssignmentRecord.getAssignmentExecutionTransfusions().get(0).setShelfLifeDate(getShelfLifeDate());
            this.mAssignmentRecord.getAssignmentExecutionTransfusions().get(0).setManufactureDate(getManufacturerDate());
            this.mAssignmentRecord.getAssignmentExecutionTransfusions().get(0).setLabelNumber(etLabelNumber.getText().toString());
            this.mAssignmentRecord.getAssignmentExecutionTransfusions().get(0).setManufacturer(etManufacturer.getText().toString());
        } catch (IllegalArgumentException e) {
            Toast.makeText(mActivity, String.valueOf(e.getMessage()), Toast.LENGTH_LONG).show();
            return;
        }

        // The progress dialog appears only after every field parsed.
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).executedAssignmentRecord(AuthToken.getAuthHeader(mActivity), this.mAssignmentRecord).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ProgressDialogShow.hideProgressDialog();
                    Intent data = new Intent();
                    // Reports success to the caller with an empty Intent and closes the screen.
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                } else {
                    ProgressDialogShow.hideProgressDialog();
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, Object> map = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, map.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The hour text is used as typed, with no parsing or check.
     */
    private String getExecuteDateHour(AssignmentRecord record) {
        return record.getAppointDateForExecution() + "T" + etHour.getText().toString();
    }

    /**
     * Converts the shelf-life field from dd.MM.yyyy to yyyy-MM-dd and appends a midnight time, so
     * day 05, month 11, year Y becomes "Y-11-05T00:00:00".
     */
    private String getShelfLifeDate() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.yyyy");
        String dateString = etShelfLifeDate.getText().toString();
        DateTime time = formatter.parseDateTime(dateString);
        formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        dateString = formatter.print(time);
        dateString += "T00:00:00";
        return dateString;
    }

    /**
     * Same conversion as getShelfLifeDate, applied to the manufacture date field.
     */
    private String getManufacturerDate() {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.yyyy");
        String dateString = etManufacturerDate.getText().toString();
        DateTime time = formatter.parseDateTime(dateString);
        formatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        dateString = formatter.print(time);
        dateString += "T00:00:00";
        return dateString;
    }
}
