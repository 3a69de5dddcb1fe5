/*
 * Connects AssignmentChooserFragment's @BindView fields to views in its inflated layout. The
 * constructor finds each id under the given root view and assigns it to the matching field. It
 * throws if a view is missing or has the wrong type, so the layout must contain all seven ids.
 * unbind nulls the same fields.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

/**
 * Holds the fragment only between construction and unbind, which lets a second unbind be detected.
 */
public class AssignmentChooserFragment_ViewBinding implements Unbinder {
    private AssignmentChooserFragment target;

    @UiThread
    public AssignmentChooserFragment_ViewBinding(AssignmentChooserFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_chooser, "field 'mToolbar'", Toolbar.class);
        target.etChoosePrescription = Utils.findRequiredViewAsType(source, R.id.et_choose_prescription, "field 'etChoosePrescription'", EditText.class);
        target.etChooseDrug = Utils.findRequiredViewAsType(source, R.id.et_choose_drug, "field 'etChooseDrug'", EditText.class);
        target.etChooseRegime = Utils.findRequiredViewAsType(source, R.id.et_choose_regime, "field 'etChooseRegime'", EditText.class);
        target.etChooseDiet = Utils.findRequiredViewAsType(source, R.id.et_choose_diet, "field 'etChooseDiet'", EditText.class);
        target.etChooseImmunization = Utils.findRequiredViewAsType(source, R.id.et_choose_immunization, "field 'etChooseImmunization'", EditText.class);
        target.etChooseTemplate = Utils.findRequiredViewAsType(source, R.id.et_choose_template, "field 'etChooseTemplate'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AssignmentChooserFragment target = this.target;
        // The reference is cleared before the fields, so a repeated unbind fails here rather than
        // clearing a fragment twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.etChoosePrescription = null;
        target.etChooseDrug = null;
        target.etChooseRegime = null;
        target.etChooseDiet = null;
        target.etChooseImmunization = null;
        target.etChooseTemplate = null;
    }
}
