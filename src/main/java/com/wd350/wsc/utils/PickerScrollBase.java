/*
 * Draws a vertical wheel of rows centred on mCurrentSelected and turns drag gestures into changes
 * of that index. Touch moves add to mMoveLen, and moveRows turns each half row of offset into a
 * one-step index change. On release, settle animates the leftover offset back to zero, and
 * performSelect then reports a changed index to the subclass. mLastSelected holds the last index
 * set by code or already reported. Because of this, setData and setSelected never trigger
 * onItemSelected, and a drag that ends where it started reports nothing.
 */
package com.wd350.wsc.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚动选择器的公共部分：竖直排列一列条目，中间一行为选中项，上下各显示两行，越远字越小越淡。
 * 手指拖动改变选中项，松手后回弹到整行；选中项因拖动而改变时调用 onItemSelected。
 * 子类只需给出条目显示的文字和选中回调（PickerView、PickerScrollView 等）。
 */
public abstract class PickerScrollBase<T> extends View {

    /** 中间行上下各显示的行数 */
    private static final int SIDE_ROWS = 2;
    /** 高度未定死时的默认高度(dp) */
    private static final int DEFAULT_HEIGHT_DP = 180;
    private static final int SELECTED_COLOR = 0xff333333;
    private static final int NORMAL_COLOR = 0xff999999;
    private static final int LINE_COLOR = 0xffdddddd;

    /**
     * Replaced by a private copy in setData, so later edits to the caller's list do not reach the
     * picker.
     */
    protected List<T> mDataList = new ArrayList<T>();
    /** 当前选中的下标 */
    protected int mCurrentSelected;

    private Paint mPaint;
    private Paint mLinePaint;
    /** 拖动产生的偏移，正数表示内容向下移 */
    private float mMoveLen = 0;
    /**
     * Y of the previous touch event, not of the first touch, so each move adds only the delta
     * since the last event.
     */
    private float mLastDownY;
    /** 上次设定或回调过的选中项，停稳后与之比较决定是否回调 */
    private int mLastSelected;
    private ValueAnimator mAnimator;

    public PickerScrollBase(Context context) {
        super(context);
        init();
    }

    public PickerScrollBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    /**
     * 条目显示的文字
     */
    protected abstract String getItemText(T item);

    /**
     * 用户拖动使选中项改变并停稳后调用
     */
    protected abstract void onItemSelected(int index, T item);

    /**
     * 设置数据；null 当作空列表。原选中下标保留并收进新列表的范围。
     */
    public void setData(List<T> datas) {
        mDataList = new ArrayList<T>();
        if (datas != null) {
            mDataList.addAll(datas);
        }
        // Otherwise a running snap-back would keep writing mMoveLen after the reset below.
        stopAnimation();
        mMoveLen = 0;
        // The old index is kept but pulled into the new range. Index 7 with a new 5-item list
        // becomes 4, and an empty list gives 0.
        mCurrentSelected = clamp(mCurrentSelected);
        mLastSelected = mCurrentSelected;
        invalidate();
    }

    /**
     * 选中第 selected 项（不触发回调）
     */
    public void setSelected(int selected) {
        stopAnimation();
        mMoveLen = 0;
        mCurrentSelected = clamp(selected);
        mLastSelected = mCurrentSelected;
        invalidate();
    }

    private int clamp(int index) {
        if (mDataList.size() == 0) {
            return 0;
        }
        if (index < 0) {
            return 0;
        }
        if (index >= mDataList.size()) {
            return mDataList.size() - 1;
        }
        return index;
    }

    private float getItemHeight() {
        // Five equal rows fill the view. For example, a 180px-tall view gives 36px rows.
        return getHeight() / (float) (SIDE_ROWS * 2 + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int defaultHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_HEIGHT_DP, getResources().getDisplayMetrics());
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(defaultHeight, heightSize);
        } else {
            height = defaultHeight;
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // 中间选中行的上下分隔线
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, mLinePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, mLinePaint);
        if (mDataList.size() == 0) {
            return;
        }
        float maxTextSize = itemHeight * 0.5f;
        float minTextSize = itemHeight * 0.35f;
        // One extra row beyond each visible side is drawn, so a row sliding in from the edge
        // appears during a drag.
        for (int i = -SIDE_ROWS - 1; i <= SIDE_ROWS + 1; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float rowCenter = centerY + i * itemHeight + mMoveLen;
            // 0 在中间，离中间一行高度及以上为 1
            float distance = Math.min(1f, Math.abs(rowCenter - centerY) / itemHeight);
            float scale = Math.max(0f, 1f - Math.abs(rowCenter - centerY) / (getHeight() / 2f + itemHeight / 2));
            // Text shrinks linearly from half a row tall at the centre to 35% of a row at one row
            // away.
            mPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * (1f - distance));
            // The dark colour is used only while a row is within half a row of centre, which is
            // the same row that moveRows would select.
            int color = distance < 0.5f ? SELECTED_COLOR : NORMAL_COLOR;
            mPaint.setColor(Color.argb((int) (80 + 175 * scale), Color.red(color), Color.green(color),
                    Color.blue(color)));
            String text = getItemText(mDataList.get(index));
            if (text == null) {
                text = "";
            }
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Shifts the baseline by the midpoint of ascent and descent so the glyphs are centred
            // vertically on rowCenter.
            float baseline = rowCenter - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, centerX, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                stopAnimation();
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                moveRows();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        // Every event must be consumed; otherwise MOVE and UP are not delivered after DOWN.
        return true;
    }

    /**
     * 偏移超过半行时换选中项，到头时不再往外走
     */
    private void moveRows() {
        float itemHeight = getItemHeight();
        if (itemHeight <= 0) {
            return;
        }
        // An offset past half a row steps the selection and rebases the offset. With 40px rows, an
        // offset of 25 moves to the previous index and leaves an offset of -15.
        while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
            mCurrentSelected--;
            mMoveLen -= itemHeight;
        }
        while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
            mCurrentSelected++;
            mMoveLen += itemHeight;
        }
        // At the first or last item the loops cannot step further, so the offset is capped at half
        // a row instead. The wheel can be pulled slightly past its ends but no further.
        float limit = itemHeight / 2;
        if (mMoveLen > limit) {
            mMoveLen = limit;
        } else if (mMoveLen < -limit) {
            mMoveLen = -limit;
        }
    }

    /**
     * 松手后回弹到整行，停稳后若选中项变了就回调
     */
    private void settle() {
        stopAnimation();
        // A tap, or a drag that ends exactly on a row, needs no animation, so the selection is
        // checked at once.
        if (mMoveLen == 0) {
            performSelect();
            return;
        }
        mAnimator = ValueAnimator.ofFloat(mMoveLen, 0f);
        mAnimator.setDuration(150);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // cancel() on an Android animator also calls onAnimationEnd. This flag keeps a snap
            // that was cancelled by a new touch or by setData from zeroing the offset and
            // reporting.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!canceled) {
                    mMoveLen = 0;
                    invalidate();
                    performSelect();
                }
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    private void performSelect() {
        // The size check skips reporting after the list has been emptied, because the index is
        // then 0 with no item.
        if (mCurrentSelected != mLastSelected && mCurrentSelected < mDataList.size()) {
            mLastSelected = mCurrentSelected;
            onItemSelected(mCurrentSelected, mDataList.get(mCurrentSelected));
        }
    }
}
