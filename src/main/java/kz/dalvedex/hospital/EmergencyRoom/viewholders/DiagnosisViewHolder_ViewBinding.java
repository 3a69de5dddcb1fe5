/*
 * Connects DiagnosisViewHolder's three text fields to views of the diagnosis item layout and nulls
 * them on unbind.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class DiagnosisViewHolder_ViewBinding implements Unbinder {
  private DiagnosisViewHolder target;

  public DiagnosisViewHolder_ViewBinding(DiagnosisViewHolder target, View source) {
    this.target = target;

    // Each id must exist as a TextView under the source view, or an exception naming the field is
    // thrown.
    target.tvDiagnosisDate = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_date, "field 'tvDiagnosisDate'", TextView.class);
    target.tvDiagnosisName = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_name, "field 'tvDiagnosisName'", TextView.class);
    target.tvDiagnosisTypes = Utils.findRequiredViewAsType(source, R.id.tv_diagnosis_types, "field 'tvDiagnosisTypes'", TextView.class);
  }

  @Override
  public void unbind() {
    DiagnosisViewHolder target = this.target;
    // A second unbind throws instead of clearing fields that are already empty.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDiagnosisDate = null;
    target.tvDiagnosisName = null;
    target.tvDiagnosisTypes = null;
  }
}
