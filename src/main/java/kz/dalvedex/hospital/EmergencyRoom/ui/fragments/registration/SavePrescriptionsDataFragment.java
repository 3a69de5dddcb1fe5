/*
 * Builds a form for creating or editing one service prescription for an emergency-room patient,
 * then hands the assembled record to a presenter to save. Intent extras from the host activity set
 * the mode: a non-zero assignment ID makes onResume fetch the existing record and fill the fields,
 * and otherwise the date and time are preset. The user picks a receiving organisation, an optional
 * performer post and a two-level finance source from bottom-sheet lists loaded over Retrofit. The
 * service is found by code or by name through debounced RxJava searches, which only run once a
 * receiving organisation is set. The picked IDs are kept in fields, and the save menu action
 * validates the form before building a SingleAssignmentData from those fields and the views.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Switch;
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
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.orhanobut.dialogplus.DialogPlus;
import com.redmadrobot.inputmask.MaskedTextChangedListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
import kz.dalvedex.hospital.EmergencyRoom.view.SavePrescriptionDataPresenter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentService;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.ServicesMoItem;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssignmentAppointPost;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.FinanceSource;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.ReceiverMos;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.fragment_helper.DatePickerFragment;
import kz.dalvedex.hospital.Global.ui.fragment_helper.TimePickerFragment;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavePrescriptionsDataFragment extends Fragment {

    /**
     * Log tag, used only by the error handler of the name search.
     */
    private static final String TAG = "SavePrescriptionsDataFragment";
    /**
     * The views below are injected by ButterKnife.bind in onCreateView, so they are null before it
     * runs and every method that touches them must run after it.
     */
    @BindView(R.id.et_str_prescription_code)
    AutoCompleteTextView etServiceCode;
    @BindView(R.id.et_str_prescription_hour)
    TextView etServiceHour;
    @BindView(R.id.et_str_prescription_date)
    TextView etServiceDate;
    @BindView(R.id.et_receiver_mo)
    EditText etReceiverMO;
    @BindView(R.id.et_str_prescription_additional_info)
    EditText etServiceAddInfo;
    @BindView(R.id.checkbox_cito)
    Switch cbIsCito;
    @BindView(R.id.toolbar_fragment_save_med_assign)
    Toolbar toolbar;
    @BindView(R.id.et_service_name)
    AutoCompleteTextView etServiceName;
    @BindView(R.id.et_performer_post)
    EditText etPerformerPost;

    @BindView(R.id.til_performer_post)
    TextInputLayout tilPerformerPost;
    @BindView(R.id.et_finance_source_parent)
    EditText etFinanceSourceParent;

    @BindView(R.id.et_finance_source_first_child)
    EditText etFinanceSourceChild;

    @BindView(R.id.til_finance_source_child)
    TextInputLayout tilFinanceSourceChild;

    /**
     * Created in onViewCreated; the save action passes the built record to it.
     */
    private SavePrescriptionDataPresenter mPresenter;

    /**
     * Rebuilt on each tap of the receiving-organisation field; dialog positions index straight
     * into it, because the displayed names are added in the same order.
     */
    private List<ReceiverMos> mReceiverMoList;
    /**
     * The whole selected organisation object, sent with the save; it comes either from the loaded
     * record or from the picker.
     */
    private ReceiverMos mReceiverMos;
    /**
     * Null until an organisation is chosen or loaded. While null, both service searches are
     * filtered out and validation fails. It is compared with the user's own organisation to decide
     * whether the performer post field shows.
     */
    private Long receiverMoId = null;
    /**
     * Sent as-is on save, so null means no performer post; the picker clears it when a different
     * receiving organisation is chosen.
     */
    private Long performerPostId = null;

    /**
     * The parent ID only drives which child list is loaded and which parent name is shown; the
     * child ID is the value actually saved as the finance source.
     */
    private Integer financeSourceIdParent = null;
    private Integer financeSourceIdChild = null;

    /**
     * These context values come from the activity's intent extras; ints missing from the extras
     * stay 0 and strings stay null.
     */
    private int patientAdmissionRegisterId;
    private int medicalHistoryId;
    /**
     * Zero means create mode; a non-zero value switches onResume to loading the existing
     * assignment and is sent as the record's own ID.
     */
    private int medAssignmentId;
    private String receiptDate;
    private String assignmentSource;
    private String funcStructureId;
    /**
     * Both stay 0 in create mode and take the loaded record's nested IDs in edit mode, so the
     * nested record and service sent on save carry matching IDs.
     */
    private int assignmentRecordId = 0;
    private int assignmentServiceId = 0;

    private ArrayAdapter autoAdapterName;
    private InputMethodManager imm;

    private EmergencyRoomAssignmentsActivity mMainActivity;
    private View mView;

    /**
     * Shared by the parent and child finance-source loads. Each load replaces it, so a dialog's
     * positions index into whichever list was loaded last.
     */
    private ArrayList<FinanceSource> mFinanceSources;
    private List<AssignmentAppointPost> mPostList;
    /**
     * The service item last picked from a search dropdown; loadPosts needs its post ID. initViews
     * does not set it, so in edit mode it stays null until a service is picked again.
     */
    private ServicesMoItem getServices;
    /**
     * Service ID written into the saved AssignmentService; it comes from the loaded record or from
     * a dropdown pick.
     */
    private int serviceId;

    public SavePrescriptionsDataFragment() {

    }

    public static SavePrescriptionsDataFragment newInstance() {
        return new SavePrescriptionsDataFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Required for the framework to call onCreateOptionsMenu and onOptionsItemSelected on this
        // fragment.
        setHasOptionsMenu(true);
        // The cast throws ClassCastException if another activity hosts this fragment; the activity
        // serves as context for every network call, dialog and adapter below.
        mMainActivity = (EmergencyRoomAssignmentsActivity) getActivity();
        if (mMainActivity != null) {
            imm = (InputMethodManager) mMainActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Must follow the assignment of mMainActivity, since the extras are read from its intent.
        getAllBundles();
    }

    private void getAllBundles() {
        // Without extras every value keeps its default: create mode with a null assignmentSource,
        // which setViews and validate would then dereference.
        if (mMainActivity != null && mMainActivity.getIntent().getExtras() != null) {
            patientAdmissionRegisterId = mMainActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            medAssignmentId = mMainActivity.getIntent().getExtras().getInt("MedAssignmentId_Prescriptions");
            receiptDate = mMainActivity.getIntent().getExtras().getString("ReceiptDate");
            assignmentSource = mMainActivity.getIntent().getExtras().getString("AssignmentSource");
            medicalHistoryId = mMainActivity.getIntent().getExtras().getInt("MedicalHistoryId");
            funcStructureId = mMainActivity.getIntent().getExtras().getString("FuncStructureID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_medical_assignment_data, container, false);
        ButterKnife.bind(this, mView);
        // Making the toolbar the action bar lets it host the save menu, and its up arrow arrives
        // as android.R.id.home in onOptionsItemSelected.
        toolbar.setTitleTextColor(ContextCompat.getColor(mMainActivity, R.color.white));
        mMainActivity.setSupportActionBar(toolbar);
        if (mMainActivity.getSupportActionBar() != null) {
            mMainActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mMainActivity.getSupportActionBar().setTitle(R.string.s_new_assignment);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every step here attaches listeners or a mask to views bound in onCreateView, so this
        // setup has to stay in onViewCreated or later.
        initPresenter();
        setServiceCodeMask();
        selectDate();
        getServiceByName();
        getServiceByCode();
        initFieldClickBehavior();
    }

    private void initPresenter() {
        mPresenter = new SavePrescriptionDataPresenter(mMainActivity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. In edit mode each resume fetches the record again and overwrites
        // the fields; in create mode each resume resets the date, time and urgent switch.
        if (medAssignmentId != 0) {
            loadData();
        } else {
            setViews();
        }
    }

    private void setServiceCodeMask() {
        // The mask accepts one letter, two digits, a dot, three digits, a dot, three digits and a
        // trailing space. Its value callback is empty, so the listener only formats the text.
        MaskedTextChangedListener listener = new MaskedTextChangedListener(
                "[A][00].[000].[000] ",
                etServiceCode,
                (maskFilled, extractedValue) -> {
                }
        );

        // Upper-cases letters as they are typed into the code field.
        etServiceCode.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etServiceCode.addTextChangedListener(listener);
        // The mask's placeholder serves as a hint only while the field has focus, so an unfocused
        // empty field shows nothing.
        etServiceCode.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                etServiceCode.setHint(listener.placeholder());
            } else {
                etServiceCode.setHint("");
            }
        });
    }

    //----------------------------------------Service Get Data in edit mode---------------------------------------------------

    private void loadData() {
        // Fetches the assignment by ID with the auth header; Retrofit on Android runs these
        // callbacks on the main thread, so they can touch the views directly.
        ServiceGenerator.getRetrofitService(mMainActivity).getPatientAssignment(
                AuthToken.getAuthHeader(mMainActivity),
                medAssignmentId
        ).enqueue(new Callback<SingleAssignmentData>() {
            @Override
            public void onResponse(@NonNull Call<SingleAssignmentData> call, @NonNull Response<SingleAssignmentData> response) {
                if (response.isSuccessful()) {
                    SingleAssignmentData assignmentsList = response.body();
                    if (assignmentsList != null) {
                        initViews(assignmentsList);
                    }
                } else {
                    try {
                        // The error body is expected to be a JSON object with a "Message" key. If
                        // it cannot be parsed or lacks the key, the catch shows the exception's
                        // own message instead.
                        Map<String, Object> message1 = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, message1.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<SingleAssignmentData> call, @NonNull Throwable t) {
                // Shown for network failures and responses that could not be converted.
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void initViews(SingleAssignmentData assignment) {
        // Reads only the first service and first record, so the loaded assignment must contain at
        // least one of each or this throws.
        serviceId = assignment.getAssignmentServices().get(0).getServiceID();
        assignmentRecordId = assignment.getAssignmentRecord().get(0).getID();
        assignmentServiceId = assignment.getAssignmentServices().get(0).getID();

        receiverMoId = assignment.getReceiverMoID();
        performerPostId = assignment.getPerformerPostID();
        financeSourceIdChild = assignment.getFinanceSourceID();

        // Objects.equals with a boxed Long returns false when receiverMoId is null, which hides
        // the performer post field for records without a receiver.
        if (Objects.equals(receiverMoId, Long.valueOf(AuthToken.getOrgHealthCareId()))) {
            tilPerformerPost.setVisibility(View.VISIBLE);
        } else {
            tilPerformerPost.setVisibility(View.GONE);
        }

        mReceiverMos = assignment.getReceiverMos();

        // A present finance source ID is treated as the child. Its parent ID is read from the
        // nested object, and the "yes" load then looks up the parent's name to fill the parent
        // field.
        if (assignment.getFinanceSourceID() != null) {
            financeSourceIdParent = assignment.getFinanceSource().getParentID();
            etFinanceSourceChild.setText(assignment.getFinanceSource().getName());
            loadFinanceSource("yes");
            tilFinanceSourceChild.setVisibility(View.VISIBLE);
        } else {
            etFinanceSourceParent.setText("");
            etFinanceSourceChild.setText("");
            financeSourceIdParent = null;
            tilFinanceSourceChild.setVisibility(View.GONE);
        }
        // The trailing space keeps these filled-in values from launching searches: the code then
        // exceeds the code filter's length limit, and the name ends with a space, which the name
        // filter rejects.
        etServiceCode.setText(String.format("%s ", assignment.getAssignmentServices().get(0).getService().getCode()));
        etServiceName.setText(String.format("%s ", assignment.getAssignmentServices().get(0).getService().getName()));
        // The date and hour are shown as the server returned them; getDateWhichDate later splits
        // the date on dots, so saving requires the date to be in dd.MM.yyyy form.
        etServiceDate.setText(String.valueOf(assignment.getBeginAssignmentDate()));
        etServiceHour.setText(String.valueOf(assignment.getBeginAssignmentHour()));

        if (assignment.getReceiverMos() != null) {
            etReceiverMO.setText(String.valueOf(assignment.getReceiverMos().getShortName()));
        } else etReceiverMO.setText("");

        // The null check is on the ID, but the text comes from the nested post object.
        if ((assignment.getPerformerPostID() != null)) {
            etPerformerPost.setText(String.valueOf(assignment.getPerformerPost().getFullName()));
        } else etPerformerPost.setText("");

        etServiceAddInfo.setText(assignment.getAdditionalInfo());
        cbIsCito.setChecked(assignment.getIsCito());
    }

    private void setViews() {
        // Hospital assignments start at the current moment; all others start from the receipt date
        // passed in the extras.
        if (assignmentSource.equals("Hospital")) {
            setInitialDateAndTime();
        } else {
            setInitialDateAndTime(receiptDate);
        }
        cbIsCito.setChecked(false);
        // In create mode the parent ID is still null here, so this hides and clears the child
        // finance field.
        hideChildFinanceSource();
    }

    private void hideChildFinanceSource() {
        if (financeSourceIdParent != null) {
            tilFinanceSourceChild.setVisibility(View.VISIBLE);
        } else {
            tilFinanceSourceChild.setVisibility(View.GONE);
            etFinanceSourceChild.setText("");
        }
    }

    private void initFieldClickBehavior() {
        // Each tap hides the keyboard and reloads the organisation list before showing it.
        etReceiverMO.setOnClickListener(view -> {
            hideKeyBoard();
            loadReceiverMos();
        });
        // Opens the post list, which does nothing until a service has been picked from a search
        // dropdown.
        etPerformerPost.setOnClickListener(view -> {
            hideKeyBoard();
            List<String> paramsList = new ArrayList<>();
            paramsList.add("Doctor");
            loadPosts(paramsList);
        });
        // "no" makes the finance load open the parent picker instead of filling the parent name.
        etFinanceSourceParent.setOnClickListener(view -> {
            hideKeyBoard();
            loadFinanceSource("no");
        });
        etFinanceSourceChild.setOnClickListener(view -> {
            hideKeyBoard();
            // Asks for the children of the current parent; with no parent chosen, null is passed
            // as the parent ID.
            loadFinanceSource(financeSourceIdParent);
        });
    }

    //------------------------------Get ReceiverMO ---------------------------------------------------

    private void loadReceiverMos() {
        // A fresh list on each call keeps repeated taps from accumulating duplicates.
        mReceiverMoList = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity).getReceiverMos(
                AuthToken.getAuthHeader(mMainActivity),
                getCurrentDate()).enqueue(new Callback<List<ReceiverMos>>() {
            @Override
            public void onResponse(@NonNull Call<List<ReceiverMos>> call, @NonNull Response<List<ReceiverMos>> response) {
                if (response.isSuccessful()) {
                    mReceiverMoList.addAll(response.body());
                    setReceiverMoListAdapter();
                } else {
                    try {
                        Map<String, Object> message1 = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Toast.makeText(mMainActivity, message1.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<ReceiverMos>> call, @NonNull Throwable t) {
                Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void setReceiverMoListAdapter() {
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mReceiverMoList.size(); i++) {
            nameList.add(mReceiverMoList.get(i).getShortName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, nameList);
        // The bottom sheet is expanded to a height of 500; the clicked position maps directly to
        // mReceiverMoList.
        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter).setOnItemClickListener((dialog, item1, view, position) -> {
            receiverMoId = mReceiverMoList.get(position).getID();
            etReceiverMO.setText(mReceiverMoList.get(position).getShortName());
            mReceiverMos = mReceiverMoList.get(position);

            // Choosing the user's own organisation reveals the performer post field but keeps any
            // earlier post ID; choosing any other organisation hides the field and clears the ID.
            if (Objects.equals(receiverMoId, Long.valueOf(AuthToken.getOrgHealthCareId()))) {
                tilPerformerPost.setVisibility(View.VISIBLE);
            } else {
                tilPerformerPost.setVisibility(View.GONE);
                performerPostId = null;
            }
            dialog.dismiss();
        }).setExpanded(true, 500).create().show();
    }

    //------------------------------Get Posts ---------------------------------------------------

    private void loadPosts(List<String> paramsList) {
        // Posts are requested by the chosen service's post ID, so without a picked service the tap
        // is silently ignored.
        if (getServices == null) {
            return;
        }
        // Replaced on each call so the dialog positions match only the latest response.
        mPostList = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getPost(AuthToken.getAuthHeader(mMainActivity), getServices.getHPostID())
                .enqueue(new Callback<List<AssignmentAppointPost>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<AssignmentAppointPost>> call, @NonNull Response<List<AssignmentAppointPost>> response) {
                        if (response.isSuccessful()) {
                            mPostList.addAll(response.body());
                            setPostListAdapter();
                        } else {
                            try {
                                Map<String, Object> message1 = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mMainActivity, message1.get("Message").toString(), Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<AssignmentAppointPost>> call, @NonNull Throwable t) {
                        Toast.makeText(mMainActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setPostListAdapter() {
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mPostList.size(); i++) {
            nameList.add(mPostList.get(i).getFullName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, nameList);
        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter).setOnItemClickListener((dialog, item1, view, position) -> {
            // Only the ID and the text change here; the dialog closes right after.
            performerPostId = mPostList.get(position).getID();
            etPerformerPost.setText(mPostList.get(position).getFullName());
            dialog.dismiss();
        }).setExpanded(true, 500).create().show();
    }

    //------------------------------FinanceSource adapters ---------------------------------------------------

    private void loadFinanceSource(String id) {
        // String overload that always fetches the full finance list. "yes" fills the parent name
        // and "no" opens the parent picker; any other value does nothing after the load.
        mFinanceSources = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getFinanceSource(AuthToken.getAuthHeader(mMainActivity))
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<FinanceSource>> call, @NonNull Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            mFinanceSources = new ArrayList<>(response.body());
                            if (mFinanceSources.size() != 0) {
                                switch (id) {
                                    case "yes":
                                        // The map is keyed by string ID, and the lookup converts
                                        // the parent ID with String.valueOf. A missing key gives
                                        // null, which setText shows as empty text.
                                        Map<String, String> financeParentMap = new HashMap<>();
                                        for (int i = 0; i < mFinanceSources.size(); i++) {
                                            financeParentMap.put(mFinanceSources.get(i).getStrID(), mFinanceSources.get(i).getName());
                                        }
                                        etFinanceSourceParent.setText(financeParentMap.get(String.valueOf(financeSourceIdParent)));
                                        break;

                                    case "no":
                                        if (mFinanceSources != null) {
                                            setFinanceSourceParentAdapter();
                                        }
                                        break;
                                }
                            }
                        } else {
                            try {
                                // This overload parses the error body with org.json instead of
                                // Jackson, but it expects the same "Message" key.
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
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mFinanceSources.size(); i++) {
            nameList.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, nameList);
        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter).setOnItemClickListener((dialog, item1, view, position) -> {
            // Choosing a parent clears the child text and sets the child ID to the parent's own
            // ID. If the parent turns out to have no children, the parent's ID is what gets saved.
            // The children are then requested.
            financeSourceIdParent = mFinanceSources.get(position).getID();
            etFinanceSourceParent.setText(mFinanceSources.get(position).getName());
            etFinanceSourceChild.setText("");
            financeSourceIdChild = mFinanceSources.get(position).getID();
            loadFinanceSource(financeSourceIdParent);
            dialog.dismiss();
        }).setExpanded(true, 500).create().show();
    }

    /**
     * Integer overload that fetches the children of the given parent. A non-empty result opens the
     * child picker at once; an empty one hides the child field.
     */
    private void loadFinanceSource(Integer id) {
        mFinanceSources = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getFinanceSource(AuthToken.getAuthHeader(mMainActivity), id)
                .enqueue(new Callback<List<FinanceSource>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<FinanceSource>> call, @NonNull Response<List<FinanceSource>> response) {
                        if (response.isSuccessful()) {
                            // Replaces the shared list, so later parent-dialog clicks would index
                            // into this child list.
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
                                Map<String, Object> message1 = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mMainActivity, message1.get("Message").toString(), Toast.LENGTH_SHORT).show();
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

    private void setFinanceSourceChildAdapter() {
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < mFinanceSources.size(); i++) {
            nameList.add(mFinanceSources.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mMainActivity, R.layout.item_colored_texts_spinner, nameList);
        DialogPlus.newDialog(mMainActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter).setOnItemClickListener((dialog, item1, view, position) -> {
            // The child's ID becomes the finance source sent on save.
            financeSourceIdChild = mFinanceSources.get(position).getID();
            etFinanceSourceChild.setText(mFinanceSources.get(position).getName());
            dialog.dismiss();
        }).setExpanded(true, 500).create().show();
    }

    //------------------------------Search services by code or name ---------------------------------------------------

    private void getServiceByCode() {
        // skip(1) drops the current text that RxBinding emits on subscription, and debounce waits
        // for a 400 ms pause in typing. The filter then passes only 2 to 10 characters and needs a
        // receiving organisation. A complete code such as A00.000.000 has 11 characters, or 12
        // with the mask's space, so finished or filled-in codes never query.
        RxTextView.textChangeEvents(etServiceCode)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(textViewTextChangeEvent -> textViewTextChangeEvent.text().toString())
                .filter(textQuery -> textQuery.length() >= 2 && textQuery.length() < 11 && receiverMoId != null)
                .switchMap(query -> ServiceGenerator.getRetrofitService(mMainActivity).getServicesNameByCode(
                        AuthToken.getAuthHeader(mMainActivity),
                        query,
                        Constant.SERVICES_TYPE_1_AND_3_AND_4,
                        receiverMoId)
                        .onErrorResumeNext(Observable.empty())
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ServicesMoItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<ServicesMoItem> getService) {
                        // Each entry is the code and name on two lines, built in list order, so a
                        // dropdown position indexes straight into getService.
                        List<String> nameOfServices = new ArrayList<>();
                        for (Integer i = 0; i < getService.size(); i++) {
                            nameOfServices.add(String.format("%s\n%s", getService.get(i).getCode(), getService.get(i).getName()));
                        }
                        autoAdapterName = new ArrayAdapter<>(mMainActivity, R.layout.item_services_drugs, R.id.tv_new_liner, nameOfServices);
                        etServiceCode.setAdapter(autoAdapterName);
                        etServiceCode.showDropDown();

                        // The click listener is replaced with each result set and captures that
                        // set's list, so a pick always reads the list that produced the dropdown.
                        etServiceCode.setOnItemClickListener((parent, view, position, id) -> {
                            try {
                                getServices = getService.get(position);
                                serviceId = getServices.getID();
                                // Both texts get a trailing space, which keeps the filters from
                                // turning this programmatic change into new searches.
                                etServiceCode.setText(String.format("%s ", getServices.getCode()));
                                etServiceName.setText(String.format("%s ", getServices.getName()));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Snackbar.make(mView, e.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same pipeline as the code search, but it queries by name and has no upper length limit.
     */
    private void getServiceByName() {
        RxTextView.textChangeEvents(etServiceName)
                .skip(1)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(textViewTextChangeEvent -> textViewTextChangeEvent.text().toString())
                .filter(textQuery -> textQuery.length() >= 2 && !textQuery.endsWith(" ") && receiverMoId != null)
                .switchMap(query -> ServiceGenerator.getRetrofitService(mMainActivity).getServicesCodeByName(
                        AuthToken.getAuthHeader(mMainActivity),
                        query,
                        Constant.SERVICES_TYPE_1_AND_3_AND_4,
                        receiverMoId)
                        .onErrorResumeNext(Observable.empty())
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ServicesMoItem>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull List<ServicesMoItem> getService) {
                        List<String> nameOfServices = new ArrayList<>();

                        for (Integer i = 0; i < getService.size(); i++) {
                            nameOfServices.add(String.format("%s\n%s", getService.get(i).getCode(), getService.get(i).getName()));
                        }
                        autoAdapterName = new ArrayAdapter<>(mMainActivity, R.layout.item_services_drugs, R.id.tv_new_liner, nameOfServices);
                        etServiceName.setAdapter(autoAdapterName);
                        etServiceName.showDropDown();

                        // Unlike the code dropdown, this handler has no try/catch around reading
                        // the picked item.
                        etServiceName.setOnItemClickListener((parent, view, position, id) -> {
                            getServices = getService.get(position);
                            serviceId = getServices.getID();
                            etServiceCode.setText(String.format("%s ", getServices.getCode()));
                            etServiceName.setText(String.format("%s ", getServices.getName()));
                        });
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Log.d(TAG, "onError: " + e.getLocalizedMessage());
                        Snackbar.make(mView, e.getLocalizedMessage(), Snackbar.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    //----------------------------------------Save data ---------------------------------------------------

    private SingleAssignmentData setAllDataToSave() {
        // The trimmed service name is used for the generic, RU and KZ name fields alike.
        String serviceName = etServiceName.getText().toString().trim();
        SingleAssignmentData data = new SingleAssignmentData();
        // Zero in create mode, otherwise the ID of the assignment being edited.
        data.setID(medAssignmentId);
        data.setPatientAdmissionRegisterID(patientAdmissionRegisterId);
        // The type code 2 and the status "OnExecution" are fixed for every prescription saved from
        // this screen.
        data.setMedAssignmentTypeID(2);
        data.setAssignmentSource(assignmentSource);
        data.setAssignmentStatus("OnExecution");
        data.setMedAssignmentName(serviceName);
        data.setMedAssignmentNameRU(serviceName);
        data.setMedAssignmentNameKZ(serviceName);
        // The appointing post is the logged-in user's post, taken from the auth token.
        data.setAssignmentAppointPostID(AuthToken.getAuthPostId());
        data.setPerformerPostID(performerPostId);
        data.setReceiverMoID(receiverMoId);
        data.setReceiverMos(mReceiverMos);
        // Holds the picked child, or the parent's ID when a parent was chosen and no child was
        // picked afterwards.
        data.setFinanceSourceID(financeSourceIdChild);
        // Begin and end are the same moment, built from the date and hour fields.
        data.setBeginAssignmentDate(getDateWhichDate());
        data.setEndAssignmentDate(getDateWhichDate());
        // Empty text is sent as null; anything else is trimmed.
        data.setAdditionalInfo((TextUtils.isEmpty(etServiceAddInfo.getText())) ? null : etServiceAddInfo.getText().toString().trim());
        data.setIsCito(cbIsCito.isChecked());
        data.setAssignmentServices(getServiceList());
        data.setAssignmentRecord(getAssignmentRecordList());
        // Long.valueOf throws NumberFormatException if the extra is not numeric; a missing extra
        // sends null.
        data.setPerformerFuncStructureID((funcStructureId != null) ? Long.valueOf(funcStructureId) : null);
        return data;
    }

    /**
     * The request carries exactly one record and, below, exactly one service.
     */
    private List<AssignmentRecord> getAssignmentRecordList() {
        List<AssignmentRecord> recordList = new ArrayList<>();
        recordList.add(getAssignmentRecord());
        return recordList;
    }

    private AssignmentRecord getAssignmentRecord() {
        AssignmentRecord record = new AssignmentRecord();
        // Zero in create mode; in edit mode the loaded record's ID, so the existing record is
        // addressed.
        record.setID(assignmentRecordId);
        record.setMedAssignmentID(medAssignmentId);
        record.setAssignmentRecordStatus("OnExecution");
        record.setAppointDateTime(getDateWhichDate());
        return record;
    }

    private List<AssignmentService> getServiceList() {
        List<AssignmentService> serviceList = new ArrayList<>();
        serviceList.add(getAssignmentService());
        return serviceList;
    }

    private AssignmentService getAssignmentService() {
        AssignmentService service = new AssignmentService();
        service.setID(assignmentServiceId);
        service.setMedAssignmentID(medAssignmentId);
        service.setServiceID(serviceId);
        // The single service is always flagged as the main one and as expecting a result.
        service.setIsResultExpected(true);
        service.setIsMain(true);
        return service;
    }

    //----------------------------------------DateTime format ---------------------------------------------------

    private void setInitialDateAndTime(String receiptDate) {
        // receiptDate must match this pattern exactly, with seconds and no zone or milliseconds,
        // or Joda throws IllegalArgumentException; it is parsed in the default zone.
        DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss").parseDateTime(receiptDate);

        DateTimeFormatter formatterDate = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter formatterTime = DateTimeFormat.forPattern("HH:mm");

        etServiceDate.setText(formatterDate.print(dateTime));
        etServiceHour.setText(formatterTime.print(dateTime));
    }

    private void setInitialDateAndTime() {
        // Round-trips the current time through its ISO string and this pattern, then shows only
        // the date and hour-minute parts.
        DateTime dateTime = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss.SSSZ").parseDateTime(getTodayDate());
        DateTimeFormatter formatterDate = DateTimeFormat.forPattern("dd.MM.yyyy");
        DateTimeFormatter formatterTime = DateTimeFormat.forPattern("HH:mm");

        etServiceDate.setText(formatterDate.print(dateTime));
        etServiceHour.setText(formatterTime.print(dateTime));
    }

    /**
     * Tapping the hour or the date opens a time or date picker fragment that carries the
     * "Prescriptions" tag in its arguments.
     */
    public void selectDate() {

        etServiceHour.setOnClickListener(view -> {
            DialogFragment newFragment = new TimePickerFragment();
            Bundle args = new Bundle();
            args.putString("TimeTAG", "Prescriptions");
            newFragment.setArguments(args);
            newFragment.show(getFragmentManager(), getString(R.string.s_choose_time));
        });

        etServiceDate.setOnClickListener(view -> {
            DialogFragment newFragment = new DatePickerFragment();
            Bundle args = new Bundle();
            args.putString("DateTAG", "Prescriptions");
            newFragment.setArguments(args);
            newFragment.show(getFragmentManager(), getString(R.string.s_choose_date));
        });
    }

    /**
     * Converts the shown "dd.MM.yyyy" date and "HH:mm" time into "yyyy-MM-ddTHH:mm". If either
     * field is empty, the full ISO current timestamp is used instead. A date without two dots
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getDateWhichDate() {
        if (etServiceDate.getText().toString().equals("") || etServiceHour.getText().toString().equals("")) {
            return getTodayDate();
        }

        String currentDate = etServiceDate.getText().toString();
        String currentTime = etServiceHour.getText().toString();
        String[] stringsDate = currentDate.split("\\.");
        String day = stringsDate[0];
        String month = stringsDate[1];
        String year = stringsDate[2];
        String mCurrentDate = year + "-" + month + "-" + day;
        return mCurrentDate + "T" + currentTime;
    }

    /**
     * Returns true when the chosen moment is earlier than the receipt date, which validate treats
     * as an error. Both strings go through Joda's ISO parser.
     */
    private boolean validateWithHospitalDate() {
        DateTime receiptDateTime = DateTime.parse(receiptDate);
        DateTime chosenDateTime = DateTime.parse(getDateWhichDate());
        return chosenDateTime.isBefore(receiptDateTime);

    }

    /**
     * Returns true when the chosen moment is later than now, which validate treats as an error for
     * non-hospital sources.
     */
    private boolean validateAfterTodayDate() {
        DateTime todayDateTime = DateTime.parse(getTodayDate());
        DateTime chosenDateTime = DateTime.parse(getDateWhichDate());
        return chosenDateTime.isAfter(todayDateTime);
    }

    /**
     * Both helpers return the current moment as Joda's ISO string with milliseconds and zone
     * offset.
     */
    private String getCurrentDate() {
        return DateTime.now().toString();
    }

    private String getTodayDate() {
        return DateTime.now().toString();
    }

    //----------------------------------------Option Menu & Validation ---------------------------------------------------

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Each check sets or clears its own error, so fixing a field removes a stale error on the next
     * save. All checks run even after a failure, so every bad field gets marked at once.
     */
    private boolean validate() {
        boolean isFilledProperly = true;

        if (etServiceCode.getText().toString().isEmpty()) {
            etServiceCode.setError(getString(R.string.s_validation_warning));
            isFilledProperly = false;
        } else {
            etServiceCode.setError(null);
        }

        if (etServiceName.getText().toString().isEmpty()) {
            etServiceName.setError(getString(R.string.s_validation_warning));
            isFilledProperly = false;
        } else {
            etServiceName.setError(null);
        }

        // Hospital assignments only have to be no earlier than the receipt date. Other sources
        // must also not be in the future. Both cases put the same message on the date and hour
        // fields.
        if (assignmentSource.equals("Hospital")) {
            if (!validateWithHospitalDate()) {
                etServiceDate.setError(null);
                etServiceHour.setError(null);
            } else {
                isFilledProperly = false;
                etServiceDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                etServiceHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            }
        } else {
            if (!validateWithHospitalDate() && !validateAfterTodayDate()) {
                etServiceDate.setError(null);
                etServiceHour.setError(null);
            } else {
                isFilledProperly = false;
                etServiceDate.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
                etServiceHour.setError(getString(R.string.s_hospital_date_before_now_validation_warning));
            }
        }

        // The receiving organisation is required; the performer post and finance source are never
        // checked here.
        if (receiverMoId == null) {
            isFilledProperly = false;
            etReceiverMO.setError(getString(R.string.s_validation_warning));
        } else {
            etReceiverMO.setError(null);
        }

        return isFilledProperly;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case (R.id.action_save):
                // The record is built from the fields and views only after validation passes.
                if (validate()) {
                    mPresenter.saveAssignment(setAllDataToSave());
                } else {
                    Snackbar.make(mView, getString(R.string.s_warning_validation), Snackbar.LENGTH_LONG).show();
                }
                // After handling save, control falls through to the superclass, whose result is
                // returned.
                break;
            case android.R.id.home:
                // The toolbar's up arrow acts like the system back button.
                mMainActivity.onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //----------------------------------------HidingKeyBoard---------------------------------------------------

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard when the fragment is paused.
        hideKeyBoard();
    }

    /**
     * Asks the input method manager to hide the soft keyboard for each field's window. Nothing
     * happens if no host activity was available in onCreate.
     */
    private void hideKeyBoard() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(etServiceAddInfo.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etServiceCode.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etServiceDate.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etServiceHour.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etServiceName.getWindowToken(), 0);
        }
    }
}
