/*
 * Drives a nurse's screen for carrying out a drug assignment: it fetches the assignment record,
 * lets the nurse choose a concrete drug and quantity for each assigned drug plus an optional
 * asset, and posts the completed record back. The first drug uses the fixed fields passed to the
 * constructor, and each further drug gets a drug field and a count field built at runtime inside
 * the given layout. Per-drug state is kept in collections keyed by slot index (0 for the first
 * drug, 1 to n-1 for the rest), while assetId is a single value shared by every slot. Picking a
 * drug fills that slot's entries and starts an asset lookup for that drug. The host calls loadData
 * first, then validate, and only when it returns true, executeAssignmentRecord.
 */
package kz.dalvedex.hospital.Nurse.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.orhanobut.dialogplus.DialogPlus;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentExecutionDrug;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.AssignmentRecord;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssetsModel;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.AssetsRequestModel;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.DictionaryDrugs;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExecuteDrugAssignmentTaskPresenter {
    private static final String TAG = ExecuteDrugAssignmentTaskPresenter.class.getSimpleName();

    /**
     * Holds the host screen; the constructor casts the given context, so passing any other Context
     * type throws ClassCastException.
     */
    private NurseTasksDetailActivity mActivity;
    private AssignmentRecord mAssignmentRecord;
    /**
     * Results of the latest drug search, replaced on every search; the picker dialog maps a
     * clicked position back into this list.
     */
    private List<DictionaryDrugs> mDictionaryDrugs;
    private LinearLayout mLinearLayout;
    /**
     * Stays null until the first asset lookup starts; getAssets then replaces it with a fresh list
     * before each request.
     */
    private List<AssetsModel> assetsList;

    // views
    private EditText etAssignmentName;
    private EditText etHour;
    private EditText etSum;
    private EditText etAssigned;
    private EditText mSpinnerAsset;
    private TextInputLayout tilAssigned, tilAsset, tilSum;

    /**
     * Slot index to the ID of the drug picked for that slot; executeAssignmentRecord reads it for
     * every slot.
     */
    private Map<Integer, Integer> drugIdList;
    /**
     * Slot index to the full picked drug object, used at execution for its multiplier and package
     * type.
     */
    private Map<Integer, DictionaryDrugs> pickedDrugs = new HashMap<>();
    /**
     * Per-slot quantity as typed, where the list index is the slot; entries are inserted in slot
     * order by setNonNullableDrugCount and then overwritten by its text watcher.
     */
    private List<Double> drugCountList;
    private String medicalPostId;
    /**
     * One asset for the whole record: each drug pick resets it, and at execution it is copied onto
     * every drug.
     */
    private Long assetId;
    private String funcStructureId;

    /**
     * ID of the most recently picked drug in any slot; the asset request is built from it.
     */
    private int drugId = 0;

    /**
     * Slot index to whether a drug has been picked there; it starts false for every slot, and
     * validate walks keys 0 to size-1, so the keys must stay contiguous.
     */
    private Map<Integer, Boolean> validList;

    public ExecuteDrugAssignmentTaskPresenter(Context context, LinearLayout linearLayout, EditText etAssignmentName, EditText etHour,
                                              EditText etSum, String medicalPostId, EditText etAssigned,
                                              TextInputLayout tilAssigned, EditText sAsset, TextInputLayout tilAsset,
                                              TextInputLayout tilSum) {
        // The collections are created here, so validate sees an empty validList and passes its
        // loop if called before a record is loaded.
        this.mActivity = (NurseTasksDetailActivity) context;
        this.mDictionaryDrugs = new ArrayList<>();
        this.drugIdList = new LinkedHashMap<>();
        this.drugCountList = new ArrayList<>();
        this.validList = new LinkedHashMap<>();

        this.mLinearLayout = linearLayout;
        this.etAssignmentName = etAssignmentName;
        this.etHour = etHour;
        this.etSum = etSum;
        this.medicalPostId = medicalPostId;
        this.etAssigned = etAssigned;
        this.tilAssigned = tilAssigned;
        this.mSpinnerAsset = sAsset;
        this.tilAsset = tilAsset;
        this.tilSum = tilSum;
    }

    public void loadData(View mView, TextView compoundServiceTitle, int assignmentRecordId) {
        // The progress dialog is hidden on every outcome of the request: success, error response
        // or failure.
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .getAssignmentRecord(AuthToken.getAuthHeader(mActivity), assignmentRecordId)
                .enqueue(new Callback<AssignmentRecord>() {
                    @Override
                    public void onResponse(Call<AssignmentRecord> call, Response<AssignmentRecord> response) {
                        if (response.isSuccessful()) {
                            ProgressDialogShow.hideProgressDialog();
                            mAssignmentRecord = response.body();
                            // Sorts main drugs to the front: comparing the second argument against
                            // the first orders true before false, so the main drug lands in slot 0
                            // and uses the fixed fields.
                            Collections.sort(mAssignmentRecord.getAssignmentExecutionDrugs(), (drug, drug1) -> Boolean.compare(drug1.getAssignmentDrug().getIsMain(), drug.getAssignmentDrug().getIsMain()));
                            if (!mAssignmentRecord.getAssignmentExecutionDrugs().isEmpty()) {
                                if (mAssignmentRecord != null)
                                    setViews(mAssignmentRecord, compoundServiceTitle);
                            } else {
                                // With no drugs to execute, a warning is shown and, after 3500 ms,
                                // the activity finishes with RESULT_CANCELED.
                                Snackbar.make(mView, R.string.s_warning_drug_execution_is_empty, Snackbar.LENGTH_LONG).show();
                                new Handler().postDelayed(() -> {
                                    Intent mIntent = new Intent();
                                    mActivity.setResult(Activity.RESULT_CANCELED, mIntent);
                                    mActivity.finish();
                                }, 3500);
                            }
                        } else {
                            ProgressDialogShow.hideProgressDialog();
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                // The error body is read as a JSON object and its top-level
                                // "Message" is shown; if reading or parsing throws, the exception
                                // message is shown instead.
                                Map<String, String> json = mapper.readValue(response.errorBody().string(), HashMap.class);
                                Snackbar.make(mView, json.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AssignmentRecord> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        // Transport failures show the throwable's own message.
                        Toast.makeText(mActivity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void setViews(AssignmentRecord assignmentRecord, TextView compoundServiceTitle) {
        // Slot 0 must be registered first: drugCountList.add(index, value) throws if the index
        // exceeds the current size, so slots have to be added in ascending order before
        // initCompoundDrugService adds 1 to n-1.
        setNonNullableDrugCount(0, etSum, assignmentRecord.getAssignmentExecutionDrugs());
        // Builds the runtime fields for drugs at index 1 and up; the first drug stays in the fixed
        // fields filled below.
        initCompoundDrugService(assignmentRecord.getAssignmentExecutionDrugs(), compoundServiceTitle);

        etHour.setText(assignmentRecord.getAppointHour());
        // This setText runs after the watcher is attached, so it also stores the parsed count into
        // drugCountList slot 0.
        etSum.setText(String.valueOf(assignmentRecord.getAssignmentExecutionDrugs().get(0).getDrugCount()));
        // The error marker stays until a drug is picked for slot 0, and validList slot 0 mirrors
        // it.
        etAssignmentName.setError(mActivity.getString(R.string.s_validation_warning));
        validList.put(0, false);
        // Each tap runs a new search using the assignment drug ID of slot 0.
        etAssignmentName.setOnClickListener(view -> searchDrugs(0, etAssignmentName, view,
                assignmentRecord.getAssignmentExecutionDrugs().get(0).getAssignmentDrug().getDrugAssignmentID()));

        tilAssigned.setVisibility(View.VISIBLE);
        // Shows the assigned quantity with its unit name, so a count of 2.0 with unit name U reads
        // "2.0 U".
        etAssigned.setText(assignmentRecord.getAssignmentExecutionDrugs().get(0).getDrugCount().toString()
                + " "
                + assignmentRecord.getAssignmentExecutionDrugs().get(0).getAssignmentDrug().getDrugAssignment().getUnitTypeName());

        // setting behaviour
        setAssetBehavior();
    }

    /**
     * Reads the functional structure filter from default shared preferences, falling back to an
     * empty string when it was never saved.
     */
    private void initPreferenceData() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        this.funcStructureId = sharedPreferences.getString(mActivity.getResources().getString(R.string.s_menu_func_structure_filter),
                "");
    }

    /**
     * Builds the asset request from the last picked drug, the medical post and the preference
     * value, re-reading the preference each time.
     */
    private AssetsRequestModel setAssetsRequestData() {
        initPreferenceData();
        AssetsRequestModel assetsRequestModel = new AssetsRequestModel();
        assetsRequestModel.setDrugID((long) this.drugId);
        // medicalPostId must hold a number; Long.valueOf throws NumberFormatException otherwise.
        assetsRequestModel.setMedicalPostID(Long.valueOf(this.medicalPostId));
        assetsRequestModel.setFuncStructureID(this.funcStructureId);
        return assetsRequestModel;
    }

    /**
     * Selects the asset at a list position: it stores its ID, shows its name, appends its package
     * type in parentheses to the sum hint, and clears the asset error.
     */
    private void setSpinnerAssetValue(Integer i) {
        assetId = assetsList.get(i).getID();
        mSpinnerAsset.setText(assetsList.get(i).getName());
        tilSum.setHint(mActivity.getString(R.string.s_assignment_assigned_sum) + " (" + assetsList.get(i).getPackageTypeName() + ")");
        mSpinnerAsset.setError(null);
    }

    /**
     * Any earlier asset choice is cleared before the request, so an asset picked for a previous
     * drug cannot carry over to the new one.
     */
    private void getAssets(AssetsRequestModel assetsRequestModel) {
        assetsList = new ArrayList<>();
        assetId = null;
        mSpinnerAsset.setText("");
        ServiceGenerator.getRetrofitService(mActivity)
                .getAssets(AuthToken.getAuthHeader(mActivity), assetsRequestModel)
                .enqueue(new Callback<List<AssetsModel>>() {
                    @Override
                    public void onResponse(Call<List<AssetsModel>> call, Response<List<AssetsModel>> response) {
                        if (response.isSuccessful()) {
                            // A null body leaves assetsList empty and the asset field unchanged.
                            if (response.body() != null) {
                                if (response.body().size() > 0) {
                                    assetsList.addAll(response.body());
                                    tilAsset.setVisibility(View.VISIBLE);

                                    // A single available asset is selected automatically; with
                                    // several, the nurse must pick one, and validate enforces
                                    // that.
                                    if (assetsList.size() == 1)
                                        setSpinnerAssetValue(0);
                                } else {
                                    // With no assets, the field is hidden and the plain sum hint
                                    // restored, and validate then skips the asset check because
                                    // the list is empty.
                                    assetId = null;
                                    mSpinnerAsset.setText("");
                                    mSpinnerAsset.setError(null);

                                    tilAsset.setVisibility(View.GONE);
                                    tilSum.setHint(mActivity.getString(R.string.s_assignment_assigned_sum));
                                }
                            }
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                Map<String, String> json = mapper.readValue(response.errorBody().string(), HashMap.class);
                                // Here the error body nests a JSON string under "message", whose
                                // own "Message" key holds the text shown.
                                Map<String, String> errorMsg = mapper.readValue(json.get("message").toString(), HashMap.class);
                                Toast.makeText(mActivity, errorMsg.get("Message").toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<List<AssetsModel>> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * For each drug after the first, it appends a read-only drug picker field and an editable
     * count field to the layout, in that order.
     */
    private void initCompoundDrugService(List<AssignmentExecutionDrug> assignmentExecutionDrug, TextView compoundServiceTitle) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams paramsForViews = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margins are in pixels, 8 above and 8 below each wrapper; the same params object is
        // shared by every wrapper.
        params.setMargins(0, 8, 0, 8);

        // Starting at 1 skips slot 0, so a record with a single drug adds no views and leaves the
        // compound title hidden.
        for (int i = 1; i < assignmentExecutionDrug.size(); i++) {
            if (assignmentExecutionDrug.size() > 1) {
                compoundServiceTitle.setVisibility(View.VISIBLE);
                TextInputLayout til = new TextInputLayout(mActivity);
                til.setLayoutParams(params);
                til.setClickable(false);
                til.setFocusable(false);
                til.setFocusableInTouchMode(false);
                til.setHint(mActivity.getResources().getString(R.string.s_title_drugs));
                EditText dService = new EditText(mActivity);
                dService.setLayoutParams(paramsForViews);
                dService.setClickable(false);
                dService.setFocusable(false);
                dService.setFocusableInTouchMode(false);
                dService.setTextSize(16);
                // Each extra slot starts flagged invalid until a drug is picked for it.
                dService.setError(mActivity.getString(R.string.s_validation_warning));
                validList.put(i, false);
                // The lambda needs an effectively final copy of the loop index to remember its
                // slot.
                int finalI = i;
                dService.setOnClickListener(view -> searchDrugs(finalI, dService, view,
                        assignmentExecutionDrug.get(finalI).getAssignmentDrug().getDrugAssignmentID()));

                TextInputLayout til1 = new TextInputLayout(mActivity);
                til1.setLayoutParams(params);
                til1.setHint(mActivity.getResources().getString(R.string.s_assignment_assigned_sum));
                EditText dCount = new EditText(mActivity);
                dCount.setLayoutParams(paramsForViews);
                // Digit keys plus the dot are all this field accepts, so counts like 1.5 can be
                // typed but signs cannot.
                dCount.setInputType(InputType.TYPE_CLASS_PHONE);
                dCount.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                dCount.setTextColor(mActivity.getResources().getColor(R.color.primaryText));
                dCount.setTextSize(16);
                dCount.setText(String.valueOf(assignmentExecutionDrug.get(i).getDrugCount()));
                // Registers the slot's count after setText, so the initial value is inserted here
                // at index i rather than through the watcher.
                setNonNullableDrugCount(i, dCount, assignmentExecutionDrug);

                setInputTextLayoutColor(mActivity.getResources().getColor(R.color.colorPrimaryDark), til);
                setInputTextLayoutColor(mActivity.getResources().getColor(R.color.colorPrimaryDark), til1);
                // Each field is wrapped in its TextInputLayout before the wrapper is added to the
                // layout, keeping each drug's picker directly above its count.
                til.addView(dService, paramsForViews);
                mLinearLayout.addView(til, params);
                til1.addView(dCount, paramsForViews);
                mLinearLayout.addView(til1, params);
            }
        }
    }

    /**
     * Recolors the floating label by writing the layout's private focused and default text color
     * fields through reflection, then asks it to redraw the label.
     */
    private void setInputTextLayoutColor(int color, TextInputLayout til) {
        try {
            Field field = til.getClass().getDeclaredField("mFocusedTextColor");
            field.setAccessible(true);
            // One state set that is empty matches every view state, so the single color applies
            // whether or not the field has focus.
            int[][] states = new int[][]{new int[]{}};
            int[] colors = new int[]{color};
            ColorStateList myList = new ColorStateList(states, colors);
            field.set(til, myList);

            Field fDefaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
            fDefaultTextColor.setAccessible(true);
            fDefaultTextColor.set(til, myList);

            // updateLabelState(true) applies the new colors right away instead of on the next
            // focus change.
            Method method = til.getClass().getDeclaredMethod("updateLabelState", boolean.class);
            method.setAccessible(true);
            method.invoke(til, true);
        } catch (Exception e) {
            // If a field or the method cannot be found, the exception is only printed and the
            // layout keeps its default colors.
            e.printStackTrace();
        }
    }

    /**
     * Loads the drugs allowed for one assignment drug, then opens the picker bound to the given
     * slot and field.
     */
    private void searchDrugs(final int finalI, final EditText dService, View mView, Integer drugAssignmentId) {
        ServiceGenerator.getRetrofitService(mActivity)
                .getDrugsByDrugAssignmentId(AuthToken.getAuthHeader(mActivity), drugAssignmentId)
                .enqueue(new Callback<List<DictionaryDrugs>>() {
                    @Override
                    public void onResponse(Call<List<DictionaryDrugs>> call, Response<List<DictionaryDrugs>> response) {
                        if (response.isSuccessful()) {
                            // Replacing the shared list keeps dialog positions aligned with the
                            // latest search.
                            mDictionaryDrugs.clear();
                            mDictionaryDrugs.addAll(response.body());
                            setDrugsAdapter(finalI, dService);
                        } else {
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                Map<String, String> json = mapper.readValue(response.errorBody().string(), HashMap.class);
                                Map<String, String> error = mapper.readValue(json.get("message").toString(), HashMap.class);
                                Snackbar.make(mView, error.get("Message").toString(), Snackbar.LENGTH_LONG).show();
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
     * Shows a bottom sheet listing drug full names in the same order as mDictionaryDrugs, so a
     * clicked position indexes straight into that list.
     */
    private void setDrugsAdapter(int finalPos, EditText dService) {
        List<String> drugList = new ArrayList<>();
        for (int i = 0; i < mDictionaryDrugs.size(); i++) {
            drugList.add(mDictionaryDrugs.get(i).getFullName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, drugList);

        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    // One pick updates that slot's ID, drug object and valid flag together;
                    // picking again for the same slot overwrites all three.
                    drugIdList.put(finalPos, mDictionaryDrugs.get(position).getId());
                    pickedDrugs.put(finalPos, mDictionaryDrugs.get(position));
                    dService.setText(mDictionaryDrugs.get(position).getFullName());
                    dService.setError(null);
                    validList.put(finalPos, true);
                    // drugId is shared, so the asset lookup below always uses the drug picked most
                    // recently, in whatever slot.
                    drugId = mDictionaryDrugs.get(position).getId();
                    // Every pick, in any slot, refreshes the single asset list and clears the
                    // asset chosen before.
                    getAssets(setAssetsRequestData());
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)  // This will enable the expand feature
                .create();
        dialog.show();
    }

    /**
     * Tapping the asset field closes the soft keyboard opened by the sum field, then shows the
     * asset picker.
     */
    private void setAssetBehavior() {
        mSpinnerAsset.setOnClickListener(view -> {
            InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(etSum.getWindowToken(), 0);
            }
            setAssetsListAdapter();
        });
    }

    /**
     * Lists assets by name in assetsList order, so the clicked position is passed unchanged to
     * setSpinnerAssetValue.
     */
    private void setAssetsListAdapter() {
        List<String> assets = new ArrayList<>();
        for (int i = 0; i < assetsList.size(); i++) {
            assets.add(assetsList.get(i).getName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, assets);

        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(adapter)
                .setOnItemClickListener((dialog1, item, view, position) -> {
                    setSpinnerAssetValue(position);
                    dialog1.dismiss();
                })
                .setExpanded(true, 500)  // This will enable the expand feature
                .create();
        dialog.show();
    }

    /**
     * Keeps a slot's count in drugCountList in step with its text field, never letting it become
     * empty or zero.
     */
    private void setNonNullableDrugCount(final int finalI, EditText editText, List<AssignmentExecutionDrug> assignmentExecutionDrug) {
        // Inserts at index finalI, so it must be called once per slot in ascending order starting
        // at 0.
        drugCountList.add(finalI, assignmentExecutionDrug.get(finalI).getDrugCount());

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the exact text "0" or an empty field is replaced; for example, clearing the
                // field turns it into "0.01" with a stored count of 0.01, while "0.0" is parsed
                // normally.
                if (s.toString().equals("0") || s.length() < 1) {
                    // This setText fires the watcher again, but "0.01" is neither "0" nor empty,
                    // so the second pass just parses it and stops.
                    editText.setText("0.01");
                    drugCountList.set(finalI, 0.01);
                } else {
                    try {
                        // For example, typing "2.5" stores 2.5 for this slot.
                        drugCountList.set(finalI, Double.parseDouble(s.toString()));
                    } catch (NumberFormatException e) {
                        // Text such as "." is not a number yet; the last count is kept.
                    }
                }
            }
        });
    }

    /**
     * Returns false when any slot still lacks a picked drug, or when assets are offered but none
     * is chosen; only the asset case gets an error marker here.
     */
    public boolean validate() {
        boolean valid = true;

        // Walks keys 0 to size-1; any false entry makes the result false, and a later true entry
        // cannot reset it.
        for (int i = 0; i < validList.size(); i++) {
            if (!validList.get(i))
                valid = validList.get(i);
        }

        // An asset is required only when the lookup returned at least one; with assetsList null or
        // empty, assetId may stay null.
        if (assetId == null && assetsList != null && assetsList.size() > 0) {
            mSpinnerAsset.setError(mActivity.getString(R.string.s_validation_warning));
            return false;
        } else {
            mSpinnerAsset.setError(null);
        }

        // Reached only when the asset check passed, so this reports the drug-pick result alone.
        return valid;
    }

    /**
     * Run only after validate() returned true: every slot needs an entry in drugIdList, and
     * drugCountList and pickedDrugs are read at the same indexes.
     */
    public void executeAssignmentRecord() {
        // medicalPostId is parsed again as an int here, so a non-numeric value throws before any
        // request is sent.
        mAssignmentRecord.setExecuteMedicalPostID(Integer.parseInt(medicalPostId));
        // Overwrites the execution time with the appointment date and the hour currently typed by
        // the nurse.
        mAssignmentRecord.setExecuteDateTime(getExecuteDateHour(mAssignmentRecord));
        for (int i = 0; i < mAssignmentRecord.getAssignmentExecutionDrugs().size(); i++) {
            mAssignmentRecord.getAssignmentExecutionDrugs().get(i).setDrugID(drugIdList.get(i));
            mAssignmentRecord.getAssignmentExecutionDrugs().get(i).setDrug(pickedDrugs.get(i));
            // Divides the typed count by the drug's multiplier when it is set and non-zero: a
            // count of 5 with multiplier 2.5 is sent as 2.0, while a null or 0.0 multiplier sends
            // 5 as typed.
            if (pickedDrugs.get(i).getMultiplier() != null && pickedDrugs.get(i).getMultiplier() != 0.0) {
                mAssignmentRecord.getAssignmentExecutionDrugs().get(i).setDrugCount(drugCountList.get(i) / pickedDrugs.get(i).getMultiplier());
            } else {
                mAssignmentRecord.getAssignmentExecutionDrugs().get(i).setDrugCount(drugCountList.get(i));
            }
            // Every drug line gets the same asset ID, which may be null when no assets were
            // offered.
            mAssignmentRecord.getAssignmentExecutionDrugs().get(i).setAssetId(assetId);
            mAssignmentRecord.getAssignmentExecutionDrugs().get(i).setPackageTypeID(pickedDrugs.get(i).getPackageTypeID());
        }

        // The progress dialog stays visible until the server answers or the call fails.
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity)
                .executedAssignmentRecord(AuthToken.getAuthHeader(mActivity), mAssignmentRecord)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            ProgressDialogShow.hideProgressDialog();
                            Intent mIntent = new Intent();
                            // A successful save returns RESULT_OK to the caller and closes this
                            // screen.
                            mActivity.setResult(Activity.RESULT_OK, mIntent);
                            mActivity.finish();
                        } else {
                            ProgressDialogShow.hideProgressDialog();
                            try {
                                ObjectMapper mapper = new ObjectMapper();
                                // Unlike the asset and drug searches, this error body is read with
                                // "Message" at the top level.
                                Map<String, String> json = mapper.readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mActivity, json.get("Message").toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Joins the date and hour with "T" without checking the hour text, so an appointment date D
     * and hour "09:30" give "DT09:30".
     */
    private String getExecuteDateHour(AssignmentRecord assignmentRecord) {
        return assignmentRecord.getAppointDateForExecution() + "T" + etHour.getText().toString();
    }
}
