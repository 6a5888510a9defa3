/*
 * Screen where the user sets up one spend-threshold reward rule and returns it to the caller as a
 * single string under the extra "reward_str". The user types a threshold amount and an
 * instant-reduction amount, and may open picker screens for a coupon and a present; their results
 * come back through onActivityResult and are kept as value objects. In the multi-level mode picked
 * from a type dialog, up to five extra tier rows can be opened and filled the same way. On save,
 * onClick checks the base row and builds its string. In multi-level mode it then hands off to
 * moreCoupon, which builds each visible tier through reward01 to reward05, joins everything with
 * "|", and finishes.
 */
package com.wd350.wsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.rewardselectcoupon.CouponListVo;
import com.wd350.wsc.entity.rewardselectcoupon.PresentListVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogCouponType;

/**
 * 满减赠设置界面
 */
public class RewardSetActivity extends BABaseActivity implements View.OnClickListener {
	/**
	 * Log tag; it is used only when the base row's coupon result arrives.
	 */
	private static final String TAG = "RewardSetActivity";
	private ImageView title_second_back;
	private TextView title_second_title;

	private RelativeLayout rl_rewardStr;// 满减赠类型选择窗口加载
	private TextView tv_rewardStr;// 满减描述文字
	private EditText et_rewardPrice, et_rewardLijian;// 满减设置输入框及立减设置输入框
	private RelativeLayout rl_rewardSetCoupon, rl_selectPresent;// 优惠券选择加载窗口、赠品选择窗口加载
	private TextView tv_selectCoupon, tv_selectPresent;// 优惠券选择文字、赠品选择文字
	private TextView tv_save;// 满减赠保存

	private RelativeLayout rl_moreCoupon;// 新增优惠加载
	/**
	 * Tier rows 01 to 05. Every tier field group below uses the same numeric suffix, so row 03
	 * goes with et_rewardPrice03, tv_selectCoupon03, couponListVo03, reward_str03 and request
	 * codes 13 and 23. A row counts as part of the rule only while it is VISIBLE.
	 */
	private LinearLayout ll_add01, ll_add02, ll_add03, ll_add04, ll_add05;// 一级、二级、三级、四级、五级优惠布局
	private TextView tv_delete01, tv_delete02, tv_delete03, tv_delete04, tv_delete05;// 删除一级、二级、三级、四级、五级优惠按钮
	private EditText et_rewardPrice01, et_rewardPrice02, et_rewardPrice03, et_rewardPrice04, et_rewardPrice05;// 一级，二级，三级，四级,五级满减设置输入框
	private EditText et_rewardLijian01, et_rewardLijian02, et_rewardLijian03, et_rewardLijian04, et_rewardLijian05;// 一级，二级，三级，四级,五级立减设置输入框
	private RelativeLayout rl_rewardSetCoupon01, rl_rewardSetCoupon02, rl_rewardSetCoupon03, rl_rewardSetCoupon04,
			rl_rewardSetCoupon05;// 一级、二级、三级、四级、五级优惠券选择加载窗口
	private TextView tv_selectCoupon01, tv_selectCoupon02, tv_selectCoupon03, tv_selectCoupon04, tv_selectCoupon05;// 一级、二级、三级、四级、五级优惠券选择文字
	private RelativeLayout rl_selectPresent01, rl_selectPresent02, rl_selectPresent03, rl_selectPresent04,
			rl_selectPresent05;// 一级、二级、三级、四级、五级赠品选择窗口
	private TextView tv_selectPresent01, tv_selectPresent02, tv_selectPresent03, tv_selectPresent04, tv_selectPresent05;// 一级、二级、三级、四级、五级赠品选择文字

	/**
	 * Mode flag, changed only by the type dialog: "0" keeps just the base row, "1" enables the
	 * tier rows. Save reads it to choose between the two checking paths, and does nothing when
	 * neither value matches.
	 */
	private String CouponType = "0";// 0--普通优惠；1--多级优惠

	/**
	 * Picker results: the unsuffixed pair belongs to the base row, 01 to 05 to the tiers. Each
	 * stays null until its picker returns RESULT_OK. Whether each object of a pair is null or set
	 * decides which segments appear in that row's built string.
	 */
	private CouponListVo couponListVo, couponListVo01, couponListVo02, couponListVo03, couponListVo04, couponListVo05;
	private PresentListVo presentListVo, presentListVo01, presentListVo02, presentListVo03, presentListVo04,
			presentListVo05;

	/**
	 * Per-tier output strings written by reward01 to reward05. moreCoupon resets all five to null
	 * before each save, so a string still null after its tier method ran means that tier failed
	 * its checks.
	 */
	private String reward_str01, reward_str02, reward_str03, reward_str04, reward_str05;

	/**
	 * Layout for this screen; each id looked up in initGui has to exist in it, since findViewById
	 * returns null for a missing id and the later calls on that field would throw.
	 */
	@Override
	protected int getContentLayout() {
		return R.layout.activity_add_reward_set;
	}

