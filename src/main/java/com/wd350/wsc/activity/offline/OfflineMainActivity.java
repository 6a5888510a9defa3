/*
 * Runs the offline checkout screen. A cashier looks up a member, scans or picks products into a
 * server-side cart, reviews discounts, coupons, points deduction and postage, then pays by cash,
 * member balance or a scanned pay code. Each server call posts a HashMap through HttpUtils, and
 * its callback writes results back into fields of this activity and into static fields of
 * Constant, such as cashier_cart_id, offlineUserUid, offlineOpenid and offlineUserCash. getCartMsg
 * is the central refresh: most changes (member, coupon, points switch, quantity, category return)
 * end by calling it so that the payable total is recomputed. Payment flows from submitOrder to,
 * for scan payments, CaptureActivity, then scanPay, checkPay and finally ShowWaitPay.
 */
package com.wd350.wsc.activity.offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kyleduo.switchbutton.SwitchButton;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.BABaseActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.PhysicalStoreSelectActivity;
import com.wd350.wsc.adapter.offline.MainProductAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.BaseVo;
import com.wd350.wsc.entity.offline.ProductAllMessage;
import com.wd350.wsc.entity.offline.ProductBarcode;
import com.wd350.wsc.entity.offline.ProductCart;
import com.wd350.wsc.entity.offline.ScanPay;
import com.wd350.wsc.entity.offline.UserInfo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.NoSpecialCodeListener;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.alert.MyDialog;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.views.MyListView;
import com.wd350.wsc.views.OfflineCouponDialog;
import com.wd350.wsc.views.OfflinePayWaitDialog;
import com.wd350.wsc.zxing.android.CaptureActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * A single onClick switch handles every view registered in initAction. Every network response
 * arrives in an anonymous XuRequestCallback whose overloads each hide the progress dialog; only
 * the overload that matches the response type does real work.
 */
