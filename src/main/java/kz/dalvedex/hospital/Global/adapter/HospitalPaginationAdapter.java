/*
 * RecyclerView adapter that shows a growing, paged list of AssignmentsData. Each row uses one of
 * five row layouts, chosen by a list-name string fixed at construction, and an optional progress
 * row can sit at the end. Callers append pages with add/addAll. addLoadingFooter appends a blank
 * placeholder item that the last position then renders as a spinner, and removeLoadingFooter takes
 * it out again. getItemViewType, onCreateViewHolder and onBindViewHolder all read the shared
 * dataList, isLoadingAdded and listName, so the holder built and the cast used when binding depend
 * on the same listName.
 */
package kz.dalvedex.hospital.Global.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.hospital.EmergencyRoom.viewholders.AssignmentsViewHolder;
import kz.dalvedex.hospital.EmergencyRoom.viewholders.DrugsViewHolder;
import kz.dalvedex.hospital.EmergencyRoom.viewholders.ExaminationsViewHolder;
import kz.dalvedex.hospital.EmergencyRoom.viewholders.ManipulationsViewHolder;
import kz.dalvedex.hospital.Global.model.emergency_room.assignments.list.AssignmentsData;
import kz.dalvedex.hospital.MedicalHistory.viewholders.PrescriptionsViewHolder;
import kz.dalvedex.hospital.R;

