/*
 * Lets staff redeem orders on two ViewPager pages. On the reservation page, a code that is typed
 * or scanned with CaptureActivity is searched at YUYUE_HEXIAO_ORDER. The first matching order is
 * kept in the order field and displayed by showOrder, and showBalance compares the amount typed in
 * et_xiaofeiMoney with the order's deposit on every edit. Redeeming posts action hexiao to the
 * same URL and, on err_code 0, searches again so the page shows the new status. The self-pickup
 * page only sends its code to ORDER_DETAIL_SELFFETCH and toasts the reply, while selectTab keeps
 * the tab labels and cursor in step with the pager.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.hexiao.HexiaoSearchMsg;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.zxing.android.CaptureActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 核销：预约订单凭买家的预约码核销(填消费金额，定金抵扣后多退少补)，自提订单凭提货码确认自提
 */
public class HexiaoActivity extends BABaseActivity implements View.OnClickListener {

	private static final String TAG = "HexiaoActivity";
	/**
	 * Request codes for CaptureActivity; onActivityResult uses them to decide which code field the
	 * scan result fills.
	 */
	private static final int SCAN_YUYUE = 1;
	private static final int SCAN_ZITI = 2;

	private ImageView title_second_back;
	private TextView title_second_title;
	private TextView hexiao_yuyue, hexiao_ziti;
	private ImageView hexiao_cursor;
	private ViewPager vp_hexiao;

	//预约核销
	private EditText et_codeYuyue, et_xiaofeiMoney, et_bak;
	private ImageView iv_scanYuyue;
	private TextView tv_searchYuyue, tv_physicalName, tv_degree, tv_discount, tv_dingjin, tv_xufuMoney, tv_xutuiMoney, tv_hexiao;
	private LinearLayout ll_yuyueMsg, ll_memberMsg, ll_tuiDingjin;
	private ListView lv_yuyueMsg;
	/**
	 * Backs yuyueMsgAdapter. showOrder clears and refills it with five lines, so it must remain
	 * the same list instance the adapter was built with.
	 */
	private List<String> yuyueMsgList = new ArrayList<>();
	private ArrayAdapter<String> yuyueMsgAdapter;
	/**
	 * The order shown on the reservation page. It is null before any search and after a search
	 * finds nothing, and both redeem clicks and showBalance depend on it.
	 */
	private HexiaoSearchMsg.OrderListBean order;

	//自提核销
	private EditText et_codeZiti;
	private ImageView iv_scanZiti;
	private TextView tv_confirmZiti;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_hexiao;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		hexiao_yuyue = (TextView) findViewById(R.id.hexiao_yuyue);
		hexiao_ziti = (TextView) findViewById(R.id.hexiao_ziti);
		hexiao_cursor = (ImageView) findViewById(R.id.hexiao_cursor);
		vp_hexiao = (ViewPager) findViewById(R.id.vp_hexiao);

		LayoutInflater inflater = LayoutInflater.from(this);
		View yuyueView = inflater.inflate(R.layout.layout_hexiao_yuyue, null);
		View zitiView = inflater.inflate(R.layout.layout_hexiao_ziti, null);
		et_codeYuyue = (EditText) yuyueView.findViewById(R.id.et_codeYuyue);
		iv_scanYuyue = (ImageView) yuyueView.findViewById(R.id.iv_scanYuyue);
		tv_searchYuyue = (TextView) yuyueView.findViewById(R.id.tv_searchYuyue);
		ll_yuyueMsg = (LinearLayout) yuyueView.findViewById(R.id.ll_yuyueMsg);
		tv_physicalName = (TextView) yuyueView.findViewById(R.id.tv_physicalName);
		lv_yuyueMsg = (ListView) yuyueView.findViewById(R.id.lv_yuyueMsg);
		ll_memberMsg = (LinearLayout) yuyueView.findViewById(R.id.ll_memberMsg);
		tv_degree = (TextView) yuyueView.findViewById(R.id.tv_degree);
		tv_discount = (TextView) yuyueView.findViewById(R.id.tv_discount);
		et_xiaofeiMoney = (EditText) yuyueView.findViewById(R.id.et_xiaofeiMoney);
		tv_dingjin = (TextView) yuyueView.findViewById(R.id.tv_dingjin);
		tv_xufuMoney = (TextView) yuyueView.findViewById(R.id.tv_xufuMoney);
		ll_tuiDingjin = (LinearLayout) yuyueView.findViewById(R.id.ll_tuiDingjin);
		tv_xutuiMoney = (TextView) yuyueView.findViewById(R.id.tv_xutuiMoney);
		et_bak = (EditText) yuyueView.findViewById(R.id.et_bak);
		tv_hexiao = (TextView) yuyueView.findViewById(R.id.tv_hexiao);

		et_codeZiti = (EditText) zitiView.findViewById(R.id.et_codeZiti);
		iv_scanZiti = (ImageView) zitiView.findViewById(R.id.iv_scanZiti);
		tv_confirmZiti = (TextView) zitiView.findViewById(R.id.tv_confirmZiti);

