/*
 * Adds pull-to-refresh and load-more to a RecyclerView without wrapping its adapter. pullDistance
 * is the one piece of state that links the parts: touch moves raise it, a ValueAnimator settles it
 * back, and dispatchDraw uses it to shift the rows and paint the header in the gap.
 * dispatchTouchEvent shifts touches by the same amount so taps hit the drawn rows. isRefreshing
 * and isLoadingData block further callbacks until refreshComplete, loadMoreComplete, loadComplete
 * or ResetStatue clears them, so the listener must call one of these after each onRefresh or
 * onLoadMore.
 */
package com.wd350.wsc.xrecyclerview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.wd350.wsc.R;

/**
 * 可下拉刷新、滑到底自动加载更多的 RecyclerView，不改动 adapter。
 * 下拉时内容整体下移，空出的顶部画出箭头和提示文字；拉够高度松手回调 onRefresh，
 * 刷新期间顶部停着"正在刷新"，refreshComplete 后收起。
 * 停在最后一项时回调 onLoadMore，底部画"正在加载"，loadMoreComplete 后去掉。
 */
public class XRecyclerView extends RecyclerView {

    /** 下拉头的高度(dp)，拉过它松手就刷新 */
    private static final int HEADER_HEIGHT_DP = 60;
    /** 底部"正在加载"条的高度(dp) */
    private static final int FOOTER_HEIGHT_DP = 40;
    /** 手指移动与下拉距离的比例，拉起来有阻力 */
    private static final float DRAG_RATE = 2f;
    private static final int TEXT_COLOR = 0xff888888;

    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isRefreshing = false;
    private boolean isLoadingData = false;

    /** 刷新、加载时指示器的样式编号（调用方给的是 AVLoadingIndicatorView 的样式号） */
    private int refreshProgressStyle;
    private int loadingMoreProgressStyle;
    private Drawable arrowDrawable;

    /** 当前下拉出来的高度(px) */
    private float pullDistance = 0;
    /**
     * -1 means there is no previous y; the first event after a reset takes its own y as the start.
     */
    private float mLastY = -1;
    /**
     * True once the current gesture has pulled the header out; it decides whether the release runs
     * the refresh logic.
     */
    private boolean isPulling = false;
    /**
     * The running settle animation, or null; a new drag or animation cancels it first.
     */
    private ValueAnimator backAnimator;

    private final int headerHeight;
    private final int footerHeight;
    private final Paint textPaint;
    private final Paint bgPaint;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = context.getResources().getDisplayMetrics().density;
        // Truncated to whole pixels: at density 1.5 the header is 90 px and the footer 60 px.
        headerHeight = (int) (HEADER_HEIGHT_DP * density);
        footerHeight = (int) (FOOTER_HEIGHT_DP * density);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(TEXT_COLOR);
        // scaledDensity follows the user's font size setting.
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bgPaint = new Paint();
        bgPaint.setColor(Color.argb(0xee, 0xf5, 0xf5, 0xf5));
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        // Turning it off also hides a footer that is still showing.
        if (!enabled) {
            isLoadingData = false;
            invalidate();
        }
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setLaodingMoreProgressStyle(int style) {
        loadingMoreProgressStyle = style;
    }

    /**
     * 下拉时显示的箭头图
     */
    public void setArrowImageView(int resId) {
        arrowDrawable = ContextCompat.getDrawable(getContext(), resId);
        invalidate();
    }

    /**
     * 刷新做完，收起下拉头
     */
    public void refreshComplete() {
        isRefreshing = false;
        // Folds the header from headerHeight back to 0 over the animation.
        animatePullTo(0);
    }

    /**
     * 加载更多做完，去掉底部"正在加载"
     */
    public void loadMoreComplete() {
        isLoadingData = false;
        invalidate();
    }

    /**
     * 一页的回复到了：第 1 页收起下拉头，其余页去掉底部"正在加载"
     */
    public void loadComplete(int page) {
        if (page == 1) {
            refreshComplete();
        } else {
            loadMoreComplete();
        }
    }

