/*
 * Binds the editing controls of one patient health-indicator row (a text field, a yes/no picker, a
 * reference-value picker and a time picker) to server calls that save or delete the row's value.
 * The listeners route input into one of two saveValues overloads, which write the author post id
 * and value onto the row's patient indicator and post the row through saveHealthIndicator.
 * Clearing a control calls deleteHealthIndicator. Both calls deliver on the main thread, store the
 * returned id in indicatorId and swap in a fresh NurseEditHealthIndicatorsFragment chosen by
 * fromWhere. Numeric fields also fetch the indicator's limits on every keystroke and cap input
 * above the maximum.
 */
package kz.dalvedex.hospital.Nurse.view;

import android.app.TimePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.orhanobut.dialogplus.DialogPlus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.diary.HealthIndicator;
import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;
import kz.dalvedex.hospital.Global.model.nurse.health_indicators.HealthIndicatorsValues;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Nurse.ui.patients.fragments.NurseEditHealthIndicatorsFragment;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance serves one row: the fields below are shared by every listener it installs, so a
 * later setTime or save changes what earlier listeners act on.
 */
public class PatientEditHealthIndicatorPresenter {

    private static final String TAG = "PatientEditHealthIndicatorPresenter";

    private View itemView;
    private TextView tvItem;
    /**
     * Captured when setTime runs, so the picker opens at that moment's time, not at the time of
     * the click.
     */
    private Calendar dateAndTime;
    private List<String> logicList;
    private List<HealthIndicatorsValues> referenceList;
    private ArrayAdapter<String> spinnerAdapter;
    private Context mContext;
    private AppCompatActivity mActivity;
    /**
     * Row written by the time listener; set by setTime, and null until then.
     */
    private TemperatureListData mGeneralItem;
    /**
     * Row record id, seeded by the constructor and replaced by the id in each save or delete
     * response; the clear actions in setTime and setSpinnerAdapter delete by this value.
     */
    private int indicatorId;
    private int medHistoryId;
    private String beginDate;
    private String endDate;
    /**
     * Selects which container and fragment variant the save and delete responses rebuild; values
     * other than the two handled tags leave the screen as it is.
     */
    private String fromWhere;
    private Fragment fragment;
    private TextView tvTime;

    /**
     * Formats the 24-hour pick with zero padding, e.g. hour 9 and minute 5 give "09:05", then
     * shows and saves that string; it needs setTime to have set tvTime and mGeneralItem first.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = (timePicker, hourOfDay, minute) -> {
        String time = String.format("%02d:%02d", hourOfDay, minute);
        tvTime.setText(time);
        saveValues(mGeneralItem, time);
    };

    /**
     * The context is cast to AppCompatActivity, so a non-activity context throws
     * ClassCastException here; mData supplies only the starting indicatorId and is not kept.
     */
    public PatientEditHealthIndicatorPresenter(View view, TextView textView, Context context, TemperatureListData mData, int medicalHistoryId, String beginDate, String endDate, String fromWhere) {
        itemView = view;
        tvItem = textView;
        mContext = context;
        mActivity = (AppCompatActivity) context;
        indicatorId = mData.getID();
        medHistoryId = medicalHistoryId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.fromWhere = fromWhere;
    }

