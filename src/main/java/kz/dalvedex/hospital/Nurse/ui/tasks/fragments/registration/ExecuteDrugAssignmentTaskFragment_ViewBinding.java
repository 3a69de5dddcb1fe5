/*
 * Connects the fragment's annotated view fields to the views in an inflated layout, and clears
 * them again. The constructor looks up each of the thirteen ids in source with
 * Utils.findRequiredViewAsType, which throws when an id is absent or the view has another type, so
 * the layout and the field types must agree. unbind sets the same fields to null, so the fragment
 * keeps no view references after release. A second unbind throws because target is already
 * cleared.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.dalvedex.hospital.R;

public class ExecuteDrugAssignmentTaskFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind so that a repeated unbind can be detected.
   */
  private ExecuteDrugAssignmentTaskFragment target;

  @UiThread
  public ExecuteDrugAssignmentTaskFragment_ViewBinding(ExecuteDrugAssignmentTaskFragment target,
      View source) {
    this.target = target;

    // The string names the field in the exception message if this view cannot be found or cast.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_assignment_record, "field 'mToolbar'", Toolbar.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_exec_drug, "field 'mLinearLayout'", LinearLayout.class);
    target.tvAssignmentRecTitle = Utils.findRequiredViewAsType(source, R.id.tv_assignment_rec_title, "field 'tvAssignmentRecTitle'", TextView.class);
    target.tvCompoundServiceTitle = Utils.findRequiredViewAsType(source, R.id.tv_compound_service_title, "field 'tvCompoundServiceTitle'", TextView.class);
    target.etAssignmentName = Utils.findRequiredViewAsType(source, R.id.et_assignment_main_name, "field 'etAssignmentName'", EditText.class);
    target.etAssigned = Utils.findRequiredViewAsType(source, R.id.etAssigned, "field 'etAssigned'", EditText.class);
    target.tilAssigned = Utils.findRequiredViewAsType(source, R.id.tilAssigned, "field 'tilAssigned'", TextInputLayout.class);
    target.etHour = Utils.findRequiredViewAsType(source, R.id.et_assignment_main_hour, "field 'etHour'", EditText.class);
    target.etSum = Utils.findRequiredViewAsType(source, R.id.et_assignment_main_assigned_sum, "field 'etSum'", EditText.class);
    target.etAddInfo = Utils.findRequiredViewAsType(source, R.id.et_assignment_main_add_info, "field 'etAddInfo'", EditText.class);
    // The view with id spinner_asset must be an EditText in the layout; a different type fails the
    // cast here.
    target.mSpinnerAsset = Utils.findRequiredViewAsType(source, R.id.spinner_asset, "field 'mSpinnerAsset'", EditText.class);
    target.tilAsset = Utils.findRequiredViewAsType(source, R.id.til_asset, "field 'tilAsset'", TextInputLayout.class);
    target.tilSum = Utils.findRequiredViewAsType(source, R.id.tilSum, "field 'tilSum'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExecuteDrugAssignmentTaskFragment target = this.target;
    // Guards against a double unbind; the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer references the fragment.
    this.target = null;

    // Each field bound in the constructor is nulled here, releasing the view hierarchy.
    target.mToolbar = null;
    target.mLinearLayout = null;
    target.tvAssignmentRecTitle = null;
    target.tvCompoundServiceTitle = null;
    target.etAssignmentName = null;
    target.etAssigned = null;
    target.tilAssigned = null;
    target.etHour = null;
    target.etSum = null;
    target.etAddInfo = null;
    target.mSpinnerAsset = null;
    target.tilAsset = null;
    target.tilSum = null;
  }
}
