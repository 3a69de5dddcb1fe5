/*
 * Fetches the medical records of one medical history in a single request and appends them to the
 * caller's list. It sorts the list newest-first and installs a newly built HospitalListAdapter in
 * the HospitalRecordView. Row clicks pass the history id, the stored hospitalDate and the caller's
 * fromWhere value on to the view holder. Server errors and transport failures are shown as long
 * toasts and always hide the progress bar first.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_record.MedicalRecordData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.viewholders.PatientMedicalRecordViewHolder;
import kz.dalvedex.hospital.R;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PatientMedicalRecordPresenter {

    private static final String TAG = "PatientMedicalRecordPresenter";

    private AppCompatActivity mMainActivity;
    private final Context context;
    private final HospitalRecordView mHospitalView;
    private ArrayList<MedicalRecordData> models;

    public HospitalListAdapter<MedicalRecordData, PatientMedicalRecordViewHolder> adapter;
    /**
     * Held only so the row click handler can pass it along with each record.
     */
    private String hospitalDate;

    public PatientMedicalRecordPresenter(Context context, HospitalRecordView view,
                                         ArrayList<MedicalRecordData> arrayList, String hospitalDate) {
        this.context = context;
        mHospitalView = view;
        this.mMainActivity = (AppCompatActivity) context;
        this.models = arrayList;
        this.hospitalDate = hospitalDate;
    }

    /**
     * adapter is assigned only after a successful response. Calling this before then throws
     * NullPointerException.
     */
    public void clearAdapter(){
        this.adapter.clear();
    }

    public void loadData(int medicalHistoryId, String fromWhere) {
        mHospitalView.setVisibilityProgressBar(View.VISIBLE);
        Call<List<MedicalRecordData>> call = ServiceGenerator.getRetrofitService(mMainActivity)
                .getMedicalRecordList(AuthToken.getAuthHeader(mMainActivity), medicalHistoryId, 1, 50);

        call.enqueue(new Callback<List<MedicalRecordData>>() {
            @Override
            public void onResponse(Call<List<MedicalRecordData>> call, Response<List<MedicalRecordData>> response) {
                if (response.isSuccessful()){

                    List<MedicalRecordData> arrayList = response.body();

                    // models is not cleared here, so a second loadData appends to whatever the
                    // list already holds unless the caller empties it first.
                    models.addAll(arrayList);
                    mHospitalView.setVisibilityProgressBar(View.GONE);
                    // Each successful response builds a new adapter, replacing the previous one.
                    adapter = new HospitalListAdapter<MedicalRecordData, PatientMedicalRecordViewHolder>(R.layout.item_medical_record_list, PatientMedicalRecordViewHolder.class, MedicalRecordData.class, models) {

                        @Override
                        protected void bindView(PatientMedicalRecordViewHolder viewHolder, MedicalRecordData model, int position) {
                            viewHolder.bind(model);
                            // medicalHistoryId and fromWhere are captured from this loadData call,
                            // so every row of this adapter carries the values of the request that
                            // built it.
                            viewHolder.onClick(mMainActivity, model, medicalHistoryId, hospitalDate,fromWhere);
                        }
                    };

                    // The list is sorted after rows are added and before the adapter goes to the
                    // view.
                    sortByDate(models);

                    mHospitalView.setRV(adapter);

                    // swipe is called only when there is at least one record. Unlike the diary
                    // screen, no empty-state view is set here.
                    if (models.size() != 0){
                        mHospitalView.swipe(models);
                    }
                } else {
                    mHospitalView.setVisibilityProgressBar(View.GONE);
                    try {
                        // Parsed with org.json. getString throws JSONException when "Message" is
                        // absent, which falls into the catch below.
                        JSONObject jsonObject = new JSONObject(response.errorBody().string());
                        Toast.makeText(context, jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MedicalRecordData>> call, Throwable t) {
                // A transport failure hides the progress bar and shows the failure message.
                mHospitalView.setVisibilityProgressBar(View.GONE);
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reverses the lexical order of the registration date-time strings, so later strings come
     * first. A record whose getMedicalRecord is null throws NullPointerException.
     */
    private void sortByDate(List<MedicalRecordData> dataList) {
        Collections.sort(dataList, (pnd, patientNameData1) -> {
            String date = pnd.getMedicalRecord().getRegDateTime();
            String date1 = patientNameData1.getMedicalRecord().getRegDateTime();

            return date1.compareTo(date);
        });
    }
}
