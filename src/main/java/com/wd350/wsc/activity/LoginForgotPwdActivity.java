/*
 * Resets a forgotten password by phone: the user requests an SMS code, then submits the phone, the
 * new password twice and the code. initGui binds the views, initAction sends their clicks to
 * onClick, and initData limits input. onClick toggles password visibility, checks the fields in
 * order and calls sendCode or findPwd. Both requests are POSTs whose JSON reply counts as success
 * only when err_code is "0". A sent code starts the 60-second MyCountDownTimer that locks the code
 * button, a successful reset closes the screen, and MaxTextLengthFilter caps each password field
 * at 20 characters.
 */
package com.wd350.wsc.activity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.utils.RegexTool;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.service.APPRestClient;

/** 
 * 类描述：忘记密码
 */
public class LoginForgotPwdActivity extends BABaseActivity implements View.OnClickListener {
	// 返回
	private ImageView title_second_back;

	private TextView title_second_title;
	// 手机号码
	private EditText et_phone;
	// 新密码
	private EditText et_newPwd;
	// 再次输入新密码
	private EditText et_newPwdAgain;
	// 明文密码
	private boolean isVisibilityNewpwd = false;
	// 明文密码
	private boolean isVisibilityNewpwdAgain = false;
	// 密码可见标致
	private ImageView iv_eyeNewpwd;
	// 密码可见标致
	private ImageView iv_eyeNewpwdAgain;
	// 确认
	private Button btn_confirm;
	// 短信验证码
	private EditText et_msgCode;
	// 获取验证码
	private Button btn_getCode;
	// 验证码倒计时
	final MyCountDownTimer myCountDownTimer = new MyCountDownTimer(60*1000,1000);


	@Override
	protected int getContentLayout() {
		return R.layout.activity_login_forgotpwd;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_newPwdAgain = (EditText) findViewById(R.id.et_newPwdAgain);
		iv_eyeNewpwd = (ImageView) findViewById(R.id.iv_eyeNewpwd);
		iv_eyeNewpwdAgain = (ImageView) findViewById(R.id.iv_eyeNewpwdAgain);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		et_msgCode = (EditText) findViewById(R.id.et_msgCode);
		btn_getCode = (Button) findViewById(R.id.btn_getCode);
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		btn_getCode.setOnClickListener(this);
		iv_eyeNewpwd.setOnClickListener(this);
		iv_eyeNewpwdAgain.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		title_second_title.setText("找回密码");
		// The filter keeps one fewer than this, so 21 gives the 20-character cap that onClick also
		// checks and the filter's toast names.
		int maxLength = 21;
		// 手机号码
		et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 短信验证码
		et_msgCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		// 新密码
		et_newPwd.setFilters(new InputFilter[] { new MaxTextLengthFilter(activity, maxLength) });
		// Each field gets its own filter instance, and so its own prepared toast.
		et_newPwdAgain.setFilters(new InputFilter[] { new MaxTextLengthFilter(activity, maxLength) });
	}

