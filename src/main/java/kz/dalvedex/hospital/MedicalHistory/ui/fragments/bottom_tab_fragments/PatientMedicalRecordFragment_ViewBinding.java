/*
 * Connects PatientMedicalRecordFragment to its layout: ButterKnife.bind creates this binder, whose
 * constructor finds the progress bar, record list and add button by ID in the inflated view and
 * assigns them to the fragment's fields. unbind clears the fields again.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class PatientMedicalRecordFragment_ViewBinding implements Unbinder {
  private PatientMedicalRecordFragment target;

  @UiThread
  public PatientMedicalRecordFragment_ViewBinding(PatientMedicalRecordFragment target,
      View source) {
    this.target = target;

    // The quoted field name describes the field in the error raised when a required view is
    // missing or has the wrong type.
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_medical_records, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_medical_records, "field 'mRecyclerView'", RecyclerView.class);
    target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_medical_record, "field 'mFloatingActionButton'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatientMedicalRecordFragment target = this.target;
    // A second unbind is rejected, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mRecyclerView = null;
    target.mFloatingActionButton = null;
  }
}
