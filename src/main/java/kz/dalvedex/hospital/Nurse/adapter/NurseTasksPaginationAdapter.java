/*
 * Backs a paged RecyclerView of nurse assignment tasks with one growing list, where each entry is
 * shown as a task row or, for the final entry while a loading flag is set, as a progress row.
 * Callers append pages with add or addAll, bracket a pending load with addLoadingFooter and
 * removeLoadingFooter, and empty the list with clear. Every change is followed by the matching
 * item-level notify call, so only the touched rows animate. The loading footer is a blank task
 * object kept in the same list, so getItemViewType needs isLoadingAdded to tell it apart from a
 * real task.
 */
package kz.dalvedex.hospital.Nurse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.hospital.Global.model.nurse.tasks.AssignmentTasksData;
import kz.dalvedex.hospital.Nurse.viewholders.AssignmentTasksViewHolder;
import kz.dalvedex.hospital.R;

public class NurseTasksPaginationAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * Holds the real tasks and, while isLoadingAdded is true, one trailing placeholder; each
     * adapter position equals an index in this list.
     */
    private List<AssignmentTasksData> mAssignmentTasksDataList;
    private Fragment fragment;

    private AppCompatActivity mAppCompatActivity;

    /**
     * Set by addLoadingFooter and cleared by removeLoadingFooter and clear; only while it is true
     * is the last entry treated as a progress row.
     */
    private boolean isLoadingAdded = false;

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    /**
     * Passed to every task row's click setup along with the activity and fragment.
     */
    private static final int REQUEST_CODE = 123;

    public NurseTasksPaginationAdapter(Context context, Fragment fragment) {
        this.context = context;
        mAssignmentTasksDataList = new ArrayList<>();
        // The context must be an AppCompatActivity, or this cast throws ClassCastException when
        // the adapter is built.
        this.mAppCompatActivity = (AppCompatActivity) context;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        View v;
        switch (i) {
            case ITEM:
                viewHolder = getViewHolder(viewGroup, layoutInflater);
                break;
            case LOADING:
                v = layoutInflater.inflate(R.layout.item_progress, viewGroup, false);
                viewHolder = new LoadingVH(v);
                break;
        }

        return viewHolder;
    }

    private RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, LayoutInflater layoutInflater) {
        View view = layoutInflater.inflate(R.layout.item_nurse_patients_assignment_tasks,
                viewGroup, false);
        return new AssignmentTasksViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The entry is fetched before the type check, so the footer placeholder is read as well
        // but never bound.
        AssignmentTasksData result = mAssignmentTasksDataList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                AssignmentTasksViewHolder assignmentTasksViewHolder = (AssignmentTasksViewHolder) viewHolder;
                assignmentTasksViewHolder.bind(mAppCompatActivity, result);
                assignmentTasksViewHolder.setClick(mAppCompatActivity, fragment, result, REQUEST_CODE);
                break;
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mAssignmentTasksDataList == null ? 0 : mAssignmentTasksDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three tasks plus a footer give four entries, so position 3 returns LOADING and
        // positions 0 to 2 return ITEM; without the flag every position is ITEM.
        return (position == mAssignmentTasksDataList.size() - 1 && isLoadingAdded) ? LOADING : ITEM;
    }

    public void add(AssignmentTasksData r) {
        mAssignmentTasksDataList.add(r);
        notifyItemInserted(mAssignmentTasksDataList.size() - 1);
    }

    public void addAll(List<AssignmentTasksData> moveResults) {
        for (AssignmentTasksData result : moveResults) {
            add(result);
        }
    }

    public void remove(AssignmentTasksData r) {
        // indexOf relies on equals, so with duplicates only the first match is removed; an item
        // not in the list leaves both the list and the view untouched.
        int position = mAssignmentTasksDataList.indexOf(r);
        if (position > -1) {
            mAssignmentTasksDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // The flag is dropped first so a placeholder still in the list is removed like any other
        // entry; entries go one at a time, each with its own removal notification.
        isLoadingAdded = false;
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    public void removeAt(int position) {
        mAssignmentTasksDataList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed index shift down by one, so they are rebound to refresh anything
        // that depends on their position.
        notifyItemRangeChanged(position, mAssignmentTasksDataList.size() - position);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        isLoadingAdded = true;
        add(new AssignmentTasksData());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Takes the last entry to be the footer; the list must not be empty, or getItem is called
        // with index -1 and throws.
        int position = mAssignmentTasksDataList.size() - 1;
        AssignmentTasksData result = getItem(position);
        if (result != null) {
            mAssignmentTasksDataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private AssignmentTasksData getItem(int position) {
        return mAssignmentTasksDataList.get(position);
    }

    protected class LoadingVH extends RecyclerView.ViewHolder {
        LoadingVH(View itemView) {
            super(itemView);
        }
    }

}
