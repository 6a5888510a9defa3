/*
 * Lets the user set a coupon's minimum order amount, returned as the "limitMoney" result extra on
 * leaving. The toggle switches between no minimum, stored as "0" with the amount row hidden, and
 * an entered amount with the row shown. Leaving by back or by the title arrow is blocked with a
 * toast while a minimum is required and the box is empty.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.ToastTools;
import com.zcw.togglebutton.ToggleButton;

public class CouponOrderAmountSetActivity extends BABaseActivity implements
		View.OnClickListener {

	// 标题栏
	private ImageView title_second_back;
	private TextView title_second_title;

	private ToggleButton tb_onOrOff;// 开关
	private RelativeLayout rl_money;
	private EditText et_limitMoney;// 最低金额
	private TextView tv_moneyTxt;

	/**
	 * Holds "0" while the toggle is on; otherwise it holds the text as it was at toggle time. On
	 * exit only whether it equals "0" matters.
	 */
	private String limitMoney;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_add_coupon_orderamount;
	}

	@Override
	protected void initGui() {
		// 标题栏
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);

		tb_onOrOff = (ToggleButton) findViewById(R.id.tb_onOrOff);
		et_limitMoney = (EditText) findViewById(R.id.et_limitMoney);
		rl_money = (RelativeLayout) findViewById(R.id.rl_money);
		tv_moneyTxt = (TextView) findViewById(R.id.tv_moneyTxt);

	}

	@Override
	protected void initData() {
		// 标题栏
		title_second_title.setText(getResources().getString(
				R.string.title_couponAddOrderamount));

		et_limitMoney.setInputType(InputType.TYPE_CLASS_NUMBER);

	}

	@Override
	protected void initAction() {
		// 标题栏
		title_second_back.setOnClickListener(this);
		tb_onOrOff.setOnToggleChanged(new ToggleButton.OnToggleChanged() {

			@Override
			public void onToggle(boolean on) {
				if (on) {
					limitMoney = "0";
					rl_money.setVisibility(View.GONE);
					tv_moneyTxt.setVisibility(View.GONE);
				} else {

					limitMoney = et_limitMoney.getText().toString();
					rl_money.setVisibility(View.VISIBLE);
					tv_moneyTxt.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// 标题栏
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		}
	}

	// 系统back按钮
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		// limitMoney is null before any toggle, so it also takes this branch. The entered text,
		// such as "100", is returned instead of limitMoney.
		if (!"0".equals(limitMoney)) {
			if (et_limitMoney.getText().toString() == null
					|| et_limitMoney.getText().toString().length() == 0) {
				ToastTools.showShort(activity, "请输入金额");
				return;
			}
			intent.putExtra("limitMoney", et_limitMoney.getText().toString());
			setResult(RESULT_OK, intent);

		} else {
			intent.putExtra("limitMoney", limitMoney);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
