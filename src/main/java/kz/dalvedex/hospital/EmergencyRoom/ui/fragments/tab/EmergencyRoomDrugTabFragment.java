/*
 * Shows a paged list of drug assignments for one patient admission and opens screens to add drugs
 * directly or from a template. onCreate reads the admission id, functional structure id and
 * receipt date from the host activity's intent. onResume builds a fresh adapter and scroll
 * listener, then requests page one; the scroll listener requests later pages. The paging fields
 * are read by the listener and written by the Retrofit callbacks, and loadGeneration is bumped on
 * pause and on refresh so callbacks from earlier requests return without effect.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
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

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.EmergencyRoom.ui.activities.EmergencyRoomAssignmentsActivity;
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

public class EmergencyRoomDrugTabFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "EmergencyRoomDrugTabFragment";
    /**
     * Used for both launched activities; onActivityResult acts only on results that carry this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_CODE = 2;

    private static final int PAGE_START = 1;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set from the first page's response and read by the scroll listener and loadNextPage; it
     * stays 0 until a first page succeeds.
     */
    private int TOTAL_PAGES;
    /**
     * One-based page number sent by callPatientAssignmentList; it is raised before a next-page
     * request and lowered again if that request fails, so a later scroll retries the same page.
     */
    private int currentPage = PAGE_START;
    /**
     * Bumped whenever paging restarts, so responses to older requests are ignored.
     */
    private int loadGeneration = 0;

    private EmergencyRoomMagicActivity mMainActivity;
    private View mView;
    private String funcStructureId;
    private String receiptDate;
    private HospitalPaginationAdapter mAdapter;

    @BindView(R.id.rv_drugs_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_drugs)
    ProgressBar mProgressBar;
    @BindView(R.id.fab_open_choice_to_save_drugs)
    FloatingActionButton addMain;
    @BindView(R.id.fab_add_drugs)
    FloatingActionButton addDrugs;
    @BindView(R.id.fab_save_drugs_from_template)
    FloatingActionButton addDrugsFromTemplate;
    @BindView(R.id.drugs_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private Animation fab_open, fab_close, rotate_forward, rotate_backward;
    /**
     * Whether the two secondary buttons are open; only fabopen and fabClose change it.
     */
    private Boolean isFabOpen = false;

    /**
     * Stays 0 when the host intent carries no extras, and that 0 is then sent in every request.
     */
    private int patientAdmissionRegisterId;

    public static EmergencyRoomDrugTabFragment newInstance() {
        return new EmergencyRoomDrugTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        mMainActivity = (EmergencyRoomMagicActivity) getActivity();

        if (mMainActivity != null) {
            if (mMainActivity.getIntent().getExtras() != null) {
                patientAdmissionRegisterId = mMainActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                funcStructureId = mMainActivity.getIntent().getExtras().getString("FuncStructureID");
                receiptDate = mMainActivity.getIntent().getExtras().getString("ReceiptDate");
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_fragment_emergency_room_drugs, container, false);
        // Fills the @BindView fields from the inflated layout; initViews in onViewCreated relies
        // on these fields being set.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onClick disables these buttons when it opens another screen, to block double launches;
        // they are enabled again on return.
        addDrugsFromTemplate.setEnabled(true);
        addDrugs.setEnabled(true);
        // A new adapter on each resume means the list is rebuilt from page one rather than
        // appended to rows from before the pause, which matches the paging reset done in onPause.
        setRV();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        // Requests still in flight when the fragment pauses will see a different generation and
        // drop their results.
        loadGeneration++;
    }

    private void loadData() {
        // When offline, no request is sent and an indefinite snackbar is shown; the list stays
        // empty until a resume or refresh.
        if (InternetConnection.checkConnection(mMainActivity)) {
            loadFirstPage(patientAdmissionRegisterId);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    public void setRV() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity, LinearLayoutManager.VERTICAL, false);

        mAdapter = new HospitalPaginationAdapter(mMainActivity, "EmergencyDrugs");
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Without clearing, each resume would stack another pagination listener on the same
        // RecyclerView, and one scroll would trigger several page loads.
        mRecyclerView.clearOnScrollListeners();

        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so the listener does not fire again while
                // this page is pending.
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

    private void loadFirstPage(int patientAdmissionRegisterId) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Snapshot of the generation when the request starts, compared in both callbacks.
        final int generation = loadGeneration;
        Call<AssignmentsResponse> call = callPatientAssignmentList(patientAdmissionRegisterId);
        call.enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                // A pause or refresh since the request began has raised loadGeneration, so this
                // response belongs to an abandoned list and is ignored.
                if (generation != loadGeneration) return;
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);
                    TOTAL_PAGES = getTOTAL_PAGES(response);
                    // Example: with 3 total pages and currentPage 1, a loading footer is added and
                    // scrolling fetches page 2; with 1 total page, currentPage equals it and
                    // isLastPage stops further loads. With 0 items TOTAL_PAGES is 0 and neither
                    // branch runs.
                    if (currentPage < TOTAL_PAGES)
                        mAdapter.addLoadingFooter();
                    else if (currentPage == TOTAL_PAGES)
                        isLastPage = true;
                } else if (response.code() == 400) {
                    Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        Map<String, Object> error_result = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, error_result.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                if (generation != loadGeneration) return;
                // Network failures hide the progress bar and show a connection message.
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void loadNextPage(int patientAdmissionRegisterId) {
        final int generation = loadGeneration;
        Call<AssignmentsResponse> call = callPatientAssignmentList(patientAdmissionRegisterId);
        call.enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                if (generation != loadGeneration) return;
                // Any unsuccessful status undoes the page increment made by loadMoreItems and
                // clears isLoading, so the listener can request the same page again.
                if (!response.isSuccessful()) {
                    isLoading = false;
                    currentPage -= 1;
                }
                if (response.isSuccessful()) {
                    // The footer is removed before appending so it remains the last row when it is
                    // added back.
                    mAdapter.removeLoadingFooter();
                    isLoading = false;
                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    // Reaching TOTAL_PAGES sets isLastPage, which stops the scroll listener from
                    // requesting more.
                    if (currentPage != TOTAL_PAGES)
                        mAdapter.addLoadingFooter();
                    else isLastPage = true;
                } else if (response.code() == 400) {
                    Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        Map<String, Object> error_result = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, error_result.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                // A network failure rolls back the page number and clears isLoading, so the next
                // scroll retries the page.
                if (generation != loadGeneration) return;
                mProgressBar.setVisibility(View.GONE);
                isLoading = false;
                currentPage -= 1;
            }
        });
    }

    private Call<AssignmentsResponse> callPatientAssignmentList(int patientAdmissionRegisterId) {
        // The page requested is whatever currentPage holds at call time, so callers must update
        // currentPage before calling.
        return ServiceGenerator.getRetrofitService(mMainActivity)
                .getPatientAssignmentList(AuthToken.getAuthHeader(mMainActivity),
                        patientAdmissionRegisterId, getAssignmentSourceList(), Constant.MEDASSIGNMENTTYPEID_DRUGS, currentPage, Constant.PAGE_SIZE);
    }

    private List<String> getAssignmentSourceList() {
        // A fresh one-element list is built for every request.
        List<String> mAssignmentSourceList = new ArrayList<>();
        mAssignmentSourceList.add("Emergency");
        return mAssignmentSourceList;
    }

    private List<AssignmentsData> fetchResults(Response<AssignmentsResponse> response) {
        AssignmentsResponse drugSearchResult = response.body();
        // Only called after isSuccessful, and reads the body without a null check.
        return drugSearchResult.getData();
    }

    private int getTOTAL_PAGES(Response<AssignmentsResponse> response) {
        AssignmentsResponse drugSearchResult = response.body();
        // Ceiling division of the total by the page size: a total of 25 with a page size of 10
        // gives div 2 and remainder 5, so 3 pages.
        int ost = drugSearchResult.getTotal() % Constant.PAGE_SIZE;
        int div = drugSearchResult.getTotal() / Constant.PAGE_SIZE;
        if (ost != 0) div++;
        return div;
    }

    private void initViews() {
        // Called from onViewCreated, after ButterKnife has bound the views these setups use.
        initSwipeRefreshBehavior();

        fabAnimations();

        setButtonBehavior();
    }

    private void initSwipeRefreshBehavior() {
        // Setup refresh listener which triggers new data loading
        // Configure the refreshing colors
        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshItem();
            }

            // Clears the list, resets paging and raises the generation so responses to requests
            // sent before the refresh are discarded, then reloads page one. The swipe spinner is
            // stopped as soon as the request is queued; mProgressBar shows the load from there on.
            void refreshItem() {
                mAdapter.clear();
                currentPage = PAGE_START;
                isLastPage = false;
                isLoading = false;
                loadGeneration++;
                loadData();
                onItemLoad();
            }

            void onItemLoad() {
                mSwipeRefreshLayout.setRefreshing(false);
            }

        });
    }

    private void fabAnimations() {
        // Loaded once per view creation with the application context and reused on every toggle.
        fab_open = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.rotate_backward);
    }

    private void setButtonBehavior() {
        addMain.setOnClickListener(this);
        addDrugsFromTemplate.setOnClickListener(this);
        addDrugs.setOnClickListener(this);
    }

    /**
     * Toggles the secondary buttons based on isFabOpen.
     */
    public void animateFAB() {
        if (isFabOpen) {
            fabClose();
        } else {
            fabopen();
        }
    }

    private void fabClose() {
        addMain.startAnimation(rotate_backward);
        addDrugs.startAnimation(fab_close);
        addDrugsFromTemplate.startAnimation(fab_close);
        // The closed buttons are made non-clickable so they ignore taps until opened again.
        addDrugs.setClickable(false);
        addDrugsFromTemplate.setClickable(false);
        isFabOpen = false;
    }

    private void fabopen() {
        addMain.startAnimation(rotate_forward);
        addDrugs.startAnimation(fab_open);
        addDrugsFromTemplate.startAnimation(fab_open);
        addDrugs.setClickable(true);
        addDrugsFromTemplate.setClickable(true);
        isFabOpen = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_open_choice_to_save_drugs:
                animateFAB();
                break;
            case R.id.fab_add_drugs:
                // Disabled until onResume enables it again, so a second tap cannot start the
                // screen twice.
                addDrugs.setEnabled(false);
                Intent intentToDrugs = new Intent(mMainActivity, EmergencyRoomAssignmentsActivity.class);
                // These extras tell the assignments screen the tag, admission, date, status,
                // source and structure of the drugs being added.
                intentToDrugs.putExtra("AssignmentTag", 2);
                intentToDrugs.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                intentToDrugs.putExtra("ReceiptDate", receiptDate);
                intentToDrugs.putExtra("AssignmentStatus", "Executed");
                intentToDrugs.putExtra("AssignmentSource", "Emergency");
                intentToDrugs.putExtra("FuncStructureID", funcStructureId);
                startActivityForResult(intentToDrugs, REQUEST_CODE);
                // Closing the menu here leaves it closed when the user returns.
                fabClose();
                break;
            case R.id.fab_save_drugs_from_template:
                addDrugsFromTemplate.setEnabled(false);
                Intent intentToDrugTemplates = new Intent(mMainActivity, TemplateActivity.class);
                // These extras tell the template screen where it was opened from, which admission
                // and structure it is for, and which template scope and assignment type to use.
                intentToDrugTemplates.putExtra("OpenedFromWhere", "Main");
                intentToDrugTemplates.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                intentToDrugTemplates.putExtra("TemplateScope", "EmergencyDrugs");
                intentToDrugTemplates.putExtra("AssignmentType", "ExecutedDrug");
                intentToDrugTemplates.putExtra("FuncStructureID", funcStructureId);
                startActivityForResult(intentToDrugTemplates, REQUEST_CODE);
                fabClose();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from one of the two launched screens notifies the adapter;
        // onResume, which runs after this, also rebuilds and reloads the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
