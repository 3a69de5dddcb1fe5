/*
 * Connects the assignment-type field and the floating button of an InspectionsAssignmentFragment
 * to views in its inflated layout, and clears them again on unbind. A missing id or a view of the
 * wrong type makes Butter Knife throw IllegalStateException during construction.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class InspectionsAssignmentFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, so unbind can only run once.
   */
  private InspectionsAssignmentFragment target;

  public InspectionsAssignmentFragment_ViewBinding(InspectionsAssignmentFragment target,
      View source) {
    this.target = target;

    target.etMedAssignmentType = Utils.findRequiredViewAsType(source, R.id.et_med_assignment_type, "field 'etMedAssignmentType'", EditText.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_mh_drugs, "field 'mFloatingActionButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    InspectionsAssignmentFragment target = this.target;
    // Calling unbind again throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMedAssignmentType = null;
    target.mFloatingActionButton = null;
  }
}
