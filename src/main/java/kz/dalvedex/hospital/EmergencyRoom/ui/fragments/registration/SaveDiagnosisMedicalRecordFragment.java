/*
 * Edits an HTML medical record in a rich-text editor and hands it to the hosting emergency-room
 * activity. When the activity already holds a record, the editor is filled from a private file;
 * otherwise the server is asked for a default template and then for that template filled with this
 * patient's data. Saving, after a yes/no dialog, builds a MedicalRecord from the editor HTML,
 * stores it on the activity, rewrites the file and goes back. The activity's medicalRecord field
 * and the file "config.html" carry the text between visits.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecord;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;
import kz.dalvedex.hospital.Global.model.template.DefaultTemplate;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.MedicalHistory.view.SaveMedicalRecordPresenter;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveDiagnosisMedicalRecordFragment extends Fragment {

    private static final String TAG = "SaveDiagnosisMedicalRecordFragment";
    /**
     * Request code that onActivityResult accepts; results with any other code are ignored.
     */
    private static final int REQUEST_CODE = 123;
    private View mView;
    private SaveMedicalRecordPresenter mPresenter;
    /**
     * medicalRecordText follows the editor through the change listener and is refreshed from
     * getHtml on save; medicalRecord is the HTML received in onActivityResult and is what validate
     * checks.
     */
    private String fromWhere, hospitalDate, medicalRecordText, template, medicalRecordTypeId, medicalRecord;
    /**
     * Host activity, cast from the context in onCreate; its public medicalRecord field is read
     * here to choose between file and template, and written on save.
     */
    private EmergencyRoomAssignmentsActivity mHelperActivity;
    private MedicalRecordData mMedicalRecordData;
    /**
     * Both ids come from the arguments and are sent with the template-filling request; a missing
     * key leaves them at 0.
     */
    private int medicalHistoryID;
    private int patientAdmissionRegisterId;
    /**
     * Form id, set in onViewCreated before the template request that sends it, and copied into the
     * saved record.
     */
    private int medicalFormId;

    @BindView(R.id.toolbar_record_rich_editor)
    Toolbar mToolbar;
    @BindView(R.id.tv_save_medical_record_date)
    TextView tvMedRecordDate;
    @BindView(R.id.tv_save_medical_record_hour)
    TextView tvMedRecordHour;
    @BindView(R.id.medical_record_editor)
    RTextEditorView editor;
    @BindView(R.id.editor_toolbar)
    RTextEditorToolbar editorToolbar;

    public static SaveDiagnosisMedicalRecordFragment newInstance() {
        return new SaveDiagnosisMedicalRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast requires the fragment to be attached to an EmergencyRoomAssignmentsActivity;
        // any other host throws ClassCastException here.
        mHelperActivity = (EmergencyRoomAssignmentsActivity) getContext();

        // Without arguments the template string stays null and both ids stay 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.template = bundle.getString("Template");
            this.medicalHistoryID = bundle.getInt("MedicalHistoryID");
            this.patientAdmissionRegisterId = bundle.getInt("PatientAdmissionRegisterID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_medical_record, container, false);
        // Binding must come before any use of the annotated views, which otherwise stay null.
        ButterKnife.bind(this, mView);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mHelperActivity, R.color.white));
        // The fragment's toolbar becomes the activity's action bar, so the title and up arrow set
        // below belong to this screen.
        mHelperActivity.setSupportActionBar(mToolbar);
        ActionBar actionBar = mHelperActivity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.s_save_medical_assignment_add_info);
            // Up navigation goes through the activity's back handling, the same path the save
            // action uses.
            mToolbar.setNavigationOnClickListener(navigationIcon -> mHelperActivity.onBackPressed());
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The date and hour fields of the layout are hidden because the timestamp is taken from
        // the clock at save time.
        tvMedRecordDate.setVisibility(View.GONE);
        tvMedRecordHour.setVisibility(View.GONE);

        // Editor wiring runs before any setHtml below, so the listener also sees loaded content.
        setEditorStuff();
        editorToolbar.setVisibility(View.VISIBLE);

        // Set before either branch because getDefaultTemplate sends it and the save action copies
        // it.
        medicalFormId = 21;
        // When the activity holds a record, as the save action leaves it, the HTML written to the
        // file is loaded instead of fetching a template.
        if (mHelperActivity.medicalRecord != null) {
            editor.setHtml(readFromFile(mHelperActivity));
        } else {
            getDefaultTemplate();
        }
    }

    /**
     * First of two chained requests: a successful reply with a body is passed to
     * loadDataFromTemplate, while an empty body ends the chain without any message.
     */
    private void getDefaultTemplate() {
        ServiceGenerator.getRetrofitService(mHelperActivity).getDefaultTemplate(
                AuthToken.getAuthHeader(mHelperActivity), 24, medicalFormId)
                .enqueue(new Callback<DefaultTemplate>() {
                    @Override
                    public void onResponse(Call<DefaultTemplate> call, Response<DefaultTemplate> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null)
                                loadDataFromTemplate(response.body());
                        } else {
                            // Error bodies are read as a JSON object and its "Message" entry is
                            // shown; if reading, parsing or the lookup fails, the exception
                            // message is shown instead.
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                Map<String, String> myMap = mapper.readValue(response.errorBody().string(),
                                        HashMap.class);
                                Toast.makeText(mHelperActivity, myMap.get("Message").toString(), Toast.LENGTH_LONG)
                                        .show();
                            } catch (Exception e) {
                                Toast.makeText(mHelperActivity, e.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<DefaultTemplate> call, Throwable t) {
                        // On a network or conversion failure only a short toast appears, and the
                        // editor keeps whatever it had.
                        Toast.makeText(mHelperActivity, t.getLocalizedMessage(),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Second request: asks the server to fill the chosen template with data for this admission and
     * medical history, and puts the returned HTML into the editor.
     */
    private void loadDataFromTemplate(DefaultTemplate defaultTemplate) {
        ServiceGenerator.getRetrofitService(mHelperActivity).loadDataFromTemplate(
                AuthToken.getAuthHeader(mHelperActivity),
                defaultTemplate.getTemplateID(),
                patientAdmissionRegisterId,
                medicalHistoryID, 0)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        if (response.isSuccessful()) {
                            // The editor is gone once the screen has been destroyed.
                            if (response.body() != null && editor != null)
                                editor.setHtml(response.body());
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                Map<String, String> myMap = mapper.readValue(response.errorBody().string(),
                                        HashMap.class);
                                Toast.makeText(mHelperActivity, myMap.get("Message").toString(), Toast.LENGTH_LONG)
                                        .show();
                            } catch (Exception e) {
                                Toast.makeText(mHelperActivity, e.getMessage(), Toast.LENGTH_LONG)
                                        .show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        Toast.makeText(mHelperActivity, t.getLocalizedMessage(),
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    /**
     * Writes the HTML to the app-private file "config.html", replacing earlier content because
     * MODE_PRIVATE truncates. A write error is only logged, so the caller cannot tell that it
     * failed.
     */
    public void writeToFile(String data, Context context) {

        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.html",
                    Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Reads the whole of "config.html" back as text. A missing or unreadable file is logged and
     * yields an empty string, which leaves the editor blank.
     */
    public String readFromFile(Context context) {

        String ret = "";
        try {
            InputStream inputStream = context.openFileInput("config.html");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                // readLine drops line breaks, so the lines are joined with "\n" between them.
                // For example, "a\nb" comes back as "a\nb".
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
     * Connects the formatting toolbar to the editor and mirrors every text change into
     * medicalRecordText.
     */
    private void setEditorStuff() {
        editor.setIncognitoModeEnabled(false);
        editorToolbar.setEditorView(editor);
        editor.setOnTextChangeListener(record -> medicalRecordText = record);
    }

    /**
     * Returns false and shows a snackbar when medicalRecord is empty or is the editor's markup for
     * a single blank paragraph; any other text passes.
     */
    public boolean validate() {
        boolean valid = true;

        if (medicalRecord.equals("") || medicalRecord.equals("<p><br></p>")) {
            Snackbar.make(mView, R.string.s_validation_warning, Snackbar.LENGTH_SHORT)
                    .show();
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Save asks for confirmation first; only the positive button changes any state.
        if (item.getItemId() == R.id.action_save) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mHelperActivity);
            builder.setTitle(R.string.s_alert_dialog_title_warning);
            builder.setMessage(R.string.s_alert_dialog_message_save_warning);
            builder.setPositiveButton(R.string.s_just_yes, ((dialog, which) -> {
                // Taken straight from the editor rather than from the listener value, so the
                // record matches what the editor shows.
                medicalRecordText = editor.getHtml();

                // Local time as year-month-day, a literal T, then hours:minutes:seconds, with no
                // zone or fractional seconds.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                        Locale.getDefault());
                Calendar calendar = Calendar.getInstance();

                // This local MedicalRecord hides the String field of the same name; only the
                // object is set up and stored here.
                MedicalRecord medicalRecord = new MedicalRecord(0, "", "",
                        0L);
                medicalRecord.setRecord(medicalRecordText);
                medicalRecord.setRegPostID(AuthToken.getAuthPostId());
                medicalRecord.setRegDateTime(simpleDateFormat.format(calendar.getTime()));
                medicalRecord.setMedicalFormID(medicalFormId);

                // Storing the record on the activity before writing the file and going back is
                // what makes the next onViewCreated take the file branch.
                mHelperActivity.medicalRecord = medicalRecord;
                writeToFile(medicalRecordText, mHelperActivity);
                mHelperActivity.onBackPressed();
            }));
            builder.setNegativeButton(R.string.s_just_no, ((dialog, which) -> {
                dialog.cancel();
            }));
            builder.show();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the top edge of the window's visible display frame, which lies below the status bar.
     */
    private int getStatusBarHeight() {
        Rect visibleRect = new Rect();
        mHelperActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
        return visibleRect.top;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for REQUEST_CODE is handled: the returned HTML is written to
        // the file and the editor is reloaded from it, so file and editor agree.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            medicalRecord = data.getStringExtra("MedicalRecord");
            mPresenter.writeToFile(medicalRecord, mHelperActivity);
            editor.setHtml(mPresenter.readFromFile(mHelperActivity));
        }
    }

    @Override
    public void onDestroy() {
        // Tears down the editor: the listener that captures this fragment is removed, then the
        // editor is emptied, destroyed and nulled so that late network replies skip setHtml.
        super.onDestroy();
        editor.setOnTextChangeListener(null);
        editor.removeAllViews();
        editor.destroy();
        editor = null;
    }
}
