/*
 * Looks up the lab-results fragment's progress bar, results list, parameter text view and
 * previous/next buttons in the inflated view and stores them in the fragment's fields, and unbind
 * nulls the same five fields. Each lookup throws if the ID is missing from the layout or the view
 * has another type.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class PatientAssignmentLabResultsFragment_ViewBinding implements Unbinder {
    private PatientAssignmentLabResultsFragment target;

    public PatientAssignmentLabResultsFragment_ViewBinding(PatientAssignmentLabResultsFragment target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_lab_results, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_lab_results, "field 'mRecyclerView'", RecyclerView.class);
        target.etParams = Utils.findRequiredViewAsType(source, R.id.et_param_chooser, "field 'etParams'", TextView.class);
        target.ibGoPrev = Utils.findRequiredViewAsType(source, R.id.ib_go_prev, "field 'ibGoPrev'", ImageButton.class);
        target.ibGoNext = Utils.findRequiredViewAsType(source, R.id.ib_go_next, "field 'ibGoNext'", ImageButton.class);
    }

    @Override
    public void unbind() {
        PatientAssignmentLabResultsFragment target = this.target;
        // unbind works only once: the target reference is cleared before the fields, so a second
        // call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the old views be garbage-collected while the fragment
        // object itself lives on.
        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.etParams = null;
        target.ibGoPrev = null;
        target.ibGoNext = null;
    }
}
