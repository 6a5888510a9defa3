/*
 * Gives a ViewPager a content height when the layout doesn't fix one, by measuring its pages and
 * taking the tallest.
 */
package com.wd350.wsc.utils.viewpage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度未定死（wrap_content）时取最高一页的高度的 ViewPager，可放在滚动布局里。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under EXACTLY the given height is kept untouched.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // Each attached page is measured with no height limit, so only pages currently
                // added as children count; with none, the height is 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                // Example: pages of 300 and 500 px give 500 when unbounded, or 400 under an
                // AT_MOST limit of 400.
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // Passed on as EXACTLY so ViewPager lays out at that height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
