/*
 * Binds the five views of the room-change dialog into its fields and releases them on unbind. A
 * second call to unbind throws.
 */
package kz.dalvedex.hospital.Nurse.ui.tasks.fragments.registration;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class NursePatientsRoomChangeDialogFragment_ViewBinding implements Unbinder {
    private NursePatientsRoomChangeDialogFragment target;

    /**
     * Every lookup is required: a missing id, or a view of another class in source, makes the call
     * throw. The dialog layout must therefore contain all five ids.
     */
    public NursePatientsRoomChangeDialogFragment_ViewBinding(NursePatientsRoomChangeDialogFragment target, View source) {
        this.target = target;

        target.ivCancelDialog = Utils.findRequiredViewAsType(source, R.id.button_close, "field 'ivCancelDialog'", ImageButton.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.button_confirm, "field 'btnConfirm'", ImageButton.class);
        target.tvChangeDate = Utils.findRequiredViewAsType(source, R.id.tv_str_room_change_date, "field 'tvChangeDate'", TextView.class);
        target.tvChangeHour = Utils.findRequiredViewAsType(source, R.id.tv_str_room_change_hour, "field 'tvChangeHour'", TextView.class);
        target.etRoomChangeNumber = Utils.findRequiredViewAsType(source, R.id.sp_room_change_number, "field 'etRoomChangeNumber'", EditText.class);

    }

    /**
     * The target reference is nulled before the fields, so a repeated call is caught by the null
     * check and throws instead of clearing twice.
     */
    @Override
    public void unbind() {
        NursePatientsRoomChangeDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivCancelDialog = null;
        target.btnConfirm = null;
        target.tvChangeDate = null;
        target.tvChangeHour = null;
        target.etRoomChangeNumber = null;
    }
}
