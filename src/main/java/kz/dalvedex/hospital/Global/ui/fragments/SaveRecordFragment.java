/*
 * Lets the user edit a medical record as HTML in a rich-text editor and returns the finished text
 * to the hosting activity as a result. Incoming text from the activity's intent extras is written
 * to a private file named config.html and read back into the editor. A template returned from
 * TemplateActivity makes the same round trip. The editor's change listener keeps
 * textFromRichEditor current, and that field is what validation checks and what saveData puts into
 * the result intent before it deletes the file and finishes the activity. The host must be a
 * MedicalHistoryDetourHelperActivity, because onCreate casts the context to it.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

public class SaveRecordFragment extends Fragment {
    private static final String TAG = "SavePatientsMedicalRecordFragment";
    /**
     * Request code for starting TemplateActivity; onActivityResult only handles results that carry
     * it.
     */
    private static final int REQUEST_CODE = 123;
    private MedicalHistoryDetourHelperActivity mActivity;
    private View mView;
    /**
     * Current HTML of the record. It is seeded from the intent, replaced on every editor change
     * and by a returned template, and read by validation and saving.
     */
    private String textFromRichEditor;
    /**
     * These ids are copied from the intent extras and passed unchanged to TemplateActivity; getInt
     * yields 0 when an extra is absent.
     */
    private int patientAdmissionRegisterId;
    private int medHistoryId;
    private int assignmentRecId;

    @BindView(R.id.toolbar_fragment_inspections_record_registration)
    Toolbar mToolbar;
    @BindView(R.id.medical_record_editor)
    RTextEditorView editor;
    @BindView(R.id.editor_toolbar)
    RTextEditorToolbar editorToolbar;

    public static SaveRecordFragment newInstance() {
        return new SaveRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast throws ClassCastException under any other activity. getContext is null before
        // attachment, hence the null check.
        mActivity = (MedicalHistoryDetourHelperActivity) getContext();
        if(mActivity != null) {
            if(mActivity.getIntent().getExtras() != null){
                textFromRichEditor = mActivity.getIntent().getExtras().getString("MedicalRecord");
                patientAdmissionRegisterId = mActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                medHistoryId = mActivity.getIntent().getExtras().getInt("MedicalHistoryID");
                assignmentRecId = mActivity.getIntent().getExtras().getInt("AssignmentRecId");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_editor, container, false);
        // Binding fills mToolbar, editor and editorToolbar, so it must come before the toolbar and
        // editor are touched below.
        ButterKnife.bind(this, mView);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
        // Making the toolbar the action bar is what lets the menu from onCreateOptionsMenu and the
        // home arrow appear on it.
        mActivity.setSupportActionBar(mToolbar);
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActivity.getSupportActionBar().setTitle(R.string.s_toolbar_title_inspection_execution);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The editor and its toolbar are wired before any HTML is loaded into it.
        setEditorStuff();
        // Incoming text is written to the file and read back, so the editor shows the stored copy.
        if(textFromRichEditor != null) {
            writeToFile(textFromRichEditor, mActivity);
            editor.setHtml(readFromFile(mActivity));
        }
        else{
            // With no incoming text the editor starts empty and textFromRichEditor stays null
            // until the user types, so validation blocks saving.
            editor.setHtml("");
        }
    }

    private void setEditorStuff() {
        editor.setIncognitoModeEnabled(false);
        // Connects the formatting buttons to this editor.
        editorToolbar.setEditorView(editor);
        // The lambda parameter shadows the field, so the field is assigned through this; the field
        // then always holds the latest editor content.
        editor.setOnTextChangeListener(textFromRichEditor -> this.textFromRichEditor = textFromRichEditor);
    }

    /**
     * Returns false and shows a snackbar for null, "" or the single empty paragraph "<p><br></p>";
     * any other text, such as "<p>ok</p>", passes.
     */
    private boolean validateMedRecord(){
        if (textFromRichEditor == null || textFromRichEditor.equals("") || textFromRichEditor.equals("<p><br></p>")) {
            Snackbar.make(mView, R.string.s_warning_validation_medical_record, Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_and_template_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.onBackPressed();
                return true;
            case R.id.action_save:
                // Saving is confirmed in a dialog first. Only "yes" calls saveData; "no" cancels
                // the dialog and leaves the text and file as they are.
                if (validateMedRecord()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning);
                    builder.setMessage(R.string.s_alert_dialog_message_save_warning);
                    builder.setPositiveButton(R.string.s_just_yes, (dialog, which) -> saveData());
                    builder.setNegativeButton(R.string.s_just_no, (dialog, which) -> dialog.cancel());
                    builder.show();
                } else {
                    Snackbar.make(mView, R.string.s_warning_validation_medical_record, Snackbar.LENGTH_SHORT).show();
                }
                return true;
            // Unlike home and save, this case breaks out and returns the superclass result after
            // opening the dialog.
            case R.id.action_add_template:
                openDialog();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a DialogPlus pinned to the top, below the status bar. Its content is a template-type
     * spinner and its footer has confirm and close buttons. Confirm maps the spinner position to a
     * type string and starts TemplateActivity for a result.
     */
    private void openDialog() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_fragment_func_structure_change, null);
        View footer = LayoutInflater.from(mActivity).inflate(R.layout.dialog_filter_fotter_view, null);
        ViewHolder holder = new ViewHolder(view);
        Spinner spinner = view.findViewById(R.id.sp_func_structure);
        // Fills the spinner and opens its dropdown at once.
        changeTemplateType(spinner);
        DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.TOP)
                .setMargin(0, getStatusBarHeight(), 0, 0)
                .setContentHolder(holder)
                .setFooter(footer)
                .setOnClickListener((dialog, target) -> {
                    switch (target.getId()) {
                        case R.id.footer_confirm_button:
                            Intent intent = new Intent(mActivity, TemplateActivity.class);
                            String type = "";
                            // Position 0 gives "OrgHealthCare", 1 gives "FuncStructure" and 2
                            // gives "User", matching the label order in changeTemplateType; any
                            // other position leaves type as "".
                            if (spinner.getSelectedItemPosition() == 0) {
                                type = "OrgHealthCare";
                            } else if (spinner.getSelectedItemPosition() == 1) {
                                type = "FuncStructure";
                            } else if (spinner.getSelectedItemPosition() == 2) {
                                type = "User";
                            }
                            intent.putExtra("OpenedFromWhere", "MedicalRecord");
                            intent.putExtra("TemplateScope", "MedicalRecords");
                            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                            intent.putExtra("AssignmentRecId", assignmentRecId);
                            intent.putExtra("MedicalHistoryID", medHistoryId);
                            intent.putExtra("TemplateType", type);
                            // Started from the fragment, so the result is delivered to this
                            // fragment's onActivityResult.
                            startActivityForResult(intent, REQUEST_CODE);
                            dialog.dismiss();
                            break;
                        case R.id.footer_close_button:
                            dialog.dismiss();
                            break;
                    }
                })
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPadding(20, 20, 20, 0)
                .create()
                .show();
    }

    /**
     * Uses the top of the window's visible display frame as the status bar height. For example, a
     * frame starting at y = 63 gives the dialog a 63 px top margin.
     */
    private int getStatusBarHeight() {
        Rect rectgle = new Rect();
        Window window = mActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.top;
    }

    private void changeTemplateType(Spinner spinner) {
        // Label order fixes which position openDialog maps to each template type.
        List<String> stringList = new ArrayList<>();
        stringList.add(getString(R.string.s_orghealthcare));
        stringList.add(getString(R.string.s_funcstructures));
        stringList.add(getString(R.string.s_user));
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity,
                R.layout.item_colored_texts_spinner,
                stringList);
        spinner.setAdapter(arrayAdapter);
        spinner.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled template screen leaves the editor unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // The returned template replaces the whole record, then goes through the same
                    // file round trip as in onViewCreated.
                    textFromRichEditor = data.getStringExtra("MedicalRecord");
                    writeToFile(textFromRichEditor, mActivity);
                    editor.setHtml(readFromFile(mActivity));
            }
        }
    }

    /**
     * MODE_PRIVATE replaces any earlier content of config.html rather than appending. A failure is
     * only logged, so the following read returns the old content, or "" if the file is missing.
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
     * Returns "" if the file is missing or unreadable. Lines are joined with "\n", so
     * "a\nb" comes back as "a\nb".
     */
    private String readFromFile(Context context) {
        String ret = "";
        try {
            InputStream inputStream = context.openFileInput("config.html");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receieveString = "";
                StringBuilder stringBuilder = new StringBuilder();
                String separator = "";
                while ((receieveString = bufferedReader.readLine()) != null) {
                    // Because the separator is empty before the first line, there is no leading
                    // newline. A trailing newline is dropped and "\r\n" becomes "\n": "a\r\nb\n"
                    // returns "a\nb".
                    stringBuilder.append(separator).append(receieveString);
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
     * Puts the current text under "MedicalRecord", removes the working file and finishes with
     * RESULT_OK. The transition is overridden right after finish so the fade applies to the
     * closing activity.
     */
    private void saveData() {
        Intent intent = new Intent();
        intent.putExtra("MedicalRecord", textFromRichEditor);
        mActivity.deleteFile("config.html");
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the listener and releases the editor before dropping the reference, so no
        // callback reaches the fragment after destruction.
        editor.setOnTextChangeListener(null);
        editor.removeAllViews();
        editor.destroy();
        editor = null;
    }
}
