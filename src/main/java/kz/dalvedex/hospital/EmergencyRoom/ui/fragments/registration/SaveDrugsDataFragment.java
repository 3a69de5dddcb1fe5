/*
 * Records one drug assignment, already marked as executed, for the patient admission whose
 * register id, receipt date and functional structure id come from the host activity's intent
 * extras. The user picks a drug through a debounced server search, a use method, an executing
 * medical post, a stock asset (offered once both drug and post are chosen), a finance source with
 * an optional child source, and the prescription and execution times. Dialog callbacks store each
 * choice in fields. On the save button, validate checks those fields, getAllDrugsData builds one
 * SingleAssignmentData from them, and saveDrugs posts it. On success the activity finishes with
 * RESULT_OK.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.orhanobut.dialogplus.DialogPlus;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentDrug;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentExecutionDrug;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.DrugUseMethod;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssetsModel;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssetsRequestModel;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DictionaryDrugs;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;
import kz.dalvedex.hospital.Global.model.user.UserMedicalPostData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.DecimalDigitsInputFilter;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be attached to an EmergencyRoomAssignmentsActivity, because onCreate casts its context to
 * that type and later code uses the activity's action bar, intent and result. Every server call is
 * asynchronous, and each picker writes its result into the shared selection fields below.
 */
public class SaveDrugsDataFragment extends Fragment {
    private static final String TAG = "SaveDrugsDataFragment";
    @BindView(R.id.toolbar_fragment_save_drugs)
    Toolbar mToolbar;
    @BindView(R.id.fab_save_drugs)
    FloatingActionButton mFloatingActionButton;
    @BindView(R.id.tv_str_drugs_prescribed_date)
    TextView tvDrugsBeginDate;
    @BindView(R.id.tv_str_drugs_prescribed_hour)
    TextView tvDrugsBeginHour;
    @BindView(R.id.tv_str_drugs_executed_date)
    TextView tvDrugsExecuteDate;
    @BindView(R.id.tv_str_drugs_executed_hour)
    TextView tvDrugsExecuteHour;
    @BindView(R.id.sv_save_drugs)
    ScrollView mScrollView;
    @BindView(R.id.spinner_drugs_use_method)
    EditText mDrugUseMethodSpinner;
    @BindView(R.id.spinner_asset)
    EditText mSpinnerAsset;
    @BindView(R.id.tv_str_drugs_name)
    AutoCompleteTextView dactvDrugsName;
    @BindView(R.id.tv_str_drugs_additional_info)
    EditText etDrugsAddInfo;
    @BindView(R.id.tv_save_str_drugs_medical_post)
    EditText etMedicalPost;
    @BindView(R.id.til_medical_post)
    TextInputLayout tilMedicalPost;
    @BindView(R.id.til_drugsCount)
    TextInputLayout tilDrugsCount;
    @BindView(R.id.til_asset)
    TextInputLayout tilAsset;
    @BindView(R.id.tv_save_str_drugs_assigned)
    EditText etDrugsAssigned;
    @BindView(R.id.tv_finance_source_parent)
    EditText etFinanceSourceParent;
    @BindView(R.id.est_finance_source_parent)
    EditText etFinanceSourceChild;
    @BindView(R.id.til_finance_source_est)
    TextInputLayout tilFinanceSourceChild;

    /**
     * Set once in onCreate and used as context for services, dialogs and toasts, and for finishing
     * with a result.
     */
    private EmergencyRoomAssignmentsActivity mMainActivity;
    /**
     * Null until a drug suggestion is clicked. validate rejects the form while it is null, so the
     * builders that read it run only after a suggestion was chosen.
     */
    private DictionaryDrugs mDictionaryDrugs;
    private View mView;
    /**
     * Filled from the quantity field at the start of getAllDrugsData and read afterwards by
     * getDrugData and the drug builders.
     */
    private double drugsAssigned;
    private List<DrugUseMethod> drugUseMethodList;
    /**
     * Stays null until the first asset request. validate demands an asset only when this list is
     * non-null and non-empty.
     */
    private List<AssetsModel> assetsList;
    private String drugUseMethodName;
    /**
     * Null means no asset is chosen. getAssets clears it on every successful response, and
     * setSpinnerAssetValue sets it.
     */
    private Long assetId;
    /**
     * Zero means no use method chosen yet; validate rejects that.
     */
    private int drugUseMethodId = 0;
    private String assetName = "";
    private List<UserMedicalPostData> mMedicalPostList;
    /**
     * Zero means no executing post chosen yet. It also decides whether choosing a drug triggers an
     * asset request.
     */
    private int executeMedicalPostId = 0;
    private int patientAdmissionRegisterId;
    /**
     * Expected in the form yyyy-MM-dd'T'HH:mm:ss, since setInitialDate parses it with that
     * pattern. validateWithHospitalDate uses it as the earliest allowed prescription time.
     */
    private String receiptDate;
    /**
     * Kept as text. It is sent as-is in the asset and medical post requests and parsed to Long for
     * the saved assignment.
     */
    private String funcStructureId;
    /**
     * Package type of the chosen asset. It is used for the execution drug only when an asset is
     * selected.
     */
    private Integer packageTypeId;
    /**
     * Shared by both finance source loaders and both finance pickers. Each load replaces it, so a
     * picker reads whichever list was loaded last.
     */
    private ArrayList<FinanceSource> mFinanceSources;
    /**
     * Null until a top-level finance source is picked. The child picker passes it to the
     * child-list request.
     */
    private Integer financeSourceIdParent = null;
    /**
     * The finance source id that is actually sent. Picking a parent sets it to the parent's id,
     * and picking a child overwrites it.
     */
    private Integer financeSourceIdChild = null;

