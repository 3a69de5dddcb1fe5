/*
 * Links EmergencyRoomMagicActivity's toolbar and bottomNavigationView fields to the views
 * toolbar_magic and navigation_emergency_room, and unbind sets both to null again.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import kz.dalvedex.hospital.R;

public class EmergencyRoomMagicActivity_ViewBinding implements Unbinder {
  private EmergencyRoomMagicActivity target;

  public EmergencyRoomMagicActivity_ViewBinding(EmergencyRoomMagicActivity target) {
    // Looks views up from the window's decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  public EmergencyRoomMagicActivity_ViewBinding(EmergencyRoomMagicActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has a different type; the quoted
    // string names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_magic, "field 'toolbar'", Toolbar.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_emergency_room, "field 'bottomNavigationView'", BottomNavigationViewEx.class);
  }

  @Override
  public void unbind() {
    EmergencyRoomMagicActivity target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bottomNavigationView = null;
  }
}
