/*
 * Registers a new consultation assignment for one medical history and then opens its detail
 * screen, by chaining three asynchronous Retrofit calls. createInspection asks the server for an
 * assignment template, copies the user's choices into it and hands it to saveInspection.
 * saveInspection stores the template and gets back a record ID, which
 * startInspectionRegistrationActivity uses to fetch the record and launch
 * InspectionDetailActivity. One progress dialog is shown at the start of the chain and hidden by
 * whichever branch ends it: success, empty body, HTTP error or network failure. HTTP errors show
 * the server's "Message" field in a Snackbar on the given view.
 */
package kz.dalvedex.hospital.Inspection.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.GetPatientFullAge;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionManuallyAddActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveInspectionPresenter {

    private static final String TAG = "SaveInspectionPresenter";
    private final Context context;
    /**
     * Holds the server template after the caller's values are copied in; it is reassigned on each
     * successful create response.
     */
    private SingleAssignmentData models;
    /**
     * Record ID returned by the save call, kept after each successful save and passed on to the
     * final fetch.
     */
    private int assignmentRecordID;
    private View mView;
    private InspectionManuallyAddActivity mManuallyAddActivity;
    /**
     * Kept as text and parsed with Integer.parseInt only when the detail screen is opened, so it
     * must be a decimal integer string or that step throws.
     */
    private String medicalHistoryId;

    public SaveInspectionPresenter(Context context, View view, String medicalHistoryId) {
        this.context = context;
        // The context must be an InspectionManuallyAddActivity, or this cast throws
        // ClassCastException. The activity is then used for Retrofit setup, the auth header, the
        // progress dialog and starting the next screen.
        mManuallyAddActivity = (InspectionManuallyAddActivity) context;
        mView = view;
        this.medicalHistoryId = medicalHistoryId;
    }

    /**
     * Starts the chain. The dialog shown here stays up through saveInspection and the final fetch,
     * so only the last step that runs hides it.
     */
    public void createInspection(SingleAssignmentData singleAssignmentData, String formattedDate) {
        ProgressDialogShow.showProgressDialog(mManuallyAddActivity);
        ServiceGenerator.getRetrofitService(mManuallyAddActivity).createInspection(AuthToken.getAuthHeader(mManuallyAddActivity), medicalHistoryId).enqueue(new Callback<SingleAssignmentData>() {
            @Override
            public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                if (response.isSuccessful()) {
                    YandexMetrica.reportEvent("Регистрация нового назначения на консультацию");
                    models = response.body();
                    if (models != null) {
                        // Only the user-entered fields are copied onto the server template; every
                        // other field keeps the value the server returned.
                        models.setAdditionalInfo(singleAssignmentData.getAdditionalInfo());
                        models.setMedAssignmentNameRU(singleAssignmentData.getMedAssignmentNameRU());
                        models.setMedAssignmentNameKZ(singleAssignmentData.getMedAssignmentNameKZ());
                        // The assignment spans the whole given day: with formattedDate D the range
                        // is DT00:00:00 to DT23:59:59, so formattedDate must be a bare date with
                        // no time part.
                        models.setBeginAssignmentDate(formattedDate + "T00:00:00");
                        models.setEndAssignmentDate(formattedDate + "T23:59:59");
                        models.setAssignmentServices(singleAssignmentData.getAssignmentServices());
                        models.setAssignmentRecord(singleAssignmentData.getAssignmentRecord());
                        saveInspection(models);
                    } else {
                        // A successful response with an empty body ends the chain here, with no
                        // message shown.
                        ProgressDialogShow.hideProgressDialog();
                    }

                } else {
                    ProgressDialogShow.hideProgressDialog();
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // The error body is read as a JSON object and its "Message" value is
                        // shown. If the body is not such JSON or lacks that key, the catch shows
                        // the exception's own message instead.
                        Map<String, String> err = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, err.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SingleAssignmentData> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts the filled template and expects the new record's ID as a bare integer. A successful
     * response with no body stops the chain, hiding the dialog without a message.
     */
    private void saveInspection(SingleAssignmentData models) {
        ServiceGenerator.getRetrofitService(mManuallyAddActivity).saveInspection(AuthToken.getAuthHeader(mManuallyAddActivity), models).enqueue(new Callback<Integer>() {
            @Override
            public void onResponse(Call<Integer> call, Response<Integer> response) {
                if (response.isSuccessful()) {
                    Integer recordId = response.body();
                    if (recordId != null) {
                        assignmentRecordID = recordId;
                        startInspectionRegistrationActivity(assignmentRecordID);
                    } else {
                        ProgressDialogShow.hideProgressDialog();
                    }
                } else {
                    ProgressDialogShow.hideProgressDialog();
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, String> err = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, err.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<Integer> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the saved record so the detail screen gets server-side patient data (name, age text,
     * history number, admission register ID) rather than what the user entered.
     */
    private void startInspectionRegistrationActivity(int assignmentRecordID) {
        ServiceGenerator.getRetrofitService(mManuallyAddActivity).getInspection(AuthToken.getAuthHeader(mManuallyAddActivity), assignmentRecordID).enqueue(new Callback<InspectionsExecutionData>() {
            @Override
            public void onResponse(Call<InspectionsExecutionData> call, Response<InspectionsExecutionData> response) {
                if (response.isSuccessful()) {
                    // The dialog is hidden before the body is read, so an empty body leaves no
                    // dialog and opens nothing.
                    ProgressDialogShow.hideProgressDialog();
                    InspectionsExecutionData models = response.body();
                    Intent intent = new Intent(mManuallyAddActivity, InspectionDetailActivity.class);
                    if (models != null) {
                        intent.putExtra("FromWhere", "Inspection");
                        intent.putExtra("AssignmentRecordID", models.getMedAssignmentRecID());
                        intent.putExtra("PatientName", models.getPatientFullName());
                        // The age text is built by GetPatientFullAge from the fetched record and
                        // sent under the PatientBirthDate key.
                        intent.putExtra("PatientBirthDate", GetPatientFullAge.getPatientFullAge(mManuallyAddActivity, models));
                        intent.putExtra("HistoryNumber", models.getHistoryNumber());
                        intent.putExtra("PatientAdmissionRegisterID", models.getPatientsAdmissionRegisterID());
                        // MedicalHistoryID is sent as an int, although this presenter holds it as
                        // a String; parseInt throws NumberFormatException for non-numeric text.
                        intent.putExtra("MedicalHistoryID", Integer.parseInt(medicalHistoryId));
                        mManuallyAddActivity.startActivity(intent);
                    }
                } else {
                    ProgressDialogShow.hideProgressDialog();
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, String> err = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, err.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<InspectionsExecutionData> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
