/*
 * ButterKnife binding for TemplateViewHolder that puts the required name TextView into the holder
 * and sets it back to null on unbind.
 */
package kz.dalvedex.hospital.Global.viewholders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class TemplateViewHolder_ViewBinding implements Unbinder {
  private TemplateViewHolder target;

  public TemplateViewHolder_ViewBinding(TemplateViewHolder target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_template_name, "field 'tvName'", TextView.class);
  }

  @Override
  public void unbind() {
    TemplateViewHolder target = this.target;
    // unbind may run only once; a second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
