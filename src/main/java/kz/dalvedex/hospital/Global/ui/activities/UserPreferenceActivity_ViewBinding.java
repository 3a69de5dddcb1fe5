/*
 * Links UserPreferenceActivity.mToolbar to the view with id toolbar_user_pref and clears it on
 * unbind. The one-argument constructor searches the activity's decor view.
 */
package kz.dalvedex.hospital.Global.ui.activities;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class UserPreferenceActivity_ViewBinding implements Unbinder {
  private UserPreferenceActivity target;

  @UiThread
  public UserPreferenceActivity_ViewBinding(UserPreferenceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserPreferenceActivity_ViewBinding(UserPreferenceActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // is not a Toolbar.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_user_pref, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPreferenceActivity target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
