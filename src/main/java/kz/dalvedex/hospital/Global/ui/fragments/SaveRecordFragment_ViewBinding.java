/*
 * Binds SaveRecordFragment's toolbar, editor and editor toolbar fields to views found by id in the
 * given root, and clears them on unbind. findRequiredViewAsType throws if a view is missing or has
 * another type, and names the field in the message.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkcarino.rtexteditorview.RTextEditorToolbar;
import com.jkcarino.rtexteditorview.RTextEditorView;

import kz.dalvedex.hospital.R;

public class SaveRecordFragment_ViewBinding implements Unbinder {
    private SaveRecordFragment target;

    @UiThread
    public SaveRecordFragment_ViewBinding(SaveRecordFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_inspections_record_registration, "field 'mToolbar'", Toolbar.class);
        target.editor = Utils.findRequiredViewAsType(source, R.id.medical_record_editor, "field 'editor'", RTextEditorView.class);
        target.editorToolbar = Utils.findRequiredViewAsType(source, R.id.editor_toolbar, "field 'editorToolbar'", RTextEditorToolbar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveRecordFragment target = this.target;
        // target is cleared before the fields, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.editor = null;
        target.editorToolbar = null;
    }
}
