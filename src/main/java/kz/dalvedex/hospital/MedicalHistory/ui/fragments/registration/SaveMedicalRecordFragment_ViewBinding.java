/*
 * Fills the five @BindView fields of SaveMedicalRecordFragment when ButterKnife.bind(this, mView)
 * runs in onCreateView, and clears them on unbind. Each lookup is required, so a missing id or
 * wrong view type throws while binding. unbind may run only once, because the target is nulled on
 * the first call.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;

import kz.dalvedex.hospital.R;

public class SaveMedicalRecordFragment_ViewBinding implements Unbinder {
  private SaveMedicalRecordFragment target;

  /**
   * The source must be the inflated fragment_save_medical_record root, which holds all five ids.
   */
  public SaveMedicalRecordFragment_ViewBinding(SaveMedicalRecordFragment target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_record_rich_editor, "field 'mToolbar'", Toolbar.class);
    target.tvMedRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_save_medical_record_date, "field 'tvMedRecordDate'", TextView.class);
    target.tvMedRecordHour = Utils.findRequiredViewAsType(source, R.id.tv_save_medical_record_hour, "field 'tvMedRecordHour'", TextView.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.medical_record_editor, "field 'editor'", RTextEditorView.class);
    target.editorToolbar = Utils.findRequiredViewAsType(source, R.id.editor_toolbar, "field 'editorToolbar'", RTextEditorToolbar.class);
  }

  @Override
  public void unbind() {
    SaveMedicalRecordFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvMedRecordDate = null;
    target.tvMedRecordHour = null;
    target.editor = null;
    target.editorToolbar = null;
  }
}
