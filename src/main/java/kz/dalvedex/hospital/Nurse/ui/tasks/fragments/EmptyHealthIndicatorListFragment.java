/*
 * Shows a nurse's patient list for "empty health indicators", fetched through the presenter for
 * the ids and date range taken from the fragment arguments, with a search field in the options
 * menu. onResume and the search stream both go through loadData, which asks the presenter to
 * fetch. The presenter then fills the screen back through the EmergencyRoomView callbacks setRV
 * and setVisibilityProgressBar. searchName is shared state: the search stream writes it, and every
 * later reload, including the one on each resume, filters by it until the search view collapses
 * and resets it.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.view.MedicalHistoryPatientListPresenter;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;
import kz.dalvedex.hospital.R;

public class EmptyHealthIndicatorListFragment extends Fragment implements EmergencyRoomView{

    private static final String TAG = "EmptyHealthIndicatorListFragment";

    @BindView(R.id.pb_nurse_patients)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_nurse_patients_list)
    RecyclerView mRecyclerView;

    /**
     * Search text sent with every reload; empty until a search runs, and reset to empty when the
     * search view collapses.
     */
    private String searchName = "";
    /**
     * Captured in onSubscribe so that a rebuilt menu or onDestroy can dispose the search stream.
     */
    private Disposable mSearchDisposable;

    private NurseTasksActivity mActivity;
    private View mView;
    private MedicalHistoryPatientListPresenter mMedicalHistoryPatientListPresenter;

    /**
     * Read from the fragment arguments and sent unchanged with both the presenter load and the
     * search request; they stay null if no arguments were set.
     */
    private String funcStructureId;
    private String medicalPostId;
    private String beginDate;
    private String endDate;
    private String roomId;

    public static EmptyHealthIndicatorListFragment newInstance() {
        return new EmptyHealthIndicatorListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host must be a NurseTasksActivity or this cast throws; the activity serves as the
        // Context for the presenter, the connection check, the layout manager and the auth header.
        this.mActivity = (NurseTasksActivity) getContext();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nurse_patients, container, false);
        ButterKnife.bind(this, mView);

        // Read here rather than in onCreate, so the arguments are read again each time the view is
        // recreated.
        Bundle bundle = getArguments();
        if (bundle != null) {
            funcStructureId = bundle.getString("FuncStructureId");
            medicalPostId = bundle.getString("MedicalPostId");
            beginDate = bundle.getString("BeginDate");
            endDate = bundle.getString("EndDate");
            roomId = bundle.getString("RoomId");
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        mMedicalHistoryPatientListPresenter = new MedicalHistoryPatientListPresenter(mActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads with the last search text still applied.
        loadData(searchName, roomId);
    }

    private void loadData(String searchName, String roomId){
        if (InternetConnection.checkConnection(mActivity)) {
            mMedicalHistoryPatientListPresenter.loadEmptyHealthIndicatorsData(mView, funcStructureId, beginDate, endDate, "Hospital",
                    medicalPostId, roomId, searchName);
        } else {
            // When offline, nothing is fetched and an indefinite snackbar is shown instead.
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only GONE and VISIBLE are handled, and any other value changes nothing; the progress bar
        // and the list are always shown opposite each other.
        switch (visibility) {
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                // After loading, the list returns to its first row 200 ms later; Handler() uses
                // the calling thread's looper, so this must run on a looper thread.
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0),200);
                break;

            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Disposing stops late search responses from calling loadData or showing a snackbar after
        // the fragment is destroyed.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_medical_history_list, menu);

        MenuItem searchViewItem = menu.findItem(R.id.action_search);
        MenuItem addMedHistory = menu.findItem(R.id.action_filter);

        addMedHistory.setVisible(false);
        SearchView searchView = (SearchView) searchViewItem.getActionView();
        SearchManager searchManager = (SearchManager) mActivity.getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(mActivity.getComponentName()));
        // Disposes a stream left from an earlier menu build, so two subscriptions never both
        // trigger reloads.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // queryTextChanges emits the current text on subscription, and skip(2) drops that emission
        // and the next change. debounce waits for a 400 ms pause, so typing "abcd" quickly yields
        // a single "abcd". The switchMap body runs on an io thread.
        RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(text -> text.length() >= 3) // search only from 3 characters on
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(name -> {
                    // Stored first so that onNext and later resumes reload with this text; it is
                    // written from the io thread.
                    this.searchName = name;
                    // Requests page 1 with 50 rows, and switchMap drops an older query's request
                    // when a newer one arrives. A failure is reported and then replaced by an
                    // empty observable, so the outer stream keeps running.
                    return ServiceGenerator.getRetrofitService(mActivity).getEmptyHealthIndicatorList(
                            AuthToken.getAuthHeader(mActivity),
                            funcStructureId,
                            beginDate,
                            endDate,
                            "Hospital",
                            medicalPostId,
                            roomId,
                            name,
                            1,
                            50)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(this::showSearchError)
                            .onErrorResumeNext(Observable.<List<MedicalHistoryPatientData>>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MedicalHistoryPatientData>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onNext(List<MedicalHistoryPatientData> medHistoryList) {
                        // The returned list is not displayed; its arrival triggers loadData, so
                        // the presenter fetches again with the stored searchName and shows the
                        // result through setRV.
                        loadData(searchName, roomId);

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only errors outside the per-request handling get here, and they end the
                        // stream, so searching stops until the menu is rebuilt.
                        showSearchError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        searchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing the text never passes the three-character filter, so collapsing the
                // search view is what removes the filter and reloads the full list.
                searchName = "";
                loadData(searchName, roomId);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
    }

    private void showSearchError(Throwable e) {
        // A failed request is reported here; it does not end the search stream.
        try {
            // A non-HTTP error fails this cast and, like a missing field or an unparsable body,
            // lands in the catch, which shows that exception's own message.
            HttpException exception = (HttpException) e;
            @SuppressWarnings("unchecked")
            Map<String, Object> mapFirst = new ObjectMapper().readValue(exception.response().errorBody().string(), HashMap.class);
            // The body's "message" field is itself a JSON string, and its "Message" field is the
            // text shown.
            @SuppressWarnings("unchecked")
            Map<String, Object> mapSecond = new ObjectMapper().readValue(mapFirst.get("message").toString(), HashMap.class);
            Snackbar.make(mView, mapSecond.get("Message").toString(), Snackbar.LENGTH_SHORT).show();
        } catch (Exception er) {
            Snackbar.make(mView, er.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }
}
