/*
 * Builds the screen for saving one patient diary entry: date, time, temperature, pulse, breathing
 * rate, upper and lower blood pressure, saturation, and a linked medical record text. onCreate
 * reads the history IDs, age and hospital date from the host activity's intent, and reads a mode
 * tag and copied values from the fragment arguments. onViewCreated then creates the presenter and,
 * by that tag, fills the fields either with age-based defaults and the current time or with the
 * copied values. The floating button opens the record editor, whose result replaces medicalRecord.
 * The toolbar save item has the presenter validate that record and then open its dialog.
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

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.MedicalHistory.view.SavePatientDiaryPresenter;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The view fields below are filled by ButterKnife.bind in onCreateView, so none of them can be
 * used before that call.
 */
public class SavePatientDiaryFragment extends Fragment {

    private static final String TAG = "SavePatientDiaryFragment";

    @BindView(R.id.toolbar_diary_save_rich_editor)
    Toolbar mToolbar;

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

    @BindView(R.id.fab_add_medical_record)
    FloatingActionButton mFloatingActionButton;

    /**
     * Marks the record-editor launch so onActivityResult can accept only that result and ignore
     * any others.
     */
    private static final int REQUEST_CODE = 123;

    //Presenter representing view
    private SavePatientDiaryPresenter mPresenter;

    //Holders
    private View mView;
    private MedicalHistoryDetourHelperActivity mHelperActivity;

    //Medical record
    private String medicalRecord = "";

    //Fragment communication arguments
    private String patientDiaryHelperTag;
    /**
     * Passed only to the presenter and never read in this fragment.
     */
    private String hospitalDate;

    /**
     * Sent both to the presenter and, as an extra, to the record editor.
     */
    private int medHistoryId;
    private int patientDetailsHistoryID;

    //Value of lying patient age
    private int patientAge;

    //AdmissionRegisterID for medical record
    private int patientAdmissionRegisterID;

    //Copy on a new diary
    private String copyDate;
    private String copyHour;
    private String copyTemperature;
    private String copyPulse;
    private String copyBreath;
    private String copyTopPressure;
    private String copyBottomPressure;
    private String copySaturation;

