/*
 * Lets a user fill in and submit a new regime assignment for a hospitalized patient, using patient
 * and hospitalization details taken from the host activity's intent extras. The regime type and
 * finance source pickers each fetch their list over Retrofit, show it in a bottom DialogPlus sheet
 * and store the chosen IDs in fields. Choosing a parent finance source at once loads its
 * sub-sources. A switch covering the whole hospitalization hides the date fields, and the start
 * date then falls back to the hospitalization date. Saving runs validate, asks for confirmation,
 * builds a SingleAssignmentData from the fields and posts it; on success the host activity
 * finishes with RESULT_OK.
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
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRegime;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.RegimeTypes;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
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
 * The host must be an EmergencyRoomAssignmentsActivity, because onCreate casts the context to it
 * and later code uses it for its action bar, for results and as the Retrofit context.
 */
public class SaveRegimeFragment extends Fragment {

    private static final String TAG = "SaveRegimeFragment";

    @BindView(R.id.et_regime_type)
    EditText etRegimeType;
    @BindView(R.id.et_regime_start)
    EditText etRegimeStartDate;
    @BindView(R.id.et_regime_end)
    EditText etRegimeEndDate;
    @BindView(R.id.et_add_info)
    EditText etAddInfo;
    @BindView(R.id.toolbar_regime)
    Toolbar mToolbar;
    @BindView(R.id.til_regime_start_date)
    TextInputLayout tilStartDate;
    @BindView(R.id.til_regime_end_date)
    TextInputLayout tilEndDate;
    @BindView(R.id.sw_is_all_hospitalization)
    Switch swAllHospitalization;
    @BindView(R.id.et_finance_source_parent)
    EditText etFinanceSourceParent;
    @BindView(R.id.et_finance_source_child)
    EditText etFinanceSourceChild;
    @BindView(R.id.til_finance_source_child)
    TextInputLayout tilFinanceSourceChild;

    /**
     * Read from the host intent in onCreate; patientAdmissionRegisterId and funcStructureId are
     * copied into the saved assignment, while medicalHistoryId is only stored.
     */
    private int medicalHistoryId;
    private String funcStructureId;
    private int patientAdmissionRegisterId;
    private View mView;

    /**
     * Set in onCreate and used by every later step, from the toolbar setup to the network calls
     * and finishing on save.
     */
    private EmergencyRoomAssignmentsActivity mActivity;
    private List<RegimeTypes> mRegimeTypes;
    /**
     * Assigned only when the host intent has extras; the picker click listeners use it to hide the
     * keyboard before opening a list.
     */
    private InputMethodManager imm;
    /**
     * Shared by the parent and sub-source loaders, so it holds whichever list was fetched last;
     * the dialog click handlers index into it by position.
     */
    private ArrayList<FinanceSource> mFinanceSources;
    /**
     * Stays null until a parent source is picked; a pick also loads its sub-sources.
     */
    private Integer financeSourceIdParent = null;
    /**
     * The value sent as the finance source ID; a parent pick sets it to the parent ID, and a
     * sub-source pick then overwrites it.
     */
    private Integer financeSourceIdChild = null;
    /**
     * Expected in the form yyyy-MM-ddTHH:mm:ss, as initStartDate parses it with that pattern and
     * validateWithHospitalDate parses it as ISO.
     */
    private String hospitalDate;
    /**
     * Zero means no regime type has been picked yet, and validate rejects the form in that case.
     */
    private int regimeTypeId = 0;

    public SaveRegimeFragment() {
    }

