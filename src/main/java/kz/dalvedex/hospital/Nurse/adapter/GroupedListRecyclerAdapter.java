/*
 * Shows a patient's health indicator readings as one list that mixes date headers with indicator
 * rows, and gives each row an input suited to the indicator's data type. consolidatedList holds
 * both kinds of entry. getItemViewType reads each entry's type, onCreateViewHolder inflates a
 * header or item holder for it, and onBindViewHolder casts the entry back to DateItem or
 * GeneralItem. Each item row builds a PatientEditHealthIndicatorPresenter from the adapter's
 * medical history ID, date range and fromWhere, and the inputs the row creates or reveals are
 * passed to that presenter.
 */
package kz.dalvedex.hospital.Nurse.adapter;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import kz.dalvedex.hospital.Global.model.medical_history.temperature_list.TemperatureListData;
import kz.dalvedex.hospital.Global.util.DecimalDigitsInputFilter;
import kz.dalvedex.hospital.Nurse.util.DateItem;
import kz.dalvedex.hospital.Nurse.util.GeneralItem;
import kz.dalvedex.hospital.Nurse.util.ListItem;
import kz.dalvedex.hospital.Nurse.view.PatientEditHealthIndicatorPresenter;
import kz.dalvedex.hospital.R;

public class GroupedListRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "GroupedListRecyclerAdapter";

    /**
     * Mixes DateItem and GeneralItem entries, which are told apart only by getType.
     */
    private List<ListItem> consolidatedList;
    private Context mContext;
    /**
     * Overwritten on every indicator-row bind, so it holds only the most recently bound item.
     */
    private GeneralItem generalItem;
    private int medHistoryId;
    private String beginDate, endDate;
    private AppCompatActivity mActivity;
    private String fromWhere;

    public GroupedListRecyclerAdapter(Context context, List<ListItem> consolidatedList, int medHistoryId,
                                      String beginDate, String endDate, String fromWhere) {
        this.mContext = context;
        // The context must be an AppCompatActivity or this cast throws; the presenters and the
        // EditTexts created in code use this activity.
        this.mActivity = (AppCompatActivity) mContext;
        this.consolidatedList = consolidatedList;
        this.medHistoryId = medHistoryId;
        this.beginDate = beginDate;
        this.endDate = endDate;
        this.fromWhere = fromWhere;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_health_indicators_header)
        TextView tvTitle;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Full width and content height; used by the EditText this holder creates in bind.
         */
        private RelativeLayout.LayoutParams matchParentParam;
        private int mColor;
        private PatientEditHealthIndicatorPresenter mPresenter;

        @BindView(R.id.root_relative_layout)
        RelativeLayout mLayout;
        @BindView(R.id.tv_health_indicator_name)
        TextView tvItem;
        @BindView(R.id.rl_time)
        FrameLayout rlTime;
        @BindView(R.id.tv_hidden_value)
        TextView tvTime;
        @BindView(R.id.v_hidden)
        View vClear;
        @BindView(R.id.clearable_reference)
        FrameLayout clRef;
        @BindView(R.id.clearable_logic)
        FrameLayout clLogic;
        @BindView(R.id.et_reference_hidden_value)
        EditText etReference;
        @BindView(R.id.et_logic_hidden_value)
        EditText etLogic;
        @BindView(R.id.btn_ref_clear)
        Button refClear;
        @BindView(R.id.btn_logic_clear)
        Button logClear;

        ItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            matchParentParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Resolves the text colour once per holder; each EditText created in bind reuses it.
            mColor = mContext.getResources().getColor(R.color.colorPrimaryDark);
        }

        /**
         * A new presenter is built on every bind, tied to this row view, its name TextView and the
         * indicator data, plus the adapter-wide history ID, dates and fromWhere.
         */
        private void initPresenter(TemperatureListData data) {
            mPresenter = new PatientEditHealthIndicatorPresenter(itemView, tvItem,
                    mActivity, data, medHistoryId, beginDate, endDate, fromWhere);
        }

        public void bind(TemperatureListData data, String value) {
            initPresenter(data);
            tvItem.setText(data.getPatientHealthIndicator().getHealthIndicator().getDisplayName());

            // Data types 0 and 4 create an EditText in code and add it to mLayout, while 1, 2 and
            // 3 reveal views already in the layout. Any other value adds no input, although the
            // presenter is still created.
            switch (data.getPatientHealthIndicator().getHealthIndicator().getDataType()) {
                case 0:    //numeric value
                    EditText numeric = new EditText(mActivity);
                    numeric.setLayoutParams(matchParentParam);
                    numeric.setText(value);
                    // Decimals 0 allows only whole numbers; otherwise the row gets a decimal
                    // keyboard plus DecimalDigitsInputFilter, e.g. decimals 2 gives
                    // DecimalDigitsInputFilter(4, 2).
                    if (data.getPatientHealthIndicator().getHealthIndicator().getNumericIndicatorData().getDecimals() == 0) {
                        numeric.setInputType(InputType.TYPE_CLASS_NUMBER);

                    } else {
                        numeric.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                        InputFilter[] filterArray = new InputFilter[1];
                        filterArray[0] = new DecimalDigitsInputFilter(4, data.getPatientHealthIndicator().
                                getHealthIndicator().getNumericIndicatorData().getDecimals());

                        // setFilters replaces the EditText's filter list with this single filter.
                        numeric.setFilters(filterArray);
                    }
                    numeric.setTextColor(mColor);
                    numeric.setTextSize(16);
                    mLayout.addView(numeric);

                    // The presenter receives the new EditText only after it is in the layout,
                    // tagged "Numeric".
                    mPresenter.setEditTextItemLogic(numeric, data, "Numeric");

                    break;
                case 1:    //value is reference
                    // Reference and logic rows share setReferences and differ only in the label,
                    // the EditText and the clear button passed.
                    clRef.setVisibility(View.VISIBLE);
                    mPresenter.setReferences("Reference", etReference,
                            data.getPatientHealthIndicator().getHealthIndicatorID(), data, refClear);
                    break;
                case 2:    //logic button
                    clLogic.setVisibility(View.VISIBLE);
                    mPresenter.setReferences("Logic", etLogic,
                            data.getPatientHealthIndicator().getHealthIndicatorID(), data, logClear);
                    break;
                case 3:    //time picker

                    rlTime.setVisibility(View.VISIBLE);
                    // A null value keeps whatever text tvTime has from the layout.
                    if (value != null) {
                        tvTime.setText(value);
                    }
                    mPresenter.setTime(tvTime, vClear, data);

                    break;
                case 4:     //text indicator
                    EditText text = new EditText(mActivity);
                    text.setLayoutParams(matchParentParam);
                    text.setText(value);
                    text.setTextColor(mColor);
                    text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    text.setTextSize(16);

                    InputFilter[] filterArray = new InputFilter[1];
                    // Caps typed text at the indicator's configured length, e.g. a length of 20
                    // stops input after 20 characters.
                    filterArray[0] = new InputFilter.LengthFilter
                            (data.getPatientHealthIndicator().getHealthIndicator().getTextIndicatorData().getLength());
                    text.setFilters(filterArray);

                    mLayout.addView(text);
                    mPresenter.setEditTextItemLogic(text, data, "Text");
                    break;
            }
        }
    }

    public int getItemViewType(int position) {
        // Each entry's own type is the view type, which RecyclerView later passes to
        // onCreateViewHolder and reports from holder.getItemViewType().
        return consolidatedList.get(position).getType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        return consolidatedList != null ? consolidatedList.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only TYPE_DATE and TYPE_GENERAL create a holder, so getType must return one of them.
        RecyclerView.ViewHolder viewHolder = null;
        // Inflates from the parent's context with attachToRoot false, because RecyclerView
        // attaches the row itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ListItem.TYPE_DATE: {    //date header
                View v = inflater.inflate(R.layout.item_health_indicator_header, parent, false);
                viewHolder = new HeaderViewHolder(v);
                break;
            }
            case ListItem.TYPE_GENERAL: {    //health indicator item
                View v1 = inflater.inflate(R.layout.item_health_indicator_general, parent, false);
                viewHolder = new ItemViewHolder(v1);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A holder's view type is the one it was created for, so each cast below matches the
        // holder class built in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case ListItem.TYPE_DATE:
                // A TYPE_DATE entry must be a DateItem, or this cast throws.
                DateItem dateItem = (DateItem) consolidatedList.get(position);
                ((HeaderViewHolder) holder).tvTitle.setText(dateItem.getDate());
                break;
            case ListItem.TYPE_GENERAL:
                // Indicator rows are marked non-recyclable before binding, so RecyclerView does
                // not return this holder to its pool for reuse. bind then receives the item's data
                // and its stored indicator value.
                generalItem = (GeneralItem) consolidatedList.get(position);

                ((ItemViewHolder) holder).setIsRecyclable(false);

                ((ItemViewHolder) holder).bind(generalItem.getPojoOfJsonArray(),
                        generalItem.getPojoOfJsonArray().getPatientHealthIndicator().getHealthIndicatorValue());

                break;
        }
    }
}
