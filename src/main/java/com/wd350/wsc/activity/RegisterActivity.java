/*
 * Shows a registration screen with a phone field and a button that asks for a verification code.
 * initGui binds the views, initData sets the title and initAction makes this activity the click
 * listener, so initData and initAction need initGui to have run first. Each resume requests the
 * soft keyboard for the phone field after a short delay. A valid phone number opens a confirmation
 * dialog; an invalid one shows a toast.
 */
package com.wd350.wsc.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.alert.MyDialog;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BABaseActivity implements View.OnClickListener {

	/**
	 * 返回
	 */
	private ImageView title_second_back;
	/**
	 * 注册
	 */
	private TextView title_second_title;
	/**
	 * 领取验证码
	 */
	private Button register_btn;
	/**
	 * 输入号码
	 */
	private EditText register_phone_edit;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_register;
	}

	@Override
	protected void initGui() {
		// 返回
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		// 注册
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		// 领取验证码
		register_btn = (Button) findViewById(R.id.register_btn);
		// 输入号码
		register_phone_edit = (EditText) findViewById(R.id.register_phone_edit);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(
				R.string.title_register));
	}

	@Override
	protected void initAction() {
		register_btn.setOnClickListener(this);
		title_second_back.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A new Timer is created on every resume and fires its task once, 200 ms later, on the
		// Timer's own background thread rather than the UI thread.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) register_phone_edit
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(register_phone_edit, 0);
			}
		}, 200);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.register_btn) {
			// 领取验证码
			if (UtilsMethod.checkPhone(register_phone_edit.getText().toString())) {
				final MyDialog mDialog = new MyDialog(activity,
						R.style.MyDialogForBlack);
				mDialog.setTextTitle(getResources().getString(
						R.string.register_querenshoujihaoma));
				mDialog.setTextContent(getResources().getString(
						R.string.register_womenjiangfasongyanzhengmaduanxin));
				mDialog.setOnResultListener(new MyDialog.OnResultListener() {
					@Override
					public void Ok() {
						mDialog.dismiss();
					}
					@Override
					public void Cancel() {
						mDialog.dismiss();
					}
				});
				mDialog.show();
			} else {
				ToastTools.showShort(this,
						getResources().getString(
								R.string.alert_qingshuruzhengquedeshoujihao));
			}
		} else if (v.getId() == R.id.title_second_back) {
			// 返回
			this.onBackPressed();
		}
	}

	/**
	 * The title back arrow is routed here through onClick, so both paths run the default back
	 * handling and then finish.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
