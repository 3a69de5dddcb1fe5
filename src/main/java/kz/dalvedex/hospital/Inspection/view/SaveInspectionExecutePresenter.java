/*
 * Loads one inspection assignment by id and fills a form with it. The user can pick medical
 * equipment and a drug for each assigned drug row from server lists shown in bottom dialogs, and
 * can edit each drug count. The form checks its date, duration and final text, then posts the
 * completed record. Data flows from loadData through setAllViews and initCompoundDrugService into
 * the views, and from row clicks through searchDrugs and setDrugsAdapter into drugIdList. At save
 * time setInspection and setAssignmentRecord write the form values, drugIdList and drugCountList
 * back into mData. Both lists are keyed by the row's position in the assignment execution drug
 * list, and saveData relies on mData from a successful loadData.
 */
package kz.dalvedex.hospital.Inspection.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;
import com.yandex.metrica.YandexMetrica;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentExecutionDrug;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DictionaryDrugs;
import kz.dalvedex.hospital.Global.model.inspection.dictionary_list.ServiceMedicalEquipmentData;
import kz.dalvedex.hospital.Global.model.inspection.inspection_execution.InspectionsExecutionData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no data until loadData succeeds; the constructor only stores the views it will read and
 * write later.
 */
public class SaveInspectionExecutePresenter {

    public static final String TAG = "SaveInspectionExecutePresenter";

    private View mView;
    /**
     * The record returned by loadData; setInspection writes the form values into this same object
     * and sends it, so nothing is copied.
     */
    private InspectionsExecutionData mData;
    /**
     * Drug options from the latest searchDrugs response, cleared and refilled each time so that a
     * dialog position indexes straight into it.
     */
    private List<DictionaryDrugs> mDictionaryDrugs;
    /**
     * Drug count per row, in the order of the assignment execution drug list: seeded from the
     * server value, then updated by each row's text watcher.
     */
    private List<Double> drugCountList;
    /**
     * Replaced with a fresh list on every equipment search, so the picker shows only the latest
     * response.
     */
    private List<ServiceMedicalEquipmentData> mMedicalEquipmentData;

    /**
     * Maps a row index to the drug id picked for that row; a second pick for the same row
     * overwrites the first, and a row never picked has no entry, so get returns null for it.
     */
    private Map<Integer, Integer> drugIdList;

    private EditText etMedicalFinal;
    private EditText etMedicalEquipment;
    private ImageView ivClearEquipment;
    private InputMethodManager imm;
    private LinearLayout mLinearLayout;

    private TextView tvDate, tvHour, tvServiceName;
    private ExecuteInspectionView mExecuteInspectionView;
    private MedicalHistoryDetourHelperActivity mHelperActivity;
    private EditText tvAdditionalInfo;
    private EditText etDurationMinute;
    /**
     * Null until an item is picked from the equipment dialog, set back to null by
     * clearMedicalEquipment, and sent as MedicalEquipmentID.
     */
    private Integer serviceMedicalEquipmentId;
    /**
     * Parsed with DateTime.parse in validateWithHospitalDate, so it has to be in an ISO 8601 form
     * that Joda-Time accepts.
     */
    private String hospitalDate;

    /**
     * Only stores references; loadData must be called before anything is shown. The EditText
     * passed as tvServiceName is kept in a TextView field and only has text set on it.
     */
    public SaveInspectionExecutePresenter(MedicalHistoryDetourHelperActivity activity,
                                   View view,
                                   ExecuteInspectionView executeInspectionView,
                                   LinearLayout linearLayout,
                                   TextView tvDate,
                                   TextView tvHour,
                                   EditText tvServiceName,
                                   EditText tvAdditionalInfo,
                                   EditText etDurationMinute,
                                   EditText etMedicalEquipment,
                                   ImageView ivClearEquipment,
                                   EditText etMedicalFinal,
                                   String hospitalDate) {
        this.mHelperActivity = activity;
        this.mView = view;
        this.mExecuteInspectionView = executeInspectionView;
        this.mDictionaryDrugs = new ArrayList<>();
        this.drugIdList = new LinkedHashMap<>();
        this.drugCountList = new ArrayList<>();

        // May be null, which is why hideKeyboard checks it before use.
        this.imm = (InputMethodManager) mHelperActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

        this.mLinearLayout = linearLayout;
        this.tvDate = tvDate;
        this.tvHour = tvHour;
        this.tvServiceName = tvServiceName;
        this.tvAdditionalInfo = tvAdditionalInfo;
        this.etDurationMinute = etDurationMinute;
        this.etMedicalEquipment = etMedicalEquipment;
        this.ivClearEquipment = ivClearEquipment;
        this.etMedicalFinal = etMedicalFinal;

        this.hospitalDate = hospitalDate;
    }

