/*
 * Builds and submits an examination assignment for one patient admission, using the admission ID,
 * receipt date and functional structure ID read from the host activity's intent extras. The begin
 * date and hour start at the current minute, can be changed through picker dialogs, and are kept
 * as "dd.MM.yyyy" and "HH:mm" text in two views. The template button opens TemplateActivity. Its
 * returned name and ID drive templateServiceCall, which fills the service list that getAllData
 * later turns into assignment services. The save button checks the begin moment against the
 * receipt date and the current time, posts the assembled SingleAssignmentData, and on success
 * finishes the activity with RESULT_OK.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentService;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.Services;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ServiceClasses;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by EmergencyRoomAssignmentsActivity, because onCreate casts the context to that
 * type without checking it and any other host throws ClassCastException.
 */
public class SaveExaminationsDataFragment extends Fragment{
    private static final String TAG = "SaveExaminationsDataFragment";

    private View mView;
    private EmergencyRoomAssignmentsActivity mMainActivity;
    /**
     * These three stay at 0 or null when the host intent has no extras. receiptDate must be ISO
     * text that DateTime.parse accepts, and funcStructureId must be numeric for Long.valueOf in
     * getAllData, or saving throws.
     */
    private int patientAdmissionRegisterId;
    private String receiptDate;
    private String funcStructureId;

    private SingleAssignmentData data;

    @BindView(R.id.toolbar_fragment_save_examinations) Toolbar mToolbar;
    @BindView(R.id.sv_save_examinations) ScrollView mScrollView;
    @BindView(R.id.fab_save_examinations) FloatingActionButton mFloatingActionButton;
    @BindView(R.id.ib_get_examinations_template) ImageButton ibSetTemplate;
    @BindView(R.id.tv_str_examinations_prescribed_date) TextView tvExaminationsBeginDate;
    @BindView(R.id.tv_str_examinations_prescribed_hour) TextView tvExaminationsBeginHour;
    @BindView(R.id.et_str_examinations_additional_info) EditText tvExaminationsAddInfo;
    @BindView(R.id.cb_examinations_cito) Switch cbIsCito;

    /**
     * Links the startActivityForResult call in setDataFromTemplate to the check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Set only by onActivityResult. templateName fills the content, purpose and reason of the
     * assignment and stays null if no template was chosen.
     */
    private String templateName;
    private int templateId;

    /**
     * Starts empty, so saving before a template loads sends an empty service list.
     */
    private List<Services> mTemplateServiceDataList = new ArrayList<>();
    /**
     * Only ever appended to, so lines from every template loaded on this screen accumulate.
     */
    private String serviceName = "";
    private Services mTemplateServiceData;

    private List<ServiceClasses> mServiceClassesList;
    /**
     * Holds the class ID of the first template service as text, set in templateServiceCall.
     */
    private String serviceClassStrId;

    /**
     * Each builder method below overwrites its matching field, so these hold only the most
     * recently built objects.
     */
    private List<AssignmentService> mAssignmentServiceList;
    private AssignmentService mAssignmentService;
    private List<AssignmentRecord> mAssignmentRecordList;
    private AssignmentRecord mAssignmentRecord;

    public SaveExaminationsDataFragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, because all inputs come from the host activity's intent in onCreate.
     */
    public static SaveExaminationsDataFragment newInstance() {
        SaveExaminationsDataFragment fragment = new SaveExaminationsDataFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the up arrow from the toolbar reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        mMainActivity = (EmergencyRoomAssignmentsActivity) getContext();
        if (mMainActivity != null && mMainActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId = mMainActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            receiptDate = mMainActivity.getIntent().getExtras().getString("ReceiptDate");
            funcStructureId = mMainActivity.getIntent().getExtras().getString("FuncStructureID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind fills the @BindView fields through
        // SaveExaminationsDataFragment_ViewBinding, and would throw if any bound ID were missing
        // from this layout.
        mView = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_save_examinations_data, container, false);
        ButterKnife.bind(this, mView);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mMainActivity, R.color.white));
        // Making this toolbar the action bar is what turns its up arrow into the android.R.id.home
        // item handled below.
        mMainActivity.setSupportActionBar(mToolbar);
        if (mMainActivity.getSupportActionBar() != null) {
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mMainActivity.getSupportActionBar().setTitle(R.string.s_new_examinations);
        }

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the save button, which the click handler disables after starting a request.
        mFloatingActionButton.setEnabled(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // setInitialDate must run before any save click, because getBeginDateHour splits the date
        // text it writes and a blank view would throw ArrayIndexOutOfBoundsException.
        setButtonBehavior();
        setDataFromTemplate();
        setInitialDate();
        selectDate();
    }

