/*
 * Shows the form for recording a transfusion assignment record, hosted by
 * NurseTasksDetailActivity. onCreate reads the record id, task name and additional info from the
 * host's intent extras. onCreateView binds the layout and installs the toolbar, and onViewCreated
 * builds an ExecuteTransfusionAssignmentTaskPresenter over the input fields before filling the
 * title and attaching the time and date pickers. Each onResume reloads the record through the
 * presenter. The save action calls the presenter's execute method directly, and onPause hides the
 * soft keyboard for five of the text fields.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.Calendar;

import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.Nurse.view.ExecuteTransfusionAssignmentTaskPresenter;
import kz.dalvedex.hospital.R;

public class ExecuteTransfusionAssignmentTaskFragment extends Fragment {

    //components
    @BindView(R.id.toolbar_assignment_record_transfusion)
    Toolbar mToolbar;
    @BindView(R.id.tv_trans_assignment_rec_title)
    TextView tvTitle;
    @BindView(R.id.et_trans_assignment_hour)
    EditText etHour;
    @BindView(R.id.et_assignment_trans_transfused)
    EditText etTransfused;
    @BindView(R.id.et_assignment_trans_add_info)
    EditText etAddInfo;
    @BindView(R.id.et_assignment_label_number)
    EditText etLabelNumber;
    @BindView(R.id.et_assignment_manufacturer)
    EditText etManufacturer;
    @BindView(R.id.et_trans_assignment_manufacture_date)
    EditText etManufacturerDate;
    @BindView(R.id.et_trans_assignment_shelf_life_date)
    EditText etShelfLifeDate;
    @BindView(R.id.et_trans_assignment_duration)
    EditText etDuration;
    @BindView(R.id.et_trans_method)
    EditText etMethod;
    @BindView(R.id.et_assignment_trans_assigned)
    EditText etAssigned;

    //details
    private NurseTasksDetailActivity mActivity;
    private View mView;
    /**
     * Stays 0 when the intent has no extras, because Bundle.getInt defaults to 0 for a missing
     * key.
     */
    private int assignmentRecId;
    private String assignmentTaskName, addInfo;
    /**
     * Read once in setDate, so all three pickers open at the moment the view was set up.
     */
    private Calendar mCalendar;

    private static final String TAG = "ExecuteTransfusionAssignmentTaskFragment";
   private ExecuteTransfusionAssignmentTaskPresenter mPresenter;

    // factory method
    public static ExecuteTransfusionAssignmentTaskFragment newInstance() {
        return new ExecuteTransfusionAssignmentTaskFragment();
    }

    //lifecycle
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this, onCreateOptionsMenu would not be called and the save action would not
        // appear.
        setHasOptionsMenu(true);

        mActivity = (NurseTasksDetailActivity) getContext();

        // When extras are missing, the name and info stay null: the title shows nothing and the
        // info field is hidden.
        if (mActivity != null && mActivity.getIntent().getExtras() != null) {
            assignmentRecId = mActivity.getIntent().getExtras().getInt("AssignmentRecordID");
            assignmentTaskName = mActivity.getIntent().getExtras().getString("AssignmentTaskName");

            addInfo = mActivity.getIntent().getExtras().getString("AdditionalInfo");
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_execute_transfusion_assignment_task,
                container, false);

        // Must run before the toolbar is used; until then the @BindView fields are null.
        ButterKnife.bind(this, mView);

        mToolbar.setTitleTextColor(ContextCompat.getColor(mActivity, R.color.white));
        mActivity.setSupportActionBar(mToolbar);
        // Unlike the drug form there is no null check; this relies on setSupportActionBar having
        // just installed the toolbar as the action bar.
        mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mActivity.getSupportActionBar().setTitle(R.string.s_toolbar_title_execute_assignment_drug_rec);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter needs the bound views, and it must exist before onResume calls loadData.
        initPresenter();
        initViews();
    }

    private void initViews() {
        tvTitle.setText(assignmentTaskName);

        // A null extra hides the info field instead of showing it empty.
        if (addInfo != null) etAddInfo.setText(addInfo);
        else
            etAddInfo.setVisibility(View.GONE);

        setDate();
    }

    private void initPresenter() {
        // The presenter keeps references to these nine fields and reads from and writes to them
        // directly.
        mPresenter = new ExecuteTransfusionAssignmentTaskPresenter(mActivity, etHour,
                etDuration, etMethod, etLabelNumber, etManufacturer, etManufacturerDate,
                etShelfLifeDate, etAssigned, etTransfused);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the record is reloaded whenever the screen comes back to the
        // foreground.
        loadData();
    }

    private void loadData() {
        mPresenter.loadData(mView, assignmentRecId);
    }

    // calendar
    TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
        // Pads to two digits in 24-hour form, e.g. hour 7 and minute 30 give "07:30".
        String time = String.format("%02d:%02d", hourOfDay, minute);
        etHour.setText(time);
    };
    DatePickerDialog.OnDateSetListener d_manufacturer = (view, year, month, day) -> {
        // The picker's month is zero-based, so 1 is added. The result is day.month.year, with day
        // and month padded to two digits and the year unpadded.
        String date = String.format("%02d.%02d.%d", day, month + 1, year);
       etManufacturerDate.setText(date);
    };
    /**
     * Same format as the manufacture date, but written to the shelf-life field.
     */
    DatePickerDialog.OnDateSetListener d_shelf = (view, year, month, day) -> {
            String date = String.format("%02d.%02d.%d", day, month + 1, year);
           etShelfLifeDate.setText(date);
        };

    public void setDate() {
        mCalendar = Calendar.getInstance();

        // true selects 24-hour mode, which matches the hour format above.
        etHour.setOnClickListener(v -> new TimePickerDialog(mActivity, timeSetListener,
                mCalendar.get(Calendar.HOUR_OF_DAY),
                mCalendar.get(Calendar.MINUTE), true).show());

        // Both date pickers start at the same captured day and differ only in the field their
        // listener fills.
        etManufacturerDate.setOnClickListener(v -> new DatePickerDialog(mActivity, d_manufacturer,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH)).show());


        etShelfLifeDate.setOnClickListener(v -> new DatePickerDialog(mActivity, d_shelf,
                mCalendar.get(Calendar.YEAR),
                mCalendar.get(Calendar.MONTH),
                mCalendar.get(Calendar.DAY_OF_MONTH)).show());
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
                // The save action calls the presenter directly, with no validation step in this
                // fragment, and consumes the event.
                mPresenter.executeTransfusionAssignmentRecord();
                return true;

            case android.R.id.home:
                // The up arrow behaves like the system back button.
                mActivity.onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides the keyboard from each text field's window when the screen is paused, so it does
        // not stay open over whatever comes next.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etAssigned.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etDuration.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etLabelNumber.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etManufacturer.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(etTransfused.getWindowToken(), 0);
    }
}
