/*
 * Shows a dialog for recording that a service assignment task was carried out, hosted by
 * NurseHelperActivity. onCreateView binds the layout, reads the task id and name from the host's
 * intent extras, builds an AssignmentTaskPresenter over the hour field, the info field and the
 * confirm button, and then attaches the time picker and the close handler. initActivityIntents
 * must run before initPresenter because it sets the host activity that the presenter receives.
 * Each onResume asks the presenter to load the task. Closing the dialog finishes the host activity
 * with a cancelled result.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Calendar;

import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.Nurse.view.AssignmentTaskPresenter;
import kz.dalvedex.hospital.R;

public class ExecuteServicesAssignmentTaskDialogFragment extends AppCompatDialogFragment {

    //components
    @BindView(R.id.app_bar_dialog_header)
    TextView tvHeader;
    @BindView(R.id.tv_assignment_task_title)
    TextView tvTaskTitle;
    @BindView(R.id.button_close)
    ImageButton ivCancelDialog;
    @BindView(R.id.button_confirm)
    ImageButton btnConfirm;

    @BindView(R.id.tv_assignment_task_execute_hour)
    EditText tvHour;
    @BindView(R.id.tv_title_assignment_task_add_info)
    TextInputLayout tilAddInfo;
    @BindView(R.id.tv_assignment_task_add_info)
    EditText tvAddInfo;

    //details
    private View mView;

    /**
     * Set in initActivityIntents; any host other than NurseHelperActivity makes the cast throw
     * ClassCastException.
     */
    private NurseHelperActivity mContainerActivity;
    private static final String TAG = "ExecuteServicesAssignmentTaskDialogFragment";
    private AssignmentTaskPresenter mPresenter;
    /**
     * Stays 0 when the intent has no extras, and that value is what loadData then requests.
     */
    private int assignmentTaskId;

    /**
     * Captured once in setDate, so the picker opens at the time the dialog was built.
     */
    private Calendar dateAndTime;

    // factory method
    public static ExecuteServicesAssignmentTaskDialogFragment newInstance() {
        return new ExecuteServicesAssignmentTaskDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.dialog_fragment_assignment_task, container, false);

        ButterKnife.bind(this, mView);

        // The header and title are only filled when the host intent carries extras.
        initActivityIntents();
        initPresenter();
        // Needs the host activity from initActivityIntents as the picker's context.
        setDate();
        setBtnBehavior();

        return mView;
    }


    //lifecycle
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested before the dialog's content is shown; the layout supplies its own
        // header text.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }


    private void initActivityIntents() {
        mContainerActivity = (NurseHelperActivity) getContext();

        if (mContainerActivity != null && mContainerActivity.getIntent().getExtras() != null) {
            assignmentTaskId = mContainerActivity.getIntent().getExtras().getInt("AssignmentTaskID");
            String assignmentTaskName = mContainerActivity.getIntent().getExtras().getString("AssignmentTaskName");

            // The header shows the same string resource that the drug and transfusion screens use
            // as their toolbar title.
            tvHeader.setText(R.string.s_toolbar_title_execute_assignment_drug_rec);
            tvTaskTitle.setText(assignmentTaskName);
        }
    }
    private void initPresenter() {
        // The confirm button goes to the presenter, and no click listener for it is set here.
        mPresenter = new AssignmentTaskPresenter(mContainerActivity,tilAddInfo, tvAddInfo, tvHour, btnConfirm);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the task is reloaded each time the dialog comes back to the
        // foreground.
        loadData();
    }

    private void loadData() {
        mPresenter.loadData(assignmentTaskId);
    }

    private void setBtnBehavior() {
        ivCancelDialog.setOnClickListener(v -> {
            Intent intent = new Intent();
            // An empty intent with RESULT_CANCELED tells the caller that nothing was recorded.
            mContainerActivity.setResult(Activity.RESULT_CANCELED, intent);
            // Finishing the host activity ends the whole flow, not just this dialog.
            mContainerActivity.finish();
            dismiss();
        });
    }

    // calendar
    TimePickerDialog.OnTimeSetListener timeSetListener = (view, hourOfDay, minute) -> {
        // Pads to two digits in 24-hour form, e.g. hour 14 and minute 7 give "14:07".
        String time = String.format("%02d:%02d", hourOfDay, minute);
        tvHour.setText(time);
    };

    public void setDate() {
        dateAndTime = Calendar.getInstance();

        // true selects 24-hour mode, which matches the format above.
        tvHour.setOnClickListener(v -> new TimePickerDialog(mContainerActivity, timeSetListener,
                dateAndTime.get(Calendar.HOUR_OF_DAY),
                dateAndTime.get(Calendar.MINUTE), true).show());
    }
}