    public static SaveDrugsDataFragment newInstance() {
        return new SaveDrugsDataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the home/up item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        // Throws ClassCastException if the fragment is attached to any other activity type.
        mMainActivity = (EmergencyRoomAssignmentsActivity) getContext();
        // Without extras the three admission values keep their defaults (0 and null).
        if (mMainActivity != null && mMainActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId = mMainActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            receiptDate = mMainActivity.getIntent().getExtras().getString("ReceiptDate");
            funcStructureId = mMainActivity.getIntent().getExtras().getString("FuncStructureID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_save_drugs_data, container, false);
        ButterKnife.bind(this, mView);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mMainActivity, R.color.white));
        // The fragment's own toolbar becomes the activity's action bar, and enabling home-as-up
        // makes android.R.id.home arrive in onOptionsItemSelected.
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
        // The filter is installed before setViews writes the initial quantity text.
        etDrugsAssigned.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(6, 2)});
        // setViews runs before setDrugsAdapter subscribes, so the empty drug text it sets is the
        // initial value that the search stream skips.
        setViews();
        setDrugsAdapter();
        setDrugUseMethodBehavior();
        setMedicalPostBehavior();
        setButtonBehavior();
        setAssetBehavior();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The save button is disabled on each click that passes validation, and failed requests
        // re-enable it. Enabling it here also restores it after returning to this screen.
        mFloatingActionButton.setEnabled(true);
    }

    private void setViews() {
        dactvDrugsName.setText("");
        // The placeholder 0.0 counts as zero in validate, so the user must enter a real amount
        // before saving.
        etDrugsAssigned.setText("0.0");
        // setInitialDate must run before any validation, because the date checks split these text
        // fields on dots and index three parts.
        setInitialDate();
        selectDate();
        etDrugsAddInfo.setText("");
        // The String overload with "no" loads the full list and opens the top-level picker.
        etFinanceSourceParent.setOnClickListener(v -> loadFinanceSource("no"));
        // The Integer overload loads the children of the chosen parent. If no parent was picked
        // yet, null is passed.
        etFinanceSourceChild.setOnClickListener(view -> loadFinanceSource(financeSourceIdParent));
    }

    private boolean validate() {
        // Each check runs even after an earlier one fails, so every invalid field shows its error
        // at the same time.
        boolean valid = true;
        // Typed text alone is not enough. mDictionaryDrugs is set only when a suggestion is
        // clicked, so the drug must come from the list, and the text must still show it.
        if (dactvDrugsName.getText().toString().equals("") || mDictionaryDrugs == null || mDictionaryDrugs.getId() == 0 || mDictionaryDrugs.getId() == null
                || !dactvDrugsName.getText().toString().trim().equals(String.valueOf(mDictionaryDrugs.getFullName()).trim())) {
            dactvDrugsName.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            dactvDrugsName.setError(null);
        }

        if (executeMedicalPostId == 0) {
            etMedicalPost.setError(mMainActivity.getResources().getString(R.string.s_medical_post_validation_error));
            valid = false;
        } else {
            etMedicalPost.setError(null);
        }

        // Empty text or an amount equal to zero ("0", "0.0", "0,00") is rejected here.
        if (etDrugsAssigned.getText().toString().matches("[0.,]*")) {
            etDrugsAssigned.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            etDrugsAssigned.setError(null);
        }

        // Flags a prescription time earlier than the admission receipt time or later than now.
        if (validateWithHospitalDate() || validateAfterTodayDate()) {
            tvDrugsBeginDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            tvDrugsBeginHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            valid = false;
        } else {
            tvDrugsBeginDate.setError(null);
            tvDrugsBeginHour.setError(null);
        }

        // Flags an execution time later than now or earlier than the prescription time.
        if (validateWithExecuteAfterDate() || validateWithExecuteBeforeDate()) {
            tvDrugsExecuteDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            tvDrugsExecuteHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            valid = false;
        } else {
            tvDrugsExecuteDate.setError(null);
            tvDrugsExecuteHour.setError(null);
        }

        // Both the stored id and the visible text must be set.
        if (drugUseMethodId == 0 || mDrugUseMethodSpinner.getText().toString().isEmpty()) {
            mDrugUseMethodSpinner.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            mDrugUseMethodSpinner.setError(null);
        }

        // An asset is required only when a non-empty asset list was loaded. With no request yet,
        // or with an empty result, this check passes.
        if (assetId == null && assetsList != null && assetsList.size() > 0) {
            mSpinnerAsset.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            mSpinnerAsset.setError(null);
        }
        return valid;
    }

    private void setButtonBehavior() {
        mFloatingActionButton.setOnClickListener(v -> {
            if (validate()) {
                // Disabled before the request so a second tap cannot send the same assignment
                // twice.
                mFloatingActionButton.setEnabled(false);
                saveDrugs(getAllDrugsData());
            }
        });
    }

    private boolean validateWithHospitalDate() {
        // Seconds and millis are cut from the receipt time because the UI holds only hours and
        // minutes. For example, a receipt at 14:30:45 becomes 14:30:00, so a prescription at 14:30
        // is not counted as before it.
        DateTime dateTimeAfterString = DateTime.parse(receiptDate).withSecondOfMinute(0).withMillisOfSecond(0);
        // getBeginDateHour has no zone, so DateTime.parse reads it in the default zone, the same
        // zone DateTime.now uses.
        DateTime dateTimeBeforeString = DateTime.parse(getBeginDateHour());
        return dateTimeBeforeString.isBefore(dateTimeAfterString);
    }

    //Не позволяем делать назначения после сегодняшней даты
    private boolean validateAfterTodayDate() {
        // Now is round-tripped through its ISO string. Because prescription times have no seconds,
        // a time in the current minute is never later than now.
        return DateTime.parse(getBeginDateHour()).isAfter(DateTime.parse(getTodayDate()));
    }

    //не позволяет сделать дату выполнения раньше чем дата назначения
    private boolean validateWithExecuteBeforeDate() {
        DateTime dateTimeAfterString = DateTime.parse(getBeginDateHour());
        DateTime dateTimeBeforeString = DateTime.parse(getExecutedDateHour());
        return dateTimeBeforeString.isBefore(dateTimeAfterString);
    }

    //не позволяет сделать дату выполнения после текущей даты
    private boolean validateWithExecuteAfterDate() {
        DateTime dateTimeAfterString = DateTime.parse(getTodayDate());
        DateTime dateTimeBeforeString = DateTime.parse(getExecutedDateHour());
        return dateTimeBeforeString.isAfter(dateTimeAfterString);
    }

    private String getTodayDate() {
        // The ISO string carries the default zone offset, so callers parsing it get back the same
        // instant.
        return DateTime.now().toString();
    }

    private SingleAssignmentData getAllDrugsData() {
        // This must come first: getDrugData and the drug builders below read drugsAssigned. It
        // runs only after validate has accepted the amount.
        drugsAssigned = Double.parseDouble(etDrugsAssigned.getText().toString());
        // A blank note is sent as null, and any other note is trimmed.
        String additionalInfo = TextUtils.isEmpty(etDrugsAddInfo.getText()) ? null : etDrugsAddInfo.getText().toString().trim();
        SingleAssignmentData singleAssignmentData = new SingleAssignmentData();
        // ID 0 and status Executed describe a new assignment that is saved as already carried out.
        singleAssignmentData.setID(0);
        singleAssignmentData.setPatientAdmissionRegisterID(patientAdmissionRegisterId);
        singleAssignmentData.setMedAssignmentTypeID(1);
        singleAssignmentData.setAssignmentSource("Emergency");
        singleAssignmentData.setAssignmentStatus("Executed");
        // getDrugData gives the same label for all three language variants. For example, full name
        // Drug X, amount 2.0 and method IV give "Drug X (2.0, IV)".
        singleAssignmentData.setMedAssignmentNameRU(getDrugData());
        singleAssignmentData.setMedAssignmentNameKZ(getDrugData());
        singleAssignmentData.setMedAssignmentName(getDrugData());
        singleAssignmentData.setAssignmentAppointPostID(AuthToken.getAuthPostId());
        // Begin and end both get the prescription time, so the assignment covers a single moment.
        singleAssignmentData.setBeginAssignmentDate(getBeginDateHour());
        singleAssignmentData.setEndAssignmentDate(getBeginDateHour());
        // The organisation id from AuthToken is parsed to a long here and again in getReceiverMos.
        singleAssignmentData.setReceiverMoID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        singleAssignmentData.setReceiverMos(getReceiverMos());
        singleAssignmentData.setAdditionalInfo(additionalInfo);
        singleAssignmentData.setAssignmentDrugs(getAssignmentDrugList());
        singleAssignmentData.setAssignmentRecord(assignmentRecordList());
        singleAssignmentData.setPerformerFuncStructureID(Long.valueOf(funcStructureId));
        // Null when no finance source was picked. When only a parent was picked, this is the
        // parent's id.
        singleAssignmentData.setFinanceSourceID(financeSourceIdChild);
        return singleAssignmentData;
    }

    private ReceiverMos getReceiverMos() {
        ReceiverMos receiverMos = new ReceiverMos();
        receiverMos.setID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        return receiverMos;
    }

    private List<AssignmentDrug> getAssignmentDrugList() {
        List<AssignmentDrug> assignmentDrugs = new ArrayList<>();
        assignmentDrugs.add(getAssignmentDrug());
        return assignmentDrugs;
    }

    private AssignmentDrug getAssignmentDrug() {
        // One drug line built from the dictionary entry's assignment id, the chosen use method and
        // the amount as entered.
        return new AssignmentDrug(0, 0, mDictionaryDrugs.getDrugAssignmentID(), drugUseMethodId, drugsAssigned, true);
    }

    private List<AssignmentRecord> assignmentRecordList() {
        List<AssignmentRecord> assignmentRecordList = new ArrayList<>();
        // Each list built here holds exactly one element.
        assignmentRecordList.add(0, getAssignmentRecord());
        return assignmentRecordList;
    }

    private AssignmentRecord getAssignmentRecord() {
        // Carries both the prescription and the execution time, the current user's post as author,
        // and the chosen executing post.
        return new AssignmentRecord(0, 0, "Executed", getBeginDateHour(),
                getExecutedDateHour(), Long.valueOf(AuthToken.getAuthPostId()), executeMedicalPostId, assignmentExecutionDrugList());
    }

    private List<AssignmentExecutionDrug> assignmentExecutionDrugList() {
        List<AssignmentExecutionDrug> assignmentExecutionDrugList = new ArrayList<>();
        assignmentExecutionDrugList.add(0, getAssignmentExecutionDrug());
        return assignmentExecutionDrugList;
    }

    /**
     * The branches differ in the amount and package type sent. With an asset chosen, the entered
     * amount goes with the asset's package type. Otherwise a non-zero multiplier converts the
     * entered amount, for example 10 with multiplier 5 becomes 2.0. With no multiplier, the amount
     * is sent unchanged with the drug's package type.
     */
    private AssignmentExecutionDrug getAssignmentExecutionDrug() {
        if (this.assetId != null) {
            return new AssignmentExecutionDrug(0, 0, 0, mDictionaryDrugs.getId(), drugsAssigned, this.assetId, false, packageTypeId);
        } else if (mDictionaryDrugs.getMultiplier() != null && mDictionaryDrugs.getMultiplier() != 0) {
            return new AssignmentExecutionDrug(0, 0, 0, mDictionaryDrugs.getId(), drugsAssigned / mDictionaryDrugs.getMultiplier(), this.assetId, false, mDictionaryDrugs.getPackageTypeID());
        } else {
            return new AssignmentExecutionDrug(0, 0, 0, mDictionaryDrugs.getId(), drugsAssigned, this.assetId, false, mDictionaryDrugs.getPackageTypeID());
        }
    }

    /**
     * Reads drugsAssigned, so it gives the right amount only after getAllDrugsData has parsed it.
     * The method name comes from the use-method picker.
     */
    public String getDrugData() {
        return mDictionaryDrugs.getFullName() + " (" + drugsAssigned + ", " + drugUseMethodName + ")";
    }

    private void saveDrugs(SingleAssignmentData singleAssignmentData) {
        // Each callback below hides this dialog again.
        ProgressDialogShow.showProgressDialog(mMainActivity);

        ServiceGenerator.getRetrofitService(mMainActivity)
                .savePatientAssignment(AuthToken.getAuthHeader(mMainActivity), singleAssignmentData)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // Reports an analytics event through YandexMetrica before closing.
                            YandexMetrica.reportEvent("Регистрация назначении");
                            Intent intent = new Intent();
                            // The empty result intent only signals success to the caller.
                            mMainActivity.setResult(Activity.RESULT_OK, intent);
                            // After finish the activity is going away. The toast still uses it as
                            // context.
                            mMainActivity.finish();
                            Toast.makeText(mMainActivity, R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                        } else {
                            mFloatingActionButton.setEnabled(true);
                            // 401 gets a fixed message about missing rights. Any other error shows
                            // the Message field of the JSON error body, or the parse exception's
                            // text if that fails.
                            if (response.code() == 401) {
                                Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                            } else {
                                try {
                                    Map<String, Object> responseErrorString = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);

                                    Snackbar snackbar = Snackbar.make(mView, responseErrorString.get("Message").toString(), Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                } catch (Exception e) {
                                    Snackbar snackbar = Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        // Re-enabled so the user can retry after a network failure.
                        mFloatingActionButton.setEnabled(true);
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mScrollView,
                                R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT)
                                .show();
                    }
                });
    }

    private void setDrugsAdapter() {
        // A search runs when typing pauses. skip(1) drops the current-text event that
        // textChangeEvents emits on subscription. debounce waits 400 ms of quiet. The filter needs
        // at least three characters and no trailing space. switchMap drops results of an older
        // search when a newer one starts.
        RxTextView.textChangeEvents(dactvDrugsName)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(editText -> editText.text().toString())
                .filter(text -> text.length() >= 3 && !text.endsWith(" "))
                .switchMap(s ->
                        ServiceGenerator.getRetrofitService(mMainActivity)
                                .getDrugsByTradeName(AuthToken.getAuthHeader(mMainActivity), s)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorResumeNext(Observable.empty()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DictionaryDrugs>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<DictionaryDrugs> drugsList) {
                        // Names are added in response order, so a name's index in list is its
                        // index in drugsList.
                        List<String> list = new ArrayList<>();
                        for (int i = 0; i < drugsList.size(); i++) {
                            list.add(drugsList.get(i).getFullName());
                        }
                        // A new adapter is built for each response, so the drop-down shows only
                        // the latest results.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_services_drugs, R.id.tv_new_liner, list);
                        dactvDrugsName.setAdapter(adapter);
                        dactvDrugsName.showDropDown();

                        dactvDrugsName.setOnItemClickListener((parent, view, position, id) -> {
                            // The clicked position is looked up by name rather than used directly,
                            // because the AutoCompleteTextView's own filtering can make positions
                            // differ from drugsList. With duplicate full names, indexOf picks the
                            // first match.
                            mDictionaryDrugs = drugsList.get(list.indexOf((String) parent.getItemAtPosition(position)));
                            // The trailing space makes the search filter ignore this programmatic
                            // text change, so picking a suggestion does not start a new search.
                            // validate trims the text before comparing it with the full name.
                            dactvDrugsName.setText(String.format("%s ", mDictionaryDrugs.getFullName()));
                            // Places the cursor just before the trailing space.
                            dactvDrugsName.setSelection(dactvDrugsName.getText().toString().length() - 1);
                            // The hint shows the unit the quantity is entered in: package type
                            // when the multiplier is zero or missing, unit type otherwise.
                            // getAssignmentExecutionDrug applies the matching conversion.
                            if (mDictionaryDrugs.getMultiplier() == null || mDictionaryDrugs.getMultiplier() == 0) {
                                tilDrugsCount.setHint(getString(R.string.s_title_drugs_assigned) + " " + mDictionaryDrugs.getPackageTypeName());
                            } else {
                                tilDrugsCount.setHint(getString(R.string.s_title_drugs_assigned) + " " + mDictionaryDrugs.getUnitTypeName());
                            }

                            // Assets depend on both drug and post. This path covers picking the
                            // drug after the post, and openDialog covers the reverse order.
                            if (executeMedicalPostId != 0) {
                                getAssets(setAssetsRequestData());
                            }
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The body handling matches saveDrugs: 401 shows the rights message, other
                        // codes show the body's Message field.
                        HttpException exception = (HttpException) e;
                        if (exception.code() == 401) {
                            Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                        } else {
                            try {
                                Map<String, Object> responseErrorString = new ObjectMapper().readValue(exception.response().errorBody().string(), HashMap.class);
                                Snackbar snackbar = Snackbar.make(mView, responseErrorString.get("Message").toString(), Snackbar.LENGTH_SHORT);
                                snackbar.show();
                            } catch (Exception ex) {
                                Snackbar snackbar = Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                                Log.d(TAG, "onFailure: @mDrugAssignment " + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setInitialDate() {
        // All four date and time fields start at the admission receipt time, so the untouched form
        // already satisfies the check against the receipt date. For example, a receipt time of
        // 14:30:45 shows as 14:30.
        DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(receiptDate);
        final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("dd.MM.yyyy");
        final DateTimeFormatter timeFormatter = DateTimeFormat.forPattern("HH:mm");
        tvDrugsBeginDate.setText(dateFormatter.print(dateTime));
        tvDrugsBeginHour.setText(timeFormatter.print(dateTime));
        tvDrugsExecuteDate.setText(dateFormatter.print(dateTime));
        tvDrugsExecuteHour.setText(timeFormatter.print(dateTime));
    }

    private void selectDate() {
        // Read once when listeners are set up, so every picker opens at the moment the form was
        // built, not at the field's current value.
        final Calendar c = Calendar.getInstance();
        tvDrugsBeginHour.setOnClickListener(v ->
                new TimePickerDialog(mMainActivity, startHour, c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE), true)
                        .show());
        tvDrugsBeginDate.setOnClickListener(v ->
                new DatePickerDialog(mMainActivity, startDate, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                        .show());
        tvDrugsExecuteHour.setOnClickListener(v ->
                new TimePickerDialog(mMainActivity, executeHour, c.get(Calendar.HOUR_OF_DAY),
                        c.get(Calendar.MINUTE), true)
                        .show());
        tvDrugsExecuteDate.setOnClickListener(v ->
                new DatePickerDialog(mMainActivity, executeDate, c.get(Calendar.YEAR),
                        c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH))
                        .show());
    }

    /**
     * The picker's month is zero-based, hence +1. Padding keeps the dd.MM.yyyy shape that
     * getBeginDateHour splits: day 5 becomes 05, and month index 0 becomes 01.
     */
    DatePickerDialog.OnDateSetListener startDate = (view, year, monthOfYear, dayOfMonth) -> {
        String date = String.format("%02d.%02d.%d", dayOfMonth, monthOfYear + 1, year);
        tvDrugsBeginDate.setText(date);
    };

    /**
     * 24-hour, zero-padded text. For example, hour 9 and minute 5 become 09:05.
     */
    TimePickerDialog.OnTimeSetListener startHour = (timePicker, hourOfDay, minute) -> {
        String time = String.format("%02d:%02d", hourOfDay, minute);
        tvDrugsBeginHour.setText(time);
    };

    /**
     * Same format as startDate, written to the execution date field.
     */
    DatePickerDialog.OnDateSetListener executeDate = (view, year, monthOfYear, dayOfMonth) -> {
        String date = String.format("%02d.%02d.%d", dayOfMonth, monthOfYear + 1, year);
        tvDrugsExecuteDate.setText(date);
    };
    /**
     * Same format as startHour, written to the execution hour field.
     */
    TimePickerDialog.OnTimeSetListener executeHour = (timePicker, hourOfDay, minute) -> {
        String time = String.format("%02d:%02d", hourOfDay, minute);
        tvDrugsExecuteHour.setText(time);
    };

    /**
     * Turns the shown dd.MM.yyyy date and HH:mm time into an ISO local yyyy-MM-ddTHH:mm string
     * with no seconds or zone. That string is both sent to the server and parsed by the date
     * checks.
     */
    private String getBeginDateHour() {
        String date = tvDrugsBeginDate.getText().toString();
        String time = tvDrugsBeginHour.getText().toString();
        // split takes a regex, so the dot is escaped. Without the escape every character would
        // match and the indexing below would fail.
        String[] myDate = date.split("\\.");
        String day = myDate[0];
        String month = myDate[1];
        String year = myDate[2];
        String finalDateFormat = year + "-" + month + "-" + day;
        return finalDateFormat + "T" + time;
    }

    /**
     * Same conversion as getBeginDateHour, applied to the execution fields.
     */
    private String getExecutedDateHour() {
        String date = tvDrugsExecuteDate.getText().toString();
        String time = tvDrugsExecuteHour.getText().toString();
        String[] myDate = date.split("\\.");
        String day = myDate[0];
        String month = myDate[1];
        String year = myDate[2];
        String finalDateFormat = year + "-" + month + "-" + day;
        return finalDateFormat + "T" + time;
    }

    private void setDrugUseMethodBehavior() {
        // The EditText acts as a spinner. The keyboard is hidden, then the method list is fetched
        // fresh on every tap.
        mDrugUseMethodSpinner.setOnClickListener(v -> {
            InputMethodManager inputMethodManager = (InputMethodManager) mMainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mDrugUseMethodSpinner.getWindowToken(), 0);
            }
            searchDrugUseMethod();
        });
    }

    private AssetsRequestModel setAssetsRequestData() {
        AssetsRequestModel assetsRequestModel = new AssetsRequestModel();
        // The request combines the chosen drug, the executing post and the admission's functional
        // structure.
        assetsRequestModel.setDrugID((long) mDictionaryDrugs.getId());
        assetsRequestModel.setMedicalPostID((long) executeMedicalPostId);
        assetsRequestModel.setFuncStructureID(funcStructureId);

        return assetsRequestModel;
    }

    private void getAssets(AssetsRequestModel assetsRequestModel) {
        // Replaced before the request, so entries from an earlier drug or post do not survive into
        // the new list.
        assetsList = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getAssets(AuthToken.getAuthHeader(mMainActivity), assetsRequestModel)
                .enqueue(new Callback<List<AssetsModel>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<AssetsModel>> call, @NonNull Response<List<AssetsModel>> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                if (response.body().size() > 0) {
                                    // A new non-empty list clears the previous asset choice, so a
                                    // stale asset id is not sent with a different drug or post.
                                    assetId = null;
                                    packageTypeId = null;
                                    assetName = "";
                                    mSpinnerAsset.setText("");
                                    assetsList.addAll(response.body());
                                    tilAsset.setVisibility(View.VISIBLE);
                                    // A single asset is selected automatically. With several, the
                                    // user must pick one before validate passes.
                                    if (assetsList.size() == 1) {
                                        setSpinnerAssetValue(0);
                                    }
                                } else {
                                    // With no assets the asset field is hidden. The amount is
                                    // cleared, so validate requires it to be re-entered.
                                    assetId = null;
                                    packageTypeId = null;
                                    assetName = "";
                                    mSpinnerAsset.setText("");
                                    mSpinnerAsset.setError(null);
                                    tilAsset.setVisibility(View.GONE);
                                    etDrugsAssigned.setText("");
                                }
                            }
                        } else {
                            try {
                                // The error body is read as nested JSON: its message field holds
                                // another JSON object whose Message field is shown. Any parse
                                // failure shows the exception text.
                                Map<String, Object> responseErrorString = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Map<String, Object> responseErrorMessage = new ObjectMapper().readValue(responseErrorString.get("message").toString(), HashMap.class);
                                Snackbar snackbar = Snackbar.make(mView, responseErrorMessage.get("Message").toString(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            } catch (Exception e) {
                                Snackbar snackbar = Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<AssetsModel>> call, @NonNull Throwable t) {
                        Toast.makeText(getContext(), R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void searchDrugUseMethod() {
        // A fresh list per request, so repeated taps do not stack duplicate entries.
        drugUseMethodList = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getDrugsUseMethod(AuthToken.getAuthHeader(mMainActivity))
                .enqueue(new Callback<List<DrugUseMethod>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<DrugUseMethod>> call, @NonNull Response<List<DrugUseMethod>> response) {
                        if (response.isSuccessful()) {
                            drugUseMethodList.addAll(response.body());
                            setDrugsUseMethodAdapter();
                        } else {
                            try {
                                Map<String, Object> responseErrorString = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Map<String, Object> responseErrorMessage = new ObjectMapper().readValue(responseErrorString.get("message").toString(), HashMap.class);
                                Snackbar snackbar = Snackbar.make(mView, responseErrorMessage.get("Message").toString(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            } catch (Exception e) {
                                Snackbar snackbar = Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<DrugUseMethod>> call, @NonNull Throwable t) {
                        Toast.makeText(getContext(), R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setDrugsUseMethodAdapter() {
        List<String> stringList = new ArrayList<>();
        // Names are added in list order, so a dialog position indexes drugUseMethodList directly.
        for (int i = 0; i < drugUseMethodList.size(); i++) {
            stringList.add(drugUseMethodList.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, stringList);

        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    // Id and name are stored together, so getDrugData has a name whenever validate
                    // accepted a method id.
                    drugUseMethodId = drugUseMethodList.get(position).getID();
                    drugUseMethodName = drugUseMethodList.get(position).getName();
                    mDrugUseMethodSpinner.setText(drugUseMethodList.get(position).getName());
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create()
                .show();
    }

    private void setSpinnerAssetValue(Integer position) {
        // Selecting an asset also switches the quantity hint to the asset's package type, matching
        // the package type getAssignmentExecutionDrug sends in the asset branch.
        assetId = assetsList.get(position).getID();
        packageTypeId = assetsList.get(position).getPackageTypeID();
        assetName = assetsList.get(position).getName();
        mSpinnerAsset.setText(assetsList.get(position).getName());
        tilDrugsCount.setHint(getString(R.string.s_title_drugs_assigned) + " " + assetsList.get(position).getPackageTypeName());
        mSpinnerAsset.setError(null);
    }

    private void setAssetsListAdapter() {
        List<String> stringList = new ArrayList<>();
        // Shows the list from the last getAssets response, and positions map straight back into
        // assetsList.
        for (int i = 0; i < assetsList.size(); i++) {
            stringList.add(assetsList.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, stringList);

        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    setSpinnerAssetValue(position);
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create()
                .show();
    }

    private void setAssetBehavior() {
        // Tapping the asset field only opens a picker over the already loaded list. No request is
        // made here.
        mSpinnerAsset.setOnClickListener(v -> {
            InputMethodManager inputMethodManager = (InputMethodManager) mMainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mDrugUseMethodSpinner.getWindowToken(), 0);
            }
            setAssetsListAdapter();
        });
    }

    private void setMedicalPostBehavior() {
        // The post list is requested anew on each tap, scoped to the admission's functional
        // structure.
        etMedicalPost.setOnClickListener(v -> {
            InputMethodManager inputMethodManager = (InputMethodManager) mMainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(mDrugUseMethodSpinner.getWindowToken(), 0);
            }
            searchMedicalPostId(funcStructureId);
        });
    }

    public void searchMedicalPostId(String funcStructureId) {
        mMedicalPostList = new ArrayList<>();
        // Hidden again in both callbacks before the result is handled.
        ProgressDialogShow.showProgressDialog(mMainActivity);
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getUserMedicalPostList(AuthToken.getAuthHeader(mMainActivity), funcStructureId)
                .enqueue(new Callback<List<UserMedicalPostData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<UserMedicalPostData>> call, @NonNull Response<List<UserMedicalPostData>> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // The old list is emptied and then replaced by the response body,
                            // which may be null. In that case nothing is shown.
                            mMedicalPostList.clear();
                            mMedicalPostList = response.body();
                            if (mMedicalPostList != null) {
                                // An empty result shows a notice instead of opening an empty
                                // picker.
                                if (mMedicalPostList.isEmpty()) {
                                    Snackbar snackbar = Snackbar.make(mView, R.string.s_medical_post_is_empty, Snackbar.LENGTH_LONG);
                                    snackbar.show();
                                } else {
                                    openDialog(mMedicalPostList);
                                }
                            }
                        } else {
                            try {
                                Map<String, Object> responseErrorString = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Map<String, Object> responseErrorMessage = new ObjectMapper().readValue(responseErrorString.get("message").toString(), HashMap.class);
                                Snackbar snackbar = Snackbar.make(mView, responseErrorMessage.get("Message").toString(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            } catch (Exception e) {
                                Snackbar snackbar = Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG);
                                snackbar.show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<UserMedicalPostData>> call, @NonNull Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    private void openDialog(List<UserMedicalPostData> userHealthCaresUnitTypesList) {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < userHealthCaresUnitTypesList.size(); i++) {
            stringList.add(userHealthCaresUnitTypesList.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, stringList);

        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    // Choosing a post after a drug triggers the asset request. Before a drug is
                    // chosen, the request waits for the drug click handler.
                    executeMedicalPostId = userHealthCaresUnitTypesList.get(position).getID();
                    etMedicalPost.setText(userHealthCaresUnitTypesList.get(position).getName());
                    if (mDictionaryDrugs != null) {
                        getAssets(setAssetsRequestData());
                    }
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard left open by the two typed inputs when the screen leaves the
        // foreground.
        InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etDrugsAddInfo.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etDrugsAssigned.getWindowToken(), 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow behaves like the back button.
            case android.R.id.home:
                mMainActivity.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //загрузка списка с источниками оплаты
    private void loadFinanceSource(String yesOrNo) {
        // Both overloads reassign this shared list, so the pickers always work on the most recent
        // response.
        mFinanceSources = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getFinanceSource(AuthToken.getAuthHeader(mMainActivity))
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<FinanceSource>> call, @NonNull Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            mFinanceSources = new ArrayList<>(response.body());
                            if (mFinanceSources.size() != 0) {
                                // "no" opens the top-level picker. "yes" looks up the current
                                // parent's name by its string id and writes it into the parent
                                // field. Any other value does nothing.
                                switch (yesOrNo) {
                                    case "no":
                                        if (mFinanceSources != null) {
                                            setFinanceSourceParentAdapter();
                                        }
                                        break;
                                    case "yes": {
                                        Map<String, String> financeSourceList = new HashMap<>();
                                        for (int i = 0; i < mFinanceSources.size(); i++) {
                                            financeSourceList.put(mFinanceSources.get(i).getStrID(), mFinanceSources.get(i).getName());
                                        }
                                        // The key is the parent id turned to text. If no parent is
                                        // selected, the lookup key is "null".
                                        etFinanceSourceParent.setText(financeSourceList.get(String.valueOf(financeSourceIdParent)));
                                    }
                                    break;
                                }
                            }
                        } else {
                            try {
                                // This path reads Message from the top level of the error body,
                                // unlike the nested format parsed in getAssets.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mMainActivity, jObjError.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<FinanceSource>> call, @NonNull Throwable t) {
                        Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setFinanceSourceParentAdapter() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < mFinanceSources.size(); i++) {
            stringList.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, stringList);
        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    // Choosing a parent also makes it the sent finance source, so a parent without
                    // children can be saved on its own. A later child pick replaces the id.
                    financeSourceIdParent = mFinanceSources.get(position).getID();
                    etFinanceSourceParent.setText(mFinanceSources.get(position).getName());
                    financeSourceIdChild = mFinanceSources.get(position).getID();
                    // The previous child name is cleared because it belonged to the old parent.
                    etFinanceSourceChild.setText("");
                    // Must stay after the reads above, because loadFinanceSource replaces
                    // mFinanceSources with a new empty list at once.
                    loadFinanceSource(financeSourceIdParent);
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create()
                .show();
    }

    /**
     * Loads the children of one parent. A non-empty result opens the child picker right away and
     * shows the child field. An empty result hides it.
     */
    private void loadFinanceSource(Integer financeSourceParentId) {
        mFinanceSources = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getFinanceSource(AuthToken.getAuthHeader(mMainActivity), financeSourceParentId)
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<FinanceSource>> call, @NonNull Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            mFinanceSources = new ArrayList<>(response.body());
                            if (mFinanceSources != null && !mFinanceSources.isEmpty()) {
                                setFinanceSourceChildAdapter();
                                etFinanceSourceChild.setVisibility(View.VISIBLE);
                                tilFinanceSourceChild.setVisibility(View.VISIBLE);
                            } else {
                                tilFinanceSourceChild.setVisibility(View.GONE);
                                etFinanceSourceChild.setVisibility(View.GONE);
                            }
                        } else {
                            try {
                                // Shows the top-level Message field of the error body, or the
                                // parse exception's text.
                                Map<String, Object> responseMessageMap = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mMainActivity, responseMessageMap.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<FinanceSource>> call, @NonNull Throwable t) {
                        Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Built from the child list just loaded, so positions index that list.
     */
    private void setFinanceSourceChildAdapter() {
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < mFinanceSources.size(); i++) {
            stringList.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, stringList);
        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    financeSourceIdChild = mFinanceSources.get(position).getID();
                    etFinanceSourceChild.setText(mFinanceSources.get(position).getName());
                    dialog.dismiss();
                })
                .setExpanded(true, 500)
                .create()
                .show();
    }

    /**
     * The child field is visible only while a parent is selected. Hiding it also clears any shown
     * child name.
     */
    private void hideChildFinanceSource() {
        if (financeSourceIdParent != null) {
            tilFinanceSourceChild.setVisibility(View.VISIBLE);
        } else {
            tilFinanceSourceChild.setVisibility(View.GONE);
            etFinanceSourceChild.setText("");
        }
    }
}
