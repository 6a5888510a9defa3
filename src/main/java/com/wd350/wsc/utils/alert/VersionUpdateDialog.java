/*
 * Shows an update prompt with a title, a version label, a list of change notes, an
 * ignore-this-version checkbox and a download progress bar, all looked up once in the constructor.
 * Callers fill it through the setters, can switch it to forced-update mode with setOnlyOk, and
 * call setPercent while downloading. Button taps come back through OnResultListener, and the
 * cancel path carries the checkbox state.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd350.wsc.R;

/**
 * 版本更新对话框
 */
public class VersionUpdateDialog extends Dialog implements View.OnClickListener {

	private TextView tv_title;
	private TextView tv_version_code;
	private TextView tv_version_desc;
	private LinearLayout layout_version_content;
	private LinearLayout ll_version_ignore;
	private CheckBox iv_check;
	private ProgressBar progressBar;
	private TextView cancel;
	private TextView sure;
	private OnResultListener mListener;

	public VersionUpdateDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.dialog_versionupdate);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_version_code = (TextView) findViewById(R.id.tv_version_code);
		tv_version_desc = (TextView) findViewById(R.id.tv_version_desc);
		layout_version_content = (LinearLayout) findViewById(R.id.layout_version_content);
		ll_version_ignore = (LinearLayout) findViewById(R.id.ll_version_ignore);
		iv_check = (CheckBox) findViewById(R.id.iv_check);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		cancel = (TextView) findViewById(R.id.cancel);
		sure = (TextView) findViewById(R.id.sure);
		cancel.setOnClickListener(this);
		sure.setOnClickListener(this);
	}

	public void setTextTitle(String title) {
		tv_title.setText(title);
	}

	public void setVersionCode(String versionCode) {
		// The text is always prefixed with v, so passing 2.1 shows v2.1.
		tv_version_code.setText("v" + versionCode);
	}

	public void setDesccontent(String desc) {
		tv_version_desc.setText(desc);
	}

	/**
	 * 更新说明，一行一条
	 */
	public void addTextContent(String content) {
		// Inflated against the container so it gets that container's layout params, but it is not
		// attached until addView; each call appends another row, and nothing here clears earlier
		// rows.
		View item = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_versiontext, layout_version_content, false);
		((TextView) item.findViewById(R.id.tv_content)).setText(content);
		layout_version_content.addView(item);
	}

	/**
	 * 强制更新时只显示“确定”，也不能忽略该版本
	 */
	public void setOnlyOk(boolean onlyOk) {
		cancel.setVisibility(onlyOk ? View.GONE : View.VISIBLE);
		ll_version_ignore.setVisibility(onlyOk ? View.GONE : View.VISIBLE);
	}

	public void setButtonOk(String text) {
		sure.setText(text);
	}

	public void setPercent(int percent) {
		// The bar becomes visible on the first call and stays visible; percent is passed straight
		// to setProgress.
		progressBar.setVisibility(View.VISIBLE);
		progressBar.setProgress(percent);
	}

	public void setOnResultListener(OnResultListener listener) {
		this.mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Without a listener both buttons only dismiss; with one, dismissing is up to the
		// listener.
		if (mListener == null) {
			dismiss();
		} else if (v.getId() == R.id.sure) {
			mListener.Ok();
		} else {
			// 勾选“忽略此版本”
			mListener.Cancel(iv_check.isChecked());
		}
	}

	public interface OnResultListener {
		void Ok();

		void Cancel(boolean state);
	}
}
