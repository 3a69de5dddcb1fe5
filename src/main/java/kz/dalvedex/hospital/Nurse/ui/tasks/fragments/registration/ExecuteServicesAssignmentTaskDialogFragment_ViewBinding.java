/*
 * Connects the dialog's annotated view fields to the views in its inflated layout, and clears them
 * again. The constructor resolves each of the seven ids in source with
 * Utils.findRequiredViewAsType, which throws when a view is absent or has the wrong type. unbind
 * sets the same fields to null and throws if it is called a second time.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.dalvedex.hospital.R;

public class ExecuteServicesAssignmentTaskDialogFragment_ViewBinding implements Unbinder {
  /**
   * The dialog being bound; unbind sets it to null to detect a repeated call.
   */
  private ExecuteServicesAssignmentTaskDialogFragment target;

  @UiThread
  public ExecuteServicesAssignmentTaskDialogFragment_ViewBinding(
      ExecuteServicesAssignmentTaskDialogFragment target, View source) {
    this.target = target;

    target.tvHeader = Utils.findRequiredViewAsType(source, R.id.app_bar_dialog_header, "field 'tvHeader'", TextView.class);
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_assignment_task_title, "field 'tvTaskTitle'", TextView.class);
    // The close and confirm controls must be ImageButtons in the layout, or the cast fails here.
    target.ivCancelDialog = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'ivCancelDialog'", ImageButton.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'btnConfirm'", ImageButton.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_assignment_task_execute_hour, "field 'tvHour'", EditText.class);
    // The id named tv_title_assignment_task_add_info must be a TextInputLayout, while
    // tv_assignment_task_add_info must be its EditText.
    target.tilAddInfo = Utils.findRequiredViewAsType(source, R.id.tv_title_assignment_task_add_info, "field 'tilAddInfo'", TextInputLayout.class);
    target.tvAddInfo = Utils.findRequiredViewAsType(source, R.id.tv_assignment_task_add_info, "field 'tvAddInfo'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExecuteServicesAssignmentTaskDialogFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field bound in the constructor is nulled, so the dialog keeps no views after release.
    target.tvHeader = null;
    target.tvTaskTitle = null;
    target.ivCancelDialog = null;
    target.btnConfirm = null;
    target.tvHour = null;
    target.tilAddInfo = null;
    target.tvAddInfo = null;
  }
}
