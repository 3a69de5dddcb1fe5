/*
 * Drives a template-picking screen. It loads one page of templates into a list, and each row's
 * click handler is given this presenter, the shared template list and the activity, with a choice
 * made by where the screen was opened from. It then either fetches a medical record text or saves
 * an assignment built from a template, returning the outcome to the caller through setResult and
 * finish. The medical post picked through searchMedicalPostId and openDialog is kept in
 * medicalPostId. That post must be chosen before saveFromTemplateEmergencyAssignment will send
 * anything, while the medical history save needs no post.
 */
package kz.dalvedex.hospital.Global.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.emergency_room.template.TemplateData;
import kz.dalvedex.hospital.Global.model.emergency_room.template.TemplateDataResponse;
import kz.dalvedex.hospital.Global.model.user.UserMedicalPostData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Global.viewholders.TemplateViewHolder;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SaveTemplatePresenter {
    private static final String TAG = "SaveTemplatePresenter";
    private final EmergencyRoomView mEmergencyRoomView;
    private TemplateActivity mTemplateActivity;
    private ArrayList<TemplateData> models;
    private List<UserMedicalPostData> mMedicalPostList;
    private EditText etMedicalPost;
    /**
     * medicalPostId stays 0 until a post is picked in openDialog; 0 is the "nothing chosen" marker
     * tested by saveFromTemplateEmergencyAssignment. patientAdmissionRegisterId is fixed at
     * construction and sent with the emergency save.
     */
    private int medicalPostId = 0, patientAdmissionRegisterId;
    /**
     * Passed unchanged to the emergency save request; never read anywhere else here.
     */
    private String assignmentType;
    /**
     * Selects which setClick overload each row gets: "Main" and "MedicalHistory" share one,
     * "MedicalRecord" uses the other, and any other value binds rows with no click handler. It
     * must not be null, because equals is called on it.
     */
    private String openedFromWhere;
    private HospitalListAdapter<TemplateData, TemplateViewHolder> adapter;

    /**
     * The context is cast to TemplateActivity, so passing any other Context throws
     * ClassCastException here rather than later.
     */
    public SaveTemplatePresenter(Context mContext, EmergencyRoomView emergencyRoomView, String openedFromWhere,
                                 EditText etMedicalPost, int patientAdmissionRegisterId, String assignmentType) {
        this.mEmergencyRoomView = emergencyRoomView;
        this.mTemplateActivity = (TemplateActivity) mContext;
        this.openedFromWhere = openedFromWhere;
        this.etMedicalPost = etMedicalPost;
        this.patientAdmissionRegisterId = patientAdmissionRegisterId;
        this.assignmentType = assignmentType;
    }

    /**
     * Requests only page 1 with a page size of 50, so at most 50 templates are shown and no
     * further pages are fetched. The network call runs on the io scheduler and callbacks arrive on
     * the main thread, where the view can be touched.
     */
    public void loadWithRxData(String templateScope, String templateType, String name, int medicalHistoryId, int doctorAssignmentRecordId) {
        // A fresh list per call, so a repeated search replaces earlier results instead of
        // appending to them.
        models = new ArrayList<>();

        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);

        // first page, up to 50 templates
        ServiceGenerator.getRxRetrofitService(mTemplateActivity)
                .getTemplateList(AuthToken.getAuthHeader(mTemplateActivity), templateScope, templateType, name, 1, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TemplateDataResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TemplateDataResponse data) {
                        // The same models list is handed to the adapter and to every setClick, so
                        // a click position and the displayed row index into one shared list.
                        models.addAll(data.getData());

                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);

                        // A new adapter is built on every emission and handed to setRV, replacing
                        // whatever adapter the list had before.
                        adapter = new HospitalListAdapter<TemplateData, TemplateViewHolder>(R.layout.item_template, TemplateViewHolder.class, TemplateData.class, models) {
                            @Override
                            protected void bindView(TemplateViewHolder holder, TemplateData model, int position) {
                                holder.bind(model);
                                // medicalHistoryId and doctorAssignmentRecordId are the values
                                // captured from this loadWithRxData call, not fields, so each load
                                // binds its own ids.
                                if (openedFromWhere.equals("Main") || openedFromWhere.equals("MedicalHistory")) {
                                    holder.setClick(openedFromWhere, SaveTemplatePresenter.this, models, mTemplateActivity);
                                } else if (openedFromWhere.equals("MedicalRecord")) {
                                    holder.setClick(SaveTemplatePresenter.this, models, mTemplateActivity,
                                            patientAdmissionRegisterId, medicalHistoryId, doctorAssignmentRecordId);
                                }
                            }
                        };
                        mEmergencyRoomView.setRV(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The progress bar is hidden on error as well as on success; without this
                        // it would stay visible after a failed load.
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mTemplateActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                        Log.d(TAG, "onError: " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * The scalar service yields the response body as a plain String. On success that text is
     * returned to the caller under the "MedicalRecord" extra with RESULT_OK and the screen closes;
     * on any error the screen stays open.
     */
    public void getMedicalRecordTemplate(int templateId, int patientAdmissionRegisterId, int medicalHistoryId, int doctorAssignmentRecordId) {
        ServiceGenerator.getRxScalarRetrofitService(mTemplateActivity)
                .getMedicalRecordTemplate(AuthToken.getAuthHeader(mTemplateActivity), templateId,
                        patientAdmissionRegisterId, medicalHistoryId, doctorAssignmentRecordId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String result) {
                        Intent intent = new Intent();
                        intent.putExtra("MedicalRecord", result);
                        mTemplateActivity.setResult(Activity.RESULT_OK, intent);
                        mTemplateActivity.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError: ");
                        // Anything that is not an HTTP status error, such as a dropped connection,
                        // gets the generic failure toast and no body parsing.
                        if (!(e instanceof HttpException)) {
                            Toast.makeText(mTemplateActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HttpException error = (HttpException) e;
                        try {
                            // The error body is read as a nested format: an outer JSON object
                            // whose "message" field is itself a JSON string, parsed a second time
                            // for its "Message" key. For example,
                            // {"message":"{\"Message\":\"Busy\"}"} shows "Busy". A missing key or
                            // unparsable text lands in the catch and shows that exception's
                            // message instead.
                            HashMap<String, Object> errors = new ObjectMapper().readValue(error.response().errorBody().string(), HashMap.class);
                            HashMap<String, Object> errorMap = new ObjectMapper().readValue(errors.get("message").toString(), HashMap.class);
                            Toast.makeText(mTemplateActivity, errorMap.get("Message").toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception e1) {
                            Toast.makeText(mTemplateActivity, e1.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Shows a blocking progress dialog and searches posts by searchText. A successful empty list
     * gives a snackbar, a non-empty list opens the picker, and a null body does nothing. The
     * progress dialog is hidden on every path.
     */
    public void searchMedicalPostId(final View view, String searchText) {
        mMedicalPostList = new ArrayList<>();

        ProgressDialogShow.showProgressDialog(mTemplateActivity);
        ServiceGenerator.getRetrofitService(mTemplateActivity).
                getUserMedicalPostList(AuthToken.getAuthHeader(mTemplateActivity), searchText)
                .enqueue(new Callback<List<UserMedicalPostData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<UserMedicalPostData>> call,
                                           @NonNull Response<List<UserMedicalPostData>> response) {
                        ProgressDialogShow.hideProgressDialog();

                        if (response.isSuccessful()) {
                            mMedicalPostList.clear();
                            // The field is replaced by the response list itself, so openDialog and
                            // later clicks work on the server's list.
                            mMedicalPostList = response.body();
                            if (mMedicalPostList != null) {
                                if (mMedicalPostList.isEmpty()) {
                                    Snackbar.make(view, R.string.s_medical_post_is_empty, Snackbar.LENGTH_LONG).show();
                                } else {
                                    openDialog(mMedicalPostList);
                                }
                            }
                        } else {
                            try {
                                // Same nested "message"/"Message" error format as in
                                // getMedicalRecordTemplate; parse failures show the exception
                                // message.
                                HashMap<String, Object> errors = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                HashMap<String, Object> errorMap = new ObjectMapper().readValue(errors.get("message").toString(), HashMap.class);
                                Snackbar.make(view, errorMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserMedicalPostData>> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Names are added in list order, so a dialog position maps straight back to the same index in
     * mEmployeeList. The dialog is not cancelable, so it closes only when an item is picked.
     */
    private void openDialog(List<UserMedicalPostData> mEmployeeList) {
        List<String> mEmployeeNameList = new ArrayList<>();
        for (int i = 0; i < mEmployeeList.size(); i++) {
            mEmployeeNameList.add(mEmployeeList.get(i).getName());
        }
        ArrayAdapter<String> nameList = new ArrayAdapter<>(mTemplateActivity, R.layout.item_colored_texts_spinner, mEmployeeNameList);
        DialogPlus dialog = DialogPlus.newDialog(mTemplateActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(nameList)
                .setOnItemClickListener((dialogPlus, item, view, position) -> {
                    // Picking stores the post's ID for the emergency save and shows its name in
                    // the field. Picking a second time simply overwrites both.
                    medicalPostId = mEmployeeList.get(position).getID();
                    etMedicalPost.setText(mEmployeeList.get(position).getName());
                    dialogPlus.dismiss();
                })
                .setExpanded(true, 500)
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /**
     * Sends nothing until a medical post has been picked, that is while medicalPostId is still 0;
     * instead it puts a validation error on the post field.
     */
    public void saveFromTemplateEmergencyAssignment(final View view, int id) {
        if (medicalPostId != 0) {
            // Clears any validation error left from an earlier attempt before sending.
            etMedicalPost.setError(null);

            ProgressDialogShow.showProgressDialog(mTemplateActivity);
            Call<ResponseBody> call = ServiceGenerator.getRetrofitService(mTemplateActivity)
                    .saveFromMedAssignmentEmergencyTemplate(AuthToken.getAuthHeader(mTemplateActivity), id,
                            patientAdmissionRegisterId, medicalPostId, assignmentType, getDate());
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                    // Only a successful response closes the screen with RESULT_OK; an error status
                    // keeps it open, and a transport failure in onFailure gives RESULT_CANCELED.
                    ProgressDialogShow.hideProgressDialog();

                    if (response.isSuccessful()) {
                        YandexMetrica.reportEvent("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u043d\u0430\u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0438");
                        Toast.makeText(mTemplateActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        mTemplateActivity.setResult(Activity.RESULT_OK, intent);
                        mTemplateActivity.finish();
                    } else {
                        try {
                            // Unlike the other requests here, this error body is read as a flat
                            // object with a top-level "Message" key, not the nested format.
                            HashMap<String, Object> errors = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(view, errors.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    ProgressDialogShow.hideProgressDialog();
                    Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    mTemplateActivity.setResult(Activity.RESULT_CANCELED, intent);
                    mTemplateActivity.finish();
                }
            });

        } else {
            etMedicalPost.setError(mTemplateActivity.getResources().getString(R.string.s_medical_post_validation_error));
        }
    }

    /**
     * Unlike the emergency save, no medical post is checked or sent. The medical history id comes
     * from the launching intent's extras: no extras at all throws NullPointerException through
     * requireNonNull, and a missing key yields Bundle's default of 0. Success closes with
     * RESULT_OK, an error status keeps the screen open, and a transport failure closes with
     * RESULT_CANCELED.
     */
    public void saveFromTemplateMedicalHistoryAssignment(final View view, int id) {
        ProgressDialogShow.showProgressDialog(mTemplateActivity);
        Call<ResponseBody> call = ServiceGenerator.getRetrofitService(mTemplateActivity)
                .saveFromMedAssignmentMedicalHistoryTemplate(AuthToken.getAuthHeader(mTemplateActivity), id,
                        Objects.requireNonNull(mTemplateActivity.getIntent().getExtras()).getInt("MedicalHistoryId"), getDate());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();

                if (response.isSuccessful()) {
                    YandexMetrica.reportEvent("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u043d\u0430\u0437\u043d\u0430\u0447\u0435\u043d\u0438\u0438");
                    Toast.makeText(mTemplateActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    mTemplateActivity.setResult(Activity.RESULT_OK, intent);
                    mTemplateActivity.finish();
                } else {
                    try {
                        // Flat "Message" error format, as in the emergency save; the message is
                        // also logged.
                        HashMap<String, Object> errors = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(view, errors.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                        Log.d(TAG, "onError: " + errors.get("Message").toString());
                    } catch (Exception e) {
                        Snackbar.make(view, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        Log.d(TAG, "onError: " + e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                Intent intent = new Intent();
                mTemplateActivity.setResult(Activity.RESULT_CANCELED, intent);
                mTemplateActivity.finish();
            }
        });
    }

    /**
     * Returns today in the device's default time zone, truncated to midnight, as Joda's ISO 8601
     * string with time 00:00:00.000 and the zone offset. Both save requests send this as the date.
     */
    private String getDate() {
        DateTime currentDate = DateTime.now();
        return currentDate.withTimeAtStartOfDay().toString();
    }
}
