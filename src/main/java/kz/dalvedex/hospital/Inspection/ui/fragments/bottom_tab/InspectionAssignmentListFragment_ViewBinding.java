/*
 * Connects the progress bar and list views of InspectionAssignmentListFragment to its fields and
 * clears them again. The constructor looks each view up by ID in the inflated layout and fails if
 * one is missing or of another type. unbind nulls both fields and can run only once; a second call
 * finds target already null and throws.
 */
package kz.dalvedex.hospital.Inspection.ui.fragments.bottom_tab;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class InspectionAssignmentListFragment_ViewBinding implements Unbinder {
    private InspectionAssignmentListFragment target;

    @UiThread
    public InspectionAssignmentListFragment_ViewBinding(InspectionAssignmentListFragment target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_mh_drugs, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_mh_drugs, "field 'mRecyclerView'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InspectionAssignmentListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mRecyclerView = null;
    }
}