    private void setButtonBehavior() {

        String receiptValidationWarning = getString(R.string.s_receipt_date_before_now_validation_warning);
        // Built once and reused, so each rejected click shows the same warning again.
        final Snackbar mSnackbar = Snackbar.make(mView, receiptValidationWarning, Snackbar.LENGTH_LONG);

        // set Floating Action Button Behavior
        mFloatingActionButton.setOnClickListener((View v) -> {
            // Rejects a begin moment earlier than the receipt date or later than now. The error
            // text goes on both views, and the snackbar carries the receipt-date warning.
            if (validateWithHospitalDate() || validateAfterTodayDate()) {
                tvExaminationsBeginDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                tvExaminationsBeginHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                mSnackbar.show();
            } else {
                tvExaminationsBeginDate.setError(null);
                tvExaminationsBeginHour.setError(null);
                // The request is queued before the button is disabled, and both response paths
                // turn the button back on.
                saveAssignment(getAllData());
                mFloatingActionButton.setEnabled(false);
            }
        });
    }

    /**
     * getBeginDateHour carries no seconds or offset, so DateTime.parse reads it in the default
     * time zone, while receiptDate keeps whatever offset its text has.
     */
    private boolean validateWithHospitalDate() {
        DateTime mReceiptDate = DateTime.parse(receiptDate);
        DateTime mBeginDate = DateTime.parse(getBeginDateHour());
        return mBeginDate.isBefore(mReceiptDate);
    }

    /**
     * The default begin value is the current minute with its seconds dropped, so it is never after
     * now and passes this check until the user picks a later time.
     */
    private boolean validateAfterTodayDate() {
        DateTime mTodayDate = DateTime.parse(getTodayDate());
        DateTime mBeginDate = DateTime.parse(getBeginDateHour());
        return mBeginDate.isAfter(mTodayDate);
    }

    private String getTodayDate() {
        DateTime mTodayDate = DateTime.now();
        return mTodayDate.toString();
    }

