/*
 * Shows one hospital admission's assignments as a paged list, loaded from the server one page at a
 * time. onResume builds a fresh adapter and scroll listener, then requests page 1. The listener
 * raises currentPage and, one second later, requests that page. onPause resets the paging state,
 * drops pending delayed loads and cancels the latest call. currentPage, totalPages, isLoading and
 * isLastPage are shared by the listener and both response callbacks. callPatientAssignmentList
 * reads currentPage when it builds each request, so the page number must be set before the call is
 * made.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.adapter.HospitalPaginationAdapter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.network.model.Constant;
import kz.dalvedex.hospital.Global.util.PaginationScrollListener;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentsListFragment extends Fragment {
    private static final String TAG = "AssignmentsListFragment";

    private View mView;
    private MedicalHistoryDetourActivity mDetailsActivity;

    @BindView(R.id.pb_mh_drugs)
    ProgressBar mProgressBar;
    @BindView(R.id.rv_mh_drugs)
    RecyclerView mRecyclerView;

    /**
     * Read by the scroll listener to decide whether to request another page. onPause resets
     * isLoading, isLastPage and currentPage so the next onResume starts again at page 1.
     */
    private boolean isLoading = false;
    private boolean isLastPage = false;
    /**
     * Read from the host activity's intent extras in onCreate; stays 0 when the intent has no
     * extras.
     */
    private int patientAdmissionRegisterId;
    /**
     * Taken from the fragment arguments; stays null without arguments and is then passed on
     * unchanged to every request.
     */
    private String medAssignmentType;
    /**
     * totalPages All Pages (Всего страниц)
     */
    private int totalPages;
    /**
     * currentPage Current Page (Текущая страница)
     */
    private int currentPage = PAGE_START;

    /**
     * Recreated on every onResume, so items from an earlier visit are dropped instead of being
     * added twice.
     */
    private HospitalPaginationAdapter mAdapter;
    /**
     * A no-argument Handler, tied to the looper of the thread that constructs the fragment;
     * delayed next-page loads are posted here so onPause can remove them all at once.
     */
    private final Handler mHandler = new Handler();
    /**
     * Holds only the latest request, first page or next page, so onPause can cancel only that one.
     */
    private Call<AssignmentsResponse> mPageCall;
    /**
     * Pages are 1-based as sent to the server, and onPause resets currentPage to this value.
     */
    private static final int PAGE_START = 1;

    public static AssignmentsListFragment newInstance() {
        return new AssignmentsListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a MedicalHistoryDetourActivity, or this cast throws ClassCastException.
        mDetailsActivity = (MedicalHistoryDetourActivity) getContext();
        if (mDetailsActivity != null && mDetailsActivity.getIntent().getExtras() != null) {
            // Номер госпитализации (Hospitalization number)
            patientAdmissionRegisterId = mDetailsActivity.getIntent().getExtras().getInt("PatientAdmissionRegisterID");
        }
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
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt and page 1 reloaded on every resume, because onPause has already
        // reset the paging fields.
        setRV();
        loadFirstPage(patientAdmissionRegisterId, medAssignmentType);
    }

    public void setRV() {
        mAdapter = new HospitalPaginationAdapter(mDetailsActivity, "HospitalAssignments");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mDetailsActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter);
        // Without clearing, each resume would add one more listener, and every listener would
        // trigger its own page loads.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {

            @Override
            protected void loadMoreItems() {
                // isLoading is set before the delay so the listener does not fire again while
                // waiting. currentPage is raised now because the request reads it, e.g. after page
                // 1 of 3 it becomes 2.
                isLoading = true;
                currentPage += 1;

                // load the next page after a one second delay
                mHandler.postDelayed(() ->
                        loadNextPage(patientAdmissionRegisterId, medAssignmentType), 1000);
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
        currentPage = PAGE_START;
        isLastPage = false;
        isLoading = false;
        // Removes any next-page load still waiting in its one-second delay, so it cannot run
        // against the reset state.
        mHandler.removeCallbacksAndMessages(null);
        // A cancelled next-page call reaches onFailure with isCanceled true and leaves currentPage
        // alone.
        if (mPageCall != null) mPageCall.cancel();
    }

    private void loadFirstPage(int patientAdmissionRegisterId, String medAssignmentType) {
        mPageCall = callPatientAssignmentList(patientAdmissionRegisterId, medAssignmentType);
        mPageCall.enqueue(new Callback<AssignmentsResponse>() {

            @Override
            public void onResponse(Call<AssignmentsResponse> call, Response<AssignmentsResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    // fetchResults expects a non-null body on any successful response.
                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    totalPages = getTOTAL_PAGES(response);
                    // With totalPages 3 and currentPage 1, a loading footer is added so scrolling
                    // can ask for more. With totalPages 1, isLastPage is set. With totalPages 0
                    // (no items), neither branch runs and isLastPage stays false.
                    if (currentPage < totalPages) {
                        mAdapter.addLoadingFooter();
                    } else if (currentPage == totalPages) {
                        isLastPage = true;
                    }
                } else {
                    // 400 and 401 show fixed string resources. Other codes parse the error body as
                    // a JSON object and show its "Message". Any exception there, such as an
                    // unreadable body or a missing key, shows the exception's message instead.
                    if (response.code() == 400) {
                        Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                    } else if (response.code() == 401) {
                        Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                    } else {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonError = mapper.readValue(response.errorBody().string(), HashMap.class);
                            String errorMessage = jsonError.get("Message").toString();
                            Snackbar.make(mView, errorMessage, Snackbar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentsResponse> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
            }
        });
    }


    private void loadNextPage(int patientAdmissionRegisterId, String medAssignmentType) {
        mPageCall = callPatientAssignmentList(patientAdmissionRegisterId, medAssignmentType);
        mPageCall.enqueue(new Callback<AssignmentsResponse>() {

            @Override
            public void onResponse(Call<AssignmentsResponse> call, Response<AssignmentsResponse> response) {
                if (response.isSuccessful()) {

                    // The footer is removed before the new rows are added, so it can be re-added
                    // as the last row.
                    mAdapter.removeLoadingFooter();
                    isLoading = false;

                    List<AssignmentsData> results = fetchResults(response);
                    mAdapter.addAll(results);

                    // Example: with totalPages 3, page 2 re-adds the footer and page 3 sets
                    // isLastPage.
                    if (currentPage != totalPages) mAdapter.addLoadingFooter();
                    else isLastPage = true;
                } else {
                    // The footer stays, so the next scroll asks for the same page again.
                    isLoading = false;
                    currentPage -= 1;
                    if (response.code() == 400) {
                        Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                    } else if (response.code() == 401) {
                        Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                    } else {
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            Map<String, Object> jsonError = mapper.readValue(response.errorBody().string(), HashMap.class);
                            String errorMessage = jsonError.get("Message").toString();
                            Snackbar.make(mView, errorMessage, Snackbar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentsResponse> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                // onPause has already reset the paging state for a cancelled call. Decrementing
                // here would push currentPage below PAGE_START.
                if (call.isCanceled()) return;
                isLoading = false;
                currentPage -= 1;
            }
        });
    }


    /**
     * Builds a request from the host's auth header, the admission id, the source filter, the
     * assignment type, the current value of currentPage and Constant.PAGE_SIZE.
     */
    private Call<AssignmentsResponse> callPatientAssignmentList(int patientAdmissionRegisterId, String medAssignmentType) {
        return ServiceGenerator.getRetrofitService(mDetailsActivity).getPatientAssignmentList(
                AuthToken.getAuthHeader(mDetailsActivity),
                patientAdmissionRegisterId, getAssignmentSourceList(), medAssignmentType, currentPage, Constant.PAGE_SIZE);
    }


    /**
     * Builds a new list each call, always holding the single source "Hospital".
     */
    private List<String> getAssignmentSourceList() {
        List<String> assignmentSourceList = new ArrayList<>();

        assignmentSourceList.add("Hospital");

        return assignmentSourceList;
    }


    private List<AssignmentsData> fetchResults(Response<AssignmentsResponse> response) {
        AssignmentsResponse hospitalDrugsResponse = response.body();
        return hospitalDrugsResponse.getData();
    }


    /**
     * Returns total pages (Возвращает общее количество страниц), 20 items per page
     *
     * @return Возвращает количество страниц
     */
    private int getTOTAL_PAGES(Response<AssignmentsResponse> response) {
        // Rounds the server's total item count up to whole pages.
        AssignmentsResponse hospitalDrugsResponse = response.body();

        int TOTAL_PAGES;
        // Неполная последняя страница считается отдельной страницей
        // An incomplete last page counts as a separate page
        int remainder = hospitalDrugsResponse.getTotal().intValue() % Constant.PAGE_SIZE;
        // Example with a page size of 20: total 45 gives remainder 5, so 45 / 20 + 1 = 3 pages.
        // Total 40 gives 2 pages, and total 0 gives 0 pages.
        if (remainder != 0) {
            TOTAL_PAGES = (hospitalDrugsResponse.getTotal().intValue() / Constant.PAGE_SIZE) + 1;
        } else
            TOTAL_PAGES = hospitalDrugsResponse.getTotal().intValue() / Constant.PAGE_SIZE;

        return TOTAL_PAGES;
    }
}
