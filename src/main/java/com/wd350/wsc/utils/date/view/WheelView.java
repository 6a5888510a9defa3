/*
 * Custom-drawn picker column that holds no child views. It asks the adapter for rows, lays each
 * one out at the row height and paints it onto its own canvas around the centre line. currentItem
 * and scrollingOffset together decide what is shown. Dragging, flinging and tap scrolling all move
 * scrollingOffset through doScroll, which steps currentItem whenever the offset passes half a row.
 * A Scroller drives animated moves through computeScroll, and every move ends with the offset
 * settled back to zero. Listeners are notified synchronously as each step happens.
 */
package com.wd350.wsc.utils.date.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.wd350.wsc.utils.date.WheelViewAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮：一列由 WheelViewAdapter 给出的行，中间一行为当前项，可拖动、甩动、点上下行滚过去。
 * 当前项每变一次通知 OnWheelChangedListener，滚动开始/停稳通知 OnWheelScrollListener，
 * 点击某行通知 OnWheelClickedListener。
 */
public class WheelView extends View {

    /** 默认显示的行数 */
    private static final int DEF_VISIBLE_ITEMS = 5;
    /** 量不出行高时的默认行高(dp) */
    private static final int DEF_ITEM_HEIGHT_DP = 40;
    /**
     * Milliseconds for tap and setCurrentItem animations; settling back to a whole row uses half
     * of this.
     */
    private static final int SCROLL_DURATION = 300;
    private static final int LINE_COLOR = 0xffdddddd;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    /**
     * Fixed at five; onDraw also paints one extra row beyond each end of the visible ones.
     */
    private final int visibleItems = DEF_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    /**
     * Cached row height in pixels, measured from item 0; zero means it has not been measured yet.
     */
    private int itemHeight = 0;
    /** 拖动产生的偏移，正数表示内容向下移 */
    private float scrollingOffset = 0;

    /** 给 adapter 生成行时作父布局用，不加到界面上 */
    private LinearLayout itemsParent;
    /**
     * Views from the previous draw, passed back as cachedView for the same slot.
     */
    private View[] rowViews = new View[0];

    private Paint linePaint;
    private Paint shadowPaint;

