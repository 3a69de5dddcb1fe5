/*
 * Shows the lab results of an assignment as a list, one row per LabResultItemData with its date,
 * its result text coloured by standard type, and an arrow comparing the row's numeric value with
 * the previous row's. Row text comes from dataList while the arrow values come from the separate
 * numberResultList, matched only by position, so both lists must be in the same order. Row views
 * are filled through ButterKnife in the view holder.
 */
package kz.dalvedex.hospital.MedicalHistory.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.assignment_lab_result.LabResultItemData;
import kz.dalvedex.hospital.R;

public class AssignmentLabResultsAdapter extends RecyclerView.Adapter<AssignmentLabResultsAdapter.AssignmentLabResultsViewHolder> {

    private static final String TAG = "AssignmentLabResultsAdapter";
    /**
     * Baseline for the arrow, taken from the previous position's numeric value on each bind.
     */
    private float prevResult = 0;

    private List<LabResultItemData> dataList;
    /**
     * Numeric values parallel to dataList: index i is compared with index i-1 for the arrow, and
     * rows past the end of this list get no arrow.
     */
    private List<Float> numberResultList;
    private Context mContext;

    public AssignmentLabResultsAdapter(List<LabResultItemData> dataList,  Context context, List<Float> numberResultList) {
        this.dataList = dataList;
        this.mContext=context;
        this.numberResultList = numberResultList;
    }

    @NonNull
    @Override
    public AssignmentLabResultsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params are resolved.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lab_results, parent, false);
        return new AssignmentLabResultsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AssignmentLabResultsViewHolder holder, int position) {
        LabResultItemData data = dataList.get(position);
        holder.date.setText(data.getResultDateHour());
        holder.paramResult.setText(data.getParameterResult());
        // Norm shows green, Pathology red, and any other value black; a null standard type would
        // throw NullPointerException in this string switch, so each item needs one.
        switch (data.getStandardType()) {
            case "Norm":
                holder.paramResult.setTextColor(mContext.getResources().getColor(R.color.just_green));
                break;
            case "Pathology":
                holder.paramResult.setTextColor(mContext.getResources().getColor(R.color.just_red));
                break;
            default:
                holder.paramResult.setTextColor(mContext.getResources().getColor(android.R.color.black));
                break;
        }

        // Arrow shows the trend compared to the previous position's result
        holder.change.setImageDrawable(null);
        // With values [5, 7, 7, 3], row 1 gets the up arrow, row 2 the forward arrow and row 3 the
        // down arrow. Row 0 and any row beyond this list keep the arrow cleared just above, which
        // matters because holders are recycled between positions.
        if (position > 0 && position < numberResultList.size()) {
            prevResult = numberResultList.get(position - 1);
            if (numberResultList.get(position) > prevResult) {
                holder.change.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_upward));
            } else if (numberResultList.get(position) < prevResult) {
                holder.change.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_downward));
            } else {
                holder.change.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_arrow_forward_c));
            }
            prevResult = numberResultList.get(position);
        } else if (!numberResultList.isEmpty()){
            prevResult = numberResultList.get(0);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter shows no rows instead of failing.
        return dataList == null ? 0 : dataList.size();
    }

    public class AssignmentLabResultsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lab_result_date)
        TextView date;
        @BindView(R.id.lab_result_param_result)
        TextView paramResult;
        @BindView(R.id.lab_result_change)
        ImageView change;

        AssignmentLabResultsViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind locates the matching ViewBinding class for this holder and fills
            // date, paramResult and change from itemView.
            ButterKnife.bind(this, itemView);
        }

    }
}
