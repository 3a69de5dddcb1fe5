/*
 * Butterknife binding for MedicalHistoriesFragment. The constructor looks up the list and the
 * progress bar by ID in the inflated view and stores them on the fragment, and
 * Utils.findRequiredViewAsType throws if either is missing or of the wrong type. unbind clears
 * both fields.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class MedicalHistoriesFragment_ViewBinding implements Unbinder {
    private MedicalHistoriesFragment target;

    public MedicalHistoriesFragment_ViewBinding(MedicalHistoriesFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_medical_history_patients_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_medical_history, "field 'mProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        MedicalHistoriesFragment target = this.target;
        // A second unbind fails because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
