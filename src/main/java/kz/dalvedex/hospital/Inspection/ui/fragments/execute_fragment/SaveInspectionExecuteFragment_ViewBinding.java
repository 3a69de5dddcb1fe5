/*
 * Connects the toolbar, form fields, equipment-clear icon, progress bar and floating button of a
 * SaveInspectionExecuteFragment to views in its inflated layout. All twelve fields are set in the
 * constructor and nulled in unbind. Butter Knife throws IllegalStateException at construction if
 * any id is missing or its view has a different type, so the fragment's @BindView fields and the
 * layout must stay in step with these lookups.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.execute_fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class SaveInspectionExecuteFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run, which blocks a second unbind.
   */
  private SaveInspectionExecuteFragment target;

  /**
   * source is the fragment's inflated root. The fragment uses these fields right after binding, to
   * set up its toolbar and presenter.
   */
  public SaveInspectionExecuteFragment_ViewBinding(SaveInspectionExecuteFragment target,
      View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_inspections_registration, "field 'mToolbar'", Toolbar.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_execute_inspection, "field 'mLinearLayout'", LinearLayout.class);
    // The ids of the service name and additional info fields start with tv_, but both are looked
    // up as EditText, so the layout must declare them as EditText views.
    target.etServiceName = Utils.findRequiredViewAsType(source, R.id.tv_inspections_registration_service_name, "field 'etServiceName'", EditText.class);
    target.etAdditionalInfo = Utils.findRequiredViewAsType(source, R.id.tv_inspections_registration_str_add_info, "field 'etAdditionalInfo'", EditText.class);
    target.tvExecuteDate = Utils.findRequiredViewAsType(source, R.id.tv_inspections_registration_str_execute_date, "field 'tvExecuteDate'", TextView.class);
    target.tvExecuteHour = Utils.findRequiredViewAsType(source, R.id.tv_inspections_registration_str_execute_hour, "field 'tvExecuteHour'", TextView.class);
    target.etDurationMinute = Utils.findRequiredViewAsType(source, R.id.et_inspections_registration_str_duration_minute, "field 'etDurationMinute'", EditText.class);
    target.etMedicalFinal = Utils.findRequiredViewAsType(source, R.id.et_inspections_registration_str_medical_final, "field 'etMedicalFinal'", EditText.class);
    target.etMedicalEquipment = Utils.findRequiredViewAsType(source, R.id.et_medical_equipment, "field 'etMedicalEquipment'", EditText.class);
    target.ivClearEquipment = Utils.findRequiredViewAsType(source, R.id.iv_clear_equipment, "field 'ivClearEquipment'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_execute_inspection, "field 'mProgressBar'", ProgressBar.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_inspection_medical_record, "field 'mFloatingActionButton'", FloatingActionButton.class);
  }

  /**
   * Drops the fragment's references to every bound view, so a fragment kept after its view is
   * destroyed keeps none of those views.
   */
  @Override
  public void unbind() {
    SaveInspectionExecuteFragment target = this.target;
    // A repeated unbind throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mLinearLayout = null;
    target.etServiceName = null;
    target.etAdditionalInfo = null;
    target.tvExecuteDate = null;
    target.tvExecuteHour = null;
    target.etDurationMinute = null;
    target.etMedicalFinal = null;
    target.etMedicalEquipment = null;
    target.ivClearEquipment = null;
    target.mProgressBar = null;
    target.mFloatingActionButton = null;
  }
}
