/*
 * Edits one store-profile field (name, intro, contact person, phone or QQ), chosen by the "TITLE"
 * intent extra. initData shows the matching editor and prefills it from that field's own extra.
 * saveMessage maps the same title to an action and a parameter and posts them to the store-info
 * endpoint. The screen closes on success or when the reply carries no "err_code", and stays open
 * with the server's message on an error code.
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
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;

public class ModifyStoreInfoActivity extends BABaseActivity implements View.OnClickListener{
	private static final String TAG = "ShopInformationActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private EditText modify_ed;
	private EditText modify_ed_signature;
	/**
	 * No branch in initData shows this view; every matched title sets it to GONE.
	 */
	private LinearLayout modify_ed_changePassWord;

	private TextView modify_save;
	@Override
	protected int getContentLayout() {
		return R.layout.activity_modify_storeinfo;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		modify_ed = (EditText)findViewById(R.id.modify_ed);
		modify_ed_signature = (EditText)findViewById(R.id.modify_ed_signature);
		modify_save = (TextView)findViewById(R.id.modify_save);
		modify_ed_changePassWord = (LinearLayout)findViewById(R.id.modify_ed_changePassWord);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getIntent().getStringExtra("TITLE"));
		// Four titles use the one-line modify_ed, and only "店铺简介" uses modify_ed_signature. Each
		// one prefills from a different extra: storename, storeintro, storelinkman, storetel or
		// storeqq. A title that matches nothing leaves the layout's default visibility and empty
		// fields.
		if("店铺名称".equals(getIntent().getStringExtra("TITLE"))){
			modify_ed.setVisibility(View.VISIBLE);
			modify_ed_signature.setVisibility(View.GONE);
			modify_ed_changePassWord.setVisibility(View.GONE);
			modify_ed.setText(getIntent().getStringExtra("storename"));
			modify_save.setText(getResources().getString(R.string.modify_baocun));
		}else if("店铺简介".equals(getIntent().getStringExtra("TITLE"))){
			modify_ed.setVisibility(View.GONE);
			modify_ed_signature.setVisibility(View.VISIBLE);
			modify_ed_changePassWord.setVisibility(View.GONE);
			modify_ed_signature.setText(getIntent().getStringExtra("storeintro"));
			modify_save.setText(getResources().getString(R.string.modify_baocun));
		}else if("联系人".equals(getIntent().getStringExtra("TITLE"))){
			modify_ed.setVisibility(View.VISIBLE);
			modify_ed_signature.setVisibility(View.GONE);
			modify_ed_changePassWord.setVisibility(View.GONE);
			modify_ed.setText(getIntent().getStringExtra("storelinkman"));
			modify_save.setText(getResources().getString(R.string.modify_baocun));
		}else if("手机号".equals(getIntent().getStringExtra("TITLE"))){
			modify_ed.setVisibility(View.VISIBLE);
			modify_ed_signature.setVisibility(View.GONE);
			modify_ed_changePassWord.setVisibility(View.GONE);
			modify_ed.setText(getIntent().getStringExtra("storetel"));
			modify_save.setText(getResources().getString(R.string.modify_baocun));
		}else if("联系QQ".equals(getIntent().getStringExtra("TITLE"))){
			modify_ed.setVisibility(View.VISIBLE);
			modify_ed_signature.setVisibility(View.GONE);
			modify_ed_changePassWord.setVisibility(View.GONE);
			modify_ed.setText(getIntent().getStringExtra("storeqq"));
			modify_save.setText(getResources().getString(R.string.modify_baocun));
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
		}else if (v.getId() == R.id.modify_save) {
			saveMessage();
		}

	}
	//保存店铺信息
	private void saveMessage() {
		// This logs which title reached the save, which picks the parameters below.
		Logs.e(TAG, "标题："+getIntent().getStringExtra("TITLE"));
		RequestParams params = new  RequestParams();
		// In every branch the action value matches the parameter name. For example, "联系QQ" with
		// "12345" typed sends action=qq and qq=12345. A title that matches nothing sends an empty
		// body.
		if("店铺名称".equals(getIntent().getStringExtra("TITLE"))){
			params.addBodyParameter("action","name");
			params.addBodyParameter("name",modify_ed.getText().toString());
		}else if("店铺简介".equals(getIntent().getStringExtra("TITLE"))){
			params.addBodyParameter("action","intro");
			params.addBodyParameter("intro",modify_ed_signature.getText().toString());

		}else if("联系人".equals(getIntent().getStringExtra("TITLE"))){
			params.addBodyParameter("action","linkman");
			params.addBodyParameter("linkman",modify_ed.getText().toString());
		}else if("手机号".equals(getIntent().getStringExtra("TITLE"))){
			params.addBodyParameter("action","tel");
			params.addBodyParameter("tel",modify_ed.getText().toString());
		}else if("联系QQ".equals(getIntent().getStringExtra("TITLE"))){
			params.addBodyParameter("action","qq");
			params.addBodyParameter("qq",modify_ed.getText().toString());
		}
		// The progress dialog is shown in onStart and hidden on every path through onSuccess and
		// onFailure.
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_MANAGER_INFO, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				Logs.e(TAG, "保存店铺信息Json:" + responseInfo.result);
				JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
				// Code "0" shows the optional message and falls through to finish(). Any other
				// code shows the message, hides the dialog and returns early, so the user can
				// correct the text and save again. A reply with no "err_code" goes straight to
				// finish().
				if (jsonObject.has("err_code")) {
					JsonElement code = jsonObject.get("err_code");
					if (code.getAsString().equals("0")) {
						if (jsonObject.has("err_msg")) {
							JsonElement message = jsonObject.get("err_msg");
							ToastTools.showShort(activity,message.getAsString());
						}
					} else {
						if (jsonObject.has("err_msg")) {
							ToastTools.showShort(activity,jsonObject.get("err_msg").getAsString());
						}
						hideProgressDialog();
						return;
					}
				}
				// This is reached only on success or when no code was given. hideProgressDialog
				// runs after finish(), so the dialog is dismissed while the activity closes.
				finish();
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
		// finish() is called again after the default back handling, as in the other edit screens.
		super.onBackPressed();
		finish();
	}
}
