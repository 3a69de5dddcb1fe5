/*
 * Shows one admission's emergency-sourced service assignments as a paged list, with floating
 * buttons to add an assignment directly or from a template. onCreate reads the admission id,
 * receipt date and structure id from the host activity's intent. Each onResume builds a fresh
 * adapter and scroll listener and then fetches the first page, while the scroll listener fetches
 * later pages one at a time. Paging state (currentPage, isLoading, isLastPage, TOTAL_PAGES) is
 * shared between the listener and the Retrofit callbacks. loadGeneration lets onPause and
 * swipe-to-refresh discard responses to requests started before the reset.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

public class EmergencyRoomPrescriptionsTabFragment extends Fragment implements View.OnClickListener {

    /**
     * Constants parts
     */
    private static final String TAG = EmergencyRoomPrescriptionsTabFragment.class.getSimpleName();

    /**
     * First page number sent to the server; paging is 1-based, and both resets (onPause and swipe
     * refresh) return currentPage to this value.
     */
    private static final int PAGE_START = 1;

    /**
     * One request code serves both launched activities; onActivityResult checks only this and
     * RESULT_OK, so it cannot tell which activity returned.
     */
    private static final int REQUEST_CODE = 1;

    /**
     * Main Section
     */

    @BindView(R.id.rv_assignments_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.pb_assignments)
    ProgressBar mProgressBar;

    private View mView;

    /**
     * Pagination Section
     */
    private HospitalPaginationAdapter mAdapter;

    /**
     * True while a next-page request is in flight; the scroll listener reads it through
     * isLoading() so it does not start overlapping page loads.
     */
    private boolean isLoading = false;

    /**
     * Set once the final page has been appended, and reported to the scroll listener so that no
     * further pages are requested.
     */
    private boolean isLastPage = false;

    /**
     * Page count derived from the server's total in the first-page response; it stays zero until
     * that response arrives.
     */
    private int TOTAL_PAGES;

    /**
     * Page the next request asks for; callPatientAssignmentList reads it when the call is built,
     * so it must be updated before a request is created.
     */
    private int currentPage = PAGE_START;

    /**
     * Bumped whenever paging restarts, so responses to older requests are ignored.
     */
    private int loadGeneration = 0;

    /**
     * Parameters taken from the host activity's intent
     */
    private int patientAdmissionRegisterId;

    /**
     * Passed on unchanged to the assignment activity; Bundle.getString yields null when the extra
     * is absent.
     */
    private String receiptDate;

    /**
     * Host activity, cast once in onCreate, used as the Context for network calls, connectivity
     * checks, the adapter, animations and intents.
     */
    private EmergencyRoomMagicActivity mMainActivity;

    /**
     * Passed on to the assignment activity; null when the intent has no such extra.
     */
    private String funcStructureId;

    /**
     * SwipeRefreshLayout
     */
    @BindView(R.id.assignments_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Fab Buttons
     */
    @BindView(R.id.fab_open_choice_to_save_assignment)
    FloatingActionButton addMain;

    @BindView(R.id.fab_save_assignment)
    FloatingActionButton addAssignment;

    @BindView(R.id.fab_save_assignment_from_template)
    FloatingActionButton addFromTemplate;

    /**
     * Whether the two secondary buttons are shown; fabopen sets it and fabClose clears it.
     */
    private Boolean isFabOpen = false;

    private Animation fab_open, fab_close, rotate_forward, rotate_backward;

    /**
     * Creator of Class
     *
     * @return instance
     */
    public static EmergencyRoomPrescriptionsTabFragment newInstance() {
        return new EmergencyRoomPrescriptionsTabFragment();
    }

    public EmergencyRoomPrescriptionsTabFragment() {
        // Required empty public constructor
    }

    /**
     * Components for the Android Fragment class
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The cast requires the host to be EmergencyRoomMagicActivity; any other host throws
        // ClassCastException here.
        mMainActivity = (EmergencyRoomMagicActivity) getActivity();
        if (null != mMainActivity) {
            if (mMainActivity.getIntent().getExtras() != null) {
                // Bundle.getInt yields 0 when the key is absent, so without the extra the list is
                // requested for id 0.
                patientAdmissionRegisterId = mMainActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
                receiptDate = mMainActivity.getIntent().getExtras().getString("ReceiptDate");
                funcStructureId = mMainActivity.getIntent().getExtras().getString("FuncStructureID");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(
                R.layout.tab_fragment_emergency_room_prescriptions,
                container,
                false);
        // Fills the annotated view fields from the inflated layout; none of them may be used
        // before this call.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@org.jetbrains.annotations.NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners and animations are set up once per view, while the list itself is rebuilt on
        // every onResume.
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-enables the buttons that onClick disabled, so each can launch its activity again once
        // the fragment is back in front.
        addFromTemplate.setEnabled(true);
        addAssignment.setEnabled(true);
        // A new adapter replaces any earlier one, so the first page always loads into an empty
        // list after a resume.
        setRV(); // initialize adapter
        loadData(); // load data in RV
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reset pagination state so the list is reloaded from the first page on resume
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        loadGeneration++;
    }

    /**
     * Checks connectivity first; when offline it shows an indefinite snackbar and leaves the list
     * empty with paging still at its reset state.
     */
    private void loadData() {
        if (InternetConnection.checkConnection(mMainActivity)) {
            loadFirstPage(patientAdmissionRegisterId);
        } else {
            Snackbar.make(mView, R.string.string_internet_connection_warning, BaseTransientBottomBar.LENGTH_INDEFINITE).show();
        }
    }

    /**
     * adding the onScrollListener to RecyclerView, which will help us to implement Pagination
     */
    public void setRV() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                mMainActivity,
                RecyclerView.VERTICAL,
                false);

        mAdapter = new HospitalPaginationAdapter(
                mMainActivity,
                "EmergencyPrescriptions",
                this);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Adding the Adapter to the RecyclerView
        mRecyclerView.setAdapter(mAdapter);

        // Pagination
        mRecyclerView.clearOnScrollListeners();
        // Earlier listeners are cleared just above, so repeated resumes do not stack several
        // listeners that would each trigger loads.
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // The page is advanced and loading is flagged before the request is built, because
                // the request reads currentPage; the callbacks undo the increment on failure.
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

    /**
     * Fetches page currentPage, which is PAGE_START after any reset, and shows the progress bar
     * until a response or failure arrives.
     */
    private void loadFirstPage(int PatientAdmissionRegisterId) {
        mProgressBar.setVisibility(View.VISIBLE);
        // Captured so that a response arriving after onPause or a refresh, both of which bump
        // loadGeneration, is dropped.
        final int generation = loadGeneration;

        callPatientAssignmentList(PatientAdmissionRegisterId).enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                if (generation != loadGeneration) return;
                mProgressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    List<AssignmentsData> results = fetchResults(response);

                    mAdapter.addAll(results);

                    TOTAL_PAGES = getTOTAL_PAGES(response);
                    // A footer is added only while more pages remain. With 3 pages, page 1 gets a
                    // footer and the listener may load page 2; with exactly 1 page, isLastPage is
                    // set at once.
                    if (currentPage < TOTAL_PAGES) mAdapter.addLoadingFooter();
                    else{
                        if (currentPage == TOTAL_PAGES) {
                            isLastPage = true;
                        }
                    }
                } else {
                    // Status 400 and 401 map to fixed messages; any other error status reads the
                    // JSON error body into a map and shows its Message entry.
                    if (response.code() == 400) {
                        Snackbar.make(mView, R.string.s_error_too_long_header, BaseTransientBottomBar.LENGTH_LONG).show();
                    } else if (response.code() == 401) {
                        Snackbar.make(mView, R.string.s_error_not_enough_role, BaseTransientBottomBar.LENGTH_LONG).show();
                    } else {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            HashMap<String, Object> map = mapper.readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(mView, map.get("Message").toString(), BaseTransientBottomBar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            // A parse failure, a missing Message entry or a null error body all
                            // end up here, and the exception's message is shown instead.
                            Snackbar.make(mView, e.getMessage(), BaseTransientBottomBar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                if (generation != loadGeneration) return;
                mProgressBar.setVisibility(View.GONE);
                // A transport failure shows the connectivity warning and leaves paging unchanged,
                // so the list stays empty until a refresh or resume.
                Snackbar.make(mView, R.string.string_internet_connection_warning, BaseTransientBottomBar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Appends page currentPage, which the scroll listener has already advanced; no progress bar is
     * shown, and the loading footer added earlier marks progress.
     */
    private void loadNextPage(int PatientAdmissionRegisterId) {
        final int generation = loadGeneration;
        callPatientAssignmentList(PatientAdmissionRegisterId).enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                if (generation != loadGeneration) return;

                if (response.isSuccessful()) {
                    // The footer is removed before appending so that new rows follow the last
                    // item; it is re-added below only if more pages remain.
                    mAdapter.removeLoadingFooter();
                    // isLoading is cleared here and also when the request fails.
                    isLoading = false;

                    List<AssignmentsData> results = fetchResults(response);

                    mAdapter.addAll(results);

                    // currentPage equal to TOTAL_PAGES means this was the final page. With 3
                    // pages, loading page 3 sets isLastPage and adds no footer.
                    if (currentPage != TOTAL_PAGES) mAdapter.addLoadingFooter();
                    else isLastPage = true;
                } else {
                    isLoading = false;
                    // Rolls back the page the listener advanced, so the next scroll retries the
                    // same page.
                    currentPage -= 1;
                    if (response.code() == 400) {
                        Snackbar.make(mView, R.string.s_error_too_long_header, BaseTransientBottomBar.LENGTH_LONG).show();
                    } else if (response.code() == 401) {
                        Snackbar.make(mView, R.string.s_error_not_enough_role, BaseTransientBottomBar.LENGTH_LONG).show();
                    } else {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            HashMap<String, Object> map = mapper.readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(mView, map.get("Message").toString(), BaseTransientBottomBar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Snackbar.make(mView, e.getMessage(), BaseTransientBottomBar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                if (generation != loadGeneration) return;
                // A transport failure here shows no message; it only hides the bar, clears the
                // loading flag and rolls the page back.
                mProgressBar.setVisibility(View.GONE);
                isLoading = false;
                currentPage -= 1;
            }
        });
    }

    /**
     * Builds the list request from the auth header, the admission id, a one-item source list, the
     * service assignment type, the current page and the page size; callers enqueue it.
     */
    private Call<AssignmentsResponse> callPatientAssignmentList(int PatientAdmissionRegisterId) {
        return ServiceGenerator.getRetrofitService(mMainActivity).getPatientAssignmentList(
                AuthToken.getAuthHeader(mMainActivity),
                PatientAdmissionRegisterId,
                getAssignmentSourceList(),
                Constant.MEDASSIGNMENTTYPEID_SERVICE,
                currentPage,
                Constant.PAGE_SIZE);
    }

    /**
     * AssignmentSource - Источник назначения
     * Emergency - Приемное
     */
    @NotNull
    private List<String> getAssignmentSourceList() {
        // A new list on each call, holding the single source value Emergency.
        List<String> assignmentSources = new ArrayList<>();

        assignmentSources.add("Emergency");

        return assignmentSources;
    }

    /**
     * Fetching List of Data
     */
    @NotNull
    private List<AssignmentsData> fetchResults(@NonNull Response<AssignmentsResponse> response) {
        // Expects a successful response with a non-null body; both callers invoke it only after
        // isSuccessful().
        AssignmentsResponse responseList = response.body();
        return responseList.getData();
    }

    /**
     * Getting Total Pages (page size is 20)
     */
    private int getTOTAL_PAGES(@NonNull Response<AssignmentsResponse> response) {
        AssignmentsResponse responseList = response.body();
        // Ceiling division of the total by PAGE_SIZE. With a page size of 20, a total of 45 gives
        // 45 % 20 = 5, so 2 + 1 = 3 pages; a total of 40 gives exactly 2, and a total of 0 gives
        // 0.
        if (responseList.getTotal().intValue() % Constant.PAGE_SIZE != 0) {
            return (responseList.getTotal().intValue() / Constant.PAGE_SIZE) + 1;
        }

        return (responseList.getTotal().intValue() / Constant.PAGE_SIZE);
    }

    /*************************
     * FAB Section
     ******************************************************************/
    private void initViews() {
        // Needs the bound views and a non-null mMainActivity, because fabAnimations loads from its
        // application context.
        setButtonBehavior();
        initSwipeRefreshLayout();
        fabAnimations();
    }

    private void setButtonBehavior() {
        addMain.setOnClickListener(this);
        addFromTemplate.setOnClickListener(this);
        addAssignment.setOnClickListener(this);
    }

    private void fabAnimations() {
        fab_open = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.rotate_backward);
    }

    private void initSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        refreshItem();
                    }

                    void refreshItem() {
                        // Clears the rows and resets paging before reloading page 1; bumping
                        // loadGeneration makes any earlier first- or next-page response be
                        // ignored.
                        mAdapter.clear();
                        currentPage = PAGE_START;
                        isLastPage = false;
                        isLoading = false;
                        loadGeneration++;
                        loadData();
                        // The spinner is stopped as soon as the request is queued rather than when
                        // it completes; the progress bar shown by loadFirstPage covers the wait.
                        onItemLoad();
                    }

                    void onItemLoad() {
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
    }

    /**
     * Chooses open or close from isFabOpen, so each tap on the main button flips the menu.
     */
    public void animateFAB() {
        if (isFabOpen) fabClose();
        else fabopen();
    }

    private void fabClose() {
        addMain.startAnimation(rotate_backward);
        addAssignment.startAnimation(fab_close);
        addFromTemplate.startAnimation(fab_close);
        // Hidden buttons are made unclickable so they do not react to taps while the menu is
        // closed.
        addAssignment.setClickable(false);
        addFromTemplate.setClickable(false);
        isFabOpen = false;
    }

    private void fabopen() {
        addMain.startAnimation(rotate_forward);
        addAssignment.startAnimation(fab_open);
        addFromTemplate.startAnimation(fab_open);
        addAssignment.setClickable(true);
        addFromTemplate.setClickable(true);
        isFabOpen = true;
    }

    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.fab_open_choice_to_save_assignment:

                animateFAB();

                break;

            case R.id.fab_save_assignment:

                // Stays disabled until onResume, so a quick second tap cannot launch the activity
                // twice.
                addAssignment.setEnabled(false);

                Intent PrescriptionsAssignmentIntent = new Intent(mMainActivity, EmergencyRoomAssignmentsActivity.class);
                PrescriptionsAssignmentIntent.putExtra("AssignmentTag", 1);
                PrescriptionsAssignmentIntent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                PrescriptionsAssignmentIntent.putExtra("MedAssignmentId_Prescriptions", 0);
                PrescriptionsAssignmentIntent.putExtra("MedicalHistoryId", 0);
                PrescriptionsAssignmentIntent.putExtra("ReceiptDate", receiptDate);
                PrescriptionsAssignmentIntent.putExtra("AssignmentSource", "Emergency");
                PrescriptionsAssignmentIntent.putExtra("FuncStructureID", funcStructureId);
                startActivityForResult(PrescriptionsAssignmentIntent, REQUEST_CODE);

                // Collapses the menu after launching, so it is closed when the fragment is shown
                // again.
                fabClose();

                break;

            case R.id.fab_save_assignment_from_template:

                // Stays disabled until onResume, for the same reason as the direct-add button.
                addFromTemplate.setEnabled(false);

                Intent TemplateActivityIntent = new Intent(mMainActivity, TemplateActivity.class);
                TemplateActivityIntent.putExtra("OpenedFromWhere", "Main");
                TemplateActivityIntent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                TemplateActivityIntent.putExtra("TemplateScope", "ServiceAssignments");
                TemplateActivityIntent.putExtra("AssignmentType", "AssignmentService");
                TemplateActivityIntent.putExtra("FuncStructureID", mMainActivity.getIntent().getExtras().getString("FuncStructureID"));
                startActivityForResult(TemplateActivityIntent, REQUEST_CODE);

                fabClose();

                break;
        }
    }

    /*************************
     * Results Section
     ******************************************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK return for REQUEST_CODE redraws the current rows; no request is made
        // here, because onResume rebuilds and refetches the list.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