public class HospitalPaginationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list for every helper; the loading footer is stored in it as a placeholder item, so
     * its size includes the footer while one is shown.
     */
    private List<AssignmentsData> dataList;
    private Context context;
    /**
     * Stays null when the two-argument constructor is used, and is then passed as null to the
     * Assignments and Examinations holders.
     */
    private Fragment mFragment;
    private AppCompatActivity mAppCompatActivity;
    private String listName;

    /**
     * While true, the last index of dataList is treated as the footer and rendered with the
     * LOADING view type.
     */
    private boolean isLoadingAdded = false;

    private static final int ITEM = 0;
    private static final int LOADING = 1;

    public HospitalPaginationAdapter(Context context, String listName) {
        this.context = context;
        this.dataList = new ArrayList<>();
        // Throws ClassCastException when the given context is not an AppCompatActivity.
        this.mAppCompatActivity = (AppCompatActivity) context;
        this.listName = listName;
    }

    public HospitalPaginationAdapter(Context context, String listName, Fragment fragment) {
        this.context = context;
        this.dataList = new ArrayList<>();
        this.mAppCompatActivity = (AppCompatActivity) context;
        this.listName = listName;
        this.mFragment = fragment;
    }

    public List<AssignmentsData> getDataList() {
        return dataList;
    }

    /**
     * Swaps the list reference without calling any notify method, so the RecyclerView is not told
     * about the change here.
     */
    public void setDataList(List<AssignmentsData> dataList) {
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only ITEM and LOADING come from getItemViewType; any other value would return a null
        // holder.
        switch (viewType) {
            case ITEM:
                viewHolder = getViewHolder(parent, inflater);
                break;
            case LOADING:
                View v2 = inflater.inflate(R.layout.item_progress, parent, false);
                viewHolder = new LoadingVH(v2);
                break;
        }
        return viewHolder;
    }

    /**
     * Inflates all five row layouts on each call and keeps only the one matching listName; a
     * listName matching no case returns null, and a null listName makes the string switch throw
     * NullPointerException.
     */
    private RecyclerView.ViewHolder getViewHolder(ViewGroup parent, LayoutInflater inflater) {
        RecyclerView.ViewHolder viewHolder = null;

        View v1 = inflater.inflate(R.layout.item_medical_history_presscriptions, parent, false);
        View viewAssignments = inflater.inflate(R.layout.item_emergency_room_assignments, parent, false);
        View viewDrugs = inflater.inflate(R.layout.item_emergency_room_drugs, parent, false);
        View viewManipulations = inflater.inflate(R.layout.item_emergency_room_manipulations, parent, false);
        View viewExaminations = inflater.inflate(R.layout.item_emergency_room_examinations, parent, false);

        switch (listName) {
            case "HospitalAssignments":
                viewHolder = new PrescriptionsViewHolder(v1);
                break;
            case "EmergencyManipulations":
                viewHolder = new ManipulationsViewHolder(viewManipulations);
                break;
            case "EmergencyPrescriptions":
                viewHolder = new AssignmentsViewHolder(viewAssignments);
                break;
            case "EmergencyExaminations":
                viewHolder = new ExaminationsViewHolder(viewExaminations);
                break;
            case "EmergencyDrugs":
                viewHolder = new DrugsViewHolder(viewDrugs);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fetched before the view type is checked, so the footer placeholder is fetched too but
        // never bound.
        AssignmentsData result = dataList.get(position);
        switch (getItemViewType(position)) {
            case ITEM:
                // These casts hold because getViewHolder built the holder from the same listName,
                // which no method here changes after construction.
                switch (listName) {
                    case "HospitalAssignments":
                        PrescriptionsViewHolder prescriptionsViewHolder = (PrescriptionsViewHolder) holder;
                        prescriptionsViewHolder.bind(result);
                        prescriptionsViewHolder.setClick(context, result);
                        break;
                    case "EmergencyManipulations":
                        ManipulationsViewHolder manipulationsViewHolder = (ManipulationsViewHolder) holder;
                        manipulationsViewHolder.bind(result);
                        // Manipulations, Prescriptions and Drugs holders get the whole list for
                        // their click handling; the Prescriptions holder under HospitalAssignments
                        // gets the context instead, and Examinations gets no click setup.
                        manipulationsViewHolder.setClick(dataList);
                        break;
                    case "EmergencyPrescriptions":
                        AssignmentsViewHolder assignmentsViewHolder = (AssignmentsViewHolder) holder;
                        assignmentsViewHolder.bind(mAppCompatActivity, result, this.mFragment);
                        assignmentsViewHolder.setClick(dataList);
                        break;
                    case "EmergencyDrugs":
                        DrugsViewHolder drugsViewHolder = (DrugsViewHolder) holder;
                        drugsViewHolder.bind(result);
                        drugsViewHolder.setClick(dataList);
                        break;
                    case "EmergencyExaminations":
                        ExaminationsViewHolder examinationsViewHolder = (ExaminationsViewHolder) holder;
                        examinationsViewHolder.bind(result, this.mFragment);
                        break;
                }
                break;
            case LOADING:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Guards against a null list set through setDataList; the other helpers do not.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 rows plus a footer give size 11 with the flag set, so position 10 is LOADING
        // and positions 0 to 9 are ITEM; with the flag cleared every position is ITEM.
        return (position == dataList.size() - 1 && isLoadingAdded) ?
                LOADING : ITEM;
    }

    /*
        Helpers
        _________________________________________________________________________________________________
     */

    public void add(AssignmentsData r) {
        dataList.add(r);
        // The new item is always last, so with 5 items after appending the insert is reported at
        // position 4.
        notifyItemInserted(dataList.size() - 1);
    }

    public void addAll(List<AssignmentsData> moveResults) {
        // Appends and notifies one item at a time, not as one range insert.
        for (AssignmentsData result : moveResults) {
            add(result);
        }
    }

    public void remove(AssignmentsData r) {
        // AssignmentsData declares no equals, so indexOf matches by object identity and only the
        // first occurrence is removed.
        int position = dataList.indexOf(r);
        if (position > -1) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        // Reset first because the loop below also removes the footer placeholder, which is an
        // ordinary list element.
        isLoadingAdded = false;
        // Removes index 0 repeatedly, sending one notifyItemRemoved per item.
        while (getItemCount() > 0) {
            remove(getItem(0));
        }
    }

    /**
     * No bounds check, so an out-of-range position throws IndexOutOfBoundsException.
     */
    public void removeAt(int position) {
        dataList.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows that shifted up; removing index 2 from 6 items leaves 5, so the range
        // starts at 2 with count 3.
        notifyItemRangeChanged(position, dataList.size() - position);
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    public void addLoadingFooter() {
        // Set before the add so that, when the insert is notified, getItemViewType already reports
        // the new last position as LOADING.
        isLoadingAdded = true;
        add(new AssignmentsData());
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;

        // Assumes the footer is last and removes whatever element is there; on an empty list the
        // index is -1 and getItem throws.
        int position = dataList.size() - 1;
        AssignmentsData result = getItem(position);

        if (result != null) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    private AssignmentsData getItem(int position) {
        return dataList.get(position);
    }

    /*
        Item's ViewHolder
        _________________________________________________________________________________________________
     */

    protected class LoadingVH extends RecyclerView.ViewHolder {

        /**
         * Needs no binding; the progress layout is fully static.
         */
        LoadingVH(View itemView) {
            super(itemView);
        }
    }
}
