/*
 * A ListView that measures every row and takes their total height instead of scrolling by itself.
 */
package com.wd350.wsc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 把所有行都量出来、高度撑满内容的 ListView，放在可滚动的布局里用。
 */
public class MyListView extends ListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MeasureSpec keeps the mode in the top two bits, so the largest size that fits is
        // MAX_VALUE >> 2. AT_MOST with that size lets the list grow to its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
