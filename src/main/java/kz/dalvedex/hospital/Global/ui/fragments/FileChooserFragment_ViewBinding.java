/*
 * Links the four view fields of FileChooserFragment to views found by id in the given root, and
 * nulls them again on unbind. The fragment binds in onViewCreated, so the fields can be used only
 * after that point.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class FileChooserFragment_ViewBinding implements Unbinder {
  private FileChooserFragment target;

  @UiThread
  public FileChooserFragment_ViewBinding(FileChooserFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has another type.
    target.fileTypeSpinner = Utils.findRequiredViewAsType(source, R.id.et_fileTypeId, "field 'fileTypeSpinner'", EditText.class);
    target.mButtonUpload = Utils.findRequiredViewAsType(source, R.id.buttonUpload, "field 'mButtonUpload'", FloatingActionButton.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.imageFROMURL, "field 'mImageView'", ImageView.class);
    target.etFileName = Utils.findRequiredViewAsType(source, R.id.et_fileName, "field 'etFileName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FileChooserFragment target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fileTypeSpinner = null;
    target.mButtonUpload = null;
    target.mImageView = null;
    target.etFileName = null;
  }
}
