/*
 * Connects AssignmentsViewHolder's seven annotated fields to views of the assignment item layout
 * and clears them on unbind. This must run before the holder's constructor reads mCardView to
 * capture the default color.
 */
package kz.dalvedex.hospital.EmergencyRoom.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class AssignmentsViewHolder_ViewBinding implements Unbinder {
  private AssignmentsViewHolder target;

  public AssignmentsViewHolder_ViewBinding(AssignmentsViewHolder target, View source) {
    this.target = target;

    // A missing id, or a view of the wrong type, throws an exception that names the field, so the
    // item layout must contain all seven ids.
    target.mCardView = Utils.findRequiredViewAsType(source, R.id.card_view_assignments, "field 'mCardView'", CardView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_assignments_date, "field 'tvDate'", TextView.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_assignments_hour, "field 'tvHour'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_assignments_fio, "field 'tvName'", TextView.class);
    target.tvPresName = Utils.findRequiredViewAsType(source, R.id.tv_assignments_prescription, "field 'tvPresName'", TextView.class);
    target.isCito = Utils.findRequiredViewAsType(source, R.id.iv_assignments_isCito, "field 'isCito'", ImageView.class);
    target.menuItem = Utils.findRequiredViewAsType(source, R.id.iv_item_assignments_menu, "field 'menuItem'", ImageView.class);
  }

  @Override
  public void unbind() {
    AssignmentsViewHolder target = this.target;
    // unbind can run only once, and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards the holder's view fields are null, so any later bind would fail.
    target.mCardView = null;
    target.tvDate = null;
    target.tvHour = null;
    target.tvName = null;
    target.tvPresName = null;
    target.isCito = null;
    target.menuItem = null;
  }
}
