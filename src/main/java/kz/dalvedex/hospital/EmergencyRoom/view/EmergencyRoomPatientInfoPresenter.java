/*
 * Reads and saves a patient's examination medical record through the service and keeps the last
 * record returned. getMedicalRecord and saveMedicalRecord each show a progress dialog, queue a
 * request and hide the dialog on every outcome. A successful reply passes through
 * getMedicalRecordFromWebApi, which stores the body and takes its record id. Load errors go to a
 * snackbar on the given view, while save errors go to toasts. Both calls are asynchronous, so
 * getMedicalRecordData returns the new record only after the callback has run.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Global.model.emergency_room.saveexaminationmedicalrecord.SaveExaminationMedicalRecordModel;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyRoomPatientInfoPresenter {

    private static final String TAG = EmergencyRoomPatientInfoPresenter.class.getSimpleName();
    /**
     * Null until a reply is stored; replaced by every successful load, even one with a null body,
     * and by every save that returns a body.
     */
    SaveExaminationMedicalRecordModel medicalRecordData;
    private EmergencyRoomMagicActivity mMagicActivity;
    private View mView;
    private int medicalRecordId;

    /**
     * mView anchors every snackbar; medicalRecordId is a starting value that later replies may
     * overwrite.
     */
    public EmergencyRoomPatientInfoPresenter(EmergencyRoomMagicActivity mMagicActivity, View mView, int medicalRecordId) {
        this.mMagicActivity = mMagicActivity;
        this.mView = mView;
        this.medicalRecordId = medicalRecordId;
    }

    /**
     * The argument, not the stored id, picks the record to fetch.
     */
    public void getMedicalRecord(int medicalRecordId) {
        ProgressDialogShow.showProgressDialog(mMagicActivity);
        ServiceGenerator.getRetrofitService(mMagicActivity)
                .getPatientMedicalRecord(AuthToken.getAuthHeader(mMagicActivity), medicalRecordId)
                .enqueue(new Callback<SaveExaminationMedicalRecordModel>() {
                    @Override
                    public void onResponse(Call<SaveExaminationMedicalRecordModel> call, Response<SaveExaminationMedicalRecordModel> response) {
                        if (response.isSuccessful()) {
                            ProgressDialogShow.hideProgressDialog();
                            getMedicalRecordFromWebApi(response);
                        } else {
                            // обработка ошибки из ответа API
                            try {
                                // A body that is not JSON or has no Message key throws into the
                                // catch; the dialog is hidden on both branches.
                                ObjectMapper om = new ObjectMapper();
                                Map errorMap = om
                                        .readValue(response.errorBody().string(), HashMap.class);
                                Snackbar.make(mView, errorMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                                ProgressDialogShow.hideProgressDialog();
                            } catch (Exception e) {
                                ProgressDialogShow.hideProgressDialog();
                                Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveExaminationMedicalRecordModel> call, Throwable t) {
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mView, t.getMessage(), Snackbar.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The stored id changes only when the body and its record id are both non-null, so a reply
     * without an id keeps the previous one.
     */
    private void getMedicalRecordFromWebApi(Response<SaveExaminationMedicalRecordModel> response) {
        medicalRecordData = response.body();
        if (medicalRecordData != null && medicalRecordData.getPatientMedicalRecordId() != null) {
            medicalRecordId = medicalRecordData.getPatientMedicalRecordId();
        }
    }

    /**
     * Returns whatever the last callback stored, or null if none has run yet; it does not wait for
     * a pending request.
     */
    public SaveExaminationMedicalRecordModel getMedicalRecordData() {
        return medicalRecordData;
    }

    /**
     * Sends data as the request body; on success the returned record replaces the stored one.
     */
    public void saveMedicalRecord(SaveExaminationMedicalRecordModel data) {
        ProgressDialogShow.showProgressDialog(mMagicActivity);
        ServiceGenerator
                .getRetrofitService(mMagicActivity)
                .savePatientMedicalRecord(AuthToken.getAuthHeader(mMagicActivity), data)
                .enqueue(new Callback<SaveExaminationMedicalRecordModel>() {
                    @Override
                    public void onResponse(Call<SaveExaminationMedicalRecordModel> call, Response<SaveExaminationMedicalRecordModel> response) {
                        ProgressDialogShow.hideProgressDialog();
                        if (response.isSuccessful()) {
                            SaveExaminationMedicalRecordModel respond = response.body();
                            if (respond != null) {
                                getMedicalRecordFromWebApi(response);
                            }
                            // The analytics event and the saved message fire on any successful
                            // reply, even one with an empty body.
                            YandexMetrica.reportEvent("Регистрация осмотра пациента");
                            Snackbar.make(mView, R.string.s_you_saved_data, Snackbar.LENGTH_SHORT).show();
                        } else {
                            // обработка ошибки из ответа API
                            try {
                                ObjectMapper om = new ObjectMapper();
                                Map errorMap = om
                                        .readValue(response.errorBody().string(), HashMap.class);
                                Toast.makeText(mMagicActivity, errorMap.get("Message").toString(),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            } catch (Exception e) {
                                Toast.makeText(mMagicActivity, e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<SaveExaminationMedicalRecordModel> call, Throwable t) {
                        // Network failures show a fixed string resource here, while the load path
                        // shows the throwable's own message.
                        ProgressDialogShow.hideProgressDialog();
                        Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
                    }
                });
    }
}
