/*
 * Drives the reward screens and the peer-pay screens through Robolectric against a backend started
 * before each test. It borrows CouponsTest helpers for opening the store, adding the product,
 * coupon and present, picking times, building time text and passing results back. setUp seeds one
 * product, one coupon and one present, and the tests expect to find their ids in the saved
 * rewards. A screen that returns a result is opened by a click and taken over with next(). Its
 * result is then handed back by giveResult, using the intent peeked just before next(). Some data
 * is seeded by posting straight to the endpoints. Outcomes are checked both on screen and in the
 * backend Data tables.
 */
package com.wd350.wsc;

import static com.wd350.wsc.AppTestSupport.next;
import static com.wd350.wsc.AppTestSupport.post;
import static com.wd350.wsc.AppTestSupport.row;
import static com.wd350.wsc.AppTestSupport.text;
import static com.wd350.wsc.AppTestSupport.type;
import static com.wd350.wsc.AppTestSupport.waitFor;
import static com.wd350.wsc.AppTestSupport.waitForRows;
import static com.wd350.wsc.CouponsTest.addCouponByCall;
import static com.wd350.wsc.CouponsTest.addPresentByCall;
import static com.wd350.wsc.CouponsTest.addProduct;
import static com.wd350.wsc.CouponsTest.assertSaveToast;
import static com.wd350.wsc.CouponsTest.giveResult;
import static com.wd350.wsc.CouponsTest.pickTime;
import static com.wd350.wsc.CouponsTest.timeText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.http.RequestParams;
import com.wd350.wsc.activity.GiveOrAskforActivity;
import com.wd350.wsc.activity.ModifyPeerPayActivity;
import com.wd350.wsc.activity.RewardActivity;
import com.wd350.wsc.activity.RewardAddActivity;
import com.wd350.wsc.activity.RewardAddProductActivity;
import com.wd350.wsc.activity.RewardEditActivity;
import com.wd350.wsc.activity.RewardSetActivity;
import com.wd350.wsc.activity.RewardSetSelectCouponActivity;
import com.wd350.wsc.activity.RewardSetSelectPresentActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.peerpay.PeerPayVo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import shopbackend.Data;

/** Rewards (满减满送) and give/ask-for (找人代付) of the marketing tab. */
@RunWith(RobolectricTestRunner.class)
public class RewardsTest {

