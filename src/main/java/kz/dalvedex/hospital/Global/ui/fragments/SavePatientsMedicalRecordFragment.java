/*
 * Lets the user fill in the text blocks of a medical record and hand the result back to the
 * calling screen. onCreate reads the existing record and three IDs from the host activity's
 * intent. Once the view exists, the field types are fetched from the server, prefilled with
 * matching existing HTML and shown one per row in a rich-text editor. Edits flow straight into the
 * shared list of field types, and a template picked in another activity can be pasted into the
 * last focused block. Save checks the required blocks, asks for confirmation and returns the list
 * as JSON.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.dictionaries.MedicalRecordFieldDataTypes;
import kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord.SaveExaminationMedicalRecordModel;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavePatientsMedicalRecordFragment extends Fragment {

    private static final String TAG = "SavePatientsMedicalRecordFragment";
    /**
     * Tags the template activity launch in openDialog so onActivityResult can recognise its reply.
     */
    private static final int REQUEST_CODE = 123;
    private MedicalHistoryDetourHelperActivity mActivity;
    private View mView;
    private int patientAdmissionRegisterId, medHistoryId, assignmentRecId;
    String focusedView = "editor", focusedViewToPaste = "editor";
    /**
     * Position of the block whose editor last gained focus, plus the copy taken when the template
     * dialog opens; both start at 0 in onCreate, so a template chosen before any editor has had
     * focus goes into the first block.
     */
    Integer focusedPosition, focusedPositionToPaste;
    /**
     * Starts empty and is replaced by the server's response; the adapter, validation, paste and
     * save all work on the entries of the instance held here, so edits made in the rows are what
     * gets validated and saved.
     */
    MedicalRecordFieldDataTypes list = new MedicalRecordFieldDataTypes();

    @BindView(R.id.toolbar_fragment_inspections_record_registration)
    Toolbar mToolbar;
    @BindView(R.id.editor_toolbar)
    RTextEditorToolbar editorToolbar;
    @BindView(R.id.rvMedicalRecordBlocks)
    RecyclerView rvBlocks;

    /**
     * Existing record parsed from the intent; the prefill loop in the server callback reads it.
     */
    private SaveExaminationMedicalRecordModel medicalRecordData;

    public static SavePatientsMedicalRecordFragment newInstance() {
        return new SavePatientsMedicalRecordFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be a MedicalHistoryDetourHelperActivity, because the context is cast to it
        // and later used for the action bar, dialogs and the returned result.
        mActivity = (MedicalHistoryDetourHelperActivity) getContext();
        focusedPositionToPaste = focusedPosition = 0;
        // Without intent extras, medicalRecordData stays null and the three IDs keep their default
        // of 0.
        if (mActivity != null && mActivity.getIntent().getExtras() != null) {
            Gson gson = new Gson();
            String json = mActivity.getIntent().getExtras().getString("MedicalRecordData");
            medicalRecordData = gson.fromJson(json, SaveExaminationMedicalRecordModel.class);

            patientAdmissionRegisterId = mActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
            medHistoryId = mActivity.getIntent().getExtras().getInt("MedicalHistoryID");
            assignmentRecId = mActivity.getIntent().getExtras().getInt("AssignmentRecId");
        }

    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_save_examination_medical_record, container, false);
        // Binding has to happen before the toolbar is touched, since it fills mToolbar,
        // editorToolbar and rvBlocks from the inflated layout.
        ButterKnife.bind(this, mView);
        mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
        // Makes the fragment's toolbar the activity's action bar, so the options menu and the up
        // arrow appear on it.
        mActivity.setSupportActionBar(mToolbar);
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActivity.getSupportActionBar().setTitle(R.string.s_toolbar_title_inspection_execution);
        }
        return mView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The field types are requested only while list holds no entries.
        if (list.isEmpty())
            getMedicalRecordFieldDataTypes();
    }

    private void getMedicalRecordFieldDataTypes() {
        // The auth header comes from the stored token; the call runs asynchronously and its
        // callbacks decide what is shown.
        Call<MedicalRecordFieldDataTypes> call = ServiceGenerator.getRetrofitService(requireActivity())
                .getMedicalRecordFieldDataTypes(AuthToken.getAuthHeader(requireContext()), 1);

        call.enqueue(new Callback<MedicalRecordFieldDataTypes>() {
            @Override
            public void onResponse(@NonNull Call<MedicalRecordFieldDataTypes> call,
                                   @NonNull Response<MedicalRecordFieldDataTypes> response) {
                // The reply can arrive after the fragment is detached; returning early keeps
                // requireContext and requireActivity from throwing.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // The response body replaces the empty list, so later validation, paste and
                    // save use these server entries.
                    list = response.body();
                    // Prefill the field blocks with records already present in the medical record
                    for (int i = 0; i < medicalRecordData.getMedicalRecordsFieldsData().size(); i++) {
                        // Matching is by field data type ID: an existing record with type ID 5 and
                        // HTML "<p>a</p>" copies that HTML onto the list entry whose ID is 5,
                        // while a null record or the bare "<p><br></p>" leaves the entry
                        // untouched.
                        for (int j = 0; j < list.size(); j++) {
                            if (Objects.equals(medicalRecordData.getMedicalRecordsFieldsData().get(i).getMedicalRecordFieldDataTypeID(), list.get(j).getID())
                                    && medicalRecordData.getMedicalRecordsFieldsData().get(i).getMedicalRecord().getRecord() != null
                                    && !Objects.equals(medicalRecordData.getMedicalRecordsFieldsData().get(i).getMedicalRecord().getRecord(), "<p><br></p>")) {
                                list.get(j).setHtml(medicalRecordData.getMedicalRecordsFieldsData().get(i).getMedicalRecord().getRecord());
                            }
                        }
                    }
                    rvBlocks.setLayoutManager(new LinearLayoutManager(requireActivity()));
                    rvBlocks.setHasFixedSize(true);
                    // The adapter receives this same list instance, so its editors write into the
                    // entries that validateMedRecord and saveData later read.
                    rvBlocks.setAdapter(new RecyclerAdapter(requireContext(), list));
                } else {
                    try {
                        // The error body is parsed as JSON and its Message value is shown; any
                        // failure here, such as an unreadable body or a missing Message key, falls
                        // to the catch and shows the exception's message instead.
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, Object> map = mapper.readValue(
                                response.errorBody().string(), HashMap.class);
                        Toast.makeText(requireContext(), map.get("Message").toString(),
                                Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(requireContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<MedicalRecordFieldDataTypes> call,
                                  @NonNull Throwable t) {
                if (!isAdded()) return;
                // A network failure shows one fixed error toast and leaves list unchanged.
                Toast.makeText(requireContext(), R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows one row per field type, with the type name as the title and a rich-text editor holding
     * that block's HTML.
     */
    class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.BlockViewHolder> {
        private MedicalRecordFieldDataTypes list;
        private Context context;

        public RecyclerAdapter(Context context, MedicalRecordFieldDataTypes list) {
            this.list = list;
            this.context = context;
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        @NonNull
        @Override
        public BlockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.medical_record_block_item, parent, false);
            return new BlockViewHolder(v);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull BlockViewHolder holder, int position) {
            holder.tvTitle.setText(list.get(position).getName());
            String editorHtml = list.get(position).getHtml();
            // The HTML passes through config.html before reaching the editor, and that file is
            // overwritten on every bind. A block without HTML clears the text of a recycled row.
            if (editorHtml != null) {
                writeToFile(editorHtml, mActivity);
                holder.editorRV.setHtml(readFromFile(mActivity));
            } else {
                holder.editorRV.setHtml("");
            }

            // Focusing an editor points the single shared formatting toolbar at it and records the
            // row position this holder was bound with, for a later template paste.
            holder.editorRV.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    editorToolbar.setEditorView(holder.editorRV);
                    focusedView = "editorRV";
                    focusedPosition = position;
                }
            });
            // Each text change stores the editor's HTML back on the list entry, keeping the list
            // in step with what the user typed.
            holder.editorRV.setOnTextChangeListener(html -> {
                list.get(position).setHtml(html);
            });
        }

        /**
         * The fields are filled by the generated binding class when the holder is constructed.
         */
        public class BlockViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_block_title)
            TextView tvTitle;
            @BindView(R.id.editorRV)
            RTextEditorView editorRV;

            BlockViewHolder(View view) {
                super(view);
                ButterKnife.bind(this, itemView);
            }
        }
    }

    /**
     * Returns false at the first required block whose HTML is null, empty or exactly
     * "<p><br></p>", after showing a snackbar that names that block; for example, a required block
     * holding only "<p><br></p>" stops the save. Blocks that are not required are never checked.
     */
    private boolean validateMedRecord() {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getIsRequired()
                    && (list.get(i).getHtml() == null ||
                    list.get(i).getHtml().isEmpty() ||
                    Objects.equals(list.get(i).getHtml(), "<p><br></p>"))) {
                Snackbar.make(mView, getString(R.string.s_field_required, list.get(i).getName()), Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_and_template_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home goes back. Add template opens the dialog and then returns the superclass result.
        // Save returns true whether or not validation passed.
        switch (item.getItemId()) {
            case android.R.id.home:
                mActivity.onBackPressed();
                return true;
            case R.id.action_add_template:
                openDialog();
                break;
            case R.id.action_save:
                if (validateMedRecord()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setTitle(R.string.s_alert_dialog_title_warning);
                    builder.setMessage(R.string.s_alert_dialog_message_save_warning);
                    // Only the Yes button saves; No just closes the dialog and the record stays
                    // editable.
                    builder.setPositiveButton(R.string.s_just_yes, (dialog, which) -> {
                        saveData();
                    });
                    builder.setNegativeButton(R.string.s_just_no, (dialog, which) -> {
                        dialog.cancel();
                    });
                    builder.show();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void openDialog() {
        View header = LayoutInflater.from(mActivity).inflate(R.layout.dialog_fragment_func_structure_change, null);
        View footer = LayoutInflater.from(mActivity).inflate(R.layout.dialog_filter_fotter_view, null);
        ViewHolder holder = new ViewHolder(header);
        // The focus is copied now, so the template returned later goes into the block that was
        // focused when the dialog opened.
        focusedViewToPaste = focusedView;
        focusedPositionToPaste = focusedPosition;
        Spinner spinner = header.findViewById(R.id.sp_func_structure);
        // Fills the spinner before the dialog is built; its item order fixes the position-to-type
        // mapping below.
        changeTemplateType(spinner);
        DialogPlus dialog = DialogPlus.newDialog(mActivity)
                .setGravity(Gravity.TOP)
                .setMargin(0, getStatusBarHeight(), 0, 0)
                .setContentHolder(holder)
                .setFooter(footer)
                .setOnClickListener((dialog1, view) -> {
                    switch (view.getId()) {
                        case R.id.footer_confirm_button:
                            Intent intent = new Intent(mActivity, TemplateActivity.class);

                            String templateType = "";
                            // Positions follow the order set in changeTemplateType: 0 gives
                            // "OrgHealthCare", 1 gives "FuncStructure" and 2 gives "User"; any
                            // other position leaves the type empty.
                            if (spinner.getSelectedItemPosition() == 0) {
                                templateType = "OrgHealthCare";
                            } else if (spinner.getSelectedItemPosition() == 1) {
                                templateType = "FuncStructure";
                            } else if (spinner.getSelectedItemPosition() == 2) {
                                templateType = "User";
                            }

                            // The extras pass the template screen its scope plus the patient
                            // admission, assignment and medical history IDs read in onCreate.
                            intent.putExtra("OpenedFromWhere", "MedicalRecord");
                            intent.putExtra("TemplateScope", "MedicalRecords");
                            intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                            intent.putExtra("AssignmentRecId", assignmentRecId);
                            intent.putExtra("MedicalHistoryID", medHistoryId);
                            intent.putExtra("TemplateType", templateType);
                            // Launched with REQUEST_CODE so the chosen template comes back through
                            // onActivityResult.
                            startActivityForResult(intent, REQUEST_CODE);

                            dialog1.dismiss();
                            break;
                        case R.id.footer_close_button:
                            dialog1.dismiss();
                            break;
                    }
                })
                .setContentWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPadding(20, 20, 20, 0)
                .create();
        dialog.show();
    }

    /**
     * Uses the top of the window's visible frame as the status bar height, so the top-anchored
     * dialog starts just below it.
     */
    private int getStatusBarHeight() {
        Rect rectangle = new Rect();
        Window window = mActivity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    private void changeTemplateType(Spinner spinner) {
        List<String> values = new ArrayList<>();
        values.add(getString(R.string.s_orghealthcare));
        values.add(getString(R.string.s_funcstructures));
        values.add(getString(R.string.s_user));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, values);
        spinner.setAdapter(adapter);
        // performClick asks the spinner to open its drop-down at once.
        spinner.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK reply to the template request is handled: its "MedicalRecord" HTML replaces
        // the HTML of the block saved in focusedPositionToPaste, and notifyItemChanged rebinds
        // that row so onBindViewHolder loads the new HTML into its editor.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                String temp = data.getStringExtra("MedicalRecord");
                list.get(focusedPositionToPaste).setHtml(temp);
                rvBlocks.getAdapter().notifyItemChanged(focusedPositionToPaste);
            }
        }
    }

    /**
     * Overwrites config.html in the app's private files with data; a failed write is only logged,
     * so the following read returns the file's earlier contents or an empty string.
     */
    private void writeToFile(String data, Context context) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("config.html", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
        }
    }

    /**
     * Returns the whole file as text, or an empty string if the file is missing or cannot be read.
     */
    private String readFromFile(Context context) {
        String ret = "";

        try {
            InputStream inputStream = context.openFileInput("config.html");

            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString;
                StringBuilder stringBuilder = new StringBuilder();

                String separator = "";
                while ((receiveString = bufferedReader.readLine()) != null) {
                    // readLine drops line breaks, so the lines are joined with "\n" again.
                    stringBuilder.append(separator).append(receiveString);
                    separator = "\n";
                }

                inputStream.close();
                ret = stringBuilder.toString();
            }
        } catch (FileNotFoundException e) {
            Log.e("login activity", "File not found: " + e.toString());
        } catch (IOException e) {
            Log.e("login activity", "Can not read file: " + e.toString());
        }

        return ret;
    }

    /**
     * Logs each block's ID, then sends the whole list, with every block's current HTML, back to
     * the caller as JSON under "MedicalRecordData". The temporary config.html is removed before
     * the activity finishes with a fade.
     */
    private void saveData() {
        Intent results = new Intent();
        for (int i = 0; i < list.size(); i++) {
            Log.e("QW", list.get(i).getID().toString());
        }

        Gson gson = new Gson();
        String json = gson.toJson(list);
        results.putExtra("MedicalRecordData", json);
        mActivity.deleteFile("config.html");
        mActivity.setResult(Activity.RESULT_OK, results);
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
