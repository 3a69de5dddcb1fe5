/*
 * Shows the nurse's list of unplaced medical histories for the structure and medical post taken
 * from the fragment arguments, with a search field in the options menu. loadData asks the
 * presenter to fetch, and the presenter fills the screen back through setRV and
 * setVisibilityProgressBar. The search stream and each resume both call loadData with the shared
 * searchName, which the stream sets and a collapse of the search view clears. An activity result
 * carrying REQUEST_CODE and RESULT_OK redraws the current rows without fetching.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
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
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Global.model.medical_history.medical_history.MedicalHistoryPatientResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.MedicalHistory.view.MedicalHistoryPatientListPresenter;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksActivity;
import kz.dalvedex.hospital.R;

public class UnplacedMedicalHistoriesFragment extends Fragment implements EmergencyRoomView {

    /**
     * Only results that carry this code together with RESULT_OK refresh the list in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 123;
    private static final String TAG = "UnplacedMedicalHistoriesFragment";

    @BindView(R.id.pb_nurse_patients)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_nurse_patients_list)
    RecyclerView mRecyclerView;

    /**
     * Search text sent with every reload; empty until a search runs and after the search view
     * collapses.
     */
    private String searchName = "";

    private NurseTasksActivity mActivity;
    private View mView;
    private MedicalHistoryPatientListPresenter mMedicalHistoryPatientListPresenter;

    /**
     * Read in onCreate from "FuncStructureId" and "MedicalPostId"; both stay null without
     * arguments and are sent unchanged with every load and search.
     */
    private String funcStructure;
    private String medicalPostId;
    /**
     * Set in onSubscribe, and disposed in onDestroyView and before the menu builds a new stream.
     */
    private Disposable mSearchDisposable;


    public static UnplacedMedicalHistoriesFragment newInstance() {
        UnplacedMedicalHistoriesFragment fragment = new UnplacedMedicalHistoriesFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Throws unless the host is a NurseTasksActivity; the activity is the Context for the
        // presenter, the connection check, the layout manager and the auth header.
        this.mActivity = (NurseTasksActivity) getContext();

        Bundle bundle = getArguments();
        if (bundle != null) {
            funcStructure = bundle.getString("FuncStructureId");
            medicalPostId = bundle.getString("MedicalPostId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nurse_patients, container, false);
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initPresenter();
    }

    @Override
    public void onDestroyView() {
        // The stream ends with the view, so no search response calls loadData or shows a snackbar
        // once the view is destroyed.
        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void initPresenter() {
        mMedicalHistoryPatientListPresenter = new MedicalHistoryPatientListPresenter(mActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume reloads, keeping the last search text applied.
        loadData(searchName);
    }

    private void loadData(String searchName){
        if (InternetConnection.checkConnection(mActivity)) {
            mMedicalHistoryPatientListPresenter.loadUnplacedMedHistoriesRxData(funcStructure, searchName, medicalPostId);
        } else {
            // Offline, nothing is fetched and an indefinite snackbar is shown instead.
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
        // Handles only GONE and VISIBLE, so other values change nothing; the progress bar and the
        // list are always shown opposite each other.
        switch (visibility) {
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Scrolls to the first row 200 ms after loading ends, through a Handler on the
                // calling thread's looper, which that thread must have.
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0),200);
                break;

            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // Redraws the rows the adapter already holds; nothing is fetched again.
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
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
        // The filter item of the shared list menu is hidden, leaving only search.
        addMedHistory.setVisible(false);

        SearchView searchView = (SearchView) searchViewItem.getActionView();
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        if (mSearchDisposable != null) {
            mSearchDisposable.dispose();
        }
        // skip(2) drops the current text that queryTextChanges emits on subscription and the
        // change after it. debounce(400 ms) lets through only the text left after a typing pause,
        // so "abcd" typed quickly becomes one query. The switchMap body runs on an io thread.
        RxSearchView.queryTextChanges(searchView)
                .skip(2)
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(CharSequence::toString)
                .filter(text -> text.length() >= 3) // search only from 3 characters on
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .switchMap(name -> {
                    // Stored before the request, from the io thread, so the reload in onNext and
                    // later resumes use this text.
                    this.searchName = name;
                    // Requests page 1 of Constant.PAGE_SIZE rows, and a newer query makes
                    // switchMap drop an older request. A failure is reported and swapped for an
                    // empty observable, so only that request ends.
                    return ServiceGenerator.getRetrofitService(mActivity).getUnplacedMedicalHistoryList(
                            AuthToken.getAuthHeader(mActivity),
                            funcStructure,
                            medicalPostId,
                            name,
                            1,
                            Constant.PAGE_SIZE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnError(this::showSearchError)
                            .onErrorResumeNext(Observable.<MedicalHistoryPatientResponse>empty());
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MedicalHistoryPatientResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mSearchDisposable = d;
                    }

                    @Override
                    public void onNext(MedicalHistoryPatientResponse medHistoryPatientResponse) {
                        // The response itself is not displayed; it only triggers loadData, which
                        // fetches again through the presenter with the stored searchName.
                        loadData(searchName);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached only by errors outside the per-request handling; they end the
                        // stream, so searches stop until the menu builds a new stream.
                        showSearchError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });


        searchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Text shorter than three characters never reaches the stream, so collapsing the
                // search view is what clears the filter and reloads the full list.
                searchName = "";
                loadData(searchName);
                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }
        });
    }

    private void showSearchError(Throwable e) {
        // Errors are handled per request, so the search stream stays alive after one.
        if (!(e instanceof HttpException)) {
            // Errors without an HTTP response get a generic message.
            Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            return;
        }
        HttpException exception = (HttpException) e;
        try {
            @SuppressWarnings("unchecked")
            Map<String, Object> mapFirst = new ObjectMapper().readValue(exception.response().errorBody().string(), HashMap.class);
            // The error body's "message" field holds a further JSON string whose "Message" field
            // is the text shown; a missing field or an unparsable body falls to the catch, which
            // shows that exception's message.
            @SuppressWarnings("unchecked")
            Map<String, Object> mapSecond = new ObjectMapper().readValue(mapFirst.get("message").toString(), HashMap.class);
            Snackbar.make(mView, mapSecond.get("Message").toString(), Snackbar.LENGTH_LONG).show();
        } catch (Exception er) {
            Snackbar.make(mView, er.getMessage(), Snackbar.LENGTH_LONG).show();
        }
    }
}
