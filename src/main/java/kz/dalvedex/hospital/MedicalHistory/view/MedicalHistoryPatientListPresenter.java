/*
 * Loads pages of medical-history patients with RxJava and shows them as a list through one of two
 * screen interfaces. The doctor loader reports to a HospitalView, while the nurse,
 * empty-health-indicator and unplaced loaders report to an EmergencyRoomView, so each loader needs
 * the constructor that set its view. Every loader swaps in a fresh list, runs the request on the
 * io scheduler and handles the result on the main thread. There a response is dropped unless
 * models still points at its own list. Accepted rows go into a new adapter whose view holders
 * receive a mode string for their click handling.
 */
package kz.dalvedex.hospital.MedicalHistory.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.viewholders.MedicalHistoryListViewHolder;
import kz.dalvedex.hospital.R;

public class MedicalHistoryPatientListPresenter {

    private static final String TAG = "MedicalHistoryPatientListPresenter";

    /**
     * Set by casting the context in every constructor, so a context that is not an
     * AppCompatActivity throws ClassCastException at construction.
     */
    private AppCompatActivity mMainActivity;
    private final Context context;

    /**
     * Only one of the two view fields is set, depending on the constructor. A loader whose view
     * was not set calls into a null field.
     */
    private HospitalView mHospitalView;
    private EmergencyRoomView mEmergencyRoomView;

    private HospitalListAdapter<MedicalHistoryPatientData, MedicalHistoryListViewHolder> adapter;

    /**
     * Its identity marks the newest request. Each loader replaces it with a new list, and the
     * onNext handlers compare against that reference before adding rows.
     */
    private ArrayList<MedicalHistoryPatientData> models;

    public MedicalHistoryPatientListPresenter(Context context, HospitalView view) {
        this.context = context;
        this.mHospitalView = view;
        mMainActivity = (AppCompatActivity)context;
    }

    /**
     * The first loader call replaces the list passed here, so results are never added to the
     * caller's list.
     */
    public MedicalHistoryPatientListPresenter(Context context, EmergencyRoomView view, ArrayList<MedicalHistoryPatientData> models) {
        this.context = context;
        this.mEmergencyRoomView = view;
        mMainActivity = (AppCompatActivity)context;
        this.models = models;
    }

    /**
     * Assigning models to itself leaves it null; it gets a value once a loader runs.
     */
    public MedicalHistoryPatientListPresenter(Context context, EmergencyRoomView view) {
        this.context = context;
        this.mEmergencyRoomView = view;
        mMainActivity = (AppCompatActivity)context;
        this.models = models;
    }

