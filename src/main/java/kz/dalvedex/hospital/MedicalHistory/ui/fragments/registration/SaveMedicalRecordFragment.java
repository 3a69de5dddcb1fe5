/*
 * A fragment in MedicalHistoryDetourHelperActivity where the user writes or views a medical record
 * as rich text with a date and hour, then saves it through SaveMedicalRecordPresenter. onCreate
 * takes ids and flags from the host's intent extras. onViewCreated builds the presenter, wires the
 * editor, loads an existing record when recordDataId is nonzero, and enables controls by the
 * FromWhere and Edit flags. The save menu action validates, asks for confirmation, then hands a
 * MedicalRecordData to the presenter. The template action starts TemplateActivity, and its
 * returned HTML comes back through onActivityResult; the shared medicalRecord string is what
 * validate and save read.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecord;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.SaveMedicalRecordPresenter;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SaveMedicalRecordFragment extends Fragment {

    private static final String TAG = "SaveMedicalRecordFragment";

    /**
     * Ties the TemplateActivity launch in openDialog to its result in onActivityResult.
     */
    private static final int REQUEST_CODE = 123;

    private View mView;

    /**
     * When the FromWhere extra equals "MedicalHistory", the editor toolbar, the date and hour
     * pickers and the menu actions are shown; any other value hides them.
     */
    private String fromWhere;

    /**
     * The string "true" makes the screen read-only; null or any other value leaves it editable.
     */
    private String edit;
    @BindView(R.id.toolbar_record_rich_editor)
    Toolbar mToolbar;
    private MedicalHistoryDetourHelperActivity mHelperActivity;

    /**
     * Bundle.getInt returns 0 for an absent key, so a missing RecordDataID counts as a new record:
     * nothing is loaded and the save uses the fixed type id.
     */
    private int medicalHistoryId, recordDataId, medicalRecordTypeId, patientAdmissionRegisterId;
    /**
     * Parsed with DateTime.parse in validate; a record whose date and hour are earlier than this
     * moment fails validation.
     */
    private String hospitalDate;

    @BindView(R.id.tv_save_medical_record_date)
    TextView tvMedRecordDate;
    @BindView(R.id.tv_save_medical_record_hour)
    TextView tvMedRecordHour;
    @BindView(R.id.medical_record_editor)
    RTextEditorView editor;
    @BindView(R.id.editor_toolbar)
    RTextEditorToolbar editorToolbar;

    /**
     * Holds the editor's current HTML. It is reset in onViewCreated, kept in step by the
     * text-change listener, replaced by a template result, and read by validate and save.
     */
    private String medicalRecord;

    private SaveMedicalRecordPresenter mPresenter;
    private MedicalRecordData mMedicalRecordData;

    public SaveMedicalRecordFragment() {
        // Required empty public constructor
    }

    public static SaveMedicalRecordFragment newInstance() {
        return new SaveMedicalRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The cast requires the host to be MedicalHistoryDetourHelperActivity; any other host
        // throws ClassCastException here.
        mHelperActivity = (MedicalHistoryDetourHelperActivity) getContext();

        if (mHelperActivity != null) {
            // Without extras the ids stay 0 and fromWhere, edit and hospitalDate stay null.
            if (mHelperActivity.getIntent().getExtras() != null) {
                recordDataId = mHelperActivity.getIntent().getExtras().getInt("RecordDataID");
                patientAdmissionRegisterId = mHelperActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                hospitalDate = mHelperActivity.getIntent().getExtras().getString("HospitalDate");
                fromWhere = mHelperActivity.getIntent().getExtras().getString("FromWhere");
                medicalHistoryId = mHelperActivity.getIntent().getExtras().getInt("MedicalHistoryID");
                medicalRecordTypeId = mHelperActivity.getIntent().getExtras().getInt("MedicalRecordTypeID");
                edit = mHelperActivity.getIntent().getExtras().getString("Edit");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView = inflater.inflate(R.layout.fragment_save_medical_record, container, false);
        // Must run before any @BindView field below is used, since it assigns them all.
        ButterKnife.bind(this, mView);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mHelperActivity, R.color.white));
        // The toolbar becomes the action bar, so the menu from onCreateOptionsMenu and the home
        // button appear on it.
        mHelperActivity.setSupportActionBar(mToolbar);
        if (mHelperActivity.getSupportActionBar() != null) {
            mHelperActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mHelperActivity.getSupportActionBar().setTitle(R.string.s_action_bar_title_medical_record);
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        medicalRecord = "";
        // Runs after binding because the presenter receives the bound editor and date views, and
        // before loadData, which calls the presenter.
        initPresenter();

        setEditorStuff();
        // A zero id means a new record, so there is nothing to load.
        if (recordDataId != 0) {
            loadData();
        }

        setInitialDate();

        // Only the "MedicalHistory" origin gets the formatting toolbar and clickable date and hour
        // pickers.
        if (fromWhere.equals("MedicalHistory")) {
            editorToolbar.setVisibility(View.VISIBLE);
            setSelectableDates();
        } else {
            editorToolbar.setVisibility(View.GONE);
        }

        // Edit mode "true" locks date, hour and editor against changes.
        if (edit != null && edit.equals("true")) {
            tvMedRecordDate.setEnabled(false);
            tvMedRecordHour.setEnabled(false);
            editor.disable();
        } else {
            tvMedRecordDate.setEnabled(true);
            tvMedRecordHour.setEnabled(true);
            editor.enable();
        }
    }

    private void initPresenter() {
        mPresenter = new SaveMedicalRecordPresenter(mHelperActivity, mView, editor,
                tvMedRecordDate, tvMedRecordHour);
    }

    private void loadData() {
        // Without a connection the record is not requested; an indefinite Snackbar stays on screen
        // instead.
        if (InternetConnection.checkConnection(mHelperActivity)) {
            mPresenter.getMedicalRecord(recordDataId, fromWhere);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning,
                    Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    private void setEditorStuff() {
        editor.setIncognitoModeEnabled(false);
        editorToolbar.setEditorView(editor);

        // The lambda parameter shadows the field, so the field is reached through this.
        editor.setOnTextChangeListener(medicalRecord -> {
            this.medicalRecord = medicalRecord;
        });
    }

    private void setInitialDate() {
        // Prints the current moment as "dd.MM.yyyy" into the date view and "HH:mm" into the hour
        // view. getDateAndHour later parses these exact formats back.
        DateTimeFormatter parser = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        DateTime dateTime = DateTime.now();
        String nowTime = dateTime.toString();
        // Round-trips now() through its ISO string and the ISO pattern, so dateTime still holds
        // the current moment before formatting.
        dateTime = parser.parseDateTime(nowTime);

        DateTimeFormatter formatterOnlyDate = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter formatterOnlyTime = DateTimeFormat.forPattern("HH:mm");

        String dateInStandardFormat = formatterOnlyDate.print(dateTime);
        String justTime = formatterOnlyTime.print(dateTime);

        tvMedRecordDate.setText(dateInStandardFormat);
        tvMedRecordHour.setText(justTime);

    }

    private void setSelectableDates() {
        // Each picker gets the tag "MedicalRecord" as an argument, and the fragment manager shows
        // it under the localized title string.
        tvMedRecordHour.setOnClickListener(v -> {
            DialogFragment newFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TimeTAG", "MedicalRecord");
            newFragment.setArguments(bundle);
            newFragment.show(getFragmentManager(), getString(R.string.s_choose_time));
        });

        tvMedRecordDate.setOnClickListener(v -> {
            DialogFragment newFragment1 = new DatePickerFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("DateTAG", "MedicalRecord");
            newFragment1.setArguments(bundle1);
            newFragment1.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    /**
     * Rebuilds an ISO timestamp from the two text views. Date text "dd.MM.yyyy" is split on dots
     * and reordered into "yyyy-MM-dd", and "HH:mm" gets ":00.000Z", giving
     * "yyyy-MM-ddTHH:mm:00.000Z". The date text must have three dot-separated parts, or the index
     * access throws; the Z suffix makes DateTime.parse read the result as UTC.
     */
    private String getDateAndHour() {
        String justDate = tvMedRecordDate.getText().toString();
        String justTime = tvMedRecordHour.getText().toString();

        String dayXYZ = justDate.split("\\.")[0];
        String monthXYZ = justDate.split("\\.")[1];
        String yearXYZ = justDate.split("\\.")[2];

        String justDateXYZ = yearXYZ + "-" + monthXYZ + "-" + dayXYZ;
        justTime += ":00.000Z";
        return justDateXYZ + "T" + justTime;
    }

    /**
     * Runs both checks even when the first fails, so both warnings can show. A record time equal
     * to hospitalDate is valid because only isBefore is rejected.
     */
    public boolean validate() {
        boolean valid = true;
        DateTime hospitalDateTime = DateTime.parse(hospitalDate);
        DateTime recordDate = DateTime.parse(getDateAndHour());
        boolean recordDateValid;
        recordDateValid = !recordDate.isBefore(hospitalDateTime);
        if (!recordDateValid) {
            tvMedRecordDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            tvMedRecordHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            valid = false;
            Snackbar.make(mView, getString(R.string.s_hospital_date_before_now_validation_warning),
                    Snackbar.LENGTH_SHORT).show();
        } else {
            tvMedRecordDate.setError(null);
            tvMedRecordHour.setError(null);
        }

        // "<p><br></p>" is the markup of an editor holding one empty paragraph, so it counts as
        // empty text just like "".
        if (medicalRecord.equals("") || medicalRecord.equals("<p><br></p>")) {
            Snackbar.make(mView, R.string.s_warning_validation_medical_record, Snackbar.LENGTH_SHORT).show();
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_and_template_action, menu);
        // The two if statements have no braces, so the first else pairs with the edit check and
        // the last else with the fromWhere check. Save and template show only for "MedicalHistory"
        // with edit null or not "true"; every other origin hides both.
        if (fromWhere.equals("MedicalHistory")) if (edit != null) {
            if (edit.equals("true")) {
                menu.findItem(R.id.action_save).setVisible(false);
                menu.findItem(R.id.action_add_template).setVisible(false);
            } else {
                menu.findItem(R.id.action_save).setVisible(true);
                menu.findItem(R.id.action_add_template).setVisible(true);
            }
        } else {
            menu.findItem(R.id.action_save).setVisible(true);
            menu.findItem(R.id.action_add_template).setVisible(true);
        }
        else {
            menu.findItem(R.id.action_save).setVisible(false);
            menu.findItem(R.id.action_add_template).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // If validation fails, nothing is saved and no dialog opens, but the item still
                // counts as handled.
                if (validate()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mHelperActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning);
                    builder.setMessage(R.string.s_alert_dialog_message_save_warning);
                    builder.setPositiveButton(R.string.s_just_yes, (dialog, which) -> {
                        // The record's own id is 0; it carries the editor HTML, the ISO date from
                        // getDateAndHour and the post id from AuthToken.
                        MedicalRecord medicalRecord = new MedicalRecord(0,
                                this.medicalRecord, getDateAndHour(), AuthToken.getAuthPostId());
                        // A new record gets the fixed type id 16; an existing one keeps the
                        // MedicalRecordTypeID extra.
                        if (recordDataId == 0) {
                            mMedicalRecordData = new MedicalRecordData(recordDataId,
                                    patientAdmissionRegisterId, 16, 0,
                                    medicalRecord, null);
                        } else {
                            mMedicalRecordData = new MedicalRecordData(recordDataId,
                                    patientAdmissionRegisterId, medicalRecordTypeId, 0,
                                    medicalRecord, null);
                        }
                        mPresenter.saveMedRecord(mMedicalRecordData);
                    });
                    builder.setNegativeButton(R.string.s_just_no, (dialog, which) -> dialog.cancel());
                    builder.show();
                }
                return true;
            case R.id.action_add_template:
                // Uses break rather than return, so the call falls through to the superclass
                // result.
                openDialog();
                break;
            case android.R.id.home:
                mHelperActivity.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog with a scope spinner and a close/confirm footer. On confirm, spinner
     * positions 0, 1 and 2 map to "OrgHealthCare", "FuncStructure" and "User"; any other position
     * leaves the name as "". The name goes to TemplateActivity with the admission and history ids.
     */
    private void openDialog() {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mHelperActivity).inflate(R.layout.dialog_fragment_func_structure_change,
                null));

        View footerView = LayoutInflater.from(mHelperActivity).
                inflate(R.layout.dialog_filter_fotter_view, null);

        Spinner structType = holder.getInflatedView().findViewById(R.id.sp_func_structure);
        // Fills the spinner in the same order as the position mapping in the confirm branch, and
        // opens its dropdown at once.
        changeTemplateType(structType);

        // The top margin equals the status bar height, so the top-anchored dialog sits just below
        // it.
        DialogPlus dialog = DialogPlus.newDialog(mHelperActivity)
                .setGravity(Gravity.TOP)
                .setMargin(0, getStatusBarHeight(), 0, 0)
                .setContentHolder(holder)
                .setFooter(footerView)
                .setOnClickListener((dialog1, view) -> {
                    switch (view.getId()) {
                        case R.id.footer_close_button:
                            dialog1.dismiss();
                            break;
                        case R.id.footer_confirm_button:

                            Intent templateIntent = new Intent(mHelperActivity, TemplateActivity.class);

                            String structName = "";
                            if (structType.getSelectedItemPosition() == 0) {
                                structName = "OrgHealthCare";
                            } else if (structType.getSelectedItemPosition() == 1) {
                                structName = "FuncStructure";
                            } else if (structType.getSelectedItemPosition() == 2) {
                                structName = "User";
                            }

                            templateIntent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                            templateIntent.putExtra("OpenedFromWhere", "MedicalRecord");
                            templateIntent.putExtra("TemplateScope", "MedicalRecords");
                            templateIntent.putExtra("MedicalHistoryID", medicalHistoryId);
                            templateIntent.putExtra("TemplateType", structName);
                            // Started from the fragment, so the result comes back to this
                            // fragment's onActivityResult with REQUEST_CODE.
                            startActivityForResult(templateIntent, REQUEST_CODE);

                            dialog1.dismiss();
                            break;
                    }
                })
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPadding(20, 20, 20, 0)
                .create();
        dialog.show();
    }

    /**
     * The top of the window's visible frame equals the height taken by the status bar above it.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = mHelperActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    private void changeTemplateType(Spinner spinner) {
        List<String> structType = new ArrayList<>();
        structType.add(getString(R.string.s_orghealthcare));
        structType.add(getString(R.string.s_funcstructures));
        structType.add(getString(R.string.s_user));

        ArrayAdapter structrArrayAdapter = new ArrayAdapter<>(mHelperActivity, R.layout.item_colored_texts_spinner, structType);
        spinner.setAdapter(structrArrayAdapter);
        spinner.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the editor keeps its content.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // The template HTML replaces the record text directly, without waiting for the
                    // editor's change listener.
                    medicalRecord = data.getStringExtra("MedicalRecord");

                    // The HTML goes through the presenter's file write and read, and what is read
                    // back is put into the editor.
                    mPresenter.writeToFile(medicalRecord, mHelperActivity);
                    editor.setHtml(mPresenter.readFromFile(mHelperActivity));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The listener is detached before the editor is destroyed, so no change callback reaches
        // the fragment afterwards; the field is nulled to drop the reference.
        editor.setOnTextChangeListener(null);
        editor.removeAllViews();
        editor.destroy();
        editor = null;
    }
}
