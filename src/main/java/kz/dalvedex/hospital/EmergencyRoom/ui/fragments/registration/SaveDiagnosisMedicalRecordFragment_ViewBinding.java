/*
 * Connects the view fields of SaveDiagnosisMedicalRecordFragment to the views of its inflated
 * layout and clears them again. ButterKnife.bind in the fragment reaches the constructor here, and
 * unbind sets every field back to null.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.registration;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;

import kz.dalvedex.hospital.R;

public class SaveDiagnosisMedicalRecordFragment_ViewBinding implements Unbinder {
  private SaveDiagnosisMedicalRecordFragment target;

  public SaveDiagnosisMedicalRecordFragment_ViewBinding(
      SaveDiagnosisMedicalRecordFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is absent from the layout or the
    // view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_record_rich_editor, "field 'mToolbar'", Toolbar.class);
    target.tvMedRecordDate = Utils.findRequiredViewAsType(source, R.id.tv_save_medical_record_date, "field 'tvMedRecordDate'", TextView.class);
    target.tvMedRecordHour = Utils.findRequiredViewAsType(source, R.id.tv_save_medical_record_hour, "field 'tvMedRecordHour'", TextView.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.medical_record_editor, "field 'editor'", RTextEditorView.class);
    target.editorToolbar = Utils.findRequiredViewAsType(source, R.id.editor_toolbar, "field 'editorToolbar'", RTextEditorToolbar.class);
  }

  @Override
  public void unbind() {
    SaveDiagnosisMedicalRecordFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvMedRecordDate = null;
    target.tvMedRecordHour = null;
    // Afterwards the fragment's editor field is null, the same state its onDestroy leaves.
    target.editor = null;
    target.editorToolbar = null;
  }
}
