/*
 * Fills PatientDiaryFragment's spinner, diary list, add button and empty-records label from the
 * view inflated in its onCreateView, and unbind nulls the same four fields. Each lookup throws if
 * the ID is absent or the view is of another type, so the layout must contain all four.
 */
package kz.dalvedex.hospital.MedicalHistory.ui.fragments.bottom_tab_fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class PatientDiaryFragment_ViewBinding implements Unbinder {
    private PatientDiaryFragment target;

    public PatientDiaryFragment_ViewBinding(PatientDiaryFragment target, View source) {
        this.target = target;

        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_medical_diaries, "field 'mProgressBar'", ProgressBar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_medical_diaries, "field 'mRecyclerView'", RecyclerView.class);
        target.mFloatingActionButton = Utils.findRequiredViewAsType(source, R.id.fab_add_medical_diary, "field 'mFloatingActionButton'", FloatingActionButton.class);
        target.txtNoRecords = Utils.findRequiredViewAsType(source, R.id.txtNoRecords, "field 'txtNoRecords'", TextView.class);
    }

    @Override
    public void unbind() {
        PatientDiaryFragment target = this.target;
        // Only one unbind is allowed: target is cleared before the fields, so a repeat call throws
        // IllegalStateException.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releasing the views lets them be collected after the fragment's view is destroyed.
        target.mProgressBar = null;
        target.mRecyclerView = null;
        target.mFloatingActionButton = null;
        target.txtNoRecords = null;
    }
}
