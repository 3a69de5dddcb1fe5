/*
 * Loads, shows, fetches and saves a patient's medical-history notes through an asynchronous
 * Retrofit service. The two constructors serve two screens: one takes the list that backs the
 * notes list, the other takes the rich-text editor and title field for a single note. loadData
 * appends the server's notes to models, builds the list adapter, sorts the notes newest first and
 * hands the adapter to the view. getNotes fetches one note and passes its HTML through a private
 * file named config.html before it reaches the editor. saveData posts a note and, on success,
 * deletes that file and closes the activity with RESULT_OK.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.jkcarino.rtexteditorview.RTextEditorView;
import com.yandex.metrica.YandexMetrica;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.notes.MedicalHistoryNotesData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.viewholders.MedicalHistoryPatientNotesViewHolder;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MedicalHistoryPatientNotesPresenter {

    /**
     * Stays null until loadData gets a successful response, so clearAdapter must only be called
     * after that.
     */
    public HospitalListAdapter<MedicalHistoryNotesData, MedicalHistoryPatientNotesViewHolder> adapter;

    private final HospitalNotesView mHospitalView;
    private AppCompatActivity mMainActivity;
    private Fragment fragment;
    /**
     * Filled only by the list constructor; loadData appends to it, and the adapter is built from
     * it.
     */
    private ArrayList<MedicalHistoryNotesData> models;
    private RTextEditorView editor;
    private EditText etNoteTitle;
    private static final String TAG = "MedicalHistoryPatientNotesPresenter";

    /**
     * Constructor for the list screen: editor and etNoteTitle stay null, so getNotes cannot load
     * into the editor from an instance built this way.
     */
    public MedicalHistoryPatientNotesPresenter(AppCompatActivity mMainActivity, HospitalNotesView mHospitalView, ArrayList<MedicalHistoryNotesData> models,
                                               Fragment fragment) {
        this.mMainActivity = mMainActivity;
        this.mHospitalView = mHospitalView;
        this.models = models;
        this.fragment = fragment;
    }

    /**
     * Constructor for the single-note screen: models stays null, so only getNotes and saveData
     * apply to an instance built this way.
     */
    public MedicalHistoryPatientNotesPresenter(AppCompatActivity mMainActivity, HospitalNotesView mHospitalView, Fragment fragment, RTextEditorView editor, EditText etNoteTitle) {
        this.mMainActivity = mMainActivity;
        this.mHospitalView = mHospitalView;
        this.fragment = fragment;
        this.editor = editor;
        this.etNoteTitle = etNoteTitle;
    }

    public void clearAdapter() {
        adapter.clear();
    }

    /**
     * The progress bar shown here is hidden again in every callback branch: success, HTTP error
     * and network failure.
     */
    public void loadData(int medicalHistoryId) {
        mHospitalView.setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRetrofitService(mMainActivity).
                getMedicalHistoryPatientNotes(AuthToken.getAuthHeader(mMainActivity),
                        medicalHistoryId, 1, 50)
                .enqueue(new Callback<List<MedicalHistoryNotesData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<MedicalHistoryNotesData>> call, @NonNull Response<List<MedicalHistoryNotesData>> response) {
                        if (response.isSuccessful()) {
                            // Results are appended to what is already in models, so a second call
                            // without clearing lists the same notes twice.
                            models.addAll(response.body());
                            mHospitalView.setVisibilityProgressBar(View.GONE);
                            // A fresh adapter is built on every successful response; each row
                            // binds its note and wires its click to the fragment.
                            adapter = new HospitalListAdapter<MedicalHistoryNotesData, MedicalHistoryPatientNotesViewHolder>(R.layout.item_medical_history_patient_notes,
                                    MedicalHistoryPatientNotesViewHolder.class, MedicalHistoryNotesData.class, models) {
                                @Override
                                protected void bindView(MedicalHistoryPatientNotesViewHolder holder, MedicalHistoryNotesData model, int position) {
                                    holder.bind(model);
                                    holder.onClick(model, fragment);
                                }
                            };
                            // Sorting happens before setRV, so the view receives the notes already
                            // in newest-first order.
                            sortByDate(models);
                            mHospitalView.setRV(adapter);
                            // The swipe handling is set up only when at least one note is present.
                            if (models.size() != 0)
                                mHospitalView.swipe(models);
                        } else {
                            mHospitalView.setVisibilityProgressBar(View.GONE);
                            try {
                                // The error body is read as JSON with a Message field; if reading
                                // or parsing throws, the exception's own message is shown instead.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mMainActivity, jObjError.getString("Message"), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    // A network failure hides the progress bar and shows a generic message.
                    @Override
                    public void onFailure(@NonNull Call<List<MedicalHistoryNotesData>> call, @NonNull Throwable t) {
                        mHospitalView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_LONG).show();
                    }
                });


    }

    private void sortByDate(List<MedicalHistoryNotesData> models) {
        // Newest first
        Collections.sort(models, (o1, o2) -> {
            // The date comes first, so it is the leading key and the hour only breaks ties.
            // Both parts are compared as text, not as parsed times.
            String date1 = sortKey(o1);
            String date2 = sortKey(o2);
            // Comparing the second key against the first gives descending order: "2024010511:00"
            // sorts before "2023123109:30", and a note without a date (key "") sinks to the end.
            return date2.compareTo(date1);
        });
    }

    /**
     * getCreateDate gives day.month.year, so it is turned back into year, month and day before the
     * hour is added: "05.01.2024" at "11:00" gives "2024010511:00". A note without a date gives "".
     */
    private static String sortKey(MedicalHistoryNotesData note) {
        String date = note.getCreateDate();
        if (date == null) {
            return "";
        }
        // split takes a regex, so the dot is escaped; the date must have at least three
        // dot-separated parts for parts[2] to exist.
        String[] parts = date.split("\\.");
        return parts[2] + parts[1] + parts[0] + note.getCreateHour();
    }

    /**
     * The response is handled in getNotesFromWebApi; a network failure only shows a short snackbar
     * on mView, and the editor is left unchanged.
     */
    public void getNotes(View mView, final int noteId) {
        ServiceGenerator.getRetrofitService(mMainActivity).
                getMedicalHistoryPatientNote(AuthToken.getAuthHeader(mMainActivity), noteId)
                .enqueue(new Callback<MedicalHistoryNotesData>() {
                    @Override
                    public void onResponse(@NonNull Call<MedicalHistoryNotesData> call, @NonNull Response<MedicalHistoryNotesData> response) {
                        getNotesFromWebApi(mView, response, noteId);
                    }

                    @Override
                    public void onFailure(@NonNull Call<MedicalHistoryNotesData> call, @NonNull Throwable t) {
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    private void getNotesFromWebApi(View mView, Response<MedicalHistoryNotesData> response, int noteId) {
        if (response.isSuccessful()) {
            MedicalHistoryNotesData model = response.body();
            if (model != null) {
                // When noteId is 0 and the response carries no note body, both fields are emptied;
                // every other successful response fills the title and the body.
                if (noteId == 0 && model.getNote() == null) {
                    etNoteTitle.setText("");
                    editor.setHtml("");
                } else {
                    String noteTitle = model.getTitle();
                    etNoteTitle.setText(noteTitle);

                    // The HTML is written to config.html and read straight back, so the editor
                    // gets the file's content; if the read fails the editor is set to "".
                    writeToFile(model.getNote(), mMainActivity);
                    String noteString = readFromFile(mMainActivity);
                    editor.setHtml(noteString);
                }
            }
        } else {
            try {
                JSONObject jObjError = new JSONObject(response.errorBody().string());
                Snackbar.make(mView, jObjError.getString("Message"), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * MODE_PRIVATE without append replaces config.html in app-private storage each time; a write
     * error is only logged, so the next read may return older content.
     */
    private void writeToFile(String data, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.html", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns the whole of config.html as text, or "" when the file does not exist or cannot be
     * read.
     */
    private String readFromFile(Context context) {

        String ret = "";

        try {
            InputStream inputStream = context.openFileInput("config.html");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                // readLine drops line breaks, so the lines are joined with "\n" between them.
                // "a\nb" comes back as "a\nb".
                String separator = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(separator).append(receiveString);
                    separator = "\n";
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Shows a blocking progress dialog that both callbacks hide before doing anything else.
     */
    public void saveData(final View mView, MedicalHistoryNotesData model) {
        ProgressDialogShow.showProgressDialog(mMainActivity);
        ServiceGenerator.getRetrofitService(mMainActivity)
                .saveMedicalHistoryPatientNote(AuthToken.getAuthHeader(mMainActivity), model)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // Событие
                            YandexMetrica.reportEvent("Регистрация заметок");

                            // On success the temporary config.html is deleted and the activity
                            // finishes with RESULT_OK and an empty intent, telling the caller the
                            // save succeeded.
                            Intent output = new Intent();
                            mMainActivity.deleteFile("config.html");
                            mMainActivity.setResult(AppCompatActivity.RESULT_OK, output);
                            mMainActivity.finish();
                        } else {
                            try {
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Snackbar.make(mView, jObjError.getString("Message"), Snackbar.LENGTH_LONG).show();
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
}
