/*
 * Assigns the eleven @BindView fields of PatientDiaryViewHolder from the diary row layout and
 * nulls them on unbind. viewForeground is not among them, because the holder sets it itself. This
 * class is reached through ButterKnife.bind in the holder's constructor.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class PatientDiaryViewHolder_ViewBinding implements Unbinder {
    private PatientDiaryViewHolder target;

    @UiThread
    public PatientDiaryViewHolder_ViewBinding(PatientDiaryViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or names a view of another class. The
        // quoted field name appears in that error, so a mismatched layout fails while the holder
        // is created.
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.ll_health_indicators_params, "field 'mLinearLayout'", LinearLayout.class);
        target.diaryDate = Utils.findRequiredViewAsType(source, R.id.tv_medical_diary_date, "field 'diaryDate'", TextView.class);
        target.diaryHour = Utils.findRequiredViewAsType(source, R.id.tv_medical_diary_hour, "field 'diaryHour'", TextView.class);
        target.diaryPostDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_medical_diary_doctor_name, "field 'diaryPostDoctorName'", TextView.class);
        target.patientTemperature = Utils.findRequiredViewAsType(source, R.id.tv_patient_temperature, "field 'patientTemperature'", TextView.class);
        target.patientPulse = Utils.findRequiredViewAsType(source, R.id.tv_patient_pulse, "field 'patientPulse'", TextView.class);
        target.patientBloodPressureTop = Utils.findRequiredViewAsType(source, R.id.tv_patient_pressure_top, "field 'patientBloodPressureTop'", TextView.class);
        target.patientBloodPressureBot = Utils.findRequiredViewAsType(source, R.id.tv_patient_pressure_bot, "field 'patientBloodPressureBot'", TextView.class);
        target.patientBreath = Utils.findRequiredViewAsType(source, R.id.tv_patient_breath, "field 'patientBreath'", TextView.class);
        target.patientSaturation = Utils.findRequiredViewAsType(source, R.id.tv_patient_saturation, "field 'patientSaturation'", TextView.class);
        target.diaryRecord = Utils.findRequiredViewAsType(source, R.id.tv_medical_diary_record, "field 'diaryRecord'", TextView.class);
    }

    @Override
    public void unbind() {
        PatientDiaryViewHolder target = this.target;
        // unbind can run only once: a second call throws. The first call detaches target before
        // clearing the fields, so any later call sees the bindings as already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the holder's fields are null, so a later bind on the same holder would throw
        // NullPointerException.
        target.mLinearLayout = null;
        target.diaryDate = null;
        target.diaryHour = null;
        target.diaryPostDoctorName = null;
        target.patientTemperature = null;
        target.patientPulse = null;
        target.patientBloodPressureTop = null;
        target.patientBloodPressureBot = null;
        target.patientBreath = null;
        target.patientSaturation = null;
        target.diaryRecord = null;
    }
}
