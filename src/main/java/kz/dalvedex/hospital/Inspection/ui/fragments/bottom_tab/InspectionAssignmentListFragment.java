/*
 * Shows a paged list of assignments for one patient admission register entry inside an
 * InspectionDetailActivity, fetching pages over Retrofit and growing the list as the user scrolls.
 * onCreate reads the register ID from the host intent and the assignment type from the fragment
 * arguments; onResume builds a fresh adapter and scroll listener, then requests page one. Near the
 * end of the list the scroll listener bumps currentPage and, after a one-second delay, loads that
 * page. The paging fields (isLoading, isLastPage, totalPages, currentPage) are shared by the
 * listener and both loaders, and onPause cancels pending work and resets them so the next resume
 * starts again from page one.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.adapter.HospitalPaginationAdapter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.PaginationScrollListener;
import kz.dalvedex.hospital.Inspection.ui.activity.InspectionDetailActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InspectionAssignmentListFragment extends Fragment {
    private static final String TAG = "AssignmentsListFragment";
    /**
     * Pages are counted from 1, so the first request and every reset use page 1.
     */
    private static final int PAGE_START = 1;
    private InspectionDetailActivity mDetailsActivity;
    @BindView(R.id.rv_mh_drugs)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_mh_drugs)
    ProgressBar mProgressBar;
    private HospitalPaginationAdapter mAdapter;
    private View mView;
    /**
     * The scroll listener reads these flags to decide whether to ask for another page;
     * loadMoreItems sets isLoading and the next-page callbacks clear it.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Set from the first page's total count; the next-page loader compares currentPage to it to
     * choose between a new footer and marking the last page.
     */
    private int totalPages = 0;
    private int currentPage = PAGE_START;
    private int patientAdmissionRegisterId;
    private String medAssignmentType;
    /**
     * Runs the delayed next-page load; kept as a field so onPause can drop pending posts.
     */
    private final Handler mHandler = new Handler();
    /**
     * Only the next-page call is kept, so onPause can cancel it; the first-page call is not
     * stored.
     */
    private Call<AssignmentsResponse> mNextPageCall;

    public static InspectionAssignmentListFragment newInstance() {
        return new InspectionAssignmentListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an InspectionDetailActivity or this cast throws. Bundle.getInt gives 0
        // when the key is missing, so the ID stays 0 without that extra.
        mDetailsActivity = (InspectionDetailActivity) getContext();
        if (mDetailsActivity != null) {
            if (mDetailsActivity.getIntent().getExtras() != null)
                patientAdmissionRegisterId = mDetailsActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
        }
        // Without arguments the assignment type stays null and is sent as such.
        if (getArguments() != null) {
            medAssignmentType = getArguments().getString("MedAssignmentType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.assignments_tab_fragment_drugs_list, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume builds a new adapter, so rows from before the pause are discarded and page
        // one is fetched again into the empty list.
        setRV();
        loadFirstPage(patientAdmissionRegisterId, medAssignmentType);
    }

    public void setRV() {
        mAdapter = new HospitalPaginationAdapter(mDetailsActivity, "HospitalAssignments");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mDetailsActivity, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Clearing first stops listeners from earlier resumes piling up on the same RecyclerView,
        // each of which would trigger its own page loads.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // currentPage is advanced before the delayed call is built, because
                // callPatientAssignmentList reads it; the failure paths subtract one again.
                // isLoading blocks further requests during the one-second wait.
                isLoading = true;
                currentPage += 1;
                mHandler.postDelayed(() -> loadNextPage(patientAdmissionRegisterId, medAssignmentType), 1000);
            }

            @Override
            public int getTotalPageCount() {
                return totalPages;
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

    @Override
    public void onPause() {
        super.onPause();
        // Removing all posts stops a delayed loadNextPage from firing after the pause; cancelling
        // routes the in-flight call to onFailure, where the canceled check skips the page rollback
        // because the page is reset here.
        mHandler.removeCallbacksAndMessages(null);
        if (mNextPageCall != null) mNextPageCall.cancel();
        isLoading = false;
        currentPage = PAGE_START;
        isLastPage = false;
    }

    /**
     * Loads page one into the adapter and sets totalPages. A footer is added only when more pages
     * remain; with exactly one page isLastPage is set so the listener stops. With a total of 0,
     * totalPages is 0 and neither branch runs. Errors show a Snackbar: fixed strings for 400 and
     * 401, otherwise the Message field of the JSON error body.
     */
    private void loadFirstPage(int patientAdmissionRegisterId, String medAssignmentType) {
        callPatientAssignmentList(patientAdmissionRegisterId, medAssignmentType).enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                mProgressBar.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    List<AssignmentsData> resultsFirstPage = fetchResults(response);

                    mAdapter.addAll(resultsFirstPage);

                    totalPages = getTOTAL_PAGES(response);
                    if (currentPage < totalPages) {
                        mAdapter.addLoadingFooter();
                    } else if (currentPage == totalPages) {
                        isLastPage = true;
                    }

                } else if (response.code() == 400) {
                    Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        // The error body is parsed into a plain map; any failure here, including a
                        // missing Message key, lands in the catch and shows the exception message
                        // instead.
                        HashMap map = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(mView, t.getMessage(), Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Loads the page named by currentPage and appends it. A non-successful response rolls the page
     * back by one so the next scroll retries it. The footer is removed before appending and added
     * back unless currentPage equals totalPages. Example: with totalPages 3, loading page 2
     * re-adds the footer and loading page 3 sets isLastPage.
     */
    private void loadNextPage(int patientAdmissionRegisterId, String medAssignmentType) {
        mNextPageCall = callPatientAssignmentList(patientAdmissionRegisterId, medAssignmentType);
        mNextPageCall.enqueue(new Callback<AssignmentsResponse>() {
            @Override
            public void onResponse(@NonNull Call<AssignmentsResponse> call, @NonNull Response<AssignmentsResponse> response) {
                isLoading = false;
                if (!response.isSuccessful()) currentPage -= 1;
                if (response.isSuccessful()) {
                    mAdapter.removeLoadingFooter();
                    isLoading = false;

                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    if (currentPage != totalPages) mAdapter.addLoadingFooter();
                    else isLastPage = true;

                } else if (response.code() == 400) {
                    Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                } else {
                    try {
                        HashMap map = new ObjectMapper().readValue(response.errorBody().string(), HashMap.class);
                        Snackbar.make(mView, map.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        Snackbar.make(mView, ex.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<AssignmentsResponse> call, @NonNull Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                // A canceled call comes from onPause, which has already reset the paging state, so
                // nothing more is undone.
                if (call.isCanceled()) return;
                isLoading = false;
                currentPage -= 1;
            }
        });
    }

    private Call<AssignmentsResponse> callPatientAssignmentList(int patientAdmissionRegisterId, String medAssignmentType) {
        // The page number is read from currentPage.
        return ServiceGenerator.getRetrofitService(mDetailsActivity)
                .getPatientAssignmentList(AuthToken.getAuthHeader(mDetailsActivity), patientAdmissionRegisterId, getAssignmentSourceList(), medAssignmentType, currentPage, Constant.PAGE_SIZE);
    }

    /**
     * Builds a new list of the three sources on each call; all three are sent with every request.
     */
    private List<String> getAssignmentSourceList() {
        List<String> sourceList = new ArrayList<>();
        sourceList.add("Hospital");
        sourceList.add("Emergency");
        sourceList.add("Inspection");
        return sourceList;
    }

    /**
     * Only called after isSuccessful, when Retrofit has a body for the response.
     */
    private List<AssignmentsData> fetchResults(Response<AssignmentsResponse> response) {
        return response.body().getData();
    }

    /**
     * Rounds total / PAGE_SIZE up. Example with a page size of 20: a total of 45 gives 45 % 20 =
     * 5, so 45 / 20 + 1 = 3 pages; a total of 40 gives exactly 2.
     */
    private int getTOTAL_PAGES(Response<AssignmentsResponse> response) {
        AssignmentsResponse data = response.body();
        return data.getTotal().intValue() % Constant.PAGE_SIZE != 0 ? data.getTotal().intValue() / Constant.PAGE_SIZE + 1 : data.getTotal().intValue() / Constant.PAGE_SIZE;
    }
}
