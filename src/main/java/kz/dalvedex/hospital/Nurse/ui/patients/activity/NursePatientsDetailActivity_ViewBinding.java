/*
 * Connects the activity's toolbar and bottom navigation fields to their views by id, using the
 * window's decor view when no source is given. unbind nulls both fields and the stored target, and
 * a second call throws IllegalStateException.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import kz.dalvedex.hospital.R;

public class NursePatientsDetailActivity_ViewBinding implements Unbinder {
  private NursePatientsDetailActivity target;

  public NursePatientsDetailActivity_ViewBinding(NursePatientsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NursePatientsDetailActivity_ViewBinding(NursePatientsDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_nurse_patients_detail, "field 'toolbar'", Toolbar.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_nurse_patients_detail, "field 'bottomNavigationView'", BottomNavigationViewEx.class);
  }

  @Override
  public void unbind() {
    NursePatientsDetailActivity target = this.target;
    // The target is cleared first, so calling unbind again reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bottomNavigationView = null;
  }
}
