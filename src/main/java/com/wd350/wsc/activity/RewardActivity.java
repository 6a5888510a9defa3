/*
 * Supplies a shared tabbed list screen with everything specific to the full-reduction/gift
 * promotion list: layout, title, tab, page and list ids, the screen for adding, the list URL, and
 * how one response becomes a page. Tapping a row opens the edit screen with the tapped item.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.RewardAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.reward.RewardVo;
import com.wd350.wsc.utils.Logs;

import java.util.List;

/**
 * 满减满送列表：未开始、进行中、已结束三页，点击进入编辑，右上角添加；使失效和删除在每行的按钮上
 */
public class RewardActivity extends MarketingListActivity<RewardVo> {

	private static final String TAG = "RewardActivity";

	@Override
	protected int getContentLayout() {
		return R.layout.activity_reward;
	}

	@Override
	protected int getTitleRes() {
		return R.string.marketing_sixbutton_manjianmansong;
	}

	@Override
	protected int[] getTabIds() {
		// Order is future, ongoing, ended, and it must match getPageLayouts and getRecyclerViewIds
		// index by index, because entry i of each array belongs to the same tab.
		return new int[] { R.id.reward_future, R.id.reward_on, R.id.reward_end };
	}

	@Override
	protected int[] getPageLayouts() {
		return new int[] { R.layout.layout_reward_future, R.layout.layout_reward_on, R.layout.layout_reward_end };
	}

	@Override
	protected int[] getRecyclerViewIds() {
		return new int[] { R.id.reward_future_recyclerview, R.id.reward_on_recyclerview, R.id.reward_end_recyclerview };
	}

	@Override
	protected Class<?> getAddActivity() {
		return RewardAddActivity.class;
	}

	@Override
	protected RecyclerView.Adapter<?> createAdapter(List<RewardVo> list) {
		RewardAdapter adapter = new RewardAdapter(activity, list);
		adapter.setOnItemClickListener(new RewardAdapter.OnRecyclerViewItemClickListener() {
			@Override
			public void onItemClick(View view, RewardVo data) {
				Intent intent = new Intent(activity, RewardEditActivity.class);
				// The whole item travels under the key "rewardVo", which the edit screen must read
				// back with the same key; putExtra only accepts it because RewardVo is
				// Serializable or Parcelable.
				intent.putExtra("rewardVo", data);
				startActivity(intent);
			}
		});
		return adapter;
	}

	@Override
	protected String getListUrl() {
		return RequestUrlConsts.REWARD;
	}

	@Override
	protected PageResult<RewardVo> parseList(String result) {
		Logs.e(TAG, "满减满送列表Json：" + result);
		JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
		// err_msg 为 {list:[...], next_page:true/false}
		if ("0".equals(jsonObject.get("err_code").getAsString()) && jsonObject.get("err_msg").isJsonObject()) {
			JsonObject msg = jsonObject.getAsJsonObject("err_msg");
			List<RewardVo> rewardVos = new Gson().fromJson(msg.get("list"), new TypeToken<List<RewardVo>>() {
			}.getType());
			return new PageResult<RewardVo>(rewardVos, msg.has("next_page") && msg.get("next_page").getAsBoolean());
		}
		return null;
	}
}