    /**
     * Shows a progress dialog and posts the assignment with the auth header. The callbacks hide
     * the dialog and re-enable the button on every outcome.
     */
    private void saveAssignment(SingleAssignmentData assignmentData) {
        ProgressDialogShow.showProgressDialog(mMainActivity);
        HashMap<String, String> auth = AuthToken.getAuthHeader(mMainActivity);
        Call<ResponseBody> call = ServiceGenerator.getRetrofitService(mMainActivity).savePatientAssignment(auth, assignmentData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();
                mFloatingActionButton.setEnabled(true);
                if (response.isSuccessful()) {
                    YandexMetrica.reportEvent("Регистрация назначении");
                    Intent intent = new Intent();
                    // The empty intent only carries RESULT_OK back to whoever started the
                    // activity.
                    mMainActivity.setResult(Activity.RESULT_OK, intent);
                    mMainActivity.finish();
                    // Uses the application context because the activity has just been told to
                    // finish.
                    Toast.makeText(mMainActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                }  else if (response.code() == 401) {
                    Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        // Expects a JSON object with a top-level "Message" field. A parse failure
                        // or a missing field lands in the catch, which shows the exception message
                        // instead.
                        HashMap<String,Object> result = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, result.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Covers requests that got no HTTP response at all, such as network or I/O errors.
                mFloatingActionButton.setEnabled(true);
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private SingleAssignmentData getAllData() {
        // The emptiness check looks at untrimmed text, so whitespace-only input is sent as an
        // empty string, not null. For example, "  " is not empty and trims to "".
        String additionalInfo = TextUtils.isEmpty(tvExaminationsAddInfo.getText()) ? null:tvExaminationsAddInfo.getText().toString().trim();
        boolean isCito = cbIsCito.isChecked();
        // Begin and end dates are both the same getBeginDateHour value, and the post ID comes from
        // AuthToken. A non-numeric funcStructureId makes Long.valueOf throw NumberFormatException
        // here.
        return new SingleAssignmentData(
                //Integer ID
                0,
                //Integer PatientAdmissionRegisterID
                patientAdmissionRegisterId,
                //Integer AssignmentCategoryID
                10,
                //String AssignmentCategoryCode
                "Emergency",
                //String AssignmentStatusCode
                "OnExecution",
                //String AssignmentContent
                templateName,
                //String AssignmentPurpose
                templateName,
                //String AssignmentReason
                templateName,
                //Long AppointedToPostID
                Long.valueOf(AuthToken.getAuthPostId()),
                //String AssignmentBeginDate
                getBeginDateHour(),
                //String assignmentEndDateHour
                getBeginDateHour(),
                //String AssignmentComment
                additionalInfo,
                //Boolean IsCITO
                isCito,
                //List<AssignmentService> AssignmentService
                getAssignmentServiceList(),
                //List<AssignmentRecord> AssignmentRecord
                getAssignmentRecordList(),
                //Long FunctionalStructureId
                Long.valueOf(funcStructureId)
        );
    }

    /**
     * Always holds exactly one record, built from the current begin date and hour.
     */
    private List<AssignmentRecord> getAssignmentRecordList() {
        mAssignmentRecordList = new ArrayList<>();
        mAssignmentRecordList.add(0, getAssignmentRecord());
        return mAssignmentRecordList;
    }

    private AssignmentRecord getAssignmentRecord() {
        mAssignmentRecord = new AssignmentRecord(
                0,
                0,
                "OnExecution",
                getBeginDateHour()
        );
        return mAssignmentRecord;
    }

    /**
     * Builds one AssignmentService per loaded template service in the same order. With no template
     * loaded, the result is an empty list.
     */
    private List<AssignmentService> getAssignmentServiceList() {
        mAssignmentServiceList = new ArrayList<>();
        for (int i = 0; i < mTemplateServiceDataList.size(); i++) {
            mAssignmentServiceList.add(i, getAssignmentService(i));
        }
        return mAssignmentServiceList;
    }

    /**
     * Pairs the service's ID with a fresh Services copy of the same entry at that position.
     */
    private AssignmentService getAssignmentService(int position) {
        mAssignmentService = new AssignmentService(
                0,
                0,
                mTemplateServiceDataList.get(position).getID(),
                getTemplateServiceData(position),
                true,
                false
        );
        return mAssignmentService;
    }

    /**
     * Copies the six fields into a new Services object, so the sent object is separate from the
     * element kept in mTemplateServiceDataList.
     */
    private Services getTemplateServiceData(int position) {
        mTemplateServiceData = new Services(
                mTemplateServiceDataList.get(position).getID(),
                mTemplateServiceDataList.get(position).getCode(),
                mTemplateServiceDataList.get(position).getName(),
                mTemplateServiceDataList.get(position).getServiceType(),
                mTemplateServiceDataList.get(position).getServiceClassID(),
                mTemplateServiceDataList.get(position).getLisMaterialTypeID()
        );
        return mTemplateServiceData;
    }

    /**
     * Turns view text "DD.MM.YYYY" and "HH:mm" into "YYYY-MM-DDTHH:mm". For instance, hour "09:05"
     * ends the result with "T09:05". The local receiptDate hides the field of the same name, which
     * stays untouched.
     */
    private String getBeginDateHour() {
        String receiptDate = tvExaminationsBeginDate.getText().toString();
        String receiptHour = tvExaminationsBeginHour.getText().toString();

        // The date text must have at least three dot-separated parts, or date[1] or date[2]
        // throws.
        String[] date = receiptDate.split("\\.");
        String day = date[0];
        String month = date[1];
        String year = date[2];

        receiptDate = year + "-" + month + "-" + day;

        return receiptDate + "T" + receiptHour;
    }

    //Doctor can set Data from the template
    private void setDataFromTemplate() {
        // Calls the fragment's own startActivityForResult, so the reply comes back to this
        // fragment's onActivityResult. The extras tell TemplateActivity which screen opened it and
        // to use the "Laboratory" scope.
        ibSetTemplate.setOnClickListener(v -> {
            Intent setDataIntent = new Intent (mMainActivity, TemplateActivity.class);
            setDataIntent.putExtra("OpenedFromWhere", "Examinations");
            setDataIntent.putExtra("TemplateScope", "Laboratory");
            startActivityForResult(setDataIntent, REQUEST_CODE);
        });
    }

    private void setInitialDate() {
        // DateTime.now().toString() gives ISO text with milliseconds and offset, which this
        // pattern reads back. The time is then printed as "dd.MM.yyyy" and "HH:mm", which drops
        // the seconds.
        DateTimeFormatter dt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime date = dt.parseDateTime(DateTime.now().toString());
        DateTimeFormatter sdf = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter stf = DateTimeFormat.forPattern("HH:mm");
        tvExaminationsBeginDate.setText(sdf.print(date));
        tvExaminationsBeginHour.setText(stf.print(date));
    }

    private void selectDate() {
        // Each click opens a new picker dialog. The argument tag names this screen, and the
        // localized title string is used as the fragment tag.
        tvExaminationsBeginHour.setOnClickListener(v -> {
            DialogFragment dialogFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("TimeTAG", "Examination");
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getFragmentManager(), getString(R.string.s_choose_time));
        });
        tvExaminationsBeginDate.setOnClickListener(v -> {
            DialogFragment dialogFragment = new DatePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("DateTAG", "Examination");
            dialogFragment.setArguments(bundle);
            dialogFragment.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    /**
     * Loads the services of the chosen template. A non-empty reply replaces the list, appends
     * "code - name" lines to serviceName, and fetches the service classes for the first service's
     * type. An empty reply clears the previous list, so getAssignmentServiceList sends no
     * services.
     */
    private void templateServiceCall() {
        ProgressDialogShow.showProgressDialog(mMainActivity);
        HashMap<String, String> auth = AuthToken.getAuthHeader(mMainActivity);
        Call<List<Services>> call = ServiceGenerator.getRetrofitService(mMainActivity).getLaboratoryTemplateList(auth, templateId);
        call.enqueue(new Callback<List<Services>>() {
            @Override
            public void onResponse(Call<List<Services>> call, Response<List<Services>> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()){
                    // On an empty reply, serviceName and the service classes from an earlier
                    // template are kept, and only the service list is reset.
                    if (response.body().isEmpty()) {
                        mTemplateServiceDataList = new ArrayList<>();
                        Snackbar.make(mView, R.string.s_template_has_no_services, Snackbar.LENGTH_SHORT).show();
                    } else {
                        mTemplateServiceDataList = response.body();
                        for (int i = 0; i < mTemplateServiceDataList.size(); i++) {
                            serviceName += mTemplateServiceDataList.get(i).getCode() + " - "
                                    + mTemplateServiceDataList.get(i).getName() + "\n";
                        }
                        // Only the first service's type and class ID are used for the class
                        // lookup, even when the template has several services.
                        serviceClassStrId = mTemplateServiceDataList.get(0).getServiceClassID().toString();
                        getServiceClass(mTemplateServiceDataList.get(0).getServiceType(),mTemplateServiceDataList.get(0).getServiceClassID());
                    }
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        HashMap<String,Object> res = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        // Here the error body's "message" field is itself JSON text, so it is
                        // parsed a second time to reach "Message". Any failure along the way shows
                        // the exception message.
                        HashMap<String,Object> result = objectMapper.readValue(res.get("message").toString(), HashMap.class);
                        Snackbar.make(mView, result.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<List<Services>> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    //Get Service Classes from the API
    private void getServiceClass(int serviceType, int serviceClassId) {
        ProgressDialogShow.showProgressDialog(mMainActivity);
        // Reset before each request so that addAll leaves only the classes from this response.
        mServiceClassesList = new ArrayList<>();
        HashMap<String, String> auth = AuthToken.getAuthHeader(mMainActivity);
        final Call<List<ServiceClasses>> call = ServiceGenerator.getRetrofitService(mMainActivity).getServiceClasses(auth, serviceType);
        call.enqueue(new Callback<List<ServiceClasses>>() {
            @Override
            public void onResponse(Call<List<ServiceClasses>> call, Response<List<ServiceClasses>> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()){
                    mServiceClassesList.addAll(response.body());
                    // Receives the class ID of the first template service, which was captured when
                    // templateServiceCall made the request.
                    setClassAdapter(serviceClassId);
                } else {
                    try {
                        ObjectMapper objectMapper = new ObjectMapper();
                        HashMap<String,Object> res = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                        HashMap<String,Object> result = objectMapper.readValue(res.get("message").toString(), HashMap.class);
                        Snackbar.make(mView, result.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }
            @Override
            public void onFailure(Call<List<ServiceClasses>> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    //Get Service Class Adapter
    private void setClassAdapter (int serviceClassId) {
        // Maps each class ID to its name, and a duplicate ID keeps the name that comes later in
        // the list.
        SparseArray<String> test = new SparseArray<>();
        for (int i = 0; i < mServiceClassesList.size(); i++) {
            test.put(mServiceClassesList.get(i).getID(), mServiceClassesList.get(i).getName());
        }
    }

    // Get response from another Activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code under REQUEST_CODE that carries data replaces the chosen template and
        // reloads its services. "TemplateId" falls back to 0 when absent.
        if (requestCode == REQUEST_CODE && data != null) {
            templateName = data.getStringExtra("TemplateName");
            templateId = data.getIntExtra("TemplateId",0);
            templateServiceCall();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard opened by the comment field, so it does not stay up after the screen
        // loses focus.
        InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(tvExaminationsAddInfo.getWindowToken(), 0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow behaves the same as the back button. All other items fall
                // through to the default handling.
                mMainActivity.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
