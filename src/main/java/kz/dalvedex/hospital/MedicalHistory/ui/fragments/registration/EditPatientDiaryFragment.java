/*
 * Shows one patient diary entry (diary date, hour and six vital-sign fields) so a user can edit
 * it, and saves it through EditPatientDiaryPresenter. onCreate reads the record ids, age, hospital
 * date and current medical record from the host activity's intent extras. onCreateView binds the
 * views and installs the toolbar. onViewCreated then builds the presenter around those views
 * before loading the entry and wiring the buttons and pickers. The floating button passes
 * medicalRecord and REQUEST_CODE to the presenter, and a matching result replaces medicalRecord.
 * The save menu item validates medicalRecord and then asks the presenter to open its dialog.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.EditPatientDiaryPresenter;
import kz.dalvedex.hospital.R;

public class EditPatientDiaryFragment extends Fragment {
    private static final String TAG = "EditPatientDiaryFragment";
    /**
     * Passed to the presenter on each floating-button click and checked again in onActivityResult,
     * so a result arriving under any other request code is ignored.
     */
    private static final int REQUEST_CODE = 123;
    @BindView(R.id.toolbar_diary_save_rich_editor)
    Toolbar mToolbar;
    @BindView(R.id.fab_add_medical_record)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.tv_diary_save_date)
    TextView tvDiaryDate;
    @BindView(R.id.tv_diary_save_hour)
    TextView tvDiaryHour;
    @BindView(R.id.et_str_save_diary_temperature)
    EditText etPatientTemperature;
    @BindView(R.id.et_str_save_diary_pulse)
    EditText etPatientPulse;
    @BindView(R.id.et_str_save_diary_breath)
    EditText etPatientBreath;
    @BindView(R.id.et_str_save_diary_top_pressure)
    EditText etPatientTopPressure;
    @BindView(R.id.et_str_save_diary_bottom_pressure)
    EditText etPatientBotPressure;
    @BindView(R.id.et_str_save_diary_saturation)
    EditText etPatientSaturation;
    @BindView(R.id.btn_clear_params)
    Button btnClearParams;
    @BindView(R.id.btn_normal_params)
    Button btnNormalParams;

    /**
     * The host activity, cast from getContext() in onCreate; hosting this fragment in any other
     * activity type throws ClassCastException there. It is used as the Context for colours, the
     * connectivity check and the action bar.
     */
    private MedicalHistoryDetourHelperActivity mHelperActivity;
    private EditPatientDiaryPresenter mPresenter;
    private View mView;
    /**
     * Starts as the "MedicalRecord" extra and is replaced by onActivityResult; the save action
     * validates the current value.
     */
    private String medicalRecord;
    private String hospitalDate;
    /**
     * These ids keep their default 0 when the intent has no extras, and Bundle.getInt also returns
     * 0 for a missing key.
     */
    private int patientDiaryId;
    /**
     * Whole years; the only use is picking the preset bracket in setNewTagViews.
     */
    private int patientAge;
    private int patientAdmissionRegisterID;
    private int medHistoryId;
    private int patientDetailsHistoryID;

    public static EditPatientDiaryFragment newInstance() {
        return new EditPatientDiaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // If the cast yields null or the intent has no extras, every id, the age and both strings
        // keep their defaults.
        mHelperActivity = (MedicalHistoryDetourHelperActivity) getContext();
        if (mHelperActivity != null) {
            if (mHelperActivity.getIntent().getExtras() != null) {
                patientDiaryId = mHelperActivity.getIntent().getExtras().getInt("DiaryDataID");
                patientAdmissionRegisterID = mHelperActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                medHistoryId = mHelperActivity.getIntent().getExtras().getInt("MedicalHistoryID");
                patientAge = mHelperActivity.getIntent().getExtras().getInt("PatientAgeForDiary");
                hospitalDate = mHelperActivity.getIntent().getExtras().getString("HospitalDate");
                patientDetailsHistoryID = mHelperActivity.getIntent().getExtras().getInt("PatientDetailsHistoryID");
                medicalRecord = mHelperActivity.getIntent().getExtras().getString("MedicalRecord");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_patient_diary, container, false);
        // Binding must come before the toolbar lines, because the @BindView fields are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, mView);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mHelperActivity, R.color.white));
        // Making this toolbar the action bar is what shows the save menu and routes its up arrow
        // to android.R.id.home in onOptionsItemSelected.
        mHelperActivity.setSupportActionBar(mToolbar);
        if (mHelperActivity.getSupportActionBar() != null) {
            mHelperActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mHelperActivity.getSupportActionBar().setTitle(R.string.s_action_bar_title_diary);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist first, because loadData and every listener set up below call
        // mPresenter.
        initPresenter();
        loadData();
        setButtonBehavior();
        setSelectableDates();
    }

    private void initPresenter() {
        // The presenter gets the date, hour and vital-sign views directly, plus hospitalDate and
        // patientDetailsHistoryID, so it reads and fills them itself.
        mPresenter = new EditPatientDiaryPresenter(mHelperActivity, mView, tvDiaryDate, tvDiaryHour, etPatientTemperature, etPatientPulse, etPatientBreath, etPatientTopPressure, etPatientBotPressure, etPatientSaturation, hospitalDate, patientDetailsHistoryID);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden both when the screen returns and when it leaves.
        mPresenter.hideKeyBoard();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.hideKeyBoard();
    }

    private void loadData() {
        if (InternetConnection.checkConnection(mHelperActivity)) {
            mPresenter.loadPatientDiary(patientDiaryId);
        } else {
            // Offline, the entry is not requested and nothing retries it here; the indefinite
            // snackbar stays until dismissed.
            Snackbar.make(mView, R.string.string_internet_connection_warning, BaseTransientBottomBar.LENGTH_INDEFINITE).show();
        }
    }

    private void setButtonBehavior() {
        btnClearParams.setOnClickListener(v -> clearParams());
        btnNormalParams.setOnClickListener(v -> setNewTagViews());
        // The lambda reads medicalRecord when the button is clicked, not when it is registered, so
        // it passes the value from the latest onActivityResult.
        mFloatingActionButton.setOnClickListener(view -> mPresenter.updateMedicalRecord(patientAdmissionRegisterID, medHistoryId, medicalRecord, REQUEST_CODE, this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or another request code leaves medicalRecord unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            medicalRecord = data.getStringExtra("MedicalRecord");
        }
    }

    private void clearParams() {
        // Empties only the six vital-sign fields; the diary date and hour stay as they are.
        etPatientTemperature.setText("");
        etPatientPulse.setText("");
        etPatientBreath.setText("");
        etPatientTopPressure.setText("");
        etPatientBotPressure.setText("");
        etPatientSaturation.setText("");
    }

    // Fills in typical vital signs for the patient's age group
    private void setNewTagViews() {
        // Temperature and saturation are the same for every age; only pulse, breathing rate and
        // pressure depend on the bracket.
        etPatientTemperature.setText(String.valueOf(36.6));
        etPatientSaturation.setText(String.valueOf(95));
        // The brackets are inclusive: 0–1, 2–7, 8–14, and any other age, including a negative one,
        // takes the last set. For example, age 5 gives pulse 105, breathing 30 and pressure
        // 110/70, while age 15 gives 70, 16 and 120/80.
        if (patientAge >= 0 && patientAge <= 1) {
            etPatientPulse.setText(String.valueOf(100));
            etPatientBreath.setText(String.valueOf(35));
            etPatientTopPressure.setText(String.valueOf(100));
            etPatientBotPressure.setText(String.valueOf(60));
        } else if (patientAge >= 2 && patientAge <= 7) {
            etPatientPulse.setText(String.valueOf(105));
            etPatientBreath.setText(String.valueOf(30));
            etPatientTopPressure.setText(String.valueOf(110));
            etPatientBotPressure.setText(String.valueOf(70));
        } else if (patientAge >= 8 && patientAge <= 14) {
            etPatientPulse.setText(String.valueOf(80));
            etPatientBreath.setText(String.valueOf(20));
            etPatientTopPressure.setText(String.valueOf(120));
            etPatientBotPressure.setText(String.valueOf(80));
        } else {
            etPatientPulse.setText(String.valueOf(70));
            etPatientBreath.setText(String.valueOf(16));
            etPatientTopPressure.setText(String.valueOf(120));
            etPatientBotPressure.setText(String.valueOf(80));
        }
    }

    private void setSelectableDates() {
        // Each tap creates a new picker that carries only a tag argument; this fragment registers
        // no callback for the chosen value.
        tvDiaryHour.setOnClickListener(view -> {
            DialogFragment newFragment = new TimePickerFragment();
            Bundle args = new Bundle();
            args.putString("TimeTAG", "Diary");
            newFragment.setArguments(args);
            newFragment.show(getFragmentManager(), getString(R.string.s_choose_time));
        });
        tvDiaryDate.setOnClickListener(view -> {
            DialogFragment newFragment = new DatePickerFragment();
            Bundle args = new Bundle();
            args.putString("DateTAG", "Diary");
            newFragment.setArguments(args);
            newFragment.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // This menu appears only because onCreate called setHasOptionsMenu(true).
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save:
                // If validation fails, no dialog opens. In either case the break leads to the
                // superclass result rather than returning true.
                if (mPresenter.validate(medicalRecord))
                    mPresenter.openDialog(medicalRecord);
                break;
            case android.R.id.home:
                // The up arrow behaves exactly like the back button.
                mHelperActivity.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