	/**
	 * Caches each view in a field. initData and initAction call methods on these fields, so both
	 * depend on this having run first.
	 */
	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);

		rl_rewardStr = (RelativeLayout) findViewById(R.id.rl_rewardStr);
		tv_rewardStr = (TextView) findViewById(R.id.tv_rewardStr);
		et_rewardPrice = (EditText) findViewById(R.id.et_rewardPrice);
		et_rewardLijian = (EditText) findViewById(R.id.et_rewardLijian);
		rl_rewardSetCoupon = (RelativeLayout) findViewById(R.id.rl_rewardSetCoupon);
		tv_selectCoupon = (TextView) findViewById(R.id.tv_selectCoupon);
		rl_selectPresent = (RelativeLayout) findViewById(R.id.rl_selectPresent);
		tv_selectPresent = (TextView) findViewById(R.id.tv_selectPresent);

		tv_save = (TextView) findViewById(R.id.tv_save);
		rl_moreCoupon = (RelativeLayout) findViewById(R.id.rl_moreCoupon);
		ll_add01 = (LinearLayout) findViewById(R.id.ll_add01);
		ll_add02 = (LinearLayout) findViewById(R.id.ll_add02);
		ll_add03 = (LinearLayout) findViewById(R.id.ll_add03);
		ll_add04 = (LinearLayout) findViewById(R.id.ll_add04);
		ll_add05 = (LinearLayout) findViewById(R.id.ll_add05);
		et_rewardPrice01 = (EditText) findViewById(R.id.et_rewardPrice01);
		et_rewardPrice02 = (EditText) findViewById(R.id.et_rewardPrice02);
		et_rewardPrice03 = (EditText) findViewById(R.id.et_rewardPrice03);
		et_rewardPrice04 = (EditText) findViewById(R.id.et_rewardPrice04);
		et_rewardPrice05 = (EditText) findViewById(R.id.et_rewardPrice05);
		et_rewardLijian01 = (EditText) findViewById(R.id.et_rewardLijian01);
		et_rewardLijian02 = (EditText) findViewById(R.id.et_rewardLijian02);
		et_rewardLijian03 = (EditText) findViewById(R.id.et_rewardLijian03);
		et_rewardLijian04 = (EditText) findViewById(R.id.et_rewardLijian04);
		et_rewardLijian05 = (EditText) findViewById(R.id.et_rewardLijian05);
		rl_rewardSetCoupon01 = (RelativeLayout) findViewById(R.id.rl_rewardSetCoupon01);
		rl_rewardSetCoupon02 = (RelativeLayout) findViewById(R.id.rl_rewardSetCoupon02);
		rl_rewardSetCoupon03 = (RelativeLayout) findViewById(R.id.rl_rewardSetCoupon03);
		rl_rewardSetCoupon04 = (RelativeLayout) findViewById(R.id.rl_rewardSetCoupon04);
		rl_rewardSetCoupon05 = (RelativeLayout) findViewById(R.id.rl_rewardSetCoupon05);
		tv_selectCoupon01 = (TextView) findViewById(R.id.tv_selectCoupon01);
		tv_selectCoupon02 = (TextView) findViewById(R.id.tv_selectCoupon02);
		tv_selectCoupon03 = (TextView) findViewById(R.id.tv_selectCoupon03);
		tv_selectCoupon04 = (TextView) findViewById(R.id.tv_selectCoupon04);
		tv_selectCoupon05 = (TextView) findViewById(R.id.tv_selectCoupon05);
		rl_selectPresent01 = (RelativeLayout) findViewById(R.id.rl_selectPresent01);
		rl_selectPresent02 = (RelativeLayout) findViewById(R.id.rl_selectPresent02);
		rl_selectPresent03 = (RelativeLayout) findViewById(R.id.rl_selectPresent03);
		rl_selectPresent04 = (RelativeLayout) findViewById(R.id.rl_selectPresent04);
		rl_selectPresent05 = (RelativeLayout) findViewById(R.id.rl_selectPresent05);
		tv_selectPresent01 = (TextView) findViewById(R.id.tv_selectPresent01);
		tv_selectPresent02 = (TextView) findViewById(R.id.tv_selectPresent02);
		tv_selectPresent03 = (TextView) findViewById(R.id.tv_selectPresent03);
		tv_selectPresent04 = (TextView) findViewById(R.id.tv_selectPresent04);
		tv_selectPresent05 = (TextView) findViewById(R.id.tv_selectPresent05);
		tv_delete01 = (TextView) findViewById(R.id.tv_delete01);
		tv_delete02 = (TextView) findViewById(R.id.tv_delete02);
		tv_delete03 = (TextView) findViewById(R.id.tv_delete03);
		tv_delete04 = (TextView) findViewById(R.id.tv_delete04);
		tv_delete05 = (TextView) findViewById(R.id.tv_delete05);
	}

	/**
	 * Sets the title and limits every amount field to numeric input; no listeners are attached
	 * here.
	 */
	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_rewardAddSet));
		// INVISIBLE hides the back icon but keeps its space in the title bar, unlike GONE, which
		// would let the title layout reflow.
		title_second_back.setVisibility(RelativeLayout.INVISIBLE);

		// TYPE_CLASS_NUMBER without the decimal or signed flags accepts digits only, so thresholds
		// and reductions are typed as whole non-negative numbers; the same applies to the five
		// tier pairs below.
		et_rewardPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardLijian.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardPrice01.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardPrice02.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardPrice03.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardPrice04.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardPrice05.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardLijian01.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardLijian02.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardLijian03.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardLijian04.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_rewardLijian05.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	/**
	 * Routes every clickable view to onClick on this activity, which dispatches by view id. A
	 * clickable view added to the layout needs both a listener here and a matching branch in
	 * onClick.
	 */
	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		rl_rewardStr.setOnClickListener(this);
		rl_moreCoupon.setOnClickListener(this);
		tv_delete01.setOnClickListener(this);
		tv_delete02.setOnClickListener(this);
		tv_delete03.setOnClickListener(this);
		tv_delete04.setOnClickListener(this);
		tv_delete05.setOnClickListener(this);
		rl_rewardSetCoupon.setOnClickListener(this);
		rl_rewardSetCoupon01.setOnClickListener(this);
		rl_rewardSetCoupon02.setOnClickListener(this);
		rl_rewardSetCoupon03.setOnClickListener(this);
		rl_rewardSetCoupon04.setOnClickListener(this);
		rl_rewardSetCoupon05.setOnClickListener(this);
		rl_selectPresent.setOnClickListener(this);
		rl_selectPresent01.setOnClickListener(this);
		rl_selectPresent02.setOnClickListener(this);
		rl_selectPresent03.setOnClickListener(this);
		rl_selectPresent04.setOnClickListener(this);
		rl_selectPresent05.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	/**
	 * Single click dispatcher whose branches are mutually exclusive by view id. Besides going
	 * back, it opens the type dialog, starts the pickers with distinct request codes, opens or
	 * clears tier rows, and runs the save checks.
	 */
	@Override
	public void onClick(View v) {
		// The back icon goes through onBackPressed, so leaving this way returns no reward string.
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		}

		/**
		 * 弹出优惠类别选择对话框
		 */
		else if (v.getId() == R.id.rl_rewardStr) {
			// A new dialog is made on each tap; it is final so the anonymous listener below can
			// dismiss it. The user's choice arrives through that listener, not as a return value.
			final AlertDialogCouponType mDialog = new AlertDialogCouponType(activity, R.style.MyDialogForBlack);
			mDialog.setOnResultListener(new AlertDialogCouponType.OnResultListener() {

				@Override
				public void fun01() {
					mDialog.dismiss();
					// fun01 picks the single-level mode. Only the add button is hidden; tier rows
					// already open stay on screen, but save ignores them because the "0" path
					// never calls moreCoupon.
					CouponType = "0";
					tv_rewardStr.setText("普通优惠");
					rl_moreCoupon.setVisibility(RelativeLayout.GONE);
				}

				@Override
				public void fun02() {
					mDialog.dismiss();
					// fun02 picks multi-level mode and shows the add button, which is the only
					// control that opens tier rows.
					CouponType = "1";
					tv_rewardStr.setText("多级优惠");
					rl_moreCoupon.setVisibility(RelativeLayout.VISIBLE);
				}

				@Override
				public void Cancel() {
					// Cancel leaves the mode, the label and the add button as they were.
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}

		/**
		 * 进入优惠券选择界面
		 */
		else if (v.getId() == R.id.rl_rewardSetCoupon) {
			// Request code 1 marks the base row's coupon; onActivityResult stores the returned
			// coupon in couponListVo and shows its name.
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectCouponActivity.class);
			startActivityForResult(intent, 1);
		} else if (v.getId() == R.id.rl_rewardSetCoupon01) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectCouponActivity.class);
			// Codes 11 to 15 carry the tier number in their last digit, and onActivityResult maps
			// each one back to couponListVo01 to couponListVo05.
			startActivityForResult(intent, 11);
		} else if (v.getId() == R.id.rl_rewardSetCoupon02) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectCouponActivity.class);
			startActivityForResult(intent, 12);
		} else if (v.getId() == R.id.rl_rewardSetCoupon03) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectCouponActivity.class);
			startActivityForResult(intent, 13);
		} else if (v.getId() == R.id.rl_rewardSetCoupon04) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectCouponActivity.class);
			startActivityForResult(intent, 14);
		} else if (v.getId() == R.id.rl_rewardSetCoupon05) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectCouponActivity.class);
			startActivityForResult(intent, 15);
		}

		/**
		 * 进入赠品选择界面
		 */
		else if (v.getId() == R.id.rl_selectPresent) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectPresentActivity.class);
			// Request code 2 is the base row's present; 21 to 25 below are the tier presents, with
			// the same last-digit rule as the coupon codes.
			startActivityForResult(intent, 2);
		} else if (v.getId() == R.id.rl_selectPresent01) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectPresentActivity.class);
			startActivityForResult(intent, 21);
		} else if (v.getId() == R.id.rl_selectPresent02) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectPresentActivity.class);
			startActivityForResult(intent, 22);
		} else if (v.getId() == R.id.rl_selectPresent03) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectPresentActivity.class);
			startActivityForResult(intent, 23);
		} else if (v.getId() == R.id.rl_selectPresent04) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectPresentActivity.class);
			startActivityForResult(intent, 24);
		} else if (v.getId() == R.id.rl_selectPresent05) {
			Intent intent = new Intent(RewardSetActivity.this, RewardSetSelectPresentActivity.class);
			startActivityForResult(intent, 25);
		}

		/**
		 * 新增一级优惠设置
		 */
		else if (v.getId() == R.id.rl_moreCoupon) {// 新增优惠

			// Opens the lowest-numbered hidden tier. Example: with tiers 01 and 02 open and 02
			// then deleted, the next tap reopens 02 rather than opening 03. With all five rows
			// open no branch matches and the tap has no effect.
			if (ll_add01.getVisibility() == LinearLayout.GONE) {
				ll_add01.setVisibility(LinearLayout.VISIBLE);
			} else if (ll_add02.getVisibility() == LinearLayout.GONE) {
				ll_add02.setVisibility(LinearLayout.VISIBLE);
			} else if (ll_add03.getVisibility() == LinearLayout.GONE) {
				ll_add03.setVisibility(LinearLayout.VISIBLE);
			} else if (ll_add04.getVisibility() == LinearLayout.GONE) {
				ll_add04.setVisibility(LinearLayout.VISIBLE);
			} else if (ll_add05.getVisibility() == LinearLayout.GONE) {
				ll_add05.setVisibility(LinearLayout.VISIBLE);
			}

		}

		/**
		 * 删除对应一级优惠并清空输入
		 */
		else if (v.getId() == R.id.tv_delete01) {
			// Hiding the row removes this tier from the next save, since moreCoupon only reads
			// rows that are VISIBLE.
			ll_add01.setVisibility(LinearLayout.GONE);
			// Only the two text fields are cleared; couponListVo01, presentListVo01 and their
			// labels keep their values and show again if this row is reopened. Tiers 02 to 05
			// below behave the same way.
			et_rewardPrice01.setText("");
			et_rewardLijian01.setText("");
		} else if (v.getId() == R.id.tv_delete02) {
			ll_add02.setVisibility(LinearLayout.GONE);
			et_rewardPrice02.setText("");
			et_rewardLijian02.setText("");
		} else if (v.getId() == R.id.tv_delete03) {
			ll_add03.setVisibility(LinearLayout.GONE);
			et_rewardPrice03.setText("");
			et_rewardLijian03.setText("");
		} else if (v.getId() == R.id.tv_delete04) {
			ll_add04.setVisibility(LinearLayout.GONE);
			et_rewardPrice04.setText("");
			et_rewardLijian04.setText("");
		} else if (v.getId() == R.id.tv_delete05) {
			ll_add05.setVisibility(LinearLayout.GONE);
			et_rewardPrice05.setText("");
			et_rewardLijian05.setText("");
		}

		/**
		 * 优惠设置保存
		 * 
		 */
		else if (v.getId() == R.id.tv_save) {

			// Normal mode: only the base row is read. Besides a threshold, at least one reward is
			// needed: a non-empty reduction, or a non-empty coupon label or present label.
			if (CouponType == "0") {// 普通优惠
				// An empty threshold stops the save with a toast and changes no state.
				if (et_rewardPrice.getText().toString() == null
						|| et_rewardPrice.getText().toString().length() == 0) {
					ToastTools.showShort(activity, "请输入消费金额");
				} else if ((et_rewardLijian.getText().toString() != null
						&& et_rewardLijian.getText().toString().length() != 0)||(tv_selectCoupon.getText().toString() != null
						&& tv_selectCoupon.getText().toString().length() != 0)||
						tv_selectPresent.getText().toString() != null
						&& tv_selectPresent.getText().toString().length() != 0) {

					// The reward test above reads the label text, while the string below is built
					// from couponListVo and presentListVo.
					String reward_str = "";

					// The seven branches cover every mix of an empty or filled reduction with a
					// null or set coupon and present, so reward_str is always assigned before the
					// Intent is built.
					if (couponListVo == null && presentListVo == null) {
						// With neither a coupon nor a present picked, the string is threshold plus
						// cash. Example: threshold 100, reduction 10 gives "100,cash:10".
						reward_str = et_rewardPrice.getText().toString() + ",cash:"
								+ et_rewardLijian.getText().toString();
					} else if (et_rewardLijian.getText().toString().length() == 0 && couponListVo == null
							&& presentListVo != null) {
						// Segments keep a fixed order: threshold, cash, coupon, present. Once a
						// coupon or present is set, an empty reduction drops the cash segment.
						// Example: threshold 100, no reduction, present only gives "100,present:"
						// followed by the present's pigcms id.
						reward_str = et_rewardPrice.getText().toString() + ",present:"
								+ presentListVo.getPigcms_id();
					} else if (et_rewardLijian.getText().toString().length() != 0 && couponListVo == null
							&& presentListVo != null) {
						reward_str = et_rewardPrice.getText().toString() + ",cash:"
								+ et_rewardLijian.getText().toString() + ",present:" + presentListVo.getPigcms_id();
					} else if (et_rewardLijian.getText().toString().length() == 0 && couponListVo != null
							&& presentListVo == null) {
						reward_str = et_rewardPrice.getText().toString() + ",coupon:"
								+ couponListVo.getPigcms_id();
					} else if (et_rewardLijian.getText().toString().length() != 0 && couponListVo != null
							&& presentListVo == null) {
						reward_str = et_rewardPrice.getText().toString() + ",cash:"
								+ et_rewardLijian.getText().toString() + ",coupon:" + couponListVo.getPigcms_id();
					} else if (et_rewardLijian.getText().toString().length() == 0 && couponListVo != null
							&& presentListVo != null) {
						reward_str = et_rewardPrice.getText().toString() + ",coupon:"
								+ couponListVo.getPigcms_id() + ",present:" + presentListVo.getPigcms_id();
					} else if (et_rewardLijian.getText().toString().length() != 0 && couponListVo != null
							&& presentListVo != null) {
						reward_str = et_rewardPrice.getText().toString() + ",cash:"
								+ et_rewardLijian.getText().toString() + ",coupon:" + couponListVo.getPigcms_id() + ",present:" + presentListVo.getPigcms_id();
					}

					// The result Intent carries only the string; the caller gets it with RESULT_OK
					// and this screen closes.
					Intent intent = new Intent();
					// 把返回数据存入Intent
					intent.putExtra("reward_str", reward_str);
					// 设置返回数据
					setResult(Activity.RESULT_OK, intent);
					// 关闭Activity
					finish();
				} else {
					// Threshold given but no reduction, coupon label or present label.
					ToastTools.showShort(activity, "请至少选择一项优惠");
				}
			} else if (CouponType == "1") {// 多级优惠
				if (et_rewardPrice.getText().toString() == null
						|| et_rewardPrice.getText().toString().length() == 0) {
					ToastTools.showShort(activity, "请输入消费金额");
				} else if ((et_rewardLijian.getText().toString() != null
						&& et_rewardLijian.getText().toString().length() != 0)||(tv_selectCoupon.getText().toString() != null
						&& tv_selectCoupon.getText().toString().length() != 0)||
						tv_selectPresent.getText().toString() != null
						&& tv_selectPresent.getText().toString().length() != 0) {

					// All five rows GONE means no tier was added, so the save is refused with a
					// toast.
					if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
							&& ll_add03.getVisibility() == LinearLayout.GONE
							&& ll_add04.getVisibility() == LinearLayout.GONE
							&& ll_add05.getVisibility() == LinearLayout.GONE) {
						ToastTools.showShort(activity, "请至少新增一级优惠");
					} else {
						// On success moreCoupon sets the result and finishes the activity itself;
						// on a failed tier it returns after that tier's toast and the screen stays
						// open.
						moreCoupon();// 进行多级优惠重要判断
					}
				} else {
					ToastTools.showShort(activity, "请至少选择一项优惠");
				}
			}
		}

	}

	/**
	 * 判断哪个多级优惠显示 进行先于保存按钮赋值条件
	 */
	private void moreCoupon() {
		// Builds the base-row string the same way the normal-mode save does, then appends one
		// "|"-separated segment for each visible tier, lowest tier first. Example: base threshold
		// 100 with reduction 10, tier 01 threshold 200 with reduction 30, tier 03 threshold 500
		// with reduction 80, other tiers hidden: the result is
		// "100,cash:10|200,cash:30|500,cash:80".
		String reward_str = "";
		// Same seven-way choice as the normal save, applied to the base row's couponListVo and
		// presentListVo; every combination assigns reward_str.
		if (couponListVo == null && presentListVo == null) {
			reward_str = et_rewardPrice.getText().toString() + ",cash:"
					+ et_rewardLijian.getText().toString();
		} else if (et_rewardLijian.getText().toString().length() == 0 && couponListVo == null
				&& presentListVo != null) {
			reward_str = et_rewardPrice.getText().toString() + ",present:"
					+ presentListVo.getPigcms_id();
		} else if (et_rewardLijian.getText().toString().length() != 0 && couponListVo == null
				&& presentListVo != null) {
			reward_str = et_rewardPrice.getText().toString() + ",cash:"
					+ et_rewardLijian.getText().toString() + ",present:" + presentListVo.getPigcms_id();
		} else if (et_rewardLijian.getText().toString().length() == 0 && couponListVo != null
				&& presentListVo == null) {
			reward_str = et_rewardPrice.getText().toString() + ",coupon:"
					+ couponListVo.getPigcms_id();
		} else if (et_rewardLijian.getText().toString().length() != 0 && couponListVo != null
				&& presentListVo == null) {
			reward_str = et_rewardPrice.getText().toString() + ",cash:"
					+ et_rewardLijian.getText().toString() + ",coupon:" + couponListVo.getPigcms_id();
		} else if (et_rewardLijian.getText().toString().length() == 0 && couponListVo != null
				&& presentListVo != null) {
			reward_str = et_rewardPrice.getText().toString() + ",coupon:"
					+ couponListVo.getPigcms_id() + ",present:" + presentListVo.getPigcms_id();
		} else if (et_rewardLijian.getText().toString().length() != 0 && couponListVo != null
				&& presentListVo != null) {
			reward_str = et_rewardPrice.getText().toString() + ",cash:"
					+ et_rewardLijian.getText().toString() + ",coupon:" + couponListVo.getPigcms_id() + ",present:" + presentListVo.getPigcms_id();
		}

		// Clearing first makes a null tier string a sound failure signal; without it, a string
		// left over from an earlier save attempt would let a tier that has since been emptied
		// pass.
		reward_str01 = reward_str02 = reward_str03 = reward_str04 = reward_str05 = null;
		// Checking pass: visible tiers are checked from 01 to 05 and the first failure stops the
		// save, so the user only sees the message of the lowest failing tier and later tiers are
		// not checked.
		if (ll_add01.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			// Null here means reward01 rejected tier 01 and has already shown its toast, so the
			// save stops and nothing is returned.
			if (reward_str01 == null) {
				return;
			}
		}
		if (ll_add02.getVisibility() == LinearLayout.VISIBLE) {
			reward02();
			if (reward_str02 == null) {
				return;
			}
		}
		if (ll_add03.getVisibility() == LinearLayout.VISIBLE) {
			reward03();
			if (reward_str03 == null) {
				return;
			}
		}
		if (ll_add04.getVisibility() == LinearLayout.VISIBLE) {
			reward04();
			if (reward_str04 == null) {
				return;
			}
		}
		if (ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward05();
			if (reward_str05 == null) {
				return;
			}
		}

		// From here each branch matches one exact VISIBLE/GONE pattern of the five rows; together
		// they list all 31 patterns with at least one VISIBLE row. The matching branch calls the
		// tier methods again and joins their strings in tier order behind the base string.
		if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {// 指定新增一级优惠
			// The tier method must run before the string is read, because it assigns the matching
			// reward_strNN field. That field is a member and is cleared at the start of each save.
			reward01();
			// Single tier 01: the result is the base string, "|", then the tier string, e.g.
			// "100,cash:10|200,cash:30".
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			// Each single-tier branch differs only in which tier method it calls and which
			// reward_strNN it appends.
			reward02();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward03();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str03);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			// Two tiers: the lower-numbered tier comes first in the joined string, so tiers 01 and
			// 02 give three "|"-separated parts.
			reward01();
			reward02();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str02);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward01();
			reward03();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str03);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward01();
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward02();
			reward03();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02 + "|" + reward_str03);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward02();
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02 + "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward02();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward03();
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str03 + "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward03();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str03 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str04 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			// Three tiers give four parts in the form base|lower|middle|higher; a hidden tier
			// between them is skipped and leaves no empty part.
			reward01();
			reward02();
			reward03();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str",
					reward_str + "|" + reward_str01 + "|" + reward_str02 + "|" + reward_str03);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward01();
			reward02();
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str",
					reward_str + "|" + reward_str01 + "|" + reward_str02 + "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			reward02();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str",
					reward_str + "|" + reward_str01 + "|" + reward_str02 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward01();
			reward03();
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str",
					reward_str + "|" + reward_str01 + "|" + reward_str03 + "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			reward03();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str",
					reward_str + "|" + reward_str01 + "|" + reward_str03 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str",
					reward_str + "|" + reward_str01 + "|" + reward_str04 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			reward02();
			reward03();
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02 + "|" + reward_str03 + "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward02();
			reward03();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02 + "|" + reward_str03 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward02();
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02 + "|" + reward_str04 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward03();
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str03 + "|" + reward_str04 + "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.GONE) {
			// Four tiers give five parts; only the one hidden tier is left out.
			reward01();
			reward02();
			reward03();
			reward04();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str02 + "|" + reward_str03
					+ "|" + reward_str04);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.GONE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			reward02();
			reward03();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str02 + "|" + reward_str03
					+ "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.GONE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			reward02();
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str02 + "|" + reward_str04
					+ "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.GONE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward01();
			reward03();
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str01 + "|" + reward_str03 + "|" + reward_str04
					+ "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.GONE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			reward02();
			reward03();
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str", reward_str + "|" + reward_str02 + "|" + reward_str03 + "|" + reward_str04
					+ "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		} else if (ll_add01.getVisibility() == LinearLayout.VISIBLE && ll_add02.getVisibility() == LinearLayout.VISIBLE
				&& ll_add03.getVisibility() == LinearLayout.VISIBLE
				&& ll_add04.getVisibility() == LinearLayout.VISIBLE
				&& ll_add05.getVisibility() == LinearLayout.VISIBLE) {
			// All rows open: six parts, the base string followed by tiers 01 to 05 in order.
			reward01();
			reward02();
			reward03();
			reward04();
			reward05();
			Intent intent = new Intent();
			// 把返回数据存入Intent
			intent.putExtra("reward_str",
					reward_str + "|" + reward_str01 + "|" + reward_str02 + "|" + reward_str03 + "|" + reward_str04
							+ "|" + reward_str05);
			// 设置返回数据
			setResult(Activity.RESULT_OK, intent);
			// 关闭Activity
			finish();
		}
	}

	/**
	 * Checks tier 05 and, if it passes, writes its string to reward_str05. On failure it shows a
	 * toast and leaves reward_str05 untouched, which after the reset in moreCoupon means null.
	 * reward01 to reward04 follow the same steps on their own fields.
	 */
	private void reward05() {
		// An empty threshold fails the tier whatever the reward fields hold.
		if (et_rewardPrice05.getText().toString() == null
				|| et_rewardPrice05.getText().toString().length() == 0) {
			ToastTools.showShort(activity, "请输入消费金额");
		} else if ((et_rewardLijian05.getText().toString() != null
				&& et_rewardLijian05.getText().toString().length() != 0)||(tv_selectCoupon05.getText().toString() != null
						&& tv_selectCoupon05.getText().toString().length() != 0)||
						tv_selectPresent05.getText().toString() != null
						&& tv_selectPresent05.getText().toString().length() != 0) {

			// Reward presence was tested on the labels above, while this choice uses
			// couponListVo05 and presentListVo05; the seven cases cover every combination, so a
			// tier that passes always gets a string.
			if (couponListVo05 == null && presentListVo05 == null) {
				reward_str05 = et_rewardPrice05.getText().toString() + ",cash:"
						+ et_rewardLijian05.getText().toString();
			} else if (et_rewardLijian05.getText().toString().length() == 0 && couponListVo05 == null
					&& presentListVo05 != null) {
				reward_str05 = et_rewardPrice05.getText().toString() + ",present:"
						+ presentListVo05.getPigcms_id();
			} else if (et_rewardLijian05.getText().toString().length() != 0 && couponListVo05 == null
					&& presentListVo05 != null) {
				reward_str05 = et_rewardPrice05.getText().toString() + ",cash:"
						+ et_rewardLijian05.getText().toString() + ",present:" + presentListVo05.getPigcms_id();
			} else if (et_rewardLijian05.getText().toString().length() == 0 && couponListVo05 != null
					&& presentListVo05 == null) {
				reward_str05 = et_rewardPrice05.getText().toString() + ",coupon:"
						+ couponListVo05.getPigcms_id();
			} else if (et_rewardLijian05.getText().toString().length() != 0 && couponListVo05 != null
					&& presentListVo05 == null) {
				reward_str05 = et_rewardPrice05.getText().toString() + ",cash:"
						+ et_rewardLijian05.getText().toString() + ",coupon:" + couponListVo05.getPigcms_id();
			} else if (et_rewardLijian05.getText().toString().length() == 0 && couponListVo05 != null
					&& presentListVo05 != null) {
				reward_str05 = et_rewardPrice05.getText().toString() + ",coupon:"
						+ couponListVo05.getPigcms_id() + ",present:" + presentListVo05.getPigcms_id();
			} else if (et_rewardLijian05.getText().toString().length() != 0 && couponListVo05 != null
					&& presentListVo05 != null) {
				reward_str05 = et_rewardPrice05.getText().toString() + ",cash:"
						+ et_rewardLijian05.getText().toString() + ",coupon:" + couponListVo05.getPigcms_id() + ",present:" + presentListVo05.getPigcms_id();
			}
		} else {
			// Threshold given but no reduction, coupon label or present label for this tier.
			ToastTools.showShort(activity, "请至少选择一项优惠");
		}
	}

	/**
	 * Tier 04 form of reward05: fills reward_str04 from the 04 fields, or shows a toast and leaves
	 * it unchanged.
	 */
	private void reward04() {
		if (et_rewardPrice04.getText().toString() == null
				|| et_rewardPrice04.getText().toString().length() == 0) {
			ToastTools.showShort(activity, "请输入消费金额");
		} else if ((et_rewardLijian04.getText().toString() != null
				&& et_rewardLijian04.getText().toString().length() != 0)||(tv_selectCoupon04.getText().toString() != null
						&& tv_selectCoupon04.getText().toString().length() != 0)||
						tv_selectPresent04.getText().toString() != null
						&& tv_selectPresent04.getText().toString().length() != 0) {

			// Example: threshold 300, reduction 20, no coupon or present gives "300,cash:20".
			if (couponListVo04 == null && presentListVo04 == null) {
				reward_str04 = et_rewardPrice04.getText().toString() + ",cash:"
						+ et_rewardLijian04.getText().toString();
			} else if (et_rewardLijian04.getText().toString().length() == 0 && couponListVo04 == null
					&& presentListVo04 != null) {
				// Example: threshold 300, empty reduction, present only gives "300,present:"
				// followed by the present's pigcms id.
				reward_str04 = et_rewardPrice04.getText().toString() + ",present:"
						+ presentListVo04.getPigcms_id();
			} else if (et_rewardLijian04.getText().toString().length() != 0 && couponListVo04 == null
					&& presentListVo04 != null) {
				reward_str04 = et_rewardPrice04.getText().toString() + ",cash:"
						+ et_rewardLijian04.getText().toString() + ",present:" + presentListVo04.getPigcms_id();
			} else if (et_rewardLijian04.getText().toString().length() == 0 && couponListVo04 != null
					&& presentListVo04 == null) {
				reward_str04 = et_rewardPrice04.getText().toString() + ",coupon:"
						+ couponListVo04.getPigcms_id();
			} else if (et_rewardLijian04.getText().toString().length() != 0 && couponListVo04 != null
					&& presentListVo04 == null) {
				reward_str04 = et_rewardPrice04.getText().toString() + ",cash:"
						+ et_rewardLijian04.getText().toString() + ",coupon:" + couponListVo04.getPigcms_id();
			} else if (et_rewardLijian04.getText().toString().length() == 0 && couponListVo04 != null
					&& presentListVo04 != null) {
				reward_str04 = et_rewardPrice04.getText().toString() + ",coupon:"
						+ couponListVo04.getPigcms_id() + ",present:" + presentListVo04.getPigcms_id();
			} else if (et_rewardLijian04.getText().toString().length() != 0 && couponListVo04 != null
					&& presentListVo04 != null) {
				reward_str04 = et_rewardPrice04.getText().toString() + ",cash:"
						+ et_rewardLijian04.getText().toString() + ",coupon:" + couponListVo04.getPigcms_id() + ",present:" + presentListVo04.getPigcms_id();
			}
		} else {
			ToastTools.showShort(activity, "请至少选择一项优惠");
		}
	}

	/**
	 * Tier 03 form of reward05: fills reward_str03 from the 03 fields, or shows a toast and leaves
	 * it unchanged.
	 */
	private void reward03() {
		if (et_rewardPrice03.getText().toString() == null
				|| et_rewardPrice03.getText().toString().length() == 0) {
			ToastTools.showShort(activity, "请输入消费金额");
		} else if ((et_rewardLijian03.getText().toString() != null
				&& et_rewardLijian03.getText().toString().length() != 0)||(tv_selectCoupon03.getText().toString() != null
						&& tv_selectCoupon03.getText().toString().length() != 0)||
						tv_selectPresent03.getText().toString() != null
						&& tv_selectPresent03.getText().toString().length() != 0) {

			// Example: threshold 500, reduction 80, no coupon or present gives "500,cash:80".
			if (couponListVo03 == null && presentListVo03 == null) {
				reward_str03 = et_rewardPrice03.getText().toString() + ",cash:"
						+ et_rewardLijian03.getText().toString();
			} else if (et_rewardLijian03.getText().toString().length() == 0 && couponListVo03 == null
					&& presentListVo03 != null) {
				reward_str03 = et_rewardPrice03.getText().toString() + ",present:"
						+ presentListVo03.getPigcms_id();
			} else if (et_rewardLijian03.getText().toString().length() != 0 && couponListVo03 == null
					&& presentListVo03 != null) {
				reward_str03 = et_rewardPrice03.getText().toString() + ",cash:"
						+ et_rewardLijian03.getText().toString() + ",present:" + presentListVo03.getPigcms_id();
			} else if (et_rewardLijian03.getText().toString().length() == 0 && couponListVo03 != null
					&& presentListVo03 == null) {
				reward_str03 = et_rewardPrice03.getText().toString() + ",coupon:"
						+ couponListVo03.getPigcms_id();
			} else if (et_rewardLijian03.getText().toString().length() != 0 && couponListVo03 != null
					&& presentListVo03 == null) {
				reward_str03 = et_rewardPrice03.getText().toString() + ",cash:"
						+ et_rewardLijian03.getText().toString() + ",coupon:" + couponListVo03.getPigcms_id();
			} else if (et_rewardLijian03.getText().toString().length() == 0 && couponListVo03 != null
					&& presentListVo03 != null) {
				reward_str03 = et_rewardPrice03.getText().toString() + ",coupon:"
						+ couponListVo03.getPigcms_id() + ",present:" + presentListVo03.getPigcms_id();
			} else if (et_rewardLijian03.getText().toString().length() != 0 && couponListVo03 != null
					&& presentListVo03 != null) {
				reward_str03 = et_rewardPrice03.getText().toString() + ",cash:"
						+ et_rewardLijian03.getText().toString() + ",coupon:" + couponListVo03.getPigcms_id() + ",present:" + presentListVo03.getPigcms_id();
			}
		} else {
			ToastTools.showShort(activity, "请至少选择一项优惠");
		}
	}

	/**
	 * Tier 02 form of reward05: fills reward_str02 from the 02 fields, or shows a toast and leaves
	 * it unchanged.
	 */
	private void reward02() {
		if (et_rewardPrice02.getText().toString() == null
				|| et_rewardPrice02.getText().toString().length() == 0) {
			ToastTools.showShort(activity, "请输入消费金额");
		} else if ((et_rewardLijian02.getText().toString() != null
				&& et_rewardLijian02.getText().toString().length() != 0)||(tv_selectCoupon02.getText().toString() != null
						&& tv_selectCoupon02.getText().toString().length() != 0)||
						tv_selectPresent02.getText().toString() != null
						&& tv_selectPresent02.getText().toString().length() != 0) {

			if (couponListVo02 == null && presentListVo02 == null) {
				reward_str02 = et_rewardPrice02.getText().toString() + ",cash:"
						+ et_rewardLijian02.getText().toString();
			} else if (et_rewardLijian02.getText().toString().length() == 0 && couponListVo02 == null
					&& presentListVo02 != null) {
				reward_str02 = et_rewardPrice02.getText().toString() + ",present:"
						+ presentListVo02.getPigcms_id();
			} else if (et_rewardLijian02.getText().toString().length() != 0 && couponListVo02 == null
					&& presentListVo02 != null) {
				reward_str02 = et_rewardPrice02.getText().toString() + ",cash:"
						+ et_rewardLijian02.getText().toString() + ",present:" + presentListVo02.getPigcms_id();
			} else if (et_rewardLijian02.getText().toString().length() == 0 && couponListVo02 != null
					&& presentListVo02 == null) {
				reward_str02 = et_rewardPrice02.getText().toString() + ",coupon:"
						+ couponListVo02.getPigcms_id();
			} else if (et_rewardLijian02.getText().toString().length() != 0 && couponListVo02 != null
					&& presentListVo02 == null) {
				reward_str02 = et_rewardPrice02.getText().toString() + ",cash:"
						+ et_rewardLijian02.getText().toString() + ",coupon:" + couponListVo02.getPigcms_id();
			} else if (et_rewardLijian02.getText().toString().length() == 0 && couponListVo02 != null
					&& presentListVo02 != null) {
				// With coupon and present both set and no reduction, the string is the threshold,
				// then ",coupon:" with the coupon id, then ",present:" with the present id, and no
				// cash segment.
				reward_str02 = et_rewardPrice02.getText().toString() + ",coupon:"
						+ couponListVo02.getPigcms_id() + ",present:" + presentListVo02.getPigcms_id();
			} else if (et_rewardLijian02.getText().toString().length() != 0 && couponListVo02 != null
					&& presentListVo02 != null) {
				reward_str02 = et_rewardPrice02.getText().toString() + ",cash:"
						+ et_rewardLijian02.getText().toString() + ",coupon:" + couponListVo02.getPigcms_id() + ",present:" + presentListVo02.getPigcms_id();
			}
		} else {
			ToastTools.showShort(activity, "请至少选择一项优惠");
		}
	}

	/**
	 * Tier 01 form of reward05: fills reward_str01 from the 01 fields. moreCoupon calls it once
	 * while checking and again when it assembles the result.
	 */
	private void reward01() {
		if (et_rewardPrice01.getText().toString() == null
				|| et_rewardPrice01.getText().toString().length() == 0) {
			ToastTools.showShort(activity, "请输入消费金额");
		} else if ((et_rewardLijian01.getText().toString() != null
				&& et_rewardLijian01.getText().toString().length() != 0)||(tv_selectCoupon01.getText().toString() != null
						&& tv_selectCoupon01.getText().toString().length() != 0)||
						tv_selectPresent01.getText().toString() != null
						&& tv_selectPresent01.getText().toString().length() != 0) {

			// Segment order matches every other row: threshold, cash, coupon, present.
			if (couponListVo01 == null && presentListVo01 == null) {
				reward_str01 = et_rewardPrice01.getText().toString() + ",cash:"
						+ et_rewardLijian01.getText().toString();
			} else if (et_rewardLijian01.getText().toString().length() == 0 && couponListVo01 == null
					&& presentListVo01 != null) {
				reward_str01 = et_rewardPrice01.getText().toString() + ",present:"
						+ presentListVo01.getPigcms_id();
			} else if (et_rewardLijian01.getText().toString().length() != 0 && couponListVo01 == null
					&& presentListVo01 != null) {
				reward_str01 = et_rewardPrice01.getText().toString() + ",cash:"
						+ et_rewardLijian01.getText().toString() + ",present:" + presentListVo01.getPigcms_id();
			} else if (et_rewardLijian01.getText().toString().length() == 0 && couponListVo01 != null
					&& presentListVo01 == null) {
				reward_str01 = et_rewardPrice01.getText().toString() + ",coupon:"
						+ couponListVo01.getPigcms_id();
			} else if (et_rewardLijian01.getText().toString().length() != 0 && couponListVo01 != null
					&& presentListVo01 == null) {
				reward_str01 = et_rewardPrice01.getText().toString() + ",cash:"
						+ et_rewardLijian01.getText().toString() + ",coupon:" + couponListVo01.getPigcms_id();
			} else if (et_rewardLijian01.getText().toString().length() == 0 && couponListVo01 != null
					&& presentListVo01 != null) {
				reward_str01 = et_rewardPrice01.getText().toString() + ",coupon:"
						+ couponListVo01.getPigcms_id() + ",present:" + presentListVo01.getPigcms_id();
			} else if (et_rewardLijian01.getText().toString().length() != 0 && couponListVo01 != null
					&& presentListVo01 != null) {
				reward_str01 = et_rewardPrice01.getText().toString() + ",cash:"
						+ et_rewardLijian01.getText().toString() + ",coupon:" + couponListVo01.getPigcms_id()
						+ ",present:" + presentListVo01.getPigcms_id();
			}
		} else {
			ToastTools.showShort(activity, "请至少选择一项优惠");
		}
	}

	/**
	 * Receives picker results. The request code tells which row and which picker a result belongs
	 * to: 1 and 2 for the base row, 11 to 15 for tier coupons, 21 to 25 for tier presents. A
	 * result other than RESULT_OK leaves all state unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Called first so the parent implementation still sees every result.
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		/*****************************************************************************************/
		case 1://一级普通优惠中的优惠券
			if (resultCode == Activity.RESULT_OK) {
				// A RESULT_OK reply is expected to carry extras holding the chosen coupon under
				// "selectCouponId"; it is cast straight to CouponListVo, so the picker has to put
				// that type there.
				couponListVo = (CouponListVo) data.getExtras().get("selectCouponId");
				Log.e(TAG,"--"+couponListVo+",name:"+couponListVo.getName());
				// The label shows the coupon's name, while save uses its pigcms id. If the extra
				// is null, the field becomes null but the label keeps its earlier text.
				if (couponListVo != null) {
					tv_selectCoupon.setText(couponListVo.getName());
				}
			}

			break;
		// Tier codes 11 to 15 repeat the base pattern, each writing only its own tier's object and
		// label.
		case 11://一级多级优惠中的优惠券
			if (resultCode == Activity.RESULT_OK) {
				couponListVo01 = (CouponListVo) data.getExtras().get("selectCouponId");
				if (couponListVo01 != null) {
					tv_selectCoupon01.setText(couponListVo01.getName());
				}
			}
			break;
		case 12://二级多级优惠中的优惠券
			if (resultCode == Activity.RESULT_OK) {
				couponListVo02 = (CouponListVo) data.getExtras().get("selectCouponId");
				if (couponListVo02 != null) {
					tv_selectCoupon02.setText(couponListVo02.getName());
				}
			}
			break;
		case 13://三级多级优惠中的优惠券
			if (resultCode == Activity.RESULT_OK) {
				couponListVo03 = (CouponListVo) data.getExtras().get("selectCouponId");
				if (couponListVo03 != null) {
					tv_selectCoupon03.setText(couponListVo03.getName());
				}
			}
			break;
		case 14://四级多级优惠中的优惠券
			if (resultCode == Activity.RESULT_OK) {
				couponListVo04 = (CouponListVo) data.getExtras().get("selectCouponId");
				if (couponListVo04 != null) {
					tv_selectCoupon04.setText(couponListVo04.getName());
				}
			}
			break;
		case 15://五级多级优惠中的优惠券
			if (resultCode == Activity.RESULT_OK) {
				couponListVo05 = (CouponListVo) data.getExtras().get("selectCouponId");
				if (couponListVo05 != null) {
					tv_selectCoupon05.setText(couponListVo05.getName());
				}
			}
			break;
		/*****************************************************************************************/
		case 2://一级普通优惠中的赠品
			if (resultCode == Activity.RESULT_OK) {
				// Presents come back under "selectPresentId" and are cast to PresentListVo; codes
				// 21 to 25 repeat this for the tiers.
				presentListVo = (PresentListVo) data.getExtras().get("selectPresentId");
				if (presentListVo != null) {
					tv_selectPresent.setText(presentListVo.getName());
				}
			}
			break;
		case 21://一级多级优惠中的赠品
			if (resultCode == Activity.RESULT_OK) {
				presentListVo01 = (PresentListVo) data.getExtras().get("selectPresentId");
				if (presentListVo01 != null) {
					tv_selectPresent01.setText(presentListVo01.getName());
				}
			}
			break;
		case 22://二级多级优惠中的赠品
			if (resultCode == Activity.RESULT_OK) {
				presentListVo02 = (PresentListVo) data.getExtras().get("selectPresentId");
				if (presentListVo02 != null) {
					tv_selectPresent02.setText(presentListVo02.getName());
				}
			}
			break;
		case 23://三级多级优惠中的赠品
			if (resultCode == Activity.RESULT_OK) {
				presentListVo03 = (PresentListVo) data.getExtras().get("selectPresentId");
				if (presentListVo03 != null) {
					tv_selectPresent03.setText(presentListVo03.getName());
				}
			}
			break;
		case 24://四级多级优惠中的赠品
			if (resultCode == Activity.RESULT_OK) {
				presentListVo04 = (PresentListVo) data.getExtras().get("selectPresentId");
				if (presentListVo04 != null) {
					tv_selectPresent04.setText(presentListVo04.getName());
				}
			}
			break;
		case 25://五级多级优惠中的赠品
			if (resultCode == Activity.RESULT_OK) {
				presentListVo05 = (PresentListVo) data.getExtras().get("selectPresentId");
				if (presentListVo05 != null) {
					tv_selectPresent05.setText(presentListVo05.getName());
				}
			}
			break;

		// Request codes not listed above are ignored.
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Leaves without calling setResult, so the caller gets the default RESULT_CANCELED and no
		// reward string; the title back icon ends up here too.
		super.onBackPressed();
		finish();
	}

}