    /**
     * 重新开始（如新的查询）：结束刷新和加载中的状态，并按参数打开或关闭加载更多
     */
    public void ResetStatue(boolean loadingMoreEnabled) {
        // Clears both busy flags so callbacks can fire again, and folds the header away.
        isRefreshing = false;
        isLoadingData = false;
        this.loadingMoreEnabled = loadingMoreEnabled;
        animatePullTo(0);
    }

    // ------------------------------------------------------------------ 加载更多

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only checks when scrolling stops, and never while a load or refresh is in progress, so
        // one idle event starts at most one load.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData
                || !loadingMoreEnabled || isRefreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || getAdapter() == null) {
            return;
        }
        int lastVisibleItemPosition;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Passing null lets the layout manager allocate an array with one entry per span; the
            // largest entry is the last visible item.
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisibleItemPosition = into[0];
            for (int value : into) {
                lastVisibleItemPosition = Math.max(lastVisibleItemPosition, value);
            }
        } else {
            // Other layout managers never trigger load-more.
            return;
        }
        // 停在最后一项，且内容超过一屏（不满一屏说明没有更多可加载的位置）
        if (layoutManager.getChildCount() > 0
                && lastVisibleItemPosition >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // Example: 20 items with 8 attached and position 19 visible triggers; 5 items all
            // attached fails because 5 > 5 is false. The flag is set before the callback so
            // another idle event during the load doesn't fire again, and invalidate makes
            // dispatchDraw paint the footer.
            isLoadingData = true;
            invalidate();
            mLoadingListener.onLoadMore();
        }
    }

    // ------------------------------------------------------------------ 下拉刷新

    /**
     * 下拉时内容是画着往下移的，触摸坐标跟着挪回去，点击才落在对的行上
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The raw screen y is the drag reference, and every new gesture starts unpulled.
            mLastY = ev.getRawY();
            isPulling = false;
        }
        if (pullDistance == 0) {
            return super.dispatchTouchEvent(ev);
        }
        // Example: with the header pulled 90 px, a touch at y 300 reaches the rows as y 210, the
        // spot of the row drawn at 300. The second offset restores the event for the caller.
        ev.offsetLocation(0, -pullDistance);
        boolean handled = super.dispatchTouchEvent(ev);
        ev.offsetLocation(0, pullDistance);
        return handled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // Only at the top of the list, and only when pulling down or already pulled, so an
                // ordinary upward scroll of a scrolled list is untouched.
                if (pullRefreshEnabled && !isRefreshing && isOnTop() && (deltaY > 0 || pullDistance > 0)) {
                    stopBackAnimation();
                    // DRAG_RATE halves the finger travel: 120 px down pulls 60 px. Moving up
                    // subtracts, and the value stops at 0.
                    pullDistance = Math.max(0, pullDistance + deltaY / DRAG_RATE);
                    invalidate();
                    if (pullDistance > 0) {
                        isPulling = true;
                        // Consumed, so RecyclerView doesn't scroll while the header shows.
                        return true;
                    }
                    if (isPulling) {
                        // 推回到顶后接着滚动：让 RecyclerView 从这里重新算起
                        isPulling = false;
                        passToSuper(ev, MotionEvent.ACTION_DOWN);
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; the next touch resets the reference.
                mLastY = -1;
                if (isPulling) {
                    isPulling = false;
                    // 这段手势是下拉，RecyclerView 不滚也不甩
                    passToSuper(ev, MotionEvent.ACTION_CANCEL);
                    // Example at density 3, where the header is 180 px: releasing at 200 px starts
                    // a refresh and settles at 180, while releasing at 150 px folds back. With no
                    // listener it always folds back.
                    if (pullDistance >= headerHeight && mLoadingListener != null) {
                        isRefreshing = true;
                        animatePullTo(headerHeight);
                        mLoadingListener.onRefresh();
                    } else {
                        animatePullTo(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void passToSuper(MotionEvent ev, int action) {
        // A copy, so the caller's event keeps its action; obtained events must be recycled after
        // use.
        MotionEvent event = MotionEvent.obtain(ev);
        event.setAction(action);
        super.onTouchEvent(event);
        event.recycle();
    }

    private boolean isOnTop() {
        // True when the list can't scroll any further up.
        return !canScrollVertically(-1);
    }

    private void animatePullTo(float target) {
        stopBackAnimation();
        // Nothing to animate, but it still redraws so flag changes made by the caller, such as a
        // cleared footer, show up.
        if (pullDistance == target) {
            invalidate();
            return;
        }
        backAnimator = ValueAnimator.ofFloat(pullDistance, target);
        // 300 ms settle; each frame writes pullDistance and redraws.
        backAnimator.setDuration(300);
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                pullDistance = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        backAnimator.start();
    }

    private void stopBackAnimation() {
        // Cancelling leaves pullDistance at the last frame's value, where the finger or the next
        // animation takes over.
        if (backAnimator != null) {
            backAnimator.cancel();
            backAnimator = null;
        }
    }

    // ------------------------------------------------------------------ 画头和底

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Rows are drawn shifted down by pullDistance; the header is drawn afterwards in unshifted
        // coordinates over the gap.
        if (pullDistance > 0) {
            canvas.save();
            canvas.translate(0, pullDistance);
            super.dispatchDraw(canvas);
            canvas.restore();
            drawHeader(canvas);
        } else {
            super.dispatchDraw(canvas);
        }
        if (isLoadingData) {
            // Drawn last, over the bottom rows, not as an extra item.
            drawFooter(canvas);
        }
    }

    private void drawHeader(Canvas canvas) {
        canvas.save();
        // The clip keeps the header inside the exposed strip when it is only partly pulled.
        canvas.clipRect(0, 0, getWidth(), pullDistance);
        canvas.drawRect(0, 0, getWidth(), pullDistance, bgPaint);
        // 头部内容贴着露出部分的底边
        float top = pullDistance - headerHeight;
        // Example: pulled 90 px with a 180 px header gives top -90 and centerY 0, so the text is
        // centred on the strip's top edge and half clipped; at 180 px it is centred in the strip.
        float centerY = top + headerHeight / 2f;
        int textRes;
        // Refreshing wins over the release hint, which wins over the normal hint.
        if (isRefreshing) {
            textRes = R.string.refreshing;
        } else if (pullDistance >= headerHeight) {
            textRes = R.string.listview_header_hint_release;
        } else {
            textRes = R.string.listview_header_hint_normal;
        }
        String text = getResources().getString(textRes);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting half of ascent plus descent puts the text's vertical middle on centerY.
        canvas.drawText(text, getWidth() / 2f, centerY - (fm.ascent + fm.descent) / 2, textPaint);
        if (arrowDrawable != null && !isRefreshing) {
            int size = headerHeight / 2;
            float textWidth = textPaint.measureText(text);
            // The arrow is half the header high, placed so its right edge sits half its own size
            // left of the text.
            int left = (int) (getWidth() / 2f - textWidth / 2 - size * 1.5f);
            int arrowTop = (int) (centerY - size / 2f);
            canvas.save();
            // 拉够高度后箭头朝上
            if (pullDistance >= headerHeight) {
                canvas.rotate(180, left + size / 2f, arrowTop + size / 2f);
            }
            arrowDrawable.setBounds(left, arrowTop, left + size, arrowTop + size);
            arrowDrawable.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    private void drawFooter(Canvas canvas) {
        float top = getHeight() - footerHeight;
        // A band footerHeight tall across the view's bottom, with centred text.
        canvas.drawRect(0, top, getWidth(), getHeight(), bgPaint);
        String text = getResources().getString(R.string.listview_loading);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, getWidth() / 2f, top + footerHeight / 2f - (fm.ascent + fm.descent) / 2,
                textPaint);
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface LoadingListener {

        /**
         * Fired once when released past headerHeight; isRefreshing then stays true until it is
         * cleared.
         */
        void onRefresh();

        /**
         * Fired when scrolling stops at the last item and there are more items than attached
         * views.
         */
        void onLoadMore();
    }
}
