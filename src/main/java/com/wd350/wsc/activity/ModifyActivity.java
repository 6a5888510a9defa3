/*
 * Lets the user edit one account field (nickname, personal signature or password), chosen by the
 * "TITLE" intent extra, and posts the change to the personal-settings endpoint. initData reads
 * that extra to show one editor and prefill it from the UserInfoVo extra. modifyMessage reads the
 * same extra again to build the request body. The screen closes when the server's reply counts as
 * success.
 */
package com.wd350.wsc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.personal.UserInfoVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.SharedPreferenceUtil;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;

public class ModifyActivity extends BABaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ModifyActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private EditText modify_ed;// 昵称等
	private EditText modify_ed_signature;// 个性签名
	private LinearLayout modify_ed_changePassWord;// 修改密码
	
	private EditText et_oldPwd, et_newPwd, et_newRePwd; // 旧密码,新密码,新确认密码
	private TextView modify_save;// 保存按钮
	/**
	 * Taken from the "userinfo" intent extra; only the nickname and signature modes read it, to
	 * prefill their editors.
	 */
	private UserInfoVo userinfo;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_modify;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		modify_ed = (EditText) findViewById(R.id.modify_ed);
		modify_ed_signature = (EditText) findViewById(R.id.modify_ed_signature);
		modify_save = (TextView) findViewById(R.id.modify_save);
		modify_ed_changePassWord = (LinearLayout) findViewById(R.id.modify_ed_changePassWord);
		
		et_oldPwd = (EditText) findViewById(R.id.et_oldPwd);
		et_newPwd = (EditText) findViewById(R.id.et_newPwd);
		et_newRePwd = (EditText) findViewById(R.id.et_newRePwd);
	}

	@Override
	protected void initData() {
		// The nickname and signature branches below call getters on this object, so those titles
		// need the "userinfo" extra to be present.
		userinfo = (UserInfoVo) getIntent().getSerializableExtra("userinfo");
		title_second_title.setText(getIntent().getStringExtra("TITLE"));
		// Each branch shows exactly one editor and hides the other two. If the title matches no
		// branch, every view keeps the visibility set in the layout.
		if ("昵称".equals(getIntent().getStringExtra("TITLE"))) {
			modify_ed.setVisibility(View.VISIBLE);
			modify_ed_signature.setVisibility(View.GONE);
			modify_ed_changePassWord.setVisibility(View.GONE);
			modify_ed.setText(userinfo.getNickname());
			modify_save.setText(getResources().getString(R.string.modify_baocun));

		} else if ("个人签名".equals(getIntent().getStringExtra("TITLE"))) {
			modify_ed.setVisibility(View.GONE);
			modify_ed_signature.setVisibility(View.VISIBLE);
			modify_ed_changePassWord.setVisibility(View.GONE);
			modify_ed_signature.setText(userinfo.getIntro());
			modify_save.setText(getResources().getString(R.string.modify_baocun));
		} else if (getResources().getString(
				R.string.account_information_xiugaimima).equals(
				getIntent().getStringExtra("TITLE"))) {// 修改的依次是原密码，新密码，确认新密码
			modify_ed.setVisibility(View.GONE);
			modify_ed_signature.setVisibility(View.GONE);
			modify_ed_changePassWord.setVisibility(View.VISIBLE);
			modify_save.setText(getResources().getString(
					R.string.modify_querenxiugai));

		}
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		modify_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.modify_save) {
			modifyMessage();
		}

	}

	/**
	 * 修改个人资料
	 */
	private void modifyMessage() {
		// The body always holds an "action" field plus that mode's fields. In the password branch
		// below, the title is matched against the literal "修改密码".
		RequestParams rp = new RequestParams();
		if ("昵称".equals(getIntent().getStringExtra("TITLE"))) {
			rp.addBodyParameter("action", "nickname");// 修改昵称
			rp.addBodyParameter("nickname", modify_ed.getText().toString());
		} else if ("个人签名".equals(getIntent().getStringExtra("TITLE"))) {
			rp.addBodyParameter("action", "intro");// 修改个人签名
			rp.addBodyParameter("intro", modify_ed_signature.getText()
					.toString());
		} else if ("修改密码".equals(getIntent().getStringExtra("TITLE"))) {
			// The checks run in this order, and the first one that fails shows a toast and returns
			// before any request is built. For example, old "abc" and new "abc" pass the three
			// emptiness checks and stop at the same-password check.
			if (et_oldPwd.getText().toString().length()==0) {
				ToastTools.showShort(activity, "请输入旧密码");
				return;
			}
			if (et_newPwd.getText().toString().length()==0) {
				ToastTools.showShort(activity, "请输入新密码");
				return;
			}
			if (et_newRePwd.getText().toString().length()==0) {
				ToastTools.showShort(activity, "请再次输入新密码");
				return;
			}
			if(et_newPwd.getText().toString().equals(et_oldPwd.getText().toString())) {
				ToastTools.showShort(activity, "新密码不能和旧密码一样");
				return;
			}
			/* 比对原密码 */
			if(!et_oldPwd.getText().toString().equals(SharedPreferenceUtil.getInfoFromShared("PASS_WORD",""))){
				ToastTools.showShort(activity, "您输入的旧密码不正确");
				return;
			}
			// The confirmation match is checked last, after the old password has been verified.
			if(!et_newPwd.getText().toString().equals(et_newRePwd.getText().toString())) {
				ToastTools.showShort(activity, "您输入的两次密码不一致");
				return;
			}
			rp.addBodyParameter("action", "password");// 修改密码
			rp.addBodyParameter("old_password", et_oldPwd.getText().toString());
			rp.addBodyParameter("new_password", et_newPwd.getText().toString());
		}
		// The callbacks pair showProgressDialog in onStart with hideProgressDialog in both
		// onSuccess and onFailure, so the dialog closes on either outcome.
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PERSONAL_SET, rp, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "修改个人账号Json"+responseInfo.result);
						JsonObject jsonObject = new JsonParser()
								.parse(responseInfo.result).getAsJsonObject();
						// success starts as true, so a reply with no "err_code" still closes the
						// screen. When the code is present, only the string "0" counts as success.
						// "err_msg" is shown as a toast in both cases.
						boolean success = true;
						if (jsonObject.has("err_code")) {
							JsonElement code = jsonObject.get("err_code");
							success = code.getAsString().equals("0");
							if (jsonObject.has("err_msg")) {
								JsonElement message = jsonObject
										.get("err_msg");
								ToastTools.showShort(activity, message.getAsString());

							}
						}
						if (success) {
							finish();
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});

	}

	@Override
	public void onBackPressed() {
		// finish() is also called after the default back handling, so the activity is closed
		// either way.
		super.onBackPressed();
		finish();
	}

}
