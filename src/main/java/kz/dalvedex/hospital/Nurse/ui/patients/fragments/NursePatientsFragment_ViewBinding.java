/*
 * Binds the fragment's progress bar and patient list to their views by id when constructed, and
 * clears both fields on unbind.
 */
package kz.dalvedex.hospital.Nurse.ui.patients.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class NursePatientsFragment_ViewBinding implements Unbinder {
    private NursePatientsFragment target;

    /**
     * Each lookup throws, naming the quoted field, if the id is missing or the view has another
     * type.
     */
    public NursePatientsFragment_ViewBinding(NursePatientsFragment target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_nurse_patients, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_nurse_patients_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        NursePatientsFragment target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mProgressBar = null;
        target.mRecyclerView = null;
    }
}
