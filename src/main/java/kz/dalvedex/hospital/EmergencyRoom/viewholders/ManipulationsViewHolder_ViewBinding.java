/*
 * Connects ManipulationsViewHolder's five view fields to views in its row layout by resource ID,
 * and releases them again on unbind.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class ManipulationsViewHolder_ViewBinding implements Unbinder {
  private ManipulationsViewHolder target;

  /**
   * Finds each field's view in source by ID. If a view is missing or has the wrong type, an
   * IllegalStateException naming the field is thrown, so all five IDs must exist in the row
   * layout.
   */
  @UiThread
  public ManipulationsViewHolder_ViewBinding(ManipulationsViewHolder target, View source) {
    this.target = target;

    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_manipulations, "field 'mCardView'", CardView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_manipulations_date, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_manipulations_hour, "field 'tvHour'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_manipulations_fio, "field 'tvName'", TextView.class);
    target.tvPresName = Utils.findRequiredViewAsType(source, R.id.tv_manipulations_prescription, "field 'tvPresName'", TextView.class);
  }

  /**
   * Clears the target reference and then nulls each bound field. A repeated call throws, because
   * target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    ManipulationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvName = null;
    target.tvPresName = null;
  }
}
