/*
 * Connects the fragment's four bound view fields to views found by id in the inflated layout, and
 * sets them back to null on unbind. The fragment's ButterKnife.bind call creates one of these per
 * inflation.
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

public class EmergencyRoomExaminationsTabFragment_ViewBinding implements Unbinder {
    private EmergencyRoomExaminationsTabFragment target;

    public EmergencyRoomExaminationsTabFragment_ViewBinding(EmergencyRoomExaminationsTabFragment target, View source) {
        this.target = target;

        // Each lookup fails when the id is absent or the view has another type, and the error
        // names the field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_examinations_list, "field 'mRecyclerView'", RecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_examinations, "field 'mProgressBar'", ProgressBar.class);
        target.addExaminationsFromTemplate = Utils.findRequiredViewAsType(source, R.id.fab_open_choice_to_save_examinations, "field 'addExaminationsFromTemplate'", FloatingActionButton.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.examinations_swipe_container, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
        EmergencyRoomExaminationsTabFragment target = this.target;
        // A second unbind throws, because the target is cleared on the first call before its
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.addExaminationsFromTemplate = null;
        target.mSwipeRefreshLayout = null;
    }
}
