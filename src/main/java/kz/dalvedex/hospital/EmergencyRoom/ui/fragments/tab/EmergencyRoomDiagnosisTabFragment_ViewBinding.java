/*
 * Wires EmergencyRoomDiagnosisTabFragment's three @BindView fields (the new-diagnosis button, the
 * progress bar and the list) to views under the given root, and nulls them in unbind().
 * ButterKnife.bind in the fragment's onCreateView is what creates this binding. Each ID must be
 * present in the inflated layout, and a second unbind() throws.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class EmergencyRoomDiagnosisTabFragment_ViewBinding implements Unbinder {
  private EmergencyRoomDiagnosisTabFragment target;

  @UiThread
  public EmergencyRoomDiagnosisTabFragment_ViewBinding(
      EmergencyRoomDiagnosisTabFragment target, View source) {
    this.target = target;

    target.fabNewDiagnosis = Utils.findRequiredViewAsType(source, R.id.fab_new_diagnosis, "field 'fabNewDiagnosis'", FloatingActionButton.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_diagnosis, "field 'mProgressBar'", ProgressBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_diagnosis, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    EmergencyRoomDiagnosisTabFragment target = this.target;
    // Guards against a second unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabNewDiagnosis = null;
    target.mProgressBar = null;
    target.mRecyclerView = null;
  }
}
