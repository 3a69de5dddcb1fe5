/*
 * Shows one patient admission's emergency-room manipulation assignments as a list that is fetched
 * from the server one page at a time. onResume builds a fresh adapter and scroll listener and
 * requests the first page; the listener then advances currentPage and requests further pages. The
 * network callbacks and the listener share isLoading, isLastPage, TOTAL_PAGES and currentPage,
 * which decide whether another page may be requested. Swipe-to-refresh empties the list and
 * increments loadGeneration, so callbacks from requests sent before the refresh do nothing. A main
 * floating button shows or hides two more buttons that open screens for adding a manipulation
 * directly or from a template.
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
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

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

public class EmergencyRoomManipulationsTabFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = EmergencyRoomManipulationsTabFragment.class.getSimpleName();
    /**
     * Used for both launched screens, so onActivityResult cannot tell which of them returned.
     */
    private static final int REQUEST_CODE = 1;
    private static final int PAGE_START = 1;

    @BindView(R.id.rv_manipulations_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.pb_manipulations)
    ProgressBar mProgressBar;

    @BindView(R.id.fab_open_choice_to_save_manipulations)
    FloatingActionButton addMain;

    @BindView(R.id.fab_add_manipulations)
    FloatingActionButton addManipulations;

    @BindView(R.id.fab_add_manipulations_from_template)
    FloatingActionButton addManipulationsFromTemplate;

    @BindView(R.id.manipulations_swipe_container)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private View mView;
    private EmergencyRoomMagicActivity mMainActivity;
    private HospitalPaginationAdapter mAdapter;
    private Animation fab_open, fab_close, rotate_forward, rotate_backward;

    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set only after the first page succeeds; until then it is 0.
     */
    private int TOTAL_PAGES;
    private int currentPage = PAGE_START;
    private int patientAdmissionRegisterId;
    private String receiptDate;
    private Boolean isFabOpen = false;
    /**
     * Each request records this value when it is sent; a refresh increments it, so any response
     * carrying an older value is ignored.
     */
    private int loadGeneration = 0;


    public static EmergencyRoomManipulationsTabFragment newInstance() {
        return new EmergencyRoomManipulationsTabFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The cast throws ClassCastException if the fragment is hosted by any other activity type;
        // a null activity just leaves both fields unset.
        mMainActivity = (EmergencyRoomMagicActivity) getActivity();

        if (mMainActivity != null) {
            // requireNonNull throws if the host was started without extras; a missing key makes
            // getInt return 0.
            patientAdmissionRegisterId = Objects.requireNonNull(mMainActivity.getIntent().getExtras())
                    .getInt("PatientAdmissionRegisterID");

            receiptDate = mMainActivity.getIntent().getExtras()
                    .getString("ReceiptDate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.tab_fragment_emergency_room_manipulations, container, false);
        // Fills the @BindView fields through the generated binding class, so it must run before
        // initViews uses them in onViewCreated.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables the buttons that onClick disabled before launching another screen.
        addManipulationsFromTemplate.setEnabled(true);
        addManipulations.setEnabled(true);

        // setRV must come first, because the load callbacks add rows to the mAdapter it creates.
        setRV();
        loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paging restarts at page 1 because the next onResume installs a new, empty adapter.
        currentPage = PAGE_START;
        isLastPage = false;
    }

    private void loadData() {
        if (InternetConnection.checkConnection(mMainActivity)) {
            loadFirstPage(patientAdmissionRegisterId);
        } else {
            // Without a connection no request is sent and the warning stays until dismissed.
            Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_INDEFINITE).show();
        }
    }

    public void setRV() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mMainActivity, RecyclerView.VERTICAL, false);
        mAdapter = new HospitalPaginationAdapter(mMainActivity, "EmergencyManipulations");
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Removes the listener added by the previous onResume; otherwise each resume would stack
        // another one and duplicate page requests.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is raised first so the listener stops asking for more while this page
                // is in flight. currentPage is increased before the call because
                // callPatientAssignmentList reads it when building the request.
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

    private void loadFirstPage(int admissionRegisterId) {

        mProgressBar.setVisibility(View.VISIBLE);
        // Captured at send time and compared in both callbacks.
        final int generation = loadGeneration;

        callPatientAssignmentList(admissionRegisterId).enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                // A refresh happened after this request was sent, so its results belong to the old
                // list.
                if (generation != loadGeneration) return;

                mProgressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    // The page count comes only from the first page's total. For example, if there
                    // are 3 pages and currentPage is 1, a loading footer is added. If there are 0
                    // items, TOTAL_PAGES is 0 and neither branch runs, so no footer is added.
                    TOTAL_PAGES = getTOTAL_PAGES(response);
                    if (currentPage < TOTAL_PAGES) mAdapter.addLoadingFooter();
                    else if (currentPage == TOTAL_PAGES) {
                        isLastPage = true;
                    }
                } else {
                    // Only 400 and 401 map to fixed messages. For any other code, the error body
                    // is parsed as JSON and its "Message" entry is shown.
                    if (response.code() == 400) {
                        Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                    } else if (response.code() == 401) {
                        Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                    } else {
                        try {
                            Map<String, String> errorMap = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(mView, errorMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                if (generation != loadGeneration) return;
                // A network failure hides the spinner and shows a warning.
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(mView, R.string.string_internet_connection_warning, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    private void loadNextPage(int admissionRegisterId) {
        final int generation = loadGeneration;

        callPatientAssignmentList(admissionRegisterId).enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                if (generation != loadGeneration) return;

                if (response.isSuccessful()) {
                    // The footer added after the previous page is removed before the new rows are
                    // appended, so it stays at the end.
                    mAdapter.removeLoadingFooter();
                    isLoading = false;

                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    // For example, with 3 pages, after page 2 a footer is added again; after page
                    // 3, isLastPage stops further scroll requests.
                    if (currentPage != TOTAL_PAGES) mAdapter.addLoadingFooter();
                    else isLastPage = true;
                } else {
                    isLoading = false;
                    // Undoes the increment from loadMoreItems, so the next scroll asks for the
                    // same page again.
                    currentPage -= 1;
                    if (response.code() == 400) {
                        Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                    } else if (response.code() == 401) {
                        Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                    } else {
                        try {
                            Map<String, String> errorMap = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(mView, errorMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                if (generation != loadGeneration) return;
                mProgressBar.setVisibility(View.GONE);
                isLoading = false;
                // As above, the failed page is requested again on a later scroll. Unlike the first
                // page, a failure here shows no message.
                currentPage -= 1;
            }
        });
    }

    /**
     * The request reads currentPage as it is when this is called. That is why callers must set the
     * page number before calling.
     */
    private Call<AssignmentsResponse> callPatientAssignmentList(int admissionRegisterId) {
        return ServiceGenerator.getRetrofitService(mMainActivity)
                .getPatientAssignmentList(AuthToken.getAuthHeader(mMainActivity),
                        admissionRegisterId,
                        getAssignmentSourceList(),
                        Constant.MEDASSIGNMENTTYPEID_MANIPULATIONS,
                        currentPage,
                        Constant.PAGE_SIZE);
    }

    /**
     * A new list holding the single source "Emergency" is built on every request.
     */
    private List<String> getAssignmentSourceList() {
        List<String> assignmentSourceList = new ArrayList<>();
        assignmentSourceList.add("Emergency");
        return assignmentSourceList;
    }

    private List<AssignmentsData> fetchResults(Response<AssignmentsResponse> response) {
        AssignmentsResponse assignmentsResponse = response.body();
        // Called only after isSuccessful; a null body would throw here.
        return assignmentsResponse.getData();
    }

    // Number of pages of 20 items, rounded up
    private int getTOTAL_PAGES(Response<AssignmentsResponse> response) {
        int TOTAL_PAGES;
        AssignmentsResponse assignmentsResponse = response.body();

        // The ceiling of total divided by PAGE_SIZE. For example, if PAGE_SIZE were 10, a total of
        // 25 gives 2 with remainder 5, so 3 pages, while a total of 30 gives exactly 3.
        int reminderOfPageDivision = assignmentsResponse.getTotal() % Constant.PAGE_SIZE;
        int divisionOfPages = assignmentsResponse.getTotal() / Constant.PAGE_SIZE;

        if (reminderOfPageDivision != 0) TOTAL_PAGES = divisionOfPages + 1;
        else TOTAL_PAGES = divisionOfPages;

        return TOTAL_PAGES;
    }

    /**
     * Runs once per view after binding; the listeners set here use mAdapter, which onResume
     * replaces later.
     */
    private void initViews() {
        initSwipeRefreshBehavior();
        fabAnimations();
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
                // Clears the rows and all paging state before reloading. The generation bump makes
                // any page still in flight drop its result instead of adding it to the emptied
                // list.
                mAdapter.clear();
                currentPage = PAGE_START;
                isLastPage = false;
                isLoading = false;
                loadGeneration++;

                loadData();

                onItemLoad();
            }

            void onItemLoad() {
                // The swipe spinner is hidden as soon as the request is sent, not when it
                // finishes; the progress bar shows the load instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void fabAnimations() {
        // The four animations are loaded once and reused by fabopen and fabClose on every toggle.
        fab_open = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.fab_close);
        rotate_forward = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.rotate_forward);
        rotate_backward = AnimationUtils.loadAnimation(mMainActivity.getApplicationContext(), R.anim.rotate_backward);
    }

    private void setUpButtonBehavior() {
        addMain.setOnClickListener(this);
        addManipulationsFromTemplate.setOnClickListener(this);
        addManipulations.setOnClickListener(this);
    }

    public void animateFAB() {
        // The menu starts closed, so the first tap opens it.
        if (isFabOpen) {
            fabClose();
        } else {
            fabopen();
        }
    }

    private void fabClose() {
        addMain.startAnimation(rotate_backward);
        addManipulations.startAnimation(fab_close);
        addManipulationsFromTemplate.startAnimation(fab_close);
        // The closed buttons are made unclickable so they cannot be tapped while hidden.
        addManipulations.setClickable(false);
        addManipulationsFromTemplate.setClickable(false);
        isFabOpen = false;
    }

    private void fabopen() {
        addMain.startAnimation(rotate_forward);
        addManipulations.startAnimation(fab_open);
        addManipulationsFromTemplate.startAnimation(fab_open);
        addManipulations.setClickable(true);
        addManipulationsFromTemplate.setClickable(true);
        isFabOpen = true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.fab_add_manipulations: {
                // Disabled so a double tap cannot launch two screens; onResume enables it again.
                addManipulations.setEnabled(false);
                Intent assessmentsIntent = new Intent(mMainActivity, EmergencyRoomAssignmentsActivity.class);
                // Passes the admission, receipt date and the host's FuncStructureID, along with
                // the fixed tag values and zero IDs the assignments screen reads.
                assessmentsIntent.putExtra("AssignmentTag", 3);
                assessmentsIntent.putExtra("ManipulationsTag", "Save");
                assessmentsIntent.putExtra("PatientAdmissionRegisterId", patientAdmissionRegisterId);
                assessmentsIntent.putExtra("MedAssignmentId_Manipulations", 0);
                assessmentsIntent.putExtra("AssignmentServiceId_Manipulations", 0);
                assessmentsIntent.putExtra("AssignmentRecordId_Manipulations", 0);
                assessmentsIntent.putExtra("AssignmentExecutionServiceId_Manipulations", 0);
                assessmentsIntent.putExtra("ReceiptDate", receiptDate);
                assessmentsIntent.putExtra("FuncStructureID", mMainActivity.getIntent().getExtras().getString("FuncStructureID"));

                startActivityForResult(assessmentsIntent, REQUEST_CODE);
                // Closes the button menu so it is not left open behind the launched screen.
                fabClose();
                break;
            }

            case R.id.fab_add_manipulations_from_template: {
                // Same guard against a double launch as the direct-add button.
                addManipulationsFromTemplate.setEnabled(false);
                Intent assessmentIntent = new Intent(mMainActivity, TemplateActivity.class);
                assessmentIntent.putExtra("OpenedFromWhere", "Main");
                assessmentIntent.putExtra("PatientAdmissionRegisterID", patientAdmissionRegisterId);
                assessmentIntent.putExtra("TemplateScope", "EmergencyServices");
                assessmentIntent.putExtra("AssignmentType", "ExecutedService");
                assessmentIntent.putExtra("FuncStructureID", mMainActivity.getIntent().getExtras()
                        .getString("FuncStructureID"));

                startActivityForResult(assessmentIntent, REQUEST_CODE);
                fabClose();
                break;
            }

            case R.id.fab_open_choice_to_save_manipulations:
                animateFAB();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // This only redraws the rows already in the adapter; it does not fetch data again.
            if (requestCode == REQUEST_CODE) mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
