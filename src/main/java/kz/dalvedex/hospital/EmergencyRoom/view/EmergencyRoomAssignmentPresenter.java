/*
 * Loads a single emergency-room assignment by its ID through the Retrofit service and either fills
 * a detail view with it or uses it to start one of three follow-up actions: downloading a result
 * PDF, deleting the assignment, or executing it on behalf of a chosen medical post. Every network
 * call is enqueued asynchronously, and its callbacks update the UI through the held activity,
 * using a Toast or a Snackbar anchored on the passed view. Failed responses are read as JSON and
 * their "Message" text is shown. Downloads are written to internal storage in an AsyncTask, which
 * stores the result in the shared file field that openPdf reads afterwards. The dialogPlus field
 * holds the dialog opened by the delete and execute paths so that the later network callback can
 * dismiss it. Those two paths also call onStop and onResume on mFragment, so they need the
 * fragment constructor.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.user.UserMedicalPostData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter with no UI of its own, owned by an activity or a fragment, that runs network calls and
 * routes each result to views, dialogs or new activities.
 */
public class EmergencyRoomAssignmentPresenter {
    /**
     * Log tag built from the class name, used only when the medical-post request fails.
     */
    private static final String TAG = EmergencyRoomAssignmentPresenter.class.getName();

    /**
     * Context for every service call, auth header, dialog, intent and file path; all callbacks
     * touch it, so it must stay valid until they run.
     */
    private AppCompatActivity mActivity;
    /**
     * Stays null when the single-argument constructor is used; deleteAssignmentData, deleteItem,
     * searchMedicalPostId and executeAssignment call methods on it, so only the fragment
     * constructor supports those paths.
     */
    private Fragment mFragment;
    /**
     * Holds whichever dialog was created last, either the delete confirmation or the medical-post
     * list, so that a later success callback can dismiss it.
     */
    private DialogPlus dialogPlus;

    /**
     * Written by writeResponseBodyToDisk on the AsyncTask worker thread and read by openPdf in
     * onPostExecute; AsyncTask runs doInBackground before onPostExecute, so openPdf sees the file
     * just written, or null if writing failed.
     */
    private File file;
    /**
     * Last assignment loaded by showDetailAssignment; the periods click listener reads its ID when
     * it is tapped, not when it is attached.
     */
    private SingleAssignmentData mAssignmentsData;
    /**
     * Medical posts from the last successful getUserMedicalPostList response; the dialog position
     * indexes into the same list.
     */
    private List<UserMedicalPostData> mMedicalPostList;

    public EmergencyRoomAssignmentPresenter(AppCompatActivity activity) {
        mActivity = activity;
    }

    /**
     * The context is cast straight to AppCompatActivity, so a fragment must pass an activity of
     * that type or construction throws ClassCastException.
     */
    public EmergencyRoomAssignmentPresenter(Context context, Fragment fragment) {
        this.mActivity = (AppCompatActivity) context;
        this.mFragment = fragment;
    }

