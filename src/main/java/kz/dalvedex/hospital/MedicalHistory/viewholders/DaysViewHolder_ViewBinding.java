/*
 * Copies DaysViewHolder's date TextView and download ImageView from the row view into its fields,
 * and nulls them again on unbind. ButterKnife.bind in the holder's constructor creates it.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class DaysViewHolder_ViewBinding implements Unbinder {
  private DaysViewHolder target;

  public DaysViewHolder_ViewBinding(DaysViewHolder target, View source) {
    this.target = target;

    // If no view has this id, or the view is not a TextView, this throws an exception that names
    // the field.
    target.reanimationDate = Utils.findRequiredViewAsType(source, R.id.tv_day_of_reanimation_date, "field 'reanimationDate'", TextView.class);
    target.ivDownloadImage = Utils.findRequiredViewAsType(source, R.id.iv_download_images, "field 'ivDownloadImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    DaysViewHolder target = this.target;
    // unbind works only once; a second call throws because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reanimationDate = null;
    target.ivDownloadImage = null;
  }
}
