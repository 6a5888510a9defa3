/*
 * Fills in MarketingListActivity for coupons: it supplies the coupon layouts and ids, lists from
 * RequestUrlConsts.COUPON and parses each reply into a PageResult. Tapping a coupon opens
 * CouponEditActivity with its id. A long press opens a dialog whose two actions post disable or
 * del with the coupon id to the same COUPON URL. When the server answers with err_code 0, all
 * three tabs reload from page one so every list reflects the change.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.CouponAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.coupon.CouponMsgVo;
import com.wd350.wsc.entity.coupon.CouponVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogCouponAction;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

/**
 * 优惠券列表：未开始、进行中、已结束三页，点击进入编辑，长按可使失效或删除，右上角添加
 */
public class CouponActivity extends MarketingListActivity<CouponVo> {

	private static final String TAG = "CouponActivity";

	@Override
	protected int getContentLayout() {
		return R.layout.activity_coupon;
	}

	@Override
	protected int getTitleRes() {
		return R.string.marketing_sixbutton_youhuiquan;
	}

	@Override
	protected int[] getTabIds() {
		// The order must match PAGE_TYPES in the base class (future, on, end), because the base
		// indexes this array and the two below by tab position.
		return new int[] { R.id.coupon_future, R.id.coupon_on, R.id.coupon_end };
	}

	@Override
	protected int[] getPageLayouts() {
		return new int[] { R.layout.layout_coupon_future, R.layout.layout_coupon_on, R.layout.layout_coupon_end };
	}

	@Override
	protected int[] getRecyclerViewIds() {
		return new int[] { R.id.coupon_future_recyclerview, R.id.coupon_on_recyclerview, R.id.coupon_end_recyclerview };
	}

	@Override
	protected Class<?> getAddActivity() {
		return CouponAddActivity.class;
	}

	@Override
	protected RecyclerView.Adapter<?> createAdapter(List<CouponVo> list) {
		// The base class calls this once per tab, each time with that tab's own list, so the three
		// adapters never share rows.
		CouponAdapter adapter = new CouponAdapter(activity, list);
		adapter.setOnItemClickListener(new CouponAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, CouponVo data) {
				Intent intent = new Intent(activity, CouponEditActivity.class);
				intent.putExtra("id", data.getPigcms_id());
				startActivity(intent);
			}

			@Override
			public void onItemLongClick(View view, CouponVo data) {
				showAction(data);
			}
		});
		return adapter;
	}

	@Override
	protected String getListUrl() {
		return RequestUrlConsts.COUPON;
	}

	@Override
	protected PageResult<CouponVo> parseList(String result) {
		Logs.e(TAG, "优惠券列表Json：" + result);
		List<CouponMsgVo> msgVos = new ResultManager<CouponMsgVo>().resolveEntity(CouponMsgVo.class, result, "优惠券列表");
		// Returning null when the message or its list is missing makes the base keep the current
		// rows and leave load-more as it was.
		if (msgVos != null && msgVos.size() > 0 && msgVos.get(0).getList() != null) {
			// Only the first parsed message is read, and its isNext_page value decides whether the
			// tab allows loading more.
			return new PageResult<CouponVo>(msgVos.get(0).getList(), msgVos.get(0).isNext_page());
		}
		return null;
	}

	/** 长按优惠券：使失效或删除 */
	private void showAction(final CouponVo couponVo) {
		final AlertDialogCouponAction mDialog = new AlertDialogCouponAction(activity, R.style.MyDialogForBlack);
		mDialog.setOnResultListener(new AlertDialogCouponAction.OnResultListener() {
			@Override
			public void fun01() {
				// fun01 maps to disable and fun02 to del; in both cases the dialog is dismissed
				// before the request starts.
				mDialog.dismiss();
				couponAction("disable", couponVo);
			}

			@Override
			public void fun02() {
				mDialog.dismiss();
				couponAction("del", couponVo);
			}

			@Override
			public void Cancel() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	private void couponAction(String action, CouponVo couponVo) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", action);
		params.addBodyParameter("id", couponVo.getPigcms_id());
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.COUPON, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "优惠券操作Json：" + responseInfo.result);
						// Only err_code and err_msg are read, straight from the JSON object.
						JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						// The server message is toasted whenever it is present, on success and
						// error alike.
						if (jsonObject.has("err_msg")) {
							ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
						}
						// err_code is compared as a string, so a 0 sent as a number or as a string
						// both match.
						if ("0".equals(jsonObject.get("err_code").getAsString())) {
							reloadPages();
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});
	}
}
