/*
 * Fetches a page of emergency room patients filtered by patient name and status and gives the view
 * an adapter over them. Each loadWithRxData call starts a fresh list, shows the progress bar and
 * runs the request on an IO thread. The reply is handled on the main thread, where rows are added,
 * an adapter with per-status colouring is built, the list is sorted and the adapter is handed to
 * the view. Subscriptions are collected so dispose can cancel them, and clearAdapter empties the
 * current adapter.
 */
package kz.dalvedex.hospital.EmergencyRoom.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomActivity;
import kz.dalvedex.hospital.EmergencyRoom.viewholders.AdmissionRegisterHolder;
import kz.dalvedex.hospital.Global.model.emergency_room.patient_list.EmergencyRoomListResponse;
import kz.dalvedex.hospital.Global.model.emergency_room.patient_list.EmergencyRoomModel;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.R;

/**
 * Loads one page of emergency room patients for a name and a status and shows them newest first,
 * with a row colour for each status.
 */
public class EmergencyRoomPresenter {

    private static final String TAG = EmergencyRoomPresenter.class.getSimpleName();
    private final EmergencyRoomView mEmergencyRoomView;
    private final Context context;
    private HospitalListAdapter<EmergencyRoomModel, AdmissionRegisterHolder> adapter;
    /**
     * Replaced by a new empty list at the start of every load and filled only when a reply
     * arrives.
     */
    private ArrayList<EmergencyRoomModel> models;
    private EmergencyRoomActivity mMainActivity;
    /**
     * clear() disposes the collected subscriptions but leaves the container open, so loads started
     * afterwards are still tracked.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    public EmergencyRoomPresenter(Context context, EmergencyRoomView emergencyRoomView) {
        this.context = context;
        this.mEmergencyRoomView = emergencyRoomView;
        this.mMainActivity = (EmergencyRoomActivity) context;
    }

    /**
     * Drops the requests still running, so none reaches the screen after it is destroyed.
     */
    public void dispose() {
        mDisposables.clear();
    }

    /**
     * Needs a prior loadWithRxData, since models is null before it. A non-empty list means a reply
     * has arrived and built the adapter; right after a new load starts the list is empty, so
     * nothing is cleared.
     */
    public void clearAdapter() {
        if (models.size() != 0) adapter.clear();
    }

    public void loadWithRxData(String patient, String emergencyRoomStatus, int page) {
        models = new ArrayList<>();
        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        // Constant.PAGE_SIZE rows are requested for the given page number.
        ServiceGenerator.getRxRetrofitService(mMainActivity).getEmergencyRooms(AuthToken.getAuthHeader(mMainActivity), patient, emergencyRoomStatus, page, Constant.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EmergencyRoomListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(EmergencyRoomListResponse emergencyRoomListResponse) {
                        models.addAll(emergencyRoomListResponse.getData());
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);

                        adapter = new HospitalListAdapter<EmergencyRoomModel, AdmissionRegisterHolder>(R.layout.item_emergency_room_patients,
                                AdmissionRegisterHolder.class, EmergencyRoomModel.class, models) {
                            @Override
                            protected void bindView(AdmissionRegisterHolder holder, EmergencyRoomModel model, int position) {
                                holder.bind(model, mMainActivity);
                                holder.setClick(models, mMainActivity);

                                // The base colour is set on every bind so a reused holder drops
                                // the colour of its previous row. A refusal reason then wins over
                                // a treatment date: a row with both gets the refusal colour.
                                holder.setInEmergencyRoomBackgroundColor(mMainActivity);

                                if (model.getRefusalReason() != null) {
                                    holder.setRefusalBackgroundColor(mMainActivity);
                                } else if (model.getTreatmentDate() != null) {
                                    holder.setHospitalizedBackgroundColor(mMainActivity);
                                }
                            }
                        };
                        sortFilesByDate(models);
                        mEmergencyRoomView.setRV(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sorts in place in reverse order of the receipt date text. The strings are compared as text,
     * so the order follows the date only when the format puts the year first, and a null date
     * throws.
     */
    private void sortFilesByDate(List<EmergencyRoomModel> models) {
        Collections.sort(models, (o1, o2) -> {
            String d1 = o1.getRecieptDateHour();
            String d2 = o2.getRecieptDateHour();
            return d2.compareTo(d1); // от новых к старым
        });
    }
}
