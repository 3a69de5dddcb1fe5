/*
 * Connects NurseTasksActivity's tab layout, pager and toolbar fields to views found by id, and
 * sets them back to null on unbind.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

import kz.dalvedex.hospital.R;

public class NurseTasksActivity_ViewBinding implements Unbinder {
    private NurseTasksActivity target;

    public NurseTasksActivity_ViewBinding( NurseTasksActivity target ) {
        // Uses the window's decor view as the search root, so the activity's content view must be
        // set before this runs.
        this( target , target.getWindow().getDecorView() );
    }

    public NurseTasksActivity_ViewBinding( NurseTasksActivity target , View source ) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted field name is used in that message.
        target.mTabLayout = Utils.findRequiredViewAsType( source , R.id.tab_layout_nurse_tasks , "field 'mTabLayout'" , TabLayout.class );
        target.mViewPager = Utils.findRequiredViewAsType( source , R.id.viewpager_nurse_tasks , "field 'mViewPager'" , ViewPager.class );
        target.toolbar = Utils.findRequiredViewAsType( source , R.id.toolbar_nurse_tasks , "field 'toolbar'" , Toolbar.class );
    }

    @Override
    public void unbind() {
        NurseTasksActivity target = this.target;
        // A second unbind throws, because target is nulled the first time.
        if (target == null) throw new IllegalStateException( "Bindings already cleared." );
        this.target = null;

        target.mTabLayout = null;
        target.mViewPager = null;
        target.toolbar = null;
    }
}
