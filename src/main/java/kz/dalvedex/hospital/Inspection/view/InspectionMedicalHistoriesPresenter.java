/*
 * Searches medical histories by a search word and shows the results as a RecyclerView list.
 * loadRxInspectionsMedicalHistoriesData cancels any running request, resets the models list, shows
 * the progress bar and runs the request on an IO thread. Results arrive on the main thread, where
 * a fresh HospitalListAdapter is built over the models, the list is sorted by date string in
 * descending order, and the adapter is handed to the view. Errors hide the progress bar and show a
 * toast. The models, adapter and current subscription are shared between loads, so clearAdapter
 * needs a response to have arrived first.
 */
package kz.dalvedex.hospital.Inspection.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionManuallyAddActivity;
import kz.dalvedex.hospital.Inspection.viewholder.InspectionMedicalHistoriesViewHolder;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.R;

public class InspectionMedicalHistoriesPresenter {

    private static final String TAG = InspectionMedicalHistoriesPresenter.class.getSimpleName();
    private final Context context;

    /**
     * Cast from the constructor's context; it is the Context for the network service, auth header
     * and toasts, and is passed to each row's click handler.
     */
    private InspectionManuallyAddActivity mMainActivity;
    private HospitalListAdapter<MedicalHistoryPatientData, InspectionMedicalHistoriesViewHolder> adapter;
    private ArrayList<MedicalHistoryPatientData> models;
    private final InspectionMedicalHistoriesView mInspectionView;
    private Disposable mDisposable;

    /**
     * The context must be an InspectionManuallyAddActivity, or the cast throws ClassCastException.
     */
    public InspectionMedicalHistoriesPresenter(final Context context, final InspectionMedicalHistoriesView mInspectionView) {
        this.context = context;
        this.mInspectionView = mInspectionView;
        this.mMainActivity = (InspectionManuallyAddActivity) context;
    }

    public void clearAdapter() {
        adapter.clear();
    }

    public void loadRxInspectionsMedicalHistoriesData(String searchWord) {
        // The old observer writes into the models field, so if it were left running, a late
        // response would be appended to the new list created below.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        models = new ArrayList<>();
        mInspectionView.setVisibilityProgressBar(View.VISIBLE);

        ServiceGenerator.getRetrofitService(mMainActivity)
                .getMedicalHistoryList(AuthToken.getAuthHeader(mMainActivity), "OrgHealthCare", searchWord,"", 1, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MedicalHistoryPatientResponse>() {
                    // Keeps the subscription so the next load can cancel it.
                    @Override
                    public void onSubscribe(final Disposable d) {
                        //ongoing request
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(final MedicalHistoryPatientResponse response) {
                        // Each emission adds its items to the accumulated list and then builds a
                        // new adapter over the whole list.
                        models.addAll(response.getData());
                        mInspectionView.setVisibilityProgressBar(View.GONE);
                        // Each bound row shows its model and wires its click to the activity with
                        // that same model.
                        adapter = new HospitalListAdapter<MedicalHistoryPatientData, InspectionMedicalHistoriesViewHolder>(
                                R.layout.item_inspections_medical_history_patient_list,
                                InspectionMedicalHistoriesViewHolder.class,
                                MedicalHistoryPatientData.class,
                                models
                        ) {
                            @Override
                            protected void bindView(InspectionMedicalHistoriesViewHolder holder, MedicalHistoryPatientData model, int itemPosition) {
                                holder.bind(model);
                                holder.setClick(mMainActivity, model);
                            }
                        };
                        // The list is sorted after the adapter is built but before the adapter
                        // reaches the view.
                        sortByDate(models);
                        mInspectionView.setRV(adapter);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        mInspectionView.setVisibilityProgressBar(View.GONE);
                        // The error body must be JSON whose message field is itself a JSON string.
                        // For example, if message holds {"Message":"Not found"}, the toast shows
                        // Not found.
                        try {
                            HttpException error = (HttpException) e;
                            final Map<String, Object> values = new ObjectMapper().readValue(error.response().errorBody().string(), HashMap.class);
                            final Map<String, Object> messages = new ObjectMapper().readValue(values.get("message").toString(), HashMap.class);
                            Toast.makeText(mMainActivity, messages.get("Message").toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            // Any other failure lands here: a non-HTTP throwable fails the cast,
                            // or a missing key or non-JSON body fails parsing, and the toast shows
                            // that exception's message.
                            Toast.makeText(mMainActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                        //completed
                    }
                });
    }

    private void sortByDate(List<MedicalHistoryPatientData> models) {
        // Comparing x2 to x1 reverses natural string order, so "b" sorts before "a". Every item
        // needs a non-null date string, because compareTo is called on both values.
        Collections.sort(models, (model1, model2) -> {
            String x1 = model1.getHospitalFullDate();
            String x2 = model2.getHospitalFullDate();
            return x2.compareTo(x1);
        });
    }
}
