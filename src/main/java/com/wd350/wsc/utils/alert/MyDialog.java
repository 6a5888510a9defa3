/*
 * Shows a message dialog from the my_dialog layout with a title, a body text and confirm and
 * cancel buttons, and reports which button was tapped through OnResultListener. The views are
 * looked up in the constructor, so the setters work any time after construction, before or after
 * show.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wd350.wsc.R;

/**
 * 提示对话框：标题、内容、确定/取消
 */
public class MyDialog extends Dialog implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_content;
	private TextView cancel;
	private TextView sure;
	private OnResultListener mListener;

	public MyDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.my_dialog);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	public void setTextTitle(String title) {
		tv_title.setText(title);
	}

	public void setTextContent(String content) {
		tv_content.setText(content);
	}

	/**
	 * 是否只显示“确定”
	 */
	public void setOnlyOk(boolean onlyOk) {
		cancel.setVisibility(onlyOk ? View.GONE : View.VISIBLE);
	}

	public void setOnResultListener(OnResultListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// With no listener either button just closes the dialog; with one, the dialog stays open
		// and closing it is left to the listener.
		if (mListener == null) {
			dismiss();
		} else if (v.getId() == R.id.sure) {
			mListener.Ok();
		} else {
			mListener.Cancel();
		}
	}

	public interface OnResultListener {
		void Ok();

		void Cancel();
	}
}
