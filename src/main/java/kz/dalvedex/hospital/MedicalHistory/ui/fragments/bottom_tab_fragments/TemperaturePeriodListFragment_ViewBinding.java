/*
 * Connects TemperaturePeriodListFragment to its layout: the constructor finds the scrollable table
 * panel and the not-found text by ID in the inflated view and assigns them to the fragment's
 * fields, and unbind sets both back to null.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kelin.scrollablepanel.library.ScrollablePanel;

import kz.dalvedex.hospital.R;

public class TemperaturePeriodListFragment_ViewBinding implements Unbinder {
  private TemperaturePeriodListFragment target;

  @UiThread
  public TemperaturePeriodListFragment_ViewBinding(TemperaturePeriodListFragment target,
      View source) {
    this.target = target;

    target.mScrollablePanel = Utils.findRequiredViewAsType(source, R.id.scrollable_panel_temperature_period_list, "field 'mScrollablePanel'", ScrollablePanel.class);
    target.tvNotFoundSettings = Utils.findRequiredViewAsType(source, R.id.tv_not_found_health_indicators, "field 'tvNotFoundSettings'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TemperaturePeriodListFragment target = this.target;
    // A second unbind is rejected, because target is set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollablePanel = null;
    target.tvNotFoundSettings = null;
  }
}
