/*
 * Connects the three view fields of the lab result row holder to views found by id in the row
 * layout, and clears them again on unbind. The constructor runs once per holder, and unbind can
 * follow it once.
 */
package kz.dalvedex.hospital.MedicalHistory.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class AssignmentLabResultsAdapter$AssignmentLabResultsViewHolder_ViewBinding implements Unbinder {
  private AssignmentLabResultsAdapter.AssignmentLabResultsViewHolder target;

  @UiThread
  public AssignmentLabResultsAdapter$AssignmentLabResultsViewHolder_ViewBinding(
      AssignmentLabResultsAdapter.AssignmentLabResultsViewHolder target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is absent from the
    // layout or the view found has another type.
    target.date = Utils.findRequiredViewAsType(source, R.id.lab_result_date, "field 'date'", TextView.class);
    target.paramResult = Utils.findRequiredViewAsType(source, R.id.lab_result_param_result, "field 'paramResult'", TextView.class);
    target.change = Utils.findRequiredViewAsType(source, R.id.lab_result_change, "field 'change'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssignmentLabResultsAdapter.AssignmentLabResultsViewHolder target = this.target;
    // A second unbind throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
    target.paramResult = null;
    target.change = null;
  }
}
