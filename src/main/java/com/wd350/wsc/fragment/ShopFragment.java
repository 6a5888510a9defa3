/*
 * Shows one store's dashboard. The store's logo and name come from the fragment arguments, four
 * summary figures come from a POST request, and a seven-cell grid and several tappable panels open
 * the store's screens. initData reads the "shop" StoresVo first because getStoreMessage, the share
 * action and most intents use its store id. The store-info reply is kept in storeMsgVo, which the
 * share action needs. Tapping the 零售收银 cell asks for the physical store list, then either opens
 * store selection or logs in to offline checkout with physical id "0" and saves the returned
 * ticket in Constant.
 */
package com.wd350.wsc.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.CustomerVipActivity;
import com.wd350.wsc.activity.DataStatisticsActivity;
import com.wd350.wsc.activity.GraphViewActivity;
import com.wd350.wsc.activity.HexiaoActivity;
import com.wd350.wsc.activity.OrderManageActivity;
import com.wd350.wsc.activity.PhysicalStoreSelectActivity;
import com.wd350.wsc.activity.ProductAddActivity;
import com.wd350.wsc.activity.ProductManageActivity;
import com.wd350.wsc.activity.ShopManagerActivity;
import com.wd350.wsc.activity.StoreIncomeActivity;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.adapter.ShopGridViewAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.offline.Ticket;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreManagerMsgVo;
import com.wd350.wsc.entity.storelist.StoresVo;
import com.wd350.wsc.entity.storemessage.StoreMsgVo;
import com.wd350.wsc.fragment.base.BaseFragment;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogBlack;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 店铺Fragment
 *
 */
