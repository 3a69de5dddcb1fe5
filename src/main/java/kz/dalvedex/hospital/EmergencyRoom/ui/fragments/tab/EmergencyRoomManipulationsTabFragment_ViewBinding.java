/*
 * Connects the fragment's view fields to its inflated layout: the constructor looks up six views
 * by ID and assigns them, and unbind sets the same fields back to null. A binding is used once, in
 * that order, because unbind can only succeed a single time.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class EmergencyRoomManipulationsTabFragment_ViewBinding implements Unbinder {
  private EmergencyRoomManipulationsTabFragment target;

  @UiThread
  public EmergencyRoomManipulationsTabFragment_ViewBinding(
      EmergencyRoomManipulationsTabFragment target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view has another type. The quoted field name
    // appears in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_manipulations_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_manipulations, "field 'mProgressBar'", ProgressBar.class);
    target.addMain = Utils.findRequiredViewAsType(source, R.id.fab_open_choice_to_save_manipulations, "field 'addMain'", FloatingActionButton.class);
    target.addManipulations = Utils.findRequiredViewAsType(source, R.id.fab_add_manipulations, "field 'addManipulations'", FloatingActionButton.class);
    target.addManipulationsFromTemplate = Utils.findRequiredViewAsType(source, R.id.fab_add_manipulations_from_template, "field 'addManipulationsFromTemplate'", FloatingActionButton.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.manipulations_swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmergencyRoomManipulationsTabFragment target = this.target;
    // The target is cleared before the fields are, so a second unbind fails here instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that are no longer shown.
    target.mRecyclerView = null;
    target.mProgressBar = null;
    target.addMain = null;
    target.addManipulations = null;
    target.addManipulationsFromTemplate = null;
    target.mSwipeRefreshLayout = null;
  }
}
