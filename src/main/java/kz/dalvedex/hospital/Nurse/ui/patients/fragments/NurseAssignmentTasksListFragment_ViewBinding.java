/*
 * Connects the fragment's RecyclerView and ProgressBar fields to views found by id in the given
 * source view. unbind nulls both fields and the stored target, and calling it a second time throws
 * IllegalStateException.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class NurseAssignmentTasksListFragment_ViewBinding implements Unbinder {
  private NurseAssignmentTasksListFragment target;

  public NurseAssignmentTasksListFragment_ViewBinding(NurseAssignmentTasksListFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks the views up in source, so source must be the fragment's
    // inflated layout that contains both ids.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_nurse_patient_assignment_tasks, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_nurse_patients_assignment_tasks, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    NurseAssignmentTasksListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mProgressBar = null;
  }
}
