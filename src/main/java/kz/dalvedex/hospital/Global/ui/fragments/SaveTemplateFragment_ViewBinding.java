/*
 * Binds SaveTemplateFragment's five view fields (search field layout, medical-post field, toolbar,
 * list and progress bar) to views found by id in the given root, and clears them on unbind.
 * findRequiredViewAsType throws if a view is missing or has another type, and names the field in
 * the message.
 */
package kz.dalvedex.hospital.Global.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

import kz.dalvedex.hospital.R;

public class SaveTemplateFragment_ViewBinding implements Unbinder {
    private SaveTemplateFragment target;

    @UiThread
    public SaveTemplateFragment_ViewBinding(SaveTemplateFragment target, View source) {
        this.target = target;

        target.til = Utils.findRequiredViewAsType(source, R.id.til, "field 'til'", TextInputLayout.class);
        target.etMedicalPost = Utils.findRequiredViewAsType(source, R.id.et_medical_post, "field 'etMedicalPost'", EditText.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_template, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_template, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_template, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SaveTemplateFragment target = this.target;
        // target is cleared before the fields are nulled, so unbind works only once and a repeated
        // call throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.til = null;
        target.etMedicalPost = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
