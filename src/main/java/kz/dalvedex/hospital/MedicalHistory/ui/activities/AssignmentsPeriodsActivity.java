/*
 * Loads one patient assignment from the server and lays its records out in a scrollable grid with
 * dates as rows and hours as columns. onCreate binds views, sets up the toolbar, reads the
 * assignment id from the launching intent and starts generateData. On a successful response, each
 * record's appoint date and hour are joined into a "dateThour" key. Status and record id are
 * indexed by that key, and the distinct dates and hours are collected in first-seen order. Two
 * date-by-hour matrices are filled and handed with the header lists to ScrollablePanelAdapter.
 * Error responses show the server's "Message" field in a toast; network failures show a snackbar.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.kelin.scrollablepanel.library.ScrollablePanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.single.SingleAssignmentData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.authlib.Login.util.LocaleHelper;
import kz.dalvedex.hospital.Global.util.ProgressDialogShow;
import kz.dalvedex.hospital.MedicalHistory.adapters.ScrollablePanelAdapter;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AssignmentsPeriodsActivity extends WithTimeoutActivity {

    private static final String TAG = "AssignmentsPeriodsActivity";
    @BindView(R.id.toolbar_assignment_periods)
    Toolbar mToolbar;
    @BindView(R.id.scrollable_panel)
    ScrollablePanel scrollablePanel;
    /**
     * Parallel lists: index i in dateTime, status and record always describes the same assignment
     * record.
     */
    private List<String> dateTime = new ArrayList<>();
    private List<String> status = new ArrayList<>();
    private List<Integer> record = new ArrayList<>();
    /**
     * Insertion-ordered maps keyed by "dateThour"; when two records share a key, put keeps the
     * later record's status and id.
     */
    private Map<String, String> dateTimes = new LinkedHashMap<>();
    private Map<String, Integer> records = new LinkedHashMap<>();
    /**
     * The sets drop repeated dates and hours and keep first-seen order, which becomes the grid's
     * row and column order.
     */
    private Set<String> dates = new LinkedHashSet<>();
    private Set<String> hours = new LinkedHashSet<>();
    private List<String> dateArray = new ArrayList<>();
    private List<String> hourArray = new ArrayList<>();
    private int assignmentId;
    private SingleAssignmentData mSingleAssignmentData;
    private String[] dateSplit;
    private ScrollablePanelAdapter scrollablePanelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_assignments_periods);
        ButterKnife.bind(this);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.color_gradient));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.s_assignment_periods);
        // The launching intent must carry extras; getInt gives 0 when the "AssignmentID" key is
        // absent.
        assignmentId = getIntent().getExtras().getInt("AssignmentID");

        // The adapter is created before the request runs and is filled through its setters in the
        // response callback.
        scrollablePanelAdapter = new ScrollablePanelAdapter(this, mSingleAssignmentData);
        generateData();

    }

    private void generateData() {
        // The progress dialog shown here is hidden at the start of both onResponse and onFailure.
        ProgressDialogShow.showProgressDialog(this);
        Call<SingleAssignmentData> singleAssignmentCall = ServiceGenerator.getRetrofitService(this).getPatientAssignment(AuthToken.getAuthHeader(this), assignmentId);
        singleAssignmentCall.enqueue(new Callback<SingleAssignmentData>() {
            @Override
            public void onResponse(Call<SingleAssignmentData> call, Response<SingleAssignmentData> response) {
                ProgressDialogShow.hideProgressDialog();
                if (response.isSuccessful()) {
                    mSingleAssignmentData = response.body();
                    // A record dated D1 at hour H1 becomes "D1TH1", with its status and id at the
                    // same index of the other two lists.
                    for (int i = 0; i < mSingleAssignmentData.getAssignmentRecord().size(); i++) {
                        dateTime.add(mSingleAssignmentData.getAssignmentRecord().get(i).getAppointDate() + "T" + mSingleAssignmentData.getAssignmentRecord().get(i).getAppointHour());
                        status.add(mSingleAssignmentData.getAssignmentRecord().get(i).getAssignmentRecordStatus());
                        record.add(mSingleAssignmentData.getAssignmentRecord().get(i).getID());
                    }
                    // Index status and record id by "dateThour" and collect the distinct dates and hours
                    for (int i = 0; i < dateTime.size(); i++) {
                        dateTimes.put(dateTime.get(i), status.get(i));
                        records.put(dateTime.get(i), record.get(i));
                        // Splitting on "T" gives the date at index 0 and the hour at index 1.
                        dateSplit = dateTime.get(i).split("T");
                        dates.add(dateSplit[0]);
                        hours.add(dateSplit[1]);
                    }
                    dateArray.addAll(dates);
                    hourArray.addAll(hours);
                    // Grid of dates (rows) by hours (columns); empty cells stay null
                    String[][] orderedList = new String[dates.size()][hours.size()];
                    // Same layout as orderedList, holding record ids instead of statuses.
                    Integer[][] recordList = new Integer[dates.size()][hours.size()];
                    for (int i = 0; i < dates.size(); i++) {
                        for (int j = 0; j < hours.size(); j++) {
                            orderedList[i][j] = dateTimes.get(dateArray.get(i) + "T" + hourArray.get(j));
                        }
                    }
                    for (int i = 0; i < dates.size(); i++) {
                        for (int j = 0; j < hours.size(); j++) {
                            recordList[i][j] = records.get(dateArray.get(i) + "T" + hourArray.get(j));
                        }
                    }
                    scrollablePanelAdapter.setHourInfoList(hourArray);
                    scrollablePanelAdapter.setDateInfoList(dateArray);
                    scrollablePanelAdapter.setOrdersList(orderedList);
                    scrollablePanelAdapter.setRecordList(recordList);
                    // The panel receives the adapter only after all four setters run, so its first
                    // layout sees complete data.
                    scrollablePanel.setPanelAdapter(scrollablePanelAdapter);
                } else {
                    try {
                        // The error body is parsed as a JSON object; a non-JSON body or a missing
                        // "Message" key lands in the catch, which shows the exception message
                        // instead.
                        ObjectMapper mapper = new ObjectMapper();
                        Map result = mapper.readValue(
                                response.errorBody().string(), HashMap.class);
                        Toast.makeText(kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity.this, result.get("Message").toString(), Toast.LENGTH_SHORT).show();
                    } catch (Exception ex) {
                        Toast.makeText(kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<SingleAssignmentData> call, Throwable t) {
                ProgressDialogShow.hideProgressDialog();
                // The snackbar is anchored on the panel view.
                Snackbar.make(scrollablePanel, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, including the home-up arrow, acts as back.
        onBackPressed();
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // All resource lookups in this activity go through the context returned by
        // LocaleHelper.onAttach.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
