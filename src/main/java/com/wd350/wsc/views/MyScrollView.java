/*
 * ScrollView that reports two events to one listener: how far the first 150 pixels are scrolled,
 * as a fraction, and an upward drag while the content sits exactly at its bottom. onScrollChanged
 * caches scrollY for the bottom test in onTouchEvent, and both touch handlers share the last raw
 * Y. isLoading limits the bottom callback to once per gesture.
 */
package com.wd350.wsc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private OnMyScrollListener onScrollListener;
	private boolean isLoading = false;
	private AdapterView<?> mAdapterView;
	private int scrollY;
	private int MeasureHeight;
	private int height;
	/**
	 * Last raw screen coordinates of the finger, written by both interception and touch handling.
	 */
	int mLastMotionY = -1;
	int mLastMotionX = -1;
	

	public MyScrollView(Context context, AttributeSet attrs) {//用这个构造方法
		super(context, attrs);
		initData();
	}

	private void initData() {

		getChildCount();

	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Raw coordinates are screen-relative, so the deltas are not thrown off by content
		// scrolling under the finger.
		int y = (int) ev.getRawY();
		int x = (int) ev.getRawX();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				mLastMotionX = x;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				int deltaX = x - mLastMotionX;

				// Returning false leaves the move with the child instead of letting the ScrollView
				// take it over; as written the hook returns false, so default interception
				// applies.
				if (isOnSpecialView(deltaX, deltaY)) {
					return false;
				}
				break;
			default:
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}


	/*
	 * 是否处于scrollView的滑动冲突区域内
	 */
	public boolean isOnSpecialView(int deltaX, int deltaY) {
		return false;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		scrollY = MyScrollView.this.getScrollY();
		int delayt = t;
		if (delayt < 0) {
			delayt = 0;
		}
		// Only even t values notify, e.g. t=74 reports 74/150, about 0.49, while t=75 reports
		// nothing.
		if (t % 2 == 0) {
			if (onScrollListener != null) {
				double precent;
				// Clamped to 1: t=300 gives 2.0, cut to 1; a negative overscroll t was already
				// raised to 0.
				precent = delayt / 150.0;
				if (precent > 1) {
					precent = 1;
				}
				if (scrollY==0){

				}else {
					onScrollListener.onScrollnearTop(precent);
				}
			}
		}

		super.onScrollChanged(l, t, oldl, oldt);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getRawY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = y;
				break;
			case MotionEvent.ACTION_UP:
				// Clearing isLoading on release allows one more bottom callback in the next
				// gesture.
				mLastMotionY = 0;
				isLoading = false;
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaY = y - mLastMotionY;
				height = getHeight();
				// The single child's measured height is the full content height; with no child
				// this line throws.
				MeasureHeight = getChildAt(0).getMeasuredHeight();
				// Bottom needs an exact match, e.g. content 2000, view 800, scrollY 1200; deltaY
				// below 0 is an upward drag.
				if (scrollY + height == MeasureHeight) {
					if (deltaY < 0 && !isLoading) {
						Log.e("bottom","------");
						isLoading = true;
						if (onScrollListener != null) {
							onScrollListener.onScrolltoBottom();
						}
					}
					
				}

				// Keeps deltaY per event rather than from the gesture's start.
				mLastMotionY = y;
				break;
			default:
				break;
		}
		return super.onTouchEvent(event);
	}

	public interface OnMyScrollListener {

		public void onScrolltoBottom();

		public void onScrollnearTop(double percent);
	}

	/**
	 * One listener at a time; a new one replaces the old, and null silences both callbacks.
	 */
	public void setOnScrollListener(OnMyScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}


}
