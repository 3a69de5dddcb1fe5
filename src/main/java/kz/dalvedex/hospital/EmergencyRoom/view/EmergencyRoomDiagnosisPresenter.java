/*
 * Fetches the diagnoses of one patient from the service and hands them to the view as a list
 * adapter. loadWithRxData shows the progress bar, runs the request on an IO thread and handles the
 * result on the main thread. There, rows are appended to the list given to the constructor, a
 * fresh adapter is built over that list, and both the list and the adapter go to the view. A
 * failed request hides the progress bar and shows the error message as a toast.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.EmergencyRoom.viewholders.DiagnosisViewHolder;
import kz.dalvedex.hospital.Global.model.emergency_room.diagnosis.DiagnosisData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.R;

public class EmergencyRoomDiagnosisPresenter {

    private static final String TAG = EmergencyRoomPresenter.class.getSimpleName();
    private final EmergencyRoomDiagnosisView mDiagnosisView;
    private final Context context;
    public HospitalListAdapter<DiagnosisData, DiagnosisViewHolder> adapter;
    /**
     * Shared with the caller who supplied it; each response is appended to it, so rows from
     * earlier loads stay unless the caller empties the list.
     */
    private ArrayList<DiagnosisData> models;
    private Context mMainActivity;

    public EmergencyRoomDiagnosisPresenter(Context context, EmergencyRoomDiagnosisView emergencyRoomDiagnosisView,
                                           ArrayList<DiagnosisData> mModels) {
        this.context = context;
        this.mDiagnosisView = emergencyRoomDiagnosisView;
        this.mMainActivity = context;
        this.models = mModels;
    }

    public void loadWithRxData(int patientId) {
        mDiagnosisView.setVisibilityProgressBar(View.VISIBLE);
        ServiceGenerator.getRxRetrofitService(mMainActivity).getDiagnosisList(AuthToken.getAuthHeader(mMainActivity), patientId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<DiagnosisData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<DiagnosisData> emergencyRoomListResponse) {
                        // This runs on the main thread because of observeOn, so the view calls
                        // below can touch widgets.
                        models.addAll(emergencyRoomListResponse);
                        mDiagnosisView.setVisibilityProgressBar(View.GONE);

                        // A new adapter is made for every emission and replaces the field; each
                        // row binds one DiagnosisData through its holder.
                        adapter = new HospitalListAdapter<DiagnosisData, DiagnosisViewHolder>(R.layout.item_diagnoses,
                                DiagnosisViewHolder.class, DiagnosisData.class, models) {
                            @Override
                            protected void bindView(DiagnosisViewHolder holder, DiagnosisData model, int position) {
                                holder.bind(model);
                            }
                        };
                        mDiagnosisView.swipe(models);
                        mDiagnosisView.setRV(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mDiagnosisView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
