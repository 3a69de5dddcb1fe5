/*
 * Connects the fragment's layout to its fields: the constructor finds the fragment toolbar, the
 * formatting toolbar and the blocks RecyclerView in the inflated view and stores them in the
 * fragment, failing if one is missing or of the wrong type. unbind sets all three back to null.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jkcarino.rtexteditorview.RTextEditorToolbar;

import kz.dalvedex.hospital.R;

public class SavePatientsMedicalRecordFragment_ViewBinding implements Unbinder {
    private SavePatientsMedicalRecordFragment target;

    @UiThread
    public SavePatientsMedicalRecordFragment_ViewBinding(SavePatientsMedicalRecordFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_fragment_inspections_record_registration, "field 'mToolbar'", Toolbar.class);
        target.editorToolbar = Utils.findRequiredViewAsType(source, R.id.editor_toolbar, "field 'editorToolbar'", RTextEditorToolbar.class);
        target.rvBlocks = Utils.findRequiredViewAsType(source, R.id.rvMedicalRecordBlocks, "field 'rvBlocks'", RecyclerView.class);
    }


    @CallSuper
    @Override
    public void unbind() {
        SavePatientsMedicalRecordFragment target = this.target;
        // Clearing works once per binding; a repeated unbind throws because target is already
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.editorToolbar = null;
        target.rvBlocks = null;
    }
}
