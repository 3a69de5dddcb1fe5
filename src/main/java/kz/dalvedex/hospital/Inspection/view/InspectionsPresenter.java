/*
 * Loads inspection records for a patient, execute type and hPostId over the last month and shows
 * them as a RecyclerView list. loadRxInspectionsData cancels any running request, resets the
 * models list, shows the progress bar and sends the parameters from getInspectionsData on an IO
 * thread. On the main thread, each response is appended to models, wrapped in a new
 * HospitalListAdapter, sorted by appointment date string in descending order and passed to the
 * view. Failures hide the progress bar and show toasts based on the status code and error body.
 * The models, adapter and subscription are shared across loads, and clearAdapter needs a prior
 * response.
 */
package kz.dalvedex.hospital.Inspection.view;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;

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
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsData;
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsParams;
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionsActivity;
import kz.dalvedex.hospital.Inspection.viewholder.InspectionsListViewHolder;
import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalListAdapter;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalView;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;

import retrofit2.HttpException;

public class InspectionsPresenter{

    private static final String TAG = InspectionsPresenter.class.getSimpleName();
    private final Context context;

    /**
     * Cast from the constructor's context; it supplies the network service, auth header and toast
     * context, and is passed to each row's click and background setup.
     */
    private InspectionsActivity mMainActivity;
    private HospitalListAdapter<InspectionsData, InspectionsListViewHolder> adapter;
    private ArrayList<InspectionsData> models;
    private Disposable mDisposable;
    private final HospitalView mHospitalView;

    /**
     * The context must be an InspectionsActivity, or the cast throws ClassCastException.
     */
    public InspectionsPresenter(final Context context, final HospitalView mHospitalView) {
        this.context = context;
        this.mHospitalView = mHospitalView;
        this.mMainActivity = (InspectionsActivity) context;
    }

    public void clearAdapter(){
        adapter.clear();
    }

    public void loadRxInspectionsData(String patient, String executeType, int hPostId) {
        // The old observer appends to the models field, so it is cancelled before that field is
        // replaced.
        if (mDisposable != null) mDisposable.dispose();
        models = new ArrayList<>();
        mHospitalView.setVisibilityProgressBar(View.VISIBLE);

        ServiceGenerator.getRetrofitService(mMainActivity)
                .getInspectionsList(AuthToken.getAuthHeader(mMainActivity),
                        getInspectionsData(patient, executeType, hPostId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InspectionsResponse>() {
                    // Keeps the subscription so the next load can cancel it.
                    @Override
                    public void onSubscribe(final Disposable d) {
                        //ongoing request
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(final InspectionsResponse response) {
                        // Each emission extends the accumulated list and then builds a new adapter
                        // over all of it.
                        models.addAll(response.getData());
                        mHospitalView.setVisibilityProgressBar(View.GONE);
                        adapter = new HospitalListAdapter<InspectionsData, InspectionsListViewHolder>(
                                R.layout.item_inspections_patient_list,
                                InspectionsListViewHolder.class,
                                InspectionsData.class,
                                models) {
                            // Each bound row gets its data, a click handler on the activity, and a
                            // background set from the activity and model.
                            @Override
                            protected void bindView(InspectionsListViewHolder holder, InspectionsData model, int position) {
                                holder.bind(model);
                                holder.onClick(mMainActivity, model);
                                holder.setItemViewBackground(mMainActivity, model);
                            }
                        };
                        // The list is sorted after the adapter is built but before the view
                        // receives it.
                        sortByDate(models);
                        mHospitalView.setRV(adapter);
                    }

                    @Override
                    public void onError(final Throwable e) {
                        try {
                            // The progress bar is hidden first, so it goes away even if the cast
                            // below fails.
                            mHospitalView.setVisibilityProgressBar(View.GONE);
                            HttpException error = (HttpException) e;
                            // Status codes 401 and 400 get fixed messages, but parsing still
                            // continues afterwards, so a second toast with the server's Message
                            // can follow.
                            if (error.code() == 401)
                                Toast.makeText(mMainActivity, R.string.s_error_not_enough_role, Toast.LENGTH_LONG).show();
                            else if (error.code() == 400)
                                Toast.makeText(mMainActivity, R.string.s_error_too_long_header, Toast.LENGTH_LONG).show();
                            // The body's message field must itself be a JSON string with a Message
                            // key; if message holds {"Message":"Denied"}, the toast shows Denied.
                            final Map<String, Object> values = new ObjectMapper().readValue(error.response().errorBody().string(), HashMap.class);
                            final Map<String, Object> messages = new ObjectMapper().readValue(values.get("message").toString(), HashMap.class);
                            Toast.makeText(mMainActivity, messages.get("Message").toString(), Toast.LENGTH_SHORT).show();
                        } catch (Exception ex) {
                            // Any failure lands here, including a non-HTTP throwable that fails
                            // the cast or a body that is not JSON, and the toast shows that
                            // exception's message.
                            Toast.makeText(mMainActivity, ex.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                    @Override
                    public void onComplete() {
                        //completed
                    }
                });
    }

    /**
     * Builds a window from one month ago to now, plus hPostId, execute type and patient, with 1
     * and Constant.PAGE_SIZE as the last two values. Both bounds are read from the clock on each
     * call.
     */
    public InspectionsParams getInspectionsData(String patient, String executeType, int hPostId) {
        return new InspectionsParams(getMonthDiffDate(), getTodayDate(), hPostId, executeType, patient, 1, Constant.PAGE_SIZE);
    }

    private String getTodayDate() {
        DateTime today = DateTime.now();
        // Joda's toString gives ISO 8601 text with milliseconds and the zone offset.
        return today.toString();
    }

    private String getMonthDiffDate() {
        DateTime now = new DateTime();
        // minusMonths falls back to the last valid day, so the 31st, minus one month into a 30-day
        // month, becomes the 30th.
        DateTime monthAgo = now.minusMonths(1);
        return monthAgo.toString();
    }

    private void sortByDate(List<InspectionsData> models) {
        // Reverses natural string order, so "b" comes before "a". Every appointment date must be
        // non-null, since compareTo is called on both values.
        Collections.sort(models, (model1, model2) -> {
            String x1 = model1.getAppointDateTime();
            String x2 = model2.getAppointDateTime();
            return x2.compareTo(x1);
        });
    }
}