    private Scroller scroller;
    /**
     * Last Scroller position consumed, so computeScroll can turn absolute positions into deltas.
     */
    private int lastScrollerY;
    /**
     * Tells computeScroll whether the Scroller is driving this view at all.
     */
    private boolean scrollerActive;
    /** 当前这段滚动是回正（或滚到指定行），结束后不再回正 */
    private boolean justifying;
    /**
     * True from the start of a drag, fling or animated scroll until finishScrolling sends the end
     * notice.
     */
    private boolean isScrollingPerformed;
    private VelocityTracker velocityTracker;
    private float lastTouchY;
    private float downY;
    private int touchSlop;
    private int minFlingVelocity;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    /**
     * A change and an invalidation are handled alike: the selection is re-clamped and the view
     * redrawn.
     */
    private DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            onDataChanged();
        }

        @Override
        public void onInvalidated() {
            onDataChanged();
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        itemsParent = new LinearLayout(context);
        itemsParent.setOrientation(LinearLayout.VERTICAL);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Touch slop separates a tap from a drag, and the minimum fling velocity separates a fling
        // from a plain release.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
        shadowPaint = new Paint();
    }

    // ------------------------------------------------------------------ 数据

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        // The row height is forgotten so the new adapter's rows are measured afresh, and old row
        // views are dropped so none of them is passed to the new adapter as a cached view.
        itemHeight = 0;
        rowViews = new View[0];
        onDataChanged();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * 数据变了：当前项收进新范围，重新量、重新画
     */
    private void onDataChanged() {
        int count = getItemsCount();
        // Only an index that is too large is clamped. With index 30 selected in a list of 31 and a
        // new list of 28, the index becomes 27 and change listeners hear it. An empty list leaves
        // the index untouched.
        if (count > 0 && currentItem >= count) {
            int old = currentItem;
            currentItem = count - 1;
            notifyChangingListeners(old, currentItem);
        }
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * 设当前项；animated 为 true 时滚过去，到位后通知
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (isCyclic) {
                // Cyclic wheels wrap out-of-range indexes, so with 12 items -1 becomes 11 and 13
                // becomes 1; plain wheels ignore them.
                index = ((index % count) + count) % count;
            } else {
                return;
            }
        }
        if (index == currentItem) {
            return;
        }
        if (animated) {
            int itemsToScroll = index - currentItem;
            if (isCyclic) {
                // 循环时走近的一边
                int other = itemsToScroll > 0 ? itemsToScroll - count : itemsToScroll + count;
                // With 12 items, going from 11 to 0 is 11 steps back or 1 step forward, so 1 is
                // used.
                if (Math.abs(other) < Math.abs(itemsToScroll)) {
                    itemsToScroll = other;
                }
            }
            // An animated move reports every row it passes through change listeners as doScroll
            // steps, rather than one jump to index.
            scroll(itemsToScroll, SCROLL_DURATION);
        } else {
            // Any running animation is stopped and the offset reset, so the wheel shows index
            // exactly before listeners are told.
            scroller.forceFinished(true);
            scrollerActive = false;
            scrollingOffset = 0;
            int old = currentItem;
            currentItem = index;
            notifyChangingListeners(old, currentItem);
            invalidate();
        }
    }

    // ------------------------------------------------------------------ 监听

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    protected void notifyChangingListeners(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    protected void notifyScrollingListenersAboutStart() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
    }

    protected void notifyScrollingListenersAboutEnd() {
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingFinished(this);
        }
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    // ------------------------------------------------------------------ 量、画

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            // Item 0 is measured unconstrained, and its height is used for every row.
            View view = viewAdapter.getItem(0, null, itemsParent);
            if (view != null) {
                view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = view.getMeasuredHeight();
            }
        }
        // The 40dp fallback is not stored, so measuring is tried again on the next call, for
        // example once the adapter has data.
        if (itemHeight <= 0) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEF_ITEM_HEIGHT_DP,
                    getResources().getDisplayMetrics());
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Asks for five rows plus padding: with 40px rows and no padding that is 200px, unless the
        // parent fixes or caps the height.
        int wanted = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        int height;
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(wanted, heightSize);
        } else {
            height = wanted;
        }
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getItemsCount();
        int h = getItemHeight();
        int width = getWidth();
        float centerY = getHeight() / 2f;
        if (count > 0) {
            // half is 3, so rows -3 to 3 around the current item are drawn: the five visible ones
            // plus one on each side, which scrolls into view while the offset is not zero.
            int half = visibleItems / 2 + 1;
            if (rowViews.length != half * 2 + 1) {
                rowViews = new View[half * 2 + 1];
            }
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (index < 0 || index >= count) {
                    if (!isCyclic) {
                        continue;
                    }
                    // Rows beyond the ends are left blank on a plain wheel and wrap around on a
                    // cyclic one.
                    index = ((index % count) + count) % count;
                }
                int slot = i + half;
                View view = viewAdapter.getItem(index, rowViews[slot], itemsParent);
                if (view == null) {
                    continue;
                }
                rowViews[slot] = view;
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, h);
                // Row i is centred i rows from the middle and shifted by the drag offset; with h
                // 40 and height 200, row 0 at offset 0 spans 80 to 120.
                float top = centerY - h / 2f + i * h + scrollingOffset;
                canvas.save();
                canvas.translate(0, top);
                view.draw(canvas);
                canvas.restore();
            }
        }
        // Shadows and the two separator lines are drawn last, so they sit above the rows and frame
        // the centre row.
        drawShadows(canvas, h, centerY);
        canvas.drawLine(0, centerY - h / 2f, width, centerY - h / 2f, linePaint);
        canvas.drawLine(0, centerY + h / 2f, width, centerY + h / 2f, linePaint);
    }

    /**
     * 上下两头盖一层渐变的白，离中间越远越淡
     */
    private void drawShadows(Canvas canvas, int h, float centerY) {
        float topEnd = centerY - h / 2f;
        if (topEnd > 0) {
            shadowPaint.setShader(new LinearGradient(0, 0, 0, topEnd, 0xeeffffff, 0x33ffffff,
                    Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), topEnd, shadowPaint);
        }
        float bottomStart = centerY + h / 2f;
        if (bottomStart < getHeight()) {
            shadowPaint.setShader(new LinearGradient(0, bottomStart, 0, getHeight(), 0x33ffffff,
                    0xeeffffff, Shader.TileMode.CLAMP));
            canvas.drawRect(0, bottomStart, getWidth(), getHeight(), shadowPaint);
        }
    }

    // ------------------------------------------------------------------ 触摸、滚动

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are always consumed, even when the view is disabled or empty, so nothing
        // underneath receives them.
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the gesture; a touch also stops
                    // any running animation where it is.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scroller.forceFinished(true);
                scrollerActive = false;
                justifying = false;
                lastTouchY = event.getY();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging starts only once the finger leaves the slop around the down point;
                // until then, moves change nothing but lastTouchY still follows the finger.
                if (!isScrollingPerformed && Math.abs(event.getY() - downY) > touchSlop) {
                    startScrolling();
                }
                if (isScrollingPerformed) {
                    doScroll(event.getY() - lastTouchY);
                }
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!isScrollingPerformed) {
                    // 点击：点中哪行就滚到哪行
                    int rows = Math.round((event.getY() - getHeight() / 2f) / getItemHeight());
                    int target = currentItem + rows;
                    int count = getItemsCount();
                    if (isCyclic) {
                        target = ((target % count) + count) % count;
                    }
                    // On a plain wheel a tap past either end does nothing; a tap on the centre row
                    // notifies click listeners without scrolling.
                    if (target >= 0 && target < count) {
                        notifyClickListenersAboutClick(target);
                        if (rows != 0) {
                            scroll(rows, SCROLL_DURATION);
                        }
                    }
                } else {
                    // Velocity is in pixels per second, and a positive value moves the content
                    // down toward earlier items.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        lastScrollerY = 0;
                        justifying = false;
                        // The bounds are huge, so the fling is limited only by doScroll, which
                        // stops it at the ends of a plain wheel.
                        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2,
                                Integer.MAX_VALUE / 2);
                        scrollerActive = true;
                        invalidate();
                    } else {
                        // A slow release just settles to the nearest row.
                        justify();
                    }
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                if (isScrollingPerformed) {
                    justify();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            notifyScrollingListenersAboutStart();
        }
    }

    /**
     * 内容移动 delta 像素；过了半行就换当前项。不循环时到头最多再拉半行。
     *
     * @return 是否被两头挡住了
     */
    private boolean doScroll(float delta) {
        int h = getItemHeight();
        int count = getItemsCount();
        boolean blocked = false;
        scrollingOffset += delta;
        // A positive offset past half a row means the row above has reached the centre. That row
        // becomes current and the offset drops by one row, so h 40 with offset 25 gives the
        // previous item and offset -15. The loops handle single steps that span several rows.
        while (scrollingOffset > h / 2f) {
            if (currentItem > 0 || isCyclic) {
                // The wrap to count - 1 is reached only on cyclic wheels, as the condition above
                // requires.
                changeCurrentItem(currentItem - 1 < 0 ? count - 1 : currentItem - 1);
                scrollingOffset -= h;
            } else {
                // At the first item, a plain wheel can be pulled at most half a row past its end.
                scrollingOffset = h / 2f;
                blocked = true;
                break;
            }
        }
        while (scrollingOffset < -h / 2f) {
            if (currentItem < count - 1 || isCyclic) {
                changeCurrentItem(currentItem + 1 >= count ? 0 : currentItem + 1);
                scrollingOffset += h;
            } else {
                scrollingOffset = -h / 2f;
                blocked = true;
                break;
            }
        }
        invalidate();
        return blocked;
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        notifyChangingListeners(old, currentItem);
    }

    /**
     * 滚过 itemsToScroll 行并停在整行上
     */
    private void scroll(int itemsToScroll, int time) {
        scroller.forceFinished(true);
        startScrolling();
        lastScrollerY = 0;
        // Marks this as the final move, so computeScroll ends it without another justify.
        justifying = true;
        // A negative distance moves the content up toward later items. Subtracting the current
        // offset makes the move end on a whole row, so 2 rows with h 40 and offset 10 gives -90.
        int distance = (int) (-itemsToScroll * getItemHeight() - scrollingOffset);
        scroller.startScroll(0, 0, 0, distance, time);
        scrollerActive = true;
        invalidate();
    }

    /**
     * 回正到最近的整行
     */
    private void justify() {
        // Less than one pixel counts as settled, and the end notice is sent if a scroll was under
        // way.
        if (Math.abs(scrollingOffset) < 1) {
            scrollingOffset = 0;
            finishScrolling();
            return;
        }
        lastScrollerY = 0;
        justifying = true;
        // Scrolls back by the offset in half the normal time, after which computeScroll snaps the
        // remaining rounding to zero.
        scroller.startScroll(0, 0, 0, Math.round(-scrollingOffset), SCROLL_DURATION / 2);
        scrollerActive = true;
        invalidate();
    }

    private void finishScrolling() {
        invalidate();
        // The end notice goes out once per scrolling session.
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            notifyScrollingListenersAboutEnd();
        }
    }

    @Override
    public void computeScroll() {
        if (!scrollerActive) {
            return;
        }
        // Each frame feeds only the change since the last frame into doScroll. If the wheel hit an
        // end, the Scroller is stopped and the next frame falls into the finishing branch below.
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollerY;
            lastScrollerY = y;
            if (delta != 0 && doScroll(delta)) {
                scroller.forceFinished(true);
            }
            // Asks for another frame, since computeScroll only runs as part of drawing.
            postInvalidateOnAnimation();
            return;
        }
        scrollerActive = false;
        // A finished settle or targeted scroll snaps the leftover sub-pixel offset to zero and
        // ends; a finished fling is followed by a settle.
        if (justifying) {
            justifying = false;
            scrollingOffset = 0;
            finishScrolling();
        } else {
            justify();
        }
    }
}
