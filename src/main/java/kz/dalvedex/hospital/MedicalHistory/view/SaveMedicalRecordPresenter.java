/*
 * Fetches a medical record from the server, shows its HTML in a rich-text editor, and sends an
 * edited record back. getMedicalRecord stores the record's HTML in the private file config.html
 * through writeToFile, or deletes that file when there is no record text. It then reads the file
 * back with readFromFile to fill the editor, and sets the date and hour labels. saveMedRecord
 * posts a record; on success it deletes config.html, sets RESULT_OK and finishes the activity.
 * Each request shows a progress dialog and hides it in both callbacks, and errors appear in a
 * Snackbar on the given view.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.jkcarino.rtexteditorview.RTextEditorView;
import com.yandex.metrica.YandexMetrica;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the host activity, a root view used for Snackbars, the editor and two labels, all passed
 * in once and kept for the presenter's lifetime.
 */
public class SaveMedicalRecordPresenter {
    private RTextEditorView editor;
    private MedicalHistoryDetourHelperActivity mActivity;
    private View mView;
    private TextView tvMedRecordDate;
    private TextView tvMedRecordHour;

    public SaveMedicalRecordPresenter(MedicalHistoryDetourHelperActivity activity, View view, RTextEditorView editor, TextView tvDate, TextView tvHours) {
        mActivity = activity;
        mView = view;
        this.editor = editor;
        tvMedRecordDate = tvDate;
        tvMedRecordHour = tvHours;
    }

    /**
     * The call is asynchronous: the editor and labels change only when the callback runs.
     * forResponse picks how the HTML reaches the editor. Only "MedicalHistory" together with one
     * of the listed type IDs uses setHtml; every other case loads the HTML as a page.
     */
    public void getMedicalRecord(int medRecordID, String forResponse) {
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).getMedicalRecord(AuthToken.getAuthHeader(mActivity), medRecordID).enqueue(new Callback<MedicalRecordData>() {
            @Override
            public void onResponse(@NonNull Call<MedicalRecordData> call, @NonNull Response<MedicalRecordData> response) {
                // Hidden before the success check so the dialog closes on both the success and the
                // error branch.
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    MedicalRecordData medicalRecordData = response.body();
                    if (medicalRecordData != null) {
                        // When getRecord() is null, config.html is removed, so the editor
                        // shows an empty string.
                        if (medicalRecordData.getMedicalRecord().getRecord() != null) {
                            String data = medicalRecordData.getMedicalRecord().getRecord();
                            // The HTML goes through the file and is read back below, so CRLF line
                            // ends in the record reach the editor as LF.
                            writeToFile(data, mActivity);
                        } else {
                            // With the file gone, readFromFile returns "", so the editor is
                            // cleared instead of keeping the previous record.
                            mActivity.deleteFile("config.html");
                        }
                        if (forResponse.equals("MedicalHistory")) {
                            int typeId = medicalRecordData.getMedicalRecordTypeID();
                            // Example: "MedicalHistory" with typeId 13 goes to setHtml, while
                            // typeId 3 or any other forResponse value loads the page below.
                            if (typeId == 2 || typeId == 5 || typeId == 16 || typeId == 18 || typeId == 13 || typeId == 14) {
                                editor.setHtml(readFromFile(mActivity));
                            } else {
                                // A null base URL and the "text/html" type with "UTF-8" make the
                                // WebView render the file text as a page.
                                editor.loadDataWithBaseURL(null, readFromFile(mActivity), "text/html", "UTF-8", null);
                            }
                        } else {
                            editor.loadDataWithBaseURL(null, readFromFile(mActivity), "text/html", "UTF-8", null);
                        }
                        tvMedRecordDate.setText(medicalRecordData.getMedicalRecord().getRegDate());
                        tvMedRecordHour.setText(medicalRecordData.getMedicalRecord().getRegHour());
                    }
                } else {
                    try {
                        // The error body is read as a JSON object with a "Message" key. A body
                        // that is not JSON, or lacks the key, lands in the catch and shows the
                        // exception's message instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Snackbar.make(mView, jObjError.getString("Message"), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MedicalRecordData> call, @NonNull Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                // Reached when no HTTP response arrives, so a generic string resource is shown
                // rather than a server message.
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * On success the steps run in a fixed order: delete config.html, set RESULT_OK, finish, then
     * show a toast. The toast uses the application context because the activity is already
     * finishing.
     */
    public void saveMedRecord(MedicalRecordData medicalRecordData) {
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).saveMedicalRecord(AuthToken.getAuthHeader(mActivity), medicalRecordData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    //Отчёт для статистики Яндекс метрики
                    YandexMetrica.reportEvent("Регистрация медицинских записей");
                    Intent intent = new Intent();
                    // Clears the stored HTML so a later read without a new fetch returns "".
                    mActivity.deleteFile("config.html");
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                    Toast.makeText(mActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // Jackson parses the error body into a map. A missing "Message" key makes
                        // toString throw, which also ends in the catch branch.
                        Map map = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Replaces any earlier contents of config.html. A write failure is only logged, and the previous
     * file contents stay.
     */
    public void writeToFile(String data, Context context) {
        try {
            // MODE_PRIVATE keeps the file in app-internal storage. The writer uses the platform
            // default charset, which is UTF-8 on Android and matches the "UTF-8" passed when the
            // editor loads the page.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.html", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns "" when config.html is missing or unreadable. Lines are joined with "\n", so
     * "a\nb" comes back as "a\nb".
     */
    public String readFromFile(Context context) {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput("config.html");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops each line terminator and treats "\r\n" as one, so "a\r\nb\r\n" is
                // read as "a\nb", with no trailing newline.
                while ((receiveString = bufferedReader.readLine()) != null) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            // A missing file is an expected case after either deletion above. It is only logged,
            // and "" is returned.
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }
}