	/**
	 * Ids of the product, coupon and present seeded in setUp. Saved reward rules and product lists
	 * are compared against them.
	 */
	private String productId;
	private String couponId;
	private String presentId;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startBackend();
		String storeId = CouponsTest.openStore();
		// The present is tied to this product by its id, so the product must be added before the
		// present.
		productId = addProduct(storeId, "绿茶", "8.00");
		couponId = addCouponByCall("五元券", "5");
		presentId = addPresentByCall("送茶杯", productId);
	}

	// ------------------------------------------------------------------ jobs

	@Test
	public void addReward_twoLevels_couponAndPresent_forChosenProducts() throws Exception {
		// Starts at the reward list and reaches the add screen through the title bar's right
		// button.
		Activity list = Robolectric.buildActivity(RewardActivity.class).setup().get();
		list.findViewById(R.id.title_second_right_01).performClick();
		final Activity add = next(list, RewardAddActivity.class);
		type(add, R.id.et_rewardName, "满百有礼");
		pickTime(add, R.id.rl_rewardStartTime, 0);
		pickTime(add, R.id.rl_rewardEndTime, 1);

		add.findViewById(R.id.rl_rewardSet).performClick();
		// The intent is peeked before next() takes over the settings screen, because giveResult
		// needs it to deliver that screen's result to add.
		Intent setIntent = shadowOf(add).peekNextStartedActivity();
		Activity set = next(add, RewardSetActivity.class);
		set.findViewById(R.id.rl_rewardStr).performClick();
		// The second option in the type dialog gives the multi-level kind, as the 多级优惠 label
		// checked next shows.
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		assertEquals("多级优惠", text(set, R.id.tv_rewardStr));
		type(set, R.id.et_rewardPrice, "100");
		set.findViewById(R.id.rl_rewardSetCoupon).performClick();
		// First level: spend 100 and get the first coupon in the list, the seeded 五元券.
		pickFirstRow(set, RewardSetSelectCouponActivity.class, R.id.XRecyclerView_rewardSelectCoupon);
		assertEquals("五元券", text(set, R.id.tv_selectCoupon));
		// rl_moreCoupon makes the second level, ll_add01, visible; it is given 200 and the first
		// present.
		set.findViewById(R.id.rl_moreCoupon).performClick();
		assertEquals(View.VISIBLE, set.findViewById(R.id.ll_add01).getVisibility());
		type(set, R.id.et_rewardPrice01, "200");
		set.findViewById(R.id.rl_selectPresent01).performClick();
		pickFirstRow(set, RewardSetSelectPresentActivity.class, R.id.XRecyclerView_rewardSelectPersent);
		assertEquals("送茶杯", text(set, R.id.tv_selectPresent01));
		set.findViewById(R.id.tv_save).performClick();
		// Saving on the settings screen only sets its result. giveResult passes that result to
		// add, which then shows 已设置.
		giveResult(set, add, setIntent);
		assertEquals("已设置", text(add, R.id.tv_rewardSet));

		add.findViewById(R.id.rl_isAllProduct).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		// Choosing the second option in the scope dialog starts the product picker, so its intent
		// is peeked right after that choice.
		Intent productIntent = shadowOf(add).peekNextStartedActivity();
		Activity products = next(add, RewardAddProductActivity.class);
		RecyclerView productList = (RecyclerView) products.findViewById(R.id.XRecyclerView_rewardProduct);
		waitForRows(productList, 1);
		// Ticking the only row and pressing add returns one chosen product, which the add screen
		// shows as 1件.
		row(productList, 0).findViewById(R.id.iv_check).performClick();
		products.findViewById(R.id.btn_add).performClick();
		giveResult(products, add, productIntent);
		assertEquals("1件", text(add, R.id.tv_isAllProduct));

		add.findViewById(R.id.tv_save).performClick();
		// The add screen finishes after saving, so the test waits on isFinishing before reading
		// the toast and the table.
		waitFor(() -> add.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Map<String, Object> reward = Data.table("reward").find("name", "满百有礼");
		List<?> rules = (List<?>) reward.get("rules");
		// Two rules are expected, in level order: the 100 level carries couponId and the 200 level
		// carries presentId. is_all "0" goes with a product list holding productId.
		assertEquals(2, rules.size());
		assertEquals(couponId, ((Map<?, ?>) rules.get(0)).get("coupon_id"));
		assertEquals(presentId, ((Map<?, ?>) rules.get(1)).get("present_id"));
		assertEquals("0", reward.get("is_all"));
		assertEquals(productId, ((List<?>) reward.get("product_ids")).get(0));

		// A newly built list screen is expected to show the new reward among the running rewards.
		Activity reopened = Robolectric.buildActivity(RewardActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) reopened.findViewById(R.id.reward_on_recyclerview);
		waitForRows(onList, 1);
		assertEquals("满百有礼", text(row(onList, 0), R.id.tv_rewardName));
	}

	@Test
	public void editReward_savesAndReadsBack() throws Exception {
		// The rule string lists levels split by |, each written as amount,kind:value. Here the 100
		// level takes 10 in cash and the 200 level gives the coupon.
		addRewardByCall("老活动", "100,cash:10|200,coupon:" + couponId);
		Activity list = Robolectric.buildActivity(RewardActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) list.findViewById(R.id.reward_on_recyclerview);
		waitForRows(onList, 1);
		row(onList, 0).performClick();
		final Activity edit = next(list, RewardEditActivity.class);
		// The edit screen's fields are checked only after its name field shows the stored name.
		waitFor(() -> "老活动".equals(text(edit, R.id.et_rewardName)));
		assertEquals("已设置", text(edit, R.id.tv_rewardSet));
		// Shows 1件 because addRewardByCall saves the reward with productId as its only product.
		assertEquals("1件", text(edit, R.id.tv_isAllProduct));
		type(edit, R.id.et_rewardName, "新活动");
		edit.findViewById(R.id.tv_save).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		Activity reopened = Robolectric.buildActivity(RewardActivity.class).setup().get();
		RecyclerView again = (RecyclerView) reopened.findViewById(R.id.reward_on_recyclerview);
		waitForRows(again, 1);
		assertEquals("新活动", text(row(again, 0), R.id.tv_rewardName));
		row(again, 0).performClick();
		final Activity reread = next(reopened, RewardEditActivity.class);
		waitFor(() -> "新活动".equals(text(reread, R.id.et_rewardName)));
		assertEquals("1件", text(reread, R.id.tv_isAllProduct));
		// Only the name was changed, so the stored reward_str must match the string first sent.
		assertEquals("100,cash:10|200,coupon:" + couponId, Data.table("reward").find("name", "新活动").get("reward_str"));
	}

	@Test
	public void editReward_forAllProducts_leavingTheProductPickerKeepsAllProducts() throws Exception {
		addRewardByCall("全场活动", "100,cash:10");
		Map<String, Object> reward = Data.table("reward").find("name", "全场活动");
		// The reward row is changed in the Data table to cover all products with an empty product
		// list, a state the part-scope insert in addRewardByCall does not produce.
		reward.put("is_all", "1");
		reward.put("product_ids", new ArrayList<String>());
		Activity list = Robolectric.buildActivity(RewardActivity.class).setup().get();
		RecyclerView onList = (RecyclerView) list.findViewById(R.id.reward_on_recyclerview);
		waitForRows(onList, 1);
		row(onList, 0).performClick();
		final Activity edit = next(list, RewardEditActivity.class);
		waitFor(() -> "全部商品".equals(text(edit, R.id.tv_isAllProduct)));
		edit.findViewById(R.id.rl_isAllProduct).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		Intent productIntent = shadowOf(edit).peekNextStartedActivity();
		Activity products = next(edit, RewardAddProductActivity.class);
		waitForRows((RecyclerView) products.findViewById(R.id.XRecyclerView_rewardProduct), 1);
		// The picker is left with back instead of add. The edit screen must still show 全部商品 and
		// keep is_all at "1" when saved.
		products.onBackPressed();
		giveResult(products, edit, productIntent);
		assertEquals("全部商品", text(edit, R.id.tv_isAllProduct));
		edit.findViewById(R.id.tv_save).performClick();
		waitFor(() -> edit.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The check uses the same row map fetched before editing.
		assertEquals("1", reward.get("is_all"));
	}

	@Test
	public void disableReward_showsDisabled_andDeletedOneIsGone() throws Exception {
		addRewardByCall("甲活动", "100,cash:10");
		addRewardByCall("乙活动", "100,present:" + presentId);
		ActivityController<RewardActivity> controller = Robolectric.buildActivity(RewardActivity.class).setup();
		Activity list = controller.get();
		RecyclerView onList = (RecyclerView) list.findViewById(R.id.reward_on_recyclerview);
		waitForRows(onList, 2);
		// Of the two rewards, the one added later, 乙活动, is expected at the top of the running
		// list.
		assertEquals("乙活动", text(row(onList, 0), R.id.tv_rewardName));
		// tv_shixiao disables the reward. Until the screen is paused and resumed, the reward stays
		// in the running list, marked 状态:已失效.
		row(onList, 0).findViewById(R.id.tv_shixiao).performClick();
		waitFor(() -> "已使失效".equals(ShadowToast.getTextOfLatestToast()));
		waitForRows(onList, 2);
		assertEquals("状态:已失效", text(row(onList, 0), R.id.adapter_coupon_statusMsg));

		// After pause and resume, the disabled reward is expected in the ended list and only 甲活动
		// in the running list.
		controller.pause().resume();
		RecyclerView endList = (RecyclerView) list.findViewById(R.id.reward_end_recyclerview);
		waitForRows(endList, 1);
		assertEquals("状态:已失效", text(row(endList, 0), R.id.adapter_coupon_statusMsg));
		waitForRows(onList, 1);
		assertEquals("甲活动", text(row(onList, 0), R.id.tv_rewardName));
		// tv_del removes the row from the running list and the reward from the backend table.
		row(onList, 0).findViewById(R.id.tv_del).performClick();
		waitFor(() -> onList.getAdapter().getItemCount() == 0);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertNull(Data.table("reward").find("name", "甲活动"));
	}

	@Test
	public void giveOrAskfor_switchAndHelpTexts_areKept() throws Exception {
		final Activity screen = Robolectric.buildActivity(GiveOrAskforActivity.class).setup().get();
		AppTestSupport.settle();
		// The switch click sets the peer-pay status. The first row of peerpay_set then holds "1".
		screen.findViewById(R.id.give_or_askfor_swich).performClick();
		waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", Data.table("peerpay_set").rows.get(0).get("status"));

		// The bottom text opens the help editor; the content saved there is read back below from
		// the help list.
		screen.findViewById(R.id.give_or_askfor_bottom_text).performClick();
		final Activity modify = next(screen, ModifyPeerPayActivity.class);
		type(modify, R.id.et_content, "帮我付一下吧");
		modify.findViewById(R.id.modify_save).performClick();
		waitFor(() -> modify.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		// 再次打开：开关读回为开，再点一下即关；求助列表读回
		final Activity again = Robolectric.buildActivity(GiveOrAskforActivity.class).setup().get();
		final ListView helps = (ListView) again.findViewById(R.id.list_qiuzhu);
		// The new screen's help list is expected to hold the one help just saved.
		waitFor(() -> helps.getAdapter().getCount() == 1);
		assertEquals("帮我付一下吧", ((PeerPayVo) helps.getAdapter().getItem(0)).getContent());
		again.findViewById(R.id.give_or_askfor_swich).performClick();
		waitFor(() -> "0".equals(Data.table("peerpay_set").rows.get(0).get("status")));
	}

	@Test
	public void giveOrAskfor_aDeletedLastHelpLeavesTheListAndAnExpiredSessionShowsNothing() throws Exception {
		RequestParams help = new RequestParams();
		help.addBodyParameter("action", "set");
		help.addBodyParameter("content", "帮我付一下吧");
		// The help is posted straight to the PEERPAY endpoint with action set, so the list has one
		// row when the screen opens.
		post(RequestUrlConsts.PEERPAY, help);
		ActivityController<GiveOrAskforActivity> controller = Robolectric.buildActivity(GiveOrAskforActivity.class).setup();
		final ListView helps = (ListView) controller.get().findViewById(R.id.list_qiuzhu);
		waitFor(() -> helps.getAdapter().getCount() == 1);
		// A frame is drawn so the ListView has a child view; row(helps, 0) needs that child to
		// click.
		AppTestSupport.frame();
		assertEquals(1, helps.getChildCount());
		// Clicking the item at position 0 opens the editor for that help, where it is deleted.
		helps.performItemClick(row(helps, 0), 0, 0);
		ModifyPeerPayActivity modify = next(controller.get(), ModifyPeerPayActivity.class);
		modify.findViewById(R.id.modify_delete).performClick();
		waitFor(modify::isFinishing);

		// The full pause, stop, restart, start and resume cycle comes after the delete, and the
		// list is then expected to be empty.
		controller.pause().stop().restart().start().resume();
		waitFor(() -> helps.getAdapter().getCount() == 0);
		AppTestSupport.frame();
		assertEquals(0, helps.getChildCount()); // the deleted help is no longer shown

		Data.table("user").rows.clear(); // the session no longer names a user
		// A new screen is built and settled with no user rows, and the latest dialog is then
		// expected not to be showing.
		Robolectric.buildActivity(GiveOrAskforActivity.class).setup();
		AppTestSupport.settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	// ------------------------------------------------------------------ refusals and rule-level checks

	@Test
	public void rewardSet_ruleLevelChecks() throws Exception {
		Activity set = Robolectric.buildActivity(RewardSetActivity.class).setup().get();
		// Each assertSaveToast presses save and expects one message. The order checked is the
		// amount first, then at least one kind of offer.
		assertSaveToast(set, "请输入消费金额");
		type(set, R.id.et_rewardPrice, "100");
		assertSaveToast(set, "请至少选择一项优惠");
		// With the multi-level kind chosen and 10 cash off given, save is still refused until a
		// second level is added.
		set.findViewById(R.id.rl_rewardStr).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.alert_dialog_avatar_02).performClick();
		type(set, R.id.et_rewardLijian, "10");
		assertSaveToast(set, "请至少新增一级优惠");
		assertFalse(set.isFinishing());

		// 新增的一级没填满额：提示后不交回结果，仍停在本页
		set.findViewById(R.id.rl_moreCoupon).performClick();
		assertEquals(View.VISIBLE, set.findViewById(R.id.ll_add01).getVisibility());
		// The first level already has 100, so this message comes from the empty amount of the
		// added second level.
		assertSaveToast(set, "请输入消费金额");
		assertFalse(set.isFinishing());
		assertNull(shadowOf(set).getResultIntent());
	}

	@Test
	public void addReward_refusesEmptyFields_andABrokenLevel() throws Exception {
		final Activity add = Robolectric.buildActivity(RewardAddActivity.class).setup().get();
		// Fields are refused in the screen's order: name, start time, end time, then the reward
		// setting.
		assertSaveToast(add, "请输入促销名称");
		type(add, R.id.et_rewardName, "活动");
		assertSaveToast(add, "请选择开始时间");
		pickTime(add, R.id.rl_rewardStartTime, 0);
		assertSaveToast(add, "请选择结束时间");
		pickTime(add, R.id.rl_rewardEndTime, 1);
		assertSaveToast(add, "请设置优惠设置");

		// 交回的优惠设置里有一级为 "null" 时，服务端不收
		add.findViewById(R.id.rl_rewardSet).performClick();
		// The settings screen is never run. A result with reward_str "100,cash:10|null" is handed
		// in directly, so save sends a rule string whose second level is "null".
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().putExtra("reward_str", "100,cash:10|null"));
		add.findViewById(R.id.tv_save).performClick();
		waitFor(() -> "优惠设置有误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(add.isFinishing());
		// The reward table stays empty after the refusal.
		assertTrue(Data.table("reward").rows.isEmpty());
	}

	@Test
	public void peerPayHelp_refusesEmptyContent() throws Exception {
		// TYPE "0" is given as an extra. Saving with empty content is refused at once with a
		// toast, and the screen does not finish.
		Activity modify = Robolectric.buildActivity(ModifyPeerPayActivity.class, new Intent().putExtra("TYPE", "0")).setup().get();
		modify.findViewById(R.id.modify_save).performClick();
		assertEquals("请输入求助内容", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());
	}

	// ------------------------------------------------------------------ helpers

	/** Opens the selection screen just started from the reward settings, picks its first row and goes back. */
	private static void pickFirstRow(Activity set, Class<? extends Activity> type, int listId) throws Exception {
		// Peeked before next() so that giveResult can return the picked row to set.
		Intent started = shadowOf(set).peekNextStartedActivity();
		Activity select = next(set, type);
		RecyclerView list = (RecyclerView) select.findViewById(listId);
		waitForRows(list, 1);
		// The first row's rl_all gets a down event and then an up event 50 ms apart, both at
		// (5,5), instead of a performClick.
		View all = row(list, 0).findViewById(R.id.rl_all);
		long now = SystemClock.uptimeMillis();
		all.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
		all.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		// The row count is waited on again after the tap, before the picker is left with back.
		waitForRows(list, 1);
		// The picker is closed with back rather than a button, and giveResult then hands its
		// result to set.
		select.onBackPressed();
		giveResult(select, set, started);
	}

	/** Adds a reward for the first product through the call RewardAddActivity makes. */
	private void addRewardByCall(String name, String rewardStr) throws Exception {
		// Posts an insert to the REWARD endpoint with times from timeText(0) and timeText(1),
		// is_all "part" and productId as the only product.
		RequestParams params = new RequestParams();
		params.addBodyParameter("action", "insert");
		params.addBodyParameter("name", name);
		params.addBodyParameter("start_time", timeText(0));
		params.addBodyParameter("end_time", timeText(1));
		params.addBodyParameter("reward_str", rewardStr);
		params.addBodyParameter("is_all", "part");
		params.addBodyParameter("product_id", productId);
		// A reply without "err_code":0 fails the test at this seeding step.
		assertTrue(post(RequestUrlConsts.REWARD, params).contains("\"err_code\":0"));
	}
}
