/*
 * ButterKnife binding for InspectionDetailActivity. It finds the required toolbar and bottom
 * navigation views, either from a given root or from the window's decor view, and clears both
 * fields on unbind.
 */
package kz.dalvedex.hospital.Inspection.ui.activity;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import kz.dalvedex.hospital.R;

public class InspectionDetailActivity_ViewBinding implements Unbinder {
  private InspectionDetailActivity target;

  public InspectionDetailActivity_ViewBinding(InspectionDetailActivity target) {
    // The decor view is the root of the whole window, so both views can be found anywhere in the
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public InspectionDetailActivity_ViewBinding(InspectionDetailActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_inspection_registration, "field 'mToolbar'", Toolbar.class);
    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change fails at bind time.
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.navigation_inspection_registration, "field 'bottomNavigationView'", BottomNavigationViewEx.class);
  }

  @Override
  public void unbind() {
    InspectionDetailActivity target = this.target;
    // A second unbind throws, which marks the target as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.bottomNavigationView = null;
  }
}