public class ShopFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Tag for the Log and Logs calls below.
     */
    private static final String TAG = "ShopFragment";

    /**
     * Gets the store logo through Glide in initData. The placeholder and the error drawable are
     * the same, so an absent or failing logo URL still shows an image.
     */
    private CircleImageView gathering_history_icon;
    /*标题栏+*/
    private LinearLayout title_shop_right;
    /*店铺名称*/
    private TextView tv_shopName;
    /*上月收入*/
    private RelativeLayout rl_shopIncome;
    private TextView tv_lastMonthIncome;
    /*日访客数*/
    private LinearLayout ll_shopTodayVisitor;
    private TextView tv_shopTodayVisitor;
    /*昨日新增客户*/
    private LinearLayout ll_shopYesterdayNewCustomer;
    private TextView tv_shopYesterdayNewCustomer;
    /*近七天订单*/
    private LinearLayout ll_shopSevendayOrder;
    private TextView tv_shopSevendayOrder;
    /*店铺管理如商品、订单等*/
    private GridView gv_shopManager;

    /**
     * Store read from the "shop" argument. Its id and name feed the requests, most intents and the
     * share text; it stays null when no arguments were given.
     */
    private StoresVo storesVo;
    /**
     * First entry of the store-info reply. It stays null until getStoreMessage succeeds, which is
     * why the share action returns early while it is null.
     */
    private StoreMsgVo storeMsgVo;
    /**
     * Whole parsed store-info list; only its first element is shown.
     */
    private List<StoreMsgVo> storeMsgVoData;

    /**
     * BaseFragment inflates this layout into mainView.
     */
    @Override
    public int getMianLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView() {
        // The lookups below fill the view fields that initAction and initData use, so this must
        // run before them or those fields are null.
        gathering_history_icon = (CircleImageView) mainView.findViewById(R.id.gathering_history_icon);
        tv_shopName = (TextView) mainView.findViewById(R.id.tv_shopName);
        title_shop_right = (LinearLayout) mainView.findViewById(R.id.title_shop_right);
        rl_shopIncome = (RelativeLayout) mainView.findViewById(R.id.rl_shopIncome);
        tv_lastMonthIncome = (TextView) mainView.findViewById(R.id.tv_lastMonthIncome);
        ll_shopTodayVisitor = (LinearLayout) mainView.findViewById(R.id.ll_shopTodayVisitor);
        tv_shopTodayVisitor = (TextView) mainView.findViewById(R.id.tv_shopTodayVisitor);
        ll_shopYesterdayNewCustomer = (LinearLayout) mainView.findViewById(R.id.ll_shopYesterdayNewCustomer);
        tv_shopYesterdayNewCustomer = (TextView) mainView.findViewById(R.id.tv_shopYesterdayNewCustomer);
        ll_shopSevendayOrder = (LinearLayout) mainView.findViewById(R.id.ll_shopSevendayOrder);
        tv_shopSevendayOrder = (TextView) mainView.findViewById(R.id.tv_shopSevendayOrder);
        gv_shopManager = (GridView) mainView.findViewById(R.id.gv_shopManager);
    }

    @Override
    public void initAction() {
        // One listener serves every panel; onClick tells them apart by view id.
        title_shop_right.setOnClickListener(this);
        gv_shopManager.setOnItemClickListener(this);
        ll_shopTodayVisitor.setOnClickListener(this);
        ll_shopYesterdayNewCustomer.setOnClickListener(this);
        ll_shopSevendayOrder.setOnClickListener(this);
        rl_shopIncome.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Arguments may be null, in which case the logo and name are left as the layout defines
        // them.
        Bundle bundle = getArguments();
        //取出bundle中的数据并显示;
        if (null != bundle) {
            // Stored before getStoreMessage runs, because that request reads the store id from it.
            storesVo = (StoresVo) bundle.getSerializable("shop");
            //加载店铺图标;
            Glide.with(this).load(storesVo.getLogo()).placeholder(R.drawable.shopmanager_pig).error(R.drawable.shopmanager_pig).dontAnimate().into(gathering_history_icon);
            Log.e(TAG, "店铺logo地址-->" + storesVo.getLogo());
            //显示店铺名称;
            tv_shopName.setText(storesVo.getName());
        }
        //获取店铺信息;
        getStoreMessage();
        //显示店铺管理网格;
        List<String> strList = new ArrayList<>();
        // strList and draList are parallel: the label at index i goes with the icon at index i,
        // seven of each. A new cell needs an entry in both at the same position.
        List<Drawable> draList = new ArrayList<>();
        strList.add(getResources().getString(R.string.main_sixbutton_dianpuguanli));
        strList.add(getResources().getString(R.string.main_sixbutton_shangpinguanli));
        strList.add(getResources().getString(R.string.main_sixbutton_dingdanguanli));
        strList.add(getResources().getString(R.string.main_sixbutton_shujutongji));
        strList.add(getResources().getString(R.string.main_sixbutton_shouyintai));
        strList.add(getResources().getString(R.string.main_sixbutton_hexiao));
        strList.add(getResources().getString(R.string.main_sixbutton_kehuhuiyuan));
        draList.add(getResources().getDrawable(R.drawable.main_icon_shop_manager));
        draList.add(getResources().getDrawable(R.drawable.main_icon_product_manage));
        draList.add(getResources().getDrawable(R.drawable.main_icon_order_manage));
        draList.add(getResources().getDrawable(R.drawable.main_icon_statistic));
        draList.add(getResources().getDrawable(R.drawable.main_icon_receive_money));
        draList.add(getResources().getDrawable(R.drawable.main_icon_hexiao));
        draList.add(getResources().getDrawable(R.drawable.main_icon_vip));
        // The adapter gets the host activity as its context together with both lists.
        gv_shopManager.setAdapter(new ShopGridViewAdapter(activity, strList, draList));
    }

    /**
     * 获取店铺信息;
     */
    private void getStoreMessage() {
        RequestParams reParams = new RequestParams();
        // The store id is the only body parameter of the store-info request.
        reParams.addBodyParameter("store_id", storesVo.getStore_id());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_MESSAGE, reParams, new RequestCallBack<String>() {

            /**
             * 请求开始
             */
            @Override
            public void onStart() {
                // The dialog opens when the request starts; onSuccess and onFailure both hide it,
                // so neither outcome leaves it showing.
                showProgressDialog();
            }

            /**
             * 请求成功
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.d(TAG, "storeMessageJsonresult:" + responseInfo.result);
                ResultManager<StoreMsgVo> manager = new ResultManager<StoreMsgVo>();
                // The reply is parsed into a list of StoreMsgVo; the string argument is a label
                // for this entity.
                storeMsgVoData = manager.resolveEntity(StoreMsgVo.class, responseInfo.result, "店铺信息");
                // Only the first element is used. When the list is null the figures keep their
                // previous text and storeMsgVo keeps its previous value.
                if (null != storeMsgVoData && null != storeMsgVoData.get(0)) {
                    storeMsgVo = storeMsgVoData.get(0);
                    setDataToView(storeMsgVo);
                }
                // Hidden after the figures are written, so the dialog covers the update.
                hideProgressDialog();
            }

            /**
             * 请求失败
             */
            @Override
            public void onFailure(HttpException e, String s) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 将店铺信息显示在view;
     */
    private void setDataToView(StoreMsgVo storeMsgVo) {
        //将店铺信息显示到view;
        if (null != storeMsgVo) {
            // Writes the four summary figures in the same order as the panels: income, today's
            // visitors, yesterday's new customers and seven-day orders.
            tv_lastMonthIncome.setText(storeMsgVo.getDays_m_income());
            tv_shopTodayVisitor.setText(storeMsgVo.getStore_uv_today());
            tv_shopYesterdayNewCustomer.setText(storeMsgVo.getStore_uv_yestoday());
            tv_shopSevendayOrder.setText(storeMsgVo.getWeek_orders());
        }
    }

    @Override
    public void onClick(View v) {
        // The title-bar button opens a dialog with two labelled actions and a close action.
        if (v.getId() == R.id.title_shop_right) {
            AlertDialogBlack mDialog = new AlertDialogBlack(activity, R.style.MyDialogForBlack);
            mDialog.setStatus(true, "添加商品", "推广店铺", false);
            // A final copy lets the anonymous listener below dismiss the dialog.
            final AlertDialogBlack finalMDialog = mDialog;
            mDialog.setOnResultListener(new AlertDialogBlack.OnResultListener() {

                @Override
                public void fun02() {
                    // Each callback dismisses the dialog before acting, so the dialog closes even
                    // when sharing is skipped.
                    finalMDialog.dismiss();
                    if (null == storeMsgVo) {
                        return;
                    }
                    // This reads storeMsgVo.getStore(), so it does nothing until getStoreMessage
                    // has stored a result. The share text is the intro followed by the store
                    // URL.
                    showShare(activity, storesVo.getName(),
                            storeMsgVo.getStore().getIntro() + storeMsgVo.getStore().getUrl(),
                            storeMsgVo.getStore().getUrl(),
                            storeMsgVo.getStore().getUrl(),
                            storesVo.getLogo());
                }

                @Override
                public void fun01() {
                    // Opens product creation for this store, passing its id under "store_id".
                    finalMDialog.dismiss();
                    Intent intent = new Intent(activity, ProductAddActivity.class);
                    intent.putExtra("store_id", storesVo.getStore_id());
                    startActivity(intent);
                }

                @Override
                public void close() {
                    finalMDialog.dismiss();
                }
            });
            // The window animation is set before show so that it also applies to the opening.
            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
            mDialog.show();
        } else if (v.getId() == R.id.ll_shopTodayVisitor) {//如果点击日访客;
            // TYPE picks what the graph screen shows: 2 here for today's visitors, 3 for
            // yesterday's new customers and 1 for seven-day orders.
            Intent intent = new Intent(activity, GraphViewActivity.class);
            intent.putExtra("TYPE", 2);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_shopYesterdayNewCustomer) {//如果点击昨日新增客户;
            Intent intent = new Intent(activity, GraphViewActivity.class);
            intent.putExtra("TYPE", 3);
            startActivity(intent);
        } else if (v.getId() == R.id.ll_shopSevendayOrder) {//如果点击七天订单;
            Intent intent = new Intent(activity, GraphViewActivity.class);
            intent.putExtra("TYPE", 1);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_shopIncome) {//如果点击店铺收入;
            // This screen takes the id under "storeId", while the product screens take it under
            // "store_id".
            Intent intent = new Intent(activity, StoreIncomeActivity.class);
            intent.putExtra("storeId", storesVo.getStore_id());
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatch goes by label text, and the cast relies on the adapter returning the label as a
        // String. A resource label must match one of these literals exactly, or the tap does
        // nothing.
        String name = (String) parent.getAdapter().getItem(position);
        if ("店铺管理".equals(name)) {
            // Unlike product management, this and the other plain launches pass no store id.
            startActivity(new Intent(activity, ShopManagerActivity.class));
        } else if ("商品管理".equals(name)) {
            Intent intent = new Intent(activity, ProductManageActivity.class);
            intent.putExtra("store_id", storesVo.getStore_id());
            startActivity(intent);
        } else if ("订单管理".equals(name)) {
            startActivity(new Intent(activity, OrderManageActivity.class));
        } else if ("客户会员".equals(name)) {
            startActivity(new Intent(activity, CustomerVipActivity.class));
        } else if ("零售收银".equals(name)) {//如果是零售收银;
            // This does not navigate at once; the reply to the store-list request picks the next
            // screen.
            getPhysicalStore();//获取门店列表;
        } else if ("数据统计".equals(name)) {//如果是数据统计;
            startActivity(new Intent(activity, DataStatisticsActivity.class));
        } else if ("核销".equals(name)) {//如果是核销;
            startActivity(new Intent(activity, HexiaoActivity.class));
        }
    }

    /**
     * Posts an empty parameter set and branches on how many physical stores the first reply entry
     * lists: more than zero opens PhysicalStoreSelectActivity, zero logs straight in to offline
     * checkout.
     */
    private void getPhysicalStore() {
        RequestParams requestParams = new RequestParams();
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_PHYSICAL, requestParams, new RequestCallBack<String>() {

            /**
             * 请求开始
             */
            @Override
            public void onStart() {
                showProgressDialog();
            }

            /**
             * 请求成功的操作
             */
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "门店选择列表Json：" + responseInfo.result);
                ResultManager<PhysicalStoreManagerMsgVo> resultManager = new ResultManager<>();
                List<PhysicalStoreManagerMsgVo> physicalStoreManagerMsgVos = resultManager.resolveEntity(PhysicalStoreManagerMsgVo.class, responseInfo.result, "门店管理列表");
                // Only the first entry of the reply is checked. If the list is null or its store
                // list is null, nothing opens and the dialog is simply hidden.
                if (null != physicalStoreManagerMsgVos && physicalStoreManagerMsgVos.get(0).getStore_physical() != null) {
                    if (physicalStoreManagerMsgVos.get(0).getStore_physical().size() > 0) {
                        //有门店时先选择门店;
                        Intent intent = new Intent(activity, PhysicalStoreSelectActivity.class);
                        // No extras are passed; the selection screen starts with nothing from this
                        // fragment.
                        startActivity(intent);
                    } else if (physicalStoreManagerMsgVos.get(0).getStore_physical().size() == 0) {//没有门店时直接登录收银;
                        // With no physical stores, the id "0" and the fixed label 门店 are used. The
                        // label is later shown to OfflineMainActivity as its "name" extra.
                        offlineLogin("0", "门店");
                    }
                }
                hideProgressDialog();
            }

            /**
             * 请求失败的操作
             */
            @Override
            public void onFailure(HttpException e, String s) {
                hideProgressDialog();

            }
        });
    }

    /**
     * Unlike the xUtils requests above, the dialog is shown here directly before the request
     * rather than in a start callback.
     */
    private void offlineLogin(String physical_id, final String name) {
        showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_LOGIN;
        HashMap<String, String> params = new HashMap<>();
        // The user id comes from Constant.uid, while eid is always "0" and physical_id is whatever
        // the caller passed.
        params.put("mid", Constant.uid);
        params.put("eid", "0");
        params.put("physical_id", physical_id);
        params.put("store_id", storesVo.getStore_id());

        // The callback is typed to Ticket, and each of its four result methods hides the dialog.
        // Only the single-Ticket success opens offline checkout.
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<Ticket>(Ticket.class) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(Ticket t) {
                hideProgressDialog();
                // Offline state in Constant is cleared before the ticket is checked, so it is
                // dropped even when the reply carries no ticket.
                Constant.ClearAllOffline();
                if (t != null && t.getTicket() != null) {
                    // The ticket is saved in Constant before the activity starts, so it is already
                    // set when OfflineMainActivity launches.
                    Constant.ticket = t.getTicket();
                    Intent intent = new Intent(activity, OfflineMainActivity.class);
                    intent.putExtra("name", name);
                    startActivity(intent);
                }

            }

            @Override
            public void OnSuccess(ArrayList<Ticket> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                // The error message passed to the callback is shown as a short toast.
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Always returns false and does nothing else on back.
        return false;
    }

    /**
     * Empty; nothing is reset when BaseFragment calls clear.
     */
    @Override
    public void clear() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 hides the progress dialog; every result is first handed to the
        // superclass.
        if (requestCode == 1) {
            hideProgressDialog();
        }
    }

}
