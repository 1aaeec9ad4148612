/*
 * Extends GridView so that one header view spans the first row. When a header is set, setAdapter
 * wraps the data adapter in HeaderAdapter, which places one cell per column before the data. Cell
 * 0 holds the header inside a layout measured to the grid's inner width, the rest of that row gets
 * empty fillers, and data positions are shifted by that count. The wrapper forwards the data
 * adapter's change notifications so the grid refreshes.
 */
package com.prisatro.basefoundation.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * 可添加头部视图的 GridView：头部占满第一行，其余格子的 id 仍为数据适配器的 id
 */
public class HeaderGridView extends GridView {

    /**
     * Read only when setAdapter builds the wrapper, so a header set after setAdapter has no effect
     * on the adapter already in place.
     */
    private View mHeaderView;
    /**
     * Value from the last setNumColumns call; headerCells treats 0 or AUTO_FIT (-1) as a one-cell
     * header row.
     */
    private int mRequestedNumColumns;

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 记下布局中给定的列数：头部占满这一行（列数须为固定值）
     */
    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mRequestedNumColumns = numColumns;
    }

    /**
     * 须在 setAdapter 之前调用
     */
    public void addHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Without a header, the adapter goes through unchanged and positions are not shifted.
        super.setAdapter(mHeaderView == null ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * 头部格子按整个 GridView 的宽度测量，盖住第一行的其他空格子
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Forces the cell to the grid's measured width minus its padding, whatever width the
            // grid offered the cell.
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private final FullWidthLayout mHeaderLayout;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mHeaderLayout = new FullWidthLayout(getContext());
            // The header view is added here once; a header that already has a parent makes addView
            // throw.
            mHeaderLayout.addView(mHeaderView);
            // Relays the data adapter's notifications so the wrapped grid relays out when the data
            // changes.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        /**
         * Leading cells taken by the header row: the column count, at least 1; with 3 columns,
         * cells 0 to 2 form the header row and data item 0 sits at position 3.
         */
        private int headerCells() {
            return Math.max(1, mRequestedNumColumns);
        }

        @Override
        public int getCount() {
            // With an empty data adapter the count is still the header row.
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : mAdapter.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            // Header row cells report id -1; data ids pass through with the shift removed.
            return position < headerCells() ? -1 : mAdapter.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Header and filler cells cannot be clicked or selected.
         */
        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && mAdapter.isEnabled(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 2;
        }

        /**
         * The two extra types are numbered after the data adapter's own, so header, fillers and
         * data views are never recycled into each other; with data types 0 and 1, the header is
         * type 2 and fillers type 3.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return mAdapter.getViewTypeCount();
            } else if (position < headerCells()) {
                return mAdapter.getViewTypeCount() + 1;
            }
            return mAdapter.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                // Returns the same header layout every time and ignores convertView.
                return mHeaderLayout;
            } else if (position < headerCells()) {
                // 同行空格子与头部等高，下一行才排在头部之下
                View filler = convertView != null ? convertView : new View(getContext());
                // Height comes from the header's last measure pass.
                filler.setMinimumHeight(mHeaderLayout.getMeasuredHeight());
                return filler;
            }
            // Data positions are shifted back by the header cell count before delegating.
            return mAdapter.getView(position - headerCells(), convertView, parent);
        }
    }
}
