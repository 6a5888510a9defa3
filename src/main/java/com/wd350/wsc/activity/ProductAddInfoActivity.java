/*
 * Edits a product's text description: the caller's "info" extra prefills the input, and save hands
 * the edited text back under the same key with RESULT_OK and closes the screen. Empty input is
 * refused with a toast. modifyMessage instead posts the text to the PEERPAY endpoint and closes
 * the screen only on a success reply.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.util.Log;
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
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;

public class ProductAddInfoActivity extends BABaseActivity implements  View.OnClickListener{

	private static final String TAG = "ProductAddInfoActivity";
	private ImageView title_second_back;//返回
	private TextView title_second_title;//标题
	private EditText et_content;
	private TextView modify_save;//完成

	private String info;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_product_add_info;
	}

	//获取控件
	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);

		et_content = (EditText) findViewById(R.id.et_content);

		modify_save = (TextView) findViewById(R.id.modify_save);
	}

	//加载数据
	@Override
	protected void initData() {
		title_second_title.setText("商品图文描述");

		info = getIntent().getStringExtra("info");

		et_content.setText(info);
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		modify_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back){
			onBackPressed();
		}else if(v.getId() == R.id.modify_save){
			// Only an empty string is refused; text of only spaces counts as content.
			if (et_content.getText().toString().length() == 0){
				ToastTools.showShort(activity, "请输入内容");
			}else{
				Intent intent = new Intent();
				// The result uses the same "info" key as the incoming extra, so the caller reads
				// back the edited text under the key it sent.
				intent.putExtra("info", et_content.getText().toString());
				setResult(RESULT_OK, intent);

				finish();
			}
		}
	}

	private void modifyMessage(){
		RequestParams params = new RequestParams();
		// Only the content field is posted; no product id or action goes with it.
		params.addBodyParameter("content", et_content.getText().toString());

		APPRestClient http = new APPRestClient();
		http.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PEERPAY, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "编辑找人代付Json" + responseInfo.result);
						JsonObject root = new JsonParser().parse(responseInfo.result)
								.getAsJsonObject();
						// 判断是否成功，成功后给出提示语，并返回之前界面
						if(root.has("err_code")){
							JsonElement err_code = root.get("err_code");
							if (err_code.getAsString().equals("0")) {
								if (root.has("err_msg")) {
									JsonElement err_msg = root.get("err_msg");
									ToastTools.showShort(activity,
											err_msg.getAsString());

									ProductAddInfoActivity.this.finish();
								}
							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On failure only the progress dialog is closed; the text stays in the
						// field.
						hideProgressDialog();
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ProductAddInfoActivity.this.finish();
	}
}
