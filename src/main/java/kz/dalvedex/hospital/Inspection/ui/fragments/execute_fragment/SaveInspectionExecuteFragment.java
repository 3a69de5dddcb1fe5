/*
 * Records the execution of an inspection assignment inside a MedicalHistoryDetourHelperActivity.
 * onCreate reads the assignment and patient ids from the activity's intent. onViewCreated builds a
 * SaveInspectionExecutePresenter that receives the form views, asks it to load the assignment,
 * fills in today's date and time, and wires up the pickers and the floating button. The floating
 * button opens another detour activity in "MedicalRecords" mode, and its result replaces the
 * medicalRecord text. Saving checks that record first, then the presenter's duration and
 * final-diagnosis checks, then asks for confirmation, runs the presenter's date checks and finally
 * calls saveData. The presenter switches the progress bar through setVisibilityProgressBar.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.execute_fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.Inspection.view.ExecuteInspectionView;
import kz.dalvedex.hospital.Inspection.view.SaveInspectionExecutePresenter;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class SaveInspectionExecuteFragment extends Fragment implements ExecuteInspectionView {
    private static final String TAG = SaveInspectionExecuteFragment.class.getSimpleName();
    /**
     * onActivityResult checks for this code, so it accepts only results from the record editor
     * started by the floating button.
     */
    private static final int REQUEST_CODE = 121;
    private MedicalHistoryDetourHelperActivity mHelperActivity;
    private View mView;
    @BindView(R.id.toolbar_fragment_inspections_registration)
    Toolbar mToolbar;
    @BindView(R.id.ll_execute_inspection)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_inspections_registration_service_name)
    EditText etServiceName;
    @BindView(R.id.tv_inspections_registration_str_add_info)
    EditText etAdditionalInfo;
    @BindView(R.id.tv_inspections_registration_str_execute_date)
    TextView tvExecuteDate;
    @BindView(R.id.tv_inspections_registration_str_execute_hour)
    TextView tvExecuteHour;
    @BindView(R.id.et_inspections_registration_str_duration_minute)
    EditText etDurationMinute;
    @BindView(R.id.et_medical_equipment)
    EditText etMedicalEquipment;
    @BindView(R.id.iv_clear_equipment)
    ImageView ivClearEquipment;
    @BindView(R.id.et_inspections_registration_str_medical_final)
    EditText etMedicalFinal;
    @BindView(R.id.pb_execute_inspection)
    ProgressBar mProgressBar;
    @BindView(R.id.fab_add_inspection_medical_record)
    FloatingActionButton mFloatingActionButton;

    private SaveInspectionExecutePresenter mPresenter;
    /**
     * Starts as "" in onViewCreated and is replaced by each successful editor result. It is sent
     * to the editor and, on save, to the presenter.
     */
    private String medicalRecord;
    private int medAssignmentRecId;
    private String hospitalDate;
    private int patientAdmissionRegisterId;
    /**
     * Stays null when the intent has no extras. getInt returns 0 if the bundle exists but lacks
     * the key.
     */
    private Integer medHistoryId;

    public static SaveInspectionExecuteFragment newInstance() {
        return new SaveInspectionExecuteFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The cast assumes the host is a MedicalHistoryDetourHelperActivity. A null context skips
        // reading extras, which leaves the ids at 0 and hospitalDate at null.
        mHelperActivity = (MedicalHistoryDetourHelperActivity) getContext();
        if (mHelperActivity != null)
            getIntentExtras();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_inspection_execution, container, false);
        ButterKnife.bind(this, mView);

        // Sets this fragment's toolbar as the activity's action bar. Its up arrow comes back as
        // android.R.id.home in onOptionsItemSelected.
        mToolbar.setTitleTextColor(ContextCompat.getColor(mHelperActivity, R.color.white));
        mHelperActivity.setSupportActionBar(mToolbar);
        if (mHelperActivity.getSupportActionBar() != null) {
            mHelperActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mHelperActivity.getSupportActionBar().setTitle(R.string.s_toolbar_title_inspection_execution);
        }
        return mView;
    }

    /**
     * Must run before initPresenter, because hospitalDate is passed to the presenter's
     * constructor. onCreate always runs before onViewCreated, so the order holds.
     */
    private void getIntentExtras() {
        if (mHelperActivity.getIntent().getExtras() != null) {
            medAssignmentRecId = mHelperActivity.getIntent().getExtras().getInt("AssignmentRecId");
            hospitalDate = mHelperActivity.getIntent().getExtras().getString("HospitalDate");
            patientAdmissionRegisterId = mHelperActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            medHistoryId = mHelperActivity.getIntent().getExtras().getInt("MedicalHistoryID");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Resets the record each time the view is built, so validateMedRecord always compares a
        // non-null string before any editor result arrives.
        medicalRecord = "";
        // The presenter is built first because loadData and every later validation go through it.
        initPresenter();
        loadData();
        setInitialDate();
        selectDate();
        setBtnBehavior();
    }

    private void setBtnBehavior() {
        // Sends the current record with the ids, so the editor opens on whatever text was returned
        // last.
        mFloatingActionButton.setOnClickListener(v -> {
            Intent intent = new Intent(mHelperActivity, MedicalHistoryDetourHelperActivity.class);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            intent.putExtra("MedicalRecord", medicalRecord);
            intent.putExtra("MedicalHistoryID", medHistoryId);
            intent.putExtra("AssignmentRecId", medAssignmentRecId);
            intent.putExtra("DetourHelperTag", "MedicalRecords");
            // Calling the fragment's own startActivityForResult sends the result to this
            // fragment's onActivityResult, not only to the activity.
            startActivityForResult(intent, REQUEST_CODE);
            mHelperActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or any other request code, leaves the previous record unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            medicalRecord = data.getStringExtra("MedicalRecord");
            Log.d(TAG, "onActivityResult: " + medicalRecord);
        }
    }

    private void initPresenter() {
        mPresenter = new SaveInspectionExecutePresenter(mHelperActivity, mView,
                SaveInspectionExecuteFragment.this, mLinearLayout, tvExecuteDate, tvExecuteHour,
                etServiceName, etAdditionalInfo, etDurationMinute, etMedicalEquipment,
                ivClearEquipment, etMedicalFinal, hospitalDate);
    }

    private void loadData() {
        mPresenter.loadData(medAssignmentRecId);
    }

    private void setInitialDate() {
        // Prints the current moment with DateTime.toString and parses it back with a matching
        // pattern, so the time zone offset is kept. The date field then shows day.month.year, and
        // the hour field shows 24-hour hour:minute.
        DateTime dtTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parseDateTime(DateTime.now().toString());
        DateTimeFormatter dtfOut = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter dtfTime = DateTimeFormat.forPattern("HH:mm");
        tvExecuteDate.setText(dtfOut.print(dtTime));
        tvExecuteHour.setText(dtfTime.print(dtTime));
    }

    private void selectDate() {
        // Each picker gets the tag "InspectionExecute" in its arguments, under TimeTAG or DateTAG,
        // and is shown through the fragment manager with a localized title as its tag.
        tvExecuteHour.setOnClickListener(v -> {
            DialogFragment timePickerFragment = new TimePickerFragment();
            Bundle args = new Bundle();
            args.putString("TimeTAG", "InspectionExecute");
            timePickerFragment.setArguments(args);
            timePickerFragment.show(getFragmentManager(), getString(R.string.s_choose_time));
        });
        tvExecuteDate.setOnClickListener(v -> {
            DialogFragment datePickerFragment = new DatePickerFragment();
            Bundle args = new Bundle();
            args.putString("DateTAG", "InspectionExecute");
            datePickerFragment.setArguments(args);
            datePickerFragment.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save action that onOptionsItemSelected handles as R.id.action_save.
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Shows a short warning and returns false only when the record is exactly "" or exactly the
     * empty-editor markup. Any other text passes, including whitespace.
     */
    private boolean validateMedRecord() {
        // Markup left by the editor when the record is empty
        String MEDICAL_RECORD = "<p><br></p>";
        if (medicalRecord.equals("") || medicalRecord.equals(MEDICAL_RECORD)) {
            Snackbar.make(mView, R.string.s_warning_validation_medical_record, Snackbar.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Built once, before the switch, so the confirmation callback can show or dismiss the same
        // indefinite snackbar, which stays on screen until dismissed.
        final Snackbar snackbar = Snackbar.make(mView,
                getString(R.string.s_hospital_date_before_now_validation_warning), Snackbar.LENGTH_INDEFINITE);
        switch (item.getItemId()) {
            case R.id.action_save:
                if (validateMedRecord()) {
                    // The && stops at the first failure, so the medical final check is skipped
                    // when the duration check fails.
                    if (mPresenter.validateDurationMinutes() && mPresenter.validateMedicalFinal()) {
                        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mHelperActivity);
                        alertBuilder.setTitle(R.string.s_alert_dialog_title_warning);
                        alertBuilder.setMessage(R.string.s_alert_dialog_message_save_warning);
                        alertBuilder.setPositiveButton(R.string.s_just_yes, (dialog, which) -> {
                            // The date checks run only after the user taps yes. A true result from
                            // either one means the execution date is not acceptable, so both date
                            // fields get the error and nothing is saved.
                            if (mPresenter.validateWithHospitalDate() || mPresenter.validateAfterTodayDate()) {
                                tvExecuteDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                                tvExecuteHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                                snackbar.show();
                            } else {
                                // Clears earlier errors and the warning before handing the record
                                // to the presenter.
                                tvExecuteDate.setError(null);
                                tvExecuteHour.setError(null);
                                snackbar.dismiss();
                                mPresenter.saveData(medicalRecord);
                            }
                        });
                        alertBuilder.setNegativeButton(R.string.s_just_no, (dialog, which) -> dialog.cancel());
                        alertBuilder.show();
                    } else {
                        Snackbar.make(mView, R.string.s_warning_validation, Snackbar.LENGTH_SHORT).show();
                    }
                }
                // The save item is consumed even when validation fails, so the event never reaches
                // the superclass.
                return true;
            case android.R.id.home:
                mHelperActivity.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only VISIBLE and GONE are applied. Any other value, such as INVISIBLE, leaves the bar as
        // it is.
        switch (visibility) {
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                break;
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for each input field's window when the screen pauses, so it does
        // not stay open over the next screen. If the service is unavailable, this step is skipped.
        InputMethodManager imm = (InputMethodManager) mHelperActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etDurationMinute.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etAdditionalInfo.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etMedicalEquipment.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etMedicalFinal.getWindowToken(), 0);

            imm.hideSoftInputFromWindow(etServiceName.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(tvExecuteDate.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(tvExecuteHour.getWindowToken(), 0);
        }
    }
}