    public static SavePatientDiaryFragment newInstance() {
        return new SavePatientDiaryFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The fragment must be hosted by MedicalHistoryDetourHelperActivity, because any other
        // host makes this cast throw ClassCastException.
        mHelperActivity = (MedicalHistoryDetourHelperActivity) getContext();
        // Without extras, the three ints stay 0 and hospitalDate stays null; an age of 0 then
        // selects the youngest default band.
        if (mHelperActivity != null && mHelperActivity.getIntent().getExtras() != null) {
            medHistoryId = mHelperActivity.getIntent().getExtras().getInt("MedicalHistoryID");
            patientAge = mHelperActivity.getIntent().getExtras().getInt("PatientAgeForDiary");
            hospitalDate = mHelperActivity.getIntent().getExtras().getString("HospitalDate");
            patientDetailsHistoryID = mHelperActivity.getIntent().getExtras().getInt("PatientDetailsHistoryID");
        }
        // The arguments carry the mode tag that onViewCreated switches on, and a switch on a null
        // String throws NullPointerException.
        if (getArguments() != null) {
            patientDiaryHelperTag = getArguments().getString("PatientDiaryHelperTag");
            patientAdmissionRegisterID = getArguments().getInt("PatientAdmissionRegisterID");
            copyDate = getArguments().getString("DetailDate");
            copyHour = getArguments().getString("DetailHour");
            copyTemperature = getArguments().getString("DetailTemperature");
            copyPulse = getArguments().getString("DetailPulse");
            copyBreath = getArguments().getString("DetailBreath");
            copyTopPressure = getArguments().getString("DetailBloodPressureTop");
            copyBottomPressure = getArguments().getString("DetailBloodPressureBot");
            copySaturation = getArguments().getString("DetailSaturation");
            // In SaveNewDiary mode onViewCreated replaces this with "", so a passed record
            // survives only in copy mode.
            medicalRecord = getArguments().getString("DetailWebView");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_patient_diary, container, false);
        ButterKnife.bind(this, mView);
        // The toolbar becomes the action bar so that the save menu and the home arrow handled in
        // onOptionsItemSelected appear on it.
        mToolbar.setTitleTextColor(ContextCompat.getColor(mHelperActivity, R.color.white));
        mHelperActivity.setSupportActionBar(mToolbar);
        if (mHelperActivity.getSupportActionBar() != null) {
            mHelperActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mHelperActivity.getSupportActionBar().setTitle(R.string.s_action_bar_title_diary);
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This has to run after onCreateView, because the presenter receives the bound views and
        // mView. onResume and onPause also depend on mPresenter already existing.
        initPresenter();
        //Recognize tag
        switch (patientDiaryHelperTag) {
            case "SaveNewDiary":
                medicalRecord = "";
                setNewTagViews();
                setNewTagInitialDate();
                break;
            case "SaveCopyDiary":
                setCopyTagViews();
                setCopyTagInitialDate();
                break;
        }
        setButtonBehavior();
        setSelectableDates();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard is hidden both when the screen returns from the record editor and when it
        // is left.
        mPresenter.hideKeyBoard();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.hideKeyBoard();
    }

    private void initPresenter() {
        mPresenter = new SavePatientDiaryPresenter(mHelperActivity, mView, tvDiaryDate, tvDiaryHour,
                etPatientTemperature, etPatientPulse, etPatientBreath,
                etPatientTopPressure, etPatientBotPressure, etPatientSaturation, hospitalDate,
                medHistoryId, patientDetailsHistoryID);
    }

    private void setNewTagViews() {
        // Temperature and saturation defaults do not depend on age: "36.6" and "95".
        etPatientTemperature.setText(String.valueOf(36.6));
        etPatientSaturation.setText(String.valueOf(95));

        // The age bands are 0–1, 2–7 and 8–14, and everything else, including negatives and 15 or
        // more, takes the last branch. For example, age 5 gives pulse 105, breath 30 and pressure
        // 110/70, while age 30 gives 70, 16 and 120/80.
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

    /**
     * The copied strings are shown exactly as received, with no parsing or range check.
     */
    private void setCopyTagViews() {
        etPatientTemperature.setText(copyTemperature);
        etPatientPulse.setText(copyPulse);
        etPatientBreath.setText(copyBreath);
        etPatientTopPressure.setText(copyTopPressure);
        etPatientBotPressure.setText(copyBottomPressure);
        etPatientSaturation.setText(copySaturation);
    }

    /**
     * Only the six vital fields are emptied; the date, time and medicalRecord stay unchanged.
     */
    private void clearParams() {
        etPatientTemperature.setText("");
        etPatientPulse.setText("");
        etPatientBreath.setText("");
        etPatientTopPressure.setText("");
        etPatientBotPressure.setText("");
        etPatientSaturation.setText("");
    }

    private void setButtonBehavior() {
        btnClearParams.setOnClickListener(v -> clearParams());
        // Reapplies the age defaults in either mode, overwriting copied values but leaving the
        // date and time alone.
        btnNormalParams.setOnClickListener(v -> setNewTagViews());
        mFloatingActionButton.setOnClickListener(v -> {
            // Opens another instance of the host activity in "MedicalRecords" mode and hands it
            // the current record so editing starts from that text.
            Intent intent = new Intent(mHelperActivity, MedicalHistoryDetourHelperActivity.class);
            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterID);
            intent.putExtra("MedicalHistoryID", medHistoryId);
            intent.putExtra("DetourHelperTag", "MedicalRecords");
            intent.putExtra("MedicalRecord", medicalRecord);
            // The activity is started from the fragment, so its result arrives in this fragment's
            // onActivityResult and is checked against REQUEST_CODE.
            startActivityForResult(intent, REQUEST_CODE);
            mHelperActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed edit keeps the previous record. On success, a result without a
        // "MedicalRecord" extra sets the record to null.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                mPresenter.hideKeyBoard();
                medicalRecord = data.getStringExtra("MedicalRecord");
            }
        }
    }

    private void setNewTagInitialDate(){
        // Reparses the ISO text of the current moment with this pattern to get a DateTime for now,
        // then prints the date as dd.MM.yyyy and the time as a 24-hour HH:mm.
        DateTimeFormatter formatterISO = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime dateTime = formatterISO.parseDateTime(DateTime.now().toString());

        DateTimeFormatter formatter = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter formatterTime = DateTimeFormat.forPattern("HH:mm");
        tvDiaryDate.setText(formatter.print(dateTime));
        tvDiaryHour.setText(formatterTime.print(dateTime));
    }

    /**
     * In copy mode the date and time are the copied strings, not the current moment.
     */
    private void setCopyTagInitialDate(){
        tvDiaryDate.setText(copyDate);
        tvDiaryHour.setText(copyHour);
    }

    private void setSelectableDates() {
        // These handlers only open the picker dialogs with the "Diary" tag; nothing in this method
        // reads the chosen value back.
        tvDiaryHour.setOnClickListener(v -> {
            DialogFragment newFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TimeTAG", "Diary");
            newFragment.setArguments(bundle);
            newFragment.show(getFragmentManager(), getString(R.string.s_choose_time));
        });
        tvDiaryDate.setOnClickListener(v -> {
            DialogFragment newFragment = new DatePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("DateTAG", "Diary");
            newFragment.setArguments(bundle);
            newFragment.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()){
            // A failed validation does nothing more here and falls through to the super call. On
            // success, the dialog is opened with the current record.
            case R.id.action_save:
                mPresenter.hideKeyBoard();
                if (mPresenter.validate(medicalRecord))
                    mPresenter.openDialog(medicalRecord);
                break;
            // The home arrow behaves like the back button and reports the item as handled.
            case android.R.id.home:
                mHelperActivity.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
