/*
 * Assigns the four TextView fields of InspectionMedicalHistoriesViewHolder from views found in a
 * row layout, and clears them again. The constructor does every lookup at once. unbind releases
 * the fields and may run only once.
 */
package kz.dalvedex.hospital.Inspection.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class InspectionMedicalHistoriesViewHolder_ViewBinding implements Unbinder {
  private InspectionMedicalHistoriesViewHolder target;

  public InspectionMedicalHistoriesViewHolder_ViewBinding(InspectionMedicalHistoriesViewHolder target,
      View source) {
    this.target = target;

    // Each lookup requires a view with that ID and type. findRequiredViewAsType throws if the view
    // is missing or of another type, naming the field in its message.
    target.tvHospitalDate = Utils.findRequiredViewAsType(source, R.id.tv_insp_medical_history_hospital_date, "field 'tvHospitalDate'", TextView.class);
    target.tvHospitalHour = Utils.findRequiredViewAsType(source, R.id.tv_insp_medical_history_hospital_hour, "field 'tvHospitalHour'", TextView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_insp_medical_history_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvHistoryNumber = Utils.findRequiredViewAsType(source, R.id.tv_insp_medical_history_number, "field 'tvHistoryNumber'", TextView.class);
  }

  @Override
  public void unbind() {
    InspectionMedicalHistoriesViewHolder target = this.target;
    // A second unbind call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHospitalDate = null;
    target.tvHospitalHour = null;
    target.tvPatientName = null;
    target.tvHistoryNumber = null;
  }
}