    /**
     * Looks up the detail widgets before the request so the callback can capture them; the passed
     * view must contain all six IDs, because a missing one gives null and fails only when the
     * response arrives.
     */
    public void showDetailAssignment(int assignmentId, View view) {

        CheckBox mCheckBoxCito = (CheckBox) view.findViewById(R.id.show_checkbox_cito);
        TextView mTextViewCode = (TextView) view.findViewById(R.id.tv_show_str_prescription_code);
        TextView mTextViewName = (TextView) view.findViewById(R.id.tv_show_str_prescription_name);
        TextView mTextViewDate = (TextView) view.findViewById(R.id.tv_show_str_prescription_date_hour);
        TextView mTextViewAdditionalInfo = (TextView) view.findViewById(R.id.tv_show_str_prescription_additional_info);

        // Переход к периодам назначения
        TextView mTextViewOpenWindowAssignments =
                (TextView) view.findViewById(R.id.tv_assignment_periods);

        // The progress dialog is shown before enqueueing and hidden first thing in both callbacks,
        // so it closes on success, on an HTTP error and on a network failure.
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .getPatientAssignment(AuthToken.getAuthHeader(mActivity), assignmentId)
                .enqueue(new Callback<SingleAssignmentData>() {

                    @Override
                    public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            mAssignmentsData = response.body();

                            // Only the checked state is ever set here; for a non-cito assignment
                            // the checkbox keeps whatever state it already had.
                            if (mAssignmentsData.getIsCito()) {
                                mCheckBoxCito.setChecked(true);
                            }

                            // Name and code come from the first entry of AssignmentServices;
                            // String.valueOf turns a null name or code into the text "null" rather
                            // than failing.
                            mTextViewName.setText(String.valueOf(mAssignmentsData.getAssignmentServices().get(0).getService().getName()));
                            mTextViewCode.setText(String.valueOf(mAssignmentsData.getAssignmentServices().get(0).getService().getCode()));
                            // Start date and start hour are joined with one space, so date D and
                            // hour H display as "D H".
                            mTextViewDate.setText(String.valueOf(mAssignmentsData.getBeginAssignmentDate() + " " + mAssignmentsData.getBeginAssignmentHour()));
                            mTextViewAdditionalInfo.setText(mAssignmentsData.getAdditionalInfo());

                            // The listener is attached only after a successful load, so taps
                            // before then do nothing and the periods screen always receives a
                            // loaded ID under the "AssignmentID" extra.
                            mTextViewOpenWindowAssignments.setOnClickListener(view1 -> {
                                Intent intent = new Intent(mActivity, AssignmentsPeriodsActivity.class);
                                intent.putExtra("AssignmentID", mAssignmentsData.getID());
                                mActivity.startActivity(intent);
                            });

                        } else {
                            // The error body is expected to be a JSON object with a top-level
                            // "Message" key; a parse error, an unreadable body or a missing key
                            // (toString on null) all land in the catch, which shows the exception
                            // text instead.
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                Toast.makeText(mActivity, map.get("Message").toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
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

    /**
     * Reloads the assignment so that the ID of its first AssignmentRecord is known, then starts
     * the download named by menuItem: "DownloadAssignmentRecord" uses the service-result endpoint
     * and "DownloadLabResult" the laboratory one. Any other menuItem, a null body or an empty
     * record list ends without feedback.
     */
    public void callAssignmentRecordId(View view, AssignmentsData data, String menuItem) {
        ServiceGenerator.getRetrofitService(mActivity)
                .getPatientAssignment(AuthToken.getAuthHeader(mActivity), data.getID())
                .enqueue(new Callback<SingleAssignmentData>() {
                    @Override
                    public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                        if (response.isSuccessful()) {
                            SingleAssignmentData mSingleAssignmentData = response.body();
                            if (mSingleAssignmentData != null)
                                switch (menuItem) {
                                    case "DownloadAssignmentRecord":
                                        if (mSingleAssignmentData.getAssignmentRecord() != null && mSingleAssignmentData.getAssignmentRecord().size() > 0) {
                                            downloadExecutedResult(view, data, mSingleAssignmentData.getAssignmentRecord().get(0).getID());
                                        }

                                        break;
                                    case "DownloadLabResult":
                                        if (mSingleAssignmentData.getAssignmentRecord() != null && mSingleAssignmentData.getAssignmentRecord().size() > 0) {
                                            downloadExecutedLabResult(view, data, mSingleAssignmentData.getAssignmentRecord().get(0).getID(), mActivity);
                                        }

                                        break;
                                    default: {

                                    }
                                }
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleAssignmentData> call, Throwable t) {
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fetches the assignment only to confirm that it still exists; a non-null body opens the
     * delete confirmation for data's own ID, not for a record ID, and the fetched content is
     * otherwise unused.
     */
    public void callAssignmentRecordId(View view, AssignmentsData data) {

        ServiceGenerator.getRetrofitService(mActivity)
                .getPatientAssignment(AuthToken.getAuthHeader(mActivity), data.getID())
                .enqueue(new Callback<SingleAssignmentData>() {
                    @Override
                    public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                        if (response.isSuccessful()) {
                            SingleAssignmentData mSingleAssignmentData = response.body();
                            if (mSingleAssignmentData != null)
                                deleteAssignmentData(data.getID());
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleAssignmentData> call, Throwable t) {
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Needs at least one AssignmentRecord; the first record's ID and the given structure ID go on
     * to the medical-post lookup, and an assignment without records gives no feedback.
     */
    public void callAssignmentRecordId(View view, String FunctionalStructureID, AssignmentsData data) {
        ServiceGenerator.getRetrofitService(mActivity)
                .getPatientAssignment(AuthToken.getAuthHeader(mActivity), data.getID())
                .enqueue(new Callback<SingleAssignmentData>() {
                    @Override
                    public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                        if (response.isSuccessful()) {
                            SingleAssignmentData mSingleAssignmentData = response.body();
                            if (mSingleAssignmentData != null && mSingleAssignmentData.getAssignmentRecord() != null && mSingleAssignmentData.getAssignmentRecord().size() > 0)
                                searchMedicalPostId(view, FunctionalStructureID, mSingleAssignmentData.getAssignmentRecord().get(0).getID());
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SingleAssignmentData> call, Throwable t) {
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Fetches the service-result document for one record and streams it to a PDF under internal
     * storage, then opens it. The progress dialog is hidden when the response arrives and shown
     * again for the write, so it stays up until the file is ready.
     */
    private void downloadExecutedResult(View view, AssignmentsData assignmentsData, int assignmentRecordId) {

        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .getServiceResult(AuthToken.getAuthHeader(mActivity), assignmentRecordId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // The body is read and written in doInBackground because that runs off
                            // the main thread; onPreExecute and onPostExecute run on the UI
                            // thread, which is why the dialog and openPdf are called there.
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    ProgressDialogShow.showProgressDialog(mActivity);
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    writeResponseBodyToDisk(response.body(), assignmentsData);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    ProgressDialogShow.hideProgressDialog();
                                    openPdf();
                                }
                            }.execute();
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Same flow as downloadExecutedResult but against the laboratory-result endpoint; the extra
     * context parameter is used only for the progress dialog shown during the write.
     */
    private void downloadExecutedLabResult(View view, AssignmentsData assignmentsData, int assignmentRecordId, Context context) {

        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .getLaboratoryResult(AuthToken.getAuthHeader(mActivity), assignmentRecordId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            new AsyncTask<Void, Void, Void>() {

                                @Override
                                protected void onPreExecute() {
                                    super.onPreExecute();
                                    ProgressDialogShow.showProgressDialog(context);
                                }

                                @Override
                                protected Void doInBackground(Void... voids) {
                                    writeResponseBodyToDisk(response.body(), assignmentsData);
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    super.onPostExecute(aVoid);
                                    ProgressDialogShow.hideProgressDialog();
                                    openPdf();
                                }
                            }.execute();
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Does nothing when no file exists, which is the case after a failed write or before any
     * download. Otherwise it asks any installed app to view the file as "application/pdf".
     */
    private void openPdf() {
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets the viewer start as its own task; CLEAR_TOP clears the activities above an
        // existing instance of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The authority is the package name plus a fixed suffix and must match the FileProvider
        // declared for the app, whose paths must cover the files directory; otherwise
        // getUriForFile throws IllegalArgumentException.
        Uri data = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".kz.dalvedex.hospital.Global.util.provider", file);
        intent.setDataAndType(data, "application/pdf");
        // A content URI into private storage can only be read by another app holding this
        // temporary read grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mActivity.startActivity(intent);
    }

    /**
     * Copies the response body into a PDF in a fixed folder under the app's internal files
     * directory and records it in the file field. On any IOException it leaves the field null so
     * that openPdf skips opening.
     */
    private void writeResponseBodyToDisk(ResponseBody body, AssignmentsData assignmentsData) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                // mkdirs creates any missing parent folders; its boolean result is not checked, so
                // a failure shows up only later as a FileNotFoundException from the output stream.
                java.io.File medicalHistoryPath = new File(mActivity.getFilesDir().getAbsolutePath(), "DamuMed.Стационар");

                if (!medicalHistoryPath.exists()) {
                    medicalHistoryPath.mkdirs();
                }

                // The name is the begin date, a dash and the assignment name, so date D and name N
                // give "D-N.pdf"; downloading the same assignment again overwrites that file,
                // because FileOutputStream truncates it.
                String fileNameDamuMedStationar = assignmentsData.getBeginAssignmentDate() + "-"
                        + assignmentsData.getMedAssignmentName() + ".pdf";

                file = new File(medicalHistoryPath + File.separator + fileNameDamuMedStationar);

                // Copies in 4096-byte chunks; read returns -1 at the end, and only the bytes
                // actually read are written, so a final read of 1000 bytes writes 1000, not 4096.
                byte[] fileReader = new byte[4096];
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the edit screen for this assignment and expects a result, using assignmentTag as the
     * request code. The "AssignmentTag" extra is always the constant 1, whatever tag is passed,
     * and "AssignmentSource" is always "Emergency".
     */
    public void editPrescriptionsData(AssignmentsData assignmentsData, int assignmentTag, String receiptDate) {
        Intent intent = new Intent(mActivity, EmergencyRoomAssignmentsActivity.class);
        intent.putExtra("AssignmentTag", 1);
        intent.putExtra("PatientAdmissionRegisterID", assignmentsData.getPatientAdmissionRegisterID());
        intent.putExtra("MedAssignmentId_Prescriptions", assignmentsData.getID());
        intent.putExtra("AssignmentSource", "Emergency");
        intent.putExtra("ReceiptDate", receiptDate);
        mActivity.startActivityForResult(intent, assignmentTag);
    }

    /**
     * Calls the fragment's onStop before showing the confirmation; onResume is called only after a
     * successful delete, so closing the dialog does not resume the fragment. The inflated warning
     * view is also the Snackbar anchor for deleteItem.
     */
    private void deleteAssignmentData(long id) {

        ViewHolder viewHolder;
        mFragment.onStop();
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_warning, null);
        TextView mTextViewWarning = (TextView) view.findViewById(R.id.dialog_message);
        mTextViewWarning.setText(R.string.s_alert_dialog_message_delete_warning);

        viewHolder = new ViewHolder(view);
        // Centered dialog with the warning text as content and a shared footer layout whose
        // confirm and close buttons are told apart by resource ID in the click listener.
        dialogPlus = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.CENTER)
                .setContentHolder(viewHolder)
                .setPadding(20, 20, 20, 0)
                .setFooter(LayoutInflater.from(mActivity).inflate(R.layout.dialog_filter_fotter_view, null))
                .setOnClickListener((dialog, v) -> {
                    switch (v.getId()) {
                        case R.id.footer_confirm_button:
                            // Confirming only sends the request; the dialog stays open until
                            // deleteItem succeeds and dismisses it.
                            deleteItem(view, id);
                            break;
                        case R.id.footer_close_button:
                            dialog.dismiss();
                            break;
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .create();

        dialogPlus.show();
    }

    /**
     * Deletes the assignment on the server. On success it resumes the fragment, which is expected
     * to reload its list, closes the confirmation and reports the deletion.
     */
    private void deleteItem(View view, long assignmentId) {
        ServiceGenerator.getRetrofitService(mActivity)
                .deletePatientAssignment(AuthToken.getAuthHeader(mActivity), assignmentId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            mFragment.onResume();
                            dialogPlus.dismiss();
                            Snackbar.make(view, R.string.s_deleted_item, Snackbar.LENGTH_LONG).show();
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                // This endpoint's error is nested: a top-level "message" field
                                // holds a JSON string that itself has "Message", as in
                                // {"message":"{\"Message\":\"text\"}"}; any other shape falls to
                                // the catch.
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                String errorStr = map.get("message").toString();
                                Map<String, Object> error = mapper.readValue(errorStr, HashMap.class);

                                Snackbar.make(view, error.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Stops the fragment, loads the medical posts for the given functional structure ID and hands
     * a non-empty list to openDialog; an empty list shows a notice and a null body does nothing.
     * Both callbacks hide the progress dialog shown before the request.
     */
    private void searchMedicalPostId(View view, String FunctionalStructureID, int assignmentRecId) {
        mFragment.onStop();
        mMedicalPostList = new ArrayList<>();

        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .getUserMedicalPostList(AuthToken.getAuthHeader(mActivity), FunctionalStructureID)
                .enqueue(new Callback<List<UserMedicalPostData>>() {
                    @Override
                    public void onResponse(Call<List<UserMedicalPostData>> call, Response<List<UserMedicalPostData>> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // The old list is cleared before its reference is replaced by the
                            // response body, so a null body leaves the field null.
                            mMedicalPostList.clear();
                            mMedicalPostList = response.body();

                            if (mMedicalPostList != null) {
                                if (mMedicalPostList.isEmpty()) {
                                    Snackbar.make(view, R.string.s_medical_post_is_empty, Snackbar.LENGTH_LONG).show();
                                } else {
                                    openDialog(view, mMedicalPostList, assignmentRecId);
                                }
                            }
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                // Errors use the same nested "message"-then-"Message" JSON format
                                // as deleteItem.
                                String errorStr = map.get("message").toString();
                                Map<String, Object> error = mapper.readValue(errorStr, HashMap.class);
                                Snackbar.make(view, error.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<UserMedicalPostData>> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }
                });
    }

    /**
     * Builds the post names in list order so that a clicked position in the adapter maps back to
     * the same post. The bottom dialog opens expanded to a height of 500.
     */
    private void openDialog(View view, List<UserMedicalPostData> mMedicalPostList, int recordId) {
        List<String> dataToDialog = new ArrayList<>();
        for (int i = 0; i < mMedicalPostList.size(); i++) {
            dataToDialog.add(mMedicalPostList.get(i).getName());
        }
        ArrayAdapter<String> nameAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, dataToDialog);
        dialogPlus = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(nameAdapter)
                .setOnItemClickListener((dialog, item, view1, position) -> {
                    // The index comes from the click, so the dialog and the list must never be
                    // reordered apart; the list dialog stays open until executeAssignment
                    // succeeds.
                    executeAssignment(view, mMedicalPostList.get(position).getID(), recordId);
                })
                .setExpanded(true, 500)
                .create();

        dialogPlus.show();
    }

    /**
     * Marks the record as executed, sending the record ID, the current timestamp, the signed-in
     * user's post ID from AuthToken and the chosen medical post ID. Success resumes the fragment
     * and closes the list dialog; on an error the dialog stays open for another choice.
     */
    private void executeAssignment(View view, int medicalPostId, int recordId) {
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .executePatientAssignment(AuthToken.getAuthHeader(mActivity), recordId,
                        getTodayDate(), AuthToken.getAuthPostId(), medicalPostId)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            mFragment.onResume();
                            dialogPlus.dismiss();
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                String message = response.errorBody().string();
                                Map<String, Object> map = mapper.readValue(message, HashMap.class);
                                Snackbar.make(view, map.get("Message").toString(), Snackbar.LENGTH_SHORT).show();

                            } catch (Exception ex) {
                                Snackbar.make(view, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(view, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Returns a full ISO-8601 timestamp from Joda's DateTime.toString, with time, milliseconds and
     * the device zone offset, not just the calendar date.
     */
    private String getTodayDate() {
        final DateTime date = DateTime.now();
        return date.toString();
    }
}
