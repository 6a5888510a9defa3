/*
 * Loads one coupon from the server by the "id" intent extra, fills the edit form with it, and
 * posts the edited values back as an update. initData starts the "edit" request. Its callback
 * fills the visible fields and keeps the settings that have no widget here (order minimum,
 * per-person limit, special-price and all-product flags, description, product ids) in fields. The
 * time labels, the per-person label and the use-settings row open pickers or a second screen, and
 * their results overwrite those same fields. Saving checks that the form fields are non-empty,
 * then updateCoupon sends the stored fields along with the current form text.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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
import com.wd350.wsc.entity.couponedit.CouponEditMsgVo;
import com.wd350.wsc.entity.couponproduct.CouponProductVo;
import com.wd350.wsc.utils.PickerView;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.timeselector.dialog.SelectDateAndTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CouponEditActivity extends BABaseActivity implements
		View.OnClickListener {

	private static final String TAG = "CouponEditActivity";

	// 标题栏
	private ImageView title_second_back;
	private TextView title_second_title;

	private EditText et_couponName;// 优惠券名称
	private EditText et_couponFaceprice;// 面值
	private ImageView iv_checkOne; // 选择器
	private TextView tv_checkOneTxt;// 选择优惠券
	private ImageView iv_checkTwo; // 选择器
	private TextView tv_checkTwoTxt;// 选择赠品
	private EditText et_couponNum;// 发放总量
	private TextView tv_couponStartTime;// 开始时间
	private TextView tv_couponEndTime;// 结束时间
	private TextView tv_couponLimit;// 每人限领

	private RelativeLayout rl_useSet;// 使用设置
	private TextView tv_couponUseSet;
	private TextView tv_save;// 保存

	/**
	 * Products chosen on the use-settings screen. It is null until that screen returns OK, and
	 * when it is non-empty it takes precedence over productId in updateCoupon.
	 */
	private List<CouponProductVo> productsSelected;

	/**
	 * The selected form, 1 or 2, which is sent as coupon_type. The server's type overrides this
	 * default once the coupon is loaded.
	 */
	private int isCouponOrPresent = 1; // type:1-优惠券，2-赠品

	/**
	 * Tells the shared date/time dialog which label to write: 1 means the start time and 2 means
	 * the end time. It is set just before showSelectDateTimeDialog is called.
	 */
	private int startOrEndTime;

	/**
	 * Unix time in seconds as a string. It comes from the server on load and is replaced when a
	 * time is picked.
	 */
	private String startTime;// 开始时间
	private String endTime;// 结束时间
	private String limitMoney;// 订单满多少金额可用
	private String mostHave;// 每人限领
	private String isOriginalPrice;// 是否特价商品可用
	private String isAllProduct;// 是否所有商品可用
	/**
	 * Loaded product ids joined with "-", so ids 5 and 9 become "5-9".
	 */
	private String productId;// 可用商品ID
	private String description;// 使用说明

	/**
	 * Coupon id from the launching intent. It is sent as "id" when loading and as "coupon_id" when
	 * updating.
	 */
	private String id;

	/**
	 * Last text reported by the per-person picker, such as "3张". It is copied into mostHave when
	 * the dialog is confirmed.
	 */
	public String number;// 限领张数

	@Override
	protected int getContentLayout() {
		return R.layout.activity_edit_coupon;
	}

	@Override
	protected void initGui() {
		// 标题栏
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);

		et_couponName = (EditText) findViewById(R.id.et_couponName);
		et_couponFaceprice = (EditText) findViewById(R.id.et_couponFaceprice);
		iv_checkOne = (ImageView) findViewById(R.id.iv_checkOne);
		tv_checkOneTxt = (TextView) findViewById(R.id.tv_checkOneTxt);
		iv_checkTwo = (ImageView) findViewById(R.id.iv_checkTwo);
		tv_checkTwoTxt = (TextView) findViewById(R.id.tv_checkTwoTxt);
		et_couponNum = (EditText) findViewById(R.id.et_couponNum);
		tv_couponStartTime = (TextView) findViewById(R.id.tv_couponStartTime);
		tv_couponEndTime = (TextView) findViewById(R.id.tv_couponEndTime);
		tv_couponLimit = (TextView) findViewById(R.id.tv_couponLimit);
		rl_useSet = (RelativeLayout) findViewById(R.id.rl_useSet);
		tv_couponUseSet = (TextView) findViewById(R.id.tv_couponUseSet);
		tv_save = (TextView) findViewById(R.id.tv_save);

	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(
				R.string.title_couponEdit));

		// Read before getCouponMessage, because the load request uses it.
		id = getIntent().getStringExtra("id");

		et_couponFaceprice.setInputType(InputType.TYPE_CLASS_NUMBER);// 金额只能输入数字
		et_couponNum.setInputType(InputType.TYPE_CLASS_NUMBER);// 总量只能输入数字

		// Always true at this point, because the field starts at 1. The first option stays
		// preselected until the server response says otherwise.
		if (isCouponOrPresent == 1) {
			iv_checkOne.setImageResource(R.drawable.icon_checked);
			iv_checkTwo.setImageResource(R.drawable.icon_default);
		}

		// The label shows not-set until onActivityResult receives an OK result from the
		// use-settings screen.
		tv_couponUseSet.setText("未设置");

		getCouponMessage();

	}

	/** 获取编辑优惠券消息 **/
	private void getCouponMessage() {

		// Posts action "edit" with the coupon id to the coupon endpoint. The progress dialog is
		// shown on start and hidden on both success and failure.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("action", "edit");
		requestParams.addBodyParameter("id", id);

		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.COUPON, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "编辑优惠券Json：" + responseInfo.result);

						// ResultManager turns the response JSON into a list of CouponEditMsgVo.
						ResultManager<CouponEditMsgVo> resManager = new ResultManager<CouponEditMsgVo>();
						List<CouponEditMsgVo> couponEditMsgVos = resManager
								.resolveEntity(CouponEditMsgVo.class,
										responseInfo.result, "编辑优惠券");

						// Only the first entry of the parsed list is used, and only when the list
						// is not empty.
						if (couponEditMsgVos != null && !couponEditMsgVos.isEmpty()
								&& couponEditMsgVos.get(0) != null) {
							if (couponEditMsgVos.get(0).getCoupon()!= null) {
								// 优惠券名称
								et_couponName.setText(couponEditMsgVos.get(0)
										.getCoupon().getName());

								// 面值
								et_couponFaceprice.setText(couponEditMsgVos
										.get(0).getCoupon().getFace_money());
								// The face value becomes read-only once loaded, because TYPE_NULL
								// stops keyboard input into the field.
								et_couponFaceprice
										.setInputType(InputType.TYPE_NULL);

								// 提供方式
								if ("1".equals(couponEditMsgVos.get(0)
										.getCoupon().getType())) {
									isCouponOrPresent = 1;

									iv_checkOne
											.setImageResource(R.drawable.icon_checked);
									iv_checkTwo
											.setImageResource(R.drawable.icon_default);
								} else if ("2".equals(couponEditMsgVos.get(0)
										.getCoupon().getType())) {
									isCouponOrPresent = 2;

									iv_checkOne
											.setImageResource(R.drawable.icon_default);
									iv_checkTwo
											.setImageResource(R.drawable.icon_checked);
								}
								// Both check images stop taking clicks once the server's type is
								// shown.
								iv_checkOne.setClickable(false);
								iv_checkTwo.setClickable(false);

								// 发放总量
								et_couponNum.setText(couponEditMsgVos.get(0)
										.getCoupon().getTotal_amount());

								// 获取开始时间
								startTime = couponEditMsgVos.get(0).getCoupon()
										.getStart_time();
								// Server times are Unix seconds, multiplied by 1000 for Date's
								// milliseconds (1500000000 becomes 1500000000000). The result is
								// formatted in the device time zone as "yyyy-MM-dd HH:mm".
								SimpleDateFormat sdfStart = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								String dStart = sdfStart.format(new Date(Long
										.parseLong(startTime) * 1000L));
								tv_couponStartTime.setText(dStart);

								// 获取过期时间
								endTime = couponEditMsgVos.get(0).getCoupon()
										.getEnd_time();
								SimpleDateFormat sdfEnd = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm");
								String dEnd = sdfEnd.format(new Date(Long
										.parseLong(endTime) * 1000L));
								tv_couponEndTime.setText(dEnd);

								// 每人限领
								if ("0".equals(couponEditMsgVos.get(0)
										.getCoupon().getMost_have())) {
									tv_couponLimit.setText("不限");
								} else {
									tv_couponLimit.setText(couponEditMsgVos
											.get(0).getCoupon().getMost_have());
								}

								// These values have no widget on this form. They are held so
								// updateCoupon can resend them unchanged, unless the use-settings
								// screen replaces them.
								limitMoney = couponEditMsgVos.get(0).getCoupon()
										.getLimit_money();// 订单可用金额
								mostHave = couponEditMsgVos.get(0).getCoupon()
										.getMost_have();// 每人限领
								isOriginalPrice = couponEditMsgVos.get(0)
										.getCoupon().getIs_original_price();// 是否特价商品可用
								description = couponEditMsgVos.get(0).getCoupon()
										.getDesc();// 使用说明
								isAllProduct = couponEditMsgVos.get(0)
										.getCoupon().getIs_all_product();// 是否所有商品可用
							}

							// 商品ID
							if (couponEditMsgVos.get(0)
									.getCoupon_product_list() != null
									&& couponEditMsgVos.get(0)
											.getCoupon_product_list().size() > 0) {
								// Appends each product_id followed by "-", then drops the trailing
								// dash: ids 3 and 7 give "3-7-", then "3-7". The size > 0 check
								// keeps the string non-empty, so the substring end is never -1.
								String products = "";
								for (int j = 0; j < couponEditMsgVos.get(0)
										.getCoupon_product_list().size(); j++) {
									products += couponEditMsgVos.get(0)
											.getCoupon_product_list().get(j)
											.getProduct_id()
											+ "-";
								}

								productId = products.substring(0,
										products.length() - 1);
							}

						}
						// Also runs when the list is null or empty, so the dialog closes in every
						// success case.
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});

	}

	@Override
	protected void initAction() {
		// 标题栏
		title_second_back.setOnClickListener(this);
		// The image and the text of each option lead to the same branch in onClick.
		iv_checkOne.setOnClickListener(this);
		tv_checkOneTxt.setOnClickListener(this);
		iv_checkTwo.setOnClickListener(this);
		tv_checkTwoTxt.setOnClickListener(this);
		tv_couponStartTime.setOnClickListener(this);
		tv_couponEndTime.setOnClickListener(this);
		tv_couponLimit.setOnClickListener(this);
		rl_useSet.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// 标题栏
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.iv_checkOne
				|| v.getId() == R.id.tv_checkOneTxt) {
			isCouponOrPresent = 1;
			iv_checkOne.setImageResource(R.drawable.icon_checked);
			iv_checkTwo.setImageResource(R.drawable.icon_default);

		} else if (v.getId() == R.id.iv_checkTwo
				|| v.getId() == R.id.tv_checkTwoTxt) {
			isCouponOrPresent = 2;
			iv_checkOne.setImageResource(R.drawable.icon_default);
			iv_checkTwo.setImageResource(R.drawable.icon_checked);
		} else if (v.getId() == R.id.tv_couponStartTime) {
			// Set before opening the dialog so that onSure knows which label and timestamp to
			// update.
			startOrEndTime = 1;
			showSelectDateTimeDialog();
		} else if (v.getId() == R.id.tv_couponEndTime) {
			startOrEndTime = 2;
			showSelectDateTimeDialog();
		} else if (v.getId() == R.id.tv_couponLimit) {// 每人限领
			dialog();
		} else if (v.getId() == R.id.rl_useSet) {
			// 使用设置
			Intent intent = new Intent(CouponEditActivity.this,
					CouponUseSetActivity.class);
			// Request code 1 is the one matched in onActivityResult.
			startActivityForResult(intent, 1);

		} else if (v.getId() == R.id.tv_save) {
			// The checks stop at the first empty field and show a toast for it, so updateCoupon
			// runs only when all six are non-empty. The time labels are already filled by a
			// successful load.
			if (et_couponName.getText().toString() == null
					|| et_couponName.getText().toString().length() == 0) {
				ToastTools.showShort(CouponEditActivity.this, "请输入优惠券名称");
			} else if (et_couponFaceprice.getText().toString() == null
					|| et_couponFaceprice.getText().toString().length() == 0) {
				ToastTools.showShort(CouponEditActivity.this, "请输入面值");
			} else if (et_couponNum.getText().toString() == null
					|| et_couponNum.getText().toString().length() == 0) {
				ToastTools.showShort(CouponEditActivity.this, "请输入发放总量");
			} else if (tv_couponStartTime.getText().toString() == null
					|| tv_couponStartTime.getText().length() == 0) {
				ToastTools.showShort(CouponEditActivity.this, "请选择生效时间");
			} else if (tv_couponEndTime.getText().toString() == null
					|| tv_couponEndTime.getText().length() == 0) {
				ToastTools.showShort(CouponEditActivity.this, "请选择过期时间");
			} else if (tv_couponLimit.getText().toString() == null
					|| tv_couponLimit.getText().length() == 0) {
				ToastTools.showShort(CouponEditActivity.this, "请设置每人限领");
			} else {
				updateCoupon();
			}
		}
	}

	/** 更新优惠券消息 **/
	private void updateCoupon() {
		// Builds the update from the stored fields plus the current form text. is_expire_notice
		// and is_share are always sent as "0".
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("action", "update");
		requestParams.addBodyParameter("coupon_id", id);
		requestParams.addBodyParameter("name", et_couponName.getText()
				.toString());
		requestParams.addBodyParameter("start_time", startTime);
		requestParams.addBodyParameter("end_time", endTime);
		requestParams.addBodyParameter("face_money", et_couponFaceprice
				.getText().toString());
		requestParams.addBodyParameter("limit_money", limitMoney);
		// most_have is sent from mostHave on both branches; the picker keeps it in step with the label.
		if ("0".equals(mostHave)) {
			requestParams.addBodyParameter("most_have", mostHave);
		} else {
			requestParams.addBodyParameter("most_have", mostHave);
		}
		requestParams.addBodyParameter("total_amount", et_couponNum.getText()
				.toString());
		requestParams.addBodyParameter("is_expire_notice", "0");
		requestParams.addBodyParameter("is_share", "0");
		requestParams.addBodyParameter("is_original_price", isOriginalPrice);
		requestParams.addBodyParameter("description", description);
		requestParams.addBodyParameter("coupon_type",
				String.valueOf(isCouponOrPresent));
		// When isAllProduct is "0", no product_id parameter is added at all.
		if ("0".equals(isAllProduct)) {
			requestParams.addBodyParameter("is_all_product", isAllProduct);
		} else {
			requestParams.addBodyParameter("is_all_product", isAllProduct);

			// A list picked in the use-settings screen wins over ids loaded from the server; the
			// picked list is joined with "-".
			if (productId == null || "".equals(productId)
					|| (productsSelected != null && productsSelected.size() > 0)) {

				// If productId is empty and nothing was picked, no product_id is sent. Picked ids
				// 2 and 4 are sent as "2-4".
				String products = "";
				if (productsSelected != null && productsSelected.size() > 0) {
					for (int j = 0; j < productsSelected.size(); j++) {
						products += productsSelected.get(j).getProduct_id()
								+ "-";
					}

					requestParams.addBodyParameter("product_id",
							products.substring(0, products.length() - 1));

				}
			} else {
				requestParams.addBodyParameter("product_id", productId);
			}
		}

		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.COUPON, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "更新优惠券Json：" + responseInfo.result);

						// The response is parsed as a JSON object, where an err_code of "0" means
						// success.
						JsonObject jsonObject = new JsonParser()
								.parse(responseInfo.result).getAsJsonObject();
						// 返回结果码
						JsonElement errCode = jsonObject.get("err_code");
						if (errCode.getAsString().equals("0")) {
							// On success, the screen closes only when err_msg is present, after
							// showing that message as a toast.
							if (jsonObject.has("err_msg")) {
								JsonElement errMsg = jsonObject.get("err_msg");
								ToastTools.showShort(activity,
										errMsg.getAsString());

								finish();
							}

						} else {
							if (jsonObject.has("err_msg")) {
								JsonElement errMsg = jsonObject.get("err_msg");
								ToastTools.showShort(activity,
										errMsg.getAsString());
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is the use-settings screen. Other codes and non-OK results leave the
		// stored settings untouched.
		if (requestCode == 1) {

			if (resultCode == RESULT_OK) {
				tv_couponUseSet.setText("已设置");
				// 获取设置信息
				limitMoney = data.getExtras().getString("limitMoney");
				isOriginalPrice = data.getExtras().getString("isOriginalPrice");
				isAllProduct = data.getExtras().getString("isAllProduct");
				description = data.getExtras().getString("description");
				// Unchecked cast of the serializable extra to the product list.
				productsSelected = (List<CouponProductVo>) data.getExtras()
						.getSerializable("productsSelected");
				Log.e(TAG, "limitMoney:" + limitMoney);
				Log.e(TAG, "isOriginalPrice:" + isOriginalPrice);
				Log.e(TAG, "isAllProduct:" + isAllProduct);
				Log.e(TAG, "description:" + description);
				if (productsSelected != null) {
					Log.e(TAG, "productsSelected:" + productsSelected.size());
				} else {
					Log.e(TAG, "productsSelected:" +1 );
				}
			}
		}
	}

	/**
	 * Shows a picker with "不限张" and 1 to 10 张, preselected from the current label. The confirmed
	 * choice is written to the label and to mostHave.
	 */
	private void dialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(
				R.layout.dialog_pickerview, null);
		builder.setView(dialogView);
		PickerView pickerView = (PickerView) dialogView
				.findViewById(R.id.pickerView);
		// Each index equals its count: index 0 means no limit and index n is "n张". This lets a
		// number parsed from the label be used directly as the index.
		List<String> data = new ArrayList<String>();
		data.add("不限张");
		data.add("1张");
		data.add("2张");
		data.add("3张");
		data.add("4张");
		data.add("5张");
		data.add("6张");
		data.add("7张");
		data.add("8张");
		data.add("9张");
		data.add("10张");

		pickerView.setData(data);
		pickerView.setOnSelectListener(new PickerView.onSelectListener() {

			@Override
			public void onSelect(String text) {

				number = text;
			}
		});

		// The loaded label "不限" does not equal "不限张", so it falls through to the digit search.
		if ("不限张".equals(tv_couponLimit.getText().toString())) {
			pickerView.setSelected(0);
		} else {
			// \d* also matches empty strings, so the loop sees empty groups whose parseInt throws
			// and is swallowed by the catch. Only a digit run, such as the "3" in "3张", selects an
			// index, here 3.
			String regex = "\\d*"; // 正则表达式，\d表示0-9，*表示任意个
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(tv_couponLimit.getText().toString()); // m为我们要匹配的字串
			while (m.find()) {
				if (!"".equals(m.group())) {
					System.out.println(m.group());
				}
				try {

					if ("".equals(tv_couponLimit.getText().toString())) {
						pickerView.setSelected(1);
					} else {
						pickerView.setSelected(Integer.parseInt(m.group()));
					}
				} catch (Exception e) {

				}

			}

		}

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				tv_couponLimit.setText(number);
				// mostHave changes only after the picker has reported a selection.
				if (number != null) {
					mostHave = number;
				}
			}
		});

		builder.show();
	}

	/**
	 * Opens a date/time dialog. onSure writes the formatted value to the label chosen by
	 * startOrEndTime and stores the same moment as Unix seconds.
	 */
	private void showSelectDateTimeDialog() {

		SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(
				CouponEditActivity.this);

		myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {

			@Override
			public boolean onSure(int year, int month, int day, long time,
					int hour, int minute, int setTimeType) {

				SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd");
				// %02d pads each part, so 9:05 becomes "09:05" and the label parses with the
				// "HH:mm" pattern.
				String res_time = String
						.format("%02d:%02d", hour, minute);

				if (startOrEndTime == 1) {

					tv_couponStartTime.setText(sdf_date.format(time) + " "
							+ res_time);

					// 将时间转化成时间戳
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Date d;
					try {
						// The label text is parsed back rather than using time, so the stored
						// seconds are whole minutes in the device time zone.
						d = format
								.parse(tv_couponStartTime.getText().toString());
						long l = d.getTime() / 1000L;
						// Date.getTime() gives milliseconds, so a picked start time is divided by
						// 1000 to match the server's seconds; updateCoupon sends whichever is held.
						startTime = String.valueOf(l);

					} catch (ParseException e) {

						e.printStackTrace();
					}

				} else if (startOrEndTime == 2) {

					tv_couponEndTime.setText(sdf_date.format(time) + " "
							+ res_time);

					// 将时间转化成时间戳
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm");
					Date d;
					try {
						d = format
								.parse(tv_couponEndTime.getText().toString());
						long l = d.getTime() / 1000L;
						// Same unit rule as the start time: a picked end time is converted to
						// seconds, an untouched one is the server's seconds.
						endTime = String.valueOf(l);
					} catch (ParseException e) {
						e.printStackTrace();
					}

				}
				return false;
			}

			@Override
			public boolean onCancel() {
				return false;
			}
		});

		// Presets the dialog to the current local date and time. Calendar.MONTH is zero-based and
		// is passed through unchanged.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);

		myDialog.show(year, month, date, hour, minute, 1);

	}

	// 系统back按钮
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
