/*
 * Connects the eight text views of the patient info layout to the fragment's fields and clears
 * them again in unbind. Each lookup uses ButterKnife's findRequiredViewAsType, which fails with an
 * error naming the field if the id is missing from the inflated layout or the view is not a
 * TextView. After unbind the fragment's text view fields are null, so nothing may write to them
 * until the views are bound again. Calling unbind a second time throws.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class MedicalHistoryPatientsInfoFragment_ViewBinding implements Unbinder {
  private MedicalHistoryPatientsInfoFragment target;

  public MedicalHistoryPatientsInfoFragment_ViewBinding(
      MedicalHistoryPatientsInfoFragment target, View source) {
    // The target is kept only so unbind can find the fields to clear.
    this.target = target;

    target.tvPatientsRoomNumber = Utils.findRequiredViewAsType(source, R.id.tv_details_str_room_func_structure, "field 'tvPatientsRoomNumber'", TextView.class);
    target.tvPatientsHospitalDate = Utils.findRequiredViewAsType(source, R.id.tv_details_str_hospital_date_hour, "field 'tvPatientsHospitalDate'", TextView.class);
    target.tvPatientFuncStructure = Utils.findRequiredViewAsType(source, R.id.tv_details_str_func_structure, "field 'tvPatientFuncStructure'", TextView.class);
    target.tvPatientsLastDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_details_str_last_diagnosis, "field 'tvPatientsLastDiagnosis'", TextView.class);
    target.tvPatientsLastOperation = Utils.findRequiredViewAsType(source, R.id.tv_details_str_last_operation, "field 'tvPatientsLastOperation'", TextView.class);
    target.tvPersonBloodGroupName = Utils.findRequiredViewAsType(source, R.id.tv_details_str_person_blood_group_name, "field 'tvPersonBloodGroupName'", TextView.class);
    target.tvBedProfileName = Utils.findRequiredViewAsType(source, R.id.tv_details_str_bed_profile_name, "field 'tvBedProfileName'", TextView.class);
    target.tvTreatingPostFullName = Utils.findRequiredViewAsType(source, R.id.tv_details_str_treating_post_full_name, "field 'tvTreatingPostFullName'", TextView.class);
  }

  @Override
  public void unbind() {
    MedicalHistoryPatientsInfoFragment target = this.target;
    // Guards against a double unbind: the first call sets target to null, so a second call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPatientsRoomNumber = null;
    target.tvPatientsHospitalDate = null;
    target.tvPatientFuncStructure = null;
    target.tvPatientsLastDiagnosis = null;
    target.tvPatientsLastOperation = null;
    target.tvPersonBloodGroupName = null;
    target.tvBedProfileName = null;
    target.tvTreatingPostFullName = null;
  }
}
