/*
 * Lets the user create an inspection assignment by choosing a service from a list fetched over the
 * network, setting a date and time, and adding optional notes. onCreate reads the medical history
 * id and the caller tag from the arguments, onCreateView inflates and binds the layout and
 * installs the toolbar, and onViewCreated fills in the current date and time and wires the click
 * listeners. Picking a service stores its id and name and creates the presenter. Saving checks
 * that a service was picked, then rebuilds the assignment and its dates from the text views and
 * hands them to the presenter.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.main;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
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

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentService;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.inspection.dictionary_list.ServiceData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionManuallyAddActivity;
import kz.dalvedex.hospital.Inspection.view.SaveInspectionPresenter;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SaveInspectionFragment extends Fragment {

    private static final String TAG = "SaveInspectionFragment";
    /**
     * Read from the host activity's intent extras under "FromWhere"; only fromWhereTag, taken from
     * the fragment arguments, decides the Up navigation.
     */
    private String fromWhereIntentTag;
    private View mView;
    private String fromWhereTag;
    /**
     * Services from the latest successful fetch; the dialog's item positions index into this list.
     */
    private List<ServiceData> mServices;
    /**
     * Latest services request; responses from any other call are ignored.
     */
    private Call<List<ServiceData>> mServicesCall;
    /**
     * nameRu and nameKz stay null until a service is picked, which is what validate() checks.
     */
    private String nameRu;
    private String nameKz;
    private int serviceId;
    private String medicalHistoryId;
    /**
     * Null until a service is picked, because setPresenter() only runs from the service dialog.
     */
    private SaveInspectionPresenter mPresenter;
    /**
     * The host activity, taken by casting getContext(); it is used as Context, toolbar host and
     * navigation target throughout.
     */
    private InspectionManuallyAddActivity mManuallyAddActivity;

    @BindView(R.id.toolbar_save_inspection) Toolbar mToolbar;
    @BindView(R.id.et_inspection_services_name) EditText etServiceName;
    @BindView(R.id.tv_medical_services_date) TextView tvDate;
    @BindView(R.id.tv_medical_services_hour) TextView tvHour;
    @BindView(R.id.et_str_medical_services_add_info) EditText tvAddInfo;
    @BindView(R.id.fab_save_inspection) FloatingActionButton fabSaveInspection;

    public static SaveInspectionFragment newInstance() {
        return new SaveInspectionFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // getContext() is cast directly, so this fragment must be hosted by
        // InspectionManuallyAddActivity.
        mManuallyAddActivity = (InspectionManuallyAddActivity) getContext();
        if (mManuallyAddActivity != null) {
            if (mManuallyAddActivity.getIntent().getExtras() != null) {
                fromWhereIntentTag = mManuallyAddActivity.getIntent().getExtras().getString("FromWhere");
            }
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            medicalHistoryId = bundle.getString("MedicalHistoryID");
            fromWhereTag = bundle.getString("FromWhere");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_inspection, container, false);
        ButterKnife.bind(this, mView);
        // Setting toolbar
        mToolbar.setTitleTextColor(ContextCompat.getColor(mManuallyAddActivity, R.color.white));
        mManuallyAddActivity.setSupportActionBar(mToolbar);
        if (mManuallyAddActivity.getSupportActionBar() != null) {
            mManuallyAddActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mManuallyAddActivity.getSupportActionBar().setTitle(R.string.s_toolbar_title_save_inspection);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setViews() must run before the date and time are read, because it writes the initial
        // values that saving later parses.
        setViews();
        selectDate();
        setButtonBehavior();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the save button, which the click handler disables to block repeated
        // submissions while a save is in progress.
        fabSaveInspection.setEnabled(true);
    }
    /**
     * Returns true only when a service has been chosen; otherwise it puts an error on the service
     * field, and clears that error once the check passes.
     */
    private boolean validate() {
        boolean valid = true;
        if (nameRu == null || nameKz == null) {
            etServiceName.setError(mManuallyAddActivity.getResources().getString(R.string.s_validation_warning));
            valid = false;
        } else {
            etServiceName.setError(null);
        }
        return valid;
    }

    private void setButtonBehavior() {
        fabSaveInspection.setOnClickListener(v -> {
            boolean valid = validate();
            // A passing validation means a service was picked, so setPresenter() has already run
            // and mPresenter is not null.
            if (valid) {
                fabSaveInspection.setEnabled(false);
                mPresenter.createInspection(getAssignmentData(), getBeginDate());
            }
        });
    }

    private SingleAssignmentData getAssignmentData() {
        SingleAssignmentData singleAssignmentData = new SingleAssignmentData();
        // Blank notes are sent as null rather than as an empty string; non-blank notes are
        // trimmed.
        String addInfo = TextUtils.isEmpty(tvAddInfo.getText()) ? null : tvAddInfo.getText().toString().trim();
        singleAssignmentData.setAdditionalInfo(addInfo);
        singleAssignmentData.setMedAssignmentNameRU(nameRu);
        singleAssignmentData.setMedAssignmentNameKZ(nameKz);
        singleAssignmentData.setAssignmentServices(getMedicalAssignment());
        singleAssignmentData.setAssignmentRecord(getMedicalRecord());
        return singleAssignmentData;
    }

    private void setPresenter() {
        mPresenter = new SaveInspectionPresenter(mManuallyAddActivity, mView, medicalHistoryId);
    }

    private List<AssignmentRecord> getMedicalRecord() {
        List<AssignmentRecord> records = new ArrayList<>();
        // One record with status "OnExecution", stamped with the date and time currently shown on
        // screen.
        records.add(new AssignmentRecord("OnExecution", getAppointDateHour(), 0));
        return records;
    }

    private List<AssignmentService> getMedicalAssignment() {
        List<AssignmentService> assignmentServices = new ArrayList<>();
        // Wraps the single selected service id; it is 0 if no service was ever picked, but
        // validation prevents saving in that case.
        assignmentServices.add(new AssignmentService(serviceId, true, true));
        return assignmentServices;
    }

    private void setViews() {
        setInitialDate();
        etServiceName.setOnClickListener(v -> {
            // Hides the soft keyboard, because the service field opens a list instead of accepting
            // typed input.
            InputMethodManager imm = (InputMethodManager) mManuallyAddActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(etServiceName.getWindowToken(), 0);
            searchServices();
        });
    }

    private void setInitialDate() {
        // DateTime.toString() gives ISO text with milliseconds and an offset, which matches the
        // pattern below, so the parse returns the same moment.
        String date = DateTime.now().toString();
        DateTimeFormatter readFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        DateTime d = readFormat.parseDateTime(date);
        DateTimeFormatter dateFormat = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter timeFormat = DateTimeFormat.forPattern("HH:mm");
        tvDate.setText(dateFormat.print(d));
        tvHour.setText(timeFormat.print(d));
    }

    private void selectDate() {
        tvHour.setOnClickListener((v) -> {
            DialogFragment timePickerFragment = new TimePickerFragment();
            Bundle bundle = new Bundle();
            // Each picker gets the tag "SaveInspection" in its arguments, under "TimeTAG" or
            // "DateTAG".
            bundle.putString("TimeTAG", "SaveInspection");
            timePickerFragment.setArguments(bundle);
            timePickerFragment.show(getFragmentManager(), getString(R.string.s_choose_time));
        });

        tvDate.setOnClickListener((v) -> {
            DialogFragment datePickerFragment = new DatePickerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("DateTAG", "SaveInspection");
            datePickerFragment.setArguments(bundle);
            datePickerFragment.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    /**
     * Turns the displayed dd.MM.yyyy date and the HH:mm hour into yyyy-MM-ddTHH:mm. Splitting on
     * dots gives [dd, MM, yyyy], which is joined in reverse order. A date without two dots would
     * throw an index exception.
     */
    private String getAppointDateHour() {
        String date = tvDate.getText().toString();
        String hour = tvHour.getText().toString();
        String[] s = date.split("\\.");
        return s[2] + "-" + s[1] + "-" + s[0] + "T" + hour;
    }

    /**
     * Same reordering as getAppointDateHour() but without the time, so the result is yyyy-MM-dd.
     */
    private String getBeginDate() {
        String date = tvDate.getText().toString();
        String[] s = date.split("\\.");
        return s[2] + "-" + s[1] + "-" + s[0];
    }

    private void searchServices() {
        // A fresh list per request, so results from earlier fetches are never appended to.
        List<ServiceData> services = new ArrayList<>();
        // Each tap replaces mServicesCall, so the identity check in onResponse drops any reply
        // that belongs to an earlier tap.
        mServicesCall = ServiceGenerator.getRetrofitService(mManuallyAddActivity)
                .getInspectionServices(AuthToken.getAuthHeader(mManuallyAddActivity));
        mServicesCall
                .enqueue(new Callback<List<ServiceData>>() {
                    @Override
                    public void onResponse(Call<List<ServiceData>> call, Response<List<ServiceData>> response) {
                        if (call != mServicesCall) return;
                        if (response.isSuccessful()) {
                            services.addAll(response.body());
                            mServices = services;
                            setServicesSpinnerAdapter();
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                // The error body is read as a JSON object and its "Message" value
                                // is shown; a missing key, a body that is not JSON or a read
                                // failure falls into the catch, which shows the exception text.
                                Map<String, String> map = mapper.readValue(response.errorBody().string(), HashMap.class);
                                Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<ServiceData>> call, Throwable t) {
                        // Transport failures show a generic message, and the previous list and
                        // selection stay as they were.
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    private void setServicesSpinnerAdapter() {
        List<String> servicesName = new ArrayList<>();
        // Names are added in list order, so an adapter position maps straight to the same index in
        // mServices.
        for (int i = 0; i < mServices.size(); i++)
            servicesName.add(mServices.get(i).getName());
        ArrayAdapter<String> servicesSpinnerAdapter = new ArrayAdapter<>(mManuallyAddActivity,
                R.layout.item_colored_texts_spinner, servicesName);
        DialogPlus dialog = DialogPlus.newDialog(mManuallyAddActivity).setGravity(Gravity.BOTTOM)
                .setAdapter(servicesSpinnerAdapter)
                .setOnItemClickListener((dialogPlus, o, view, position) -> {
                    // Selection copies the id and name into fields that are read later at save
                    // time; both name fields receive the same getName() value.
                    serviceId = mServices.get(position).getID();
                    nameRu = mServices.get(position).getName();
                    nameKz = mServices.get(position).getName();
                    etServiceName.setText(mServices.get(position).getName());
                    // The presenter is created or replaced only after a service is chosen, because
                    // saving uses it.
                    setPresenter();
                    dialogPlus.dismiss();
                }).setExpanded(true, 500).create();
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // Up from the scanner flow closes the whole activity, while Up from new
                // inspections goes back one step. Any other tag, including null, drops out of the
                // switch to the default handling.
                if (fromWhereTag != null && fromWhereTag.equals("FromScanner")) {
                    mManuallyAddActivity.finish();
                    return true;
                } else if (fromWhereTag != null && fromWhereTag.equals("NewInspections")) {
                    mManuallyAddActivity.onBackPressed();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
