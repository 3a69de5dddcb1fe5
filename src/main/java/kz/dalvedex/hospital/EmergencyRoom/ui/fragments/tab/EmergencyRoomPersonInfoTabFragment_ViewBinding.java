/*
 * Binds the fragment's eight annotated view fields to their views in the inflated layout and
 * clears them again on unbind. The constructor looks up each view by its resource ID and casts it
 * to the field's type. unbind nulls the same fields so the fragment no longer points at the views.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

/**
 * Holds the target fragment only until unbind; a null target means the bindings have already been
 * released.
 */
public class EmergencyRoomPersonInfoTabFragment_ViewBinding implements Unbinder {
    private EmergencyRoomPersonInfoTabFragment target;

    /**
     * Must run on the UI thread. findRequiredViewAsType fails, naming the field in its message,
     * when an ID is missing from the layout or the view has a different type.
     */
    @UiThread
    public EmergencyRoomPersonInfoTabFragment_ViewBinding(EmergencyRoomPersonInfoTabFragment target, View source) {
        this.target = target;

        target.personName = Utils.findRequiredViewAsType(source,
                R.id.tv_person_name, "field 'personName'",
                TextView.class);
        target.personBirthDate = Utils.findRequiredViewAsType(source,
                R.id.tv_person_birth_date, "field 'personBirthDate'",
                TextView.class);
        target.personHospitalDate = Utils.findRequiredViewAsType(source,
                R.id.tv_hospital_date, "field 'personHospitalDate'",
                TextView.class);
        target.personHospitalHour = Utils.findRequiredViewAsType(source,
                R.id.tv_hospital_hour, "field 'personHospitalHour'",
                TextView.class);
        target.personCardNumber = Utils.findRequiredViewAsType(source,
                R.id.tv_card_number, "field 'personCardNumber'",
                TextView.class);
        target.personSendDiagnosis = Utils.findRequiredViewAsType(source,
                R.id.tv_send_diagnosis_str, "field 'personSendDiagnosis'",
                TextView.class);
        target.personSex = Utils.findRequiredViewAsType(source,
                R.id.iv_person_sex, "field 'personSex'",
                ImageView.class);
        target.mOpenRichEditor = Utils.findRequiredViewAsType(source,
                R.id.button_open_rich_editor, "field 'mOpenRichEditor'",
                FloatingActionButton.class);
    }
    public void unbind() {
        EmergencyRoomPersonInfoTabFragment target = this.target;
        // A second call throws rather than silently doing nothing, because the target is nulled on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.personName = null;
        target.personBirthDate = null;
        target.personHospitalDate = null;
        target.personHospitalHour = null;
        target.personCardNumber = null;
        target.personSendDiagnosis = null;
        target.personSex = null;
        target.mOpenRichEditor = null;
    }
}
