/*
 * Lists inspections for the hosting InspectionsActivity. The list is filtered by a search name and
 * by the execute type and post id read from the fragment arguments. Loads go through
 * InspectionsPresenter after a connectivity check, and the presenter calls back setRV and
 * setVisibilityProgressBar. The search field in the options menu runs a debounced request stream
 * whose responses only trigger a presenter reload with the name saved in searchName. onResume and
 * the collapse listener reuse that same name.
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
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.inspection.inspections_patient_list.InspectionsResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionsActivity;
import kz.dalvedex.hospital.Inspection.view.InspectionsPresenter;
import kz.dalvedex.hospital.MedicalHistory.view.HospitalView;
import kz.dalvedex.hospital.R;

//список осмотров
public class InspectionsFragment extends Fragment implements HospitalView {
    private static final String TAG = "InspectionsFragment";

    private InspectionsPresenter mInspectionsPresenter;

    @BindView(R.id.pb_inspections)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_inspections_patients_list)
    RecyclerView mRecyclerView;
    private InspectionsActivity mInspectionsActivity;

    private View mView;

    /**
     * Both are set in onCreateView from the arguments and passed to every load and search request.
     */
    private String inspectionType;
    private int hPostId;

    /**
     * Current filter; an empty name loads the unfiltered list.
     */
    private String searchName = "";

    private Disposable mSearchDisposable;

    public static InspectionsFragment newInstance() {
        return new InspectionsFragment();
    }

    private LinearLayoutManager mLinearLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_inspections, container, false);
        // Requires InspectionsActivity as host; any other host throws ClassCastException.
        mInspectionsActivity = (InspectionsActivity) getContext();
        // getArguments() must be non-null, and newInstance sets no arguments, so the caller has to
        // attach a Bundle with these keys. A missing HPostID key reads as 0.
        inspectionType = getArguments().getString("ExecuteType");
        hPostId = getArguments().getInt("HPostID");
        return mView;
    }

    @Override
    public void onViewCreated(android.view.View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fields are bound here rather than in onCreateView; this still happens before onResume
        // starts the first load.
        ButterKnife.bind(this, view);

        initPresenter();
    }

    @Override
    public void swipe(int flag) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume with the saved filter, so the last search survives leaving and
        // returning.
        loadData(searchName);

    }

    private void initPresenter() {
        mInspectionsPresenter = new InspectionsPresenter(mInspectionsActivity, this);
    }

    private void loadData(String name) {
        // When offline, nothing is requested and an indefinite snackbar stays until it is
        // dismissed or replaced.
        if (InternetConnection.checkConnection(mInspectionsActivity)) {
            mInspectionsPresenter.loadRxInspectionsData(name, inspectionType, hPostId);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    @Override
    public void setRV(RecyclerView.Adapter mAdapter) {
        // Each adapter gets a new layout manager, and setAdapter replaces whatever list was shown.
        mLinearLayoutManager = new LinearLayoutManager(mInspectionsActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // Handles only GONE and VISIBLE; any other value changes nothing. On GONE the list is
        // shown and scrolled to its first row 200 ms later.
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
    public void onDestroy() {
        // Ends the search stream so no request or reload starts after destruction.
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
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_inspection_history_list, menu);


        final MenuItem searchMenuItem = menu.findItem(R.id.action_search);
        final SearchView searchView = (SearchView) searchMenuItem.getActionView();

        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // skip(2) drops the initial query the binding emits on subscription and the one after it.
        // debounce waits 400 ms after the last keystroke, and the filter passes only names of
        // three or more characters. switchMap runs on the io scheduler and drops a request still
        // in flight when a newer name arrives.
        RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(s -> s.length() >= 3)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(name -> {
                    // Saved first so onNext reloads with exactly this name.
                    searchName = name;
                    // The request body comes from the presenter, built with the same type and post
                    // id that loadData uses.
                    // A failed request is reported and skipped, so the search keeps working.
                    return ServiceGenerator.getRetrofitService(mInspectionsActivity).getInspectionsList(AuthToken.getAuthHeader(mInspectionsActivity), mInspectionsPresenter.getInspectionsData(name, inspectionType, hPostId))
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(e -> Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show())
                            .onErrorResumeNext(Observable.<InspectionsResponse>empty());

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<InspectionsResponse>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // The menu can be created again; the previous stream is disposed so only
                        // one stays active.
                        if (mSearchDisposable != null) {
                            mSearchDisposable.dispose();
                        }
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onNext(@NonNull InspectionsResponse inspectionsResponse) {
                        // The response is not read; the presenter rebuilds the list, and loadData
                        // repeats the connectivity check first.
                        loadData(searchName);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

        searchMenuItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true lets the search view expand.
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Collapsing the search clears the filter and reloads the full list.
                searchName = "";
                loadData(searchName);
                return true;
            }
        });
    }


}
