/*
 * Looks up each view the transfusion-record fragment needs in a given root view, stores it in the
 * fragment's fields, and clears those same fields on unbind. The constructor has to run after the
 * layout has been inflated, because it searches the supplied view tree. unbind works only once: it
 * nulls its own target reference and throws on any later call.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class ExecuteTransfusionAssignmentTaskFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards means the bindings have been cleared.
     */
    private ExecuteTransfusionAssignmentTaskFragment target;

    /**
     * Each of the twelve lookups uses Utils.findRequiredViewAsType. That call throws, naming the
     * field, if the id is absent from source or the view is not of the given class, so a layout
     * missing any of these ids cannot be bound.
     */
    public ExecuteTransfusionAssignmentTaskFragment_ViewBinding(ExecuteTransfusionAssignmentTaskFragment target,
                                                                View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_assignment_record_transfusion, "field 'mToolbar'", Toolbar.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_trans_assignment_rec_title, "field 'tvTitle'", TextView.class);
        target.etHour = Utils.findRequiredViewAsType(source, R.id.et_trans_assignment_hour, "field 'etHour'", EditText.class);
        target.etDuration = Utils.findRequiredViewAsType(source, R.id.et_trans_assignment_duration, "field 'etDuration'", EditText.class);
        target.etMethod = Utils.findRequiredViewAsType(source, R.id.et_trans_method, "field 'etMethod'", EditText.class);
        target.etLabelNumber = Utils.findRequiredViewAsType(source, R.id.et_assignment_label_number, "field 'etLabelNumber'", EditText.class);
        target. etManufacturer = Utils.findRequiredViewAsType(source,  R.id.et_assignment_manufacturer, "field 'etManufacturer'", EditText.class);
        target.etManufacturerDate = Utils.findRequiredViewAsType(source, R.id.et_trans_assignment_manufacture_date, "field 'etManufacturerDate'", EditText.class);
        target.etShelfLifeDate = Utils.findRequiredViewAsType(source, R.id.et_trans_assignment_shelf_life_date, "field 'etShelfLifeDate'", EditText.class);
        target.etAssigned = Utils.findRequiredViewAsType(source, R.id.et_assignment_trans_assigned, "field 'etAssigned'", EditText.class);
        target.etTransfused = Utils.findRequiredViewAsType(source, R.id.et_assignment_trans_transfused, "field 'etTransfused'", EditText.class);
        target.etAddInfo = Utils.findRequiredViewAsType(source, R.id.et_assignment_trans_add_info, "field 'etAddInfo'", EditText.class);

    }

    /**
     * The target is copied and nulled first, so a second call hits the IllegalStateException
     * instead of touching a released fragment. Every field set in the constructor is then nulled,
     * so the fragment keeps no views after its view is gone.
     */
    @Override
    public void unbind() {
        ExecuteTransfusionAssignmentTaskFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvTitle = null;
        target.etHour = null;
        target.etDuration = null;
        target.etMethod = null;
        target.etLabelNumber = null;
        target. etManufacturer = null;
        target.etManufacturerDate = null;
        target.etShelfLifeDate = null;
        target.etAssigned = null;
        target.etTransfused = null;
        target.etAddInfo = null;
    }
}
