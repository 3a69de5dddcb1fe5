/*
 * Copies FragmentHoldersViewHolder's icon ImageView and title TextView from the row view into its
 * fields, and nulls them on unbind. It is created by ButterKnife.bind in the holder's constructor.
 */
package kz.dalvedex.hospital.MedicalHistory.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class FragmentHoldersViewHolder_ViewBinding implements Unbinder {
  private FragmentHoldersViewHolder target;

  public FragmentHoldersViewHolder_ViewBinding(FragmentHoldersViewHolder target, View source) {
    this.target = target;

    // If no view has this id, or the view is not an ImageView, this throws an exception that names
    // the field.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.iv_fragment, "field 'mImageView'", ImageView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FragmentHoldersViewHolder target = this.target;
    // unbind can run only once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.txtTitle = null;
  }
}
