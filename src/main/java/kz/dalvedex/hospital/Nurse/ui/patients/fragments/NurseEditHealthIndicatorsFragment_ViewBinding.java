/*
 * Binds the edit fragment's toolbar, list and progress bar by id, which ButterKnife.bind runs in
 * onCreateView. unbind clears those fields again, and it works only once per instance.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class NurseEditHealthIndicatorsFragment_ViewBinding implements Unbinder {
    private NurseEditHealthIndicatorsFragment target;

    public NurseEditHealthIndicatorsFragment_ViewBinding(NurseEditHealthIndicatorsFragment target, View source) {
        this.target = target;

        // Throws if the id is missing from the source view or the view has another type; the
        // quoted field name appears in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_edit_health_indicators, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_edit_health_indicators, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_edit_health_indicators, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        NurseEditHealthIndicatorsFragment target = this.target;
        // A second unbind throws instead of silently clearing fields that may already belong to a
        // newer binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
