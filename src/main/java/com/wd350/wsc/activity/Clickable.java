/*
 * A ClickableSpan that forwards each click on its text range to the View.OnClickListener given at
 * construction, passing the widget through.
 */
package com.wd350.wsc.activity;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 可点击的文字片段：点击时交给构造时传入的监听处理
 */
public class Clickable extends ClickableSpan {
	private final View.OnClickListener mListener;

	public Clickable(View.OnClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View widget) {
		mListener.onClick(widget);
	}
}
