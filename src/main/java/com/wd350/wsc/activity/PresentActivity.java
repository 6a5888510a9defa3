/*
 * Gift list screen built on MarketingListActivity. This class only supplies the layout, title,
 * tab, page and recycler ids, the add screen, the list URL, an adapter and a parser for each
 * response. The three id arrays must stay in the same future, ongoing, ended order so that each
 * tab, page and list line up by position.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.PresentAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.present.PresentMsgVo;
import com.wd350.wsc.entity.present.PresentVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

/**
 * 赠品列表：未开始、进行中、已结束三页，点击进入编辑，右上角添加；使失效和删除在每行的按钮上
 */
public class PresentActivity extends MarketingListActivity<PresentVo> {

	private static final String TAG = "PresentActivity";

	@Override
	protected int getContentLayout() {
		return R.layout.activity_present;
	}

	@Override
	protected int getTitleRes() {
		return R.string.marketing_sixbutton_zengpin;
	}

	@Override
	protected int[] getTabIds() {
		return new int[] { R.id.reward_future, R.id.reward_on, R.id.reward_end };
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
		return PresentAddActivity.class;
	}

	/**
	 * Tapping a row opens PresentEditActivity with the whole PresentVo under the key "persentVo",
	 * so the edit screen must read that exact key.
	 */
	@Override
	protected RecyclerView.Adapter<?> createAdapter(List<PresentVo> list) {
		PresentAdapter adapter = new PresentAdapter(activity, list);
		adapter.setOnItemClickListener(new PresentAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, PresentVo data) {
				Intent intent = new Intent(activity, PresentEditActivity.class);
				intent.putExtra("persentVo", data);
				startActivity(intent);
			}
		});
		return adapter;
	}

	@Override
	protected String getListUrl() {
		return RequestUrlConsts.PRESENT;
	}

	/**
	 * Only the first parsed element is used; it gives the gifts and the next-page flag. With no
	 * element or no gift list, the method returns null.
	 */
	@Override
	protected PageResult<PresentVo> parseList(String result) {
		Logs.e(TAG, "赠品列表Json：" + result);
		List<PresentMsgVo> msgVos = new ResultManager<PresentMsgVo>().resolveEntity(PresentMsgVo.class, result, "赠品列表");
		if (msgVos != null && msgVos.size() > 0 && msgVos.get(0).getList() != null) {
			return new PageResult<PresentVo>(msgVos.get(0).getList(), msgVos.get(0).isNext_page());
		}
		return null;
	}
}
