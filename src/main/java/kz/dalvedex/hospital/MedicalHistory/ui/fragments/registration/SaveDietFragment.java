/*
 * Lets the user create a diet assignment for a hospitalized patient and send it to the server.
 * Admission data comes from the host activity's intent extras in onCreate. Diet types and finance
 * sources are fetched only when their fields are tapped, shown as bottom list dialogs, and the
 * picked IDs are kept in fields. The save menu item validates the form, asks for confirmation,
 * builds a SingleAssignmentData from the fields and the form, posts it, and on success finishes
 * the host activity with RESULT_OK. Dates are shown as dd.MM.yyyy in the form and converted to
 * yyyy-MM-dd'T'HH:mm:ss for the request.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentDiet;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DietTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by EmergencyRoomAssignmentsActivity: onCreate casts the context to it, and a
 * successful save finishes it.
 */
public class SaveDietFragment extends Fragment {
    private static final String TAG = "SaveDietFragment";

    /**
     * These view fields are filled by ButterKnife.bind in onCreateView, so they are null before
     * that and must not be touched from onCreate.
     */
    @BindView(R.id.et_diet_start)EditText etDietStartDate;
    @BindView(R.id.et_diet_end)EditText etDietEndDate;
    @BindView(R.id.et_diet_type)EditText etDietType;
    @BindView(R.id.until_finance_source_parent)EditText etFinanceSourceParent;
    @BindView(R.id.until_finance_source_child)EditText etFinanceSourceChild;
    @BindView(R.id.toolbar_diet)Toolbar mToolbar;

    @BindView(R.id.til_diet_start_date)TextInputLayout tilStartDate;
    @BindView(R.id.til_diet_end_date)TextInputLayout tilEndDate;
    @BindView(R.id.et_add_info)EditText etAddInfo;
    @BindView(R.id.sw_is_all_hospitalization)Switch swAllHospitalization;
    @BindView(R.id.uil_finance_source_child)TextInputLayout tilFinanceSourceChild;

    /**
     * Host activity, set in onCreate. It serves as the Context for every request, dialog and
     * toast, and it owns the toolbar.
     */
    private EmergencyRoomAssignmentsActivity mActivity;
    private View mView;
    /**
     * Copied from intent extras in onCreate. hospitalDate must be in the yyyy-MM-dd'T'HH:mm:ss
     * form because initStartDate parses it with that exact pattern. funcStructureId must hold a
     * number because setAssignmentData passes it to Long.valueOf.
     */
    private int patientAdmissionRegisterId;
    private String hospitalDate, hospitalHour, funcStructureId;
    private int medicalHistoryID;
    /**
     * Set only when the intent has extras, yet each tap handler in initDietTypeClickBehavior uses
     * it, so the fragment relies on being opened with extras.
     */
    private InputMethodManager imm;
    private List<DietTypes> mDietTypes;
    /**
     * Shared by the parent and child finance source loads. Each load replaces it, and an open
     * dialog maps a tapped position back into whichever list was loaded last.
     */
    private ArrayList<FinanceSource> mFinanceSources;

    /**
     * Zero means no diet type has been chosen yet; validate rejects zero.
     */
    private int dietTypeId = 0;
    /**
     * Null means nothing has been chosen. Picking a parent also copies its ID into the child, so
     * the saved finance source is the parent's ID until a child is chosen.
     */
    private Integer financeSourceIdParent = null, financeSourceIdChild = null;

    public SaveDietFragment() {
        // Required empty public constructor
    }


