/*
 * Three-choice dialog: each of three rows reports fun01, fun02 or fun03 on click, and a touch on
 * the outer layout reports Cancel. setPosition marks one row by showing only its image. All
 * callbacks go through OnResultListener, which must be set before display since they use it
 * unchecked, and the dialog leaves dismissal to that listener.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wd350.wsc.R;

public class AlertDialogButton extends Dialog implements View.OnClickListener,
		View.OnTouchListener {

	private LinearLayout alert_dialog;
	private RelativeLayout alert_dialog_rel01;
	private RelativeLayout alert_dialog_rel02;
	private RelativeLayout alert_dialog_rel03;
	private ImageView alert_dialog_rel01_img;
	private ImageView alert_dialog_rel02_img;
	private ImageView alert_dialog_rel03_img;

	public AlertDialogButton(Context context) {
		super(context);
		init();
	}

	public AlertDialogButton(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancel) {
		super(context, cancelable, cancel);
		init();
	}

	public AlertDialogButton(Context context, int themeResId) {
		super(context, themeResId);
		init();
	}

	private void init() {
		setContentView(R.layout.alert_dialog);

		alert_dialog = (LinearLayout) findViewById(R.id.alert_dialog);
		alert_dialog_rel01 = (RelativeLayout) findViewById(R.id.alert_dialog_rel01);
		alert_dialog_rel02 = (RelativeLayout) findViewById(R.id.alert_dialog_rel02);
		alert_dialog_rel03 = (RelativeLayout) findViewById(R.id.alert_dialog_rel03);
		alert_dialog_rel01_img = (ImageView) findViewById(R.id.alert_dialog_rel01_img);
		alert_dialog_rel02_img = (ImageView) findViewById(R.id.alert_dialog_rel02_img);
		alert_dialog_rel03_img = (ImageView) findViewById(R.id.alert_dialog_rel03_img);
		alert_dialog_rel01.setOnClickListener(this);
		alert_dialog_rel02.setOnClickListener(this);
		alert_dialog_rel03.setOnClickListener(this);

		alert_dialog.setOnTouchListener(this);
	}

	// 只显示所选位置的标记
	public void setPosition(int position) {
		// setPosition(2) shows only rel02's image and hides the other two. Any value other than 1,
		// 2 or 3 changes nothing, so the earlier marks stay.
		if (position == 1) {
			alert_dialog_rel01_img.setVisibility(View.VISIBLE);
			alert_dialog_rel02_img.setVisibility(View.GONE);
			alert_dialog_rel03_img.setVisibility(View.GONE);
		} else if (position == 2) {
			alert_dialog_rel01_img.setVisibility(View.GONE);
			alert_dialog_rel02_img.setVisibility(View.VISIBLE);
			alert_dialog_rel03_img.setVisibility(View.GONE);
		} else if (position == 3) {
			alert_dialog_rel01_img.setVisibility(View.GONE);
			alert_dialog_rel02_img.setVisibility(View.GONE);
			alert_dialog_rel03_img.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Cancel is reported for any touch event reaching the outer layout, whatever its action;
		// returning false leaves the event unconsumed.
		mListener.Cancel();
		return false;
	}

	@Override
	public void onClick(View v) {
		// Row 01 calls fun01, 02 calls fun02 and 03 calls fun03. setPosition is not called here,
		// so moving the mark after a choice is up to the listener.
		switch (v.getId()) {
		case R.id.alert_dialog_rel01:
			mListener.fun01();
			break;
		case R.id.alert_dialog_rel02:
			mListener.fun02();
			break;
		case R.id.alert_dialog_rel03:
			mListener.fun03();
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
		void Cancel();

		void fun01();

		void fun02();

		void fun03();
	}

}
