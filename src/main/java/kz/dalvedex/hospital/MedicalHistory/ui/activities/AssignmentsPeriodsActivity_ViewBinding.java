/*
 * Binds and unbinds the two view fields of AssignmentsPeriodsActivity. The one-argument
 * constructor searches the window's decor view. The two-argument one looks up the toolbar and the
 * scrollable panel by id in source and throws if either is missing or of the wrong class. unbind
 * nulls both fields and may run only once.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kelin.scrollablepanel.library.ScrollablePanel;

import kz.dalvedex.hospital.R;

public class AssignmentsPeriodsActivity_ViewBinding implements Unbinder {
    private AssignmentsPeriodsActivity target;

    public AssignmentsPeriodsActivity_ViewBinding(AssignmentsPeriodsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AssignmentsPeriodsActivity_ViewBinding(AssignmentsPeriodsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_assignment_periods, "field 'mToolbar'", Toolbar.class);
        target.scrollablePanel = Utils.findRequiredViewAsType(source, R.id.scrollable_panel, "field 'scrollablePanel'", ScrollablePanel.class);
    }

    @Override
    public void unbind() {
        AssignmentsPeriodsActivity target = this.target;
        // A second unbind finds target already cleared and throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.scrollablePanel = null;
    }
}
