/*
 * Shows one medical assignment as a list row with begin and end dates, a name and an urgency icon,
 * and handles taps on it. The constructor binds the views and keeps the hosting activity. bind
 * fills the row and builds a fresh presenter from that activity. setClick either shows a toast or
 * opens the assignment's periods screen.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kz.dalvedex.hospital.EmergencyRoom.view.EmergencyRoomAssignmentPresenter;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.MedicalHistory.ui.activities.AssignmentsPeriodsActivity;
import kz.dalvedex.hospital.R;

public class PrescriptionsViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "PrescriptionsViewHolder";

    @BindView(R.id.tv_prescriptions_mh_begin_date)
    TextView beginDate;
    @BindView(R.id.tv_prescriptions_mh_end_date)
    TextView endDate;
    @BindView(R.id.tv_presciptions_mh_name)
    TextView name;
    @BindView(R.id.iv_assignments_isCito)
    ImageView isCito;
    @BindView(R.id.iv_download_result)
    ImageView ivDownload;

    private AppCompatActivity mActivity;
    private EmergencyRoomAssignmentPresenter mPresenter;

    public PrescriptionsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Requires the row to be inflated with an AppCompatActivity context; any other context
        // makes this cast throw.
        mActivity = (AppCompatActivity) itemView.getContext();
    }

    public void bind(AssignmentsData data) {
        initPresenter();
        beginDate.setText(data.getBeginAssignmentDate());
        endDate.setText(data.getEndAssignmentDate());
        name.setText(data.getMedAssignmentName());
        // Both branches set visibility, so a reused holder never keeps the icon from an earlier
        // urgent row; GONE also frees the icon's space.
        if (data.getIsCito()) {
            isCito.setVisibility(View.VISIBLE);
        } else {
            isCito.setVisibility(View.GONE);
        }
    }

    /**
     * Needs bind to have run first, because mPresenter is only created there.
     */
    private void askPermissionFirst(AssignmentsData data) {
        mPresenter.callAssignmentRecordId(itemView, data, "DownloadLabResult");
    }

    private void initPresenter() {
        mPresenter = new EmergencyRoomAssignmentPresenter(mActivity);
    }

    public void setClick(final Context context, final AssignmentsData assignmentsData) {
        itemView.setOnClickListener((view) -> {
            // Types 5 and 4 only show a toast; any other type, e.g. 2, opens
            // AssignmentsPeriodsActivity with the assignment ID.
            if (assignmentsData.getMedAssignmentTypeID() == 5 || assignmentsData.getMedAssignmentTypeID() == 4) {
                Toast.makeText(context, R.string.s_assignment_does_not_have_periods, Toast.LENGTH_SHORT).show();
            } else {
                Intent toAssignmentPeriods = new Intent(context, AssignmentsPeriodsActivity.class);
                toAssignmentPeriods.putExtra("AssignmentID", assignmentsData.getID());
                context.startActivity(toAssignmentPeriods);
            }
        });
    }
}
