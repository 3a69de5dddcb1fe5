/*
 * Connects the four annotated view fields of MedicalHistoryAddNoteFragment (toolbar, title field,
 * rich editor and its toolbar) to views found by id in the inflated layout, and sets them to null
 * on unbind.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.registration;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;

import kz.dalvedex.hospital.R;

public class MedicalHistoryAddNoteFragment_ViewBinding implements Unbinder {
  private MedicalHistoryAddNoteFragment target;

  @UiThread
  public MedicalHistoryAddNoteFragment_ViewBinding(MedicalHistoryAddNoteFragment target,
      View source) {
    this.target = target;

    // Each lookup is required: a missing id or a wrong view type throws an exception whose message
    // names the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_notes_rich_editor, "field 'mToolbar'", Toolbar.class);
    target.etNoteTitle = Utils.findRequiredViewAsType(source, R.id.et_notes_title, "field 'etNoteTitle'", EditText.class);
    target.editor = Utils.findRequiredViewAsType(source, R.id.notes_editor, "field 'editor'", RTextEditorView.class);
    target.editorToolbar = Utils.findRequiredViewAsType(source, R.id.editor_toolbar, "field 'editorToolbar'", RTextEditorToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MedicalHistoryAddNoteFragment target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means any later unbind call sees null.
    this.target = null;

    target.mToolbar = null;
    target.etNoteTitle = null;
    target.editor = null;
    target.editorToolbar = null;
  }
}
