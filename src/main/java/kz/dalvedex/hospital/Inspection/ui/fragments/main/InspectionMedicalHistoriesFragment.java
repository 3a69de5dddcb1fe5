/*
 * Shows a searchable list of medical histories inside InspectionManuallyAddActivity, which must be
 * the hosting context. The toolbar becomes the activity's action bar. The presenter is created
 * once the view exists, and it calls back setRV and setVisibilityProgressBar. The search field in
 * the options menu feeds a debounced request stream whose responses only trigger a presenter
 * reload with the typed name. That name, kept in patientName, is shared by onResume, the search
 * stream and the collapse listener, so the last filter survives a pause and resume.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.main;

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
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionManuallyAddActivity;
import kz.dalvedex.hospital.Inspection.view.InspectionMedicalHistoriesPresenter;
import kz.dalvedex.hospital.Inspection.view.InspectionMedicalHistoriesView;
import kz.dalvedex.hospital.R;

//добавление осмотра
public class InspectionMedicalHistoriesFragment extends Fragment implements InspectionMedicalHistoriesView {
    private static final String TAG = "InspectionMedicalHistoriesFragment";
    private View mView;

    @BindView(R.id.toolbar_inspection_medical_histories)
    Toolbar mToolbar;

    @BindView(R.id.pb_inspection_medical_history)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_inspections_medical_history_patients_list)
    RecyclerView mRecyclerView;

    private InspectionMedicalHistoriesPresenter mPresenter;
    private InspectionManuallyAddActivity mManuallyAddActivity;

    /**
     * Current search filter; an empty name loads the unfiltered list.
     */
    private String patientName = "";
    /**
     * Kept so the search stream can be disposed when the menu is rebuilt or the fragment is
     * destroyed.
     */
    private Disposable mSearchDisposable;

    public static InspectionMedicalHistoriesFragment newInstance() {
        return new InspectionMedicalHistoriesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the search item never appears.
        setHasOptionsMenu(true);
        // The cast requires InspectionManuallyAddActivity as host; any other host throws
        // ClassCastException here. This reference is the context for the presenter and the network
        // service.
        mManuallyAddActivity = (InspectionManuallyAddActivity) getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inspection_manually_add, container, false);
        // Binding has to happen before mToolbar is read below, or it is still null.
        ButterKnife.bind(this, mView);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mManuallyAddActivity, R.color.white));
        mManuallyAddActivity.setSupportActionBar(mToolbar);


        if (mManuallyAddActivity.getSupportActionBar() != null) {
            mManuallyAddActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mManuallyAddActivity.getSupportActionBar().setTitle(R.string.s_toolbar_title_medical_histories);
        }
        return mView;
    }

    @Override
    public void onViewCreated(android.view.View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onResume, so the presenter exists when the first load starts.
        initPresenter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume with the stored filter, so returning to the screen keeps the
        // last search.
        loadData(patientName);
    }

    private void initPresenter() {
        mPresenter = new InspectionMedicalHistoriesPresenter(mManuallyAddActivity, this);
    }

    private void loadData(String patientName) {
        mPresenter.loadRxInspectionsMedicalHistoriesData(patientName);
    }

    @Override
    public void setRV(RecyclerView.Adapter mAdapter) {
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Only GONE and VISIBLE are handled; any other value leaves both views unchanged. GONE
        // shows the list and scrolls it to the first row 200 ms later.
        switch (visibility) {
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreateView arrives as android.R.id.home and is handled as
        // back.
        if (item.getItemId() == android.R.id.home) {
            mManuallyAddActivity.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_medical_history_inspection, menu);


        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));


        // The menu can be created more than once; disposing the old subscription keeps a single
        // search stream alive.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // The binding emits the current query on subscription, and skip(2) drops that and the next
        // emission. Then debounce waits 400 ms of no typing, and the filter passes only queries of
        // three or more characters, so "ab" sends nothing while "abc" does. switchMap runs on the
        // io scheduler and cancels an in-flight request when a newer query arrives.
        RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(s -> s.length() >= 3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(name -> {
                    // Stored before the request so onNext and later resumes reload with this same
                    // name.
                    patientName = name;
                    // The fetched page serves only as a signal; the shown list comes from the
                    // presenter reload in onNext.
                    return ServiceGenerator.getRetrofitService(mManuallyAddActivity).getMedicalHistoryList(AuthToken.getAuthHeader(mManuallyAddActivity), "OrgHealthCare", name, "", 1, Constant.PAGE_SIZE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(this::showSearchError)
                            .onErrorResumeNext(Observable.<MedicalHistoryPatientResponse>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MedicalHistoryPatientResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull MedicalHistoryPatientResponse result) {

                        // The response is not read. A name shorter than three characters is reset
                        // to empty, which reloads the full list.
                        if (patientName.length() >= 3) {
                            loadData(patientName);
                        } else {
                            patientName = "";
                            loadData(patientName);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Errors that get past the per-request handler end the stream and are
                        // shown here; one example is an error thrown while building the request.
                        showSearchError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search clears the filter and reloads the unfiltered list.
                patientName = "";
                loadData(patientName);
                return true;
            }
        });
    }

    private void showSearchError(Throwable e) {
        try {
            // This expects an HTTP error whose JSON body has a "message" string
            // that is itself JSON holding "Message". A different throwable, or a
            // body of any other shape, lands in the catch block, which shows that
            // exception's text. A failed request does not end the search
            // subscription, so later typing still sends requests.
            HttpException t = (HttpException) e;
            Map<String, Object> responseBody = new ObjectMapper().readValue(t.response().errorBody().string(), HashMap.class);
            Map<String, Object> errors = new ObjectMapper().readValue(responseBody.get("message").toString(), HashMap.class);
            Snackbar.make(mView, errors.get("Message").toString(), Snackbar.LENGTH_LONG).show();
        } catch (Exception ex) {
            Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onDestroy() {
        // Ends the search stream so no further request or reload starts after destruction.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        super.onDestroy();
    }

}
