/*
 * ListView that adds a pull-down header and a load-more footer as extra rows. It resizes them from
 * raw touch deltas and animates them back with a shared Scroller. During a move, onTouchEvent
 * grows the header height or the footer bottom margin. On release it decides whether to start a
 * refresh or a load, then springs the view back. computeScroll feeds each Scroller step into
 * whichever view mScrollBack names. mPullRefreshing and mPullLoading stay true until stopRefresh
 * or stopLoadMore is called, and while they are true no repeat callback fires.
 */
package com.wd350.wsc.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 可下拉刷新、上拉（或点底部）加载更多的 ListView。
 * 下拉头是列表的第一行（onItemClick 的 position 要减 1），底部是最后一行。
 * 刷新、加载由 IXListViewListener 去做，做完调 stopRefresh / stopLoadMore 收起。
 */
public class XListView extends ListView {

    /**
     * Values for mScrollBack; they tell computeScroll whether the running animation drives the
     * header height or the footer margin.
     */
    private final static int SCROLLBACK_HEADER = 0;
    private final static int SCROLLBACK_FOOTER = 1;
    private final static int SCROLL_DURATION = 400;
    /** 上拉超过这么多(dp)松手就加载更多 */
    private final static int PULL_LOAD_MORE_DELTA_DP = 50;
    /** 手指移动与头/底变化的比例，拉起来有阻力 */
    private final static float OFFSET_RADIO = 1.8f;

    /**
     * -1 means no baseline yet; the end of each gesture resets it, so the next gesture starts
     * fresh instead of jumping by the gap between gestures.
     */
    private float mLastY = -1;
    private Scroller mScroller;
    /**
     * One Scroller serves both views, so starting a footer spring-back takes the animation away
     * from the header.
     */
    private int mScrollBack;
    private IXListViewListener mListViewListener;

    private XListViewHeader mHeaderView;
    /**
     * Full header height, measured once. Pulling past it arms a refresh, and a refreshing header
     * rests at this height.
     */
    private int mHeaderViewHeight;
    private boolean mEnablePullRefresh = true;
    private boolean mPullRefreshing = false;

    private XListViewFooter mFooterView;
    private boolean mEnablePullLoad;
    private boolean mPullLoading;
    private int mPullLoadMoreDelta;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // The cast truncates; e.g. at density 1.5 the threshold is 75 px, and at density 2.0 it is
        // 100 px.
        mPullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * context.getResources().getDisplayMetrics().density);

        mHeaderView = new XListViewHeader(context);
        mHeaderViewHeight = mHeaderView.getContentHeight();
        // Added as a header row, so it takes adapter position 0 and shifts every item's position
        // by one.
        addHeaderView(mHeaderView);

        // 上拉加载默认关，setPullLoadEnable(true) 打开
        mFooterView = new XListViewFooter(context);
        // The footer row is added even while load-more is off, so it can be shown later; zero
        // height keeps it out of sight.
        mFooterView.hide();
        addFooterView(mFooterView);
    }

    /**
     * 打开或关闭下拉刷新
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        // Only hides the content; the header row stays in the list at its current height.
        mHeaderView.setContentVisible(enable);
    }

    /**
     * 打开或关闭上拉加载更多
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        if (!mEnablePullLoad) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any unfinished load, so the next tap or pull can start one.
            mPullLoading = false;
            mFooterView.show();
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
            // A tap takes the same path as pulling past the threshold, and startLoadMore ignores
            // it while a load is running.
            mFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoadMore();
                }
            });
        }
    }

    /**
     * 刷新做完，收起下拉头
     */
    public void stopRefresh() {
        // Does nothing unless a refresh is running, so an extra call does no harm.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            // The flag is cleared first, so resetHeaderHeight collapses the header to 0 instead of
            // holding it at full height.
            resetHeaderHeight();
        }
    }

    /**
     * 加载做完，底部回到"查看更多"
     */
    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setState(XListViewFooter.STATE_NORMAL);
        }
    }

    /**
     * 下拉头上显示的上次刷新时间
     */
    public void setRefreshTime(String time) {
        mHeaderView.setRefreshTime(time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    private void updateHeaderHeight(float delta) {
        // The cast drops the fractional part, so very slow moves (under about 1.8 px per event)
        // add nothing.
        mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
        // State follows the threshold only while no refresh is running. E.g. with a 60 px header,
        // 61 px shows ready and 60 px shows normal.
        if (mEnablePullRefresh && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                mHeaderView.setState(XListViewHeader.STATE_READY);
            } else {
                mHeaderView.setState(XListViewHeader.STATE_NORMAL);
            }
        }
        // 拉的时候停在顶上
        setSelection(0);
    }

    /**
     * 头部回弹：刷新中停在完整高度，否则收到 0
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0) {
            return;
        }
        // A refreshing header at or below full height stays where it is.
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        // Animates from the current height to finalHeight. E.g. while refreshing, with height 150
        // and a 60 px header, it moves by -90 to end at 60.
        mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
        // The redraw makes the framework call computeScroll, which steps the animation.
        invalidate();
    }

    private void updateFooterHeight(float delta) {
        int height = mFooterView.getBottomMargin() + (int) delta;
        if (mEnablePullLoad && !mPullLoading) {
            if (height > mPullLoadMoreDelta) {
                mFooterView.setState(XListViewFooter.STATE_READY);
            } else {
                mFooterView.setState(XListViewFooter.STATE_NORMAL);
            }
        }
        // setBottomMargin ignores negative values, so pushing below zero leaves the previous
        // margin in place.
        mFooterView.setBottomMargin(height);
    }

    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
            invalidate();
        }
    }

    private void startLoadMore() {
        // Stops a tap and a pull, or repeated taps, from firing onLoadMore twice before
        // stopLoadMore is called.
        if (mPullLoading) {
            return;
        }
        mPullLoading = true;
        mFooterView.setState(XListViewFooter.STATE_LOADING);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gives a baseline when this view did not see the ACTION_DOWN of the gesture.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header takes priority over the footer. E.g. a 90 px downward drag adds 50 px
                // of header.
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    // 在顶上往下拉：拉出下拉头
                    updateHeaderHeight(deltaY / OFFSET_RADIO);
                } else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
                        && (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
                    // 在底下往上拉：拉高底部
                    updateFooterHeight(-deltaY / OFFSET_RADIO);
                }
                break;
            default:
                // Up, cancel and any other action end the gesture.
                mLastY = -1;
                // Each edge is handled only while it is visible; both run when the whole list fits
                // on screen.
                if (getFirstVisiblePosition() == 0) {
                    if (mEnablePullRefresh && !mPullRefreshing
                            && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
                        if (mListViewListener != null) {
                            mListViewListener.onRefresh();
                        }
                    }
                    // Runs even when no refresh started, so a half-pulled header collapses.
                    resetHeaderHeight();
                }
                if (getLastVisiblePosition() == getCount() - 1) {
                    // E.g. with a 100 px threshold, a release at margin 101 loads, while a release
                    // at 100 only springs back.
                    if (mEnablePullLoad && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
                        startLoadMore();
                    }
                    // The footer always springs back to margin 0, even when a load starts.
                    resetFooterHeight();
                }
                break;
        }
        // Passing every event on to ListView keeps normal scrolling and item clicks working.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // Returns false once the animation ends, which stops the chain of redraws.
        if (mScroller.computeScrollOffset()) {
            if (mScrollBack == SCROLLBACK_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            } else {
                mFooterView.setBottomMargin(mScroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    /**
     * 下拉刷新、加载更多的回调
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