		// Both pages are inflated once with no parent, and the adapter adds and removes these same
		// instances, so the fields found above stay valid however often the pager attaches them.
		final List<View> pages = new ArrayList<>();
		pages.add(yuyueView);
		pages.add(zitiView);
		vp_hexiao.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_hexiao));
		yuyueMsgAdapter = new ArrayAdapter<>(this, R.layout.adapter_hexiao_yuyuemsg, R.id.tv_name, yuyueMsgList);
		lv_yuyueMsg.setAdapter(yuyueMsgAdapter);
		// The order details stay hidden until searchYuyue finds an order.
		ll_yuyueMsg.setVisibility(View.GONE);
		selectTab(0);
	}

	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		hexiao_yuyue.setOnClickListener(this);
		hexiao_ziti.setOnClickListener(this);
		iv_scanYuyue.setOnClickListener(this);
		tv_searchYuyue.setOnClickListener(this);
		tv_hexiao.setOnClickListener(this);
		iv_scanZiti.setOnClickListener(this);
		tv_confirmZiti.setOnClickListener(this);
		vp_hexiao.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		//消费金额减去定金：多出的要续付，不足的退回定金
		et_xiaofeiMoney.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// This also fires when showOrder sets the amount text, so the balance follows both
				// typing and loading an order.
				showBalance();
			}
		});
	}

	private void selectTab(int position) {
		hexiao_yuyue.setTextColor(getResources().getColor(position == 0 ? R.color.main_color : R.color.main_textColor));
		hexiao_ziti.setTextColor(getResources().getColor(position == 1 ? R.color.main_color : R.color.main_textColor));
		// The cursor moves half the screen width per tab; on a 1080-pixel screen, tab 1 sits at
		// 540.
		hexiao_cursor.setTranslationX(position * getResources().getDisplayMetrics().widthPixels / 2f);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.title_second_back:
				onBackPressed();
				break;
			case R.id.hexiao_yuyue:
				vp_hexiao.setCurrentItem(0);
				break;
			case R.id.hexiao_ziti:
				vp_hexiao.setCurrentItem(1);
				break;
			case R.id.iv_scanYuyue:
				intent = new Intent(activity, CaptureActivity.class);
				startActivityForResult(intent, SCAN_YUYUE);
				break;
			case R.id.iv_scanZiti:
				intent = new Intent(activity, CaptureActivity.class);
				startActivityForResult(intent, SCAN_ZITI);
				break;
			case R.id.tv_searchYuyue:
				if ("".equals(et_codeYuyue.getText().toString().trim())) {
					ToastTools.showShort(activity, "请输入预约码");
					return;
				}
				searchYuyue(et_codeYuyue.getText().toString().trim());
				break;
			case R.id.tv_hexiao:
				// Three checks run in order: an order must have been found, it must not already
				// have status 1, and an amount must be typed. Any failed check shows a toast and
				// sends nothing.
				if (order == null) {
					ToastTools.showShort(activity, "请先查询预约订单");
					return;
				}
				if ("1".equals(order.getStatus())) {
					ToastTools.showShort(activity, "该订单已核销");
					return;
				}
				if ("".equals(et_xiaofeiMoney.getText().toString().trim())) {
					ToastTools.showShort(activity, "请输入消费金额");
					return;
				}
				hexiaoYuyue();
				break;
			case R.id.tv_confirmZiti:
				if ("".equals(et_codeZiti.getText().toString().trim())) {
					ToastTools.showShort(activity, "请输入提货码");
					return;
				}
				confirmZiti(et_codeZiti.getText().toString().trim());
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled scan returns no data or no codedContent extra and leaves both code fields
		// unchanged.
		if (data == null) {
			return;
		}
		String code = data.getStringExtra("codedContent");
		if (code == null) {
			return;
		}
		if (requestCode == SCAN_YUYUE) {
			et_codeYuyue.setText(code);
			// A reservation scan starts the search at once, while a pickup scan only fills its
			// field and waits for the confirm tap.
			searchYuyue(code);
		} else if (requestCode == SCAN_ZITI) {
			et_codeZiti.setText(code);
		}
	}

	/**
	 * 按预约码(预约订单号)查预约订单
	 */
	private void searchYuyue(String code) {
		RequestParams params = new RequestParams();
		// Only the first result page is requested, with an empty physical_id, and only the first
		// returned order is shown.
		params.addBodyParameter("page", "1");
		params.addBodyParameter("physical_id", "");
		params.addBodyParameter("order_no", code);
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.YUYUE_HEXIAO_ORDER, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The dialog is hidden before parsing, so it closes on every reply path, including
				// the not-found return.
				hideProgressDialog();
				Logs.e(TAG, "预约订单Json：" + responseInfo.result);
				ResultManager<HexiaoSearchMsg> resultManager = new ResultManager<>();
				List<HexiaoSearchMsg> list = resultManager.resolveEntity(HexiaoSearchMsg.class, responseInfo.result, "预约订单");
				if (list == null || list.get(0) == null || list.get(0).getOrder_list() == null || list.get(0).getOrder_list().size() == 0) {
					// Clearing order also blocks redeem clicks and balance updates until a later
					// search succeeds.
					order = null;
					ll_yuyueMsg.setVisibility(View.GONE);
					ToastTools.showShort(activity, "没有找到该预约订单");
					return;
				}
				showOrder(list.get(0).getOrder_list().get(0));
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideProgressDialog();
			}
		});
	}

	private void showOrder(HexiaoSearchMsg.OrderListBean bean) {
		// order is set before the amount text changes below, because the text watcher calls
		// showBalance, which reads the new order's deposit.
		order = bean;
		ll_yuyueMsg.setVisibility(View.VISIBLE);
		tv_physicalName.setText(bean.getPhysical_name());
		yuyueMsgList.clear();
		yuyueMsgList.add("订单号：" + bean.getOrder_no());
		yuyueMsgList.add("预约人：" + bean.getConsumer());
		yuyueMsgList.add("联系电话：" + bean.getPhone());
		yuyueMsgList.add("预约时间：" + bean.getYuyue_time());
		yuyueMsgList.add("状态：" + ("1".equals(bean.getStatus()) ? "已核销" : "未核销"));
		yuyueMsgAdapter.notifyDataSetChanged();
		ListviewHelper.getTotalHeightofListView(lv_yuyueMsg);
		// Member level and discount appear only when the order has a non-empty degree.
		if (bean.getDegree() != null && !"".equals(bean.getDegree())) {
			ll_memberMsg.setVisibility(View.VISIBLE);
			tv_degree.setText(bean.getDegree());
			tv_discount.setText(bean.getDiscount() + "折");
		} else {
			ll_memberMsg.setVisibility(View.GONE);
		}
		tv_dingjin.setText(bean.getDeposit());
		// A redeemed order shows its recorded amount and note, while an open order starts with
		// both fields empty.
		if ("1".equals(bean.getStatus())) {
			et_xiaofeiMoney.setText(bean.getMoney());
			et_bak.setText(bean.getBak());
			tv_hexiao.setText("已核销");
		} else {
			et_xiaofeiMoney.setText("");
			et_bak.setText("");
			tv_hexiao.setText("核销");
		}
		showBalance();
	}

	/**
	 * 续付金额 = 消费金额 - 定金；为负时改为退还定金
	 */
	private void showBalance() {
		if (order == null) {
			return;
		}
		BigDecimal money;
		try {
			// An empty or non-numeric amount counts as zero, so clearing the field shows the whole
			// deposit as a refund.
			money = new BigDecimal(et_xiaofeiMoney.getText().toString().trim());
		} catch (NumberFormatException e) {
			money = BigDecimal.ZERO;
		}
		BigDecimal deposit;
		try {
			// Any failure while reading the deposit, including a null value, counts the deposit as
			// zero.
			deposit = new BigDecimal(order.getDeposit());
		} catch (Exception e) {
			deposit = BigDecimal.ZERO;
		}
		BigDecimal balance = money.subtract(deposit);
		// Example: an amount of 120 with a deposit of 50 shows 70.00 to pay and hides the refund
		// row. An amount of 30 gives a balance of -20, so the pay field shows 0.00 and the refund
		// row shows 20.00. Results round half up to two places, so 12.345 becomes 12.35.
		if (balance.signum() >= 0) {
			tv_xufuMoney.setText(balance.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
			ll_tuiDingjin.setVisibility(View.GONE);
		} else {
			tv_xufuMoney.setText("0.00");
			ll_tuiDingjin.setVisibility(View.VISIBLE);
			tv_xutuiMoney.setText(balance.negate().setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
		}
	}

	/**
	 * 核销预约订单
	 */
	private void hexiaoYuyue() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "hexiao");
		params.addBodyParameter("order_no", order.getOrder_no());
		// The amount is sent trimmed, but the note is sent exactly as typed.
		params.addBodyParameter("money", et_xiaofeiMoney.getText().toString().trim());
		params.addBodyParameter("bak", et_bak.getText().toString());
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.YUYUE_HEXIAO_ORDER, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgressDialog();
				Logs.e(TAG, "核销Json：" + responseInfo.result);
				JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
				// The server's message is toasted for every reply, and only err_code 0 triggers
				// the refresh.
				ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
				if ("0".equals(jsonObject.get("err_code").getAsString())) {
					// Searching the same order number again reloads the order, so its status line
					// and button text show it as redeemed.
					searchYuyue(order.getOrder_no());
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				hideProgressDialog();
			}
		});
	}

	/**
	 * 确认自提：提货码为订单id
	 */
	private void confirmZiti(String code) {
		RequestParams params = new RequestParams();
		// The pickup code is sent as order_id, and the reply only produces a toast; nothing on the
		// page changes.
		params.addBodyParameter("order_id", code);
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_DETAIL_SELFFETCH, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				showProgressDialog();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				hideProgressDialog();
				Logs.e(TAG, "自提Json：" + responseInfo.result);
				JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
				ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
			}

			@Override
			public void onFailure(HttpException e, String s) {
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
