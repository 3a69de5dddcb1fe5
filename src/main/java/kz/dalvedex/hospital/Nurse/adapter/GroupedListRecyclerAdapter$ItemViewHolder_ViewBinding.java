/*
 * Binds the eleven view fields of GroupedListRecyclerAdapter.ItemViewHolder from one health
 * indicator row. These are the root layout, the name text, the time container and its value, the
 * clear view, and two clearable containers with their EditTexts and clear buttons. unbind clears
 * every field and the holder reference, and only one unbind call is allowed.
 */
package kz.dalvedex.hospital.Nurse.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class GroupedListRecyclerAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private GroupedListRecyclerAdapter.ItemViewHolder target;

  public GroupedListRecyclerAdapter$ItemViewHolder_ViewBinding(
      GroupedListRecyclerAdapter.ItemViewHolder target, View source) {
    this.target = target;

    target.mLayout = Utils.findRequiredViewAsType(source, R.id.root_relative_layout, "field 'mLayout'", RelativeLayout.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_health_indicator_name, "field 'tvItem'", TextView.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", FrameLayout.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_hidden_value, "field 'tvTime'", TextView.class);
    // vClear is declared as a plain View, so it uses the untyped lookup with no type check; it
    // still throws if the ID is missing.
    target.vClear = Utils.findRequiredView(source, R.id.v_hidden, "field 'vClear'");
    target.clRef = Utils.findRequiredViewAsType(source, R.id.clearable_reference, "field 'clRef'", FrameLayout.class);
    target.clLogic = Utils.findRequiredViewAsType(source, R.id.clearable_logic, "field 'clLogic'", FrameLayout.class);
    // These two EditTexts and the two Buttons below are the inputs the item holder hands to its
    // presenter for reference and logic indicators.
    target.etReference = Utils.findRequiredViewAsType(source, R.id.et_reference_hidden_value, "field 'etReference'", EditText.class);
    target.etLogic = Utils.findRequiredViewAsType(source, R.id.et_logic_hidden_value, "field 'etLogic'", EditText.class);
    target.refClear = Utils.findRequiredViewAsType(source, R.id.btn_ref_clear, "field 'refClear'", Button.class);
    target.logClear = Utils.findRequiredViewAsType(source, R.id.btn_logic_clear, "field 'logClear'", Button.class);
  }

  @Override
  public void unbind() {
    GroupedListRecyclerAdapter.ItemViewHolder target = this.target;
    // Throws on a repeated call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLayout = null;
    target.tvItem = null;
    target.rlTime = null;
    target.tvTime = null;
    target.vClear = null;
    target.clRef = null;
    target.clLogic = null;
    target.etReference = null;
    target.etLogic = null;
    target.refClear = null;
    target.logClear = null;
  }
}
