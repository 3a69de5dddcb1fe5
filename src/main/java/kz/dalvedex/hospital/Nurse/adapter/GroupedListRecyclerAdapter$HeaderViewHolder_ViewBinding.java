/*
 * Binds the header holder's title TextView from the date-header row by ID, and unbind nulls it
 * once; a second unbind call throws.
 */
package kz.dalvedex.hospital.Nurse.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class GroupedListRecyclerAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private GroupedListRecyclerAdapter.HeaderViewHolder target;

  public GroupedListRecyclerAdapter$HeaderViewHolder_ViewBinding(
      GroupedListRecyclerAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // Throws if the inflated layout lacks this ID or the view there is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_health_indicators_header, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupedListRecyclerAdapter.HeaderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
