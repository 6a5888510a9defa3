/*
 * Spinner dialog whose image is looked up once in the constructor. The rotation starts each time
 * the dialog is shown and is cleared before dismissal, so it does not keep running on a hidden
 * view.
 */
package com.wd350.wsc.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.wd350.wsc.R;

/**
 * 等待框(转圈)
 */
public class WaitingDialog extends Dialog {

	private ImageView content_img_wait;

	public WaitingDialog(Context context, int themeResId) {
		super(context, themeResId);
		setContentView(R.layout.wait_content);
		content_img_wait = (ImageView) findViewById(R.id.content_img_wait);
	}

	@Override
	public void show() {
		super.show();
		content_img_wait.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.waiting));
	}

	@Override
	public void dismiss() {
		content_img_wait.clearAnimation();
		super.dismiss();
	}
}
