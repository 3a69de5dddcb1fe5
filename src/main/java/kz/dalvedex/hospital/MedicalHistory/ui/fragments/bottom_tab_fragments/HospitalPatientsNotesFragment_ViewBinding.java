/*
 * Connects the three views of the notes fragment's layout to its fields and releases them again in
 * unbind. The constructor looks each view up by id through ButterKnife, which fails with an error
 * naming the field when a view is missing or has another type. unbind clears the fields and may
 * run only once.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class HospitalPatientsNotesFragment_ViewBinding implements Unbinder {
  private HospitalPatientsNotesFragment target;

  public HospitalPatientsNotesFragment_ViewBinding(HospitalPatientsNotesFragment target,
      View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_details_notes, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_details_patient_notes, "field 'mRecyclerView'", RecyclerView.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_notes, "field 'mFloatingActionButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    HospitalPatientsNotesFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mFloatingActionButton = null;
  }
}
