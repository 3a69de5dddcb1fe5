/*
 * Connects AssignmentsFragment's two @BindView fields to views under the inflated root, throwing
 * if either id is missing or has the wrong type. unbind drops the fragment reference and nulls
 * both fields.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class AssignmentsFragment_ViewBinding implements Unbinder {
    private AssignmentsFragment target;

    @UiThread
    public AssignmentsFragment_ViewBinding(AssignmentsFragment target, View source) {
        this.target = target;

        target.etMedAssignmentType = Utils.findRequiredViewAsType(source, R.id.et_med_assignment_type, "field 'etMedAssignmentType'", EditText.class);
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_mh_drugs, "field 'mFloatingActionButton'", FloatingActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssignmentsFragment target = this.target;
        // A second unbind throws here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etMedAssignmentType = null;
        target.mFloatingActionButton = null;
    }
}
