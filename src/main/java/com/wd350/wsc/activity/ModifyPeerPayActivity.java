/*
 * Creates or edits a help-request ("找人代付") text, and in edit mode can also delete it, through the
 * PEERPAY endpoint. The "TYPE" intent extra picks the mode in initData: "1" loads the PeerPayVo
 * extra, prefills the text and shows the delete button. onClick sends save or delete, and both
 * requests share one pattern for handling the reply.
 */
package com.wd350.wsc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.wd350.wsc.entity.peerpay.PeerPayVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;

/**
 * 修改或删除找人代付信息
 *
 */
public class ModifyPeerPayActivity extends BABaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ModifyPeerPayActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private EditText et_content;// 内容

	private TextView modify_save;// 保存按钮
	private TextView modify_delete;// 删除按钮
	private PeerPayVo peerPayVo;
	/**
	 * Read from the "TYPE" extra. With any value other than "1", peerPayVo stays null and the
	 * delete button keeps its layout visibility.
	 */
	private String type;// 1 是修改，0是新建

	@Override
	protected int getContentLayout() {
		return R.layout.activity_modify_peerpay;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		et_content = (EditText) findViewById(R.id.et_content);
		modify_save = (TextView) findViewById(R.id.modify_save);
		modify_delete = (TextView) findViewById(R.id.modify_delete);

	}

	@Override
	protected void initData() {
		type = getIntent().getStringExtra("TYPE");
		// peerPayVo is loaded only in this branch; delete() and the "id" parameter of an edit both
		// read its agent id.
		if ("1".equals(type)) { // 修改
			peerPayVo = (PeerPayVo) getIntent()
					.getSerializableExtra("peerPay");
			modify_delete.setVisibility(View.VISIBLE);
			et_content.setText(peerPayVo.getContent());
		} else if ("0".equals(type)) {
			modify_delete.setVisibility(View.GONE);
		}
		// The title is fixed and does not depend on any extra.
		title_second_title.setText("求助");

	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		modify_save.setOnClickListener(this);
		modify_delete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.modify_save) {
			// Only a zero length is rejected; the text is not trimmed, so input made only of
			// spaces passes and is sent.
			if (et_content.getText().toString().length() == 0) {
				ToastTools.showShort(activity, "请输入求助内容");
				return;
			}
			modifyMessage();// 保存
		} else if (v.getId() == R.id.modify_delete) {
			delete();// 删除
		}

	}

	/**
	 * 根据id删除找人代付
	 */
	private void delete() {
		// The delete request carries only the action "del" and the record's agent id.
		RequestParams rp = new RequestParams();
		rp.addBodyParameter("action", "del");
		rp.addBodyParameter("id", peerPayVo.getAgent_id());
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PEERPAY, rp, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "删除Json" + responseInfo.result);
						JsonObject jsonObject = new JsonParser()
								.parse(responseInfo.result).getAsJsonObject();
						// The screen closes only when "err_code" is "0" and "err_msg" is also
						// present. The message is shown just before finish(). With any other reply
						// nothing is shown and the screen stays open, but the progress dialog is
						// hidden in every case.
						if (jsonObject.has("err_code")) {
							JsonElement code = jsonObject.get("err_code");
							if (code.getAsString().equals("0")) {
								if (jsonObject.has("err_msg")) {
									JsonElement message = jsonObject
											.get("err_msg");
									ToastTools.showShort(activity,
											message.getAsString());
									finish();
								}
							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});

	}

	/**
	 * 保存找人代付编辑信息
	 */
	private void modifyMessage() {
		RequestParams rp = new RequestParams();
		// Both modes send action "set". They differ only in that edit mode adds the record's "id",
		// while a new entry has none.
		if ("1".equals(type)) { // 修改
			rp.addBodyParameter("action", "set");
			rp.addBodyParameter("id", peerPayVo.getAgent_id());
		} else if ("0".equals(type)) {
			rp.addBodyParameter("action", "set");
		}
		// The content is sent as typed, with no trimming, in both modes.
		rp.addBodyParameter("content", et_content.getText().toString());
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PEERPAY, rp, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "编辑找人代付Json" + responseInfo.result);
						JsonObject jsonObject = new JsonParser()
								.parse(responseInfo.result).getAsJsonObject();
						// The reply is handled as in delete(): finish() runs only when the code is
						// "0" and a message is present, and otherwise the text stays on screen for
						// another try.
						if (jsonObject.has("err_code")) {
							JsonElement code = jsonObject.get("err_code");
							if (code.getAsString().equals("0")) {
								if (jsonObject.has("err_msg")) {
									JsonElement message = jsonObject
											.get("err_msg");
									ToastTools.showShort(activity,
											message.getAsString());
									finish();
								}
							}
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
		super.onBackPressed();
		finish();
	}

}
