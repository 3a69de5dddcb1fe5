/*
 * Looks up the views of the inspection execution screen in an inflated layout and stores them in
 * the fields of an InspectionExecuteFragment. The constructor fills all fourteen fields at once.
 * unbind nulls those same fields and can succeed only once per binding. Butter Knife's
 * findRequiredViewAsType throws IllegalStateException if an id is missing from the layout or its
 * view has another type, so the layout and these fields must change together.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class InspectionExecuteFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; unbind sets it to null, which marks the binding as spent.
   */
  private InspectionExecuteFragment target;

  /**
   * source must be the root of the fragment's inflated layout. Each lookup searches under it by
   * id, and the quoted field name only appears in the error raised when that view is missing.
   */
  public InspectionExecuteFragment_ViewBinding(InspectionExecuteFragment target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_inspection_details, "field 'mProgressBar'", ProgressBar.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_inspection_register, "field 'mFloatingActionButton'", FloatingActionButton.class);
    target.tvServiceName = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_name, "field 'tvServiceName'", TextView.class);
    target.ivIsCito = Utils.findRequiredViewAsType(source, R.id.iv_inspections_details_isCito, "field 'ivIsCito'", ImageView.class);
    target.tvAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_add_info, "field 'tvAdditionalInfo'", TextView.class);
    target.tvHospitalDate = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_hospital_date_hour, "field 'tvHospitalDate'", TextView.class);
    target.tvAppointDate = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_appoint_date_hour, "field 'tvAppointDate'", TextView.class);
    target.tvAppointDoctor = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_appoint_doctor_name, "field 'tvAppointDoctor'", TextView.class);
    target.tvFuncStructure = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_func_structure, "field 'tvFuncStructure'", TextView.class);
    // Wraps the executed-info views that follow, so the fragment can show or hide them as one
    // group.
    target.rlExecutedInfo = Utils.findRequiredViewAsType(source, R.id.rl_inspections_details_executed_info, "field 'rlExecutedInfo'", RelativeLayout.class);
    target.tvExecuteDate = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_execute_date_hour, "field 'tvExecuteDate'", TextView.class);
    target.tvDurationMinute = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_duration_minute, "field 'tvDurationMinute'", TextView.class);
    target.tvMedicalEquipmentName = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_medical_equipment_name, "field 'tvMedicalEquipmentName'", TextView.class);
    target.tvMedicalFinal = Utils.findRequiredViewAsType(source, R.id.tv_inspections_details_str_medical_final, "field 'tvMedicalFinal'", TextView.class);
  }

  /**
   * Releases the fragment's references to its views, so a fragment that outlives its view
   * hierarchy keeps none of those views.
   */
  @Override
  public void unbind() {
    // Copies the field to a local first, so it can be cleared before the fragment's fields are
    // reset.
    InspectionExecuteFragment target = this.target;
    // A second call to unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mFloatingActionButton = null;
    target.tvServiceName = null;
    target.ivIsCito = null;
    target.tvAdditionalInfo = null;
    target.tvHospitalDate = null;
    target.tvAppointDate = null;
    target.tvAppointDoctor = null;
    target.tvFuncStructure = null;
    target.rlExecutedInfo = null;
    target.tvExecuteDate = null;
    target.tvDurationMinute = null;
    target.tvMedicalEquipmentName = null;
    target.tvMedicalFinal = null;
  }
}