public class OfflineMainActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = OfflineMainActivity.class.getSimpleName();

    private LinearLayout ll_store;
    TextView title_select_physical;

    ImageView titleLinBack;
    TextView titleText;
    LinearLayout llSmlr;
    LinearLayout llSgsx;
    TextView tvTotalMoney;
    ImageView ivGouwuche;
    TextView tvYhq;
    TextView tvQiehuan;
    TextView tvSaoquan;
    TextView tvMj;
    TextView tvDxjf;
    TextView tvJiesuanPrice;
    TextView tvYunfei;
    TextView tvZengjifen;
    Button btnXianjin;
    Button btnYue;
    Button btnSaoma;
    Button btnJiesuan;
    LinearLayout llJiesuanMsg;
    LinearLayout llXianjinJiesuan;
    EditText etShifukuan;
    TextView tvZhaoling;
    LinearLayout llYueJiesuan;
    TextView tvYueNow;
    TextView tvXiaofeiLocal;
    BottomSheetLayout bottomSheetLayout;
    EditText etMember;
    ImageView ivClear;
    ImageView ivMermberSearch;
    ImageView ivMerberScan;
    LinearLayout llMemberInfo;
    CircleImageView civMemberAvtar;
    TextView tvMemberName;
    TextView tvMemberBirthday;
    TextView tvMemberDegree;
    TextView tvMemberDiscount;
    TextView tvMemberBalance;
    TextView tvMemberPoint;
    SwitchButton sbSwitch;
    Button btnCancelJiesuan;

    /** 角标是否允许拖动 */
    private boolean isDraggable = true;
    /**
     * Badge on the cart icon; its number is the sum of pro_num over all cart lines, set in
     * getCartMsg and reset to 0 by every clearing path.
     */
    private QBadgeView qBadgeView;//右上角数字
    /**
     * Passed by reference to MainProductAdapter, so it is only ever cleared and refilled in place;
     * reassigning it would detach the adapter from later updates.
     */
    private List<ProductAllMessage> cartList;//购物车商品集合
    private String name;//门店名称
    /**
     * Starts empty and is sent as address_id with order and pay requests; getCartMsg only asks
     * getPostage for a fee while this is non-empty.
     */
    private String addressId = "";
    /**
     * Null until createBottomSheetView first runs; afterwards getCartMsg uses it to redraw the
     * sheet list, and each new sheet replaces it.
     */
    private MainProductAdapter productAdapter;//购物车适配器------更新使用
    private TextView tvNum;
    private TextView tvTotalPrice;
    private View bottomSheet;
    /**
     * Server-formatted cart total kept as text; the price formulas parse it with Float.valueOf,
     * and the sheet shows it as is.
     */
    private String cartPrice = "";//购物车总价
    /**
     * Payable amount, jiesuanPrice minus dixianPrice. It can go negative, so every reader clamps
     * it to 0 first; btn_jiesuan and submitOrder also round it to two decimals in place.
     */
    private float lastPrice = 0;//"应付总额"

    /**
     * cartPrice - discountMoney + postage - mjPrice - couponPrice, computed identically in
     * getCartMsg and getPostage; the two copies must stay in sync.
     */
    private float jiesuanPrice = 0;//结算金额
    private float couponPrice = 0;//优惠券抵扣
    private float mjPrice = 0;//满减
    private float usePoint = 0;//使用的积分数
    private float dixianPrice = 0;//抵现的金额
    private float postage = 0;//运费

    /**
     * Holds the list object from the latest cart response; OfflineCouponDialog and the coupon
     * selection both index into it with couponPosition.
     */
    private List<ProductCart.UserCouponListBean> user_coupon_list;//优惠券集合

    private String couponId = "";//使用的优惠券Id
    private String physical_id = "";//自提门店ID

    /**
     * Sent as shipping_method; btn_jiesuan additionally checks for the values "selffetch" and
     * "express" before allowing settlement.
     */
    private String shipping_method = "dangmian";//配送方式:"当面收货"

    private UserInfo.PointsDataBean points_data;//积分数据

    /**
     * Shared two-decimal formatter used both for display and for rounding lastPrice by formatting
     * and re-parsing it.
     */
    private static DecimalFormat df = new DecimalFormat("0.00");

    /**
     * One of "cash", "balance" or "scan", chosen by the three pay buttons; submitOrder replaces it
     * with "cash" when the payable formats to "0.00".
     */
    private String paymethod = "cash";//支付方式,cash现金,balance余额,scan扫码

    /**
     * Raw postage_list string from the last getPostage response, echoed unchanged into submitOrder
     * and scanPay.
     */
    private String postage_list = "";//运费集合json

    /**
     * Order number returned by submitOrder in err_dom. Empty means no order is pending; onRestart
     * uses a non-empty value to decide whether to call dropOrder, and scanPay and checkPay send
     * it.
     */
    private String orderNo = "";//订单号
    /**
     * Static, so its value outlives this activity instance. scanPay sets it true for error codes
     * 2001 to 2006, after which member lookup, scanning, category picking, coupon switching and
     * opening the cart are refused with a toast until back, settlement or payment success resets
     * it.
     */
    public static boolean openOrClose = false;
    private final int Retrytime = 15;
    private int Currenttime = 0;
    /**
     * member_id, openid, uc_id and uid come from the member lookup and are sent with order and pay
     * requests; clearMember resets them.
     */
    private String member_id = "0";
    private String openid = "";
    private String uc_id = "0";
    /**
     * Checked against "0" to enable balance payment, the cancel button and the coupon dialog's Ok
     * handling of balance display.
     */
    private String uid = "0";   //uid不为0代表有会员,为0代表没有
    /**
     * Member flag from the lookup response; together with Constant.offlineUserUid it decides
     * whether coupon scanning (tv_saoquan) is allowed.
     */
    private String offline_member = "0";
    /**
     * Chooses the submitOrder success path: true opens CaptureActivity for a pay code (request 3),
     * false goes straight to OfflineResultActivity.
     */
    private boolean isScan = false;

    /**
     * Set in getCartMsg when any cart line has type "2"; blocks settlement when shipping_method is
     * "express".
     */
    private boolean isServieceProduct=false;//选择的是否为服务类商品

    /**
     * Mirrors sbSwitch and starts true; when false, getCartMsg and getPostage force dixianPrice to
     * 0 and submitOrder and scanPay send point "0".
     */
    private boolean isDixian = true;//是否抵现

    private float discountMoney=0.00f;

    /**
     * Index of the selected coupon in user_coupon_list. It survives cart refreshes and is reset to
     * 0 when a refreshed list is shorter than the index.
     */
    private int couponPosition = 0;

    @Override
    protected int getContentLayout() {
        return R.layout.offline_activity_main;
    }

    @Override
    protected void initGui() {
        titleLinBack = (ImageView) findViewById(R.id.title_lin_back);
        titleText = (TextView) findViewById(R.id.title_text);
        ll_store= (LinearLayout) findViewById(R.id.ll_store);
        title_select_physical = (TextView) findViewById(R.id.title_select_physical);
        llSmlr = (LinearLayout) findViewById(R.id.ll_smlr);
        llSgsx = (LinearLayout) findViewById(R.id.ll_sgsx);
        tvTotalMoney = (TextView) findViewById(R.id.tv_totalMoney);
        ivGouwuche = (ImageView) findViewById(R.id.iv_gouwuche);
        tvYhq = (TextView) findViewById(R.id.tv_yhq);
        tvQiehuan = (TextView) findViewById(R.id.tv_qiehuan);
        tvSaoquan = (TextView) findViewById(R.id.tv_saoquan);
        tvMj = (TextView) findViewById(R.id.tv_mj);
        tvDxjf = (TextView) findViewById(R.id.tv_dxjf);
        tvJiesuanPrice = (TextView) findViewById(R.id.tv_jiesuanPrice);
        tvYunfei = (TextView) findViewById(R.id.tv_yunfei);
        tvZengjifen = (TextView) findViewById(R.id.tv_zengjifen);
        btnXianjin = (Button) findViewById(R.id.btn_xianjin);
        btnYue = (Button) findViewById(R.id.btn_yue);
        btnSaoma = (Button) findViewById(R.id.btn_saoma);
        btnJiesuan = (Button) findViewById(R.id.btn_jiesuan);
        llJiesuanMsg = (LinearLayout) findViewById(R.id.ll_jiesuanMsg);
        llXianjinJiesuan = (LinearLayout) findViewById(R.id.ll_xianjinJiesuan);
        etShifukuan = (EditText) findViewById(R.id.et_shifukuan);
        tvZhaoling = (TextView) findViewById(R.id.tv_zhaoling);
        llYueJiesuan = (LinearLayout) findViewById(R.id.ll_yueJiesuan);
        tvYueNow = (TextView) findViewById(R.id.tv_yueNow);
        tvXiaofeiLocal = (TextView) findViewById(R.id.tv_xiaofeiLocal);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);

        etMember = (EditText) findViewById(R.id.et_member);
        ivClear = (ImageView) findViewById(R.id.iv_clear);
        ivMermberSearch = (ImageView) findViewById(R.id.iv_mermberSearch);
        ivMerberScan = (ImageView) findViewById(R.id.iv_merberScan);
        llMemberInfo = (LinearLayout) findViewById(R.id.ll_memberInfo);
        civMemberAvtar = (CircleImageView) findViewById(R.id.civ_memberAvtar);
        tvMemberName = (TextView) findViewById(R.id.tv_memberName);
        tvMemberBirthday = (TextView) findViewById(R.id.tv_memberBirthday);
        tvMemberDegree = (TextView) findViewById(R.id.tv_memberDegree);
        tvMemberDiscount = (TextView) findViewById(R.id.tv_memberDiscount);
        tvMemberBalance = (TextView) findViewById(R.id.tv_memberBalance);
        tvMemberPoint = (TextView) findViewById(R.id.tv_memberPoint);
        sbSwitch = (SwitchButton) findViewById(R.id.sb_switch);
        btnCancelJiesuan = (Button) findViewById(R.id.btn_cancelJiesuan);

        // The badge starts at 0 on the cart icon; only getCartMsg raises the number, and the clear
        // and reset paths set it back to 0.
        qBadgeView=new QBadgeView(activity);
        qBadgeView.bindTarget(ivGouwuche)
                .setBadgeTextSize(10,true)
                .setBadgeBackgroundColor(Color.RED)
                .setBadgeTextColor(Color.WHITE)
                .setBadgeNumber(0);
        qBadgeView.setGravityOffset(0,0,true);
        qBadgeView.setExactMode(false);
        qBadgeView.setShowShadow(true);
        // isDraggable is true here, so the listener is installed; it only logs each drag state and
        // changes nothing in the cart.
        qBadgeView.setOnDragStateChangedListener(isDraggable ? new Badge.OnDragStateChangedListener() {
            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {
                switch (dragState) {
                    case STATE_START:
                        Log.i(TAG, "STATE_START");
                        break;
                    case STATE_DRAGGING:
                        Log.i(TAG, "STATE_DRAGGING");
                        break;
                    case STATE_DRAGGING_OUT_OF_RANGE:
                        Log.i(TAG, "STATE_DRAGGING_OUT_OF_RANGE");
                        break;
                    case STATE_CANCELED:
                        Log.i(TAG, "STATE_CANCELED");
                        break;
                    case STATE_SUCCEED:
                        Log.i(TAG, "STATE_SUCCEED");
                        break;
                }
            }
        } : null);
    }

    @Override
    protected void initData() {
        titleText.setText("线下收单");
        cartList = new ArrayList<>();
        // The store name comes from the launching intent and is forwarded as the "name" extra to
        // OfflineResultActivity.
        name = getIntent().getStringExtra("name");//门店名称
        title_select_physical.setText(name);
        // The store row shows only for a merchant login (Constant.isShanghuLogin) and is hidden
        // again when the name is the literal "门店".
        if (Constant.isShanghuLogin) {
            ll_store.setVisibility(View.VISIBLE);
            if ("门店".equals(name)) {
                ll_store.setVisibility(View.GONE);
            }
        } else {
            ll_store.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initAction() {
        // Every listener here is this activity, so all clicks land in onClick and are told apart
        // by view id.
        titleLinBack.setOnClickListener(this);
        llSmlr.setOnClickListener(this);
        llSgsx.setOnClickListener(this);
        ivGouwuche.setOnClickListener(this);
        tvQiehuan.setOnClickListener(this);
        tvSaoquan.setOnClickListener(this);
        btnXianjin.setOnClickListener(this);
        btnYue.setOnClickListener(this);
        btnJiesuan.setOnClickListener(this);
        btnSaoma.setOnClickListener(this);
        ivClear.setOnClickListener(this);
        ivMermberSearch.setOnClickListener(this);
        ivMerberScan.setOnClickListener(this);
        btnCancelJiesuan.setOnClickListener(this);
        title_select_physical.setOnClickListener(this);

        // Digits plus a decimal point only; the watcher below limits the fraction part and
        // computes the change.
        etShifukuan.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        etShifukuan.addTextChangedListener(new TextWatcher() {    //金额输入框，小数点后只能输入两位
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Clears the shown change before each edit, so a value that stops being valid
                // (such as a leading dot) leaves no stale change on screen.
                tvZhaoling.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!"".equals(s.toString())) {
                    String temp = s.toString();
                    // 删除“.”后面超过2位后的数据
                    int posDot = temp.indexOf(".");
                    // A leading dot clears the field; setText triggers the watcher again with an
                    // empty string, which the outer check skips.
                    if (temp.startsWith(".")) {
                        etShifukuan.setText("");
                        return;
                    }
                    // Keeps two decimals: for "12.345" posDot is 2, 6-2-1 = 3 > 2, so the
                    // character at index 5 is deleted, giving "12.34". The delete re-enters this
                    // watcher with the shortened text.
                    if (posDot > 0) {
                        if (temp.length() - posDot - 1 > 2) {
                            s.delete(posDot + 3, posDot + 4);
                        }
                    }
                    // 计算找零
                    float zhaoling = 0;
                    // Negative payable is treated as 0, so any entered amount then counts entirely
                    // as change.
                    if (lastPrice < 0) {
                        lastPrice = 0;
                    }
                    // The payable is rounded exactly as displayed before subtracting: lastPrice
                    // 75.456 becomes "75.46", and an input of 100 shows change 24.54.
                    String lastP = "" + df.format(lastPrice);
                    zhaoling = Float.valueOf(s.toString()) - Float.valueOf(lastP);
                    // Paying less than the payable shows no change; btn_jiesuan rejects that case
                    // at settlement.
                    if (zhaoling < 0) {
                        tvZhaoling.setText("");
                    } else {
                        tvZhaoling.setText("找零: ¥ " + df.format(zhaoling));
                    }

                }

            }
        });
        etMember.setOnFocusChangeListener(new View.OnFocusChangeListener() {//会员输入框获取焦点时，搜索框的颜色发生变化
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                ivMermberSearch.setSelected(hasFocus);
            }
        });

        etMember.setOnEditorActionListener(new TextView.OnEditorActionListener() {//设置软件盘search事件
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard search action looks up the typed member unless a pay-code order is
                // still open; returning true consumes every editor action, not only search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (openOrClose) {
                        ToastTools.showShort(activity, "本次订单还未完成，请继续扫码完成本单");
                    } else {
                        getMemberMsg(etMember.getText().toString());
                    }

                }
                return true;
            }
        });

        etMember.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon stays INVISIBLE, keeping its layout space, while the member field
                // is empty.
                if (etMember.getText().toString().length() == 0) {
                    ivClear.setVisibility(View.INVISIBLE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        // Input filters from NoSpecialCodeListener are applied to the member field before any
        // lookup text is typed.
        etMember.setFilters(NoSpecialCodeListener.getInstance().Filter());

        // Checked before the listener is attached, so this initial state does not trigger a cart
        // refresh.
        sbSwitch.setChecked(true);
        sbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Logs.e("***********", "" + isChecked);
                isDixian = isChecked;
                // Recomputes totals only when the cart has lines, because the points deduction in
                // getCartMsg depends on isDixian.
                if (cartList != null && cartList.size() > 0) {
                   getCartMsg(Constant.cashier_cart_id, false);
                }
            }
        });

    }


    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.title_lin_back:

                // Back clears the static cart id and open-order flag so the next checkout does not
                // reuse this cart.
                Constant.cashier_cart_id = "";
                openOrClose = false;
                finish();
                break;
            case R.id.title_select_physical: {
                // Switching stores opens PhysicalStoreSelectActivity and finishes this screen
                // instead of waiting for a result.
                intent = new Intent(activity, PhysicalStoreSelectActivity.class);
                startActivity(intent);
                finish();
            }
                break;
            case R.id.iv_clear:
                etMember.setText("");
                break;

            case R.id.iv_mermberSearch:
                if (openOrClose) {
                    ToastTools.showShort(activity, "本次订单还未完成，请继续扫码完成本单");
                } else {
                    // An empty member field shakes the input and stops before any request is made.
                    if ("".equals(etMember.getText().toString())) {
                        UtilsMethod.shakeView(etMember).start();
                        ToastTools.showShort(activity, "请输入手机号或会员号");
                        return;
                    }
                    getMemberMsg(etMember.getText().toString());
                }
                break;

            // Request code 5 makes onActivityResult put the scanned text into etMember and look
            // the member up.
            case R.id.iv_merberScan:
                if (openOrClose) {
                    ToastTools.showShort(activity, "本次订单还未完成，请继续扫码完成本单");
                } else {
                    Constant.isOffline = true;
                    intent = new Intent(activity, CaptureActivity.class);
                    startActivityForResult(intent, 5);
                }

                break;

            case R.id.tv_qiehuan:
                if (openOrClose) {
                    ToastTools.showShort(activity, "本次订单还未完成，请继续扫码完成本单");
                } else {
                    // With no coupons in the last cart response the dialog is not shown. The
                    // dialog receives the current couponPosition so it can mark the current
                    // choice.
                    if (user_coupon_list == null || user_coupon_list.size() == 0) {
                        ToastTools.showShort(activity, "暂无优惠信息");
                        return;
                    }
                    final OfflineCouponDialog dialog = new OfflineCouponDialog(activity, R.style.MyDialog, user_coupon_list,couponPosition);
                    dialog.setOnResultListener(new OfflineCouponDialog.OnResultListener() {
                        @Override
                        public void Ok(int position,String useCoupon) {
                            dialog.dismiss();
                            couponPosition = position;

                            Logs.e(TAG,"选择的优惠位置："+position+",是否选中不使用选项："+useCoupon);
                            // useCoupon "1" clears the coupon; any other value takes the coupon at
                            // the returned position from user_coupon_list.
                            if("1".equals(useCoupon)){
                                couponPrice = 0;
                                tvYhq.setText("不使用优惠券");
                                couponId = "";
                            }else{
                                couponId = user_coupon_list.get(position).getCoupon_id();
                                couponPrice = Float.valueOf(user_coupon_list.get(position).getFace_money());
                                tvYhq.setText(user_coupon_list.get(position).getCname());
                            }

                            // The refresh recomputes totals, and getCartMsg again picks the coupon
                            // at couponPosition whenever that index is not negative.
                            if (cartList != null && cartList.size() > 0) {
                               getCartMsg(Constant.cashier_cart_id, false);
                            }

                        }

                        @Override
                        public void Cancel(int data,String useCoupon) {
                            dialog.dismiss();

                        }
                    });
                    dialog.show();
                }
                break;
            case R.id.tv_saoquan:
                Constant.isOffline = true;
                // Coupon scanning needs a member (uid or offline_member not "0") and an existing
                // cart id, then opens the scanner with request code 300.
                if ("0".equals(Constant.offlineUserUid) && "0".equals(offline_member)) {
                    ToastTools.showShort(activity, "请先获取会员信息");
                    return;
                }
                if ("".equals(Constant.cashier_cart_id)) {
                    ToastTools.showShort(activity, "请先选择商品");
                    return;
                }
                intent = new Intent(activity, CaptureActivity.class);
                startActivityForResult(intent, 300);
                break;


            case R.id.btn_cancelJiesuan://取消结算
                // && binds tighter than ||, so this runs when the cart has lines or when any
                // member is loaded.
                if (cartList != null && cartList.size() > 0 || !"0".equals(uid)) {
                    openOrClose = false;
                    // The server clear is asynchronous; the local reset below runs at once and
                    // does not wait for its answer.
                    clearProductCart(Constant.cashier_cart_id);

                    orderNo = "";
                   cartList.clear();
                    qBadgeView.setBadgeNumber(0);
                    Constant.cashier_cart_id = "";
                    tvTotalMoney.setText("¥0.00");
                    tvYhq.setText("无优惠券");
                    tvQiehuan.setVisibility(View.GONE);
                    tvMj.setText("无");
                    tvDxjf.setText("无");
                    sbSwitch.setVisibility(View.GONE);
                    tvJiesuanPrice.setText("¥0.00");
                    tvYunfei.setText("(含0元运费)");
                    tvZengjifen.setText("增积分:0");
                    isServieceProduct=false;
                    lastPrice = 0;

                    // Payment returns to cash and the member is cleared, which also hides the
                    // balance button.
                    clearPaymethod();   //恢复默认现金支付
                    clearMember();  //隐藏会员并把所有会员信息清空
                } else {
                    ToastTools.showShort(activity, "还没有会员和商品");
                }
                break;
            case R.id.btn_xianjin:
                // Cash shows the cash-entry panel (amount paid and change) and hides the balance
                // panel.
                isScan = false;
                paymethod = "cash";
                btnXianjin.setBackgroundResource(R.drawable.circle_bg_red_trans);
                btnXianjin.setTextColor(getResources().getColor(R.color.main_color));
                btnYue.setBackgroundResource(R.drawable.circle_bg_transpot);
                btnYue.setTextColor(getResources().getColor(R.color.simple));
                btnSaoma.setBackgroundResource(R.drawable.circle_bg_transpot);
                btnSaoma.setTextColor(getResources().getColor(R.color.simple));

                llJiesuanMsg.setVisibility(View.VISIBLE);
                llXianjinJiesuan.setVisibility(View.VISIBLE);
                llYueJiesuan.setVisibility(View.GONE);

                break;
            case R.id.btn_yue:
                isScan = false;
                // Balance payment needs a loaded member; with uid "0" the choice is refused and
                // paymethod keeps its previous value.
                if ("0".equals(uid)) {
                    ToastTools.showShort(activity, "暂时无法使用余额结算");
                    return;
                }
                paymethod = "balance";
                btnXianjin.setBackgroundResource(R.drawable.circle_bg_transpot);
                btnXianjin.setTextColor(getResources().getColor(R.color.simple));
                btnYue.setBackgroundResource(R.drawable.circle_bg_red_trans);
                btnYue.setTextColor(getResources().getColor(R.color.main_color));
                btnSaoma.setBackgroundResource(R.drawable.circle_bg_transpot);
                btnSaoma.setTextColor(getResources().getColor(R.color.simple));

                llJiesuanMsg.setVisibility(View.VISIBLE);
                llXianjinJiesuan.setVisibility(View.GONE);
                llYueJiesuan.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_saoma:
                // Scan payment submits the order immediately with isScan true, so a successful
                // submit opens the scanner for the customer's pay code (request 3).
                // Constant.isOfflineScan is set right after the request is sent, before its answer
                // arrives.
                if (cartList != null && cartList.size() > 0) {
                    paymethod = "scan";
                    btnXianjin.setBackgroundResource(R.drawable.circle_bg_transpot);
                    btnXianjin.setTextColor(getResources().getColor(R.color.simple));
                    btnYue.setBackgroundResource(R.drawable.circle_bg_transpot);
                    btnYue.setTextColor(getResources().getColor(R.color.simple));
                    btnSaoma.setBackgroundResource(R.drawable.circle_bg_red_trans);
                    btnSaoma.setTextColor(getResources().getColor(R.color.main_color));
                    llJiesuanMsg.setVisibility(View.GONE);
                    //下单接口
                    Constant.isOffline = true;
                    isScan = true;
                    submitOrder();
                    Constant.isOfflineScan = true;


                } else {
                    ToastTools.showShort(activity, "购物车没有商品");
                }

                break;
            case R.id.btn_jiesuan:
                openOrClose = false;
                if (cartList != null && cartList.size() > 0) {
                    // Rounds the payable to two decimals before validation, for example 75.456 to
                    // 75.46; a negative value becomes 0.
                    if (lastPrice < 0) {
                        lastPrice = 0;
                    } else {
                        //结算金额保留两位小数
                        String dec = df.format(lastPrice);
                        lastPrice = Float.valueOf(dec);
                    }

                    // Self-pickup needs a physical_id, and service products (type "2") cannot use
                    // "express" shipping.
                    if ("selffetch".equals(shipping_method) && "".equals(physical_id)) {
                        ToastTools.showShort(activity, "请填写预约自提信息");
                        return;
                    }

                    if("express".equals(shipping_method)&&isServieceProduct){
                        ToastTools.showShort(activity, "服务类商品暂不支持约定配送");
                        return;
                    }

                    if ("cash".equals(paymethod)) {
                        // An empty amount field passes; only a non-empty amount below the payable
                        // is rejected.
                        if (!"".equals(etShifukuan.getText().toString()) && lastPrice > Float.valueOf(etShifukuan.getText().toString())) {
                            ToastTools.showShort(activity, "请输入合理的金额");
                            return;
                        }
                        submitOrder();
                    } else {
                        // Balance is compared with Constant.offlineUserCash, which getMemberMsg
                        // sets and clearMember resets to "0".
                        if ("balance".equals(paymethod) && lastPrice > Float.valueOf(Constant.offlineUserCash)) {
                            ToastTools.showShort(activity, "余额不足");
                            return;
                        }

                        if (cartList != null && cartList.size() > 0) {
                            submitOrder();
                        } else {
                            ToastTools.showShort(activity, "请选择商品后再结算");
                        }

                    }
                } else {
                    ToastTools.showShort(activity, "购物车没有商品");
                }
                break;
            case R.id.ll_smlr:
                if (openOrClose) {
                    ToastTools.showShort(activity, "本次订单还未完成，请继续扫码完成本单");
                } else {
                    Constant.isOffline = true;
                    intent = new Intent(activity, CaptureActivity.class);
                    // Request code 1 sends the scanned barcode to getProduct, which adds it to the
                    // cart.
                    startActivityForResult(intent, 1);
                }

                break;
            case R.id.ll_sgsx:
                if (openOrClose) {
                    ToastTools.showShort(activity, "本次订单还未完成，请继续扫码完成本单");
                } else {
                    intent = new Intent(this, ProductCategoryActivity.class);
                    // Request code 2 refreshes the cart when the category screen returns data.
                    startActivityForResult(intent, 2);
                }

                break;
            case R.id.iv_gouwuche://查看购物车
                if (openOrClose) {
                    ToastTools.showShort(activity, "本次订单还未完成，请继续扫码完成本单");
                } else {
                    if (cartList != null && cartList.size() > 0) {
                       // Passing true makes the refreshed cart open or close the bottom sheet.
                       getCartMsg(Constant.cashier_cart_id, true);
                    } else {
                        ToastTools.showShort(activity, "购物车没有商品");
                    }
                }
                break;
            default:
                break;
        }
    }
    /**根据会员搜索会员信息*/
    private void getMemberMsg(final String code) {
        // Sends the typed or scanned card number together with the current cart id and fills
        // member state from the UserInfo response.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_MEMBER_INFO;
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", Constant.ticket);
        params.put("card_no", code);
        params.put("cashier_cart_id", Constant.cashier_cart_id);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<UserInfo>(UserInfo.class) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(UserInfo t) {
                hideProgressDialog();
                if (t.getUser() != null) {
                    // A different member replacing an existing one resets the local cart display
                    // and drops the cart id, so the next scan starts a new cart.
                    if (!"0".equals(Constant.offlineUserUid) && !t.getUser().getUid().equals(Constant.offlineUserUid)) {//已有会员且与新会员不同时，清除原先数据
                        cartList.clear();
                        qBadgeView.setBadgeNumber(0);
                        Constant.cashier_cart_id = "";
                        tvTotalMoney.setText("¥0.00");
                        tvYhq.setText("无优惠券");
                        tvQiehuan.setVisibility(View.GONE);
                        tvMj.setText("无");
                        tvDxjf.setText("无");
                        sbSwitch.setVisibility(View.GONE);
                        tvJiesuanPrice.setText("¥0.00");
                        tvYunfei.setText("(含0元运费)");
                        tvZengjifen.setText("增积分:0");
                    }
                    // The "本次消费" line is cleared here and refilled by the next getCartMsg.
                    tvXiaofeiLocal.setText("");

                    llMemberInfo.setVisibility(View.VISIBLE);
                    uid = t.getUser().getUid();
                    Glide.with((Activity) activity).load(t.getUser().getAvatar())
                            .placeholder(R.drawable.more_icon_person)
                            .error(R.drawable.more_icon_person)
                            .dontAnimate()
                            .into(civMemberAvtar);
                    tvMemberName.setText(t.getUser().getNickname());
                    tvMemberDegree.setText("等级：" + t.getUser().getDegree_name());
                    // A degree_discount of "10" is shown as no discount; any other value is shown
                    // followed by "折".
                    if ("10".equals(t.getUser().getDegree_discount())) {
                        tvMemberDiscount.setText("优惠：无折扣");
                    } else {
                        tvMemberDiscount.setText("优惠：" + t.getUser().getDegree_discount() + "折");
                    }
                    // Missing cash and the literal string "null" both show as 0, and the same rule
                    // fills Constant.offlineUserCash below.
                    if (t.getUser().getCash() == null || "null".equals(t.getUser().getCash())) {
                        tvMemberBalance.setText("余额：¥" + "0");
                    } else {
                        tvMemberBalance.setText("余额：¥" + t.getUser().getCash());
                    }

                    if (t.getUser().getPoint() == null || "null".equals(t.getUser().getPoint())) {
                        tvMemberPoint.setText("积分：" + "0");
                    } else {
                        tvMemberPoint.setText("积分：" + t.getUser().getPoint());
                    }

                    // These statics are read outside this callback: offlineOpenid by every cart
                    // request, offlineUserCash by the balance check, offlineUserUid by the
                    // member-change test above.
                    Constant.offlineUserUid = t.getUser().getUid();
                    Constant.offlineUserAvatar = t.getUser().getAvatar();
                    Constant.offlineUserNickname = t.getUser().getNickname();
                    Constant.offlineUserDegreename = t.getUser().getDegree_name();
                    Constant.offlineUserDegreelogo = t.getUser().getDegree_logo();
                    Constant.offlineUserDegreediscount = t.getUser().getDegree_discount();
                    if (t.getUser().getCash() == null || "null".equals(t.getUser().getCash())) {
                        Constant.offlineUserCash = "0";
                    } else {
                        Constant.offlineUserCash = t.getUser().getCash();
                    }

                    if (t.getUser().getPoint() == null || "null".equals(t.getUser().getPoint())) {
                        Constant.offlineUserPoint = "0";
                    } else {
                        Constant.offlineUserPoint = t.getUser().getPoint();
                    }
                    member_id = t.getUser().getMember_id();
                    // The chained assignment stores the openid both in the static
                    // Constant.offlineOpenid and in the field used by submitOrder and scanPay.
                    Constant.offlineOpenid = openid = t.getUser().getOpenid();
                    uc_id = t.getUser().getUc_id();
                } else {
                    // No user in the response clears any previous member, but points_data and
                    // offline_member below are still read from the response.
                    clearMember();
                }
                points_data = t.getPoints_data();
                tvYueNow.setText("当前余额:¥" + Constant.offlineUserCash);
                offline_member = t.getOffline_member();

                // Re-pricing the existing cart applies the new member's coupons and points.
                if (cartList != null && cartList.size() > 0) {
                   getCartMsg(Constant.cashier_cart_id, false);
                }
                // The balance button shows only when the server allows balance payment ("1") and a
                // member uid is loaded.
                if ("1".equals(t.getCan_use_balance()) && !"0".equals(uid)) {
                    btnYue.setVisibility(View.VISIBLE);
                } else {
                    btnYue.setVisibility(View.GONE);
                }
            }

            @Override
            public void OnSuccess(ArrayList<UserInfo> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                //未登录时跳回登录界面
                if ("20000".equals(errorCode)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**获取购物车*/
    public void getCartMsg(String cashier_cart_id, final boolean isShow) {
        // Reloads the cart and recomputes every derived amount: badge count, reward text, coupon,
        // points deduction, payable, and points to be awarded.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_CART_INFO;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("ticket", Constant.ticket);
        params.put("cashier_cart_id", cashier_cart_id);
        params.put("openid", Constant.offlineOpenid);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<ProductCart>(ProductCart.class) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(ProductCart t) {
                hideProgressDialog();
                //清空实付款输入
                etShifukuan.setText("");
                // Refills in place so the adapter, which holds this same list, sees the new lines.
                cartList.clear();
                cartList.addAll(t.getCashier_cart_product_list());

                int count = 0;
                float sendPoint = 0;
                List<String> type = new ArrayList<>();
                // Sums quantities and per-item points: lines (pro_num 2, point "1.5") and (pro_num
                // 1, point "3") give count 3 and sendPoint 6.
                for (int i = 0; i < cartList.size(); i++) {
                    count += Integer.valueOf(cartList.get(i).getPro_num());
                    float temp = Float.valueOf(cartList.get(i).getPoint());
                    sendPoint += Integer.valueOf(cartList.get(i).getPro_num()) * temp;
                    type.add(cartList.get(i).getType());

                }
                if(type.contains("2")){
                    isServieceProduct = true;
                } else{
                    isServieceProduct = false;
                }
                if (count < 1) {
                    qBadgeView.setBadgeNumber(0);
                } else {
                    qBadgeView.setBadgeNumber(count);
                }
                cartPrice = t.getCashier_cart().getTotal();
                tvTotalMoney.setText("¥" + cartPrice);

                /** 计算满减 */
                mjPrice = Float.valueOf(t.getReward_money());
                if (t.getReward_list() != null && t.getReward_list().size() > 0) {
                    String mj = "";
                    for (int j = 0; j < t.getReward_list().size(); j++) {
                        mj += t.getReward_list().get(j).getDiscount_text();
                        if (t.getReward_list().get(j).getCoupon().getName() != null) {//有满赠优惠券
                            mj += "\n送优惠券：" + t.getReward_list().get(j).getCoupon().getName();
                        }

                        if (t.getReward_list().get(j).getPresent() != null && t.getReward_list().get(j).getPresent().size() > 0) {//满赠商品
                            for (int k = 0; k < t.getReward_list().get(j).getPresent().size(); k++) {
                                mj += "\n赠送产品：" + t.getReward_list().get(j).getPresent().get(k).getName();
                            }

                        }
                        mj += "\n";
                    }
                    // Every reward appends a trailing newline, and only the last one is cut off:
                    // "A\nB\n" becomes "A\nB".
                    tvMj.setText(mj.substring(0, mj.lastIndexOf("\n")));

                } else {
                    tvMj.setText("无");
                }

                /**优惠券list*/
                if (t.getUser_coupon_list() != null && t.getUser_coupon_list().size() > 0) {
                    // A stored index past the end of a shorter list falls back to the first
                    // coupon.
                    if (couponPosition >= t.getUser_coupon_list().size()) {
                        couponPosition = 0;
                    }
                    if (couponPosition >= 0) {
                        if (couponPosition == 0) {
                            couponId = t.getUser_coupon_list().get(0).getCoupon_id();
                            tvYhq.setText(t.getUser_coupon_list().get(0).getCname());
                            couponPrice = Float.valueOf(t.getUser_coupon_list().get(0).getFace_money());
                        } else {
                            couponId = t.getUser_coupon_list().get(couponPosition).getCoupon_id();
                            tvYhq.setText(t.getUser_coupon_list().get(couponPosition).getCname());
                            couponPrice = Float.valueOf(t.getUser_coupon_list().get(couponPosition).getFace_money());
                        }
                    }else{
                        couponPrice = 0;
                        tvYhq.setText("不使用优惠券");
                        couponId = "";
                    }
                    user_coupon_list = t.getUser_coupon_list();
                    tvQiehuan.setVisibility(View.VISIBLE);
                } else {
                    // An empty coupon list clears the previous list in place, zeroes the coupon
                    // and hides the switch link.
                    if (user_coupon_list != null){
                        user_coupon_list.clear();
                    }
                    couponId = "";
                    couponPrice = 0;
                    tvYhq.setText("无优惠券");
                    tvQiehuan.setVisibility(View.GONE);
                }

                //更新运费
                if (!"".equals(addressId)) {
                   getPostage(Constant.cashier_cart_id, addressId);
                }

                /**计算实际支付金额*/
                discountMoney = Float.valueOf(t.getDiscount_money());
                jiesuanPrice = Float.valueOf(cartPrice) - discountMoney + postage - mjPrice - couponPrice ;
                // Points deduction needs the switch on, points data present and a positive amount;
                // when is_consume_min is "1", an amount below consume_min also gives no deduction.
                if (isDixian) {
                    if (points_data != null && jiesuanPrice > 0) {
                        if ("1".equals(points_data.getIs_consume_min()) &&
                                jiesuanPrice < Float.valueOf(points_data.getConsume_min())) {//如果积分限制最低消费额，且订单金额少于最低消费额
                            dixianPrice = 0;
                            tvDxjf.setText("无");
                        } else {
                           pointRule(points_data, jiesuanPrice);
                        }
                    } else {
                        dixianPrice = 0;
                        tvDxjf.setText("无");
                    }

                } else {
                    dixianPrice = 0;
                    tvDxjf.setText("无");
                }
                //lastPrice加了运费，再减掉抵现的金额
                lastPrice = jiesuanPrice - dixianPrice;
                if (lastPrice < 0) {
                    tvJiesuanPrice.setText("¥0.00");
                } else {
                    tvJiesuanPrice.setText("¥" + df.format(lastPrice));
                }
                tvXiaofeiLocal.setText("本次消费:" + tvJiesuanPrice.getText().toString());
                // Store points are added only when all four config values are present; otherwise
                // only the item points sendPoint are shown.
                if(t.getStore_points_config() != null){
                    if(t.getStore_points_config().getOrder_consume() == null ||
                            t.getStore_points_config().getConsume_money()==null ||
                            t.getStore_points_config().getConsume_point()==null ||
                            t.getStore_points_config().getProport_money()==null){
                        tvZengjifen.setText("赠积分:" + (int) sendPoint);
                    }else{
                        // The payable is parsed back from the displayed text, so the ¥0.00 clamp
                        // above also applies here.
                        float yingfu=Float.valueOf(tvJiesuanPrice.getText().toString().replace("¥",""));
                        float storePoint=0;
                        int order_consume=Integer.valueOf(t.getStore_points_config().getOrder_consume());
                        float consume_money=Float.valueOf(t.getStore_points_config().getConsume_money());
                        int consume_point=Integer.valueOf(t.getStore_points_config().getConsume_point());
                        float proport_money=Float.valueOf(t.getStore_points_config().getProport_money());

                        // With order_consume 0: yingfu 75, consume_money 10, consume_point 1 gives
                        // 7.5, shown as 7. With order_consume 1: proport_money 5 gives 15.
                        if(order_consume==0&&consume_money>0){//固定值
                            storePoint=yingfu/consume_money*consume_point;
                        }else if(order_consume==1&&proport_money>0){//比例
                            storePoint=yingfu/proport_money;
                        }
                        // A store total that truncates to 0 is left out, so the text does not show
                        // "0+".
                        if((int) storePoint==0){//如果门店积分返回0，便不做累加
                            tvZengjifen.setText("赠积分:" + (int) sendPoint);
                        }else{
                            tvZengjifen.setText("赠积分:" + (int) storePoint+"+"+(int)sendPoint);
                        }
                    }
                }else{
                    tvZengjifen.setText("赠积分:" + (int) sendPoint);
                }

                if (productAdapter != null) {
                    productAdapter.notifyDataSetChanged();
                    tvTotalPrice.setText(cartPrice);
                }
                // showBottomSheet toggles, so a sheet that is already showing closes on a refresh
                // that passes true.
                if (isShow) {
                    showBottomSheet();
                }
                // An emptied cart always closes the sheet, for example after the last line is
                // removed.
                if (cartList.size() <= 0) {
                    bottomSheetLayout.dismissSheet();
                }
            }

            @Override
            public void OnSuccess(ArrayList<ProductCart> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                //未登录时跳回登录界面
                if ("20000".equals(errorCode)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**积分抵现的计算规则*/
    private void pointRule(UserInfo.PointsDataBean points_data, float jiesuanPrice) {
        // Nothing changes unless all six point settings are present; dixianPrice and tvDxjf then
        // keep their earlier values.
        float total = jiesuanPrice;
        if (points_data.getPoint() != null &&
                points_data.getPrice() != null &&
                points_data.getIs_percent() != null &&
                points_data.getPercent() != null &&
                points_data.getIs_limit() != null &&
                points_data.getOffset_limit() != null) {
            float point = Float.valueOf(points_data.getPoint());
            float price = Float.valueOf(points_data.getPrice());
            float percent = Float.valueOf(points_data.getPercent());
            float offset_limit = Float.valueOf(points_data.getOffset_limit());
            // Percent mode caps the deduction at percent of the total: point 100, price 10 gives
            // 10, which is under 75 * 50 / 100 = 37.5, so dixianPrice is 10.
            if ("1".equals(points_data.getIs_percent())) {  //允许按比例抵扣
                float totalPercent = total * percent / 100;
                if(price == 0){
                    dixianPrice = 0;
                }else{
                    if ((point / price) < totalPercent) {//如果能抵现的金额<消费金额*最高比例
                        dixianPrice = point / price;
                    } else {
                        // When the cap is smaller it is truncated to two decimals rather than
                        // rounded: a cap of 37.567 becomes "37.56".
                        DecimalFormat formater = new DecimalFormat("#0.##");
                        formater.setRoundingMode(RoundingMode.FLOOR);
                        String priceMoney = formater.format(totalPercent);

                        dixianPrice = Float.valueOf(priceMoney);
                    }
                }
            } else {    //不允许按比例抵扣
                // Without percent mode the deduction is point / price capped at the total: point
                // 1000, price 10 gives 100, which becomes 75 when the total is 75.
                if(price == 0){
                    dixianPrice = 0;
                }else{
                    if (point / price < total) {//如果能抵现的金额<消费金额
                        dixianPrice = point / price;
                    } else {
                        dixianPrice = total;
                    }
                }
            }
            // When is_limit is "1", offset_limit is a hard ceiling: a deduction of 37.5 with a
            // limit of 20 becomes 20.
            if ("1".equals(points_data.getIs_limit())) {  //使用积分数量是否受到限制
                if (dixianPrice > offset_limit) {//如果能抵扣的金额>最大允许抵扣金额
                    dixianPrice = offset_limit;
                }
            }
            if(total<dixianPrice){//如果抵扣金额>最终支付金额，便将dixianPrice设置为total
               dixianPrice=total;
            }
            // Points spent are dixianPrice * price: 20 * 10 = 200. A fractional result is rounded
            // up for display, so 375.5 shows as 376 points.
            usePoint = dixianPrice * price;
            if(usePoint == (int)usePoint){ //整数
                tvDxjf.setText(((int) usePoint) + "积分 抵现" + df.format(dixianPrice) + "元");
            }else{ //小数
                tvDxjf.setText(((int) usePoint+1) + "积分 抵现" + df.format(dixianPrice) + "元");
            }

           // The text was just set to a points message, so the switch is shown whenever a
           // deduction was computed.
           if(!"".equals(tvDxjf.getText().toString())&&!"无".equals(tvDxjf.getText().toString())){
               sbSwitch.setVisibility(View.VISIBLE);
           }else{
               sbSwitch.setVisibility(View.GONE);
           }
        }

    }
    /**计算运费*/
    private void getPostage(String cashier_cart_id, String addressId) {
        // Requests the postage for the cart and address, then recomputes the payable with the new
        // postage.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_POSTAGE;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("ticket", Constant.ticket);
        params.put("cashier_cart_id", cashier_cart_id);
        params.put("address_id", addressId);
        params.put("openid", Constant.offlineOpenid);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<BaseVo>(BaseVo.class,true) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
                // The raw response is parsed by hand; err_dom must be an object holding
                // postage_list and supllier_postage.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                if (jsonObject.get("err_code").getAsString().equals("0")) {
                    if (jsonObject.has("err_dom")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_dom");
                        JsonObject errMsgJsonObject=new JsonParser().parse(String.valueOf(errMsgJsonElement)).getAsJsonObject();
                        JsonElement postaageListJsonElement=errMsgJsonObject.get("postage_list");
                        postage_list=postaageListJsonElement.getAsString();
                        JsonElement supllierPostageJsonElement=errMsgJsonObject.get("supllier_postage");
                        // toString gives the JSON text, so a JSON null reads as "null", which
                        // shows 0 and sets postage to 0.
                        if(supllierPostageJsonElement.toString()!=null&&!"null".equals(supllierPostageJsonElement.toString())){
                            tvYunfei.setText("(含"+supllierPostageJsonElement.toString() + "元运费)");
                            postage =  Float.valueOf(supllierPostageJsonElement.toString());
                        }else{
                            tvYunfei.setText("(含0元运费)");
                            postage = 0;
                        }

                        // Same formula and points logic as in getCartMsg; a change to one must be
                        // repeated in the other.
                        jiesuanPrice = Float.valueOf(cartPrice) - discountMoney + postage - mjPrice - couponPrice ;
                        if (isDixian) {
                            if (points_data != null && jiesuanPrice > 0) {
                                if ("1".equals(points_data.getIs_consume_min()) &&
                                        jiesuanPrice < Float.valueOf(points_data.getConsume_min())) {//如果积分限制最低消费额，且订单金额少于最低消费额
                                    dixianPrice = 0;
                                    tvDxjf.setText("无");
                                } else {
                                   pointRule(points_data, jiesuanPrice);
                                }

                            } else {
                                dixianPrice = 0;
                                tvDxjf.setText("无");
                            }
                        } else {
                            dixianPrice = 0;
                            tvDxjf.setText("无");
                        }

                        lastPrice = jiesuanPrice - dixianPrice;
                        if (lastPrice < 0) {
                            tvJiesuanPrice.setText("¥0.00");
                        } else {
                            tvJiesuanPrice.setText("¥" + df.format(lastPrice));
                        }
                    }
                } else if (jsonObject.get("err_code").getAsString().equals("20000")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void OnSuccess(BaseVo t) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(ArrayList<BaseVo> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                //未登录时跳回登录界面
                if ("20000".equals(errorCode)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**展示底部的购物车Sheet*/
    private void showBottomSheet() {
        // A new sheet view and adapter are built on every call, even when the call only dismisses
        // the sheet, so productAdapter and tvTotalPrice always point at the newest sheet.
        bottomSheet = createBottomSheetView();
        if (bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        } else {
            if (cartList.size() != 0) {
                bottomSheetLayout.showWithSheetView(bottomSheet);
            }
        }
    }
    /**创建底部的购物车Sheet*/
    private View createBottomSheetView() {
        // Inflated with the decor view as parent only for layout params; attachToRoot is false and
        // BottomSheetLayout adds the view itself.
        View view = LayoutInflater.from(this).inflate(R.layout.offline_layout_bottom_sheet,
                (ViewGroup) getWindow().getDecorView(), false);
        MyListView lv_product = (MyListView) view.findViewById(R.id.lv_product);
        TextView clear = (TextView) view.findViewById(R.id.clear);
        RelativeLayout rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);

        LinearLayout ll_shopcar = (LinearLayout) view.findViewById(R.id.ll_shopcar);
        TextView tv_queding = (TextView) view.findViewById(R.id.tv_queding);

        tvNum = (TextView) view.findViewById(R.id.tv_num);
        tvTotalPrice = (TextView) view.findViewById(R.id.tv_totalPrice);
        tvTotalPrice.setText(cartPrice);

        rl_bottom.setVisibility(View.VISIBLE);
        // The cart bar and the confirm text both call showBottomSheet, which dismisses the sheet
        // because it is already showing.
        ll_shopcar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineMainActivity.this.showBottomSheet();
            }
        });
        tv_queding.setOnClickListener(new View.OnClickListener() {//确定
            @Override
            public void onClick(View view) {
                OfflineMainActivity.this.showBottomSheet();
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OfflineMainActivity.this.clearCart();
            }
        });
        productAdapter = new MainProductAdapter(this, cartList, new MainProductAdapter.OnItemEvent() {
            @Override
            public void OnAddClick(View view, int position) {
                Log.e(TAG,"add--position:"+position);
                // Adding stops at stock: with pro_num 5 and quantity 5, the add is refused and no
                // request is sent.
                if (Integer.valueOf(cartList.get(position).getPro_num()) >= Integer.valueOf(cartList.get(position).getQuantity())) {
                    ToastTools.showShort(activity, "库存不足");
                    return;
                }
                int add = Integer.valueOf(cartList.get(position).getPro_num()) + 1;
                OfflineMainActivity.this.modifyCartNum(Constant.cashier_cart_id,
                        cartList.get(position).getCpid(), String.valueOf(add));
            }

            @Override
            public void OnRemoveClick(View view, int position) {
                Log.e(TAG,"remove--position:"+position);
                // No lower bound is checked here: pro_num 1 sends "0", and the server reply
                // decides the outcome.
                int remove = Integer.valueOf(cartList.get(position).getPro_num()) - 1;
                OfflineMainActivity.this.modifyCartNum(Constant.cashier_cart_id,
                        cartList.get(position).getCpid(), String.valueOf(remove));
            }
        });
        lv_product.setAdapter(productAdapter);
        return view;
    }
    /**修改商品数量*/
    private void modifyCartNum(final String cashier_cart_id, String cpid, String num) {
        // Sets one cart line's quantity on the server; a reply with err_code "0" refreshes the
        // whole cart through getCartMsg.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_CART_MODIFY_NUM;
        HashMap<String, String> params = new HashMap<>();
        params.put("union_id", Constant.pigcms_unionid);
        params.put("ticket", Constant.ticket);
        params.put("cashier_cart_id", cashier_cart_id);
        params.put("cpid", cpid);
        params.put("num", num);
        params.put("openid", Constant.offlineOpenid);
        HttpUtils.getInstance().Post(this, url, params, false, new XuRequestCallback<BaseVo>(BaseVo.class,true) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                // On success err_msg, when present, is still toasted; codes other than 0 and 20000
                // toast err_msg.
                if (jsonObject.get("err_code").getAsString().equals("0")) {
                   getCartMsg(cashier_cart_id, false);
                    if (jsonObject.has("err_msg")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                        ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                    }
                } else if (jsonObject.get("err_code").getAsString().equals("20000")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    ToastTools.showShort(activity,jsonObject.get("err_msg").getAsString());
                }
            }

            @Override
            public void OnSuccess(BaseVo t) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(ArrayList<BaseVo> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**清空购物车弹框*/
    public void clearCart() {
        // A confirm dialog guards clearing; only Ok clears the server cart and closes the sheet.
        final MyDialog mDialog = new MyDialog(activity, R.style.MyDialog);
        mDialog.setTextTitle(getResources().getString(R.string.dialog_wenxintishi));
        mDialog.setTextContent("您确定要清空购物车?");
        mDialog.setOnResultListener(new MyDialog.OnResultListener() {
            @Override
            public void Ok() {
                mDialog.dismiss();
                OfflineMainActivity.this.clearProductCart(Constant.cashier_cart_id);
                bottomSheetLayout.dismissSheet();
            }

            @Override
            public void Cancel() {
                mDialog.dismiss();
            }
        });
        mDialog.show();
    }
    /**清空购物车*/
    private void clearProductCart(final String cashier_cart_id) {
        // On err_code "0" the local cart state and views are reset and the member is kept; other
        // codes apart from 20000 are only logged.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_CLEAR_CART;
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", Constant.ticket);
        params.put("uid", uid);
        params.put("openid", Constant.offlineOpenid);
        params.put("cashier_cart_id", cashier_cart_id);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class,true) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(String t) {
                hideProgressDialog();
                JsonObject jsonObject = new JsonParser().parse(t).getAsJsonObject();
                if (jsonObject.get("err_code").getAsString().equals("0")) {
                    cartList.clear();
                    qBadgeView.setBadgeNumber(0);
                    Constant.cashier_cart_id = "";
                    tvTotalMoney.setText("¥0.00");
                    tvYhq.setText("无优惠券");
                    tvQiehuan.setVisibility(View.GONE);
                    tvMj.setText("无");
                    tvDxjf.setText("无");
                    sbSwitch.setVisibility(View.GONE);
                    tvJiesuanPrice.setText("¥0.00");
                    tvYunfei.setText("(含0元运费)");
                    tvZengjifen.setText("增积分:0");
                    isServieceProduct=false;
                    if (jsonObject.has("err_msg")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                        ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                    }

                } else if (jsonObject.get("err_code").getAsString().equals("20000")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    Logs.e(TAG,jsonObject.get("err_code").getAsString() + "," + jsonObject.get("err_msg").getAsString());
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**提交订单*/
    private void submitOrder() {
        // The payable is rounded in place to two decimals before submitting, so submitOrder called
        // from the scan button is also rounded.
        if (lastPrice < 0) {
            lastPrice = 0;
        } else {
            String dec = df.format(lastPrice);
            lastPrice = Float.valueOf(dec);
        }
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_PUT_ORDER;
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", Constant.ticket);
        params.put("uid", uid);
        // The member's openid is preferred; when it is empty, the static Constant.offlineOpenid is
        // sent.
        params.put("openid", "".equals(openid) ? Constant.offlineOpenid : openid);
        params.put("member_id", member_id);
        params.put("uc_id", uc_id);
        // A zero payable is always submitted as cash, and isScan is cleared, so success leads to
        // the result screen rather than the pay-code scanner.
        if("0.00".equals(String.valueOf(df.format(lastPrice)))){//如果实际结算金额为“0.00”，便用“cash”作为支付方式
            params.put("paymethod", "cash");
            isScan=false;
        }else{
            params.put("paymethod", paymethod);
        }

        params.put("cashier_cart_id", Constant.cashier_cart_id);
        params.put("address_id", addressId);
        params.put("shipping_method", shipping_method);
        params.put("coupon_id", couponId);
        params.put("physical_id", physical_id);
        params.put("postage_list", postage_list);
        // point carries usePoint only with the switch on; point_money is dixianPrice, which
        // getCartMsg already set to 0 when the switch is off.
        if (isDixian) {
            params.put("point", String.valueOf(usePoint));
        } else {
            params.put("point", "0");
        }
        params.put("point_money", String.valueOf(dixianPrice));
        // Empty for a new order; if an earlier submit left a number in orderNo, that number is
        // sent back.
        params.put("orderNo", orderNo);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class,true) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(String t) {
                hideProgressDialog();
                JsonObject jsonObject = new JsonParser().parse(t).getAsJsonObject();
                if (jsonObject.get("err_code").getAsString().equals("0")) {
                    if (jsonObject.has("err_dom")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_dom");
                        // orderNo from err_dom is what scanPay, checkPay and dropOrder refer to
                        // later.
                        orderNo = errMsgJsonElement.getAsString();
                    }
                    if (jsonObject.has("err_msg")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                    }
                    // For scan payment request code 3 opens the scanner and the order stays
                    // pending in orderNo.
                    if(isScan){
                        Intent intent = new Intent(activity, CaptureActivity.class);
                        startActivityForResult(intent, 3);
                    }else{

                        // finish does not stop this method, so the reset below still runs on the
                        // closing activity.
                        Intent intent = new Intent(activity, OfflineResultActivity.class);
                        intent.putExtra("orderNo", orderNo);
                        intent.putExtra("result", "success");
                        intent.putExtra("name", name);
                        startActivity(intent);
                        orderNo = "";
                        finish();

                        cartList.clear();
                        qBadgeView.setBadgeNumber(0);
                        Constant.cashier_cart_id = "";
                        tvTotalMoney.setText("¥0.00");
                        tvYhq.setText("无优惠券");
                        tvQiehuan.setVisibility(View.GONE);
                        tvMj.setText("无");
                        tvDxjf.setText("无");
                        sbSwitch.setVisibility(View.GONE);
                        tvJiesuanPrice.setText("¥0.00");
                        tvYunfei.setText("(含0元运费)");
                        tvZengjifen.setText("增积分:0");
                    }
                } else if (jsonObject.get("err_code").getAsString().equals("10000")) {
                    if (jsonObject.has("err_dom")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_dom");
                        orderNo = errMsgJsonElement.getAsString();
                    }
                    if (jsonObject.has("err_msg")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                        ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                    }

                    Intent intent = new Intent(activity, OfflineResultActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("result", "fail");
                    intent.putExtra("name", name);
                    startActivity(intent);
                } else if (jsonObject.get("err_code").getAsString().equals("20000")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }else{
                    ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
                    cartList.clear();
                    qBadgeView.setBadgeNumber(0);
                    Constant.cashier_cart_id = "";

                    tvTotalMoney.setText("¥0.00");
                    tvYhq.setText("无优惠券");
                    tvQiehuan.setVisibility(View.GONE);
                    tvMj.setText("无");
                    tvDxjf.setText("无");
                    sbSwitch.setVisibility(View.GONE);
                    tvJiesuanPrice.setText("¥0.00");
                    tvYunfei.setText("(含0元运费)");
                    tvZengjifen.setText("增积分:0");
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }

    @Override
    protected void onRestart() {
        //如果在扫描页面返回,一定要取消当前订单
        if (!"".equals(orderNo)&&Constant.isOfflineScanBack) {
            dropOrder();
            Constant.isOfflineScanBack=false;
        }
        super.onRestart();
    }

    /**丢弃未完成的付款*/
    private void dropOrder() {
        // Cancels the pending orderNo on the server; orderNo is cleared on success and on any
        // error code other than 20000.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_DROP_ORDER;
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", Constant.ticket);
        params.put("order_no", orderNo);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class,true) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(String t) {
                hideProgressDialog();
                JsonObject jsonObject = new JsonParser().parse(t).getAsJsonObject();
                if (jsonObject.get("err_code").getAsString().equals("0")) {
                    orderNo = "";
                    if (jsonObject.has("err_msg")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                    }
                } else if (jsonObject.get("err_code").getAsString().equals("20000")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    orderNo = "";
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }

    /**恢复默认现金支付*/
    private void clearPaymethod(){
        // Resets to cash without checking member or cart, for use after a cancelled checkout.
        isScan = false;
        paymethod = "cash";
        btnXianjin.setBackgroundResource(R.drawable.circle_bg_blue_trans);
        btnXianjin.setTextColor(getResources().getColor(R.color.menu_blue));
        btnYue.setBackgroundResource(R.drawable.circle_bg_transpot);
        btnYue.setTextColor(getResources().getColor(R.color.simple));
        btnSaoma.setBackgroundResource(R.drawable.circle_bg_transpot);
        btnSaoma.setTextColor(getResources().getColor(R.color.simple));

        llJiesuanMsg.setVisibility(View.VISIBLE);
        llXianjinJiesuan.setVisibility(View.VISIBLE);
        llYueJiesuan.setVisibility(View.GONE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routes scanner and picker results by the request codes used in onClick and submitOrder;
        // a null data intent, such as a cancelled scan, is ignored.
        switch (requestCode) {
            case 1://扫描商品
                if (data != null) {
                    String code = data.getStringExtra("codedContent");
                    getProduct(code);
                }
                break;
            case 2://跳转到商品分类
                if (data != null) {
                   getCartMsg(Constant.cashier_cart_id, false);
                }
                break;
            case 3://支付
                if (data != null && data != null) {
                    String code = data.getStringExtra("codedContent");
                    // Only pay codes exactly 18 characters long are sent to scanPay; any other
                    // length shows a toast and leaves the order pending.
                    if (code.length() == 18) {
                        scanPay(code);
                    } else {
                       ToastTools.showShort(activity,"请使用正确的付款码");
                    }
                }
                break;
            case 5://扫描会员
                if(data != null){
                    String code = data.getStringExtra("codedContent");
                    etMember.setText(code);
                    // The scanned member code is also written into etMember, so it stays visible
                    // and can be searched again.
                    getMemberMsg(code);
                }

                break;
            case 300: //优惠券扫码返回
                if (data != null){
                    String code = data.getStringExtra("codedContent");
                }
                break;
            case 500: //自提门店返回
                if (data != null){
                    String code = data.getStringExtra("physical_id");
                }
                break;
        }
    }

    /**通过商品条码获取商品*/
    private void getProduct(final String code) {
        // Looks up the scanned barcode and, on success, passes the product straight to addCart.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_BAR_CODE;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", uid);
        params.put("code", code);
        params.put("openid", Constant.offlineOpenid);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<ProductBarcode>(ProductBarcode.class) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(ProductBarcode t) {
                hideProgressDialog();
                addCart(t);
            }

            @Override
            public void OnSuccess(ArrayList<ProductBarcode> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                //未登录时跳回登录界面
                if ("20000".equals(errorCode)) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                }
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**添加购物车*/
    public void addCart(ProductBarcode product) {
        // Adds one unit of the product. While cashier_cart_id is empty the server returns a new
        // id, which later cart calls then reuse.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_ADD_CART;
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", Constant.ticket);
        params.put("uid", uid);
        params.put("openid", Constant.offlineOpenid);
        params.put("cashier_cart_id", Constant.cashier_cart_id);
        // Each entry is "product_id,sku_id,quantity", with sku 0 when there is none: for product
        // 123 this is "123,0,1".
        if (product.getSku_id() == null) {
            params.put("product_arr[0]", product.getProduct_id() + "," + "0" + "," + "1");
        } else {
            params.put("product_arr[0]", product.getProduct_id() + "," + product.getSku_id() + "," + "1");
        }
        HttpUtils.getInstance().Post(this, url, params, false, new XuRequestCallback<BaseVo>(BaseVo.class,true) {
            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                if (jsonObject.get("err_code").getAsString().equals("0")) {//添加成功
                    if (jsonObject.has("err_msg")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                        // An err_msg containing "null" means no cart id came back; the method
                        // toasts and stops without refreshing.
                        if(errMsgJsonElement.toString().contains("null")){
                            ToastTools.showShort(activity, "返回的cashier_cart_id为空");
                            return;
                        }
                        // err_msg here is an object whose cashier_cart_id becomes the shared
                        // Constant.cashier_cart_id.
                        JsonElement cashierCartIdJsonElement = new JsonParser().parse(String.valueOf(errMsgJsonElement)).getAsJsonObject().get("cashier_cart_id");
                        Constant.cashier_cart_id = cashierCartIdJsonElement.getAsString();
                    }

                    ToastTools.showToast(activity, "添加成功");
                   getCartMsg(Constant.cashier_cart_id, false);
                    // After 800 ms the scan row is clicked again, reopening the scanner for the
                    // next product; that click still goes through the openOrClose check.
                    new Handler().postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    llSmlr.performClick();
                                }
                            },800);

                } else if (jsonObject.get("err_code").getAsString().equals("20000")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (jsonObject.has("err_msg")){
                        JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                        ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                    }
                }
            }

            @Override
            public void OnSuccess(BaseVo t) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(ArrayList<BaseVo> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**扫码支付*/
    private void scanPay(final String code) {
        // Sends the full order parameters plus the scanned pay_code and the pending orderNo.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_SCAN_PAY;
        HashMap<String, String> params = new HashMap<>();
        params.put("union_id", Constant.pigcms_unionid);
        params.put("ticket", Constant.ticket);
        params.put("pay_code", code);
        params.put("orderNo", orderNo);
        params.put("uid", uid);
        params.put("openid", "".equals(openid) ? Constant.offlineOpenid : openid);
        params.put("member_id", member_id);
        params.put("uc_id", uc_id);
        params.put("cashier_cart_id", Constant.cashier_cart_id);
        params.put("address_id", addressId);
        params.put("shipping_method", shipping_method);
        params.put("paymethod", paymethod);
        params.put("coupon_id", couponId);
        params.put("physical_id", physical_id);
        params.put("postage_list", postage_list);
        if (isDixian) {
            params.put("point", String.valueOf(usePoint));
        } else {
            params.put("point", "0");
        }
        params.put("point_money", String.valueOf(dixianPrice));
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class,true) {
            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(String s) {
                hideProgressDialog();
                Gson gson = new Gson();
                ScanPay scanPay = gson.fromJson(s, ScanPay.class);
                // Code 0 finishes with the success screen; code 1 hands over to checkPay with the
                // same orderNo.
                if (scanPay.getErr_code() == 0) {//扫码支付成功
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                    Intent intent = new Intent(activity, OfflineResultActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("result", "success");
                    startActivity(intent);
                    orderNo = "";
                    openOrClose = false;
                    finish();

                } else if (scanPay.getErr_code() == 1) {//正在支付中，请稍候
                   checkPay(orderNo);

                } else if (scanPay.getErr_code() == 20000) {
                    openOrClose = false;
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();

                } else if (scanPay.getErr_code() == 2001 || scanPay.getErr_code() == 2002 || scanPay.getErr_code() == 2003 || scanPay.getErr_code() == 2004 ||
                        scanPay.getErr_code() == 2005 || scanPay.getErr_code() == 2006) {
                    openOrClose = true; //此时把开关设为true,此为状态中
                    sbSwitch.setVisibility(View.GONE);
                    ToastTools.showLong(activity, scanPay.getErr_msg());
                } else {
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**检查付款*/
    private void checkPay(final String orderN) {
        // Asks the server for the state of orderN; code 1 opens the wait dialog instead of polling
        // here.
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_CHECK_PAY;
        HashMap<String, String> params = new HashMap<>();
        params.put("union_id", Constant.pigcms_unionid);
        params.put("ticket", Constant.ticket);
        params.put("order_no", orderN);
        params.put("openid", Constant.offlineOpenid);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class,true) {
            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(String s) {
                hideProgressDialog();
                Gson gson = new Gson();
                ScanPay scanPay = gson.fromJson(s, ScanPay.class);
                if (scanPay.getErr_code() == 0) {
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                    hideProgressDialog();

                    Intent intent = new Intent(activity, OfflineResultActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("result", "success");
                    intent.putExtra("name", name);
                    startActivity(intent);
                    orderNo = "";
                    openOrClose = false;

                    finish();

                } else if (scanPay.getErr_code() == 1) {//弹出轮询
                    ShowWaitPay(orderNo);
                } else if (scanPay.getErr_code() == 20000) {
                    openOrClose = false;
                    Intent intent = new Intent(activity, MainActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    openOrClose = false;
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                    Intent intent = new Intent(activity, OfflineResultActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    intent.putExtra("result", "fail");
                    intent.putExtra("name", name);
                    startActivity(intent);
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }
    /**弹出轮询框*/
    private void ShowWaitPay(String no) {
        // The dialog gets the order number, and SearchOrder is called after show; the callbacks
        // below adjust state here for its two outcomes.
        final OfflinePayWaitDialog dialog = new OfflinePayWaitDialog(this, R.style.MyDialog, no);
        dialog.SetCallBack(new OfflinePayWaitDialog.OnPayResult() {
            @Override
            public void onSuccess() {
                // Success only clears the pending order and the lock; cart views are left as they
                // are.
                orderNo = "";
                openOrClose = false;
            }

            @Override
            public void onBackOut() {
                // Backing out discards the order locally and resets the cart and member, without a
                // dropOrder request.
                orderNo = "";

                cartList.clear();
                qBadgeView.setBadgeNumber(0);
                Constant.cashier_cart_id = "";
                tvTotalMoney.setText("¥0.00");
                tvYhq.setText("无优惠券");
                tvQiehuan.setVisibility(View.GONE);
                tvMj.setText("无");
                tvDxjf.setText("无");
                sbSwitch.setVisibility(View.GONE);
                tvJiesuanPrice.setText("¥0.00");
                tvYunfei.setText("(含0元运费)");
                tvZengjifen.setText("增积分:0");
                isServieceProduct=false;
                clearMember();
            }
        });
        dialog.show();
        dialog.SearchOrder();
    }
    /**隐藏会员并把会员信息清空*/
    public void clearMember(){
        // Resets every member field and static to its empty or "0" value; uid "0" disables balance
        // payment and the member check in tv_saoquan.
        llMemberInfo.setVisibility(View.GONE);
        uid = "0";
        Constant.offlineUserUid = "0";
        Constant.offlineUserAvatar = "";
        Constant.offlineUserNickname = "";
        Constant.offlineUserDegreename = "";
        Constant.offlineUserDegreelogo = "";
        Constant.offlineUserDegreediscount = "";
        Constant.offlineUserCash = "0";
        Constant.offlineUserPoint = "0";
        member_id = "0";
        openid = "";
        uc_id = "";
        offline_member = "0";
        Constant.offlineOpenid="";
        points_data = null;
        etMember.setText("");
        btnYue.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Clears the same shared state as the title back button so the next checkout starts
        // without a cart id or a lock.
        Constant.cashier_cart_id = "";
        openOrClose = false;
        finish();
        super.onBackPressed();
    }


}
