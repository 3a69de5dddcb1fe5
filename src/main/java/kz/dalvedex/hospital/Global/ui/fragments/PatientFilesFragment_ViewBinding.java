/*
 * Connects the four view fields of PatientFilesFragment to views in its inflated layout and clears
 * them again later. The constructor runs when ButterKnife.bind is called in onViewCreated, and it
 * looks up each ID in the given root view. unbind sets the same fields back to null.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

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

public class PatientFilesFragment_ViewBinding implements Unbinder {
  private PatientFilesFragment target;

  @UiThread
  public PatientFilesFragment_ViewBinding(PatientFilesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if an ID is absent or its view has
    // another type, naming the field from the text argument.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_med_history_files_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.med_history_files_swipe, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_save_med_history_file_button, "field 'mFloatingActionButton'", FloatingActionButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_med_history_files, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientFilesFragment target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSwipeRefreshLayout = null;
    target.mFloatingActionButton = null;
    target.mProgressBar = null;
  }
}
