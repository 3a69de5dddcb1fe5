/*
 * Binds EmergencyRoomDrugTabFragment's six view fields from its inflated layout and clears them on
 * unbind. The constructor looks up each id in the source view and casts it to the field's type;
 * findRequiredViewAsType uses the quoted field name in the error it raises when a view is missing
 * or of the wrong type.
 */
package kz.dalvedex.hospital.EmergencyRoom.ui.fragments.tab;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import kz.dalvedex.hospital.R;

public class EmergencyRoomDrugTabFragment_ViewBinding implements Unbinder {
    private EmergencyRoomDrugTabFragment target;

    public EmergencyRoomDrugTabFragment_ViewBinding(EmergencyRoomDrugTabFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_drugs_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_drugs, "field 'mProgressBar'", ProgressBar.class);
        target.addMain = Utils.findRequiredViewAsType(source, R.id.fab_open_choice_to_save_drugs, "field 'addMain'", FloatingActionButton.class);
        target.addDrugs = Utils.findRequiredViewAsType(source, R.id.fab_add_drugs, "field 'addDrugs'", FloatingActionButton.class);
        target.addDrugsFromTemplate = Utils.findRequiredViewAsType(source, R.id.fab_save_drugs_from_template, "field 'addDrugsFromTemplate'", FloatingActionButton.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.drugs_swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        EmergencyRoomDrugTabFragment target = this.target;
        // target is set to null before the fields are cleared, so a second call to unbind throws
        // instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing the views lets them be collected while the fragment itself lives on.
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.addMain = null;
        target.addDrugs = null;
        target.addDrugsFromTemplate = null;
        target.mSwipeRefreshLayout = null;
    }
}
