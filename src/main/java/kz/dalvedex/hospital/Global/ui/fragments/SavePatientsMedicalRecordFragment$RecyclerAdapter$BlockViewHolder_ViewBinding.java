/*
 * Wires a block row's views to its holder: the constructor looks up the title text view and the
 * rich-text editor in the inflated row and assigns them to the holder's fields, failing if either
 * is missing or of the wrong type. unbind clears both fields again.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkcarino.rtexteditorview.RTextEditorView;

import kz.dalvedex.hospital.R;

public class SavePatientsMedicalRecordFragment$RecyclerAdapter$BlockViewHolder_ViewBinding implements Unbinder {
  private SavePatientsMedicalRecordFragment.RecyclerAdapter.BlockViewHolder target;

  @UiThread
  public SavePatientsMedicalRecordFragment$RecyclerAdapter$BlockViewHolder_ViewBinding(
      SavePatientsMedicalRecordFragment.RecyclerAdapter.BlockViewHolder target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_block_title, "field 'tvTitle'", TextView.class);
    target.editorRV = Utils.findRequiredViewAsType(source, R.id.editorRV, "field 'editorRV'", RTextEditorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SavePatientsMedicalRecordFragment.RecyclerAdapter.BlockViewHolder target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editorRV = null;
  }
}
