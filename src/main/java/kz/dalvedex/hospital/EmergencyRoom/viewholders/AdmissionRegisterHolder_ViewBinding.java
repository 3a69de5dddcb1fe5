/*
 * Connects AdmissionRegisterHolder's annotated fields to the views of its item layout and lets
 * them go again. The constructor looks up each id under the source view and assigns the typed view
 * to the holder's package-visible field of the same name. unbind sets those fields back to null
 * and works only once per binding.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class AdmissionRegisterHolder_ViewBinding implements Unbinder {
  private AdmissionRegisterHolder target;

  /**
   * Keeps the holder so that unbind can later clear the same fields.
   */
  public AdmissionRegisterHolder_ViewBinding(AdmissionRegisterHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has another type. A layout that lacks any one of these ids therefore fails while the
    // holder is being built.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_patients, "field 'mCardView'", CardView.class);
    target.personName = Utils.findRequiredViewAsType(source, R.id.tv_person_name, "field 'personName'", TextView.class);
    target.personBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_person_birth_date, "field 'personBirthDate'", TextView.class);
    target.personHospitalDate = Utils.findRequiredViewAsType(source, R.id.tv_hospital_date, "field 'personHospitalDate'", TextView.class);
    target.personHospitalHour = Utils.findRequiredViewAsType(source, R.id.tv_hospital_hour, "field 'personHospitalHour'", TextView.class);
    target.personCardNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_number, "field 'personCardNumber'", TextView.class);
    target.personSex = Utils.findRequiredViewAsType(source, R.id.iv_person_sex, "field 'personSex'", ImageView.class);
    target.llDiagnosis = Utils.findRequiredViewAsType(source, R.id.ll_diagnosis, "field 'llDiagnosis'", LinearLayout.class);
    target.personSendDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_send_diagnosis_str, "field 'personSendDiagnosis'", TextView.class);
    target.preliminaryDiagnosis = Utils.findRequiredViewAsType(source, R.id.tv_str_preliminary_diagnosis, "field 'preliminaryDiagnosis'", TextView.class);
    target.refusalReason = Utils.findRequiredViewAsType(source, R.id.tv_str_reason_refusal, "field 'refusalReason'", TextView.class);
  }

  @Override
  public void unbind() {
    AdmissionRegisterHolder target = this.target;
    // A second call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes this binding usable only once.
    this.target = null;

    // After this the holder no longer refers to its item views, and reading any of these fields
    // returns null.
    target.mCardView = null;
    target.personName = null;
    target.personBirthDate = null;
    target.personHospitalDate = null;
    target.personHospitalHour = null;
    target.personCardNumber = null;
    target.personSex = null;
    target.llDiagnosis = null;
    target.personSendDiagnosis = null;
    target.preliminaryDiagnosis = null;
    target.refusalReason = null;
  }
}
