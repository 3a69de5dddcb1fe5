/*
 * Connects EmergencyRoomFragment's two view fields to the views with matching IDs in its layout,
 * and clears them on unbind. The constructor fails if either ID is missing or points to a view of
 * another type.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import kz.dalvedex.hospital.R;

public class EmergencyRoomFragment_ViewBinding implements Unbinder{

    private EmergencyRoomFragment target;

    @UiThread
    public EmergencyRoomFragment_ViewBinding(EmergencyRoomFragment target, View view) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.rv_admission_register_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(view, R.id.pb_main, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmergencyRoomFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means unbind works once, and any second call throws
        // IllegalStateException.
        this.target = null;

        // Nulling the fields means the fragment no longer refers to the destroyed views.
        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