    /**
     * Saves the text when the field loses focus or the keyboard's done/enter action fires. Empty
     * text deletes the record only when the row already has a positive id, so an empty unsaved row
     * sends nothing.
     */
    public void setEditTextItemLogic(EditText editText, TemperatureListData mData, String indicatorType) {
        // Focus is cleared before the focus listener is attached, so this initial focus loss does
        // not trigger a save.
        editText.clearFocus();
        editText.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                // Moves focus to the row view so the field does not keep focus after editing ends.
                itemView.requestFocus();
                if (editText.getText().toString().length() > 0) {
                    saveValues(mData, editText.getText().toString());
                } else if (editText.getText().toString().isEmpty() && mData.getID() > 0) {
                    deleteHealthIndicator(mData.getID());
                }
            }
        });
        editText.setOnEditorActionListener((textView, i, keyEvent) -> {
            // IME_NULL covers the Enter key from a hardware keyboard; returning true consumes the
            // action so the default handling does not run.
            if (i == EditorInfo.IME_ACTION_DONE || i == EditorInfo.IME_NULL) {
                if (editText.getText().toString().length() > 0) {
                    saveValues(mData, editText.getText().toString());
                } else if (editText.getText().toString().isEmpty() && mData.getID() > 0) {
                    deleteHealthIndicator(mData.getID());
                }
                return true;
            }
            return false;
        });
        // Only "Numeric" fields get live validation; a null indicatorType would throw here because
        // equals is called on it.
        if (indicatorType.equals("Numeric")) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Sends the live Editable so the response handler can rewrite the field's text
                    // in place.
                    validationHealthIndicators((Editable) s, mData.getPatientHealthIndicator().getHealthIndicatorID());
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    // Для логики
    private void setLogic(EditText editText, TemperatureListData mData) {
        // Builds the two localized yes/no labels shown in the bottom sheet; the stored value is
        // "true" or "false", not the label.
        logicList = new ArrayList<>();
        logicList.add(mContext.getResources().getString(R.string.s_just_yes));
        logicList.add(mContext.getResources().getString(R.string.s_just_no));
        spinnerAdapter = new ArrayAdapter<>(mContext, R.layout.item_colored_texts_spinner, logicList);

        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(spinnerAdapter)
                .setOnItemClickListener((dialogPlus, item, view, position) -> {
                    editText.setText(logicList.get(position));
                    // Matches the picked label against the same localized strings, so the mapping
                    // holds in any app language.
                    if (logicList.get(position).equals(mContext.getResources().getString(R.string.s_just_yes))) {
                        saveValues(mData, "true");
                    } else if (logicList.get(position).equals(mContext.getResources().getString(R.string.s_just_no))) {
                        saveValues(mData, "false");
                    }
                    dialogPlus.dismiss();
                })
                .setExpanded(false)
                .create();
        dialog.show();
    }

    /**
     * Mutates the row's patient indicator in place and posts the whole row; the toast appears at
     * once, before the server answers, so it shows even if the save later fails.
     */
    private void saveValues(TemperatureListData mData, String value) {
        mData.getPatientHealthIndicator().setCreatePostID(AuthToken.getAuthPostId());
        mData.getPatientHealthIndicator().setHealthIndicatorValue(value);
        saveHealthIndicator(mData);
        Toast.makeText(mActivity, R.string.s_you_saved_data, Toast.LENGTH_LONG).show();
    }

    // Для времени
    public void setTime(TextView textView, View imageView, TemperatureListData mGeneralItem) {
        this.mGeneralItem = mGeneralItem;
        tvTime = textView;
        dateAndTime = Calendar.getInstance();
        textView.setOnClickListener(v -> new TimePickerDialog(mActivity, timeSetListener,
                dateAndTime.get(Calendar.HOUR_OF_DAY), dateAndTime.get(Calendar.MINUTE), true)
                .show());
        imageView.setOnClickListener(v -> {
            // A positive id means a saved record exists; after clearing it, the field shows the
            // "__:__" placeholder.
            if (indicatorId > 0) {
                deleteHealthIndicator(indicatorId);
                textView.setText("__:__");
            }
        });
    }

    // Для справочников
    public void setReferences(String indicatorType, EditText editText, int indicatorId, TemperatureListData mGeneralItem, Button button) {
        if (mGeneralItem.getPatientHealthIndicator().getHealthIndicatorReferenceValue() != null) {
            editText.setText(mGeneralItem.getPatientHealthIndicator().getHealthIndicatorReferenceValue().getName());
        } else {
            editText.setText("");
        }
        editText.setOnClickListener(view -> {
            switch (indicatorType) {
                case "Logic":
                    setLogic(editText, mGeneralItem);
                    break;
                case "Reference":
                    searchReferences(editText, indicatorId, mGeneralItem);
                    break;
            }
        });
        button.setOnClickListener(view -> {
            if (mGeneralItem.getID() > 0) {
                deleteHealthIndicator(mGeneralItem.getID());
                editText.setText("");
            }
        });
    }

    // Отправка данных на поиск
    private void searchReferences(EditText editText, int healthIndicatorID, TemperatureListData mData) {
        // Replaced before each request so the picker lists only the latest response.
        referenceList = new ArrayList<>();
        ServiceGenerator
                .getRetrofitService(mActivity)
                .getHealthIndicatorValueList(AuthToken.getAuthHeader(mActivity), healthIndicatorID)
                .enqueue(new Callback<List<HealthIndicatorsValues>>() {
                    @Override
                    public void onResponse(Call<List<HealthIndicatorsValues>> call, Response<List<HealthIndicatorsValues>> response) {
                        if (response.isSuccessful()) {
                            referenceList.addAll(response.body());
                            setSpinnerAdapter(editText, mData);
                        } else {
                            try {
                                // The error body is JSON whose "message" entry is itself a JSON
                                // string holding "Message"; any parsing failure shows the
                                // exception's message instead.
                                HashMap<String, Object> jsonResponse = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                HashMap<String, Object> message = new ObjectMapper().readValue(jsonResponse.get("message").toString(), HashMap.class);
                                Toast.makeText(mActivity, message.get("Message").toString(), Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                    @Override
                    public void onFailure(Call<List<HealthIndicatorsValues>> call, Throwable t) {
                        Toast.makeText(mActivity, R.string.s_toast_onFailure_error_msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // Для списка
    private void setSpinnerAdapter(EditText editText, TemperatureListData mData) {
        // names and ids are filled in parallel by index, so a picked position maps to the matching
        // id.
        List<String> names = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < referenceList.size(); i++) {
            names.add(referenceList.get(i).getName());
            ids.add(referenceList.get(i).getID());
        }
        spinnerAdapter = new ArrayAdapter<>(mActivity, R.layout.item_colored_texts_spinner, names);

        DialogPlus dialog = DialogPlus.newDialog(mContext)
                .setGravity(Gravity.BOTTOM)
                .setAdapter(spinnerAdapter)
                .setOnItemClickListener((dialogPlus, item, view, position) -> {
                    editText.setText(names.get(position));
                    // A null id is treated as clearing the choice: the stored record, if any, is
                    // deleted by the field indicatorId.
                    if (ids.get(position) != null) {
                        saveValues(position, mData, ids);
                        // The position-based saveValues overload shows no toast of its own, so it
                        // is shown here.
                        Toast.makeText(mActivity, R.string.s_you_saved_data, Toast.LENGTH_LONG).show();
                    } else {
                        if (indicatorId > 0) {
                            deleteHealthIndicator(indicatorId);
                        }
                    }
                    dialogPlus.dismiss();
                })
                .setExpanded(true, 500)
                .create();
        dialog.show();
    }

    private void saveValues(int position, TemperatureListData mData, List<Integer> ids) {
        mData.getPatientHealthIndicator().setCreatePostID(AuthToken.getAuthPostId());
        // Stores the chosen reference id as text, e.g. id 7 becomes "7".
        mData.getPatientHealthIndicator().setHealthIndicatorValue(String.valueOf(ids.get(position)));
        saveHealthIndicator(mData);
    }

    /**
     * Requests the indicator definition on every text change and, when it arrives, reads the
     * field's current text, which may have changed since. Empty text counts as 0. A value above
     * the maximum is replaced by the maximum's text: with a maximum printing as "42", typing "50"
     * turns the field into "42". That replacement fires onTextChanged again; the next check finds
     * 42 not greater than 42 and stops. No lower bound is enforced.
     */
    private void validationHealthIndicators(Editable s, int healthIndicatorId) {
        ServiceGenerator.getRetrofitService(mContext)
                .getHealthIndicatorForValidation(AuthToken.getAuthHeader(mContext), healthIndicatorId)
                .enqueue(new Callback<HealthIndicator>() {
                    @Override
                    public void onResponse(Call<HealthIndicator> call, Response<HealthIndicator> response) {
                        if (response.isSuccessful()) {
                            HealthIndicator model = response.body();
                            try {
                                // Text such as "-" or "." fails to parse and is reported by toast,
                                // leaving the field unchanged.
                                Double number = Double.parseDouble(s.length() > 0 ? s.toString() : "0");
                                if (model != null && number > model.getNumericIndicatorData().getMax().doubleValue()) {
                                    s.replace(0, s.length(), String.valueOf(model.getNumericIndicatorData().getMax()), 0, model.getNumericIndicatorData().getMax().toString().length());
                                }
                            } catch (NumberFormatException e) {
                                Toast.makeText(mActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                HashMap<String, Object> jsonResponse = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                                // Here "Message" is read from the top level of the error body,
                                // unlike the nested format parsed in searchReferences.
                                Snackbar.make(itemView, jsonResponse.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                            } catch (Exception e) {
                                Snackbar.make(itemView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<HealthIndicator> call, Throwable t) {
                        Snackbar.make(itemView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    // Для сохранения значения
    private void saveHealthIndicator(TemperatureListData mData) {
        ServiceGenerator
                .getRetrofitService(mActivity)
                .saveHealthIndicator(AuthToken.getAuthHeader(mActivity), mData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TemperatureListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TemperatureListData temperatureListData) {
                        // Keeping the returned id lets a later clear action delete the record just
                        // created.
                        indicatorId = temperatureListData.getID();
                        // "EditHealthIndicator" reloads into fragment_frame with refreshFragment;
                        // "EmptyHealthIndicator" reloads into nurse_task_detail_container with
                        // refresh.
                        switch (fromWhere) {
                            case "EditHealthIndicator":
                                fragment = refreshFragment();
                                mActivity.getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(
                                                R.anim.activity_fade_in,
                                                R.anim.activity_fade_out
                                        )
                                        .replace(R.id.fragment_frame, fragment)
                                        .commit();
                                break;
                            case "EmptyHealthIndicator":
                                fragment = refresh();
                                mActivity.getSupportFragmentManager().beginTransaction()
                                        .setCustomAnimations(
                                                R.anim.activity_fade_in,
                                                R.anim.activity_fade_out
                                        )
                                        .replace(R.id.nurse_task_detail_container, fragment)
                                        .commit();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, mContext.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    // Для удаления
    private void deleteHealthIndicator(int healthIndicatorId) {
        ServiceGenerator
                .getRetrofitService(mActivity)
                .deleteHealthIndicator(AuthToken.getAuthHeader(mActivity), healthIndicatorId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<TemperatureListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TemperatureListData temperatureListData) {
                        indicatorId = temperatureListData.getID();
                        switch (fromWhere) {
                            case "EditHealthIndicator":
                                fragment = refreshFragment();
                                mActivity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.fragment_frame, fragment)
                                        .commit();
                                break;
                            case "EmptyHealthIndicator":
                                fragment = refresh();
                                mActivity.getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.nurse_task_detail_container, fragment)
                                        .commit();
                                break;
                        }
                        Toast.makeText(mActivity, mContext.getResources().getText(R.string.s_you_deleted_item), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mActivity, mContext.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    // Обновление фрагмента
    private NurseEditHealthIndicatorsFragment refresh() {
        NurseEditHealthIndicatorsFragment fragment = NurseEditHealthIndicatorsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("IsToolbarVisible", "Yes");
        args.putInt("MedicalHistoryID", medHistoryId);
        // Passes the same tag back, so a later save from the new screen takes this branch again.
        args.putString("FromWhere", "EmptyHealthIndicator");
        args.putString("BeginDate", beginDate);
        args.putString("EndDate", endDate);
        fragment.setArguments(args);
        return fragment;
    }

    // Обновление фрагмента
    private NurseEditHealthIndicatorsFragment refreshFragment() {
        NurseEditHealthIndicatorsFragment fragment = NurseEditHealthIndicatorsFragment.newInstance();
        Bundle args = new Bundle();
        args.putString("IsToolbarVisible", "No");
        args.putInt("MedicalHistoryID", medHistoryId);
        args.putString("FromWhere", "EditHealthIndicator");
        args.putString("BeginDate", beginDate);
        args.putString("EndDate", endDate);
        fragment.setArguments(args);
        return fragment;
    }
}
