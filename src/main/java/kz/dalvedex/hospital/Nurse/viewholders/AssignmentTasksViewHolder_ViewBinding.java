/*
 * ButterKnife binding for AssignmentTasksViewHolder. The constructor looks up each view in source
 * by id and assigns it to the holder's package-visible field. unbind nulls those fields and drops
 * the target, so it works once per binding.
 */
package kz.dalvedex.hospital.Nurse.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

@SuppressWarnings("unused")
public class AssignmentTasksViewHolder_ViewBinding implements Unbinder {
    private AssignmentTasksViewHolder target;

    public AssignmentTasksViewHolder_ViewBinding(AssignmentTasksViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view has another type, and
        // the quoted field name goes into that error message.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_assignments_tasks, "field 'mCardView'", CardView.class);
        target.isCito = Utils.findRequiredViewAsType(source, R.id.iv_assignments_task_isCito, "field 'isCito'", ImageView.class);
        target.tvAppointDate = Utils.findRequiredViewAsType(source, R.id.tv_assignments_task_appoint_date, "field 'tvAppointDate'", TextView.class);
        target.tvExecuteDate = Utils.findRequiredViewAsType(source, R.id.tv_assignments_task_execute_date, "field 'tvExecuteDate'", TextView.class);
        target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_assignments_task_name, "field 'tvTaskName'", TextView.class);
        target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_assignments_task_patient_name, "field 'tvPatientName'", TextView.class);
        target.tvHistoryNumber = Utils.findRequiredViewAsType(source, R.id.tv_assignments_task_history_number, "field 'tvHistoryNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        AssignmentTasksViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.isCito = null;
        target.tvAppointDate = null;
        target.tvExecuteDate = null;
        target.tvTaskName = null;
        target.tvPatientName = null;
        target.tvHistoryNumber = null;
    }
}
