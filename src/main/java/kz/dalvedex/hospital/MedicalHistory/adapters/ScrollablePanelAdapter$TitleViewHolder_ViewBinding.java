/*
 * Connects the title holder's text field to the view with id title in its layout and clears it on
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

public class ScrollablePanelAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private ScrollablePanelAdapter.TitleViewHolder target;

  @UiThread
  public ScrollablePanelAdapter$TitleViewHolder_ViewBinding(
      ScrollablePanelAdapter.TitleViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScrollablePanelAdapter.TitleViewHolder target = this.target;
    // Calling unbind a second time throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTextView = null;
  }
}
