/*
 * Connects the hour holder's text field to the view with id hour in its layout and clears it on
 * unbind; a missing id or a non-TextView fails at construction with IllegalStateException.
 */
package kz.dalvedex.hospital.MedicalHistory.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class ScrollablePanelAdapter$HourViewHolder_ViewBinding implements Unbinder {
  private ScrollablePanelAdapter.HourViewHolder target;

  @UiThread
  public ScrollablePanelAdapter$HourViewHolder_ViewBinding(
      ScrollablePanelAdapter.HourViewHolder target, View source) {
    this.target = target;

    target.hourTextView = Utils.findRequiredViewAsType(source, R.id.hour, "field 'hourTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollablePanelAdapter.HourViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hourTextView = null;
  }
}