    /**
     * Shows the progress bar, fetches the inspection asynchronously with the auth header, and
     * fills the form in the callback.
     */
    public void loadData(int id) {
        mExecuteInspectionView.setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRetrofitService(mHelperActivity)
                .getInspection(AuthToken.getAuthHeader(mHelperActivity), id)
                .enqueue(new Callback<InspectionsExecutionData>() {
                    @Override
                    public void onResponse(@NonNull Call<InspectionsExecutionData> call, @NonNull Response<InspectionsExecutionData> response) {
                        mExecuteInspectionView.setVisibilityProgressBar(View.GONE);
                        // mData is replaced only when the call succeeds and also has a body.
                        if (response.isSuccessful() && response.body() != null) {
                            mData = response.body();
                            setAllViews(mData);
                            // Drug rows are built only when the record has an execution drug list;
                            // getAssignmentRecord itself is used without a null check.
                            if (mData.getAssignmentRecord().getAssignmentExecutionDrugs() != null) {
                                initCompoundDrugService(mData.getAssignmentRecord().getAssignmentExecutionDrugs());
                            }
                        } else {
                            try {
                                // The error body is read as a JSON object with a "Message" key; if
                                // it cannot be read or the key is absent, the catch shows the
                                // exception message instead.
                                JSONObject jsonObj = new JSONObject(response.errorBody().string());
                                Snackbar.make(mView, jsonObj.getString("Message"), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<InspectionsExecutionData> call, @NonNull Throwable t) {
                        // The progress bar is hidden in both callbacks, so it cannot stay on after
                        // either outcome.
                        mExecuteInspectionView.setVisibilityProgressBar(View.GONE);
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Fills the static fields and wires up listeners; it runs once per successful load.
     */
    private void setAllViews(InspectionsExecutionData mData) {
        tvServiceName.setText(mData.getServiceName());

        // A missing additional info hides the field, and setInspection then sends null for it
        // because the text is empty.
        if (mData.getAdditionalInfo() != null)
            tvAdditionalInfo.setText(mData.getAdditionalInfo());
        else tvAdditionalInfo.setVisibility(View.GONE);

        // The equipment search uses the ServiceMoID of the first execution service; the lambda
        // reads it from the loaded record at click time.
        etMedicalEquipment.setOnClickListener(v ->
                searchServiceMedicalEquipments(mData.getAssignmentRecord().getAssignmentExecutionServices().get(0).getServiceMoID()));

        ivClearEquipment.setOnClickListener(view -> clearMedicalEquipment());

        // Overwrites any duration from the server; validateDurationMinutes accepts it because 5 is
        // at least 1.
        etDurationMinute.setText("5"); // default 5 minutes

        // These listeners hide the soft keyboard when each field loses focus.
        hideKeyboard(etDurationMinute);
        hideKeyboard(etMedicalEquipment);
        hideKeyboard(etMedicalFinal);
    }


    private void clearMedicalEquipment() {
        // Clearing the id as well as the text means the next save sends no equipment.
        serviceMedicalEquipmentId = null;
        etMedicalEquipment.setText("");
    }

    /**
     * Shows the progress bar and lists the equipment allowed for the given service, then opens the
     * picker from the callback.
     */
    private void searchServiceMedicalEquipments(int serviceMoId) {
        mExecuteInspectionView.setVisibilityProgressBar(View.VISIBLE);
        mMedicalEquipmentData = new ArrayList<>();
        ServiceGenerator.getRetrofitService(mHelperActivity).getServiceMedicalEquipments(AuthToken.getAuthHeader(mHelperActivity), serviceMoId)
                .enqueue(new Callback<List<ServiceMedicalEquipmentData>>() {
                    @Override
                    public void onResponse(@NonNull Call<List<ServiceMedicalEquipmentData>> call, @NonNull Response<List<ServiceMedicalEquipmentData>> response) {
                        mExecuteInspectionView.setVisibilityProgressBar(View.GONE);
                        if (response.isSuccessful()) {
                            // Runs only on a successful response; the body is added as is.
                            mMedicalEquipmentData.addAll(response.body());
                            setServiceMedicalEquipmentAdapter();
                        } else {
                            try {
                                // Jackson reads the error body into a map, and its "Message" value
                                // is shown; any failure here goes to the catch.
                                Map errorMap = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Snackbar.make(mView, errorMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<List<ServiceMedicalEquipmentData>> call, @NonNull Throwable t) {
                        mExecuteInspectionView.setVisibilityProgressBar(View.GONE);
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds two parallel lists so that a dialog position picks both the id and the name, for
     * example position 2 gives id.get(2) and m.get(2).
     */
    private void setServiceMedicalEquipmentAdapter() {

        final List<String> m = new ArrayList<>();
        final List<Integer> id = new ArrayList<>();

        for (int i = 0; i < mMedicalEquipmentData.size(); i++) {
            id.add(mMedicalEquipmentData.get(i).getID());
            m.add(mMedicalEquipmentData.get(i).getName());
        }

        ArrayAdapter adapter = new ArrayAdapter<>(mHelperActivity, R.layout.item_colored_texts_spinner, m);
        adapter.notifyDataSetChanged();

        View spinnerDialogHeader = LayoutInflater.from(mHelperActivity).inflate(R.layout.dialog_filter_header_view, null);
        TextView tvHeader = spinnerDialogHeader.findViewById(R.id.tv_dialog_header);
        tvHeader.setText(this.mHelperActivity.getResources().getString(R.string.s_inspections_details_title_medical_equipment_name));

        DialogPlus dialog = DialogPlus.newDialog(mHelperActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setHeader(spinnerDialogHeader)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // The id is kept for saving, and the name is shown in the field.
                    serviceMedicalEquipmentId = id.get(position);
                    etMedicalEquipment.setText(m.get(position));
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }


    /**
     * Turns the date text "DD.MM.YYYY" and time text "HH:mm" into "YYYY-MM-DDTHH:mm" by splitting
     * the date on dots and reordering the parts. Text with fewer than three dot-separated parts
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getExecuteDateHour() {
        String editTextDate = tvDate.getText().toString();
        String editTextTime = tvHour.getText().toString();
        String[] dateArray = editTextDate.split("\\.");
        String day = dateArray[0];
        String month = dateArray[1];
        String year = dateArray[2];
        String dateISO = year + "-" + month + "-" + day;
        return dateISO + "T" + editTextTime;
    }

    /**
     * Appends two inputs to mLinearLayout for each execution drug: a drug picker that opens a
     * dialog and a numeric count field. Loop index i is the key that links each row to drugIdList
     * and drugCountList.
     */
    private void initCompoundDrugService(List<AssignmentExecutionDrug> mList) {
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
        LinearLayout.LayoutParams layoutParams1 =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT
                );
        // The margins are in pixels and apply only to the outer TextInputLayouts that use
        // layoutParams.
        layoutParams.setMargins(0, 8, 0, 8);
        for (int i = 0; i < mList.size(); i++) {
            TextInputLayout rowTextInputLayout = new TextInputLayout(mHelperActivity);
            // Gives the rows ids 0 to n-1 in list order.
            rowTextInputLayout.setId(i);
            rowTextInputLayout.setLayoutParams(layoutParams);
            // The wrapper and its field cannot take focus, so a tap fires the click listener and
            // opens the drug dialog instead of the keyboard.
            rowTextInputLayout.setClickable(false);
            rowTextInputLayout.setFocusable(false);
            rowTextInputLayout.setFocusableInTouchMode(false);
            rowTextInputLayout.setHint(mHelperActivity.getResources().getString(R.string.s_title_drugs));

            EditText rowTextView = new EditText(mHelperActivity);
            rowTextView.setLayoutParams(layoutParams1);
            rowTextView.setClickable(false);
            rowTextView.setFocusable(false);
            rowTextView.setFocusableInTouchMode(false);
            rowTextView.setTextSize(16);
            // Copied into a final local so the lambda below keeps this row's index.
            final int tempValue = i;
            // Fetches the drug choices for this row's DrugAssignmentID and writes the pick back
            // into this same EditText.
            rowTextView.setOnClickListener(view -> searchDrugs(tempValue, rowTextView, view, mList.get(tempValue).getAssignmentDrug().getDrugAssignmentID()));

            TextInputLayout rowTextInputLayout1 = new TextInputLayout(mHelperActivity);
            rowTextInputLayout1.setLayoutParams(layoutParams);
            rowTextInputLayout1.setHint(mHelperActivity.getResources().getString(R.string.s_assignment_assigned_sum));

            EditText rowTextView1 = new EditText(mHelperActivity);
            rowTextView1.setLayoutParams(layoutParams1);
            // A phone keypad filtered to digits and a dot keeps the count numeric, but a value
            // such as "1.2.3" can still be typed, and the watcher then keeps the previous count.
            rowTextView1.setInputType(InputType.TYPE_CLASS_PHONE);
            rowTextView1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            rowTextView1.setTextColor(mHelperActivity.getResources().getColor(R.color.primaryText));
            rowTextView1.setTextSize(16);
            // The text is set before setNonNullableDrugCount adds its watcher, so loading the
            // server value does not go through the watcher.
            rowTextView1.setText(String.valueOf(mList.get(i).getDrugCount()));
            // Seeds drugCountList at index i; this index is valid because rows are added in order
            // starting from an empty list.
            setNonNullableDrugCount(i, rowTextView1, mList);

            // Recolours both hints through reflection; a failure there only logs.
            setInputTextLayoutColor(mHelperActivity.getResources().getColor(R.color.colorPrimaryDark), rowTextInputLayout);
            setInputTextLayoutColor(mHelperActivity.getResources().getColor(R.color.colorPrimaryDark), rowTextInputLayout1);

            // Each drug field is added before its count field, so the layout shows the pairs in
            // list order.
            rowTextInputLayout.addView(rowTextView, layoutParams1);

            mLinearLayout.addView(rowTextInputLayout, layoutParams);

            rowTextInputLayout1.addView(rowTextView1, layoutParams1);
            mLinearLayout.addView(rowTextInputLayout1, layoutParams);

            hideKeyboard(rowTextView);
            hideKeyboard(rowTextView1);
        }
    }

    /**
     * Sets a focus listener that hides the soft keyboard when the field loses focus; it replaces
     * any focus listener set earlier on that field.
     */
    private void hideKeyboard(EditText rowTextView) {
        rowTextView.setOnFocusChangeListener(
                (v, hasFocus) -> {
                    if (!hasFocus)
                        if (imm != null) {
                            imm.hideSoftInputFromWindow(rowTextView.getWindowToken(), 0);
                        }
                }
        );
    }

    // Sets the hint colours through reflection on private TextInputLayout members
    private void setInputTextLayoutColor(final int color, final TextInputLayout til) {
        try {
            // The field name is read from the runtime class of til.
            Field fFocusedTextColor = til.getClass().getDeclaredField("mFocusedTextColor");
            fFocusedTextColor.setAccessible(true);

            // One empty state set matches every view state, so the single colour is used whether
            // or not the field is focused.
            int[][] states = new int[][]{
                    new int[]{}
            };

            int[] colors = new int[]{
                    color
            };
            ColorStateList myColorList = new ColorStateList(states, colors);
            fFocusedTextColor.set(til, myColorList);

            Field fDefaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            fDefaultTextColor.setAccessible(true);
            fDefaultTextColor.set(til, myColorList);

            // Calls updateLabelState(true) so the label is redrawn with the new colours right
            // away.
            Method m = til.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            m.setAccessible(true);
            m.invoke(til, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the drugs allowed for one drug assignment, with no progress bar. The mView parameter
     * hides the field of the same name, so these snackbars are anchored to the tapped row.
     */
    private void searchDrugs(final int index, final EditText et, View mView, Integer drugAssignmentId) {
        ServiceGenerator.getRetrofitService(mHelperActivity).getDrugsByDrugAssignmentId(AuthToken.getAuthHeader(mHelperActivity), drugAssignmentId)
                .enqueue(new Callback<List<DictionaryDrugs>>() {
                    @Override
                    public void onResponse(Call<List<DictionaryDrugs>> call, Response<List<DictionaryDrugs>> response) {
                        if (response.isSuccessful()) {
                            // Clearing before adding keeps dialog positions aligned with
                            // mDictionaryDrugs for this row's list only.
                            mDictionaryDrugs.clear();
                            mDictionaryDrugs.addAll(response.body());
                            setDrugsAdapter(index, et);
                        } else {
                            try {
                                // This error body is read in two steps: the outer "message" value
                                // is itself a JSON string, which is parsed again to reach its
                                // "Message".
                                Map errorMap = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                errorMap = new ObjectMapper().readValue(errorMap.get("message").toString(), HashMap.class);
                                Snackbar.make(mView, errorMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<DictionaryDrugs>> call, Throwable t) {
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Lists the full names of the current drug options; a pick stores the drug id under the row
     * index and shows its name.
     */
    private void setDrugsAdapter(final int index, final EditText editText) {
        final List<String> m = new ArrayList<>();

        for (int i = 0; i < mDictionaryDrugs.size(); i++) {
            m.add(mDictionaryDrugs.get(i).getFullName());
        }

        ArrayAdapter adapter = new ArrayAdapter<>(mHelperActivity, R.layout.item_colored_texts_spinner, m);

        DialogPlus dialog = DialogPlus.newDialog(mHelperActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // Reads mDictionaryDrugs when the item is clicked, using the same position as
                    // the adapter built from it.
                    drugIdList.put(index, mDictionaryDrugs.get(position).getId());
                    editText.setText(mDictionaryDrugs.get(position).getFullName());
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }

    /**
     * Seeds this row's count and makes sure the count never stays empty or zero.
     */
    private void setNonNullableDrugCount(final int inListIndex, final EditText rowTextView1, List<AssignmentExecutionDrug> mList) {
        drugCountList.add(inListIndex, mList.get(inListIndex).getDrugCount());
        rowTextView1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or exactly "0" becomes "0.01"; that setText runs this watcher
                // again with "0.01", which fails both tests and parses to 0.01, so it stops after
                // one extra pass.
                if (s.toString().equals("0") || s.length() < 1) {
                    rowTextView1.setText("0.01");
                    drugCountList.set(inListIndex, 0.01d);
                } else {
                    try {
                        // For example, typing "2.5" stores 2.5 at this row's index.
                        drugCountList.set(inListIndex, Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        // Text such as "." is not a number yet; keep the previous count.
                    }
                }
            }
        });
        // Sets the keyboard-hiding focus listener again on the count field.
        hideKeyboard(rowTextView1);
    }

    /**
     * Returns true when the execution moment from the form is earlier than hospitalDate; the
     * caller decides what that means. Both values are parsed by Joda-Time's ISO parser.
     */
    public boolean validateWithHospitalDate() {
        DateTime hospitalDateTime = DateTime.parse(this.hospitalDate);
        DateTime hour = DateTime.parse(getExecuteDateHour());
        return hour.isBefore(hospitalDateTime);
    }

    /**
     * Returns true when the execution moment is later than the current time.
     */
    public boolean validateAfterTodayDate() {
        DateTime hour = DateTime.parse(getExecuteDateHour());
        DateTime todayDateTime = DateTime.parse(getTodayDate());
        return hour.isAfter(todayDateTime);
    }

    private String getTodayDate() {
        // Writes the current moment as an ISO string with millis and offset, which
        // validateAfterTodayDate parses back.
        return DateTime.now().toString();
    }

    public boolean validateDurationMinutes() {
        // The empty check comes first, so parseInt never sees an empty string; a value of 0 or
        // less also fails.
        if (etDurationMinute.getText().toString().equals("") || Integer.parseInt(etDurationMinute.getText().toString()) < 1) {
            etDurationMinute.setError(mHelperActivity.getResources().getString(R.string.s_warning_validation_less_than_1));
            return false;
        }
        return true;
    }

    public boolean validateMedicalFinal() {
        // Only an empty string fails; setInspection trims the text when it saves it.
        if (etMedicalFinal.getText().toString().equals("")) {
            etMedicalFinal.setError(mHelperActivity.getResources().getString(R.string.s_warning_validation_message_final));
            return false;
        }

        return true;
    }

    /**
     * Shows a blocking progress dialog and posts the record built by setInspection. On success it
     * reports a fixed metric event, returns RESULT_OK to the caller of the activity, and finishes
     * the activity.
     */
    public void saveData(String record) {
        ProgressDialogShow.showProgressDialog(mHelperActivity);

        ServiceGenerator.getRetrofitService(mHelperActivity)
                .executeInspection(AuthToken.getAuthHeader(mHelperActivity), setInspection(record))
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            YandexMetrica.reportEvent("Регистрация выполнения назначения на консультацию");
                            Intent intent = new Intent();
                            mHelperActivity.setResult(Activity.RESULT_OK, intent);
                            mHelperActivity.finish();
                            // The toast uses the application context, which stays valid after the
                            // activity finishes.
                            Toast.makeText(mHelperActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Reads the error body into a map and shows its "Message" value;
                                // if reading fails, the catch shows the exception message.
                                Map errorMap = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                Snackbar.make(mView, errorMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Writes the form values into mData in place and returns it. The duration is parsed with
     * parseInt, so validateDurationMinutes has to pass first. Seconds are added, so "HH:mm"
     * becomes "HH:mm:00".
     */
    private InspectionsExecutionData setInspection(final String record) {
        mData.setExecuteDateTime(getExecuteDateHour() + ":00");
        // Empty additional info is sent as null; other text is trimmed.
        mData.setAdditionalInfo(TextUtils.isEmpty(tvAdditionalInfo.getText()) ? null : tvAdditionalInfo.getText().toString().trim());
        mData.setRecord(record);
        mData.setMedicalFinal(etMedicalFinal.getText().toString().trim());
        mData.setMedicalEquipmentID(serviceMedicalEquipmentId);
        mData.setDurationMinute(Integer.parseInt(etDurationMinute.getText().toString().trim()));
        // The nested assignment record is updated with the same time, duration and final text.
        mData.setAssignmentRecord(setAssignmentRecord(mData));

        return mData;
    }

    /**
     * Marks the nested record "Executed" and copies the duration, time, post id and final text
     * into it. It then writes each drug row's chosen id and count by index.
     */
    private AssignmentRecord setAssignmentRecord(InspectionsExecutionData mData) {
        AssignmentRecord assignmentRecord = mData.getAssignmentRecord();
        assignmentRecord.setAssignmentRecordStatus("Executed");
        assignmentRecord.setDurationMinute(Integer.parseInt(etDurationMinute.getText().toString().trim()));
        assignmentRecord.setExecuteDateTime(getExecuteDateHour() + ":00");
        assignmentRecord.setExecutePostID(mData.getExecutePostID());
        assignmentRecord.setMedicalFinal(etMedicalFinal.getText().toString().trim());
        // The null check sits in the loop condition, so a record with no drug list skips the loop.
        // drugCountList has one entry per row, because initCompoundDrugService built the rows from
        // this same list.
        for (int i = 0; assignmentRecord.getAssignmentExecutionDrugs() != null && i < assignmentRecord.getAssignmentExecutionDrugs().size(); i++) {
            // For a row whose drug was never picked, drugIdList.get(i) is null, and that null is
            // what setDrugID receives.
            assignmentRecord.getAssignmentExecutionDrugs().get(i).setDrugID(drugIdList.get(i));
            assignmentRecord.getAssignmentExecutionDrugs().get(i).setDrugCount(drugCountList.get(i));
        }
        return assignmentRecord;
    }
}
