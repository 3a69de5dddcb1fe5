/*
 * Lists a patient's not-yet-executed assignment tasks for a date range in pages of 50, loading
 * each page with Retrofit. Filters arrive as arguments in onCreate. Each onResume builds a new
 * adapter and requests page 1, whose total sets TOTAL_PAGES. The scroll listener then advances
 * currentPage and requests the following pages. currentPage, isLoading and isLastPage are shared
 * between the scroll listener and the callbacks, and onPause resets the page state for the next
 * resume.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksData;
import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksResponse;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.Global.util.PaginationScrollListener;
import kz.dalvedex.hospital.Nurse.adapter.NurseTasksPaginationAdapter;
import kz.dalvedex.hospital.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Класс, наследуемый от класса Fragment, который выполняет задачу - вывода списка назначений
 * выбранного пациента в выбраные начальные и конечный диапазон времени.
 * Данные выводятся по правилам пагинации.
 * Фрагмент встраивается в class NursePatientsDetailActivity (F - fragment)
 */
public class NurseAssignmentTasksListFragment extends Fragment {
    private static final String TAG = "NurseAssignmentTasksListFragment";

    @BindView(R.id.rv_nurse_patient_assignment_tasks)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_nurse_patients_assignment_tasks)
    ProgressBar mProgressBar;

    /**
     * Computed from the total on each first-page response at 50 items per page; 0 until then.
     */
    private int TOTAL_PAGES;
    /**
     * Pages are numbered from 1 in the request.
     */
    private static final int PAGE_START = 1;
    /**
     * onActivityResult refreshes the list only for results carrying this request code.
     */
    private static final int REQUEST_CODE = 2;
    /**
     * The page most recently requested; callAssignmentTasksResponse reads it, so it must be
     * updated before a request is built.
     */
    private int currentPage = PAGE_START;

    private NurseTasksPaginationAdapter adapter;
    /**
     * Both flags are read by the scroll listener to decide whether another page may be requested.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;

    private View mView;
    private AppCompatActivity mDetailActivity;
    /**
     * Holds the history id string exactly as received, for example "&42", and is sent as the
     * patient filter.
     */
    private String patient;
    private String beginDate;
    private String endDate;
    private String funcStructureId;
    private String medicalPostId;
    private String roomId;

    // Static factory method
    public static NurseAssignmentTasksListFragment newInstance() {
        return new NurseAssignmentTasksListFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Контекст активити
        mDetailActivity = (AppCompatActivity) getContext();
        Bundle taskListFB = getArguments();
        // Инициализация данных, полученных из активити
        if (taskListFB != null) {
            patient = taskListFB.getString("MedicalHistoryID");
            beginDate = taskListFB.getString("BeginDate");
            endDate = taskListFB.getString("EndDate");
            funcStructureId = taskListFB.getString("FuncStructureId");
            medicalPostId = taskListFB.getString("MedicalPostId");
            roomId = taskListFB.getString("RoomId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_nurse_assignment_tasks_list, container, false);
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

        // A new adapter replaces the previous one, so returning to the fragment reloads from page
        // 1 instead of appending to the old list.
        setRecyclerView();

        loadFirstPage(roomId);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting here means the next onResume's first-page load starts from page 1 with paging
        // re-enabled.
        currentPage = PAGE_START;
        isLastPage = false;
    }

    /**
     * Метод, устанавливает параметры для RecyclerView
     */
    private void setRecyclerView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                mDetailActivity, LinearLayoutManager.VERTICAL, false);
        adapter = new NurseTasksPaginationAdapter(mDetailActivity, this);

        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new PaginationScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // isLoading is set before the request so that further scrolling does not trigger
                // another load until a callback clears it.
                isLoading = true;
                // currentPage is incremented before loadNextPage because the request is built from
                // it.
                currentPage += 1;

                loadNextPage(roomId);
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
     * Метод, для загрузки самой первой страницы списка назначений.
     * Используется с помощью API Client в Retrofit.
     */
    private void loadFirstPage(String roomId) {
        mProgressBar.setVisibility(View.VISIBLE);
        callAssignmentTasksResponse(roomId).enqueue(new Callback<AssignmentTasksResponse>() {
            @Override
            public void onResponse(Call<AssignmentTasksResponse> call,
                                   Response<AssignmentTasksResponse> response) {
                mProgressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    List<AssignmentTasksData> results = fetchResults(response);
                    adapter.addAll(results);

                    // TOTAL_PAGES is set only from the first page. With a total of 120 it becomes
                    // 3; page 1 is less than 3, so a loading footer is added. With a total of 50
                    // it becomes 1, which equals currentPage, so the list is marked as last.
                    TOTAL_PAGES = getTOTAL_PAGES(response);

                    if (currentPage < TOTAL_PAGES) {
                        adapter.addLoadingFooter();
                    } else if (currentPage == TOTAL_PAGES) {
                        isLastPage = true;
                    }
                } else {
                    // The error body is read as a JSON map and its "Message" value is shown. Any
                    // failure while parsing, including a missing key, shows the exception's
                    // message instead.
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, Object> responseAnswer = mapper.readValue(response.errorBody()
                                .string(), HashMap.class);

                        Snackbar.make(mView, responseAnswer.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentTasksResponse> call, Throwable t) {
                mProgressBar.setVisibility(View.GONE);
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Метод, для загрузки следующей страницы списка назначений.
     * Используется с помощью API Client в Retrofit.
     */
    private void loadNextPage(String roomId) {
        callAssignmentTasksResponse(roomId).enqueue(new Callback<AssignmentTasksResponse>() {
            @Override
            public void onResponse(Call<AssignmentTasksResponse> call,
                                   Response<AssignmentTasksResponse> response) {
                // On an unsuccessful response the page number and loading flag are rolled back, so
                // the same page is requested again on the next scroll.
                if (!response.isSuccessful()) {
                    isLoading = false;
                    currentPage -= 1;
                }
                if (response.isSuccessful()) {
                    // The footer is removed before the new items are added so that it stays at the
                    // end when re-added. With TOTAL_PAGES 3, page 2 re-adds it and page 3 sets
                    // isLastPage.
                    adapter.removeLoadingFooter();
                    isLoading = false;

                    List<AssignmentTasksData> results = fetchResults(response);
                    adapter.addAll(results);

                    if (currentPage != TOTAL_PAGES) {
                        adapter.addLoadingFooter();
                    } else {
                        isLastPage = true;
                    }
                } else if (response.code() == 400) {
                    Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                } else if (response.code() == 401) {
                    Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                } else {   //когда ошибка не 400 и не 401
                    try {
                        ObjectMapper mapper = new ObjectMapper();
                        Map<String, Object> responseAnswer = mapper.readValue(response.errorBody()
                                .string(), HashMap.class);

                        Snackbar.make(mView, responseAnswer.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                    } catch (Exception e) {
                        Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<AssignmentTasksResponse> call, Throwable t) {
                // A failed next-page request hides the bar and allows the same page to be requested again.
                mProgressBar.setVisibility(View.GONE);
                isLoading = false;
                currentPage -= 1;
            }
        });
    }

    /**
     * Метод, возвращающий callback response
     */
    private Call<AssignmentTasksResponse> callAssignmentTasksResponse(String roomId) {
        // currentPage and the page size of 50 are passed on every call; 50 must match the divisor
        // used in getTOTAL_PAGES. The status filter is fixed to "NotExecuted".
        return ServiceGenerator
                .getRetrofitService(mDetailActivity)
                .getAssignmentTaskList(
                        AuthToken.getAuthHeader(mDetailActivity),
                        funcStructureId,
                        beginDate,
                        endDate,
                        "",
                        roomId,
                        null,
                        patient,
                        "NotExecuted",
                        currentPage,
                        50);
    }

    /**
     * Метод, возвращающий список назначений выбранного пациента.
     *
     * @param response extracts List<{@link AssignmentTasksData}> from {@link Response}
     * @return {@link List} of {@link AssignmentTasksData}
     */
    private List<AssignmentTasksData> fetchResults(Response<AssignmentTasksResponse> response) {
        // A successful response with no body yields null instead of a list.
        AssignmentTasksResponse body = response.body();

        if (body != null)
            return body.getData();

        return null;
    }

    /**
     * Метод, для подсчета общего количества страниц списка назначений выбранного пациента.
     */
    private int getTOTAL_PAGES(Response<AssignmentTasksResponse> response) {
        AssignmentTasksResponse body = response.body();

        if (body != null) {
            // Rounds up at 50 per page: 55 gives 2, 50 gives 1, 0 gives 0. A null body also gives
            // 0.
            if (body.getTotal().intValue() % 50 != 0) {
                return (body.getTotal().intValue() / 50) + 1;
            } else {
                return (body.getTotal().intValue() / 50);
            }
        }
        return 0;
    }

    /**
     * The adapter is redrawn with the items it already holds; no request is made.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            if (mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
