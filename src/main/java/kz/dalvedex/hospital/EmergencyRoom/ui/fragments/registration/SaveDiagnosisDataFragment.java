/*
 * Runs the form that records a new diagnosis, or edits an existing one, inside the emergency-room
 * assignments activity. onCreate reads the caller's arguments and intent extras. The view step
 * binds the widgets, fills the date fields from the receipt date and wires each field to its
 * lookup. Each dictionary field fetches its list over Retrofit on every tap, shows it in a bottom
 * DialogPlus list and stores the picked ID in a field. The ICD field uses an input mask plus an
 * RxJava search that sets sickId and sickCat. onResume reloads a diagnosis when an ID was passed,
 * and the save menu item validates, asks for confirmation, posts a DiagnosisData built from the
 * stored IDs and dates, and closes the activity with RESULT_OK on success.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.redmadrobot.inputmask.MaskedTextChangedListener;
import com.yandex.metrica.YandexMetrica;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.DiagnosisData;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.MedicalFormList;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.MedicalFormListRequest;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DiagnosType;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DiagnosisType;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.Sick;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.SickRequest;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.TraumaType;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Must be hosted by EmergencyRoomAssignmentsActivity, because onCreate casts the context to it.
 * The activity's medicalRecord field is read when saving and set to null when the ICD field is
 * cleared.
 */
public class SaveDiagnosisDataFragment extends Fragment {

    private static final String TAG = SaveDiagnosisDataFragment.class.getSimpleName();

    /**
     * Last diagnosis type list fetched. Each tap on the field replaces it, and its picker dialog
     * reads it by position.
     */
    private List<DiagnosisType> mDiagnosisTypeList;
    private Sick mSickList;
    /**
     * Last diagnos type list fetched. Like mDiagnosisTypeList, it is replaced on every tap and
     * read by position in its picker.
     */
    private List<DiagnosType> mDiagnosTypeList;
    /**
     * Last trauma type list fetched. It is read by position in the trauma picker.
     */
    private List<TraumaType> mTraumaTypes;
    private InputMethodManager imm;
    private DiagnosisData mDiagnosisData;
    private EmergencyRoomAssignmentsActivity mActivity;
    /**
     * The ICD mask listener. It is detached whenever the field is set to a full "code name" text,
     * so the mask does not reformat that text. Only the clear button attaches it again.
     */
    private MaskedTextChangedListener listener;
    /**
     * Display strings of the last ICD search, kept in the same order as the response list, so a
     * picked position indexes both lists.
     */
    private ArrayList<String> items;
    /**
     * Holds the dictionary picker dialog created most recently; each picker overwrites it.
     */
    private DialogPlus dialogPlus;
    private View mView;
    /**
     * Set from the FromWhere argument. The value "DetourActivity" switches sourceType to
     * "Hospital".
     */
    private String fromWhere;

    /**
     * Selected dictionary IDs, where zero means nothing is chosen yet. validate rejects zero for
     * the diagnosis type, the diagnos type and the disease.
     */
    private int diagnosisTypeId = 0;
    private int diagnosTypeId = 0;
    /**
     * An Integer rather than an int, so that validate can set it to null for non-trauma categories
     * and the saved diagnosis then carries null.
     */
    private Integer traumaTypeId = 0;
    /**
     * Sent to both diagnosis dictionary lookups and stored on the saved diagnosis.
     */
    private String sourceType = "Emergency";
    private Integer sickId = 0;

    /**
     * Admission time in yyyy-MM-dd'T'HH:mm:ss form, used to fill all three date fields.
     */
    private String receiptDate;
    private int patientAdmissionRegisterId;

    /**
     * Zero for a new diagnosis. A non-zero ID from the intent makes onResume load that diagnosis,
     * and it is sent back as the ID on save.
     */
    private int diagnosisId = 0;

    private int medicalHistoryID;

