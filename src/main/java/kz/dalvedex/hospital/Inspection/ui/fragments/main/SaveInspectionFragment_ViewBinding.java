/*
 * Connects the fragment's annotated view fields to the views in its inflated layout, and breaks
 * those links again when unbind() is called. The constructor assigns each of the six fields from
 * the layout by id, and unbind() sets them back to null.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.main;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class SaveInspectionFragment_ViewBinding implements Unbinder {
    /**
     * Non-null only while the bindings are active; unbind() clears it so a second call is caught.
     */
    private SaveInspectionFragment target;

    public SaveInspectionFragment_ViewBinding(SaveInspectionFragment target, View source) {
        this.target = target;

        // Throws if a view with this id is missing from the layout or has a different type; the
        // field name in quotes appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_save_inspection, "field 'mToolbar'", Toolbar.class);
        target.etServiceName = Utils.findRequiredViewAsType(source, R.id.et_inspection_services_name, "field 'etServiceName'", EditText.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_medical_services_date, "field 'tvDate'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_medical_services_hour, "field 'tvHour'", TextView.class);
        target.tvAddInfo = Utils.findRequiredViewAsType(source, R.id.et_str_medical_services_add_info, "field 'tvAddInfo'", EditText.class);
        target.fabSaveInspection = Utils.findRequiredViewAsType(source, R.id.fab_save_inspection, "field 'fabSaveInspection'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
        SaveInspectionFragment target = this.target;
        // A second unbind() call throws here instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.etServiceName = null;
        target.tvDate = null;
        target.tvHour = null;
        target.tvAddInfo = null;
        target.fabSaveInspection = null;
    }
}
