/*
 * Connects TemperatureListFragment to its layout: the constructor finds the tab strip and pager by
 * ID in the inflated view and assigns them to the fragment's fields, and unbind clears them again.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import kz.dalvedex.hospital.R;

public class TemperatureListFragment_ViewBinding implements Unbinder {
  private TemperatureListFragment target;

  @UiThread
  public TemperatureListFragment_ViewBinding(TemperatureListFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_mh_health_indicators, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_mh_health_indicators, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperatureListFragment target = this.target;
    // A second unbind is rejected, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
