/*
 * Builds one new drug assignment from a form and passes it to SaveDetourDrugsDataPresenter for
 * saving. onCreate reads the patient and hospital context from the host activity's intent.
 * onCreateView inflates and binds the views. onViewCreated then fills defaults, creates the
 * presenter and wires the click handlers, in that order, because the drug adapter and the handlers
 * call the presenter. The finance source is picked in two steps: a parent list is fetched with
 * Retrofit and shown in a bottom dialog, and choosing a parent fetches and offers its child
 * sources; both steps share mFinanceSources, which each request replaces. The save button runs
 * validate, then getAllDrugsData assembles SingleAssignmentData from the fields, the presenter's
 * picks and AuthToken values.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentDrug;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.DecimalDigitsInputFilter;
import kz.dalvedex.hospital.MedicalHistory.view.SaveDetourDrugsDataPresenter;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveDetourDrugsDataFragment extends Fragment {

    private static final String TAG = SaveDetourDrugsDataFragment.class.getSimpleName();

    @BindView(R.id.sv_save_detour_drugs) ScrollView mScrollView;
    @BindView(R.id.fab_save_detour_drugs) FloatingActionButton mFloatingActionButton;
    @BindView(R.id.toolbar_fragment_save_detour_drugs) Toolbar mToolbar;
    @BindView(R.id.spinner_detour_drugs_use_method) EditText mDrugUseMethodSpinner;
    @BindView(R.id.tv_str_detour_drugs_name) AutoCompleteTextView dactvDrugsName;
    @BindView(R.id.tv_save_str_detour_drugs_assigned) EditText etDrugsAssigned;
    @BindView(R.id.tv_str_detour_drugs_prescribed_date) TextView tvDrugsBeginDate;
    @BindView(R.id.tv_str_detour_drugs_prescribed_hour) TextView tvDrugsBeginHour;
    @BindView(R.id.tv_str_detour_drugs_additional_info) EditText etDrugsAddInfo;
    @BindView(R.id.tv_save_str_detour_drugs_medical_post) EditText etMedicalPost;
    @BindView(R.id.til_detour_medical_post) TextInputLayout tilMedicalPost;

    @BindView(R.id.et_finance_source_parent) EditText etFinanceSourceParent;
    @BindView(R.id.et_finance_source_child) EditText etFinanceSourceChild;
    @BindView(R.id.til_finance_source_child) TextInputLayout tilFinanceSourceChild;

    /**
     * Created in onViewCreated after the views are bound; validate, the save path and the click
     * handlers all read the chosen drug and use method from it, so none of them may run before
     * initPresenter.
     */
    private SaveDetourDrugsDataPresenter mPresenter;
    private View mView;

    private EmergencyRoomAssignmentsActivity mMainActivity;

    /**
     * Set from the amount field at the start of getAllDrugsData and read afterwards by getDrugData
     * and getAssignmentDrug, so those two see the current amount only when called after that
     * parse.
     */
    private double drugsAssigned;
    /**
     * Filled from intent extras in onCreate; if the activity has no extras the two ints stay 0 and
     * the two strings stay null.
     */
    private String hospitalDate;
    private int medicalHistoryId;
    private String funcStructureId;
    private int patientAdmissionRegisterId;

    /**
     * Both stay null until a parent source is chosen; choosing a parent also sets the child ID to
     * the parent's ID, so when the parent has no children the parent's ID is what getAllDrugsData
     * sends as the finance source.
     */
    private Integer financeSourceIdParent = null;
    private Integer financeSourceIdChild = null;

    /**
     * Most recent server list: replaced with an empty list when a request starts and with the
     * response body when it succeeds, so readers must not hold on to it across requests.
     */
    private ArrayList<FinanceSource> mFinanceSources;

    public SaveDetourDrugsDataFragment() {
    }

    public static SaveDetourDrugsDataFragment newInstance() {
        return new SaveDetourDrugsDataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onOptionsItemSelected to receive the toolbar's up arrow.
        setHasOptionsMenu(true);

        // The host must be EmergencyRoomAssignmentsActivity; any other host makes this cast throw
        // ClassCastException.
        mMainActivity = (EmergencyRoomAssignmentsActivity) getContext();

        if (mMainActivity != null && mMainActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId  = mMainActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            hospitalDate                = mMainActivity.getIntent().getExtras().getString("HospitalDate");
            medicalHistoryId            = mMainActivity.getIntent().getExtras().getInt("MedicalHistoryId");
            funcStructureId             = mMainActivity.getIntent().getExtras().getString("FuncStructureID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflates with the activity as context; the binding that follows fills all @BindView
        // fields, which every later step relies on.
        LayoutInflater layoutInflater = LayoutInflater.from(mMainActivity);
        mView = layoutInflater.inflate(R.layout.fragment_save_detout_drugs_data, container, false);
        ButterKnife.bind(this, mView);
        etMedicalPost.setVisibility(View.GONE);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mMainActivity, R.color.white));
        // Making the fragment's toolbar the activity's action bar is what routes its up arrow to
        // onOptionsItemSelected.
        mMainActivity.setSupportActionBar(mToolbar);
        if (mMainActivity.getSupportActionBar() != null) {
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mMainActivity.getSupportActionBar().setTitle(R.string.s_new_drug);
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews needs only the bound views; the presenter is built next because the drug
        // adapter and the listeners below call it.
        setViews();
        initPresenter();

        mPresenter.setDrugsAdapter();
        setDrugUseMethodBehavior();

        setButtonBehavior();
    }

    private void initPresenter() {
        // The presenter receives the drug name field so that setDrugsAdapter can work on it.
        mPresenter = new SaveDetourDrugsDataPresenter(mMainActivity, mView, dactvDrugsName);
    }

    private void setViews() {
        etDrugsAssigned.setFilters(new InputFilter[] { new DecimalDigitsInputFilter(6, 2)});
        dactvDrugsName.setText("");
        // The default "0.0" still fails the zero check in validate, so the user has to enter an
        // amount before saving.
        etDrugsAssigned.setText("0.0");
        // Shows the current date and time, then attaches the pickers that change them.
        setInitialDate();
        selectDate();
        etDrugsAddInfo.setText("");
    }

    private void setDrugUseMethodBehavior() {
        // All three handlers hide the keyboard with the use-method field's window token, which
        // belongs to the same window as the other fields.
        final InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);

        mDrugUseMethodSpinner.setOnClickListener(v -> {
            if (imm != null) imm.hideSoftInputFromWindow(mDrugUseMethodSpinner.getWindowToken(), 0);
            mPresenter.searchDrugUseMethod(mDrugUseMethodSpinner);
        });

        etFinanceSourceParent.setOnClickListener(v -> {
            if (imm != null) imm.hideSoftInputFromWindow(mDrugUseMethodSpinner.getWindowToken(), 0);
            // The String overload fetches the top-level sources and, with "no", opens the parent
            // picker.
            loadFinanceSource("no");
        });

        etFinanceSourceChild.setOnClickListener(v -> {
            if (imm != null) imm.hideSoftInputFromWindow(mDrugUseMethodSpinner.getWindowToken(), 0);
            // Passing an Integer selects the other overload, which requests the children of the
            // current parent.
            loadFinanceSource(financeSourceIdParent);
        });
    }

    // "yes" fills in the name of the selected parent source, "no" opens the parent picker
    private void loadFinanceSource(String cmnd) {
        // Each request replaces the list, and each response replaces it again with its own
        // items.
        mFinanceSources = new ArrayList<>();

        // Sent without a parent ID; the response arrives later through the Retrofit callback, not
        // when this method returns.
        final Call<List<FinanceSource>> call = ServiceGenerator.getRetrofitService(mMainActivity).getFinanceSource(AuthToken.getAuthHeader(mMainActivity));
        call.enqueue(new Callback<List<FinanceSource>>() {
            @Override
            public void onResponse(Call<List<FinanceSource>> call, Response<List<FinanceSource>> response) {
                if (response.isSuccessful()) {
                    mFinanceSources = new ArrayList<>(response.body());

                    if (mFinanceSources.size() != 0) {
                        // A command matching neither case leaves the list loaded but shows
                        // nothing.
                        switch (cmnd) {
                            case "yes":
                                Map<String, String> finFinanceSourceMap = new HashMap<>();
                                for (int i = 0; i < mFinanceSources.size(); i++) {
                                    finFinanceSourceMap.put(mFinanceSources.get(i).getStrID(), mFinanceSources.get(i).getName());
                                }
                                etFinanceSourceParent.setText(finFinanceSourceMap.get(String.valueOf(financeSourceIdParent)));
                                break;
                            case "no":
                                if (mFinanceSources != null) setFinanceSourceParentAdapter();
                                break;
                        }
                    }

                } else {
                    try {
                        // The error body is read as JSON and its "Message" value is shown; a
                        // non-JSON body or a missing key throws, and the exception's message is
                        // shown instead.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        Toast.makeText(mMainActivity, jObjError.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FinanceSource>> call, Throwable t) {
                // Reached when no HTTP response arrives at all, unlike the error branch above,
                // which handles a non-success status.
                Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setFinanceSourceParentAdapter() {
        // Captured in a final local because the click below starts a child request that replaces
        // mFinanceSources, while the dialog must still map a position to this parent list.
        final List<FinanceSource> sources = mFinanceSources;
        final List<String> items = new ArrayList<>();
        // Names are added in list order, so a clicked position indexes the same entry in sources.
        for (int i = 0; i < mFinanceSources.size(); i++) {
            items.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, items);

        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    financeSourceIdParent = sources.get(position).getID();
                    etFinanceSourceParent.setText(sources.get(position).getName());
                    // The child ID starts as the parent ID and the child text is cleared, so a
                    // parent without children still leaves a finance source to send.
                    financeSourceIdChild = sources.get(position).getID();
                    etFinanceSourceChild.setText("");
                    // Fetches this parent's children at once; that response shows the child picker
                    // or hides the child field.
                    loadFinanceSource(financeSourceIdParent);
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create()
                .show();
    }

    private void hideChildFinanceSource() {
        if (financeSourceIdParent != null) {
            tilFinanceSourceChild.setVisibility(View.VISIBLE);
        } else {
            tilFinanceSourceChild.setVisibility(View.GONE);
            etFinanceSourceChild.setText("");
        }
    }

    private void loadFinanceSource(Integer cmnd) {
        mFinanceSources = new ArrayList<>();

        // The parent ID is sent as the second argument of the request.
        final Call<List<FinanceSource>> call = ServiceGenerator.getRetrofitService(mMainActivity).getFinanceSource(AuthToken.getAuthHeader(mMainActivity), cmnd);
        call.enqueue(new Callback<List<FinanceSource>>() {
            @Override
            public void onResponse(Call<List<FinanceSource>> call, Response<List<FinanceSource>> response) {
                if (response.isSuccessful()) {
                    mFinanceSources = new ArrayList<>(response.body());

                    // A non-empty child list opens the child picker at once and reveals the field;
                    // an empty one hides both the field and its layout, and financeSourceIdChild
                    // keeps whatever ID it already held.
                    if (mFinanceSources != null && !mFinanceSources.isEmpty()) {
                        setFinanceSourceChildAdapter();
                        etFinanceSourceChild.setVisibility(View.VISIBLE);
                        tilFinanceSourceChild.setVisibility(View.VISIBLE);
                    } else {
                        tilFinanceSourceChild.setVisibility(View.GONE);
                        etFinanceSourceChild.setVisibility(View.GONE);
                    }
                } else {
                    // Same handling as the parent request's error branch, but the body is parsed
                    // with Jackson into a map; a missing "Message" key throws on toString, which
                    // the catch reports.
                    Map<String, String> jsonParams = null;
                    ObjectMapper objectMapper = new ObjectMapper();

                    try {
                        jsonParams = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mMainActivity, jsonParams.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<FinanceSource>> call, Throwable t) {
                Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setFinanceSourceChildAdapter() {
        // Captured so the dialog keeps indexing this child list even if another request replaces
        // mFinanceSources while it is open.
        final List<FinanceSource> sources = mFinanceSources;
        final List<String> items = new ArrayList<>();
        for (int i = 0; i < mFinanceSources.size(); i++) {
            items.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, items);

        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    // Only the child changes here; the parent ID and name stay as chosen.
                    financeSourceIdChild = sources.get(position).getID();
                    etFinanceSourceChild.setText(sources.get(position).getName());
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create()
                .show();
    }

    private boolean validate() {
        // Every check runs and sets or clears its own error, so all invalid fields are marked in
        // one pass instead of stopping at the first.
        boolean valid = true;

        // The drug passes only when the text is non-empty and the presenter's drug has an ID that
        // is neither null nor 0.
        if (dactvDrugsName.getText().toString().equals("") ||
                mPresenter.getDrugAssignments().getID() == null ||
                mPresenter.getDrugAssignments().getID() == 0) {
            dactvDrugsName.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            dactvDrugsName.setError(null);
        }

        // Empty text or an amount equal to zero ("0", "0.0", "0,00") counts as missing.
        if (etDrugsAssigned.getText().toString().matches("[0.,]*")) {
            etDrugsAssigned.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            etDrugsAssigned.setError(null);
        }

        // validateWithHospitalDate returns true when the chosen start is earlier than the hospital
        // date, so true here puts an error on both the date field and the hour field.
        if (validateWithHospitalDate()) {
            tvDrugsBeginDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            tvDrugsBeginHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            valid = false;
        } else {
            tvDrugsBeginDate.setError(null);
            tvDrugsBeginHour.setError(null);
        }

        // Fails if the presenter's use method ID is 0 or the field's text is empty.
        if (mPresenter.getDrugUseMethodId() == 0 || mDrugUseMethodSpinner.getText().toString().isEmpty()) {
            mDrugUseMethodSpinner.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            mDrugUseMethodSpinner.setError(null);
        }

        return valid;
    }

    private void setButtonBehavior() {
        mFloatingActionButton.setOnClickListener(view -> {
            if (validate()) {
                // Disabling the button before the call stops a second tap from submitting again;
                // only saveDrugs receives the button, and nothing in this fragment enables it
                // again.
                mFloatingActionButton.setEnabled(false);
                mPresenter.saveDrugs(getAllDrugsData(), mFloatingActionButton);
            }
        });
    }

    private SingleAssignmentData getAllDrugsData() {
        // parseDouble takes a dot as the decimal separator, so text such as "1,5" throws
        // NumberFormatException. This parse must come first because getDrugData and
        // getAssignmentDrug below read drugsAssigned.
        drugsAssigned = Double.parseDouble(etDrugsAssigned.getText().toString());
        // Empty notes are sent as null; any other text is trimmed, so notes made only of spaces
        // become an empty string.
        String additionalInfo = TextUtils.isEmpty(etDrugsAddInfo.getText()) ? null : etDrugsAddInfo.getText().toString().trim();

        final SingleAssignmentData mSingleAssignmentData = new SingleAssignmentData();
        // The ID, type, source and status are constants; only the fields below vary with the form.
        mSingleAssignmentData.setID(0);
        mSingleAssignmentData.setPatientAdmissionRegisterID(patientAdmissionRegisterId);
        mSingleAssignmentData.setFinanceSourceID(financeSourceIdChild);

        mSingleAssignmentData.setMedAssignmentTypeID(1);
        mSingleAssignmentData.setAssignmentSource("Hospital");
        mSingleAssignmentData.setAssignmentStatus("OnExecution");

        // All three name fields get the same text; see getDrugData for its shape.
        mSingleAssignmentData.setMedAssignmentNameRU(getDrugData());
        mSingleAssignmentData.setMedAssignmentNameKZ(getDrugData());
        mSingleAssignmentData.setMedAssignmentName(getDrugData());

        mSingleAssignmentData.setAssignmentAppointPostID(AuthToken.getAuthPostId());
        // Start and end are both the chosen start moment.
        mSingleAssignmentData.setBeginAssignmentDate(getBeginDateHour());
        mSingleAssignmentData.setEndAssignmentDate(getBeginDateHour());
        // The organisation ID from AuthToken is parsed as a long here and again in getReceiverMos;
        // a non-numeric value throws NumberFormatException.
        mSingleAssignmentData.setReceiverMoID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        mSingleAssignmentData.setReceiverMos(getReceiverMos());
        mSingleAssignmentData.setAdditionalInfo(additionalInfo);

        mSingleAssignmentData.setAssignmentDrugs(getAssignmentDrugList());
        mSingleAssignmentData.setAssignmentRecord(assignmentRecordList());

        // funcStructureId comes from the intent extra; Long.valueOf throws NumberFormatException
        // if it is null or not numeric.
        mSingleAssignmentData.setPerformerFuncStructureID(Long.valueOf(funcStructureId));

        return mSingleAssignmentData;
    }

    private ReceiverMos getReceiverMos() {
        ReceiverMos mReceiverMos = new ReceiverMos();
        mReceiverMos.setID(Long.parseLong(AuthToken.getOrgHealthCareId()));

        return mReceiverMos;
    }

    private List<AssignmentDrug> getAssignmentDrugList() {
        List<AssignmentDrug> mList = new ArrayList<>();
        // Each assignment built here carries exactly one drug.
        mList.add(getAssignmentDrug());

        return mList;
    }

    private AssignmentDrug getAssignmentDrug() {
        // The drug ID and use method ID come from the presenter's current picks, and the amount
        // from drugsAssigned, which getAllDrugsData has just set.
        return new AssignmentDrug(
                0,
                0,
                mPresenter.getDrugAssignments().getID(),
                mPresenter.getDrugUseMethodId(),
                drugsAssigned,
                true
        );
    }

    private List<AssignmentRecord> assignmentRecordList() {
        List<AssignmentRecord> assignmentRecordsList = new ArrayList<>();

        // Inserting at index 0 of an empty list is the same as appending; the single record shares
        // the assignment's status and start time.
        assignmentRecordsList.add(0, getAssignmentRecord());

        return assignmentRecordsList;
    }

    private AssignmentRecord getAssignmentRecord() {
        return new AssignmentRecord(
                0,
                0,
                "OnExecution",
                getBeginDateHour()
        );
    }

    public String getDrugData(){
        // A double is joined with its decimal part: for full name N, amount text "2" and method
        // name M, the result is "N (2.0, M)".
        return mPresenter.getDrugAssignments().getFullName() + " (" + drugsAssigned + ", " + mPresenter.getDrugUseMethodName() + ")";
    }
    
    private boolean validateWithHospitalDate() {
        // Both sides are ISO text parsed by Joda; the start text yyyy-MM-ddTHH:mm has no zone, so
        // it is read in the default zone.
        DateTime hospitalDateTime = DateTime.parse(hospitalDate);
        DateTime beginTime = DateTime.parse(getBeginDateHour());

        return beginTime.isBefore(hospitalDateTime);
    }

    private boolean validateAfterTodayDate() {
        DateTime todayTime = DateTime.parse(getTodayDate());
        DateTime beginTime = DateTime.parse(getBeginDateHour());

        return beginTime.isAfter(todayTime);
    }

    private void setInitialDate() {
        // The current moment is printed as ISO text and parsed back with this pattern, then shown
        // as dd.MM.yyyy in the date field and HH:mm in the hour field.
        DateTime initialDateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .parseDateTime(DateTime.now().toString());
        DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter dateTimeHourFormatter = DateTimeFormat.forPattern("HH:mm");

        tvDrugsBeginDate.setText(dateTimeFormatter.print(initialDateTime));
        tvDrugsBeginHour.setText(dateTimeHourFormatter.print(initialDateTime));
    }

    private void selectDate() {
        // Created once when the listeners are attached, so both pickers open at that moment rather
        // than at the value currently shown in the fields.
        final Calendar cldr = Calendar.getInstance();

        tvDrugsBeginHour.setOnClickListener(view -> {
            // The final true opens a 24-hour picker, matching the HH:mm text that getBeginDateHour
            // joins.
            TimePickerDialog picker = new TimePickerDialog(
                    mMainActivity,
                    timeSetListener,
                    cldr.get(Calendar.HOUR_OF_DAY),
                    cldr.get(Calendar.MINUTE), true
            );
            picker.show();
        });

        tvDrugsBeginDate.setOnClickListener(view -> {
            DatePickerDialog datePicker = new DatePickerDialog(mMainActivity,
                    startDate,
                    cldr.get(Calendar.YEAR),
                    cldr.get(Calendar.MONTH),
                    cldr.get(Calendar.DAY_OF_MONTH));
            datePicker.show();
        });
    }

    DatePickerDialog.OnDateSetListener startDate = (view, year, month, dayOfMonth) -> {
        // Picker months count from 0, hence month + 1: day 5 of month index 0 becomes "05.01."
        // followed by the year.
        String date = String.format("%02d.%02d.%d", dayOfMonth, month + 1, year);
        tvDrugsBeginDate.setText(date);
    };

    TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
        // Zero-padded so the hour field keeps the HH:mm shape; hour 9 and minute 5 give "09:05".
        String time = String.format("%02d:%02d", hourOfDay, minute);
        tvDrugsBeginHour.setText(time);
    };

    // Converts "dd.MM.yyyy" and "HH:mm" into "yyyy-MM-ddTHH:mm"
    private String getBeginDateHour() {
        String beginDate = tvDrugsBeginDate.getText().toString();
        String beginHour = tvDrugsBeginHour.getText().toString();

        // Splitting on a literal dot yields day, month and year; text without two dots throws
        // ArrayIndexOutOfBoundsException. The parts are reordered, not parsed, and the hour text
        // is appended as shown, so "09:05" ends the result with "T09:05".
        String[] items = beginDate.split("\\.");
        String day = items[0];
        String month = items[1];
        String year = items[2];
        String format = year + "-" + month + "-" + day;

        return format + "T" + beginHour;
    }

    private String getTodayDate() {
        DateTime todayDateTime = DateTime.now();

        return todayDateTime.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreateView.
        if (item.getItemId() == android.R.id.home) {
            mMainActivity.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard when the fragment leaves the foreground, using the window tokens of
        // the two typed fields.
        final InputMethodManager inputMethodManager = (InputMethodManager) mMainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(etDrugsAddInfo.getWindowToken(), 0);
            inputMethodManager.hideSoftInputFromWindow(etDrugsAssigned.getWindowToken(), 0);
        }
    }
}