	@Override
	protected void onDestroy() {
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.iv_eyeNewpwd) {
			// If the text is currently plain, go back to masked dots and the eye_u icon; otherwise
			// show plain text with HideReturnsTransformationMethod and eye_d.
			if (isVisibilityNewpwd) {
				isVisibilityNewpwd = false;
				et_newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_eyeNewpwd.setImageResource(R.drawable.eye_u);
			} else {
				isVisibilityNewpwd = true;
				et_newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_eyeNewpwd.setImageResource(R.drawable.eye_d);
			}
		} else if (v.getId() == R.id.iv_eyeNewpwdAgain) {
			if (isVisibilityNewpwdAgain) {
				isVisibilityNewpwdAgain = false;
				et_newPwdAgain.setTransformationMethod(PasswordTransformationMethod.getInstance());
				iv_eyeNewpwdAgain.setImageResource(R.drawable.eye_u);
			} else {
				isVisibilityNewpwdAgain = true;
				et_newPwdAgain.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				iv_eyeNewpwdAgain.setImageResource(R.drawable.eye_d);
			}
		} else if (v.getId() == R.id.btn_confirm) {
			// Checks run in a fixed order and stop at the first failure, which shakes that field
			// and shows a toast near the top of the screen. findPwd runs only when every check
			// passes, and the SMS code is checked last, so an empty code is reported only once
			// both passwords pass.
			if(et_phone.getText().toString().length()==0){
				UtilsMethod.shakeView(et_phone).start();
				Toast toast = Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			}else if(et_newPwd.getText().toString().length()==0){
				UtilsMethod.shakeView(et_newPwd).start();
				Toast toast = Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			}else if(et_newPwd.getText().toString().length()<6 || et_newPwd.getText().toString().length()>20){
				UtilsMethod.shakeView(et_newPwd).start();
				Toast toast = Toast.makeText(activity, "请输入6-20位数密码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			}else if(et_newPwdAgain.getText().toString().length()==0){
				UtilsMethod.shakeView(et_newPwdAgain).start();
				Toast toast = Toast.makeText(activity, "请输入确认密码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			}else if(et_newPwdAgain.getText().toString().length()<6 || et_newPwdAgain.getText().toString().length()>20){
				UtilsMethod.shakeView(et_newPwdAgain).start();
				Toast toast = Toast.makeText(activity, "请输入6-20位数密码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			}else if(et_msgCode.getText().toString().length()==0){
				UtilsMethod.shakeView(et_msgCode).start();
				Toast toast = Toast.makeText(activity, "您还没有输入短信验证码", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.TOP, 0, 200);
				toast.show();
			}else{
				findPwd();//找回密码
			}
		} else if (v.getId() == R.id.btn_getCode) {
			// Requesting a code needs no password or code, only a phone that sendCode itself
			// checks.
			sendCode();//发送短信验证码
		}
	}

	/**
	 * 发送短信验证码
	 */
	private void sendCode() {
		// If the phone fails RegexTool.isMobileNumber, only a toast is shown and no request is
		// sent. Otherwise the phone goes out with type set to forget.
		RequestParams requestParams = new RequestParams();
		//判断是否正确的手机号
		if(RegexTool.isMobileNumber(et_phone.getText().toString())){
			requestParams.addBodyParameter("phone", et_phone.getText().toString());//phone  手机号
			requestParams.addBodyParameter("type", "forget");                      //type: forget
			new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.SEND_CODE, requestParams, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					showProgressDialog();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("LoginForgotPwdActivity", "发送短信验证码Json:" + responseInfo.result);
					// A reply without the text err_code only closes the progress dialog. err_code
					// "0" shows the server message and starts the countdown, locking the button
					// for 60 seconds; any other code shows err_msg when present.
					if(responseInfo.result.contains("err_code")) {
						JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						if(jsonObject.has("err_code") && jsonObject.get("err_code").getAsString().equals("0")) {
							ToastTools.showShort(activity,jsonObject.get("err_msg").getAsString());
							myCountDownTimer.start();
						}else if(jsonObject.has("err_msg")) {
							ToastTools.showShort(activity,jsonObject.get("err_msg").getAsString());
						}
					}
					hideProgressDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					// On a network failure the dialog is closed with no message and the button
					// stays usable.
					hideProgressDialog();
				}
			});
		}else{
			ToastTools.showShort(activity, "请输入正确的手机号");
		}
	}

	/**
	 * 找回密码
	 */
	public void findPwd(){
		// The phone format is checked here because onClick only checks that it is non-empty. Both
		// password fields are sent as typed, under new_password and re_password.
		RequestParams reParams = new RequestParams();
		//判断是否正确的手机号
		if(RegexTool.isMobileNumber(et_phone.getText().toString())) {
			reParams.addBodyParameter("phone",et_phone.getText().toString());
			reParams.addBodyParameter("new_password",et_newPwd.getText().toString());
			reParams.addBodyParameter("re_password",et_newPwdAgain.getText().toString());
			reParams.addBodyParameter("code",et_msgCode.getText().toString());
			new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.FIND_PWD, reParams, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					Log.e("LoginForgotPwdActivity", "找回密码Json:" + responseInfo.result);
					if (responseInfo.result.contains("err_code")) {
						JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						// Success shows the server message and finish() closes the screen. Other
						// codes leave the form filled in so the user can correct it.
						if (jsonObject.has("err_code") && jsonObject.get("err_code").getAsString().equals("0")) {
							ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
							finish();
						} else if (jsonObject.has("err_msg")) {
							ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
						}
					}
					hideProgressDialog();
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					hideProgressDialog();
				}
			});
		}else{
			ToastTools.showShort(activity, "请输入正确的手机号");
		}
	}

	/**
	 * Limits an EditText's total length by trimming inserted text to what still fits. It shows its
	 * toast whenever an insertion does not fit entirely.
	 */
	public static class MaxTextLengthFilter implements InputFilter {
		private int mMaxLength;
		private Toast toast;

		public MaxTextLengthFilter(Activity activity, int max) {
			mMaxLength = max - 1;
			toast=Toast.makeText(activity, "字符不能超过20个", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.TOP, 0, 200);// 0,200是坐标
		}

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
								   Spanned dest, int dstart, int dend) {

			// keep is the room left once the replaced range is removed. With 18 characters in
			// dest, nothing selected and 5 pasted, keep is 20 - 18 = 2, so the toast shows and
			// only the first 2 pasted characters go in. Replacing a selection frees its length
			// first.
			int keep = mMaxLength - (dest.length() - (dend - dstart));
			if (keep < (end - start)) {
				toast.show();
			}

			// With no room the input is dropped. Returning null tells the framework to accept the
			// source unchanged.
			if (keep <= 0) {
				return "";
			} else if (keep >= end - start) {
				return null; // keep original
			} else {
				return source.subSequence(start, start + keep);
			}

		}
	}

	/*  
	* 类描述：定时器
	*/
	private class MyCountDownTimer extends CountDownTimer {
		/**
		 *
		 * @param millisInFuture
		 *      The number of millis in the future from the call to {@link #start()}
		 *      until the countdown is done and {@link #onFinish()} is called.
		 * @param countDownInterval
		 *      The interval along the way to receive
		 *      {@link #onTick(long)} callbacks.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Every tick reapplies the grey background and the non-clickable state, so the button
			// is locked from the first tick after start(). The label shows whole seconds by
			// integer division: 59400 ms shows 59秒.
			btn_getCode.setBackground(getResources().getDrawable(R.drawable.circle_black_bg));
			btn_getCode.setTextColor(getResources().getColor(R.color.main_textColor));
			btn_getCode.setClickable(false);
			btn_getCode.setText(millisUntilFinished /1000+"秒");
		}

		@Override
		public void onFinish() {
			// Restores the red background and clicking so another code can be requested.
			btn_getCode.setBackground(getResources().getDrawable(R.drawable.selector_circle_red_bg));
			btn_getCode.setTextColor(getResources().getColor(R.color.white));
			btn_getCode.setText("重新获取验证码");
			btn_getCode.setClickable(true);
		}
	}

}
