/*
 * Shows two tabs, each a TemperaturePeriodListFragment for the same medical history that fetches
 * its own table for a time range. onCreate reads MedicalHistoryID and HospitalDate from the host
 * activity's intent. onCreateView binds the views and fills the pager, and onViewCreated links the
 * TabLayout to the pager. The two tabs differ only in their start time and share the same end
 * time.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import kz.dalvedex.hospital.MedicalHistory.adapters.HospitalTabAdapter;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;

/**
 * Hosts two tabs of health indicator tables. "Today" runs from the latest 08:00 already passed,
 * and the other runs from the hospital date; both end 24 hours after that 08:00.
 */
public class TemperatureListFragment extends Fragment {

    private static final String TAG = "TemperatureListFragment";
    private View mView;
    private MedicalHistoryDetourActivity mDetourActivity;

    private HospitalTabAdapter adapter;

    private int medHistoryId;
    private String hospitalDate;

    @BindView(R.id.viewpager_mh_health_indicators)
    ViewPager viewPager;
    @BindView(R.id.tab_layout_mh_health_indicators)
    TabLayout tabLayout;

    public static TemperatureListFragment newInstance() {
        return new TemperatureListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a MedicalHistoryDetourActivity whose intent carries extras, as both are
        // used here without checks.
        mDetourActivity = (MedicalHistoryDetourActivity) getContext();
        medHistoryId = mDetourActivity.getIntent().getExtras().getInt("MedicalHistoryID");
        hospitalDate = mDetourActivity.getIntent().getExtras().getString("HospitalDate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.btm_tab_fragment_temperature_list, container, false);
        ButterKnife.bind(this, mView);
        // Runs after bind, so tabLayout is already set when setUpViewPager registers the
        // page-change listener that moves the tabs.
        setUpViewPager(viewPager);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setupWithViewPager creates the tabs from the pager's pages; the listener added next also
        // moves the pager when a tab is tapped.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(
                onTabSelectedListener(viewPager)
        );
        tabLayout.setTabMode(tabLayout.MODE_FIXED);

        // Selected and unselected tabs get the same white text colour, so text colour doesn't mark
        // the current tab.
        tabLayout.setTabTextColors(
        ContextCompat.getColor(mDetourActivity, R.color.white),
        ContextCompat.getColor(mDetourActivity, R.color.white)
        );

    }


    private void setUpViewPager(ViewPager viewpager) {
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        adapter = new HospitalTabAdapter(getChildFragmentManager());
        // At 15:30, for example, the first page gets today's 08:00 to tomorrow's 08:00, both
        // ISO-8601 with offset; the second page gets HospitalDate exactly as received from the
        // intent, with the same end.
        adapter.addFragment(setTemperaturePeriodListFragment(getTodayDate().toString(), getEndDate()), getString
                (R.string.s_temp_tab_title_today));
        adapter.addFragment(setTemperaturePeriodListFragment(hospitalDate, getEndDate()), getString
                (R.string.s_temp_tab_title_hospital_date));
        viewpager.setAdapter(adapter);
        viewpager.setOffscreenPageLimit(0);
        viewpager.addOnPageChangeListener(
                new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        onTabSelectedListener(viewpager);
    }

    private TemperaturePeriodListFragment setTemperaturePeriodListFragment(String beginDate, String endDate) {
        // Each page gets its range and the medical history ID through arguments, which
        // TemperaturePeriodListFragment reads in onCreate.
        TemperaturePeriodListFragment temperaturePeriodListFragment = TemperaturePeriodListFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt("MedicalHistoryID", medHistoryId);
        args.putString("BeginDate", beginDate);
        args.putString("EndDate", endDate);
        temperaturePeriodListFragment.setArguments(args);
        return temperaturePeriodListFragment;
    }

    /**
     * Only selecting a tab does anything: it moves the pager to that tab's page, while unselect
     * and reselect are ignored.
     */
    private TabLayout.OnTabSelectedListener onTabSelectedListener(ViewPager viewPager) {

        return new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
    }

    /**
     * Local midnight of the current day plus 8 hours. At 15:30 this gives 08:00 of the same day,
     * and at 06:00 it gives yesterday's 08:00, the start of the current period.
     */
    private DateTime getTodayDate() {
        DateTime start = DateTime.now()
                .withTimeAtStartOfDay()
                .plusHours(8);
        return start.isAfterNow() ? start.minusDays(1) : start;
    }

    /**
     * 24 hours after the current period's 08:00, so the "today" tab covers 08:00 to 08:00. toString gives
     * ISO-8601 with the zone offset.
     */
    private String getEndDate() {
        return getTodayDate().plusHours(24).toString();
    }

}
