/*
 * Loads one existing gift from the server, shows its name, start and end time and product count,
 * lets the user change the times and products, and posts the update. initData takes the gift from
 * the intent and calls getPresentDesc, which fills the views and productsSelected from the
 * response. Taps go through onClick: the two time rows set startOrEndTime and open the date-time
 * dialog, whose callback reads that flag to choose which TextView to fill. The product row starts
 * a picker activity whose result replaces productsSelected in onActivityResult. Save validates the
 * fields and calls addReward, which joins the selected product ids into the request.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.wd350.wsc.entity.present.PresentVo;
import com.wd350.wsc.entity.presentedit.PresentEditMsgVo;
import com.wd350.wsc.entity.presentproduct.PresentProductVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.timeselector.dialog.SelectDateAndTimeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 设置赠品Activity
 */
public class PresentEditActivity extends BABaseActivity implements  View.OnClickListener {

	private static final String TAG = "PresentEditActivity";
	private ImageView title_second_back;
	private TextView title_second_title;

	private TextView et_presentName;

	private RelativeLayout rl_presentStartTime;
	private TextView tv_presentStartTime;
	private RelativeLayout rl_presentEndTime;
	private TextView tv_presentEndTime;

	private RelativeLayout rl_selectProduct;
	private TextView tv_selectProduct;

	private TextView tv_save;

	/**
	 * Starts empty, is appended to from the server details, and is replaced as a whole by the
	 * picker result; addReward reads it to build product_id.
	 */
	private List<PresentProductVo> productsSelected = new ArrayList<PresentProductVo>();

	/**
	 * 1 means the start-time row opened the dialog and 2 the end-time row; set in onClick just
	 * before showSelectDateTimeDialog and read in onSure.
	 */
	private int startOrEndTime;// 标识是开始时间还是结束时间

	private PresentVo presentVo;// 赠品的信息

	/**
	 * startTime and endTime hold the raw server values, epoch seconds as strings; they are only
	 * written in getPresentDesc.
	 */
	private String startTime;

	private String endTime;

	private String isAllProduct;


	@Override
	protected int getContentLayout() {
		return R.layout.activity_edit_present;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);

		et_presentName = (TextView) findViewById(R.id.et_presentName);

		rl_presentStartTime = (RelativeLayout) findViewById(R.id.rl_presentStartTime);
		tv_presentStartTime = (TextView) findViewById(R.id.tv_presentStartTime);
		rl_presentEndTime = (RelativeLayout) findViewById(R.id.rl_presentEndTime);
		tv_presentEndTime = (TextView) findViewById(R.id.tv_presentEndTime);

		rl_selectProduct = (RelativeLayout) findViewById(R.id.rl_selectProduct);
		tv_selectProduct = (TextView) findViewById(R.id.tv_selectProduct);

