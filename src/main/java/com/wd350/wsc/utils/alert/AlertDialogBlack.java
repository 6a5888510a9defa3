/*
 * Dialog with two option rows over a full backdrop: a backdrop click reports close, and a row
 * click reports fun01 or fun02 through OnResultListener. setStatus fills the labels, shows or
 * hides both row icons together and can hide the first row. It works only after a constructor has
 * run init(), which looks up the views. The listener must be set before any click, since onClick
 * uses it unchecked.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

public class AlertDialogBlack extends Dialog implements View.OnClickListener {

	private RelativeLayout alert_black;
	private LinearLayout alert_black_lin_01;
	private LinearLayout alert_black_lin_02;
	private ImageView alert_black_lin_01_img;
	private ImageView alert_black_lin_02_img;
	private TextView alert_black_lin_01_text;
	private TextView alert_black_lin_02_text;

	public AlertDialogBlack(Context context) {
		super(context);
		init();
	}

	public AlertDialogBlack(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancel) {
		super(context, cancelable, cancel);
		init();
	}

	public AlertDialogBlack(Context context, int themeResId) {
		super(context, themeResId);
		init();
	}

	private void init() {
		setContentView(R.layout.layout_alert_black);

		alert_black = (RelativeLayout) findViewById(R.id.alert_black);
		alert_black_lin_01 = (LinearLayout) findViewById(R.id.alert_black_lin_01);
		alert_black_lin_02 = (LinearLayout) findViewById(R.id.alert_black_lin_02);
		alert_black_lin_01_img = (ImageView) findViewById(R.id.alert_black_lin_01_img);
		alert_black_lin_02_img = (ImageView) findViewById(R.id.alert_black_lin_02_img);
		alert_black_lin_01_text = (TextView) findViewById(R.id.alert_black_lin_01_text);
		alert_black_lin_02_text = (TextView) findViewById(R.id.alert_black_lin_02_text);

		alert_black.setOnClickListener(this);
		alert_black_lin_01.setOnClickListener(this);
		alert_black_lin_02.setOnClickListener(this);
	}

	public void setStatus(Boolean isVisibility, String str01, String str02,
			boolean isControlGoods) {
		// isVisibility is a boxed Boolean that the if unboxes, so it must not be null.
		if (isVisibility) {
			alert_black_lin_01_img.setVisibility(View.VISIBLE);
			alert_black_lin_02_img.setVisibility(View.VISIBLE);
		} else {
			alert_black_lin_01_img.setVisibility(View.GONE);
			alert_black_lin_02_img.setVisibility(View.GONE);
		}
		alert_black_lin_01_text.setText(str01);
		alert_black_lin_02_text.setText(str02);
		// Row 01 is only ever hidden here, never made visible again, so a later call with false
		// leaves it as it was.
		if (isControlGoods) {
			alert_black_lin_01.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// A click goes to the innermost view with a click listener, so a tap on a row reports that
		// row's callback and not close.
		switch (v.getId()) {
		case R.id.alert_black:
			// 关闭
			mListener.close();
			break;
		case R.id.alert_black_lin_01:
			// 按钮01
			mListener.fun01();
			break;
		case R.id.alert_black_lin_02:
			// 按钮02
			mListener.fun02();
			break;
		default:
			break;
		}
	}

	public void setOnResultListener(OnResultListener listener) {
		this.mListener = listener;
	}

	private OnResultListener mListener;

	public interface OnResultListener {
		void close();

		void fun01();

		void fun02();
	}

}
