/*
 * Looks up FilesViewHolder's three TextViews and download ImageView from the row view, assigns
 * them to its package-visible fields, and nulls them on unbind. ButterKnife.bind in the holder's
 * constructor creates it.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class FilesViewHolder_ViewBinding implements Unbinder {
  private FilesViewHolder target;

  public FilesViewHolder_ViewBinding(FilesViewHolder target, View source) {
    this.target = target;

    // Throws an exception naming the field if the id is missing or the view is not a TextView, so
    // the layout must contain all four ids.
    target.filesDate = Utils.findRequiredViewAsType(source, R.id.tv_medical_history_files_date, "field 'filesDate'", TextView.class);
    target.filesHour = Utils.findRequiredViewAsType(source, R.id.tv_medical_history_files_hour, "field 'filesHour'", TextView.class);
    target.filesName = Utils.findRequiredViewAsType(source, R.id.tv_medical_history_files_name, "field 'filesName'", TextView.class);
    target.ivDownloadImage = Utils.findRequiredViewAsType(source, R.id.iv_download_images, "field 'ivDownloadImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilesViewHolder target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; the holder's other state is left as it is.
    target.filesDate = null;
    target.filesHour = null;
    target.filesName = null;
    target.ivDownloadImage = null;
  }
}
