/*
 * Connects the three TextViews and two ImageViews of PrescriptionsViewHolder to views in its row
 * by ID. unbind clears them, after which the binding holds no holder reference.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class PrescriptionsViewHolder_ViewBinding implements Unbinder {
  private PrescriptionsViewHolder target;

  public PrescriptionsViewHolder_ViewBinding(PrescriptionsViewHolder target, View source) {
    this.target = target;

    // A lookup throws if its ID is absent or the view found has another type, so the layout must
    // contain all five IDs.
    target.beginDate = Utils.findRequiredViewAsType(source, R.id.tv_prescriptions_mh_begin_date, "field 'beginDate'", TextView.class);
    target.endDate = Utils.findRequiredViewAsType(source, R.id.tv_prescriptions_mh_end_date, "field 'endDate'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_presciptions_mh_name, "field 'name'", TextView.class);
    target.isCito = Utils.findRequiredViewAsType(source, R.id.iv_assignments_isCito, "field 'isCito'", ImageView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download_result, "field 'ivDownload'", ImageView.class);
  }

  @Override
  public void unbind() {
    PrescriptionsViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.beginDate = null;
    target.endDate = null;
    target.name = null;
    target.isCito = null;
    target.ivDownload = null;
  }
}
