/*
 * Validates and submits a patient diary entry made of an HTML note and up to six vital signs typed
 * into EditTexts, dated by a date label and an hour label. validate checks that the entry time
 * lies between the hospital date and now, that each filled field is in range, and that the note is
 * not blank. It marks every failing field at once. openDialog asks for confirmation; on yes it
 * builds a PatientDiaryData from the note, the timestamp and the filled fields, and saveData posts
 * it. Success sets RESULT_OK and finishes the activity. getDateAndHour turns the two labels into
 * one timestamp string, used both by validation and in the payload.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.diary.HealthIndicatorList;
import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientDiaryData;
import kz.dalvedex.hospital.Global.model.medical_history.diary.PatientHealthIndicator;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecord;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourHelperActivity;
import kz.dalvedex.hospital.R;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;
import org.joda.time.DateTime;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SavePatientDiaryPresenter {
    private EditText etPatientTemperature;
    private EditText etPatientBreath;
    private EditText etPatientPulse;
    private EditText etPatientTopPressure;
    private EditText etPatientBotPressure;
    private EditText etSaturation;
    private MedicalHistoryDetourHelperActivity mActivity;
    private View mView;
    private TextView tvDiaryDate;
    private TextView tvDiaryHour;
    /**
     * Parsed with DateTime.parse in validate as the earliest allowed entry time.
     */
    private String hospitalDate;
    private int medHistoryId;
    /**
     * Put into every health indicator built for the payload, while medHistoryId goes into the
     * diary itself.
     */
    private int patientDetailsHistoryID;

    public SavePatientDiaryPresenter(MedicalHistoryDetourHelperActivity mActivity, View mView, TextView tvDiaryDate, TextView tvDiaryHour, EditText etPatientTemperature, EditText etPatientPulse, EditText etPatientBreath, EditText etPatientTopPressure, EditText etPatientBotPressure, EditText etSaturation, String hospitalDate, int medHistoryId, int patientDetailsHistoryID) {
        this.mActivity = mActivity;
        this.mView = mView;
        this.tvDiaryDate = tvDiaryDate;
        this.tvDiaryHour = tvDiaryHour;
        this.etPatientTemperature = etPatientTemperature;
        this.etPatientPulse = etPatientPulse;
        this.etPatientBreath = etPatientBreath;
        this.etPatientTopPressure = etPatientTopPressure;
        this.etPatientBotPressure = etPatientBotPressure;
        this.etSaturation = etSaturation;
        this.hospitalDate = hospitalDate;
        this.medHistoryId = medHistoryId;
        this.patientDetailsHistoryID = patientDetailsHistoryID;
    }

    /**
     * text is the note HTML. Every check runs even after an earlier one fails, so all errors show
     * at once; mValid only ever moves from true to false. Example: a valid date with pulse "260"
     * marks the pulse field as above 250 and returns false.
     */
    public boolean validate(String text) {
        boolean mValid = true;
        DateTime updDate = DateTime.parse(hospitalDate);
        DateTime regDate = DateTime.parse(getDateAndHour());
        DateTime nowDate = DateTime.parse(getTodayDate());
        // Both bounds are inclusive: an entry time equal to hospitalDate or to the current moment
        // passes.
        boolean regDateValid = !regDate.isBefore(updDate) && !regDate.isAfter(nowDate);
        if (regDateValid) {
            tvDiaryDate.setError(null);
            tvDiaryHour.setError(null);
        } else {
            // The same message, showing both bounds, goes on the date and the hour labels, since
            // either one can put the time out of range.
            tvDiaryDate.setError(mActivity.getString(R.string.s_hospital_date_before_now_validation_warning) + ": " + hospitalDate + " и/или " + getTodayDate());
            tvDiaryHour.setError(mActivity.getString(R.string.s_hospital_date_before_now_validation_warning) + ": " + hospitalDate + " и/или " + getTodayDate());
            mValid = false;
        }

        // Empty fields are optional and skipped, so only filled ones are range-checked.
        if (!TextUtils.isEmpty(etPatientPulse.getText().toString())) {
            mValid = isValid(mValid, etPatientPulse, 30, 250);
        }
        if (!TextUtils.isEmpty(etPatientTopPressure.getText().toString())) {
            mValid = isValid(mValid, etPatientTopPressure, 0, 250);
        }
        if (!TextUtils.isEmpty(etPatientBotPressure.getText().toString())) {
            mValid = isValid(mValid, etPatientBotPressure, 0, 200);
        }
        if (!TextUtils.isEmpty(etPatientTemperature.getText().toString())) {
            // Temperature is parsed as a float so decimals are accepted, with 23 to 47 inclusive
            // allowed. Example: "36.6" passes and "22.9" fails.
            if (Float.parseFloat(etPatientTemperature.getText().toString()) < 23) {
                etPatientTemperature.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), 23));
                mValid = false;
            } else if (Float.parseFloat(etPatientTemperature.getText().toString()) > 47) {
                etPatientTemperature.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), 47));
                mValid = false;
            } else {
                etPatientTemperature.setError(null);
            }
        }
        if (!TextUtils.isEmpty(etPatientBreath.getText().toString())) {
            mValid = isValid(mValid, etPatientBreath, 0, 100);
        }
        if (!TextUtils.isEmpty(etSaturation.getText().toString())) {
            mValid = isValid(mValid, etSaturation, 0, 100);
        }
        // Both an empty string and a lone empty paragraph, "<p><br></p>", count as no note.
        if (text.equals("") || (text.equals("<p><br></p>"))) {
            Snackbar.make(mView, R.string.s_warning_validation_medical_record, Snackbar.LENGTH_SHORT).show();
            mValid = false;
        }
        return mValid;
    }

    /**
     * Returns the incoming flag unchanged when the value is in range, so an earlier failure is
     * never reset to true. The field's error is cleared in that case. Example with min 30 and max
     * 250: "30" passes and "29" fails.
     */
    private boolean isValid(boolean mValid, EditText editText, int min, int max) {
        if (Integer.parseInt(editText.getText().toString()) < min) {
            editText.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), min));
            mValid = false;
        } else if (Integer.parseInt(editText.getText().toString()) > max) {
            editText.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), max));
            mValid = false;
        } else {
            editText.setError(null);
        }
        return mValid;
    }

    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etPatientTemperature.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etPatientBotPressure.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etSaturation.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etPatientBreath.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etPatientPulse.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etPatientTopPressure.getWindowToken(), 0);
        }
    }

    /**
     * The payload is built inside the yes handler, so the fields are read when the button is
     * pressed, not when the dialog opens. No only cancels the dialog.
     */
    public void openDialog(String text) {
        hideKeyBoard();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.s_alert_dialog_title_warning);
        builder.setMessage(R.string.s_alert_dialog_message_save_warning)
                .setPositiveButton(R.string.s_just_yes, (dialog, id) -> saveData(getPatientDiaryData(text))
                )
                .setNegativeButton(R.string.s_just_no, (dialog, id) -> dialog.cancel()
                );

        builder.show();
    }

    /**
     * On success the activity is finished before the toast, so the toast uses the application
     * context.
     */
    private void saveData(PatientDiaryData patientDiaryData) {
        hideKeyBoard();
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).saveDiary(AuthToken.getAuthHeader(mActivity), patientDiaryData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    //Отчёт для статистики Яндекс метрики
                    YandexMetrica.reportEvent("Регистрация дневниковых записей");
                    Intent intent = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, intent);
                    mActivity.finish();
                    Toast.makeText(mActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        // Jackson reads the error body into a map. A body that is not JSON, or a
                        // missing "Message" key, falls through to the catch and shows the
                        // exception's message.
                        Map map = mapper.readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * DateTime.toString gives ISO 8601 with milliseconds and the zone offset, which validate
     * parses back with DateTime.parse.
     */
    private String getTodayDate() {
        DateTime today = DateTime.now();
        return today.toString();
    }

    @NotNull
    private PatientDiaryData getPatientDiaryData(String text) {
        // The indicator list here is null when all six vital fields are empty.
        return new PatientDiaryData(0, medHistoryId, 0, getMedicalRecord(text), getHealthIndicatorListData(), null);
    }

    @NotNull
    private MedicalRecord getMedicalRecord(String text) {
        // The note is stamped with the timestamp from the labels and the post ID from AuthToken.
        return new MedicalRecord(0, text, getDateAndHour(), AuthToken.getAuthPostId());
    }

    /**
     * Returns null, not an empty list, when every field is blank. Otherwise each filled field adds
     * one entry with a fixed indicator ID, in the order bottom pressure, top pressure, pulse,
     * breath, temperature, saturation. Example: pulse "80" and temperature "36.6" give two
     * entries, with IDs 1 then 4.
     */
    private ArrayList<HealthIndicatorList> getHealthIndicatorListData() {
        if ((getPatientBotPressure() != null) || (getPatientTopPressure() != null) || (getPatientBreath() != null) || (getPatientPulse() != null) || (getPatientTemperature() != null) || (getPatientSaturation() != null)) {
            ArrayList<HealthIndicatorList> healthIndicatorList = new ArrayList<>();
            if (getPatientBotPressure() != null) {
                healthIndicatorList.add(getHealthIndicatorData(3, etPatientBotPressure.getText().toString()));
            }
            if (getPatientTopPressure() != null) {
                healthIndicatorList.add(getHealthIndicatorData(2, etPatientTopPressure.getText().toString()));
            }
            if (getPatientPulse() != null) {
                healthIndicatorList.add(getHealthIndicatorData(1, etPatientPulse.getText().toString()));
            }
            if (getPatientBreath() != null) {
                healthIndicatorList.add(getHealthIndicatorData(5, etPatientBreath.getText().toString()));
            }
            if (getPatientTemperature() != null) {
                healthIndicatorList.add(getHealthIndicatorData(4, etPatientTemperature.getText().toString()));
            }
            if (getPatientSaturation() != null) {
                healthIndicatorList.add(getHealthIndicatorData(81, etSaturation.getText().toString()));
            }
            return healthIndicatorList;
        } else {
            return null;
        }
    }

    @NotNull
    private HealthIndicatorList getHealthIndicatorData(int id, String value) {
        return new HealthIndicatorList(0, 0, 0, getPatientHealthIndicator(id, value));
    }

    @NotNull
    private PatientHealthIndicator getPatientHealthIndicator(int id, String value) {
        // The raw field text goes into two value slots unchanged, and both time slots get the same
        // timestamp from the labels.
        return new PatientHealthIndicator(0, Integer.valueOf(patientDetailsHistoryID), "Diary", id, value, null, value, getDateAndHour(), getDateAndHour(), Long.valueOf(AuthToken.getAuthPostId()), null);
    }

    /**
     * This getter and the five below return null for empty text, so callers test for null rather
     * than for an empty string.
     */
    private String getPatientBotPressure() {
        return TextUtils.isEmpty(etPatientBotPressure.getText().toString()) ? null : etPatientBotPressure.getText().toString();
    }

    private String getPatientTopPressure() {
        return TextUtils.isEmpty(etPatientTopPressure.getText().toString()) ? null : etPatientTopPressure.getText().toString();
    }

    private String getPatientBreath() {
        return TextUtils.isEmpty(etPatientBreath.getText().toString()) ? null : etPatientBreath.getText().toString();
    }

    private String getPatientPulse() {
        return TextUtils.isEmpty(etPatientPulse.getText().toString()) ? null : etPatientPulse.getText().toString();
    }

    private String getPatientTemperature() {
        return TextUtils.isEmpty(etPatientTemperature.getText().toString()) ? null : etPatientTemperature.getText().toString();
    }

    private String getPatientSaturation() {
        return TextUtils.isEmpty(etSaturation.getText().toString()) ? null : etSaturation.getText().toString();
    }

    /**
     * Splits the date label on dots into day, month and year and appends ":00" to the hour label.
     * Example: "DD.MM.YYYY" and "HH:mm" become "YYYY-MM-DDTHH:mm:00". The result has no zone, so
     * DateTime.parse reads it in the default zone.
     */
    private String getDateAndHour() {
        String regDate = tvDiaryDate.getText().toString();
        String regHour = tvDiaryHour.getText().toString();

        String[] separatedDate = regDate.split("\\.");
        String day = separatedDate[0];
        String month = separatedDate[1];
        String year = separatedDate[2];

        String date = year + "-" + month + "-" + day;
        String hour = regHour + ":00";
        return date + "T" + hour;
    }
}
