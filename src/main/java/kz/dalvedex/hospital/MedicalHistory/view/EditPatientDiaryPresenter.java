/*
 * Lets the user edit one patient diary entry: a dated medical record plus up to six vital-sign
 * fields. loadPatientDiary fetches the entry over Retrofit, and setViews copies its date, hour and
 * known indicators into the form. For each indicator it remembers the loaded object and a contains
 * flag. validate checks the form. openDialog asks for confirmation and then writes the form back
 * into the loaded PatientDiaryData, which saveData posts. After that the activity closes with
 * RESULT_OK. Because the save step edits the loaded object in place, loadPatientDiary must have
 * succeeded before openDialog is used.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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

import org.joda.time.DateTime;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditPatientDiaryPresenter {

    /**
     * Host activity. It supplies the system services, dialogs and strings, and it is finished with
     * a result after a successful save.
     */
    private MedicalHistoryDetourHelperActivity mActivity;
    /**
     * Anchor view for every Snackbar shown by this presenter.
     */
    private View mView;
    private TextView tvDate;
    private TextView tvHour;
    private EditText etTemperature;
    private EditText etPulse;
    private EditText etBreath;
    private EditText etTopPressure;
    private EditText etBotPressure;
    private EditText etPatientSaturation;
    /**
     * Lower bound for the record date in validate. It is parsed with DateTime.parse, so it must be
     * ISO-8601 text.
     */
    private String hospitalDate;
    /**
     * Copied into every newly created PatientHealthIndicator.
     */
    private int patientDetailsHistoryID;
    /**
     * Diary entry returned by loadPatientDiary. It stays null until that call succeeds with a
     * body, and the save path edits this same instance and sends it back.
     */
    private PatientDiaryData mPatientDiaryData;
    /**
     * Indicator objects as loaded by setViews, one per form field. They are kept so that a save
     * can update or delete the server's existing entry instead of adding a duplicate.
     */
    private HealthIndicatorList mHealthIndicatorListTemperature;
    private HealthIndicatorList mHealthIndicatorListPulse;
    private HealthIndicatorList mHealthIndicatorListBreath;
    private HealthIndicatorList mHealthIndicatorListTopPressure;
    private HealthIndicatorList mHealthIndicatorListBotPressure;
    private HealthIndicatorList mHealthIndicatorListSaturation;

    /**
     * Each flag is true once setViews has seen an indicator of that kind in the loaded diary.
     * getHealthIndicatorListData uses it to choose between update, create and delete.
     */
    private boolean containsTemperature;
    private boolean containsPulse;
    private boolean containsBreath;
    private boolean containsTopPressure;
    private boolean containsBotPressure;
    private boolean containsSaturation;


    public EditPatientDiaryPresenter(
            MedicalHistoryDetourHelperActivity mActivity,
            View view,
            TextView tvDate,
            TextView tvHour,
            EditText etTemperature,
            EditText etPulse,
            EditText etBreath,
            EditText etTopPressure,
            EditText etBotPressure,
            EditText etPatientSaturation,
            String hospitalDate,
            int patientDetailsHistoryID
    ) {
        this.mActivity = mActivity;
        this.mView = view;
        this.tvDate = tvDate;
        this.tvHour = tvHour;
        this.etTemperature = etTemperature;
        this.etPulse = etPulse;
        this.etBreath = etBreath;
        this.etTopPressure = etTopPressure;
        this.etBotPressure = etBotPressure;
        this.etPatientSaturation = etPatientSaturation;
        this.hospitalDate = hospitalDate;
        this.patientDetailsHistoryID = patientDetailsHistoryID;

        // No indicator counts as present until a loaded diary says so, so a save without loaded
        // indicators only creates new entries.
        containsTemperature = false;
        containsPulse = false;
        containsBreath = false;
        containsTopPressure = false;
        containsBotPressure = false;
        containsSaturation = false;
    }

    public void hideKeyBoard() {
        // If the input method service is unavailable, nothing is done.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Each field may hold focus in its own window token, so the keyboard is dismissed
            // through every EditText rather than just one.
            imm.hideSoftInputFromWindow(etPatientSaturation.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etBotPressure.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etTopPressure.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etBreath.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etPulse.getWindowToken(), 0);
            imm.hideSoftInputFromWindow(etTemperature.getWindowToken(), 0);

        }
    }

    /**
     * Fetches the diary entry with the given ID asynchronously and fills the form from it. The
     * progress dialog is hidden first in both callbacks, so it never stays on screen after a reply
     * or a failure.
     */
    public void loadPatientDiary(int ID) {
        hideKeyBoard();
        ProgressDialogShow.showProgressDialog(mActivity);
        // The authorization header is rebuilt from AuthToken for each request. The callback runs
        // later, so the fields are not filled when this method returns.
        ServiceGenerator.getRetrofitService(mActivity).getPatientDiary(AuthToken.getAuthHeader(mActivity), ID).enqueue(new Callback<PatientDiaryData>() {
            @Override
            public void onResponse(Call<PatientDiaryData> call, Response<PatientDiaryData> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    // A successful reply with an empty body leaves the form untouched but still
                    // sets mPatientDiaryData to null.
                    mPatientDiaryData = response.body();
                    if (mPatientDiaryData != null) {
                        setViews(mPatientDiaryData);
                    }
                } else {
                    try {
                        // The error body is expected to be JSON with a "Message" key. If the body
                        // is missing or unreadable, or the key is absent, the exception's own
                        // message is shown instead.
                        JSONObject object = new JSONObject(response.errorBody().string());
                        Snackbar.make(mView, object.getString("Message"), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e1) {
                        Snackbar.make(mView, e1.getMessage(), Snackbar.LENGTH_LONG).show();

                    }
                }
            }

            @Override
            public void onFailure(Call<PatientDiaryData> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Fills the date and hour from the medical record, then walks the indicator list and routes
     * each entry by its HealthIndicatorID to the matching field. IDs not listed in the switch are
     * ignored. If two entries share an ID, the later one overwrites the field, the stored object
     * and the flag. When the list is null, only the date and hour are set.
     */
    private void setViews(PatientDiaryData mPatientDiaryData) {
        List<Integer> index = new ArrayList<>();
        tvDate.setText(mPatientDiaryData.getMedicalRecord().getRegDate());
        tvHour.setText(mPatientDiaryData.getMedicalRecord().getRegHour());
        if (mPatientDiaryData.getHealthIndicatorList() != null) {
            for (int i = 0; i < mPatientDiaryData.getHealthIndicatorList().size(); i++) {
                switch (mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorID()) {
                    // pulse: 1
                    case 1:
                        etPulse.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        mHealthIndicatorListPulse = mPatientDiaryData.getHealthIndicatorList().get(i);
                        containsPulse = true;
                        index.add(i);
                        break;

                    // blood presure up: 2
                    case 2:
                        etTopPressure.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        mHealthIndicatorListTopPressure = mPatientDiaryData.getHealthIndicatorList().get(i);
                        containsTopPressure = true;
                        index.add(i);

                        break;

                    // blood presure bot: 3
                    case 3:
                        etBotPressure.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        mHealthIndicatorListBotPressure = mPatientDiaryData.getHealthIndicatorList().get(i);
                        containsBotPressure = true;
                        index.add(i);
                        break;


                    // patient temperature: 4
                    case 4:
                        // The value is passed straight to setText, unlike the other cases, which
                        // wrap it in String.valueOf.
                        etTemperature.setText(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue());
                        mHealthIndicatorListTemperature = mPatientDiaryData.getHealthIndicatorList().get(i);
                        containsTemperature = true;
                        break;

                    // patient breath: 5
                    case 5:
                        etBreath.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        mHealthIndicatorListBreath = mPatientDiaryData.getHealthIndicatorList().get(i);
                        containsBreath = true;
                        index.add(i);
                        break;

                    //SATURATION: 81
                    case 81:
                        etPatientSaturation.setText(String.valueOf(mPatientDiaryData.getHealthIndicatorList().get(i).getPatientHealthIndicator().getHealthIndicatorValue()));
                        mHealthIndicatorListSaturation = mPatientDiaryData.getHealthIndicatorList().get(i);
                        containsSaturation = true;
                        index.add(i);
                        break;
                }
            }
        }
    }

    /**
     * Opens another MedicalHistoryDetourHelperActivity in its medical-records mode, with the
     * admission, history IDs and current record text as extras. It is started from the fragment,
     * so the result comes back to that fragment's onActivityResult with REQUEST_CODE.
     */
    public void updateMedicalRecord(int patientAdmissionRegisterID,
                                    int medicalHistoryID,
                                    String medicalRecord,
                                    int REQUEST_CODE,
                                    Fragment fragment) {
        Intent intent = new Intent(mActivity, MedicalHistoryDetourHelperActivity.class);
        intent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterID);
        intent.putExtra("MedicalHistoryID", medicalHistoryID);
        intent.putExtra("DetourHelperTag", "MedicalRecords");
        intent.putExtra("MedicalRecord", medicalRecord);
        fragment.startActivityForResult(intent, REQUEST_CODE);
        mActivity.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Asks for confirmation before saving. Only the positive button builds the payload and posts
     * it, and "no" just cancels the dialog. validate is not called here; it is a separate public
     * method.
     */
    public void openDialog(final String medicalRecord) {
        hideKeyBoard();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.s_alert_dialog_title_warning);
        builder.setMessage(R.string.s_alert_dialog_message_save_warning)
                .setPositiveButton(R.string.s_just_yes, (dialog, which) -> saveData(getPatientDiaryData(medicalRecord)))
                .setNegativeButton(R.string.s_just_no, (dialog, which) -> dialog.cancel());
        builder.show();
    }

    /**
     * Posts the prepared diary entry. On success it reports an analytics event, then finishes the
     * activity with RESULT_OK and an empty Intent, so the caller can reload.
     */
    private void saveData(PatientDiaryData mPatientDiaryData) {
        hideKeyBoard();
        ProgressDialogShow.showProgressDialog(mActivity);
        ServiceGenerator.getRetrofitService(mActivity).saveDiary(AuthToken.getAuthHeader(mActivity), mPatientDiaryData).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    // save yandex event
                    YandexMetrica.reportEvent("\u0420\u0435\u0433\u0438\u0441\u0442\u0440\u0430\u0446\u0438\u044f \u0434\u043d\u0435\u0432\u043d\u0438\u043a\u043e\u0432\u044b\u0445 \u0437\u0430\u043f\u0438\u0441\u0435\u0439");

                    Intent data = new Intent();
                    mActivity.setResult(Activity.RESULT_OK, data);
                    mActivity.finish();
                    // The toast uses the application context because the activity has just been
                    // asked to finish.
                    Toast.makeText(mActivity.getApplicationContext(), R.string.s_you_saved_data, Toast.LENGTH_SHORT).show();
                } else if (response.code() == 400) {
                    Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        Map<String, Object> map = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        // If the map has no "Message" key, the resulting exception is caught and
                        // its message is shown instead.
                        Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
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
     * Turns the displayed date "d.m.y" and hour "h:m" into the ISO form "y-m-dTh:m:00", ready for
     * DateTime.parse and the server fields. For example, "05.03.2000" with "14:30" gives
     * "2000-03-05T14:30:00".
     */
    private String getDateAndHour() {
        String tvRegDate = tvDate.getText().toString();
        String tvRegHour = tvHour.getText().toString();

        // The dot is escaped because split takes a regex. With an unescaped ".", every character
        // would match and no parts would be left. A date with fewer than three parts throws
        // ArrayIndexOutOfBoundsException.
        String[] separated = tvRegDate.split("\\.");
        String day = separated[0]; // day
        String month = separated[1]; // month
        String year = separated[2]; // year

        String reDate = year + "-" + month + "-" + day;
        // The hour field holds only hours and minutes, so zero seconds are appended.
        String reTime = tvRegHour + ":00";

        return reDate + "T" + reTime;

    }

    /**
     * Current time as Joda's ISO-8601 string, with milliseconds and zone offset. It is used both
     * as the upper date bound and as the delete timestamp.
     */
    private String getTodayDate() {
        return DateTime.now().toString();
    }

    /**
     * Checks the record date, each non-empty vital field and the record text. Every failing check
     * marks its own view, so the user sees all problems at once. It returns false if any check
     * fails. Empty vital fields are skipped, and text that does not parse as a number throws out
     * of this method.
     */
    public boolean validate(String mRecording) {
        hideKeyBoard();
        DateTime hDate = DateTime.parse(hospitalDate);
        // The form date has no zone, so Joda parses it in the default zone, while the bounds carry
        // their own offsets.
        DateTime patientDate = DateTime.parse(getDateAndHour());
        DateTime todayDate = DateTime.parse(getTodayDate());

        boolean valid = true;
        // isBefore and isAfter are strict, so a date equal to the admission date or to now still
        // passes. The error goes on both date and hour, since either one can move the instant.
        if (patientDate.isBefore(hDate) || patientDate.isAfter(todayDate)) {
            tvDate.setError(mActivity.getString(R.string.s_hospital_date_before_now_validation_warning) + ": " + hospitalDate + " и/или " + getTodayDate());
            tvHour.setError(mActivity.getString(R.string.s_hospital_date_before_now_validation_warning) + ": " + hospitalDate + " и/или " + getTodayDate());
            valid = false;
        } else {
            tvDate.setError(null);
            tvHour.setError(null);
            // This is the only place valid is set to true. Every later check can only turn it
            // false.
            valid = true;
        }

        if (!TextUtils.isEmpty(etPulse.getText().toString())) {
            // Allowed range is 30 to 250, both ends included: 30 passes and 29 fails.
            if (Integer.parseInt(etPulse.getText().toString()) < 30) {
                etPulse.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), 30));
                valid = false;
            } else {
                if (Integer.parseInt(etPulse.getText().toString()) > 250) {
                    etPulse.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), 250));
                    valid = false;
                } else {
                    etPulse.setError(null);
                }
            }
        }

        if (!TextUtils.isEmpty(etTopPressure.getText().toString())) {
            // Upper pressure must be from 0 to 250, both ends included.
            if (Integer.parseInt(etTopPressure.getText().toString()) < 0) {
                etTopPressure.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), 0));
                valid = false;
            } else {
                if (Integer.parseInt(etTopPressure.getText().toString()) > 250) {
                    etTopPressure.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), 250));
                    valid = false;
                } else {
                    etTopPressure.setError(null);
                }
            }
        }

        if (!TextUtils.isEmpty(etBotPressure.getText().toString())) {
            // Lower pressure must be from 0 to 200, both ends included.
            if (Integer.parseInt(etBotPressure.getText().toString()) < 0) {
                etBotPressure.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), 0));
                valid = false;
            } else {
                if (Integer.parseInt(etBotPressure.getText().toString()) > 200) {
                    etBotPressure.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), 200));
                    valid = false;
                } else {
                    etBotPressure.setError(null);
                }
            }
        }

        if (!TextUtils.isEmpty(etTemperature.getText().toString())) {
            // Temperature is parsed as a float, so decimals such as 36.6 are accepted. The allowed
            // range is 23 to 47.
            if (Float.parseFloat(etTemperature.getText().toString()) < 23) {
                etTemperature.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), 23));
                valid = false;
            } else {
                if (Float.parseFloat(etTemperature.getText().toString()) > 47) {
                    etTemperature.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), 47));
                    valid = false;
                } else {
                    etTemperature.setError(null);
                }
            }
        }

        if (!TextUtils.isEmpty(etBreath.getText().toString())) {
            // Breath must be from 0 to 100, both ends included.
            if (Integer.parseInt(etBreath.getText().toString()) < 0) {
                etBreath.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), 0));
                valid = false;
            } else {
                if (Integer.parseInt(etBreath.getText().toString()) > 100) {
                    etBreath.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), 100));
                    valid = false;
                } else {
                    etBreath.setError(null);
                }
            }
        }

        if (!TextUtils.isEmpty(etPatientSaturation.getText().toString())) {
            // Saturation must be from 0 to 100, both ends included.
            if (Integer.parseInt(etPatientSaturation.getText().toString()) < 0) {
                etPatientSaturation.setError(String.format(mActivity.getString(R.string.s_warning_validation_less_than), 0));
                valid = false;
            } else {
                if (Integer.parseInt(etPatientSaturation.getText().toString()) > 100) {
                    etPatientSaturation.setError(String.format(mActivity.getString(R.string.s_warning_validation_more_than), 100));
                    valid = false;
                } else {
                    etPatientSaturation.setError(null);
                }
            }
        }

        // The record counts as empty when it is null, an empty string, or the single empty
        // paragraph "<p><br></p>".
        if (mRecording == null || mRecording.equals("") || mRecording.equals("<p><br></p>")) {
            valid = false;
            Snackbar.make(mView, R.string.s_warning_validation_medical_record, Snackbar.LENGTH_SHORT).show();
        }
        return valid;
    }

    /**
     * Writes the form into the loaded diary object in place and returns it. The medical record has
     * to be set first, because new indicators copy its RegDateTime.
     */
    private PatientDiaryData getPatientDiaryData(String medicalRecord) {
        mPatientDiaryData.setMedicalRecord(getMedicalRecord(medicalRecord));
        mPatientDiaryData.setHealthIndicatorList(getHealthIndicatorListData());
        return mPatientDiaryData;
    }

    private MedicalRecord getMedicalRecord(String medicalRecord) {
        // Reuses the loaded record so that its server IDs are kept, and replaces only the text,
        // the registration time and the poster ID.
        MedicalRecord mMedicalRecord = mPatientDiaryData.getMedicalRecord();
        mMedicalRecord.setRecord(medicalRecord);
        mMedicalRecord.setRegDateTime(getDateAndHour());
        mMedicalRecord.setRegPostID(AuthToken.getAuthPostId());
        return mMedicalRecord;
    }

    /**
     * Builds the indicator list to send, from the six fields in the fixed order temperature,
     * pulse, breath, upper pressure, lower pressure, saturation. For each field: loaded and filled
     * means update, not loaded but filled means a new entry, and loaded but cleared means a delete
     * mark. Not loaded and empty adds nothing. For example, with pulse and temperature loaded, if
     * the user clears pulse and types a breath value, the list holds the updated temperature, the
     * pulse marked deleted, and a new breath entry with ID 5.
     */
    private ArrayList<HealthIndicatorList> getHealthIndicatorListData() {
        ArrayList<HealthIndicatorList> mHealthIndicatorListData = new ArrayList<>();
        if (getPatientBotPressure() == null && getPatientTopPressure() == null && getPatientBreath() == null && getPatientPulse() == null && getPatientTemperature() == null && getPatientSaturation() == null) {
            // all fields cleared: mark every existing indicator as deleted
            if (containsTemperature)
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListTemperature));
            // A field that was never loaded adds nothing here, so clearing an empty form sends an
            // empty list.
            if (containsPulse)
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListPulse));
            if (containsBreath)
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListBreath));
            if (containsTopPressure)
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListTopPressure));
            if (containsBotPressure)
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListBotPressure));
            if (containsSaturation)
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListSaturation));
        } else {

            if (containsTemperature && getPatientTemperature() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListTemperature, getPatientTemperature()));
            } else if (!containsTemperature && getPatientTemperature() != null) {
                // The numbers passed for new entries match the HealthIndicatorIDs that setViews
                // maps to each field, so a reloaded diary fills the same fields.
                mHealthIndicatorListData.add(getHealthIndicatorData(4, getPatientTemperature()));
            } else if (containsTemperature && getPatientTemperature() == null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListTemperature));
            }

            if (containsPulse && getPatientPulse() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListPulse, getPatientPulse()));
            } else if (!containsPulse && getPatientPulse() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(1, getPatientPulse()));
            } else if (containsPulse && getPatientPulse() == null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListPulse));
            }

            if (containsBreath && getPatientBreath() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListBreath, getPatientBreath()));
            } else if (!containsBreath && getPatientBreath() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(5, getPatientBreath()));
            } else if (containsBreath && getPatientBreath() == null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListBreath));
            }

            if (containsTopPressure && getPatientTopPressure() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListTopPressure, getPatientTopPressure()));
            } else if (!containsTopPressure && getPatientTopPressure() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(2, getPatientTopPressure()));
            } else if (containsTopPressure && getPatientTopPressure() == null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListTopPressure));
            }

            if (containsBotPressure && getPatientBotPressure() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListBotPressure, getPatientBotPressure()));
            } else if (!containsBotPressure && getPatientBotPressure() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(3, getPatientBotPressure()));
            } else if (containsBotPressure && getPatientBotPressure() == null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListBotPressure));
            }

            if (containsSaturation && getPatientSaturation() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListSaturation, getPatientSaturation()));
            } else if (!containsSaturation && getPatientSaturation() != null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(81, getPatientSaturation()));
            } else if (containsSaturation && getPatientSaturation() == null) {
                mHealthIndicatorListData.add(getHealthIndicatorData(mHealthIndicatorListSaturation));

            }
        }
        return mHealthIndicatorListData;
    }

    /**
     * Updates a loaded indicator in place with the new value. The object keeps its server IDs, so
     * the server replaces the entry instead of adding one.
     */
    private HealthIndicatorList getHealthIndicatorData(HealthIndicatorList healthIndicatorListData, String mValue) {
        healthIndicatorListData.setPatientHealthIndicator(getPatientHealthIndicator(healthIndicatorListData.getPatientHealthIndicator(), mValue));
        return healthIndicatorListData;
    }

    private PatientHealthIndicator getPatientHealthIndicator(PatientHealthIndicator patientHealthIndicator, String mValue) {
        patientHealthIndicator.setHealthIndicatorValue(mValue);
        patientHealthIndicator.setHealthIndicatorDisplayValue(mValue);
        // The creation stamp is the record's date and hour from the form, not the current time.
        patientHealthIndicator.setCreateDate(getDateAndHour());
        patientHealthIndicator.setCreatePostID(AuthToken.getAuthPostId());
        return patientHealthIndicator;
    }

    /**
     * Builds a fresh indicator wrapper with ID 0 and PatientHealthIndicatorID 0, tied to the
     * loaded diary's ID. This is the path for values that were not in the loaded diary.
     */
    private HealthIndicatorList getHealthIndicatorData(int healthIndicatorID, String mValue) {
        HealthIndicatorList healthIndicatorListData = new HealthIndicatorList();
        healthIndicatorListData.setID(0);
        healthIndicatorListData.setPatientDiaryID(mPatientDiaryData.getID());
        healthIndicatorListData.setPatientHealthIndicatorID(0);
        healthIndicatorListData.setPatientHealthIndicator(getPatientHealthIndicator(healthIndicatorID, mValue));
        return healthIndicatorListData;
    }

    /**
     * The measurement time is taken from the medical record's RegDateTime. That value is only
     * current because getPatientDiaryData sets the record before it builds this list.
     */
    private PatientHealthIndicator getPatientHealthIndicator(int healthIndicatorID, String mValue) {
        PatientHealthIndicator patientHealthIndicator = new PatientHealthIndicator();
        patientHealthIndicator.setID(0);
        patientHealthIndicator.setPatientDetailsHistoryID(patientDetailsHistoryID);
        patientHealthIndicator.setSourceType("Diary");
        patientHealthIndicator.setHealthIndicatorID(healthIndicatorID);
        patientHealthIndicator.setHealthIndicatorValue(mValue);
        patientHealthIndicator.setHealthIndicatorDisplayValue(mValue);
        patientHealthIndicator.setHealthIndicatorDateTime(mPatientDiaryData.getMedicalRecord().getRegDateTime());
        patientHealthIndicator.setCreateDate(getDateAndHour());
        patientHealthIndicator.setCreatePostID(AuthToken.getAuthPostId());
        return patientHealthIndicator;
    }

    /**
     * Marks a loaded indicator as deleted and keeps its other data, so the server can tell which
     * existing entry to remove.
     */
    private HealthIndicatorList getHealthIndicatorData(HealthIndicatorList healthIndicatorListData) {
        healthIndicatorListData.setPatientHealthIndicator(getPatientHealthIndicator(healthIndicatorListData.getPatientHealthIndicator()));
        return healthIndicatorListData;
    }


    private PatientHealthIndicator getPatientHealthIndicator(PatientHealthIndicator patientHealthIndicator) {
        // The delete stamp is the real current time, unlike the creation stamp, which follows the
        // form's date.
        patientHealthIndicator.setDeleteDate(getTodayDate());
        return patientHealthIndicator;
    }

    /**
     * Each field reader turns an empty field into null, which getHealthIndicatorListData treats as
     * "no value". Whitespace is not trimmed, so a field holding only spaces counts as filled.
     */
    private String getPatientBotPressure() {
        return etBotPressure.getText().toString().equals("") ? null : etBotPressure.getText().toString();
    }

    private String getPatientTopPressure() {
        return etTopPressure.getText().toString().equals("") ? null : etTopPressure.getText().toString();
    }

    private String getPatientBreath() {
        return etBreath.getText().toString().equals("") ? null : etBreath.getText().toString();
    }

    private String getPatientPulse() {
        return etPulse.getText().toString().equals("") ? null : etPulse.getText().toString();
    }

    private String getPatientTemperature() {
        return etTemperature.getText().toString().equals("") ? null : etTemperature.getText().toString();
    }

    private String getPatientSaturation() {
        return etPatientSaturation.getText().toString().equals("") ? null : etPatientSaturation.getText().toString();
    }
}
