/*
 * Lists a patient's lab examination results, with previous and next buttons and a parameter
 * chooser that are all handed to PatientAssignmentLabResultsPresenter. onCreate reads the medical
 * history id from the host intent. onViewCreated builds the presenter with that id, the starting
 * index 0 and the navigation views, disables the next button and fixes the upper date bound to the
 * current moment. Every onResume asks the presenter for results at that index and bound. The
 * fragment exposes setRV and setVisibilityProgressBar through the EmergencyRoomView interface.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomView;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.MedicalHistoryDetourActivity;
import kz.dalvedex.hospital.MedicalHistory.view.PatientAssignmentLabResultsPresenter;
import kz.dalvedex.hospital.R;

import org.joda.time.DateTime;

public class PatientAssignmentLabResultsFragment extends Fragment implements EmergencyRoomView {

    private static final String TAG = "PatientAssignmentLabResultsFragment";

    /**
     * Set to 0 in the constructor and passed both to the presenter and to each loadLabResults
     * call; this fragment never changes it.
     */
    private int index;

    private MedicalHistoryDetourActivity mActivity;

    private View mView;

    private int medHistoryId;

    private PatientAssignmentLabResultsPresenter mPresenter;

    /**
     * ISO 8601 timestamp set once in onViewCreated, so every later resume reuses that bound rather
     * than the time of the resume.
     */
    private String maxDate;

    @BindView(R.id.pb_lab_results)
    ProgressBar mProgressBar;

    @BindView(R.id.rv_lab_results)
    RecyclerView mRecyclerView;

    @BindView(R.id.ib_go_prev)
    ImageButton ibGoPrev;

    @BindView(R.id.ib_go_next)
    ImageButton ibGoNext;

    @BindView(R.id.et_param_chooser)
    TextView etParams;

    public static PatientAssignmentLabResultsFragment newInstance(){
        return new PatientAssignmentLabResultsFragment();
    }

    public PatientAssignmentLabResultsFragment() {
        index = 0;
    }

    @Override
    public void onCreate(Bundle savedState){
        super.onCreate(savedState);

        // Requires MedicalHistoryDetourActivity as the host; medHistoryId stays 0 when the intent
        // has no extras.
        mActivity = (MedicalHistoryDetourActivity) getContext();
        if (mActivity != null && mActivity.getIntent().getExtras()!= null) {
            medHistoryId = mActivity.getIntent().getExtras().getInt("MedicalHistoryID");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_lab_examination_results, container, false);
        // Binding happens here in onCreateView, so the buttons and the text view exist before
        // onViewCreated hands them to the presenter.
        ButterKnife.bind(this, mView);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPresenter();

        // initial mode of next button - disabled
        ibGoNext.setEnabled(false);
        ibGoNext.setColorFilter(Color.rgb(128, 128, 128));

        // set buttons behavior
        mPresenter.initButtonBehavior();

        // current date and time, used as the upper bound for lab results
        maxDate = getTodayDate();
    }

    private void initPresenter(){
        mPresenter = new PatientAssignmentLabResultsPresenter(mActivity, medHistoryId,
                index, etParams, ibGoNext, ibGoPrev, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // get patients lab examination results
        loadData();
    }

    private void loadData(){
        // maxDate is already set at this point, because onViewCreated runs before onResume.
        mPresenter.loadLabResults(index, maxDate);
    }

    /**
     * Find current date and time as an ISO 8601 string
     * @return datetime string, which contains current date and time
     */
    private String getTodayDate(){
        // Joda's DateTime.toString prints ISO 8601 with milliseconds and the device's time zone
        // offset.
        return DateTime.now().toString();
    }

    @Override
    public void setRV(RecyclerView.Adapter adapter) {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void setVisibilityProgressBar(int View) {
        // Works the same way as in the notes tab: only VISIBLE and GONE change anything, and the
        // list scrolls to the top 200 ms after it reappears.
        switch (View) {
            case android.view.View.VISIBLE:
                mProgressBar.setVisibility(View);
                mRecyclerView.setVisibility(android.view.View.GONE);
                break;
            case android.view.View.GONE:
                mProgressBar.setVisibility(View);
                mRecyclerView.setVisibility(android.view.View.VISIBLE);
                new Handler().postDelayed(() -> mRecyclerView.scrollToPosition(0), 200);
                break;
        }
    }
}
