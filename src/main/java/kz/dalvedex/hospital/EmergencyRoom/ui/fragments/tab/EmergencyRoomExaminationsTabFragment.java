/*
 * Shows a paged list of examination assignments for one patient admission and fetches each page
 * over Retrofit. onCreate reads the admission id from the host activity's intent. Each onResume
 * builds a fresh adapter and scroll listener and loads page 1, and the listener asks loadNextPage
 * for later pages. The callbacks and listeners share currentPage, isLoading, isLastPage,
 * TOTAL_PAGES and requestGeneration. onPause and pull-to-refresh reset them and raise the
 * generation so that late responses are dropped, and the floating button opens the template screen
 * for a result.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomMagicActivity;
import kz.dalvedex.hospital.Global.adapter.HospitalPaginationAdapter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.ui.activities.TemplateActivity;
import kz.dalvedex.hospital.Global.util.InternetConnection;
import kz.dalvedex.hospital.Global.util.PaginationScrollListener;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmergencyRoomExaminationsTabFragment extends Fragment{
    private static final String TAG = "EmergencyRoomExaminationsTabFragment";
    private EmergencyRoomMagicActivity mMainActivity;
    private HospitalPaginationAdapter mAdapter;
    private View mView;
    private int patientAdmissionRegisterId;
    private String receiptDate;

    /**
     * onActivityResult matches this code to recognise the result coming back from the template
     * screen.
     */
    private static final int REQUEST_CODE = 2;

    @BindView(R.id.rv_examinations_list) RecyclerView mRecyclerView;

    @BindView(R.id.pb_examinations) ProgressBar mProgressBar;

    @BindView(R.id.fab_open_choice_to_save_examinations) FloatingActionButton addExaminationsFromTemplate;

    @BindView(R.id.examinations_swipe_container) SwipeRefreshLayout mSwipeRefreshLayout;

    // index of the first page requested from the server
    private static final int PAGE_START = 1;
    /**
     * True while a next-page request is in flight. The scroll listener reads it so it does not ask
     * for more pages until the current one has arrived.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set from the first page's response and read by the scroll listener and loadNextPage. It
     * keeps its old value until a new first page arrives.
     */
    private int TOTAL_PAGES;
    /**
     * One-based page number. callPatientAssignmentList reads it when the call is built, so it must
     * hold the wanted page before a request is made.
     */
    private int currentPage = PAGE_START;
    // raised whenever the list is restarted; responses to requests from an older value are ignored
    private int requestGeneration = 0;

    public static EmergencyRoomExaminationsTabFragment newInstance() {
        return new EmergencyRoomExaminationsTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The cast throws ClassCastException if the host is another activity type. If there is no
        // activity yet, the id stays 0 and the date stays null.
        mMainActivity = (EmergencyRoomMagicActivity) getActivity();
        if (mMainActivity != null) {
            // requireNonNull throws if the intent has no extras. A missing key makes getInt return
            // 0.
            patientAdmissionRegisterId = Objects.requireNonNull(mMainActivity.getIntent().getExtras()).getInt("PatientAdmissionRegisterID");
            receiptDate = mMainActivity.getIntent().getExtras().getString("ReceiptDate");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_fragment_emergency_room_examinations, container, false);
        ButterKnife.bind(this, mView);

        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The button disables itself on click. Enabling it again here allows another tap after
        // returning from the template screen.
        addExaminationsFromTemplate.setEnabled(true);
        // A new adapter replaces the old one on every resume, so the list starts empty before
        // loadData fills it again.
        setRV();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Raising the generation makes callbacks from requests sent before the pause ignore their
        // responses. The paging reset lets the next onResume start again from page 1.
        requestGeneration++;
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
    }

    private void loadData(){
        // When offline, no request is made and an indefinite snackbar is shown instead.
        if (InternetConnection.checkConnection(mMainActivity)) {
            loadFirstPage(patientAdmissionRegisterId);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    public void setRV(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity, LinearLayoutManager.VERTICAL, false);
        mAdapter = new HospitalPaginationAdapter(mMainActivity, "EmergencyExaminations", this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Removes the listener added on the previous resume. Without this, every resume would
        // stack another listener, and each one would load pages.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Both changes come before the request because the call reads currentPage when it
                // is built. After page 1, reaching the end of the list requests page 2.
                isLoading = true;
                currentPage += 1;

                loadNextPage(patientAdmissionRegisterId);
            }

            @Override
            public int getTotalPageCount() {
                return TOTAL_PAGES;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });
    }

    private void loadFirstPage(int patientAdmissionId) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Captured so the callback can tell whether the list was restarted while this request was
        // pending.
        final int generation = requestGeneration;
        callPatientAssignmentList(patientAdmissionId).enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(Call<AssignmentsResponse> call, Response<AssignmentsResponse> response) {
                // A stale response is dropped whole, including the progress-bar update.
                if (generation != requestGeneration) return;
                mProgressBar.setVisibility(View.GONE);
                if(response.isSuccessful()){
                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    // Rounds up the server's total to whole pages.
                    TOTAL_PAGES = getTOTAL_PAGES(response);
                    // The footer marks that more pages exist. When TOTAL_PAGES is 0, currentPage 1
                    // matches neither branch: no footer is added and isLastPage stays false.
                    if (currentPage < TOTAL_PAGES) mAdapter.addLoadingFooter();
                    else if (currentPage == TOTAL_PAGES) isLastPage = true;
                } else {
                    // 400 and 401 map to fixed messages. Any other code parses the error body as
                    // JSON and shows its "Message" value. A parse failure or a missing key shows
                    // the exception's message instead.
                    if (response.code() == 400){
                        Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                    } else if (response.code() == 401){
                        Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                    } else {
                        try {
                            Map<String, Object> map = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                        } catch (Exception e){
                            Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentsResponse> call, Throwable t) {
                if (generation != requestGeneration) return;
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void loadNextPage(int patientAdmissionId) {
        final int generation = requestGeneration;
        callPatientAssignmentList(patientAdmissionId).enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(Call<AssignmentsResponse> call, Response<AssignmentsResponse> response) {
                if (generation != requestGeneration) return;
                if (response.isSuccessful()){
                    // The footer is removed before the new rows are added, so that a re-added
                    // footer stays last.
                    mAdapter.removeLoadingFooter();
                    isLoading = false;

                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    // The footer is shown again unless the page just loaded is the last one.
                    if (currentPage != TOTAL_PAGES) mAdapter.addLoadingFooter();
                    else isLastPage = true;
                } else {
                    // Rolls back the page counter before any message is shown, so scrolling can
                    // retry the same page.
                    onNextPageFailed();
                    if (response.code() == 400){
                        Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                    } else if (response.code() == 401){
                        Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                    } else {
                        try {
                            Map<String, Object> map = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                        } catch (Exception e){
                            Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentsResponse> call, Throwable t) {
                // A network failure on a later page only rolls back the paging state; no message
                // is shown.
                if (generation != requestGeneration) return;
                mProgressBar.setVisibility(View.GONE);
                onNextPageFailed();
            }
        });
    }

    private void onNextPageFailed() {
        // Lets the scroll listener ask for the same page again.
        isLoading = false;
        // If page 3 fails, currentPage returns to 2, so the next loadMoreItems asks for page 3
        // again.
        currentPage -= 1;
    }

    /**
     * The request carries the auth header, the admission id, the source list, the examinations
     * type id, the current page and the page size.
     */
    private Call<AssignmentsResponse> callPatientAssignmentList(int patientAdmissionId) {
        return ServiceGenerator.getRetrofitService(mMainActivity)
                .getPatientAssignmentList(AuthToken.getAuthHeader(mMainActivity),
                        patientAdmissionId, getAssignmentSourceList(),
                        Constant.MEDASSIGNMENTTYPEID_EXAMINATIONS, currentPage, Constant.PAGE_SIZE);
    }

    /**
     * Filters assignments to the single source "Emergency". A new list is built for each call.
     */
    private List<String> getAssignmentSourceList(){
        List<String> assignmentList = new ArrayList<>();
        assignmentList.add("Emergency");
        return assignmentList;
    }

    private List<AssignmentsData> fetchResults(Response<AssignmentsResponse> response) {
        return response.body().getData();
    }

    private int getTOTAL_PAGES(Response<AssignmentsResponse> response) {
        int total;
        AssignmentsResponse mResponse = response.body();
        // Ceiling division. With a page size of 20, a total of 45 gives 45 / 20 + 1 = 3 pages, and
        // a total of 40 gives exactly 2.
        total = mResponse.getTotal().intValue() % Constant.PAGE_SIZE != 0 ? mResponse.getTotal().intValue() / Constant.PAGE_SIZE + 1 : mResponse.getTotal().intValue() / Constant.PAGE_SIZE;
        return total;
    }

    private void initViews(){
        // Pull to Refresh
        initSwipeRefreshBehavior();
        // Button
        setUpButtonBehavior();
    }

    private void initSwipeRefreshBehavior() {
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItem();
            }

            void refreshItem() {
                // Clears the rows first so the reloaded first page does not append to the old
                // ones.
                mAdapter.clear();

                // Any request still pending from before the refresh will now ignore its response.
                requestGeneration++;
                currentPage = PAGE_START;
                isLastPage = false;
                isLoading = false;

                // Load data
                loadData();
                // The spinner stops as soon as the request is queued, not when it finishes; the
                // progress bar covers the actual load.
                onItemLoad();
            }

            void onItemLoad() {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void setUpButtonBehavior(){
        addExaminationsFromTemplate.setOnClickListener(view -> {
            // Disabled on tap so a second tap cannot launch the screen twice; onResume enables it
            // again.
            addExaminationsFromTemplate.setEnabled(false);
            Intent mIntent = new Intent(mMainActivity, TemplateActivity.class);
            mIntent.putExtra("OpenedFromWhere", "Main");
            mIntent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
            mIntent.putExtra("TemplateScope", "EmergencyLaboratory");
            mIntent.putExtra("AssignmentType", "AssignmentLaboratory");
            // Forwards FuncStructureID from the host activity's intent. This throws if that intent
            // has no extras.
            mIntent.putExtra("FuncStructureID", mMainActivity.getIntent().getExtras().getString("FuncStructureID"));
            startActivityForResult(mIntent, REQUEST_CODE);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On an OK result the adapter is only told to redraw its current rows. onResume, which
        // runs after this on return, rebuilds and reloads the list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
