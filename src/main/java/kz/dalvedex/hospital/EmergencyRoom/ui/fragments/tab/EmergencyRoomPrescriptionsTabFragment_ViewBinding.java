/*
 * Connects the fragment's six view fields to views in its inflated layout and later releases them.
 * The constructor looks up each id in the source view and casts the result to the field's type.
 * unbind nulls the same fields and clears the stored target, so the fragment no longer holds the
 * views.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class EmergencyRoomPrescriptionsTabFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled; unbind sets this to null, which marks the binding as
   * released.
   */
  private EmergencyRoomPrescriptionsTabFragment target;

  public EmergencyRoomPrescriptionsTabFragment_ViewBinding(EmergencyRoomPrescriptionsTabFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws with the quoted field
    // name, so the layout must contain all six views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_assignments_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_assignments, "field 'mProgressBar'", ProgressBar.class);
    target.addMain = Utils.findRequiredViewAsType(source, R.id.fab_open_choice_to_save_assignment, "field 'addMain'", FloatingActionButton.class);
    target.addAssignment = Utils.findRequiredViewAsType(source, R.id.fab_save_assignment, "field 'addAssignment'", FloatingActionButton.class);
    target.addFromTemplate = Utils.findRequiredViewAsType(source, R.id.fab_save_assignment_from_template, "field 'addFromTemplate'", FloatingActionButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.assignments_swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    EmergencyRoomPrescriptionsTabFragment target = this.target;
    // A second unbind throws instead of passing silently, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.addMain = null;
    target.addAssignment = null;
    target.addFromTemplate = null;
    target.mSwipeRefreshLayout = null;
  }
}
