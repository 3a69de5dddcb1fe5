/*
 * Links EmergencyRoomActivity's toolbar field to the view with id toolbar_main, and unbind
 * releases that link again.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class EmergencyRoomActivity_ViewBinding implements Unbinder {
  private EmergencyRoomActivity target;

  public EmergencyRoomActivity_ViewBinding(EmergencyRoomActivity target) {
    // Searches the window's decor view, so the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public EmergencyRoomActivity_ViewBinding(EmergencyRoomActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_main, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    EmergencyRoomActivity target = this.target;
    // Clearing target before nulling the field makes any second unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
  }
}
