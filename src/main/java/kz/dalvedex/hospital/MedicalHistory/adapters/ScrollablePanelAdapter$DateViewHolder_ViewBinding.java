/*
 * Connects the date holder's text field to the view with id date in its layout and clears it on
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

public class ScrollablePanelAdapter$DateViewHolder_ViewBinding implements Unbinder {
  private ScrollablePanelAdapter.DateViewHolder target;

  @UiThread
  public ScrollablePanelAdapter$DateViewHolder_ViewBinding(
      ScrollablePanelAdapter.DateViewHolder target, View source) {
    this.target = target;

    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollablePanelAdapter.DateViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dateTextView = null;
  }
}
