/*
 * Header row for XListView that reveals its content from the bottom as its container grows. The
 * list sets the visible height with setVisiableHeight while pulling and animating. It switches
 * between normal, ready and refreshing with setState, which flips the arrow with rotate animations
 * or shows a progress bar instead. getContentHeight supplies the full height that the list uses as
 * the refresh threshold. mState remembers the last state, so repeated calls do nothing and the
 * arrow animates back down only when leaving ready.
 */
package com.wd350.wsc.pulltorefresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd350.wsc.R;

/**
 * XListView 的下拉头：内容贴着底边，露出的高度随手指下拉变化。
 * 三种状态：下拉刷新（箭头朝下）、松开刷新（箭头转上）、正在刷新（转圈）。
 */
public class XListViewHeader extends LinearLayout {

    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_REFRESHING = 2;

    /**
     * Length of the arrow flip, in milliseconds.
     */
    private static final int ROTATE_ANIM_DURATION = 180;

    private LinearLayout mContainer;
    private View mContent;
    private ImageView mArrowImageView;
    private ProgressBar mProgressBar;
    private TextView mHintTextView;
    private TextView mTimeTextView;
    private int mState = STATE_NORMAL;

    private Animation mRotateUpAnim;
    private Animation mRotateDownAnim;

    public XListViewHeader(Context context) {
        super(context);
        // 一开始露出的高度为 0
        mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
        // Height 0 starts the header fully collapsed; the visible height is this container's
        // height.
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity anchors the content to the bottom edge, so a partly opened header shows
        // the lower part of its content.
        setGravity(Gravity.BOTTOM);

        mContent = findViewById(R.id.xlistview_header_content);
        mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
        mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
        mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
        mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);

        // Rotates about the image center from 0 to -180 degrees; fillAfter keeps the arrow
        // pointing up after the animation ends.
        mRotateUpAnim = new RotateAnimation(0.0f, -180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateUpAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateUpAnim.setFillAfter(true);
        // The reverse turn, from -180 back to 0, also kept after it ends.
        mRotateDownAnim = new RotateAnimation(-180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateDownAnim.setDuration(ROTATE_ANIM_DURATION);
        mRotateDownAnim.setFillAfter(true);
    }

    /**
     * 头部内容的完整高度（拉过这个高度松手就刷新）
     */
    public int getContentHeight() {
        // A fixed positive height from the layout is used as-is. Otherwise the content is measured
        // with no limits, which works before the header is attached or laid out.
        if (mContent.getLayoutParams() != null && mContent.getLayoutParams().height > 0) {
            return mContent.getLayoutParams().height;
        }
        mContent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mContent.getMeasuredHeight();
    }

    /**
     * 下拉刷新关掉时头部内容不显示
     */
    public void setContentVisible(boolean visible) {
        mContent.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setState(int state) {
        // Skipping repeats keeps the arrow animation from restarting on every move event.
        if (state == mState) {
            return;
        }
        // Refreshing clears the arrow's animation, so its fill-after rotation does not stay in
        // place.
        if (state == STATE_REFRESHING) {
            mArrowImageView.clearAnimation();
            mArrowImageView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mArrowImageView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
        }
        switch (state) {
            case STATE_NORMAL:
                // Animate down only from ready, where the arrow points up. Coming from refreshing,
                // the animation was already cleared, so it just resets.
                if (mState == STATE_READY) {
                    mArrowImageView.startAnimation(mRotateDownAnim);
                } else {
                    mArrowImageView.clearAnimation();
                }
                mHintTextView.setText(R.string.pull_up_down_xialashuaxin);
                break;
            case STATE_READY:
                // Cleared first, so the up turn always starts from 0.
                mArrowImageView.clearAnimation();
                mArrowImageView.startAnimation(mRotateUpAnim);
                mHintTextView.setText(R.string.listview_header_hint_release);
                break;
            case STATE_REFRESHING:
                mHintTextView.setText(R.string.refreshing);
                break;
            default:
                break;
        }
        mState = state;
    }

    public void setRefreshTime(String time) {
        mTimeTextView.setText(time);
    }

    public void setVisiableHeight(int height) {
        // Negative heights clamp to 0, so pushing past closed keeps the header collapsed.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = height;
        mContainer.setLayoutParams(lp);
    }

    public int getVisiableHeight() {
        // Returns the requested layout height, not a measured one.
        return mContainer.getLayoutParams().height;
    }
}
