/*
 * Finds the fragment's recycler view by id in the root view and stores it in its field. unbind
 * clears that field.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class DetourListFragment_ViewBinding implements Unbinder {
  private DetourListFragment target;

  public DetourListFragment_ViewBinding(DetourListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_fragment_holders, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DetourListFragment target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
