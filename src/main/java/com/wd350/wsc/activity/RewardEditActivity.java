/*
 * Edits an existing full-reduction reward. It loads the reward by the id in the "rewardVo" extra,
 * fills in the form, lets the user change each field, and posts an update to the same endpoint.
 * The load request uses action "edit" and fills reward_str, isAllProduct, the time labels and
 * productsSelected. The start and end times are changed in a date-time dialog, the reward rules in
 * RewardSetActivity (request code 1), and the product scope in a two-choice dialog that can open
 * RewardAddProductActivity (request code 2). Saving checks the fields in a fixed order and sends
 * action "update". The activity closes only when the server answers with err_code "0" and a
 * message.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.reward.RewardVo;
import com.wd350.wsc.entity.rewardedit.RewardEditMsgVo;
import com.wd350.wsc.entity.rewardproduct.RewardProductVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogProduct;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.timeselector.dialog.SelectDateAndTimeDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 功能描述：订单优惠详情
 */
public class RewardEditActivity extends BABaseActivity implements View.OnClickListener{
	
	private static final String TAG = "RewardEditActivity";
	
	private ImageView title_second_back;
	private TextView title_second_title;
	
	private TextView et_rewardName;
	private RelativeLayout rl_rewardStartTime;
	private TextView tv_rewardStartTime;
	private RelativeLayout rl_rewardEndTime;
	private TextView tv_rewardEndTime;
	private RelativeLayout rl_rewardSet;
	private TextView tv_rewardSet;
	private RelativeLayout rl_isAllProduct;
	private TextView tv_isAllProduct;
	private TextView tv_save;
	