    /**
     * Category letter of the chosen disease; 'S' or 'T' show the trauma type field and make it
     * required. Until a disease is chosen it holds the char default, which is neither letter.
     */
    private char sickCat;

    @BindView(R.id.toolbar_diagnosis) Toolbar mToolbar;
    @BindView(R.id.btn_add_info) Button btnAddInfo;
    @BindView(R.id.et_diagnosis_type) EditText etDiagnosisType;
    @BindView(R.id.et_icd_code) EditText etICDCode;

    @BindView(R.id.iv_clear_icd) ImageView ivClearICD;
    @BindView(R.id.et_diagnos_type) EditText etDiagnosType;
    @BindView(R.id.til_trauma_type) TextInputLayout tilTraumaType;
    @BindView(R.id.et_trauma_type) EditText etTraumaType;
    @BindView(R.id.et_disease_date) EditText etDiseaseDate;
    @BindView(R.id.et_reg_date) EditText etRegDate;
    @BindView(R.id.et_reg_hour) EditText etRegHour;

    /**
     * Starts empty and is replaced by each successful form list response.
     */
    private List<MedicalFormList> medicalFormList = new ArrayList<>();

    public SaveDiagnosisDataFragment() { }

    public static SaveDiagnosisDataFragment newInstance() {
        return new SaveDiagnosisDataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is never called, so the save action would not
        // appear.
        setHasOptionsMenu(true);
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                fromWhere = bundle.getString("FromWhere");
            }

            // A host of any other type throws here. The catch below then prints the error, and no
            // intent extra is read.
            mActivity = (EmergencyRoomAssignmentsActivity) getContext();
            if (fromWhere != null && fromWhere.equals("DetourActivity")) {
                sourceType = "Hospital";
            }

            // getInt returns 0 for a missing key, so a missing ID extra means a new diagnosis.
            if (mActivity != null && mActivity.getIntent().getExtras() != null) {
                patientAdmissionRegisterId = mActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                medicalHistoryID = mActivity.getIntent().getExtras().getInt("MedicalHistoryID");
                receiptDate = mActivity.getIntent().getExtras().getString("ReceiptDate");
                // The fallback is printed with the same pattern that initDates parses, so the
                // fields always get the current time when no ReceiptDate extra is given.
                if (receiptDate == null) {
                    DateTime dt = new DateTime();
                    DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
                    receiptDate = fmt.print(dt);
                }
                diagnosisId = mActivity.getIntent().getExtras().getInt("ID");
                // hideKeyboard needs this, and every dictionary tap and ICD lookup calls
                // hideKeyboard.
                imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before any @BindView field is used, and every later setup step
        // uses them.
        mView = inflater.inflate(R.layout.fragment_save_diagnosis, container, false);
        ButterKnife.bind(this, mView);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
        // Makes the fragment's toolbar the activity action bar, so its up arrow reaches
        // onOptionsItemSelected as android.R.id.home.
        mActivity.setSupportActionBar(mToolbar);
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActivity.getSupportActionBar().setTitle(R.string.s_new_diagnosis);
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initICDCodeMask();
        initDiagnosisType();
        initDiagnosType();
        initTraumaType();
        initDates();
        setDate();

        setBtnAddInfoBehavior();
    }

    /**
     * Replaces this form in assignments_container with the medical record form, passing the
     * template and both IDs. The back stack entry lets Back return here, and onResume then reloads
     * the diagnosis if it has an ID.
     */
    private void loadDiagnosisMedicalRecordFragment(String template) {
        Fragment fragment = SaveDiagnosisMedicalRecordFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putString("Template", template);
        bundle.putInt("PatientAdmissionRegisterID", patientAdmissionRegisterId);
        bundle.putInt("MedicalHistoryID", medicalHistoryID);
        fragment.setArguments(bundle);

        mActivity.getSupportFragmentManager().beginTransaction()
                .addToBackStack(null)
                .replace(R.id.assignments_container, fragment)
                .commit();
    }

