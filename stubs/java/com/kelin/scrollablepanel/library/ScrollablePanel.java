// Stand-in for com.kelin.scrollablepanel.library.ScrollablePanel: a table scrolling both ways, one RecyclerView row per table row.
package com.kelin.scrollablepanel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every cell here scrolls with the rest of the table, including the first row and first column;
 * the library's ScrollablePanel keeps the first row and first column fixed while the body scrolls.
 */
public class ScrollablePanel extends FrameLayout {

    private final RecyclerView recyclerView;
    private PanelAdapter panelAdapter;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollablePanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        horizontalScrollView.addView(recyclerView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(horizontalScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPanelAdapter(PanelAdapter panelAdapter) {
        this.panelAdapter = panelAdapter;
        recyclerView.setAdapter(new RowAdapter());
    }

    private static class RowViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout row;
        final List<RecyclerView.ViewHolder> cells = new ArrayList<>();
        final List<Integer> cellTypes = new ArrayList<>();

        RowViewHolder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    private class RowAdapter extends RecyclerView.Adapter<RowViewHolder> {

        @NonNull
        @Override
        public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LinearLayout row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RowViewHolder(row);
        }

        @Override
        public void onBindViewHolder(@NonNull RowViewHolder holder, int rowIndex) {
            int columns = panelAdapter.getColumnCount();
            for (int column = 0; column < columns; column++) {
                int type = panelAdapter.getItemViewType(rowIndex, column);
                if (column >= holder.cells.size() || holder.cellTypes.get(column) != type) {
                    RecyclerView.ViewHolder cell = panelAdapter.onCreateViewHolder(holder.row, type);
                    if (column < holder.cells.size()) {
                        holder.row.removeViewAt(column);
                        holder.cells.set(column, cell);
                        holder.cellTypes.set(column, type);
                    } else {
                        holder.cells.add(cell);
                        holder.cellTypes.add(type);
                    }
                    holder.row.addView(cell.itemView, column);
                }
                panelAdapter.onBindViewHolder(holder.cells.get(column), rowIndex, column);
            }
            while (holder.cells.size() > columns) {
                int last = holder.cells.size() - 1;
                holder.row.removeViewAt(last);
                holder.cells.remove(last);
                holder.cellTypes.remove(last);
            }
        }

        @Override
        public int getItemCount() {
            return panelAdapter.getRowCount();
        }
    }
}
