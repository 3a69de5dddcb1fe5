/*
 * Connects the three bound fields of InspectionMedicalHistoriesFragment to views in its inflated
 * layout, and clears them again on unbind.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.main;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class InspectionMedicalHistoriesFragment_ViewBinding implements Unbinder {
  private InspectionMedicalHistoriesFragment target;

  @UiThread
  public InspectionMedicalHistoriesFragment_ViewBinding(
      InspectionMedicalHistoriesFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks that id or holds a different view type, so a layout
    // change shows up at bind time.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_inspection_medical_histories, "field 'mToolbar'", Toolbar.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_inspection_medical_history, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_inspections_medical_history_patients_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InspectionMedicalHistoriesFragment target = this.target;
    // A second unbind throws; clearing the fields releases the views the fragment held.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
