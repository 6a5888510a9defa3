/*
 * Footer row for XListView. Stretching comes from the content's bottom margin, and setState swaps
 * the hint text for a progress bar while loading. hide and show collapse or restore the content
 * height, so the row can stay in the list while load-more is off.
 */
package com.wd350.wsc.pulltorefresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd350.wsc.R;

/**
 * XListView 的底部"查看更多"：上拉时底边距变大，加载时转圈。
 */
public class XListViewFooter extends LinearLayout {

    /**
     * STATE_NORMAL and STATE_READY look the same here: both show the hint with the same text.
     */
    public final static int STATE_NORMAL = 0;
    public final static int STATE_READY = 1;
    public final static int STATE_LOADING = 2;

    private View mContentView;
    private ProgressBar mProgressBar;
    private TextView mHintView;

    public XListViewFooter(Context context) {
        super(context);
        // Inflated with no parent; its layout params come from the addView call that follows.
        LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
        addView(moreView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContentView = moreView.findViewById(R.id.xlistview_footer_content);
        mProgressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
        mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
    }

    public void setState(int state) {
        if (state == STATE_LOADING) {
            mHintView.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            mHintView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.INVISIBLE);
            mHintView.setText(R.string.pull_up_down_chakangengduo);
        }
    }

    public void setBottomMargin(int height) {
        // A negative margin is ignored and the previous margin stays.
        if (height < 0) {
            return;
        }
        // The cast to LinearLayout.LayoutParams needs the content's parent in the layout to be a
        // LinearLayout.
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.bottomMargin = height;
        mContentView.setLayoutParams(lp);
    }

    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * 关掉上拉加载时把底部收起
     */
    public void hide() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        // Zero height hides the content but keeps the footer row in the list.
        lp.height = 0;
        mContentView.setLayoutParams(lp);
    }

    public void show() {
        LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        mContentView.setLayoutParams(lp);
    }
}
