/*
 * Fetches the health indicator records of one medical history for a date range and shows them as a
 * table, with one row per indicator and one column per date hour. The range and ID come from the
 * arguments set by TemperatureListFragment. onViewCreated creates the adapter and starts the
 * request. The response callback either shows the not-found text, fills the adapter through
 * generateData and attaches it to the ScrollablePanel, or shows an error snackbar.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.snackbar.Snackbar;
import com.kelin.scrollablepanel.library.ScrollablePanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kz.dalvedex.authlib.Login.util.AuthToken;
import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;
import kz.dalvedex.hospital.Global.network.api.ServiceGenerator;
import kz.dalvedex.hospital.MedicalHistory.adapters.TemperatureListAdapter;
import kz.dalvedex.hospital.R;
import kz.dalvedex.hospital.WithTimeoutActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TemperaturePeriodListFragment extends Fragment {

    private static final String TAG = "TemperatureListFragment";
    private View mView;
    private WithTimeoutActivity mMainActivity;
    private String beginDate;
    private String endDate;
    private int medHistoryId;

    @BindView(R.id.scrollable_panel_temperature_period_list)
    ScrollablePanel mScrollablePanel;

    @BindView(R.id.tv_not_found_health_indicators)
    TextView tvNotFoundSettings;

    private TemperatureListAdapter mTemperatureListAdapter;

    /**
     * These working collections are rebuilt on each generateData call: parallel key and value
     * lists, the key-to-value map, and the ordered sets and lists of row and column labels.
     */
    private List<String> dateTime;
    private List<String> status;
    private Map<String, String> dateMap;
    private Set<String> indicators;
    private Set<String> dates;
    private List<String> indicatorArray;
    private List<String> dateArray;

    public static TemperaturePeriodListFragment newInstance() {
        return new TemperaturePeriodListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inside the pager the context is still the hosting activity, which must be a
        // WithTimeoutActivity.
        mMainActivity = (WithTimeoutActivity) getContext();
        // Without arguments the range stays null and the ID stays 0, and the request is sent with
        // those values.
        if (getArguments() != null) {
            beginDate = getArguments().getString("BeginDate");
            endDate = getArguments().getString("EndDate");
            medHistoryId = getArguments().getInt("MedicalHistoryID");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_temperature_period_list_fragment, container, false);
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created before the request so the callback has one to fill.
        mTemperatureListAdapter = new TemperatureListAdapter();
        generateTestData(beginDate, endDate);
    }

    private void generateTestData(String begin, String end) {
        ServiceGenerator.getRetrofitService(mMainActivity)
                .getTemperatureList(
                        AuthToken.getAuthHeader(mMainActivity),
                        medHistoryId,
                        "Hospital",
                        begin,
                        end,
                        1,
                        50
                ).enqueue(new Callback<List<TemperatureListData>>() {
            @Override
            public void onResponse(Call<List<TemperatureListData>> call, Response<List<TemperatureListData>> response) {
                // The page's view may be gone by the time the answer comes.
                if (getView() == null) return;
                if (response.isSuccessful()) {
                    List<TemperatureListData> temperatureListData = response.body();
                    // An empty list shows the not-found text and leaves the panel without an
                    // adapter.
                    if (temperatureListData.isEmpty()) {
                        tvNotFoundSettings.setVisibility(View.VISIBLE);
                    } else {
                        generateData(temperatureListData, mTemperatureListAdapter);
                        mScrollablePanel.setPanelAdapter(mTemperatureListAdapter);
                    }
                } else {
                    // 400 and 401 map to fixed messages; any other error code shows the Message
                    // field of the JSON error body parsed with Jackson, or the exception's message
                    // if parsing fails.
                    if(response.code() == 400) Snackbar.make(mView, R.string.s_error_too_long_header, Snackbar.LENGTH_LONG).show();
                    else if(response.code() == 401) Snackbar.make(mView, R.string.s_error_not_enough_role, Snackbar.LENGTH_LONG).show();
                    else
                        try {
                            ObjectMapper mapper = new ObjectMapper();
                            Map responseMap = mapper.readValue(response.errorBody().string(), HashMap.class);
                            Snackbar.make(mView, responseMap.get("Message").toString(), Snackbar.LENGTH_LONG).show();
                        } catch (Exception e) {
                            Snackbar.make(mView, e.getMessage(), Snackbar.LENGTH_LONG).show();
                        }
                }
            }

            @Override
            public void onFailure(Call<List<TemperatureListData>> call, Throwable t) {
                if (getView() == null) return;
                Snackbar.make(mView, R.string.s_toast_onFailure_error_msg, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void generateData(List<TemperatureListData> temperatureListData, TemperatureListAdapter adapter) {

        // Every collection is new for each call, so a second response doesn't mix with the first.
        dateTime = new ArrayList<>();
        status = new ArrayList<>();
        dateMap = new LinkedHashMap<>();
        indicators = new LinkedHashSet<>();
        dates = new LinkedHashSet<>();
        indicatorArray = new ArrayList<>();
        dateArray = new ArrayList<>();

        // Each key is "<indicator name>%%<date hour>", mapped to the displayed value
        for (int i = 0; i < temperatureListData.size(); i++) {
            dateTime.add(
                    temperatureListData.get(i).getPatientHealthIndicator().getHealthIndicator().getDisplayName() +
                            "%%" +
                            temperatureListData.get(i).getPatientHealthIndicator().getHealthIndicatorDateHour()
            );
            status.add(
                    temperatureListData.get(i).getPatientHealthIndicator().getHealthIndicatorDisplayValue()
            );
        }

        // A repeated key overwrites the earlier value, so the last record for an indicator and
        // hour wins; the sets keep labels in order of first appearance without repeats. The split
        // relies on "%%" not occurring inside a display name.
        for (int i = 0; i < dateTime.size(); i++) {
            dateMap.put(dateTime.get(i), status.get(i));
            String[] datePart = dateTime.get(i).split("%%");
            indicators.add(datePart[0]);
            dates.add(datePart[1]);
        }

        indicatorArray.addAll(indicators);
        dateArray.addAll(dates);
        // Columns are shown in the reverse of their first-appearance order.
        Collections.reverse(dateArray);

        // Example: the records Temp at 08 = 36.6, Pulse at 08 = 72 and Temp at 12 = 37.1 give rows
        // [Temp, Pulse] and columns [12, 08] after reversing. The cells are [[37.1, 36.6], [null,
        // 72]], so a pair with no record stays null.
        String[][] displayValueList = new String[indicators.size()][dates.size()];

        for (int i = 0; i < indicators.size(); i++) {
            for (int j = 0; j < dates.size(); j++) {
                displayValueList[i][j] = dateMap.get(indicatorArray.get(i) + "%%" + dateArray.get(j));
            }
        }

        // The adapter receives labels and grid in matching order: displayValueList[i][j] belongs
        // to indicatorArray[i] and dateArray[j].
        adapter.setIndicatorList(indicatorArray);
        adapter.setDateList(dateArray);
        adapter.setDisplayValueList(displayValueList);
    }
}
