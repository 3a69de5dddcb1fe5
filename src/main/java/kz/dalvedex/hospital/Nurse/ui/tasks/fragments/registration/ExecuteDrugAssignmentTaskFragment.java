/*
 * Shows the form for recording that a drug assignment was carried out. In onCreate the fragment
 * reads the record id, task name and additional info from the hosting NurseTasksDetailActivity's
 * intent extras, and reads a medical post id from its own arguments. onCreateView binds the
 * layout's views, and onViewCreated builds an ExecuteDrugAssignmentTaskPresenter over those views
 * before filling in the title and info field. Each onResume asks the presenter to load data for
 * the record. The toolbar's save action submits through the presenter only when the presenter's
 * validation passes. The presenter must exist before onResume runs, and the lifecycle order
 * onViewCreated then onResume ensures this.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.Nurse.view.ExecuteDrugAssignmentTaskPresenter;
import kz.dalvedex.hospital.R;

public class ExecuteDrugAssignmentTaskFragment extends Fragment {

    /**
     * Host activity, taken from getContext; any other host type makes the cast in onCreate throw
     * ClassCastException. It supplies the toolbar, the picker's context and back navigation.
     */
    private NurseTasksDetailActivity mDetailActivity;
    private ExecuteDrugAssignmentTaskPresenter mPresenter;
    private static final String TAG = "ExecuteDrugAssignmentTaskFragment";

    //components
    @BindView(R.id.toolbar_assignment_record)
    Toolbar mToolbar;
    @BindView(R.id.ll_exec_drug)
    LinearLayout mLinearLayout;
    @BindView(R.id.tv_assignment_rec_title)
    TextView tvAssignmentRecTitle;
    @BindView(R.id.tv_compound_service_title)
    TextView tvCompoundServiceTitle;
    @BindView(R.id.et_assignment_main_name)
    EditText etAssignmentName;
    @BindView(R.id.etAssigned)
    EditText etAssigned;
    @BindView(R.id.tilAssigned)
    TextInputLayout tilAssigned;
    @BindView(R.id.et_assignment_main_hour)
    EditText etHour;
    @BindView(R.id.et_assignment_main_assigned_sum)
    EditText etSum;
    @BindView(R.id.et_assignment_main_add_info)
    EditText etAddInfo;
    @BindView(R.id.spinner_asset)
    EditText mSpinnerAsset;

    @BindView(R.id.til_asset)
    TextInputLayout tilAsset;
    @BindView(R.id.tilSum)
    TextInputLayout tilSum;


    //details
    private int assignmentRecId;
    /**
     * These stay null when the intent has no extras or the fragment has no arguments; initViews
     * hides the info field when addInfo is null.
     */
    private String assignmentTaskName, addInfo, medicalPostId;
    private View mView;

    /**
     * Captured once in setDate, so the time picker always opens at the time the view was set up,
     * not at the time of each click.
     */
    private Calendar dateAndTime;


    // factory method
    public static ExecuteDrugAssignmentTaskFragment newInstance() {
        return new ExecuteDrugAssignmentTaskFragment();
    }

    //lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // In onCreate the fragment is already attached, so getContext returns the host activity.
        mDetailActivity = (NurseTasksDetailActivity) getContext();

        if (mDetailActivity != null && mDetailActivity.getIntent().getExtras() != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing id silently becomes
            // record 0.
            assignmentRecId = mDetailActivity.getIntent().getExtras().getInt("AssignmentRecordID");
            assignmentTaskName = mDetailActivity.getIntent().getExtras().getString("AssignmentTaskName");

            addInfo = mDetailActivity.getIntent().getExtras().getString("AdditionalInfo");
        }

        Bundle args = getArguments();
        if (args != null) {
            // Only set when the caller passed arguments; the presenter receives null otherwise.
            medicalPostId = args.getString("MedicalPostID");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_execute_assignment_drug_task, container, false);

        // Must run before any bound field is touched; until then every @BindView field is null.
        ButterKnife.bind(this, mView);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mDetailActivity, R.color.white));
        mDetailActivity.setSupportActionBar(mToolbar);

        // The null check guards against setSupportActionBar not yet providing an action bar.
        if (mDetailActivity.getSupportActionBar() != null) {
            mDetailActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mDetailActivity.getSupportActionBar().setTitle(R.string.s_toolbar_title_execute_assignment_drug_rec);
        }

        return mView;
    }

   @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is created first because it keeps references to the bound views and is
        // used by onResume and the menu.
        initPresenter();
        initViews();
    }

    private void initViews() {
        tvAssignmentRecTitle.setText(assignmentTaskName);

        // A null extra hides the field entirely instead of showing it empty.
        if (addInfo != null) etAddInfo.setText(addInfo);
        else {
            etAddInfo.setVisibility(View.GONE);
        }

        setDate();
    }

    private void initPresenter() {
        // The presenter receives the bound views together with the medical post id, so it reads
        // and fills the form fields directly.
        mPresenter = new ExecuteDrugAssignmentTaskPresenter(mDetailActivity, mLinearLayout, etAssignmentName, etHour, etSum, medicalPostId,
                etAssigned, tilAssigned, mSpinnerAsset, tilAsset, tilSum);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen reloads the record and refreshes the
        // form.
        loadData();
    }

    private void loadData() {
        mPresenter.loadData(mView, tvCompoundServiceTitle, assignmentRecId);
    }

    // calendar
     TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
        // Pads to two digits in 24-hour form, e.g. hour 9 and minute 5 give "09:05".
        String time = String.format("%02d:%02d", hourOfDay, minute);
        etHour.setText(time);
    };

    public void setDate() {
        dateAndTime = Calendar.getInstance();

        // The last argument, true, selects 24-hour mode, which matches the format above.
        etHour.setOnClickListener(v -> new TimePickerDialog(mDetailActivity, timeSetListener,
                dateAndTime.get(Calendar.HOUR_OF_DAY),
                dateAndTime.get(Calendar.MINUTE), true).show());
    }

    //menu
    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_save_action, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_save:
                // When validate returns false nothing is submitted, but the event is still
                // consumed by returning true.
                if (mPresenter.validate())
                    mPresenter.executeAssignmentRecord();
                return true;

            case android.R.id.home:
                // The up arrow behaves like the system back button.
                mDetailActivity.onBackPressed();
                return true;
        }
        // Other menu ids fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