		tv_save = (TextView) findViewById(R.id.tv_save);
	}

	@Override
	protected void initData() {

		title_second_title.setText(getResources().getString(
				R.string.title_presentEdit));

		// The extra is read under the key "persentVo"; getPresentDesc calls
		// presentVo.getPigcms_id(), so this extra must be present.
		presentVo = (PresentVo) getIntent().getSerializableExtra("persentVo");

		getPresentDesc();
	}

	//赠品详情初始化
	private void getPresentDesc() {
		RequestParams params = new RequestParams();
		// The same PRESENT endpoint serves both calls: action "edit" here fetches details, and
		// addReward sends action "update".
		params.addBodyParameter("action", "edit");
		params.addBodyParameter("id", presentVo.getPigcms_id());
		APPRestClient http = new APPRestClient();
		http.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRESENT, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "赠品详情页Json：" + responseInfo.result);
						ResultManager<PresentEditMsgVo> rm = new ResultManager<PresentEditMsgVo>();
						List<PresentEditMsgVo> msgs = rm.resolveEntity(
								PresentEditMsgVo.class, responseInfo.result, "赠品详情");
						// 判断数据是否合法
						if (msgs != null && !msgs.isEmpty() && msgs.get(0) != null) {
							// 判断赠品信息
							if (msgs.get(0).getPresent() != null) {
								et_presentName.setText(msgs.get(0).getPresent().getName());

								startTime = msgs.get(0).getPresent().getStart_time();
								SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 定义时间格式;
								// The server time is in seconds and Date wants milliseconds, so
								// 1,000 seconds becomes 1,000,000 ms; a non-numeric value makes
								// parseLong throw. The 19-character result is sent unchanged by
								// addReward.
								String sd2 = timeFormat.format(new Date(Long.parseLong(startTime) * 1000L));// 长整型时间戳转换为常用格式
								tv_presentStartTime.setText(sd2);

								endTime = msgs.get(0).getPresent().getEnd_time();
								String endTimeStr = timeFormat.format(new Date(Long.parseLong(endTime) * 1000L));// 长整型时间戳转换为常用格式
								tv_presentEndTime.setText(endTimeStr);

							}

							if (msgs.get(0).getPresent_product_list() != null && msgs.get(0).getPresent_product_list().size() > 0){

								// addAll appends, so a repeated load would add the same products
								// again.
								productsSelected.addAll(msgs.get(0).getPresent_product_list());

								// The label shows the count with "件", e.g. three products give
								// "3件"; save only checks that this label is non-empty.
								tv_selectProduct.setText(msgs.get(0).getPresent_product_list().size() + "件");

							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						// On a network failure only the progress dialog is closed; the fields keep
						// whatever they held.
						hideProgressDialog();
					}
				});
	}

	@Override
	protected void initAction() {

		title_second_back.setOnClickListener(this);
		rl_presentStartTime.setOnClickListener(this);
		rl_presentEndTime.setOnClickListener(this);
		rl_selectProduct.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.rl_presentStartTime) {// 选择开始时间
			startOrEndTime = 1;
			showSelectDateTimeDialog();
		} else if (v.getId() == R.id.rl_presentEndTime) {
			startOrEndTime = 2;
			showSelectDateTimeDialog();
		} else if (v.getId() == R.id.rl_selectProduct) {// 选择商品

			Intent intent = new Intent(PresentEditActivity.this,
					PresentAddProductActivity.class);
			// Request code 1 is what onActivityResult matches to take the picked products.
			PresentEditActivity.this.startActivityForResult(intent, 1);

		} else if (v.getId() == R.id.tv_save) {// 保存
			// The checks run in order and only the first empty field gets a toast; addReward runs
			// only when all four labels have text.
			if (et_presentName.getText().toString() == null
					|| et_presentName.getText().toString().length() == 0) {
				ToastTools.showShort(PresentEditActivity.this, "请输入赠品名称");
			} else if (tv_presentStartTime.getText().toString() == null
					|| tv_presentStartTime.getText().toString().length() == 0) {
				ToastTools.showShort(PresentEditActivity.this, "请选择开始时间");
			} else if (tv_presentEndTime.getText().toString() == null
					|| tv_presentEndTime.getText().toString().length() == 0) {
				ToastTools.showShort(PresentEditActivity.this, "请选择结束时间");
			} else if (tv_selectProduct.getText().toString() == null || tv_selectProduct.getText().toString().length() == 0) {
				ToastTools.showShort(PresentEditActivity.this, "请选择商品");


			} else {
				addReward();
			}
		}
	}

	// 调用接口更新赠品
	private void addReward() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "update");
		params.addBodyParameter("id", presentVo.getPigcms_id());
		params.addBodyParameter("name", et_presentName.getText().toString());
		// The picker writes "yyyy-MM-dd HH:mm", so appending ":00" to such a value gives the full
		// "yyyy-MM-dd HH:mm:ss" form. Times loaded from the server already carry seconds.
		String startText = tv_presentStartTime.getText().toString();
		String endText = tv_presentEndTime.getText().toString();
		params.addBodyParameter("start_time", startText.length() == 16 ? startText + ":00" : startText);
		params.addBodyParameter("end_time", endText.length() == 16 ? endText + ":00" : endText);


		// Each id is followed by a comma, so ids 5 and 7 give "5,7," and the substring drops the
		// last comma to send "5,7". When the list is null or empty, product_id is not sent.
		String product_id = "";
		if (productsSelected != null && productsSelected.size() > 0){
			for (int i = 0; i < productsSelected.size(); i++) {
				product_id = product_id + productsSelected.get(i).getProduct_id() + ",";
			}
			params.addBodyParameter("product_id", product_id.substring(0, product_id.length() - 1));
		}

		APPRestClient http = new APPRestClient();
		http.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRESENT, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "更新赠品Json：" + responseInfo.result);
						JsonObject root = new JsonParser().parse(responseInfo.result)
								.getAsJsonObject();
						// 判断是否成功，成功后给出提示语，并返回之前界面
						JsonElement err_code = root.get("err_code");
						// The screen closes only when err_code is "0" and err_msg is present, with
						// err_msg shown as the toast; any other reply just hides the progress
						// dialog and leaves the user on the form.
						if (err_code.getAsString().equals("0")) {
							if (root.has("err_msg")) {
								JsonElement err_msg = root.get("err_msg");
								ToastTools.showShort(activity,
										err_msg.getAsString());
								PresentEditActivity.this.finish();
							}
						}

						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException exception, String msg) {
						hideProgressDialog();
					}
				});
	}

	// 显示日期时间选择对话框
	private void showSelectDateTimeDialog() {
		SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(
				PresentEditActivity.this);
		myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {

			@Override
			public boolean onSure(int year, int month, int day,
					long selDateTime, int hour, int minute, int setTimeType) {
				String datePart;
				String timePart;

				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// %02d pads to two digits, so hour 9 and minute 5 become "09:05", giving the
				// 16-character "yyyy-MM-dd HH:mm" text that addReward extends with ":00".
				timePart = String.format("%02d:%02d", hour, minute);
				if (startOrEndTime == 1) {
					// selDateTime is boxed to a Long, and DateFormat.format accepts a Number as
					// epoch milliseconds, so only its date part is used here; the time comes from
					// hour and minute.
					datePart = dateFormat.format(selDateTime);
					tv_presentStartTime.setText(datePart + " " + timePart);
				} else if (startOrEndTime == 2) {
					datePart = dateFormat.format(selDateTime);
					tv_presentEndTime.setText(datePart + " " + timePart);
				}
				return false;
			}

			@Override
			public boolean onCancel() {
				return false;
			}
		});

		// The dialog opens at the current local date and time. Calendar.MONTH is zero-based, so
		// January is 0, and it is passed as is.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int currentDay = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		myDialog.show(year, month, currentDay, hour, minute, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or another request code leaves productsSelected and the label
		// unchanged.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The picker result replaces the list reference. If the extra is null, the label keeps
			// its old count and addReward then omits product_id.
			productsSelected = (List<PresentProductVo>)data.getExtras().getSerializable("productsSelected");

			if (productsSelected != null && productsSelected.size() > 0){
				tv_selectProduct.setText(productsSelected.size() + "件");

				// 商品ID字符串，用，分隔
				String product_id = "";
				// This builds the same comma-joined id string as addReward, but here it is only
				// logged.
				for (int i = 0; i < productsSelected.size(); i++) {
					product_id = product_id + productsSelected.get(i).getProduct_id() + ",";
				}
				Logs.e(TAG, "*********************" + product_id.substring(0, product_id.length() - 1));
			}
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// finish is called again after super.onBackPressed, which already finishes the activity by
		// default.
		PresentEditActivity.this.finish();
	}
}
