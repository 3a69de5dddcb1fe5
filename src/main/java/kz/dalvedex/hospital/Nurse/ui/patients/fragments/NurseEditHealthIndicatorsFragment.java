/*
 * Shows the health indicators of one medical history as a list, with an optional toolbar. onCreate
 * reads the fragment arguments and two filter ids from default shared preferences. onCreateView
 * inflates and binds the layout, and turns on the toolbar when asked. onViewCreated creates the
 * presenter, and every onResume asks it to load again, so the list refreshes each time the
 * fragment returns to the foreground. The presenter answers through the EmergencyRoomView
 * callbacks: setRV installs the adapter, and setVisibilityProgressBar switches between the spinner
 * and the list.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.Nurse.view.NurseEditHealthIndicatorPresenter;
import kz.dalvedex.hospital.R;

/**
 * Implementing EmergencyRoomView lets the presenter push its adapter and loading state back into
 * this fragment without knowing its concrete type.
 */
public class NurseEditHealthIndicatorsFragment extends Fragment implements EmergencyRoomView {

    private static final String TAG = "NurseEditHealthIndicatorsFragment";

    private AppCompatActivity mActivity;
    private View mView;

    @BindView(R.id.toolbar_edit_health_indicators) Toolbar mToolbar;
    @BindView(R.id.rv_edit_health_indicators) RecyclerView mRecyclerView;
    @BindView(R.id.pb_edit_health_indicators) ProgressBar mProgressBar;

    /**
     * Compared against the literal "Yes" in onCreate and onCreateView; only that value shows the
     * toolbar and enables the options menu.
     */
    private String toolbarVisible;
    private int medHistoryId;
    /**
     * fromWhereTag picks which presenter loadData overload is called; the two dates are passed
     * through unchanged.
     */
    private String beginDate, endDate, fromWhereTag;
    /**
     * Read from preferences and left as "" when unset; only sent on the path where fromWhereTag is
     * not "EditHealthIndicator".
     */
    private String funcStructureId, medicalPostId;

    private NurseEditHealthIndicatorPresenter mPresenter;

    public NurseEditHealthIndicatorsFragment() { }
    public static NurseEditHealthIndicatorsFragment newInstance() { return new NurseEditHealthIndicatorsFragment(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be an AppCompatActivity, or this cast throws; the reference is later
        // needed for setSupportActionBar and as the presenter's context.
        mActivity = (AppCompatActivity) getContext();

        // Arguments must be read here, before the toolbar check below and before onCreateView,
        // because both test toolbarVisible.
        getBundleArguments();
        if (toolbarVisible.equals("Yes")) {
            // Without this, the toolbar's up arrow would not be routed to onOptionsItemSelected.
            setHasOptionsMenu(true);
        }

        getSharedPreferences();
    }

    private void getBundleArguments() {
        Bundle bundle = getArguments();
        // With no arguments, every field keeps its default: null strings and an id of 0.
        if (bundle != null) {
            toolbarVisible = bundle.getString("IsToolbarVisible");
            medHistoryId = bundle.getInt("MedicalHistoryID");
            beginDate = bundle.getString("BeginDate");
            endDate = bundle.getString("EndDate");
            fromWhereTag = bundle.getString("FromWhere");
        }
    }

    private void getSharedPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mActivity);
        // The preference keys are string resources, so each key has to match the one used where
        // the value is saved.
        funcStructureId = preferences.getString(getResources().getString(R.string.s_menu_func_structure_filter), "");
        medicalPostId = preferences.getString(getResources().getString(R.string.s_title_nurse_medical_post), "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nurse_edit_health_indicators, container, false);
        ButterKnife.bind(this, mView);

        if (toolbarVisible.equals("Yes")) {
            mToolbar.setVisibility(View.VISIBLE);
            mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
            // Making this toolbar the activity's action bar is what lets the up arrow and title
            // below apply to it.
            mActivity.setSupportActionBar(mToolbar);
            if (mActivity.getSupportActionBar() != null) {
                mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                mActivity.getSupportActionBar().setTitle(getString(R.string.s_execute_item));
            }
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new NurseEditHealthIndicatorPresenter(mActivity, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        // For example, the tag "EditHealthIndicator" calls the five-argument overload with no
        // filters, and any other tag also passes funcStructureId and medicalPostId; "Hospital" is
        // fixed on both paths.
        if (fromWhereTag.equals("EditHealthIndicator")) {
            mPresenter.loadData(medHistoryId, "Hospital", beginDate, endDate, fromWhereTag);
        }
        else {
            mPresenter.loadData(medHistoryId, funcStructureId, medicalPostId, "Hospital", beginDate, endDate, fromWhereTag);
        }
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        LinearLayoutManager llm = new LinearLayoutManager(mActivity);

        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibilityProgressBar(int visibility) {
        // VISIBLE shows the spinner and hides the list, and GONE does the reverse; any other
        // value, such as INVISIBLE, changes nothing.
        switch (visibility) {
            case View.VISIBLE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.GONE);
                break;
            case View.GONE:
                mProgressBar.setVisibility(visibility);
                mRecyclerView.setVisibility(View.VISIBLE);

                // Returns the list to its first item 200 ms after it is shown again, so a reload
                // does not leave it scrolled partway down.
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The back action is delegated to the activity; the call then still falls through
                // to super, whose result is returned.
                mActivity.onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