    private void setBtnAddInfoBehavior() {
        btnAddInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the record form with template "21" directly, without asking the server for
                // a form list.
                loadDiagnosisMedicalRecordFragment("21");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (diagnosisId != 0) {
            loadDiagnosis(diagnosisId);
        }
    }

    /**
     * On success the fetched diagnosis fills the views. An HTTP error shows the server's message,
     * and a network failure cancels and finishes the whole activity.
     */
    private void loadDiagnosis(int diagnosisId) {
        ServiceGenerator.getRetrofitService(mActivity).getDiagnosis(
                AuthToken.getAuthHeader(mActivity),
                diagnosisId
        ).enqueue(new Callback<DiagnosisData>() {
            @Override
            public void onResponse(@NonNull Call<DiagnosisData> call, @NonNull Response<DiagnosisData> response) {
                if (response.isSuccessful()) {
                    mDiagnosisData = response.body();
                    if (mDiagnosisData != null) {
                        setViews(mDiagnosisData);
                    }
                } else {
                    try {
                        ObjectMapper obj = new ObjectMapper();
                        // The error body is read as a JSON object with a Message key. If parsing
                        // fails or the key is absent, the resulting exception is caught and its
                        // own message is shown.
                        Map<String, String> mapErrors = obj.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, mapErrors.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailure(@NonNull Call<DiagnosisData> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                Intent intent = new Intent();
                mActivity.setResult(Activity.RESULT_CANCELED, intent);
                mActivity.finish();
            }
        });
    }

    /**
     * Copies a loaded diagnosis into both the fields and the selection state, so validate and save
     * see the same IDs as after a fresh pick. The trauma field is shown only when the diagnosis
     * has a trauma type ID.
     */
    private void setViews(DiagnosisData mDiagnosisData) {
        etDiseaseDate.setText(mDiagnosisData.getDiseaseDate());
        etRegDate.setText(mDiagnosisData.getRegDate());
        etRegHour.setText(mDiagnosisData.getRegHour());
        etDiagnosisType.setText(mDiagnosisData.getDiagnosisType().getName());
        etDiagnosType.setText(mDiagnosisData.getDiagnosType().getName());

        if (mDiagnosisData.getTraumaTypeID() != null) {
            tilTraumaType.setVisibility(View.VISIBLE);
            traumaTypeId = mDiagnosisData.getTraumaTypeID();
            etTraumaType.setText(mDiagnosisData.getTraumaType().getName());
        }

        // The mask is detached first, because the "code name" text does not fit the mask and would
        // be reformatted by it. It stays detached until the clear button is used.
        etICDCode.removeTextChangedListener(listener);
        etICDCode.setText(String.format("%s %s", mDiagnosisData.getSick().getICDCode(), mDiagnosisData.getSick().getName()));

        diagnosTypeId = mDiagnosisData.getDiagnosTypeID();
        diagnosisTypeId = mDiagnosisData.getDiagnosisTypeID();
        sickId = mDiagnosisData.getSickID();
        sickCat = mDiagnosisData.getSick().getCat();
    }

    /**
     * The mask takes one letter, two digits, a literal dot and one digit. The extracted value
     * drops the dot, so it is exactly four characters long when the mask is filled.
     */
    private void initICDCodeMask() {
        listener = new MaskedTextChangedListener(
                "[A][00].[0]",
                etICDCode,
                (maskFilled, extractedValue) -> {
                    // For example, typing J189 shows J18.9, and the extracted value J189 (length
                    // 4) closes the keyboard and starts the lookup. Shorter input does nothing.
                    if (extractedValue != null) {
                        if (extractedValue.length() == 4) {
                            hideKeyboard();
                            getICDCode(extractedValue);
                        }
                    }
                });

        // setInputType below replaces this listener, so letters are taken in either case.
        etICDCode.setKeyListener(DigitsKeyListener.getInstance("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890."));
        etICDCode.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Clearing drops the activity's medical record and the disease found before, and attaches
        // the mask once. setSickIdAndText and setViews are the places that detach it.
        ivClearICD.setOnClickListener(v -> {
            mActivity.medicalRecord = null;
            sickId = 0;
            etICDCode.removeTextChangedListener(listener);
            etICDCode.setText("");
            etICDCode.addTextChangedListener(listener);
        });

        // The field is empty here on a fresh view, so the mask, the focus hint and the search
        // action are attached. A text of six or more characters would skip all three.
        if (etICDCode.getText().toString().length() < 6) {
            etICDCode.addTextChangedListener(listener);
            etICDCode.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    // Shows the mask placeholder, upper-cased, as a hint only while the field has
                    // focus.
                    etICDCode.setHint(listener.placeholder().toUpperCase());
                } else {
                    etICDCode.setHint("");
                }
            });
            etICDCode.setOnEditorActionListener((v, actionId, event) -> {
                // EditorInfo.IME_NULL is what a hardware Enter key sends. This path looks up the
                // displayed text with its dot, not the extracted value.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    hideKeyboard();
                    getICDCode(etICDCode.getText().toString());
                    // Returning true consumes the action, so the keyboard does not handle it any
                    // further.
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Searches diseases by code on the io scheduler and handles the result on the main thread.
     * More than one match opens a picker, exactly one match is applied directly, and no match
     * shows a toast.
     */
    private void getICDCode(String extractedValue) {
        ServiceGenerator.getRetrofitService(mActivity).getSickListByCode(
                AuthToken.getAuthHeader(mActivity),
                getSickRequestByCode(extractedValue)
        ).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<Sick>>() {
            @Override
            public void onSubscribe(Disposable d) { }

            @Override
            public void onNext(List<Sick> response) {
                // Rebuilt for each response. The picker's click handler uses this call's response
                // and items, so a position selects the same Sick in both.
                items = new ArrayList<>();
                for (int i = 0; i < response.size(); i++) {
                    items.add(String.format("%s %s", response.get(i).getICDCode(), response.get(i).getName()));
                }

                if (items.size() > 1) {
                    ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, items);
                    DialogPlus.newDialog(mActivity)
                            .setAdapter(regionAdapter)
                            .setGravity(Gravity.BOTTOM)
                            .setOnItemClickListener((dialog, item, view, position) -> {
                                setSickIdAndText(response, items.get(position), position);
                                dialog.dismiss();
                            })
                            .setExpanded(true, 400)
                            .create()
                            .show();
                } else if (items.size() == 1) {
                    setSickIdAndText(response, items.get(0), 0);
                } else {
                    Toast.makeText(mActivity, getString(R.string.s_cannot_find_icd), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() { }
        });
    }

    /**
     * Applies the chosen disease: it shows the text with the mask detached, then records the
     * category and ID. Categories 'S' and 'T' show the trauma field and any other category hides
     * it; validate later sets traumaTypeId to null in that case.
     */
    private void setSickIdAndText(List<Sick> response, String item, int position) {
        etICDCode.removeTextChangedListener(listener);
        etICDCode.setText(item);
        sickCat = response.get(position).getCat();

        if (sickCat == 'S' || sickCat == 'T') {
            tilTraumaType.setVisibility(View.VISIBLE);
        } else {
            tilTraumaType.setVisibility(View.GONE);
        }
        sickId = response.get(position).getID();
    }

    private MedicalFormListRequest setMedicalFormListRequestData() {
        MedicalFormListRequest request = new MedicalFormListRequest();
        List<Integer> list = new ArrayList<>();
        list.add(sickId);
        request.setMedicalRecordTypeID(24);
        request.setOtherSickIDs(list);
        request.setPage(1);
        request.setPageSize(50);
        return request;
    }

    private void setMedicalFormList() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < medicalFormList.size(); i++) {
            items.add(medicalFormList.get(i).getName());
        }

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, items);
        dialogPlus = DialogPlus.newDialog(mActivity)
                .setAdapter(regionAdapter)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    loadDiagnosisMedicalRecordFragment(medicalFormList.get(position).getID().toString());
                    dialog.dismiss();
                })
                .setExpanded(true, 400)
                .create();
        dialogPlus.show();
    }

