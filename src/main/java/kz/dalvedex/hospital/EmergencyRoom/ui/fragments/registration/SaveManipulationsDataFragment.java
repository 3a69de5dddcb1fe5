/*
 * Lets a user record a single executed manipulation for a patient admission as a new assignment.
 * In onCreate the host activity's intent supplies the admission id, the receipt date and the
 * structure id, which later drive the default dates, the medical post lookup and the saved
 * payload. While the user types a code or a name, a debounced lookup offers matching services in a
 * dropdown, and picking one fills both fields and stores the chosen item. The save button checks
 * the code, the name, the chosen item, the medical post and the date order. If all pass, it builds
 * the assignment tree from the fields and sends it, finishing the activity with RESULT_OK on
 * success.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.orhanobut.dialogplus.DialogPlus;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentExecutionService;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentService;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.Services;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.ServicesMoItem;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;
import kz.dalvedex.hospital.Global.model.user.UserMedicalPostData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveManipulationsDataFragment extends Fragment {

    private static final String TAG = "SaveManipulationsDataFragment";

    @BindView(R.id.toolbar_fragment_save_manipulations)
    Toolbar mToolbar;

    @BindView(R.id.et_str_manipulations_additional_info)
    EditText etManipulationsAddInfo;

    @BindView(R.id.tv_str_manipulations_prescribed_date)
    TextView tvPrescribedDate;

    @BindView(R.id.tv_str_manipulations_prescribed_hour)
    TextView tvPrescribedHour;

    @BindView(R.id.tv_str_manipulations_executed_date)
    TextView tvExecutedDate;

    @BindView(R.id.tv_str_manipulations_executed_hour)
    TextView tvExecutedHour;

    @BindView(R.id.et_str_manipulations_code)
    AutoCompleteTextView etManipulationsCode;

    @BindView(R.id.dact_manipulations_name)
    AutoCompleteTextView dactManipulationsName;

    @BindView(R.id.tv_str_manipulations_medical_post)
    EditText etMedicalPost;

    @BindView(R.id.fab_save_manipulations)
    FloatingActionButton mFloatingActionButton;

    @BindView(R.id.sv_save_manipulations)
    ScrollView mScrollView;

    /**
     * Set in onCreate from getContext(), so the fragment only works inside
     * EmergencyRoomAssignmentsActivity; any other host makes the cast throw.
     */
    private EmergencyRoomAssignmentsActivity mMainActivity;
    private View mView;

    /**
     * Filled from the form by getTextFromUIIntoObjects just before the payload is built, so they
     * only hold current values during a save.
     */
    private String additionalInfo;
    private String manipulationsCode;
    private String manipulationsName;
    /**
     * Kept as a string: it is passed as-is to the medical post lookup and converted with
     * Long.valueOf only when the payload is built.
     */
    private String funcStructureId;
    private int patientAdmissionRegisterId;
    private int executeMedicalPostId;
    /**
     * Expected in yyyy-MM-dd'T'HH:mm:ss form, because setInitialDate parses it with that pattern
     * and validateWithHospitalDate parses it again as ISO.
     */
    private String receiptDate;
    /**
     * The service picked from either dropdown. It stays null until an item is clicked and is kept
     * even if the text is edited afterwards; the save handler refuses to continue while it is
     * null.
     */
    private ServicesMoItem getServices;
    /**
     * Replaced by each medical post request. Its order must match the dialog rows, because
     * openDialog turns a row position back into a list index.
     */
    private List<UserMedicalPostData> mMedicalPostList;

    public static SaveManipulationsDataFragment newInstance() {
        return new SaveManipulationsDataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getContext() is attached by onCreate, so the host activity can be read here before any
        // view exists.
        mMainActivity = (EmergencyRoomAssignmentsActivity) getContext();

        // Without extras the id stays 0 and the two strings stay null. setInitialDate then cannot
        // parse the receipt date when the view is built.
        if (mMainActivity != null && mMainActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId = mMainActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterId");
            receiptDate = mMainActivity.getIntent().getExtras().getString("ReceiptDate");
            funcStructureId = mMainActivity.getIntent().getExtras().getString("FuncStructureID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_manipualtions_data, container, false);
        ButterKnife.bind(this, mView);

        // The toolbar becomes the activity's support action bar so the up arrow sends
        // android.R.id.home to onOptionsItemSelected.
        mToolbar.setTitleTextColor(ContextCompat.getColor(mMainActivity, R.color.white));
        mMainActivity.setSupportActionBar(mToolbar);
        if (mMainActivity.getSupportActionBar() != null) {
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mMainActivity.getSupportActionBar().setTitle(R.string.s_new_manipulation);
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setButtonBehavior builds snackbars on mView, which onCreateView has already assigned.
        // setViews clears the code and name fields before setServiceNameLogic subscribes to their
        // text, so that clearing does not start a lookup.
        setButtonBehavior();
        setViews();
        setServiceNameLogic();
    }

    private void setServiceNameLogic() {
        // The mask formats typed input into the code pattern. Its completion callback is empty:
        // validation happens only when the save button is pressed.
        MaskedTextChangedListener listener = new MaskedTextChangedListener(
                "D[00].[000].[000] ",
                etManipulationsCode,
                (maskFilled, extractedValue) -> {
                }
        );
        // AllCaps upper-cases input before the mask listener sees it, so lowercase letters typed
        // for the pattern still match.
        etManipulationsCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etManipulationsCode.addTextChangedListener(listener);
        // The mask placeholder is shown as a hint only while the field has focus, and the hint is
        // cleared when focus leaves.
        etManipulationsCode.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                etManipulationsCode.setHint(listener.placeholder());
            } else {
                etManipulationsCode.setHint("");
            }
        });
        getServiceByName();
        getServiceByCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the button that the save click disables, for example when the user comes back
        // after leaving the screen mid-request.
        mFloatingActionButton.setEnabled(true);
    }

    private void setViews() {
        etManipulationsCode.setText("");
        dactManipulationsName.setText("");
        setInitialDate();
        // Only installs click listeners. The date and time texts themselves come from
        // setInitialDate.
        selectDate();
        etManipulationsAddInfo.setText("");
    }

    /**
     * Prescribed and executed values both start at the admission's receipt moment, split into
     * dd.MM.yyyy and HH:mm. getPrescribedDateHour and getExecutedDateHour later split these exact
     * formats back apart.
     */
    private void setInitialDate() {
        DateTime parsedDateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(receiptDate);
        DateTimeFormatter curDate = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter curHour = DateTimeFormat.forPattern("HH:mm");
        tvPrescribedDate.setText(curDate.print(parsedDateTime));
        tvPrescribedHour.setText(curHour.print(parsedDateTime));
        tvExecutedDate.setText(curDate.print(parsedDateTime));
        tvExecutedHour.setText(curHour.print(parsedDateTime));
    }

    private void selectDate() {

        // The four listeners differ only in picker type and in the tag put in the arguments
        // bundle: "ManipulationsPrescribed" or "ManipulationsExecuted" under TimeTAG or DateTAG.
        tvPrescribedHour.setOnClickListener(EvProcTime -> {
            DialogFragment timePicker = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TimeTAG", "ManipulationsPrescribed");
            timePicker.setArguments(bundle);
            timePicker.show(getFragmentManager(), getString(R.string.s_choose_time));
        });
        tvPrescribedDate.setOnClickListener(EvProcDate -> {
            DialogFragment datePicker = new DatePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("DateTAG", "ManipulationsPrescribed");
            datePicker.setArguments(bundle);
            datePicker.show(getFragmentManager(), getString(R.string.s_choose_date));
        });

        tvExecutedHour.setOnClickListener(EvProcTime -> {
            DialogFragment timePicker = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TimeTAG", "ManipulationsExecuted");
            timePicker.setArguments(bundle);
            timePicker.show(getFragmentManager(), getString(R.string.s_choose_time));
        });
        tvExecutedDate.setOnClickListener(EvProcDate -> {
            DialogFragment datePicker = new DatePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("DateTAG", "ManipulationsExecuted");
            datePicker.setArguments(bundle);
            datePicker.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    private void getServiceByName() {
        // RxTextView emits the current text on subscribe, so skip(1) drops that first emission.
        // The remaining text is debounced by 400 ms, so only the last change after a pause in
        // typing is looked up, and one-character input is filtered out.
        RxTextView.textChangeEvents(dactManipulationsName)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map((s) -> s.text().toString())
                .filter(s -> s.length() >= 2)
                .flatMap(s -> ServiceGenerator.getRetrofitService(mMainActivity)
                        .getServicesCodeByName(AuthToken.getAuthHeader(mMainActivity), s, Constant.SERVICES_TYPE_4, Long.parseLong(AuthToken.getOrgHealthCareId()))
                        .onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ServicesMoItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<ServicesMoItem> data) {
                        // A fresh adapter replaces the previous suggestions on every result, and
                        // the item click listener is reinstalled each time.
                        ArrayAdapter<ServicesMoItem> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_services_drugs,
                                R.id.tv_new_liner, data);
                        dactManipulationsName.setAdapter(adapter);
                        dactManipulationsName.showDropDown();
                        dactManipulationsName.setOnItemClickListener((parent, view, position, id) -> {
                            // The trailing space appended by String.format is cut off later by
                            // trim() in getTextFromUIIntoObjects. Setting both fields fires new
                            // text change events, so each field's own lookup runs again on the new
                            // text after the debounce.
                            getServices = (ServicesMoItem) parent.getItemAtPosition(position);
                            dactManipulationsName.setText(String.format("%s ", getServices.getName()));
                            etManipulationsCode.setText(String.format("%s ", getServices.getCode()));
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!(e instanceof HttpException)) {
                            Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        HttpException exception = (HttpException) e;
                        // A 401 gets a fixed role message. Other HTTP errors are read as a JSON
                        // object whose "message" value is itself JSON holding "Message". Any step
                        // that fails, such as a missing key, ends in the catch, which shows the
                        // exception's message instead.
                        if (exception.code() == 401) {
                            Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                        } else {
                            try {
                                HashMap<String, Object> error;
                                error = new ObjectMapper().readValue(exception.response().errorBody().string(), HashMap.class);
                                HashMap<String, Object> msg;
                                msg = new ObjectMapper().readValue(error.get("message").toString(), HashMap.class);
                                Snackbar.make(mView, msg.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void getServiceByCode() {
        // This mirrors getServiceByName with the same skip, debounce and two-character filter, but
        // it queries names by code and attaches the suggestions to the code field. Either dropdown
        // sets the same shared getServices.
        RxTextView.textChangeEvents(etManipulationsCode)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map((s) -> s.text().toString())
                .filter(s -> s.length() >= 2)
                .flatMap(s -> ServiceGenerator.getRetrofitService(mMainActivity)
                        .getServicesNameByCode(AuthToken.getAuthHeader(mMainActivity), s, Constant.SERVICES_TYPE_4, Long.parseLong(AuthToken.getOrgHealthCareId()))
                        .onErrorResumeNext(Observable.empty()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ServicesMoItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<ServicesMoItem> data) {
                        ArrayAdapter<ServicesMoItem> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_services_drugs,
                                R.id.tv_new_liner, data);
                        etManipulationsCode.setAdapter(adapter);
                        etManipulationsCode.showDropDown();
                        etManipulationsCode.setOnItemClickListener((parent, view, position, id) -> {
                            getServices = (ServicesMoItem) parent.getItemAtPosition(position);
                            dactManipulationsName.setText(String.format("%s ", getServices.getName()));
                            etManipulationsCode.setText(String.format("%s ", getServices.getCode()));
                        });
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!(e instanceof HttpException)) {
                            Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                            return;
                        }
                        HttpException exception = (HttpException) e;
                        // Error handling matches the name lookup: a fixed message for 401,
                        // otherwise nested JSON "message" then "Message", falling back to the
                        // exception text.
                        if (exception.code() == 401) {
                            Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                        } else {
                            try {
                                HashMap<String, Object> error;
                                error = new ObjectMapper().readValue(exception.response().errorBody().string(), HashMap.class);
                                HashMap<String, Object> msg;
                                msg = new ObjectMapper().readValue(error.get("message").toString(), HashMap.class);
                                Snackbar.make(mView, msg.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception ex) {
                                Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                            }

                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void setButtonBehavior() {
        // The medical post field opens a selection dialog instead of taking typed input.
        // executeMedicalPostId only becomes nonzero through that dialog.
        setMedicalPostBehavior();

        Snackbar beforeDate = Snackbar.make(mView, getString(R.string.s_receipt_date_before_now_validation_warning),
                Snackbar.LENGTH_LONG);
        Snackbar afterDate = Snackbar.make(mView, getString(R.string.s_receipt_date_before_now_validation_warning),
                Snackbar.LENGTH_LONG);

        // The checks run in a fixed order and stop at the first failure: code length, name, chosen
        // service, medical post, prescribed date, executed date. Only the failing field gets an
        // error, and errors already set on earlier fields are not cleared until every check
        // passes.
        mFloatingActionButton.setOnClickListener(v -> {
            String codeText = etManipulationsCode.getText().toString();
            // The first character is dropped before counting. For example, typed text
            // "D12.345.678" gives "12.345.678", which has 10 characters and passes. "D12.34" gives
            // 5 characters and is rejected.
            String newCode = codeText.isEmpty() ? "" : codeText.substring(1);
            if (newCode.length() < 10) {
                etManipulationsCode.setError(getString(R.string.s_validation_warning));
                return;
            }
            if (dactManipulationsName.getText().toString().equals("")) {
                dactManipulationsName.setError(getString(R.string.s_validation_warning));
                return;
            }
            // Matching text alone is not enough: a suggestion must have been clicked, because the
            // payload reads the service id and type from this item.
            if (getServices == null) {
                etManipulationsCode.setError(getString(R.string.s_validation_warning));
                return;
            }
            if (executeMedicalPostId == 0) {
                etMedicalPost.setError(mMainActivity.getResources().getString(R.string.s_medical_post_validation_error));
                return;
            }
            // The prescribed moment must be no earlier than the receipt date and no later than
            // now. Equal moments pass, because isBefore and isAfter are strict.
            if (validateWithHospitalDate() || validateAfterTodayDate()) {
                tvPrescribedDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                tvPrescribedHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                beforeDate.show();
                return;
            }
            // The executed moment must be no earlier than the prescribed moment and no later than
            // now.
            if (validateWithExecuteAfterDate() || validateWithExecuteBeforeDate()) {
                tvExecutedDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                tvExecutedHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                afterDate.show();
                return;
            }

            tvPrescribedDate.setError(null);
            tvPrescribedHour.setError(null);
            etMedicalPost.setError(null);
            tvExecutedDate.setError(null);
            tvExecutedHour.setError(null);

            // The button is disabled before the request to stop repeated submissions. It is enabled
            // again in onResume and when the save fails.
            mFloatingActionButton.setEnabled(false);
            saveAssignment(getAllManipulationsData());
        });
    }

    /**
     * Both strings are parsed as ISO with the default zone, so the receipt date's seconds and the
     * form's minute precision are compared directly.
     */
    private boolean validateWithHospitalDate() {
        DateTime admission = DateTime.parse(receiptDate);
        DateTime prescribedDate = DateTime.parse(getPrescribedDateHour());
        return prescribedDate.isBefore(admission);
    }

    private boolean validateAfterTodayDate() {
        // The form gives only minutes, while now carries seconds and milliseconds. A prescribed
        // time in the current minute therefore counts as not after now.
        DateTime prescribedDateTime = DateTime.parse(getPrescribedDateHour());
        DateTime currentDate = DateTime.parse(getTodayDate());
        return prescribedDateTime.isAfter(currentDate);
    }

    private boolean validateWithExecuteBeforeDate() {
        DateTime prescribedDate = DateTime.parse(getPrescribedDateHour());
        DateTime performedDate = DateTime.parse(getExecutedDateHour());
        return performedDate.isBefore(prescribedDate);
    }

    private boolean validateWithExecuteAfterDate() {
        DateTime currentDate = DateTime.parse(getTodayDate());
        DateTime performedDate = DateTime.parse(getExecutedDateHour());
        return performedDate.isAfter(currentDate);
    }

    private String getTodayDate() {
        // DateTime.toString() prints full ISO with milliseconds and zone offset, which
        // DateTime.parse reads back to the same instant.
        DateTime currentDate = DateTime.now();
        return currentDate.toString();
    }

    private void saveAssignment(SingleAssignmentData records) {
        // The progress dialog is hidden in both callbacks, so every request outcome closes it.
        ProgressDialogShow.showProgressDialog(mMainActivity);
        ServiceGenerator.getRetrofitService(mMainActivity)
                .savePatientAssignment(AuthToken.getAuthHeader(mMainActivity), records)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        // On success the activity finishes with RESULT_OK and an empty intent. The
                        // toast uses the application context because the activity is finishing.
                        if (response.isSuccessful()) {
                            YandexMetrica.reportEvent("Регистрация назначении");
                            Intent intent = new Intent();
                            mMainActivity.setResult(Activity.RESULT_OK, intent);
                            mMainActivity.finish();
                            Toast.makeText(mMainActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                        } else {
                            // Any non-successful response or transport failure re-enables the
                            // button so the user can try again.
                            mFloatingActionButton.setEnabled(true);
                            if (response.code() == 401) {
                                Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                            } else {
                                try {
                                    HashMap<String, Object> result;
                                    // Unlike the lookups, this error body is read as flat JSON
                                    // with a top-level "Message". A missing key or unreadable body
                                    // falls to the catch.
                                    result = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                    Snackbar.make(mView, result.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                                } catch (Exception ex) {
                                    Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        mFloatingActionButton.setEnabled(true);
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    private SingleAssignmentData getAllManipulationsData() {
        // This must run first: it fills additionalInfo, manipulationsName and manipulationsCode,
        // which this constructor and assignmentExecutionServiceList read.
        getTextFromUIIntoObjects();
        SingleAssignmentData records;
        // The prescribed moment is passed twice, and the trimmed name fills three fields. The org
        // health care id is used both here and as the receiver id in getReceiverMos.
        records = new SingleAssignmentData(0, patientAdmissionRegisterId, 3, "Emergency", "Executed",
                Long.valueOf(AuthToken.getAuthPostId()), getPrescribedDateHour(), getPrescribedDateHour(),
                additionalInfo, assignmentRecordList(), manipulationsName, manipulationsName, manipulationsName,
                Long.parseLong(AuthToken.getOrgHealthCareId()), getReceiverMos(), Long.valueOf(funcStructureId));
        return records;
    }

    /**
     * Only the id is set on the receiver, copied from the org health care id that the payload also
     * carries.
     */
    private ReceiverMos getReceiverMos(){
        ReceiverMos recMos = new ReceiverMos();
        recMos.setID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        return recMos;
    }

    /**
     * The assignment always has exactly one record. It joins both dates, the author's post id, the
     * single service and the post chosen in the dialog.
     */
    private List<AssignmentRecord> assignmentRecordList() {
        AssignmentRecord assignmentRecord = new AssignmentRecord(0, 0,
                "Executed", getPrescribedDateHour(), getExecutedDateHour(),
                Long.valueOf(AuthToken.getAuthPostId()), assignmentExecutionServiceList(), executeMedicalPostId);

        List<AssignmentRecord> assignmentRecords = new ArrayList<>();
        assignmentRecords.add(0, assignmentRecord);

        return assignmentRecords;
    }

    /**
     * Relies on getServices being non-null, which the save click guarantees. The id and type come
     * from the chosen item, while the code and name come from the trimmed field text, which may
     * have been edited after the pick.
     */
    private List<AssignmentExecutionService> assignmentExecutionServiceList() {

        Services newService = new Services(getServices.getID(), manipulationsCode, manipulationsName,
                getServices.getServiceTypeID());

        AssignmentService newAssignmentService = new AssignmentService(0, 0, getServices.getID(),
                newService, true);

        AssignmentExecutionService newExecuteService = new AssignmentExecutionService(0, 0, 0,
                newAssignmentService);

        List<AssignmentExecutionService> newExecuteServices = new ArrayList<>();
        newExecuteServices.add(0, newExecuteService);

        return newExecuteServices;
    }

    //Prescribed DateHour
    private String getPrescribedDateHour() {
        // Turns the displayed dd.MM.yyyy date and HH:mm time into yyyy-MM-dd'T'HH:mm for ISO
        // parsing and for the payload. For example, day dd, month MM and year yyyy with time 14:30
        // give "yyyy-MM-ddT14:30". A date text without two dots fails with an index error.
        String curDate = tvPrescribedDate.getText().toString();
        String curHour = tvPrescribedHour.getText().toString();

        String[] Date = curDate.split("\\.");
        String day = Date[0];
        String month = Date[1];
        String year = Date[2];
        String newDate = year + "-" + month + "-" + day;
        return newDate + "T" + curHour;
    }

    //Executed DateHour
    private String getExecutedDateHour() {
        // Same conversion as getPrescribedDateHour, applied to the executed date and time fields.
        String curDate = tvExecutedDate.getText().toString();
        String curHour = tvExecutedHour.getText().toString();

        String[] Date = curDate.split("\\.");
        String day = Date[0];
        String month = Date[1];
        String year = Date[2];
        String newDate = year + "-" + month + "-" + day;
        return newDate + "T" + curHour;
    }

    private void getTextFromUIIntoObjects() {
        // Empty additional info is stored as null rather than an empty string. Any non-empty text
        // is trimmed.
        additionalInfo = TextUtils.isEmpty(etManipulationsAddInfo.getText()) ? null :
                etManipulationsAddInfo.getText().toString().trim();
        manipulationsName = dactManipulationsName.getText().toString().trim();
        manipulationsCode = etManipulationsCode.getText().toString().trim();
    }

    private void setMedicalPostBehavior() {
        etMedicalPost.setOnClickListener(view -> {
            // The keyboard is hidden for both text fields before the dialog opens, so it does not
            // cover the bottom sheet.
            InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(
                        etManipulationsAddInfo.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(
                        etManipulationsCode.getWindowToken(), 0);
            }
            searchMedicalPostId(funcStructureId);
        });
    }

    public void searchMedicalPostId(String funcStructureId) {
        // The list is replaced on every call and again by the response body, so the dialog always
        // reflects the latest request.
        mMedicalPostList = new ArrayList<>();
        ProgressDialogShow.showProgressDialog(mMainActivity);

        ServiceGenerator.getRetrofitService(mMainActivity).getUserMedicalPostList(AuthToken.getAuthHeader(mMainActivity),
                funcStructureId).enqueue(new Callback<List<UserMedicalPostData>>() {
            @Override
            public void onResponse(@NonNull Call<List<UserMedicalPostData>> call, @NonNull Response<List<UserMedicalPostData>> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    mMedicalPostList.clear();
                    mMedicalPostList = response.body();
                    // A null body shows nothing. An empty list shows a message instead of an empty
                    // dialog.
                    if (mMedicalPostList != null) {
                        if (mMedicalPostList.isEmpty()) {
                            Snackbar.make(mView, R.string.s_medical_post_is_empty, Snackbar.LENGTH_LONG).show();
                        } else {
                            openDialog(mMedicalPostList);
                        }
                    }
                } else {
                    try {
                        // Errors use the nested JSON layout of the lookups, "message" containing
                        // "Message", without a separate 401 case.
                        HashMap<String, Object> error = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        HashMap<String, Object> msg = new ObjectMapper().readValue(error.get("message").toString(), HashMap.class);
                        Snackbar.make(mView, msg.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<UserMedicalPostData>> call, @NonNull Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void openDialog(List<UserMedicalPostData> list) {
        List<String> listM;
        listM = new ArrayList<>();
        // The names are copied in list order, so a row position in the dialog indexes the same
        // entry in list.
        for (int i = 0; i < list.size(); i++) {
            listM.add(list.get(i).getName());
        }
        ArrayAdapter<String> mAdapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, listM);
        DialogPlus dialog = DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(mAdapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // The dialog is not cancelable, so picking a row is the only way the user
                    // closes it. The picked row sets both the id checked at save and the displayed
                    // name.
                    executeMedicalPostId = list.get(position).getID();
                    etMedicalPost.setText(list.get(position).getName());
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .setCancelable(false)
                .create();
        dialog.show();

    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is hidden for the two text fields whenever the fragment pauses.
        InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(
                    etManipulationsAddInfo.getWindowToken(),
                    0);
            imm.hideSoftInputFromWindow(
                    etManipulationsCode.getWindowToken(),
                    0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button. Other items go to the default
            // handling.
            case android.R.id.home:
                mMainActivity.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