    /**
     * Takes no arguments; everything the fragment needs is read from the host activity's intent.
     */
    public static SaveDietFragment newInstance() {
        SaveDietFragment fragment = new SaveDietFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for the fragment and the save action
        // does not appear.
        setHasOptionsMenu(true);
        // The cast throws ClassCastException if the host is another activity type.
        mActivity = (EmergencyRoomAssignmentsActivity) getContext();
        if (mActivity == null) return;
        if (mActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId = mActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            hospitalDate = mActivity.getIntent().getExtras().getString("HospitalDate");
            medicalHistoryID = mActivity.getIntent().getExtras().getInt("MedicalHistoryId");
            funcStructureId = mActivity.getIntent().getExtras().getString("FuncStructureID");
            imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_diet, container, false);
        ButterKnife.bind(this, mView);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
        // The toolbar becomes the activity's action bar, so the up arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        mActivity.setSupportActionBar(mToolbar);
        if (mActivity.getSupportActionBar() != null){
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActivity.getSupportActionBar().setTitle(R.string.s_new_diet);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Only listeners and initial field values are set here; nothing is fetched from the server
        // until a field is tapped.
        initDietTypeClickBehavior();
        initSwitchBehavior();
        initStartDate();
        setDate();

    }
    private void initDietTypeClickBehavior(){
        // Each tap hides the keyboard opened from the additional info field, then starts a fresh
        // request, so the dictionaries are fetched again on every tap rather than cached.
        etDietType.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(etAddInfo.getWindowToken(), 0);
            loadDietType();
        });
        etFinanceSourceParent.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(etAddInfo.getWindowToken(), 0);
            // The literal "no" selects the String overload, which fetches the top-level sources
            // and opens the parent picker.
            loadFinanceSource("no");
        });
        etFinanceSourceChild.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(etAddInfo.getWindowToken(), 0);
            // financeSourceIdParent is an Integer, so this call resolves to the Integer overload
            // and fetches the children of the chosen parent. Before any parent is chosen, it
            // passes null.
            loadFinanceSource(financeSourceIdParent);
        });
    }
    /**
     * Loads all finance sources, and toEdit decides what happens with them. "no" opens the parent
     * picker, "yes" fills the parent field with the name of the current parent ID, and any other
     * value does nothing. An empty result also does nothing.
     */
    private void loadFinanceSource(String toEdit){
        mFinanceSources = new ArrayList<>();

        ServiceGenerator.getRetrofitService(mActivity).getFinanceSource(AuthToken.getAuthHeader(mActivity))
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(Call<List<FinanceSource>> call, Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            mFinanceSources = new ArrayList<>(response.body());

                            if (mFinanceSources.size() != 0) {
                                switch (toEdit) {
                                    case "no": {
                                        if (mFinanceSources != null) setFinanceSourceParentAdapter();
                                        break;
                                    }
                                    case "yes": {
                                        // Keys are the string form of each source ID, so
                                        // String.valueOf(financeSourceIdParent) finds the matching
                                        // name. If no key matches, get returns null and the field
                                        // is given that.
                                        HashMap<String, String> financeSourceMap = new HashMap<>();
                                        for (int i=0; i<mFinanceSources.size(); i++) {
                                            financeSourceMap.put(mFinanceSources.get(i).getStrID(), mFinanceSources.get(i).getName());
                                        }
                                        etFinanceSourceParent.setText(financeSourceMap.get(String.valueOf(financeSourceIdParent)));
                                        break;
                                    }
                                }
                            }
                        } else {
                            try {
                                // Error bodies are expected to be JSON with a Message string. Any
                                // failure to read or parse the body, including a missing key,
                                // falls to the catch, which shows the exception message instead.
                                JSONObject errorJSON = new JSONObject(response.errorBody().string());
                                Toast.makeText(mActivity, errorJSON.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<List<FinanceSource>> call, Throwable t) {
                        // On a network or conversion failure, only a generic message is shown and
                        // no picker opens.
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * The name list is built in the same order as mFinanceSources, so a dialog position indexes
     * straight back into that list.
     */
    private void setFinanceSourceParentAdapter(){
        List<String> sources = new ArrayList<String>();
        for (int i = 0; i<mFinanceSources.size(); i++){
            sources.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, sources);
        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {

                    // Picking a new parent clears the child text but seeds financeSourceIdChild
                    // with the parent's own ID. A save without a child choice therefore sends the
                    // parent ID.
                    financeSourceIdParent = mFinanceSources.get(position).getID();
                    etFinanceSourceParent.setText(mFinanceSources.get(position).getName());
                    financeSourceIdChild = mFinanceSources.get(position).getID();
                    etFinanceSourceChild.setText("");

                    // Loads the children of the new parent. Its response replaces mFinanceSources
                    // and opens the child picker if any children exist.
                    loadFinanceSource(financeSourceIdParent);

                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }
    /**
     * Shows the child field when a parent is chosen; otherwise hides it and clears its text.
     */
    private void hideChildFinanceSource(){
        if (financeSourceIdParent != null) {
            tilFinanceSourceChild.setVisibility(View.VISIBLE);
        }else {
            tilFinanceSourceChild.setVisibility(View.GONE);
            etFinanceSourceChild.setText("");
        }
    }
    /**
     * Fetches the finance sources under the given parent ID. A non-empty result opens the child
     * picker at once. An empty result hides both the child field and its layout, leaving the
     * parent ID as the finance source.
     */
    private void loadFinanceSource(Integer id){
        mFinanceSources = new ArrayList<>();

        HashMap<String, String> authHeader = AuthToken.getAuthHeader(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).getFinanceSource(authHeader, id)
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(Call<List<FinanceSource>> call, Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            mFinanceSources = new ArrayList<>(response.body());
                            if (mFinanceSources == null || mFinanceSources.isEmpty()){
                                tilFinanceSourceChild.setVisibility(View.GONE);
                                etFinanceSourceChild.setVisibility(View.GONE);
                            }else{
                                setFinanceSourceChildAdapter();
                                etFinanceSourceChild.setVisibility(View.VISIBLE);
                                tilFinanceSourceChild.setVisibility(View.VISIBLE);
                            }
                        } else {
                            try {
                                ObjectMapper objectMapper = new ObjectMapper();
                                // Extracts the server's Message in the same way as above, but
                                // reads it through Jackson into a raw map.
                                Map errorMap = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, errorMap.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception ex) {
                                Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                    @Override
                    public void onFailure(Call<List<FinanceSource>> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
    /**
     * Works like the parent picker but sets only the child ID and text. The click handler reads
     * mFinanceSources at tap time, so positions match only while no other load has replaced the
     * list.
     */
    private void setFinanceSourceChildAdapter(){
        List<String> sourceList = new ArrayList<>();
        for (int i = 0; i<mFinanceSources.size(); i++){
            sourceList.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, sourceList);

        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {

                    financeSourceIdChild = mFinanceSources.get(position).getID();
                    etFinanceSourceChild.setText(mFinanceSources.get(position).getName());

                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }
    /**
     * Fetches diet types on every tap and passes them to setDietTypeAdapter. A failed response
     * shows the server's Message or the parse error.
     */
    private void loadDietType(){
        ServiceGenerator.getRetrofitService(mActivity).getDietTypes(AuthToken.getAuthHeader(mActivity))
                .enqueue(new Callback<List<DietTypes>>() {
                    @Override
                    public void onResponse(Call<List<DietTypes>> call, Response<List<DietTypes>> response) {
                        if (response.isSuccessful()){
                            // Stored so the dialog's click handler can map a position back to the
                            // diet type's ID.
                            mDietTypes = response.body();
                            setDietTypeAdapter();
                        } else
                            try {
                                ObjectMapper objectMapper = new ObjectMapper();
                                Map errorMap = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, errorMap.get("Message").toString(), Toast.LENGTH_LONG).show();
                            }catch (Exception ex){
                                Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                    }

                    @Override
                    public void onFailure(Call<List<DietTypes>> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });

    }
    /**
     * Builds the name list in server order, so position n in the dialog is mDietTypes.get(n).
     */
    private void setDietTypeAdapter() {
        List<String> dietTypes = new ArrayList<>();

        for (int i=0; i<mDietTypes.size(); i++){
            dietTypes.add(mDietTypes.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, dietTypes);
        // With no diet types, a toast is shown instead of an empty dialog.
        if (dietTypes.size() > 0) {
            DialogPlus dialog = DialogPlus.newDialog(mActivity)
                    .setAdapter(adapter)
                    .setGravity(Gravity.BOTTOM)
                    .setOnItemClickListener((dialog1, item, view, position) -> {
                        etDietType.setText(mDietTypes.get(position).getName());
                        // Only a non-zero ID passes validate, because zero is the "not chosen"
                        // value.
                        dietTypeId = mDietTypes.get(position).getID();
                        dialog1.dismiss();
                    })
                    .setExpanded(true, 400)
                    .create();

            dialog.show();

        } else {
            Toast.makeText(mActivity, R.string.s_not_enough_rooms, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * On creation, sets the start date to the admission day and clears the end date. Turning the
     * switch on resets both the same way and hides both date fields, because getStartDate and
     * getEndDate then ignore the typed values. Turning it off only shows the fields again and
     * keeps whatever they hold.
     */
    private void initSwitchBehavior(){
        etDietStartDate.setText(initStartDate());
        etDietEndDate.setText("");
        swAllHospitalization.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked){
                etDietStartDate.setText(initStartDate());
                etDietEndDate.setText("");

                tilStartDate.setVisibility(View.GONE);
                tilEndDate.setVisibility(View.GONE);
            }else{
                tilStartDate.setVisibility(View.VISIBLE);
                tilEndDate.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Converts hospitalDate from yyyy-MM-dd'T'HH:mm:ss to dd.MM.yyyy for display. Joda's parser
     * throws IllegalArgumentException when the text does not match that pattern.
     */
    private String initStartDate(){
        org.joda.time.format.DateTimeFormatter hospitalDateFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
        DateTime hospDate = hospitalDateFormat.parseDateTime(hospitalDate);
        String newDate = DateTimeFormat.forPattern("dd.MM.yyyy").print(hospDate);
        return String.format("%s", newDate);
    }

    /**
     * DatePickerDialog reports months zero-based, hence month + 1, and %02d pads single digits.
     * Day 5 of month index 2 therefore becomes "05.03." followed by the year: the dd.MM.yyyy form
     * that the save code splits on dots.
     */
    DatePickerDialog.OnDateSetListener startDate = (view, year, month, dayOfMonth) -> {
        String date_time = String.format("%02d.%02d.%d", dayOfMonth,(month + 1),year);
        etDietStartDate.setText(date_time);

    };
    DatePickerDialog.OnDateSetListener endDate = (view, year, month, dayOfMonth) -> {
        String date_time = String.format("%02d.%02d.%d", dayOfMonth,(month + 1),year);
        etDietEndDate.setText(date_time);

    };
    private void setDate(){
        Calendar calendar = Calendar.getInstance();
        // calendar is read once, when setDate runs, so both pickers always open on that day rather
        // than on the date already in the field.
        etDietStartDate.setOnClickListener(v -> new DatePickerDialog(mActivity, startDate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
        etDietEndDate.setOnClickListener(v -> new DatePickerDialog(mActivity, endDate, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Saving happens only after validate passes and the user confirms with Yes; the
            // request body is built from the form at that moment. The menu item counts as handled
            // either way.
            case R.id.action_save:{
                if (validate()){
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);
                    alertDialog.setTitle(R.string.s_alert_dialog_title_warning);
                    alertDialog.setMessage(R.string.s_alert_dialog_message_save_warning);


                    alertDialog.setPositiveButton(R.string.s_just_yes, (dialog, which) -> saveDiet(setAssignmentData()));
                    alertDialog.setNegativeButton(R.string.s_just_no, (dialog, which) -> dialog.cancel());

                    alertDialog.show();


                }
                return true;
            }
            case android.R.id.home:
                mActivity.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Checks every rule before returning, so all failing fields show their errors at once. An end
     * date is required unless the whole-hospitalization switch is on, and a diet type must be
     * chosen. Fields that pass have their earlier errors cleared.
     */
    private boolean validate(){
        boolean isValid = true;

        if (!swAllHospitalization.isChecked() && etDietEndDate.getText().toString().equals("")){
            etDietEndDate.setError(getString(R.string.s_validation_warning));
            isValid = false;
        }else
            etDietEndDate.setError(null);

        if (dietTypeId == 0){
            etDietType.setError(getString(R.string.s_validation_warning));
            isValid = false;
        }else
            etDietType.setError(null);

        return isValid;
    }
    private SingleAssignmentData setAssignmentData(){
        SingleAssignmentData singleAssignmentData = new SingleAssignmentData();
        // Both the assignment and its single diet entry carry ID 0. The assignment type ID is
        // fixed at 4 for every save from this screen.
        singleAssignmentData.setID(0);
        singleAssignmentData.setPatientAdmissionRegisterID(patientAdmissionRegisterId);
        singleAssignmentData.setMedAssignmentTypeID(4);
        // Null when no finance source was chosen. Otherwise it is the child ID, which equals the
        // parent ID until a child is picked.
        singleAssignmentData.setFinanceSourceID(financeSourceIdChild);
        singleAssignmentData.setAssignmentSource("Hospital");
        singleAssignmentData.setAssignmentStatus("OnExecution");
        // The same trimmed diet type name fills the generic, RU and KZ name fields.
        singleAssignmentData.setMedAssignmentName(etDietType.getText().toString().trim());

        singleAssignmentData.setMedAssignmentNameRU(etDietType.getText().toString().trim());
        singleAssignmentData.setMedAssignmentNameKZ(etDietType.getText().toString().trim());

        singleAssignmentData.setAssignmentAppointPostID(AuthToken.getAuthPostId());
        singleAssignmentData.setBeginAssignmentDate(getStartDate());
        singleAssignmentData.setEndAssignmentDate(getEndDate());
        // The receiver organization comes from the logged-in user's token data, both as this ID
        // and as the single receiver built by getReceiverMos. Long.parseLong throws
        // NumberFormatException if the value is not numeric.
        singleAssignmentData.setReceiverMoID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        singleAssignmentData.setReceiverMos(getReceiverMos());
        // Empty additional info is sent as null rather than as an empty string.
        singleAssignmentData.setAdditionalInfo(TextUtils.isEmpty(etAddInfo.getText()) ? null : etAddInfo.getText().toString().trim());
        singleAssignmentData.setAssignmentDiets(setAssignmentDietList());
        singleAssignmentData.setPerformerFuncStructureID(Long.valueOf(funcStructureId));
        return singleAssignmentData;
    }
    private ReceiverMos getReceiverMos(){
        ReceiverMos receiverMos = new ReceiverMos();
        receiverMos.setID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        return receiverMos;
    }
    /**
     * The request always carries exactly one diet entry.
     */
    private List<AssignmentDiet> setAssignmentDietList(){
        List<AssignmentDiet> assignmentDietList = new ArrayList<>();
        assignmentDietList.add(setAssignmentDiet());
        return assignmentDietList;
    }
    private AssignmentDiet setAssignmentDiet(){
        AssignmentDiet assignmentDiet = new AssignmentDiet();
        assignmentDiet.setID(0);
        assignmentDiet.setMedAssignmentID(0);
        assignmentDiet.setDietTypeID(dietTypeId);
        // The switch state is sent here and also decides the dates in getStartDate and getEndDate.
        assignmentDiet.setAllHospitalization(swAllHospitalization.isChecked());
        return assignmentDiet;
    }
    /**
     * Turns the dd.MM.yyyy start field into yyyy-MM-ddT00:00:00 by splitting on dots and reversing
     * the three parts. Text with fewer than two dots throws ArrayIndexOutOfBoundsException.
     */
    private String getDateWhichDate(){
        String[] dateSplat = etDietStartDate.getText().toString().split("\\.");
        String mDay = dateSplat[0];
        String mMonth = dateSplat[1];
        String mYear = dateSplat[2];
        String responseDate = mYear + "-" + mMonth +"-" + mDay;
        String fullDate = responseDate + "T00:00:00";
        return fullDate;
    }
    /**
     * Returns true when midnight of the chosen start day is earlier than the admission moment. For
     * example, with admission at 14:30 and the start set to the same day, 00:00 is before 14:30,
     * so this returns true.
     */
    private boolean validateWithHospitalDate(){
        DateTime hospDate = DateTime.parse(hospitalDate);
        DateTime whichDate = DateTime.parse(getDateWhichDate());

        return whichDate.isBefore(hospDate);

    }
    /**
     * Sends the admission timestamp unchanged when the diet covers the whole stay or starts before
     * admission, which includes a start on the admission day itself. Otherwise it sends the chosen
     * day at midnight in the same format. The || short-circuits, so the start field is parsed only
     * when the switch is off.
     */
    private String getStartDate(){
        if (swAllHospitalization.isChecked() || validateWithHospitalDate()){
            return hospitalDate;
        }else{
            String[] dateSplat = etDietStartDate.getText().toString().split("\\.");
            String mDay = dateSplat[0];
            String mMonth = dateSplat[1];
            String mYear = dateSplat[2];
            String responseDate = mYear + "-" + mMonth +"-" + mDay;
            String fullDate = responseDate + "T00:00:00";
            return fullDate;

        }
    }
    /**
     * Null means an open end. It is returned when the field is empty or the switch is on;
     * otherwise the field goes through the same dd.MM.yyyy to yyyy-MM-ddT00:00:00 conversion.
     */
    private String getEndDate(){
        if (etDietEndDate.getText().toString().equals("") || swAllHospitalization.isChecked())
            return null;

        String[] dateSplat = etDietEndDate.getText().toString().split("\\.");
        String mDay = dateSplat[0];
        String mMonth = dateSplat[1];
        String mYear = dateSplat[2];
        String responseDate = mYear + "-" + mMonth +"-" + mDay;
        String fullDate = responseDate + "T00:00:00";
        return fullDate;
    }
    /**
     * Shows a blocking progress dialog and hides it again on every callback path.
     */
    private void saveDiet(SingleAssignmentData assignmentData) {
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).savePatientAssignment(AuthToken.getAuthHeader(mActivity), assignmentData)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            // Records an analytics event for the completed assignment
                            // registration.
                            YandexMetrica.reportEvent("Регистрация назначении");
                            Intent returnIntent = new Intent();
                            // The result intent carries no data; only the OK code tells the caller
                            // that the save succeeded.
                            mActivity.setResult(Activity.RESULT_OK, returnIntent);
                            mActivity.finish();
                            // Uses the application context because the activity has just been told
                            // to finish.
                            Toast.makeText(mActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_LONG).show();
                        } else {
                            try {
                                ObjectMapper objectMapper = new ObjectMapper();
                                Map errorMap = objectMapper.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, errorMap.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            }catch (Exception ex){
                                Toast.makeText(mActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        // Network failures here show a Snackbar on the fragment's root view,
                        // unlike the toasts used elsewhere.
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });

    }
}
