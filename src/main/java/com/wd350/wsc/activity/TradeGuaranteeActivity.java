/*
 * Shows whether guaranteed trading is enabled, using a status string from the launching intent to
 * set the message and colour of one text view. The title-bar back button closes the screen.
 * initData uses the views looked up in initGui, so initGui must run first.
 */
package com.wd350.wsc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;

/**
 * 交易保证
 */
public class TradeGuaranteeActivity extends BABaseActivity implements View.OnClickListener {
	private static final String TAG = "TradeGuaranteeActivity";

	private ImageView title_second_back;
	private TextView title_second_title;
	private TextView tv_trade;
	
	/** 是否担保交易 */
	private String danBaoJiaoyi;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_tradeguarantee;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		tv_trade = (TextView) findViewById(R.id.tv_trade);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_tradeGuarantee));

		// If the extra is missing this is null, which the equals checks below accept.
		danBaoJiaoyi = getIntent().getStringExtra("danBaoJiaoyi");

		// Only these two exact values change tv_trade. Any other value, or null, keeps the
		// layout's own text and colour.
		if ("已开通".equals(danBaoJiaoyi)) {
			tv_trade.setText("担保交易已开通");
			tv_trade.setTextColor(getResources().getColor(R.color.green));
		}else if ("未开通".equals(danBaoJiaoyi)) {
			tv_trade.setText("您尚未加入担保交易");
			tv_trade.setTextColor(getResources().getColor(R.color.product_manager_add_product_bg));
		}
	}


	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back button is given this listener.
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		}
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