    public static SaveRegimeFragment newInstance() {
        return new SaveRegimeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // getContext is cast straight to the host activity type, and the extras below are read
        // only if that activity and its intent extras exist.
        mActivity = (EmergencyRoomAssignmentsActivity) getContext();
        if (mActivity != null && mActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId = mActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            hospitalDate = mActivity.getIntent().getExtras().getString("HospitalDate");
            medicalHistoryId = mActivity.getIntent().getExtras().getInt("MedicalHistoryId");
            funcStructureId = mActivity.getIntent().getExtras().getString("FuncStructureID");
            // The keyboard service is fetched here with the extras, because the views it is used
            // on don't exist yet.
            imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_regime, container, false);
        ButterKnife.bind(this, mView);

        // The fragment's own toolbar becomes the activity's action bar, so its Up arrow arrives in
        // onOptionsItemSelected as android.R.id.home.
        mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity,R.color.white));
        mActivity.setSupportActionBar(mToolbar);
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActivity.getSupportActionBar().setTitle(R.string.s_new_regime);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners and the default start date can only be set here, once ButterKnife has bound
        // the views in onCreateView.
        initDietTypeClickBehavior();
        initSwitchBehavior();
        initStartDate();
        setDate();
    }

    private void initDietTypeClickBehavior() {
        // Each picker hides the keyboard shown for the additional info field first, so the bottom
        // sheet isn't covered.
        etRegimeType.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(etAddInfo.getWindowToken(), 0);
            loadRegimeType();
        });

        etFinanceSourceParent.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(etAddInfo.getWindowToken(), 0);
            // The String overload fetches the top-level list; the "no" mode opens the parent
            // picker once it arrives.
            loadFinanceSource("no");
        });

        etFinanceSourceChild.setOnClickListener(v -> {
            imm.hideSoftInputFromWindow(etAddInfo.getWindowToken(), 0);
            // A boxed Integer argument picks the overload that fetches the sub-sources of the
            // chosen parent.
            loadFinanceSource(financeSourceIdParent);
        });
    }

    /**
     * Fetches the finance source list with no parent filter. In mode "no" it opens the parent
     * picker. In mode "yes" it maps each string ID to its name and shows the name of the current
     * parent in the parent field.
     */
    private void loadFinanceSource(String s) {
        mFinanceSources = new ArrayList<>();

        ServiceGenerator
                .getRetrofitService(mActivity)
                .getFinanceSource
                        (
                                AuthToken.getAuthHeader(mActivity)
                        )
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(Call<List<FinanceSource>> call, Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            // The response body is copied into a fresh ArrayList, replacing the
                            // empty one set before the call.
                            mFinanceSources = new ArrayList<>(response.body());
                            // An empty list does nothing at all, so no dialog opens and no message
                            // is shown.
                            if (mFinanceSources.size() != 0) {
                                switch (s) {
                                    case "no":
                                        if (mFinanceSources != null)
                                            setFinanceSourceParentAdapter();
                                        break;
                                    case "yes":
                                        Map<String, String> mDictFinanceSourceParent = new HashMap<>();
                                        for (int i = 0; i < mFinanceSources.size(); i++) {
                                            mDictFinanceSourceParent.put(
                                                    mFinanceSources.get(i).getStrID(),
                                                    mFinanceSources.get(i).getName());
                                        }
                                        // The map is keyed by string ID, so the Integer parent ID
                                        // is turned into text to look it up, e.g. parent 7 is
                                        // looked up as "7".
                                        etFinanceSourceParent.setText(mDictFinanceSourceParent.get(String.valueOf(financeSourceIdParent)));
                                        break;
                                }
                            }
                        } else {
                            try {
                                // An error body is read as JSON and its Message field is shown; if
                                // reading or parsing throws, the exception's message is shown
                                // instead.
                                JSONObject jObjError = new JSONObject(response.errorBody().string());
                                Toast.makeText(mActivity, jObjError.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<FinanceSource>> call, Throwable t) {
                        // Network-level failures, as opposed to error responses, show a fixed
                        // generic message.
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Shows the top-level sources by name, where list position maps back to mFinanceSources, which
     * must still hold this list when the user taps.
     */
    private void setFinanceSourceParentAdapter() {
        List<String> financeSourceNames = new ArrayList<>();
        for (int i = 0; i < mFinanceSources.size(); i++)
            financeSourceNames.add(mFinanceSources.get(i).getName());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, financeSourceNames);
        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // Picking a parent sets both IDs to the parent's ID and clears the sub-source
                    // text, so an earlier sub-source pick doesn't carry over to a new parent.
                    financeSourceIdParent = mFinanceSources.get(position).getID();
                    etFinanceSourceParent.setText(mFinanceSources.get(position).getName());
                    financeSourceIdChild = mFinanceSources.get(position).getID();
                    etFinanceSourceChild.setText("");
                    // Loading the sub-sources replaces mFinanceSources with the child list, so
                    // this runs after the parent's ID and name have been read from it.
                    loadFinanceSource(financeSourceIdParent);
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .create();

        dialog.show();
    }


    private void hideChildFinanceSource() {
        if (financeSourceIdParent != null) {
            tilFinanceSourceChild.setVisibility(View.VISIBLE);
        } else {
            tilFinanceSourceChild.setVisibility(View.GONE);
            etFinanceSourceChild.setText("");
        }
    }

    /**
     * Fetches the sub-sources of the given parent. A non-empty result opens the sub-source picker
     * right away and shows the sub-source field; an empty result hides that field, so the parent
     * ID stays the one sent.
     */
    private void loadFinanceSource(Integer financeSourceIdParent) {
        mFinanceSources = new ArrayList<>();

        ServiceGenerator
                .getRetrofitService(mActivity)
                .getFinanceSource
                        (
                                AuthToken.getAuthHeader(mActivity),
                                financeSourceIdParent
                        )
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(Call<List<FinanceSource>> call, Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            mFinanceSources = new ArrayList<>(response.body());
                            // Visibility is toggled on both the EditText and its TextInputLayout,
                            // so both are shown together and both are hidden together.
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
                                ObjectMapper mapper = new ObjectMapper();
                                // The error body is read as a JSON object with Jackson, and its
                                // Message value is shown; any failure there shows the exception's
                                // message instead.
                                Map<String, String> responseMap = mapper.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, responseMap.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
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
     * The chosen position indexes the sub-source list that the preceding load stored in
     * mFinanceSources.
     */
    private void setFinanceSourceChildAdapter() {
        List<String> financeSourceNames = new ArrayList<>();
        for (int i = 0; i < mFinanceSources.size(); i++)
            financeSourceNames.add(mFinanceSources.get(i).getName());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, financeSourceNames);
        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // A sub-source pick overwrites the parent ID that the parent pick put in
                    // financeSourceIdChild.
                    financeSourceIdChild = mFinanceSources.get(position).getID();
                    etFinanceSourceChild.setText(mFinanceSources.get(position).getName());
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .create();

        dialog.show();
    }

    /**
     * Fetches the regime types each time the field is tapped and keeps the response body in
     * mRegimeTypes for the picker that follows.
     */
    private void loadRegimeType() {
        ServiceGenerator.getRetrofitService(mActivity).getRegimeTypes(AuthToken.getAuthHeader(mActivity)).enqueue(new Callback<List<RegimeTypes>>() {
            @Override
            public void onResponse(Call<List<RegimeTypes>> call, Response<List<RegimeTypes>> response) {
                if (response.isSuccessful()) {
                    mRegimeTypes = response.body();
                    setRegimeTypeAdapter();
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, String> responseMap = mapper.readValue(response.errorBody().string(), HashMap.class);
                        // Error responses here are shown as long toasts, while the generic failure
                        // message below is short.
                        Toast.makeText(mActivity, responseMap.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<RegimeTypes>> call, Throwable t) {
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a name list in the same order as mRegimeTypes, so the tapped position gives both the
     * displayed name and the regimeTypeId saved with it.
     */
    private void setRegimeTypeAdapter() {
        List<String> regimeTypeNames = new ArrayList<>();
        for (int i = 0; i < mRegimeTypes.size(); i++)
            regimeTypeNames.add(mRegimeTypes.get(i).getName());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, regimeTypeNames);
        // With no regime types, a toast is shown instead of an empty sheet.
        if (regimeTypeNames.size() > 0) {
            DialogPlus dialog = DialogPlus.newDialog(mActivity)
                    .setAdapter(adapter)
                    .setGravity(Gravity.BOTTOM)
                    .setOnItemClickListener((dialog1, item, view, position) -> {
                        etRegimeType.setText(mRegimeTypes.get(position).getName());
                        // A pick stores the type's ID; validate checks this ID, not the text shown
                        // in the field.
                        regimeTypeId = mRegimeTypes.get(position).getID();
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
     * The start field starts out holding the hospitalization date and the end field empty. Turning
     * the switch on resets both to these defaults and hides them; turning it off only shows them
     * again, keeping their values.
     */
    private void initSwitchBehavior() {
        etRegimeStartDate.setText(initStartDate());
        etRegimeEndDate.setText("");

        swAllHospitalization.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (isChecked) {
                etRegimeStartDate.setText(initStartDate());
                etRegimeEndDate.setText("");
                tilStartDate.setVisibility(View.GONE);
                tilEndDate.setVisibility(View.GONE);
            } else {
                tilStartDate.setVisibility(View.VISIBLE);
                tilEndDate.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Converts hospitalDate to the dd.MM.yyyy form the start field uses, e.g. 2017-05-04T10:30:00
     * becomes 04.05.2017, dropping the time.
     */
    private String initStartDate() {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
        DateTime dateTime = fmt.parseDateTime(hospitalDate);
        DateTimeFormatter fmtDate = DateTimeFormat.forPattern("dd.MM.yyyy");

        return String.format("%s", fmtDate.print(dateTime));
    }

    private void setDate() {
        // Both pickers open on the date this method ran, not on the date already in the field.
        final Calendar myCalendar = Calendar.getInstance();

        etRegimeStartDate.setOnClickListener(v -> {
            new DatePickerDialog(mActivity, startDate, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });

        etRegimeEndDate.setOnClickListener(v -> {
            new DatePickerDialog(mActivity, endDate, myCalendar
                    .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                    myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        });
    }

    /**
     * DatePickerDialog months are zero-based, hence the +1; picking 4 May 2017 arrives as (2017,
     * 4, 4) and is written as 04.05.2017.
     */
    DatePickerDialog.OnDateSetListener startDate = (view, year, monthOfYear, dayOfMonth) -> {
        int mDay = dayOfMonth;
        int mMonth = monthOfYear;
        int mYear = year;
        mMonth += 1;

        etRegimeStartDate.setText(
                String.format("%02d.%02d.%d", mDay, mMonth, mYear));
    };

    /**
     * Same conversion as the start listener; no check here keeps the end date after the start
     * date.
     */
    DatePickerDialog.OnDateSetListener endDate = (view, year, monthOfYear, dayOfMonth) -> {
        int mDay = dayOfMonth;
        int mMonth = monthOfYear;
        int mYear = year;
        mMonth += 1;

        etRegimeEndDate.setText(
                String.format("%02d.%02d.%d", mDay, mMonth, mYear));
    };

    @Override
    public void onCreateOptionsMenu(Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_action, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        int id = item.getItemId();
        switch (id) {
            // The Up arrow of the toolbar acts like the back button of the host activity.
            case android.R.id.home:
                mActivity.onBackPressed();
                return true;
            case R.id.action_save:
                // метод сохранения заявки
                if (validate()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning);
                    builder.setMessage(R.string.s_alert_dialog_message_save_warning);
                    builder.setPositiveButton(R.string.s_just_yes,
                            (arg0, arg1) -> saveRegime(setAssignmentData()));
                    builder.setNegativeButton(R.string.s_just_no, (arg0, arg1) -> arg0.cancel());
                    builder.show();
                }

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each check runs even after an earlier one fails, so all missing fields show their errors at
     * once, and an error from a past attempt is cleared once its field is filled.
     */
    private boolean validate() {
        boolean checking = true;

        // An end date is required only when the whole-hospitalization switch is off; with it on,
        // getEndDate sends null anyway.
        if (!swAllHospitalization.isChecked() && etRegimeEndDate.getText().toString().equals("")) {
            etRegimeEndDate.setError(getString(R.string.s_validation_warning));
            checking = false;
        } else {
            etRegimeEndDate.setError(null);
        }

        if (regimeTypeId == 0) {
            etRegimeType.setError(getString(R.string.s_validation_warning));
            checking = false;
        } else {
            etRegimeType.setError(null);
        }

        return checking;
    }

    /**
     * Fills the request from the fragment's fields and the session values in AuthToken; the three
     * name fields all get the same trimmed text of the regime type field.
     */
    private SingleAssignmentData setAssignmentData() {
        SingleAssignmentData singleAssignmentData = new SingleAssignmentData();
        singleAssignmentData.setID(0);
        singleAssignmentData.setPatientAdmissionRegisterID(patientAdmissionRegisterId);
        // The assignment type ID is fixed at 5 for every regime saved from this form.
        singleAssignmentData.setMedAssignmentTypeID(5);
        // financeSourceIdChild holds the picked sub-source's ID, else the parent's, or null if none
        // was picked, and is sent as is.
        singleAssignmentData.setFinanceSourceID(financeSourceIdChild);
        singleAssignmentData.setAssignmentSource("Hospital");
        singleAssignmentData.setAssignmentStatus("OnExecution");
        singleAssignmentData.setMedAssignmentName(etRegimeType.getText().toString().trim());
        singleAssignmentData.setMedAssignmentNameRU(etRegimeType.getText().toString().trim());
        singleAssignmentData.setMedAssignmentNameKZ(etRegimeType.getText().toString().trim());
        singleAssignmentData.setAssignmentAppointPostID(AuthToken.getAuthPostId());
        singleAssignmentData.setBeginAssignmentDate(getStartDate());
        // The session organization ID is parsed as a long here and again in getReceiverMos, so it
        // must be numeric text.
        singleAssignmentData.setReceiverMoID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        singleAssignmentData.setReceiverMos(getReceiverMos());
        singleAssignmentData.setEndAssignmentDate(getEndDate());
        // Blank additional info is sent as null rather than an empty string.
        singleAssignmentData.setAdditionalInfo(TextUtils.isEmpty(etAddInfo.getText()) ? null : etAddInfo.getText().toString().trim());
        singleAssignmentData.setAssignmentRegimes(setAssignmentRegimeList());
        // The funcStructureId string from the intent must be numeric text for Long.valueOf.
        singleAssignmentData.setPerformerFuncStructureID(Long.valueOf(funcStructureId));

        return singleAssignmentData;
    }

    /**
     * Wraps the same organization ID used for ReceiverMoID in a ReceiverMos object.
     */
    private ReceiverMos getReceiverMos() {
        ReceiverMos receiverMos = new ReceiverMos();
        receiverMos.setID(Long.parseLong(AuthToken.getOrgHealthCareId()));
        return receiverMos;
    }

    /**
     * The request always carries one regime, the one built from the current picks.
     */
    private List<AssignmentRegime> setAssignmentRegimeList() {
        List<AssignmentRegime> regimes = new ArrayList<>();
        regimes.add(setAssignmentRegime());
        return regimes;
    }


    /**
     * Both IDs are set to 0; the regime carries only the chosen type ID and the state of the
     * switch.
     */
    private AssignmentRegime setAssignmentRegime() {
        AssignmentRegime assignmentRegime = new AssignmentRegime();
        assignmentRegime.setID(0);
        assignmentRegime.setMedAssignmentID(0);
        assignmentRegime.setRegimeTypeID(regimeTypeId);
        assignmentRegime.setAllHospitalization(swAllHospitalization.isChecked());
        return assignmentRegime;
    }

    /**
     * Turns the start field's dd.MM.yyyy text into an ISO timestamp at midnight, for comparison
     * with hospitalDate.
     */
    private String getDateWhichDate() {
        String beginAssignmentDate = "";

        String[] dateSplit = etRegimeStartDate.getText().toString().split("\\.");
        String d = dateSplit[0];       // 04
        String m = dateSplit[1];       // 05
        String y = dateSplit[2];       // 2017
        beginAssignmentDate = y + "-" + m + "-" + d;
        beginAssignmentDate += "T00:00:00";
        return beginAssignmentDate;
    }

    /**
     * Returns true when the chosen start date falls before the hospitalization time. Since the
     * start is taken at midnight, a start on the same day as a 2017-05-04T10:30:00 admission
     * (2017-05-04T00:00:00) also counts as before.
     */
    private boolean validateWithHospitalDate() {
        DateTime hospDate = DateTime.parse(hospitalDate);
        DateTime whichDate = DateTime.parse(getDateWhichDate());
        if (whichDate.isBefore(hospDate)) {
            return true;
        } else {
            return false;
        }
    }

    private String getStartDate() {
        String beginAssignmentDate = "";

        // With the switch on, the comparison is skipped and the hospitalization date is used. With
        // it off, a start earlier than admission is replaced by hospitalDate, time included, while
        // a later start is sent as that day at midnight.
        if (!swAllHospitalization.isChecked() && !validateWithHospitalDate()) {
            String[] dateSplit = etRegimeStartDate.getText().toString().split("\\.");
            String d = dateSplit[0];       // 04
            String m = dateSplit[1];       // 05
            String y = dateSplit[2];       // 2017

            beginAssignmentDate = y + "-" + m + "-" + d;
            beginAssignmentDate += "T00:00:00";
        } else {
            beginAssignmentDate = hospitalDate;
        }
        return beginAssignmentDate;
    }

    private String getEndDate() {
        String endAssignmentDate = "";

        // An empty field or the switch being on sends no end date at all (null), so the regime
        // stays open.
        if (etRegimeEndDate.getText().toString().equals("") || swAllHospitalization.isChecked()) {
            endAssignmentDate = null;
        } else {
            String[] dateSplit = etRegimeEndDate.getText().toString().split("\\.");
            String d = dateSplit[0];       // 04
            String m = dateSplit[1];       // 05
            String y = dateSplit[2];       // 2017

            endAssignmentDate = y + "-" + m + "-" + d;
            endAssignmentDate += "T00:00:00";
        }

        return endAssignmentDate;
    }

    /**
     * Shows a progress dialog for the whole call and hides it in both callbacks before anything
     * else runs.
     */
    private void saveRegime(SingleAssignmentData singleAssignmentData) {
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator
                .getRetrofitService(mActivity)
                .savePatientAssignment
                        (
                                AuthToken.getAuthHeader(mActivity),
                                singleAssignmentData
                        ).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();

                if (response.isSuccessful()) {

                    // On success a metrics event is reported and the host gets RESULT_OK with an
                    // empty intent before finishing.
                    YandexMetrica.reportEvent("Регистрация назначении");
                    Intent data = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();

                    // The toast uses the application context because the activity has just been
                    // told to finish.
                    Toast.makeText(mActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_LONG).show();
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, String> responseMap = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, responseMap.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                // A connection failure shows a snackbar on the fragment's root view and leaves the
                // form open, so the user can save again.
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
