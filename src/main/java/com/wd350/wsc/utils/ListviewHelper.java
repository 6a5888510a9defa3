/*
 * Sizes list and grid views to their full content height. Each adapter item is measured
 * off-screen, and the rows, dividers or spacing, and padding are summed. The total is written into
 * the view's LayoutParams. The three-argument ListView overload reuses that measurement and also
 * sizes an enclosing LinearLayout. Every item view is built fresh through getView with a null
 * convertView, so the cost grows with the item count.
 */
package com.wd350.wsc.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 把放在滚动布局里的 ListView / GridView 的高度设成全部内容的高度，让它们不再自己滚动。
 * 要在 setAdapter 或 notifyDataSetChanged 之后调用。
 */
public class ListviewHelper {

    /**
     * 量出 listView 每一行（含头尾和分隔线）的总高度，设为 listView 的高度，返回该高度
     */
    public static int getTotalHeightofListView(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // Before layout the width is 0, so items are measured with no width limit. After layout
        // they are held to the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        if (adapter.getCount() > 1) {
            // Dividers sit only between rows. For example, 3 items of 40px with a 1px divider give
            // 120 + 2 = 122 before padding.
            totalHeight += listView.getDividerHeight() * (adapter.getCount() - 1);
        }
        totalHeight += listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // A view not yet attached to a parent may have no LayoutParams. In that case the height is
        // only returned, not applied.
        if (params != null) {
            params.height = totalHeight;
            listView.setLayoutParams(params);
        }
        return totalHeight;
    }

    /**
     * 同上量出 listView 的总高度，再把外层布局 layout 的高度设为 总高度 + extraHeight
     * （列表为空时调用方多给一段高度，留给空列表的提示）
     */
    public static void getTotalHeightofListView(ListView listView, LinearLayout layout, int extraHeight) {
        int totalHeight = getTotalHeightofListView(listView);
        ViewGroup.LayoutParams params = layout.getLayoutParams();
        if (params != null) {
            params.height = totalHeight + extraHeight;
            layout.setLayoutParams(params);
        }
    }

    /**
     * GridView 按行数量出总高度（每行取该行最高的一格，加上行间距）并设为其高度
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int columns = gridView.getNumColumns();
        // A non-positive column count is treated as one column, so the row math below never
        // divides by zero.
        if (columns <= 0) {
            columns = 1;
        }
        int count = adapter.getCount();
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        int columnWidth = gridView.getColumnWidth();
        int widthSpec = columnWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            int rowHeight = 0;
            // The second condition stops at the last item, so a short final row (one cell in the
            // 7-in-3 example) measures only the cells that exist.
            for (int col = 0; col < columns && row * columns + col < count; col++) {
                View item = adapter.getView(row * columns + col, null, gridView);
                item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // A row is as tall as its tallest cell.
                rowHeight = Math.max(rowHeight, item.getMeasuredHeight());
            }
            totalHeight += rowHeight;
        }
        if (rows > 1) {
            totalHeight += gridView.getVerticalSpacing() * (rows - 1);
        }
        totalHeight += gridView.getPaddingTop() + gridView.getPaddingBottom();
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params != null) {
            params.height = totalHeight;
            gridView.setLayoutParams(params);
        }
    }
}