    /**
     * Requests the given page with 50 rows. Each call starts from an empty list, so a new page
     * replaces the shown rows rather than appending to them.
     */
    public void loadDoctorRxData(String levelType, String funcStructureId, String patientName, int page) {
        // The observer below captures this local reference. A later load replaces the field, which
        // lets this request recognise that it is stale.
        final ArrayList<MedicalHistoryPatientData> requestModels = new ArrayList<>();
        models = requestModels;

        mHospitalView.setVisibilityProgressBar(View.VISIBLE);
        // Arguments go to the service as levelType, patientName, funcStructureId, page, then a
        // page size of 50, an order that differs from this method's parameters.
        ServiceGenerator.getRetrofitService(mMainActivity).getMedicalHistoryList(AuthToken.getAuthHeader(mMainActivity), levelType, patientName, funcStructureId, page, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MedicalHistoryPatientResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MedicalHistoryPatientResponse medicalHistoryPatientResponse) {
                        // Example: load page 1, then page 2 before page 1 answers. models is now
                        // page 2's list, so page 1's late response returns here and is never
                        // shown.
                        if (models != requestModels) {
                            return;
                        }
                        models.addAll(medicalHistoryPatientResponse.getData());
                        mHospitalView.setVisibilityProgressBar(View.GONE);
                        // A new adapter is created for each accepted response, and the mode string
                        // "Doctor" is passed to each view holder's click setup.
                        adapter = new HospitalListAdapter<MedicalHistoryPatientData, MedicalHistoryListViewHolder>(R.layout.item_medical_history_patient_list, MedicalHistoryListViewHolder.class, MedicalHistoryPatientData.class, models) {
                            @Override
                            protected void bindView(MedicalHistoryListViewHolder viewHolder, MedicalHistoryPatientData model, int position) {
                                viewHolder.bind(mMainActivity, model);
                                viewHolder.onClick(mMainActivity, model, "Doctor");
                            }
                        };

                        // setRV receives a fresh adapter each time, so the list shown holds
                        // exactly this response's rows.
                        mHospitalView.setRV(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors skip the stale check, so a failed older request still hides the
                        // progress bar and shows the exception's message even while a newer load
                        // is running.
                        mHospitalView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mMainActivity, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Always requests the first page of 20 rows, filtered by patient name, medical post and room.
     */
    public void loadNurseRxData(String levelType, String patientName, String medicalPostId, String roomId) {
        final ArrayList<MedicalHistoryPatientData> requestModels = new ArrayList<>();
        // Uses the same stale-request token as the doctor loader, here for results shown through
        // the EmergencyRoomView.
        models = requestModels;

        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        // The page size comes from Constant.PAGE_SIZE rather than a literal.
        ServiceGenerator.getRetrofitService(mMainActivity).getNurseMedicalHistoryList(AuthToken.getAuthHeader(mMainActivity),
                levelType, patientName, medicalPostId, roomId, 1, Constant.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MedicalHistoryPatientResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MedicalHistoryPatientResponse medicalHistoryPatientResponse) {
                        if (models != requestModels) {
                            return;
                        }
                        models.addAll(medicalHistoryPatientResponse.getData());
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        adapter = new HospitalListAdapter<MedicalHistoryPatientData, MedicalHistoryListViewHolder>(R.layout.item_medical_history_patient_list, MedicalHistoryListViewHolder.class, MedicalHistoryPatientData.class, models) {
                            @Override
                            protected void bindView(MedicalHistoryListViewHolder viewHolder, MedicalHistoryPatientData model, int position) {
                                viewHolder.bind(mMainActivity, model);
                                // Rows bound here pass "Nurse" to the holder's click setup.
                                viewHolder.onClick(mMainActivity, model, "Nurse");
                            }
                        };

                        // The adapter goes to the EmergencyRoomView rather than the HospitalView,
                        // so this presenter must have been built with one of the EmergencyRoomView
                        // constructors.
                        mEmergencyRoomView.setRV(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        // Unlike the doctor loader, failures show a fixed resource string rather
                        // than the exception message.
                        Toast.makeText(mMainActivity, mMainActivity.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Always requests the first page of 50 rows. Dates and sourceType are passed through as given.
     */
    public void loadEmptyHealthIndicatorsData(View view, String funcStructureId, String beginDate, String endDate, String sourceType, String medicalPostId, String roomId, String patientName) {
        final ArrayList<MedicalHistoryPatientData> requestModels = new ArrayList<>();
        models = requestModels;

        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        // The medical-post filter is always sent as an empty string.
        ServiceGenerator.getRetrofitService(mMainActivity).getEmptyHealthIndicatorList(AuthToken.getAuthHeader(mMainActivity),
                funcStructureId, beginDate, endDate, sourceType, "", roomId, patientName, 1, 50)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MedicalHistoryPatientData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MedicalHistoryPatientData> medicalHistoryPatientData) {
                        // Dropped if a newer loader call has replaced models since this request
                        // began.
                        if (models != requestModels) {
                            return;
                        }
                        models.addAll(medicalHistoryPatientData);
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        adapter = new HospitalListAdapter<MedicalHistoryPatientData, MedicalHistoryListViewHolder>(R.layout.item_medical_history_patient_list, MedicalHistoryListViewHolder.class, MedicalHistoryPatientData.class, models) {
                            @Override
                            protected void bindView(MedicalHistoryListViewHolder viewHolder, MedicalHistoryPatientData model, int position) {
                                viewHolder.bind(mMainActivity, model);
                                // "EmptyHealthIndicator" is passed to the click setup for these
                                // rows.
                                viewHolder.onClick(mMainActivity, model, "EmptyHealthIndicator");
                            }
                        };

                        mEmergencyRoomView.setRV(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are not checked against models, so an older request's failure can
                        // hide the progress bar while a newer one is still loading.
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mMainActivity, mMainActivity.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Requests the first page of unplaced histories for a functional structure, with the page size
     * taken from Constant.PAGE_SIZE.
     */
    public void loadUnplacedMedHistoriesRxData(String funcStructureId, String patientName, String medicalPostId) {
        final ArrayList<MedicalHistoryPatientData> requestModels = new ArrayList<>();
        models = requestModels;

        // Stays visible until onNext or onError hides it. A dropped stale response leaves that to
        // the newer request.
        mEmergencyRoomView.setVisibilityProgressBar(View.VISIBLE);
        // The medical-post filter is always sent as an empty string. Only the functional structure
        // and patientName vary.
        ServiceGenerator.getRetrofitService(mMainActivity).getUnplacedMedicalHistoryList(AuthToken.getAuthHeader(mMainActivity),
                funcStructureId, "", patientName, 1, Constant.PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MedicalHistoryPatientResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(MedicalHistoryPatientResponse medicalHistoryPatientResponse) {
                        // Stale responses are discarded the same way as in the other loaders.
                        if (models != requestModels) {
                            return;
                        }
                        models.addAll(medicalHistoryPatientResponse.getData());
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        adapter = new HospitalListAdapter<MedicalHistoryPatientData, MedicalHistoryListViewHolder>(R.layout.item_medical_history_patient_list, MedicalHistoryListViewHolder.class, MedicalHistoryPatientData.class, models) {
                            @Override
                            protected void bindView(MedicalHistoryListViewHolder viewHolder, MedicalHistoryPatientData model, int position) {
                                viewHolder.bind(mMainActivity, model);
                                // "Unplaced" marks these rows for the holder's click setup.
                                viewHolder.onClick(mMainActivity, model, "Unplaced");
                            }
                        };

                        mEmergencyRoomView.setRV(adapter);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mEmergencyRoomView.setVisibilityProgressBar(View.GONE);
                        Toast.makeText(mMainActivity, mMainActivity.getResources().getText(R.string.s_toast_onFailure_error_msg), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

}
