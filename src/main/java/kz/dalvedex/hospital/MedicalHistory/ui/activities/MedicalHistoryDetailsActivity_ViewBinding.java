/*
 * Connects MedicalHistoryDetailsActivity's tab layout, view pager and toolbar fields to views
 * looked up by id, and clears them again in unbind. The one-argument constructor uses the activity
 * window's decor view as the search root. Each lookup throws if the view is absent or not of the
 * expected class, naming the field in its message.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import kz.dalvedex.hospital.R;

public class MedicalHistoryDetailsActivity_ViewBinding implements Unbinder {
    private MedicalHistoryDetailsActivity target;

    public MedicalHistoryDetailsActivity_ViewBinding(MedicalHistoryDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public MedicalHistoryDetailsActivity_ViewBinding(MedicalHistoryDetailsActivity target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_details, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_details, "field 'viewPager'", ViewPager.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_details, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        MedicalHistoryDetailsActivity target = this.target;
        // The guard makes unbind single-use: target is cleared right after it, so a second call
        // throws rather than silently nulling nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.toolbar = null;
    }
}