	/**
	 * Set to 1 or 2 just before the date-time dialog opens, so the shared onSure callback knows
	 * whether to fill the start or the end label.
	 */
	private int startOrEndTime;
	/**
	 * Holds the raw server value in Unix seconds. The request sends the label text instead.
	 */
	private String startTime;
	private String endTime;
	/**
	 * Null until the reward loads or the user picks a scope, and then "all" or "part". Save
	 * refuses to proceed while it is null.
	 */
	private String isAllProduct;
	/**
	 * The rule string from the server or from RewardSetActivity. Save needs it to be non-empty and
	 * the rule label to no longer read "未设置".
	 */
	private String reward_str;
	/**
	 * Preloaded from the server's product list. It is replaced wholesale when the picker returns at
	 * least one item.
	 */
	private List<RewardProductVo> productsSelected = new ArrayList<RewardProductVo>();
	private RewardVo rewardVo;
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_edit_reward;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		et_rewardName = (TextView) findViewById(R.id.et_rewardName);
		rl_rewardStartTime = (RelativeLayout) findViewById(R.id.rl_rewardStartTime);
		tv_rewardStartTime = (TextView) findViewById(R.id.tv_rewardStartTime);
		rl_rewardEndTime = (RelativeLayout) findViewById(R.id.rl_rewardEndTime);
		tv_rewardEndTime = (TextView) findViewById(R.id.tv_rewardEndTime);
		rl_rewardSet = (RelativeLayout) findViewById(R.id.rl_rewardSet);
		tv_rewardSet = (TextView) findViewById(R.id.tv_rewardSet);
		rl_isAllProduct = (RelativeLayout) findViewById(R.id.rl_isAllProduct);
		tv_isAllProduct = (TextView) findViewById(R.id.tv_isAllProduct);
		tv_save = (TextView) findViewById(R.id.tv_save);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_rewardEdit));
		tv_rewardSet.setText("未设置");
		// The extra must be present: its id is sent by both the load request and the update
		// request.
		rewardVo = (RewardVo) getIntent().getSerializableExtra("rewardVo");
		getRewardDesc();
	}
	
	private void getRewardDesc() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("action", "edit");
		requestParams.addBodyParameter("id", rewardVo.getPigcms_id());
		
		APPRestClient rClient = new APPRestClient();
		HttpUtils httpUtils = rClient.getHttpClient();
		httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REWARD, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "满减送详情页Json：" + responseInfo.result);
						ResultManager<RewardEditMsgVo> resultManager = new ResultManager<RewardEditMsgVo>();
						List<RewardEditMsgVo> rewardEditMsgVos = resultManager.resolveEntity(RewardEditMsgVo.class, responseInfo.result, "满减送详情");
						// Only element 0 is used, and only when the list has at least one entry.
						if (rewardEditMsgVos != null && !rewardEditMsgVos.isEmpty() && rewardEditMsgVos.get(0) != null) {
							if(rewardEditMsgVos.get(0).getReward() != null){
								et_rewardName.setText(rewardEditMsgVos.get(0).getReward().getName());
								
								startTime = rewardEditMsgVos.get(0).getReward().getStart_time();
								// The server gives times in Unix seconds, so they are multiplied
								// by 1000 to get the milliseconds Date expects; for example, 60
								// seconds becomes 60000 ms. Long.parseLong throws if the value is
								// not a plain number.
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
								String times = sdf.format(new Date(Long.parseLong(startTime) * 1000L));
								tv_rewardStartTime.setText(times);
								
								endTime = rewardEditMsgVos.get(0).getReward().getEnd_time();
								String times2 = sdf.format(new Date(Long.parseLong(endTime) * 1000L));
								tv_rewardEndTime.setText(times2);
								
								// Only an is_all of "1" counts as all products. Any other value
								// means a partial scope, and the label is then set from the
								// product list below.
								if(rewardEditMsgVos.get(0).getReward().getIs_all().equals("1")){
									isAllProduct = "all";
									tv_isAllProduct.setText("全部商品");
								}else{
									isAllProduct = "part";
								}
								
								reward_str = rewardEditMsgVos.get(0).getReward().getReward_str();
								tv_rewardSet.setText("已设置");
							}
							// The server's products are appended to the list as the starting
							// selection. If the scope is "part", the label shows how many there
							// are, for example "3件".
							if(rewardEditMsgVos.get(0).getProduct_list() != null && rewardEditMsgVos.get(0).getProduct_list().size() > 0){
								productsSelected.addAll(rewardEditMsgVos.get(0).getProduct_list());
								tv_isAllProduct.setText(rewardEditMsgVos.get(0).getProduct_list().size() + "件");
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
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		rl_rewardStartTime.setOnClickListener(this);
		rl_rewardEndTime.setOnClickListener(this);
		rl_rewardSet.setOnClickListener(this);
		rl_isAllProduct.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.rl_rewardStartTime) {
			startOrEndTime = 1;
			showSelectDateTimeDialog();
		} else if (v.getId() == R.id.rl_rewardEndTime) {
			startOrEndTime = 2;
			showSelectDateTimeDialog();
		} else if (v.getId() == R.id.rl_rewardSet) {
			Intent intent = new Intent(this, RewardSetActivity.class);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.rl_isAllProduct) {
			// The dialog uses two choices. fun01 selects all products. fun02 opens the picker with
			// request code 2, and a partial selection applies once items are chosen.
			AlertDialogProduct mDialog = new AlertDialogProduct(activity, R.style.MyDialogForBlack);
			mDialog.setOnResultListener(new AlertDialogProduct.OnResultListener() {

				@Override
				public void fun02() {
					mDialog.dismiss();
					// isAllProduct becomes "part" only when the picker returns items. If the user
					// backs out without choosing, the old selection and label are kept.
					Intent intent = new Intent(RewardEditActivity.this, RewardAddProductActivity.class);
					startActivityForResult(intent, 2);
				}

				@Override
				public void fun01() {
					mDialog.dismiss();
					isAllProduct = "all";
					tv_isAllProduct.setText("全部商品");
				}

				@Override
				public void Cancel() {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		} else if (v.getId() == R.id.tv_save) {
			// The checks run in order and stop at the first empty field: name, start time, end
			// time, reward rules, then product scope.
			if(et_rewardName.getText().toString() == null || et_rewardName.getText().toString().length() == 0){
				ToastTools.showShort(this, "请输入促销名称");
			}else if(tv_rewardStartTime.getText().toString() == null || tv_rewardStartTime.getText().toString().length() == 0){
				ToastTools.showShort(this, "请选择开始时间");
			}else if(tv_rewardEndTime.getText().toString() == null ||tv_rewardEndTime.getText().toString().length() == 0){
				ToastTools.showShort(this, "请选择结束时间");
			}else if(reward_str == null || reward_str.toString().equals("") || "未设置".equals(tv_rewardSet.getText().toString())){
				ToastTools.showShort(this, "请设置优惠设置");
			}else if(isAllProduct == null){
				ToastTools.showShort(this, "请选择商品");
			}else {
				addReward();
			}
		}
	}
	
	private void addReward() {
		RequestParams requestParams = new RequestParams();
		// The times are sent as the label text. A loaded time reads "yyyy-MM-dd HH:mm", and a time
		// picked in the dialog has two spaces between the date and the time.
		requestParams.addBodyParameter("action", "update");
		requestParams.addBodyParameter("id", rewardVo.getPigcms_id());
		requestParams.addBodyParameter("name", et_rewardName.getText().toString());
		requestParams.addBodyParameter("start_time", tv_rewardStartTime.getText().toString());
		requestParams.addBodyParameter("end_time", tv_rewardEndTime.getText().toString());
		requestParams.addBodyParameter("reward_str", reward_str);
		// For "all", no product ids are sent. For "part", the ids are joined with commas and the
		// trailing comma is removed; for example, ids 5 and 9 build "5,9," and are sent as "5,9".
		if("all".equals(isAllProduct)){
			requestParams.addBodyParameter("is_all", isAllProduct);
		}else{
			String product_id = "";
			requestParams.addBodyParameter("is_all", isAllProduct);
			if(productsSelected != null && productsSelected.size() > 0){
				for(int i = 0; i < productsSelected.size(); i++){
					product_id += productsSelected.get(i).getProduct_id() + ",";
				}
				requestParams.addBodyParameter("product_id", product_id.substring(0, product_id.length()-1));
			}	
		}

		APPRestClient rClient = new APPRestClient();
		HttpUtils httpUtils = rClient.getHttpClient();
		httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REWARD, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG, "添加满减满送Json：" + responseInfo.result);
						JsonObject asJsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();

						JsonElement err_code = asJsonObject.get("err_code");
						// err_code must be present, or get returns null and getAsString fails. The
						// screen closes only when err_msg is also present.
						if (err_code.getAsString().equals("0")) {
							if(asJsonObject.has("err_msg")) {
								JsonElement err_msg = asJsonObject.get("err_msg");
								ToastTools.showShort(activity, err_msg.getAsString());
								finish();
							}
						} else {
							if(asJsonObject.has("err_msg")) {
								JsonElement err_msg = asJsonObject.get("err_msg");
								ToastTools.showShort(activity, err_msg.getAsString());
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
	private void showSelectDateTimeDialog() {
		// 选择日期对话框
		SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(this);
		myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {
			@Override
			public boolean onSure(int year, int month, int day, long date, int hour, int minute, int setTimeType) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// The date comes from the dialog's millisecond value, and the time from the hour
				// and minute arguments, padded to two digits (for example, 9 and 5 become
				// "09:05").
				String dateFormat = sdf.format(date);
				String timeFormat = String.format("%02d:%02d", hour, minute);
				if (startOrEndTime == 1) {
					tv_rewardStartTime.setText(dateFormat + "  " + timeFormat);
				} else if (startOrEndTime == 2) {
					tv_rewardEndTime.setText(dateFormat + "  " + timeFormat);
				}
				// The same callback serves both labels; startOrEndTime picks which one is set.
				return false;
			}
			@Override
			public boolean onCancel() {
				return false;
			}
		});

		// 如果日期不选择，默认显示当前时间
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int date = c.get(Calendar.DATE);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int minute = c.get(Calendar.MINUTE);
		int type = 1;
		myDialog.show(year, month, date, hour, minute, type);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 根据上面发送过去的请求吗来区别
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// On any result other than RESULT_OK the earlier rule string and label stay as
				// they were.
				reward_str = data.getExtras().getString("reward_str");
				tv_rewardSet.setText("已设置");
			}
			Log.e(TAG, "reward_str:" + reward_str);
		} else if (requestCode == 2) {
			if (resultCode == RESULT_OK) {
				// The picker sends this extra only when at least one item was chosen. A null here
				// keeps the earlier selection and label.
				List<RewardProductVo> picked = (List<RewardProductVo>) data.getExtras().getSerializable("productsSelected");
				if (picked != null && picked.size() > 0) {
					// The picked list replaces the server's product list entirely; it is not
					// merged with it.
					productsSelected = picked;
					isAllProduct = "part";
					tv_isAllProduct.setText(productsSelected.size() + "件");
					String product_id = "";
					for (int i = 0; i < productsSelected.size(); i++) {
						product_id += productsSelected.get(i).getProduct_id() + ",";
					}
					// The joined ids are only logged here. The request builds them again from
					// productsSelected when saving.
					Log.e(TAG, "*********************" + product_id.substring(0, product_id.length()-1));
				}
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
}
