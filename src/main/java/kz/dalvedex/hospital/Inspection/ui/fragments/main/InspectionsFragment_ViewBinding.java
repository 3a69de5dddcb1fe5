/*
 * Connects InspectionsFragment's progress bar and list fields to views in its inflated layout, and
 * clears them on unbind.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.main;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class InspectionsFragment_ViewBinding implements Unbinder {
  private InspectionsFragment target;

  @UiThread
  public InspectionsFragment_ViewBinding(InspectionsFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_inspections, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_inspections_patients_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionsFragment target = this.target;
    // Unbinding twice throws; nulling the fields drops the fragment's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
