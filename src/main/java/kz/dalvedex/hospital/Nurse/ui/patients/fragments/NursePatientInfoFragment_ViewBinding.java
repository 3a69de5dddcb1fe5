/*
 * Looks up the patient-info fragment's twelve views by id when ButterKnife.bind runs in
 * onCreateView: one progress bar, four detail text views, six counter text views and the room
 * button. The constructor requires every id to be present in fragment_nurse_patients_info with the
 * matching type. unbind sets all twelve fields back to null once, so the fragment no longer holds
 * views from that inflated layout.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class NursePatientInfoFragment_ViewBinding implements Unbinder {
    private NursePatientInfoFragment target;

    public NursePatientInfoFragment_ViewBinding(NursePatientInfoFragment target, View source) {
        this.target = target;

        // Each findRequiredViewAsType throws if its id is absent or the view is of another class,
        // so adding a field means adding its id to the layout as well.
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_patient_info, "field 'mProgressBar'", ProgressBar.class);

        target.tvBloodGroupName = Utils.findRequiredViewAsType(source, R.id.tv_npi_str_person_blood_group_name, "field 'tvBloodGroupName'", TextView.class);
        target.tvHospitalDate = Utils.findRequiredViewAsType(source, R.id.tv_npi_str_hospital_date_hour, "field 'tvHospitalDate'", TextView.class);
        target.tvRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_npi_str_room_func_structure, "field 'tvRoomNumber'",TextView.class);
        target.tvTreatingPostName = Utils.findRequiredViewAsType(source, R.id.tv_npi_str_treating_post_full_name, "field 'tvTreatingPostName'",TextView.class);

        // The assignment counters and the health indicator counters below are filled by the
        // presenter's two count requests.
        target.tvAssignmentsExecuted = Utils.findRequiredViewAsType(source, R.id.tv_assignment_executed_item, "field 'tvAssignmentsExecuted'",TextView.class);
        target.tvAssignmentsWaiting = Utils.findRequiredViewAsType(source, R.id.tv_assignment_waiting_item, "field 'tvAssignmentsWaiting'",TextView.class);
        target.tvAssignmentsOverdue = Utils.findRequiredViewAsType(source, R.id.tv_assignment_overdue_item, "field 'tvAssignmentsOverdue'",TextView.class);

        target.tvIndicatorExecuted = Utils.findRequiredViewAsType(source, R.id.tv_health_indicator_executed_item, "field 'tvIndicatorExecuted'",TextView.class);
        target.tvIndicatorWaiting = Utils.findRequiredViewAsType(source, R.id.tv_health_indicator_waiting_item, "field 'tvIndicatorWaiting'",TextView.class);
        target.tvIndicatorOverdue = Utils.findRequiredViewAsType(source, R.id.tv_health_indicator_overdue_item, "field 'tvIndicatorOverdue'",TextView.class);

        // The button is bound here, and the fragment attaches its click listener only after this
        // binding, in onViewCreated.
        target.btnChangeRoom = Utils.findRequiredViewAsType(source, R.id.btn_change_room_func_structure, "field 'btnChangeRoom'", Button.class);
    }

    @Override
    public void unbind() {
        NursePatientInfoFragment target = this.target;
        // A second call throws, so each binding instance can be released once only.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is cleared here; a field added there must also be
        // added to this list.
        target.mProgressBar = null;
        target.tvBloodGroupName = null;
        target.tvHospitalDate = null;
        target.tvRoomNumber = null;
        target.tvTreatingPostName = null;

        target.tvAssignmentsExecuted = null;
        target.tvAssignmentsWaiting = null;
        target.tvAssignmentsOverdue = null;

        target.tvIndicatorExecuted = null;
        target.tvIndicatorWaiting = null;
        target.tvIndicatorOverdue = null;

        target.btnChangeRoom = null;
    }
}
