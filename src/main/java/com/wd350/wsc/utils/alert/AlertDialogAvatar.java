/*
 * Two-option dialog: tapping either text entry reports fun01 or fun02, and a touch on the outer
 * alert_dialog layout reports Cancel, all through OnResultListener. The listener must be set
 * before showing, since every callback uses it unchecked. The dialog never dismisses itself.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

public class AlertDialogAvatar extends Dialog implements View.OnClickListener,
		View.OnTouchListener {

	private LinearLayout alert_dialog;
	private TextView alert_dialog_avatar_01;
	private TextView alert_dialog_avatar_02;

	public AlertDialogAvatar(Context context) {
		super(context);
		init();
	}

	public AlertDialogAvatar(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancel) {
		super(context, cancelable, cancel);
		init();
	}

	public AlertDialogAvatar(Context context, int themeResId) {
		super(context, themeResId);
		init();
	}

	private void init() {
		setContentView(R.layout.alert_dialog_avatar);

		alert_dialog = (LinearLayout) findViewById(R.id.alert_dialog);
		alert_dialog_avatar_01 = (TextView) findViewById(R.id.alert_dialog_avatar_01);
		alert_dialog_avatar_02 = (TextView) findViewById(R.id.alert_dialog_avatar_02);
		
		alert_dialog_avatar_01.setOnClickListener(this);
		alert_dialog_avatar_02.setOnClickListener(this);

		alert_dialog.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Cancel is reported for whatever touch event arrives, without checking its action.
		// Returning false leaves the event unconsumed for the view's normal handling.
		mListener.Cancel();
		return false;
	}

	@Override
	public void onClick(View v) {
		// Each entry maps to one callback by its view id.
		switch (v.getId()) {
		case R.id.alert_dialog_avatar_01:
			mListener.fun01();
			break;
		case R.id.alert_dialog_avatar_02:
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
		void Cancel();

		void fun01();

		void fun02();
	}

}
