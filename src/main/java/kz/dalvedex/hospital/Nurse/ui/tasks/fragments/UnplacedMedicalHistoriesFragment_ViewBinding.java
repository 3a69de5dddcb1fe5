/*
 * Connects UnplacedMedicalHistoriesFragment's progress bar and list fields to views in the given
 * root, and clears them again on unbind.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class UnplacedMedicalHistoriesFragment_ViewBinding implements Unbinder {
  private UnplacedMedicalHistoriesFragment target;

  @UiThread
  public UnplacedMedicalHistoriesFragment_ViewBinding(UnplacedMedicalHistoriesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view with this id is missing or has another type, so
    // the layout must hold both ids.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_nurse_patients, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_nurse_patients_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    UnplacedMedicalHistoriesFragment target = this.target;
    // unbind works only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
