/*
 * Connects each @BindView field of MedicalHistoryListViewHolder to its view in the item layout and
 * clears them again on unbind. ButterKnife.bind, called in the holder's constructor, reaches this
 * constructor.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class MedicalHistoryListViewHolder_ViewBinding implements Unbinder {
    private MedicalHistoryListViewHolder target;

    @UiThread
    public MedicalHistoryListViewHolder_ViewBinding(MedicalHistoryListViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing from source or the view is not of
        // the given class. The quoted field name goes into that error, so a layout mismatch fails
        // when the holder is created rather than later in bind.
        target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_patients, "field 'mCardView'", CardView.class);
        target.hospitalDate = Utils.findRequiredViewAsType(source, R.id.tv_hospital_date, "field 'hospitalDate'", TextView.class);
        target.hospitalHour = Utils.findRequiredViewAsType(source, R.id.tv_hospital_hour, "field 'hospitalHour'", TextView.class);
        target.hospitalRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_hospital_room_number, "field 'hospitalRoomNumber'", TextView.class);
        target.patientName = Utils.findRequiredViewAsType(source, R.id.tv_patient_name, "field 'patientName'", TextView.class);
        target.patientBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_patient_birth_date, "field 'patientBirthDate'", TextView.class);
        target.patientHistoryNumber = Utils.findRequiredViewAsType(source, R.id.tv_history_number, "field 'patientHistoryNumber'", TextView.class);
        target.patientDepartment = Utils.findRequiredViewAsType(source, R.id.tv_department_str, "field 'patientDepartment'", TextView.class);
        target.patientSex = Utils.findRequiredViewAsType(source, R.id.iv_patient_sex, "field 'patientSex'", ImageView.class);
    }

    @Override
    public void unbind() {
        MedicalHistoryListViewHolder target = this.target;
        // A second unbind throws instead of passing silently. target is cleared first, so the
        // holder and its nine views are no longer referenced from here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCardView = null;
        target.hospitalDate = null;
        target.hospitalHour = null;
        target.hospitalRoomNumber = null;
        target.patientName = null;
        target.patientBirthDate = null;
        target.patientHistoryNumber = null;
        target.patientDepartment = null;
        target.patientSex = null;
    }
}
