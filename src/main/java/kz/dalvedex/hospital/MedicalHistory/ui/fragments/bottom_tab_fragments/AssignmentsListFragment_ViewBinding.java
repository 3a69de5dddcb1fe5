/*
 * Finds the fragment's progress bar and recycler view by id in the given root view and stores them
 * in its fields. unbind clears both fields.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class AssignmentsListFragment_ViewBinding implements Unbinder {
  private AssignmentsListFragment target;

  public AssignmentsListFragment_ViewBinding(AssignmentsListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from source or has another view type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_mh_drugs, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mh_drugs, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AssignmentsListFragment target = this.target;
    // unbind may run only once, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
