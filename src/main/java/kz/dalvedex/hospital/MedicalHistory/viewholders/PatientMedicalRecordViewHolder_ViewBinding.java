/*
 * Connects the four TextView fields of PatientMedicalRecordViewHolder to views in its row, and
 * releases them again. The constructor looks up each field by ID in source; unbind nulls the
 * fields and drops the holder reference.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class PatientMedicalRecordViewHolder_ViewBinding implements Unbinder {
  private PatientMedicalRecordViewHolder target;

  public PatientMedicalRecordViewHolder_ViewBinding(PatientMedicalRecordViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view there is not a TextView; the
    // quoted text names the field in that error.
    target.medRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_date, "field 'medRecordDate'", TextView.class);
    target.medRecordHour = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_hour, "field 'medRecordHour'", TextView.class);
    target.medRecordDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_doctor_name, "field 'medRecordDoctorName'", TextView.class);
    target.medRecordType = Utils.findRequiredViewAsType(source, R.id.tv_medical_record_type, "field 'medRecordType'", TextView.class);
  }

  @Override
  public void unbind() {
    PatientMedicalRecordViewHolder target = this.target;
    // unbind works once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medRecordDate = null;
    target.medRecordHour = null;
    target.medRecordDoctorName = null;
    target.medRecordType = null;
  }
}
