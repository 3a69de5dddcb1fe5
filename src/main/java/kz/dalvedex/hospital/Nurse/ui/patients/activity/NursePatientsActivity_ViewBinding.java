/*
 * Fills the three @BindView fields of NursePatientsActivity by looking up each id in a source
 * view, and sets them back to null in unbind. The one-argument constructor uses the window's decor
 * view as the source, so the content view must already be set. Each lookup fails with an exception
 * naming the field if the id is missing or the view has another type.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class NursePatientsActivity_ViewBinding implements Unbinder {
    private NursePatientsActivity target;

    public NursePatientsActivity_ViewBinding(NursePatientsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NursePatientsActivity_ViewBinding(NursePatientsActivity target, View source) {
        this.target = target;

        target.rlContainer = Utils.findRequiredViewAsType(source, R.id.nurse_patients_container,
                "field 'rlContainer'", RelativeLayout.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_nurse_patients,
                "field 'mToolbar'", Toolbar.class);
        target.fabBarcodeScanner = Utils.findRequiredViewAsType(source, R.id.fab_bar_code_scan_nurse_patients,
                "field 'fabBarcodeScanner'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        NursePatientsActivity target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlContainer = null;
        target.mToolbar = null;
        target.fabBarcodeScanner = null;
    }
}