    private void getMedicalFormList(MedicalFormListRequest request) {
        ServiceGenerator.getRetrofitService(mActivity).getMedicalFormList(
                AuthToken.getAuthHeader(mActivity),
                request
        ).enqueue(new Callback<List<MedicalFormList>>() {
            @Override
            public void onResponse(@NonNull Call<List<MedicalFormList>> call, @NonNull Response<List<MedicalFormList>> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        medicalFormList = response.body();
                        if (medicalFormList.size() > 0) {
                            setMedicalFormList();
                        }
                    }
                } else {
                    try {
                        ObjectMapper obj = new ObjectMapper();
                        Map<String, String> mapErrors = obj.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, mapErrors.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<MedicalFormList>> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private SickRequest getSickRequestByCode(String code) {
        return new SickRequest(code);
    }

    /**
     * Uses the ICD field's window token. Every field of this form is in the same window, so the
     * call closes the keyboard whichever field opened it.
     */
    private void hideKeyboard() {
        imm.hideSoftInputFromWindow(etICDCode.getWindowToken(), 0);
    }

    /**
     * Each tap fetches the list again for the current sourceType; no list is kept between taps.
     */
    private void initDiagnosisType() {
        etDiagnosisType.setOnClickListener(v -> {
            hideKeyboard();
            loadDiagnosisType(sourceType);
        });
    }

    /**
     * On success the body replaces mDiagnosisTypeList and the picker opens straight away with it.
     */
    private void loadDiagnosisType(String sourceType) {
        ServiceGenerator.getRetrofitService(mActivity).getDiagnosisTypes(
                AuthToken.getAuthHeader(mActivity),
                sourceType
        ).enqueue(new Callback<List<DiagnosisType>>() {
            @Override
            public void onResponse(@NonNull Call<List<DiagnosisType>> call, @NonNull Response<List<DiagnosisType>> response) {
                if (response.isSuccessful()) {
                    mDiagnosisTypeList = response.body();
                    setDiagnosisTypeAdapter(etDiagnosisType);
                } else {
                    try {
                        ObjectMapper obj = new ObjectMapper();
                        Map<String, String> mapErrors = obj.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, mapErrors.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DiagnosisType>> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Names are added in list order, so the picked position maps back to the same DiagnosisType,
     * and its ID becomes diagnosisTypeId.
     */
    private void setDiagnosisTypeAdapter(EditText editText) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < mDiagnosisTypeList.size(); i++) {
            items.add(mDiagnosisTypeList.get(i).getName());
        }

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, items);
        dialogPlus = DialogPlus.newDialog(mActivity)
                .setAdapter(regionAdapter)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    editText.setText(mDiagnosisTypeList.get(position).getName());
                    diagnosisTypeId = mDiagnosisTypeList.get(position).getID();
                    dialog.dismiss();
                })
                .setExpanded(true, 400)
                .create();
        dialogPlus.show();
    }

    /**
     * Same pattern as the diagnosis type field: each tap refetches the diagnos types for
     * sourceType and then opens the picker.
     */
    private void initDiagnosType() {
        etDiagnosType.setOnClickListener(v -> {
            hideKeyboard();
            loadDiagnosType(sourceType);
        });
    }

    /**
     * On success the body replaces mDiagnosTypeList before setDiagnosTypeAdapter reads it.
     */
    private void loadDiagnosType(String sourceType) {
        ServiceGenerator.getRetrofitService(mActivity).getDiagnosTypes(
                AuthToken.getAuthHeader(mActivity),
                sourceType
        ).enqueue(new Callback<List<DiagnosType>>() {
            @Override
            public void onResponse(@NonNull Call<List<DiagnosType>> call, @NonNull Response<List<DiagnosType>> response) {
                if (response.isSuccessful()) {
                    mDiagnosTypeList = response.body();
                    setDiagnosTypeAdapter();
                } else {
                    try {
                        ObjectMapper obj = new ObjectMapper();
                        Map<String, String> mapErrors = obj.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, mapErrors.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<DiagnosType>> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Unlike the other two pickers, this one writes straight to etDiagnosType instead of taking
     * the field as a parameter. Position maps to the same entry, whose ID becomes diagnosTypeId.
     */
    private void setDiagnosTypeAdapter() {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < mDiagnosTypeList.size(); i++) {
            items.add(mDiagnosTypeList.get(i).getName());
        }

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, items);
        dialogPlus = DialogPlus.newDialog(mActivity)
                .setAdapter(regionAdapter)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    etDiagnosType.setText(mDiagnosTypeList.get(position).getName());
                    diagnosTypeId = mDiagnosTypeList.get(position).getID();
                    dialog.dismiss();
                })
                .setExpanded(true, 400)
                .create();
        dialogPlus.show();
    }

    /**
     * Trauma types are fetched without a sourceType, unlike the two diagnosis dictionaries.
     */
    private void initTraumaType() {
        etTraumaType.setOnClickListener(v -> {
            hideKeyboard();
            loadTraumaType();
        });
    }

    private void loadTraumaType() {
        ServiceGenerator.getRetrofitService(mActivity).getTraumaType(
                AuthToken.getAuthHeader(mActivity)
        ).enqueue(new Callback<List<TraumaType>>() {
            @Override
            public void onResponse(@NonNull Call<List<TraumaType>> call, @NonNull Response<List<TraumaType>> response) {
                if (response.isSuccessful()) {
                    mTraumaTypes = response.body();
                    setTraumaTypeAdapter(etTraumaType);
                } else {
                    try {
                        ObjectMapper obj = new ObjectMapper();
                        Map<String, String> mapErrors = obj.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, mapErrors.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<TraumaType>> call, @NonNull Throwable t) {
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The picked name goes into the field and its ID into traumaTypeId, which validate requires
     * only for 'S' and 'T' categories.
     */
    private void setTraumaTypeAdapter(EditText editText) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < mTraumaTypes.size(); i++) {
            items.add(mTraumaTypes.get(i).getName());
        }

        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, items);
        dialogPlus = DialogPlus.newDialog(mActivity)
                .setAdapter(regionAdapter)
                .setGravity(Gravity.BOTTOM)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    editText.setText(mTraumaTypes.get(position).getName());
                    traumaTypeId = mTraumaTypes.get(position).getID();
                    dialog.dismiss();
                })
                .setExpanded(true, 400)
                .create();
        dialogPlus.show();
    }

    /**
     * Parses receiptDate and shows it as dd.MM.yyyy in both date fields and as HH:mm in the hour
     * field. For example, yyyy-03-05T08:30:00 gives 05.03.yyyy and 08:30. A receiptDate in any
     * other shape throws, the error is printed, and the fields are left as they were.
     */
    private void initDates() {
        try {
            DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
            DateTime dt = formatter.parseDateTime(receiptDate);

            DateTimeFormatter formatter2 = DateTimeFormat.forPattern("dd.MM.yyyy");
            DateTimeFormatter formatter3 = DateTimeFormat.forPattern("HH:mm");

            etDiseaseDate.setText(formatter2.print(dt));
            etRegDate.setText(formatter2.print(dt));
            etRegHour.setText(formatter3.print(dt));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The calendar is read once here and shared by all three listeners, so every picker opens at
     * the moment this method ran, not at the value already shown in the field.
     */
    private void setDate() {
        Calendar myCalendar = Calendar.getInstance();

        etDiseaseDate.setOnClickListener(view -> new DatePickerDialog(mActivity, diseaseDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());
        etRegDate.setOnClickListener(view -> new DatePickerDialog(mActivity, regDate, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show());
        etRegHour.setOnClickListener(view -> new TimePickerDialog(mActivity, regHour, myCalendar.get(Calendar.HOUR_OF_DAY), myCalendar.get(Calendar.MINUTE), true).show());
    }

    /**
     * DatePicker months start at zero, so one is added. Day and month are zero-padded, so day 5 of
     * month index 2 becomes 05.03.yyyy, the dd.MM.yyyy shape that getDiseaseDate splits.
     */
    DatePickerDialog.OnDateSetListener diseaseDate = (view, year, monthOfYear, dayOfMonth) -> {
        String datum = String.format("%02d.%02d.%d", dayOfMonth, monthOfYear + 1, year);
        etDiseaseDate.setText(datum);
    };

    /**
     * Writes the same dd.MM.yyyy shape for the registration date, which getDateAndHour splits.
     */
    DatePickerDialog.OnDateSetListener regDate = (view, year, monthOfYear, dayOfMonth) -> {
        String datum = String.format("%02d.%02d.%d", dayOfMonth, monthOfYear + 1, year);
        etRegDate.setText(datum);
    };

    /**
     * Writes the time in 24-hour HH:mm form; for example, 9 and 5 become 09:05. getDateAndHour
     * appends seconds to this text.
     */
    TimePickerDialog.OnTimeSetListener regHour = (view, hourOfDay, minute) -> {
        String hour = String.format("%02d:%02d", hourOfDay, minute);
        etRegHour.setText(hour);
    };

    /**
     * Reorders dd.MM.yyyy into yyyy-MM-dd and appends the hour text as it stands, plus zero
     * seconds and a Z suffix. For example, 05.03.yyyy and 08:30 give yyyy-03-05T08:30:00.000Z.
     */
    private String getDateAndHour() {
        String date = etRegDate.getText().toString();
        String hour = etRegHour.getText().toString();
        // Needs exactly two dots in the field. Anything else throws here; validate refuses such a
        // field before setDiagnosisData would catch it and leave the fields after this one unset.
        String[] lines = date.split("\\.");

        String day = lines[0];
        String month = lines[1];
        String year = lines[2];

        String dateFormat = year + "-" + month + "-" + day;
        String anotherFormat = hour + ":00.000Z";

        return dateFormat + "T" + anotherFormat;
    }

    /**
     * Same reordering as getDateAndHour, but with a fixed midnight time and no milliseconds or
     * zone; 05.03.yyyy gives yyyy-03-05T00:00:00. A field with fewer than two dots throws, and
     * validate turns that into a field error.
     */
    private String getDiseaseDate() {
        String date = etDiseaseDate.getText().toString();
        String[] lines = date.split("\\.");

        String day = lines[0];
        String month = lines[1];
        String year = lines[2];

        String dateFormat = year + "-" + month + "-" + day;
        String anotherFormat = "00:00:00";

        return dateFormat + "T" + anotherFormat;
    }

    /**
     * Joda's DateTime.toString gives an ISO 8601 text with milliseconds and the device's zone
     * offset.
     */
    private String getTodayDate() {
        DateTime dt = new DateTime();
        return dt.toString();
    }

    /**
     * Runs every check instead of stopping at the first failure, so all errors show at once, and
     * each passing check clears its own error. Besides checking, it sets traumaTypeId to null for
     * non-trauma categories, and setDiagnosisData then sends that value.
     */
    private boolean validate() {
        boolean valid = true;
        if (diagnosisTypeId == 0) {
            etDiagnosisType.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            etDiagnosisType.setError(null);
        }

        if (diagnosTypeId == 0) {
            etDiagnosType.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            etDiagnosType.setError(null);
        }

        if (sickId == 0) {
            etICDCode.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            etICDCode.setError(null);
        }

        // A non-empty text with sickId 0 keeps the error set by the check above. Only a chosen
        // disease clears it here.
        if (etICDCode.getText().toString().equals("")) {
            etICDCode.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else if (sickId != 0) {
            etICDCode.setError(null);
        }

        if ((sickCat == 'S' || sickCat == 'T') && (traumaTypeId == null || traumaTypeId == 0)) {
            etTraumaType.setError(getString(R.string.s_validation_warning));
            valid = false;
        } else {
            etTraumaType.setError(null);
            // Trauma type is only sent for trauma categories
            if (sickCat != 'S' && sickCat != 'T') {
                traumaTypeId = null;
            }
        }

        // The date getters are called only to find out whether they throw. setDiagnosisData calls
        // them again to get their results.
        try {
            getDiseaseDate();
            etDiseaseDate.setError(null);
        } catch (Exception e) {
            etDiseaseDate.setError(getString(R.string.s_validation_warning));
            valid = false;
        }

        // A failure here covers both the registration date and the hour text, and its error is
        // shown on the date field.
        try {
            getDateAndHour();
            etRegDate.setError(null);
        } catch (Exception e) {
            etRegDate.setError(getString(R.string.s_validation_warning));
            valid = false;
        }

        return valid;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the save action; the home arrow comes from the toolbar set up in onCreateView.
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent();
                mActivity.setResult(Activity.RESULT_CANCELED, intent);
                mActivity.onBackPressed();
                return true;
            case R.id.action_save:
                if (validate()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning);
                    builder.setMessage(R.string.s_alert_dialog_message_save_warning);
                    builder.setPositiveButton(R.string.s_just_yes, (dialog, which) -> {
                        saveDiagnosis();
                    });
                    builder.setNegativeButton(R.string.s_just_no, (dialog, which) -> {
                        dialog.cancel();
                    });
                    builder.show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows the progress dialog before the request and hides it in both callbacks. Success returns
     * RESULT_OK and finishes the activity. An HTTP error shows the server's message and keeps the
     * form open for another try.
     */
    private void saveDiagnosis() {
        ProgressDialogShow.showProgressDialog(mActivity);

        ServiceGenerator.getRetrofitService(mActivity).saveDiagnosis(
                AuthToken.getAuthHeader(mActivity),
                setDiagnosisData()
        ).enqueue(new Callback<DiagnosisData>() {
            @Override
            public void onResponse(@NonNull Call<DiagnosisData> call, @NonNull Response<DiagnosisData> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    YandexMetrica.reportEvent("Регистрация диагноза");
                    Intent intent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                    Toast.makeText(mActivity, getString(R.string.s_you_saved_data), Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ObjectMapper obj = new ObjectMapper();
                        Map<String, String> mapErrors = obj.readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mActivity, mapErrors.get("Message").toString(), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<DiagnosisData> call, @NonNull Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Copies the selection state into the request body. It runs after validate has already tried
     * both date getters, so the date setters normally do not throw.
     */
    private DiagnosisData setDiagnosisData() {
        DiagnosisData data = new DiagnosisData();

        try {
            data.setID(diagnosisId);
            data.setPatientAdmissionRegisterID(patientAdmissionRegisterId);
            data.setSourceType(sourceType);
            data.setDiagnosisTypeID(diagnosisTypeId);
            data.setDiagnosTypeID(diagnosTypeId);
            data.setSickID(sickId);
            data.setTraumaTypeID(traumaTypeId);
            data.setDiseaseDate(getDiseaseDate());
            data.setRegDateTime(getDateAndHour());
            // The registration post ID comes from the signed-in user, not from the form.
            data.setRegPostID(AuthToken.getAuthPostId());

            data.setCreateDate(getTodayDate());

            // The medical record is attached only while the activity holds one; the ICD clear
            // button sets it to null.
            if (mActivity.medicalRecord != null) {
                data.setPatientMedicalRecord(mActivity.medicalRecord);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }
}
