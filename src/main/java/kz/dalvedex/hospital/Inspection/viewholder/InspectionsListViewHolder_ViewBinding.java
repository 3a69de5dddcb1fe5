/*
 * Assigns each @BindView field of InspectionsListViewHolder from a row layout, and clears them
 * again on unbind. The holder's constructor triggers this through ButterKnife.bind and reads
 * tvInspectionsName's layout params right afterwards, so that field must be set by then. All
 * twelve lookups run in this class's constructor; unbind releases them once.
 */
package kz.dalvedex.hospital.Inspection.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class InspectionsListViewHolder_ViewBinding implements Unbinder {
  private InspectionsListViewHolder target;

  /**
   * Every lookup happens here at once. A missing ID or a view of another type throws, and the
   * message names the field.
   */
  public InspectionsListViewHolder_ViewBinding(InspectionsListViewHolder target, View source) {
    this.target = target;

    // The card is resolved as a CardView because setItemViewBackground calls
    // setCardBackgroundColor on it.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_inspections_list, "field 'mCardView'", CardView.class);
    target.tvInspectionsDate = Utils.findRequiredViewAsType(source, R.id.tv_inspections_date, "field 'tvInspectionsDate'", TextView.class);
    target.tvInspectionsHour = Utils.findRequiredViewAsType(source, R.id.tv_inspections_hour, "field 'tvInspectionsHour'", TextView.class);
    target.tvInspectionsName = Utils.findRequiredViewAsType(source, R.id.tv_inspections_name, "field 'tvInspectionsName'", TextView.class);
    target.ivPatientSex = Utils.findRequiredViewAsType(source, R.id.iv_inspections_patient_sex, "field 'ivPatientSex'", ImageView.class);
    target.tvPatientName = Utils.findRequiredViewAsType(source, R.id.tv_inspections_patient_name, "field 'tvPatientName'", TextView.class);
    target.tvPatientBirthDate = Utils.findRequiredViewAsType(source, R.id.tv_inspections_patient_birth_date, "field 'tvPatientBirthDate'", TextView.class);
    target.tvPatientHistoryNumber = Utils.findRequiredViewAsType(source, R.id.tv_inspections_history_number, "field 'tvPatientHistoryNumber'", TextView.class);
    target.tvPatientDepartment = Utils.findRequiredViewAsType(source, R.id.tv_inspections_department_str, "field 'tvPatientDepartment'", TextView.class);
    // Resolved as an ImageView because bind sets both its image and its visibility.
    target.ivIsCito = Utils.findRequiredViewAsType(source, R.id.iv_inspections_isCito, "field 'ivIsCito'", ImageView.class);
    target.tvMo = Utils.findRequiredViewAsType(source, R.id.tv_inspections_mo, "field 'tvMo'", TextView.class);
    target.tvDoctor = Utils.findRequiredViewAsType(source, R.id.tv_inspections_doctor, "field 'tvDoctor'", TextView.class);
  }

  @Override
  public void unbind() {
    InspectionsListViewHolder target = this.target;
    // Nulling target before clearing the fields makes a second unbind fail here rather than repeat
    // the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every view field is null, so bind or setItemViewBackground on this holder would
    // throw NullPointerException.
    target.mCardView = null;
    target.tvInspectionsDate = null;
    target.tvInspectionsHour = null;
    target.tvInspectionsName = null;
    target.ivPatientSex = null;
    target.tvPatientName = null;
    target.tvPatientBirthDate = null;
    target.tvPatientHistoryNumber = null;
    target.tvPatientDepartment = null;
    target.ivIsCito = null;
    target.tvMo = null;
    target.tvDoctor = null;
  }
}
