/*
 * Connects ExaminationsViewHolder's seven view fields, including the warning icon and the menu
 * icon, to views in its row layout by resource ID, and releases them on unbind.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class ExaminationsViewHolder_ViewBinding implements Unbinder {
  private ExaminationsViewHolder target;

  /**
   * Looks up each field's view in source by ID. A view that is absent, or that has a different
   * type from its field, throws an IllegalStateException naming that field, so the layout must
   * provide all seven IDs with matching types.
   */
  @UiThread
  public ExaminationsViewHolder_ViewBinding(ExaminationsViewHolder target, View source) {
    this.target = target;

    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_examinations, "field 'mCardView'", CardView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_examinations_date, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_examinations_hour, "field 'tvHour'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_examinations_fio, "field 'tvName'", TextView.class);
    target.tvPresName = Utils.findRequiredViewAsType(source, R.id.tv_examinations_prescription, "field 'tvPresName'", TextView.class);
    target.isCito = Utils.findRequiredViewAsType(source, R.id.iv_examinations_isCito, "field 'isCito'", ImageView.class);
    target.menuItem = Utils.findRequiredViewAsType(source, R.id.iv_item_examinations_menu, "field 'menuItem'", ImageView.class);
  }

  /**
   * Drops the target reference before nulling each bound field, so the holder stops holding its
   * views. Calling unbind a second time throws, because target is already null at that point.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExaminationsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCardView = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvName = null;
    target.tvPresName = null;
    target.isCito = null;
    target.menuItem = null;
  }
}
