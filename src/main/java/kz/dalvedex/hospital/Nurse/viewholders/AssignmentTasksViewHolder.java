/*
 * Fills one RecyclerView row from an AssignmentTasksData record and opens a detail screen when the
 * row is tapped. The constructor binds the views with ButterKnife, so it must run before bind or
 * setClick touch them. bind writes the texts, picks the card color and execute-date visibility
 * from whether an execution time exists, and shows a warning icon for cito tasks. setClick
 * installs a listener that picks the target activity and extras from the assignment type string,
 * then starts it through the fragment so the result returns there under resultActivityCode.
 */
package kz.dalvedex.hospital.Nurse.viewholders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksData;
import kz.dalvedex.hospital.Nurse.ui.patients.activity.NurseHelperActivity;
import kz.dalvedex.hospital.Nurse.ui.tasks.activities.NurseTasksDetailActivity;
import kz.dalvedex.hospital.R;

@SuppressWarnings("unused")
public class AssignmentTasksViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "AssignmentTasksViewHolder";

    @BindView(R.id.card_view_assignments_tasks)
    CardView mCardView;
    @BindView(R.id.iv_assignments_task_isCito)
    ImageView isCito;
    @BindView(R.id.tv_assignments_task_appoint_date)
    TextView tvAppointDate;
    @BindView(R.id.tv_assignments_task_execute_date)
    TextView tvExecuteDate;
    @BindView(R.id.tv_assignments_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_assignments_task_patient_name)
    TextView tvPatientName;
    @BindView(R.id.tv_assignments_task_history_number)
    TextView tvHistoryNumber;

    /**
     * Both fields are shared by every switch branch and are overwritten on each click, so they
     * hold only the last launched intent and split.
     */
    private Intent intent;
    private String[] split;

    public AssignmentTasksViewHolder(View itemView) {
        super(itemView);
        // Fills the @BindView fields from itemView; without this call every view field would still
        // be null when bind runs.
        ButterKnife.bind(this, itemView);
    }

    public void bind(AppCompatActivity activity, AssignmentTasksData assignmentTasksData) {
        tvAppointDate.setText(assignmentTasksData.getAppointDateTime());
        tvTaskName.setText(assignmentTasksData.getMedAssignmentTaskName());
        tvPatientName.setText(assignmentTasksData.getPersonFullName());
        // The history number gets a "№" prefix, so 123 is shown as "№123".
        tvHistoryNumber.setText(String.valueOf("№" + assignmentTasksData.getHistoryNumber()));
        // A null execute time means the task is not done yet: the date is hidden and the card uses
        // the refused color. Both branches set visibility and color because recycled rows keep
        // whatever the previous record left.
        if (assignmentTasksData.getExecuteDateTime() == null) {
            tvExecuteDate.setVisibility(View.GONE);
            mCardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.admissionRegisterBackgroundColorRefused));
        } else {
            tvExecuteDate.setVisibility(View.VISIBLE);
            tvExecuteDate.setText(assignmentTasksData.getExecuteDateTime());
            mCardView.setCardBackgroundColor(ContextCompat.getColor(activity, R.color.assignmentsExecutedItemBackgroundColor));
        }
        // Both branches set visibility so a recycled row that showed the icon hides it again for a
        // non-cito task.
        if (assignmentTasksData.getIsCito()) {
            isCito.setVisibility(View.VISIBLE);
            isCito.setImageResource(R.drawable.ic_warning_red_20dp);
        } else
            isCito.setVisibility(View.GONE);
    }


    public void setClick(AppCompatActivity activity, Fragment initialFragment, AssignmentTasksData assignmentTasksData, int resultActivityCode) {
        // The lambda captures assignmentTasksData as given here, so setClick must be called again
        // on every rebind or taps open the previous record.
        itemView.setOnClickListener(v -> {
            // Type strings other than the six listed match no case, and the tap does nothing.
            switch (assignmentTasksData.getMedAssignmentTypeID()) {
                case "Transfusion":
                    intent = new Intent(activity, NurseTasksDetailActivity.class);
                    intent.putExtra("FromWhere", "AssignmentExecutionTransfusions");
                    intent.putExtra("AssignmentRecordID", assignmentTasksData.getMedAssignmentRecID());
                    intent.putExtra("AdditionalInfo", assignmentTasksData.getAdditionalInfo());
                    intent.putExtra("AssignmentTaskName", assignmentTasksData.getMedAssignmentTaskName());
                    // Starting through the fragment rather than the activity sends the result to
                    // the fragment's onActivityResult with resultActivityCode.
                    initialFragment.startActivityForResult(intent,resultActivityCode);
                    break;

                case "Drug":
                    // Splits on a literal plus, which is escaped because split takes a regex:
                    // "Aspirin+Saline" gives split[0] = "Aspirin", and a name with no plus yields
                    // the whole name.
                    split = assignmentTasksData.getMedAssignmentTaskName().split("\\+");
                    intent = new Intent(activity, NurseTasksDetailActivity.class);
                    intent.putExtra("FromWhere", "AssignmentExecutionDrugs");
                    intent.putExtra("AssignmentRecordID", assignmentTasksData.getMedAssignmentRecID());
                    intent.putExtra("AdditionalInfo", assignmentTasksData.getAdditionalInfo());
                    intent.putExtra("AssignmentTaskName", assignmentTasksData.getMedAssignmentTaskName());
                    intent.putExtra("FuncStructureID", String.valueOf(assignmentTasksData.getFuncStructureID()));
                    intent.putExtra("AssignmentDrugName", split[0]);
                    initialFragment.startActivityForResult(intent,resultActivityCode);
                    break;

                case "Immunization":
                    intent = new Intent(activity, NurseTasksDetailActivity.class);
                    intent.putExtra("FromWhere", "AssignmentExecutionImmunizations");
                    intent.putExtra("AssignmentRecordID", assignmentTasksData.getMedAssignmentRecID());
                    intent.putExtra("AssignmentID", assignmentTasksData.getMedAssignmentID());
                    intent.putExtra("AdditionalInfo", assignmentTasksData.getAdditionalInfo());
                    intent.putExtra("AssignmentTaskName", assignmentTasksData.getMedAssignmentTaskName());
                    intent.putExtra("MedicalHistoryID", assignmentTasksData.getMedicalHistoryID());
                    initialFragment.startActivityForResult(intent,resultActivityCode);
                    break;

                // Service, Laboratory and Manipulation share one branch that opens
                // NurseHelperActivity with the task ID, not the record ID the other branches send.
                case "Service":
                case "Laboratory":
                case "Manipulation":
                    intent = new Intent(activity, NurseHelperActivity.class);
                    intent.putExtra("FromWhere", "AssignmentTaskExecute");
                    intent.putExtra("AssignmentTaskID", assignmentTasksData.getID());
                    intent.putExtra("AssignmentTaskName", assignmentTasksData.getMedAssignmentTaskName());
                    initialFragment.startActivityForResult(intent,resultActivityCode);
                    break;
            }
        });
    }
}
