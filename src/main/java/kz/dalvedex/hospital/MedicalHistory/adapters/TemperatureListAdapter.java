/*
 * Feeds a two-dimensional scrollable panel with indicator names down the left, dates across the
 * top and a string value in each inner cell. Row 0 and column 0 are header positions, so the
 * counts add one to the list sizes. getItemViewType maps each position to one of four cell kinds,
 * which onCreateViewHolder inflates and onBindViewHolder fills. All three setters should be called
 * before the panel binds, and displayValueList must have at least indicatorList.size() rows and
 * dateList.size() columns.
 */
package kz.dalvedex.hospital.MedicalHistory.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kelin.scrollablepanel.library.PanelAdapter;

import java.util.ArrayList;
import java.util.List;

import kz.dalvedex.hospital.R;

public class TemperatureListAdapter extends PanelAdapter {

    /**
     * View-type codes returned by getItemViewType; they only need to differ from each other, and
     * the corner cell uses 4.
     */
    private final static int TITLE_TYPE = 4;
    private final static int INDICATOR_TYPE = 0;
    private final static int DATE_TYPE = 1;
    private final static int DISPLAY_VALUE_TYPE = 2;
    private List<String> indicatorList = new ArrayList<>();
    private List<String> dateList = new ArrayList<>();
    /**
     * Starts null, so binding any inner cell before setDisplayValueList is called fails on the
     * array access.
     */
    private String[][] displayValueList = null;

    @Override
    public int getRowCount() {
        // One extra row for the date header at row 0.
        return indicatorList.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // One extra column for the indicator names at column 0.
        return dateList.size() + 1 ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        switch (getItemViewType(row, column)) {
            // The corner cell keeps whatever its inflated layout shows; no text is set here.
            case TITLE_TYPE:
                break;
            case INDICATOR_TYPE:
                setIndicatorView(row, (IndicatorViewHolder) holder);
                break;
            case DATE_TYPE:
                setDateView(column, (DateViewHolder) holder);
                break;
            case DISPLAY_VALUE_TYPE:
                setDisplayValueView(row, column, (DisplayValueViewHolder) holder);
                break;
            // Unknown types are bound as value cells, matching the fallback holder built in
            // onCreateViewHolder.
            default:
                setDisplayValueView(row, column, (DisplayValueViewHolder) holder);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        switch (viewType) {
            case TITLE_TYPE:
                vh = new TitleViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_temp_period_title, parent, false));
                break;
            case INDICATOR_TYPE:
                vh = new IndicatorViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_temp_period_indicator, parent, false));
                break;
            case DATE_TYPE:
                vh = new DateViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_temp_period_date, parent, false));
                break;
            case DISPLAY_VALUE_TYPE:
                vh = new DisplayValueViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_temp_period_display_value, parent, false));
                break;
            default:
                vh = new DisplayValueViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_temp_period_display_value, parent, false));
        }
        return vh;
    }

    private void setDateView(int column, DateViewHolder viewHolder) {
        // Header column c shows dateList[c - 1]; with dates ["A", "B"], column 2 shows "B".
        String titleCellText = dateList.get(column - 1);
        if (titleCellText != null && column > 0) {
            viewHolder.dateTextView.setText(titleCellText);
        }
    }

    private void setIndicatorView(int row, IndicatorViewHolder viewHolder) {
        // Row r shows indicatorList[r - 1] because row 0 is the date header.
        String fixedCellText = indicatorList.get(row - 1);
        if (fixedCellText != null && row > 0) {
            viewHolder.roomNameTextView.setText(fixedCellText);
        }
    }

    private void setDisplayValueView(int row, int column, DisplayValueViewHolder viewHolder) {
        // Cell (row, column) reads [row - 1][column - 1], so (1, 1) shows [0][0]; a null entry
        // leaves the holder's earlier text in place.
        String cellText = displayValueList[row - 1][column - 1];
        if (cellText != null) {
            viewHolder.nameTextView.setText(cellText);
            // Tells RecyclerView not to reuse this holder for other positions once it carries a
            // value.
            viewHolder.setIsRecyclable(false);
        }
    }

    @Override
    public int getItemViewType(int row, int column) {
        // Checks the corner first, then the header column and header row; every other position is
        // a value cell.
        if ((column == 0) && (row == 0)) {
            return TITLE_TYPE;
        } else if (column == 0) {
            return INDICATOR_TYPE;
        } else if (row == 0) {
            return DATE_TYPE;
        } else {
            return DISPLAY_VALUE_TYPE;
        }
    }

    public void setIndicatorList(List<String> indicatorList) {
        // Keeps the caller's list itself, so getRowCount reflects its current size each time it is
        // asked.
        this.indicatorList = indicatorList;
    }

    public void setDateList(List<String> dateList) {
        this.dateList = dateList;
    }

    public void setDisplayValueList(String[][] displayValueList) {
        this.displayValueList = displayValueList;
    }

    private static class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dateTextView;

        DateViewHolder(View itemView) {
            super(itemView);
            dateTextView = itemView.findViewById(R.id.temp_period_date);
        }
    }

    private static class IndicatorViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the text of an indicator-name cell in the left column.
         */
        TextView roomNameTextView;

        IndicatorViewHolder(View itemView) {
            super(itemView);
            roomNameTextView = itemView.findViewById(R.id.indicator_name);
        }
    }

    private static class DisplayValueViewHolder extends RecyclerView.ViewHolder {
        public View view;
        TextView nameTextView;

        DisplayValueViewHolder(View itemView) {
            super(itemView);
            // Keeps the whole cell view alongside the text view inside it.
            view = itemView;
            nameTextView = itemView.findViewById(R.id.temp_period_display_value);
        }
    }

    private static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;

        TitleViewHolder(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.temp_period_title);
        }
    }
}
