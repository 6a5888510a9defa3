/*
 * Builds the "More" tab of a shop-management screen. It shows the signed-in user's avatar,
 * nickname and phone, the current shop's name, level icon and package expiry, and a
 * push-notification switch, and each row opens another activity. The shop arrives as a serialized
 * StoresVo under the "shop" argument; initData keeps it in storesVo, and setTuisong and the
 * system-message row later read store_id from it. Two POST requests fill the view:
 * getPersonalMessage runs from initData and again on every onStart, and getStoreMessage runs from
 * initData and also sets the switch. Each request shows the progress dialog when it starts and
 * hides it in both onSuccess and onFailure.
 */
package com.wd350.wsc.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.AboutUsActivity;
import com.wd350.wsc.activity.AccountInformationActivity;
import com.wd350.wsc.activity.DistributionMarketActivity;
import com.wd350.wsc.activity.PlatformServiceActivity;
import com.wd350.wsc.activity.ShopListActivity;
import com.wd350.wsc.activity.SystemMessageActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.personal.PersonalMsgVo;
import com.wd350.wsc.entity.personal.UserInfoVo;
import com.wd350.wsc.entity.storelist.StoresVo;
import com.wd350.wsc.entity.storemanager.StoreMessageSetMsgVo;
import com.wd350.wsc.fragment.base.BaseFragment;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.SharedPreferenceUtil;
import com.wd350.wsc.utils.alert.MyDialog;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.zcw.togglebutton.ToggleButton;

import java.util.List;

/**
 * “更多”的fragment<br/>
 *
 */
public class MoreFragment extends BaseFragment implements
        View.OnClickListener {
    /**
     * Log tag used when the request callbacks dump raw JSON responses.
     */
    private static final String TAG = "MoreFragment";
    /**
     * 店铺切换
     */
    private RelativeLayout fragment_more_change_shop;
    /**
     * 店铺名称
     */
    private TextView fragment_more_store_name;
    /**
     * 专属图标
     */
    private ImageView iv_icon;
    /**
     * 到期时间
     */
    private TextView tv_date;
    /**
     * 分销商城名称显示
     */
    private TextView tv_fenxiaoshichang;
    /**
     * 顶部退出
     */
    private TextView title_more_right;
    /**
     * 推送开关
     */
    private ToggleButton tb_tuisongxiaoxi;
    /**
     * 获取到的店铺信息
     */
    private StoresVo storesVo;
    /**
     * 个人账号部分的布局
     */
    private RelativeLayout rl_mycenter;
    /**
     * 平台咨询部分的布局
     */
    private RelativeLayout rl_zixunkefu;
    /**
     * 系统消息部分的布局
     */
    private RelativeLayout rl_xitongxiaoxi;
    /**
     * 分销市场部分的布局
     */
    private RelativeLayout rl_distributionMarket;
    /**
     * 关于我们部分的布局
     */
    private RelativeLayout rl_aboutUs;
    /**
     * 更新部分的布局
     */
    private RelativeLayout rl_update;
    /**
     * 获取到的个人信息
     */
    private UserInfoVo userinfo;
    /**
     * 个人账号的头像
     */
    private ImageView iv_personalImg;
    /**
     * 个人账号的昵称显示
     */
    private TextView tv_personalNickname;
    /**
     * 个人账号的电话号码显示
     */
    private TextView tv_personalPhone;
    /**
     * 推送消息的开关状态
     */
    private String jpush_open;


    /**
     * Layout inflated into mainView; every id looked up in initView must exist in this layout, or
     * findViewById returns null and the later calls on that view fail.
     */
    @Override
    public int getMianLayout() {
        return R.layout.fragment_more;
    }

    /**
     * Only caches view references from the already inflated mainView; listeners are attached
     * separately in initAction and data in initData.
     */
    @Override
    public void initView() {
        // 顶部右侧退出
        title_more_right = (TextView) mainView.findViewById(R.id.title_more_right);
        // 个人账号部分的布局
        rl_mycenter = (RelativeLayout) mainView.findViewById(R.id.rl_mycenter);
        // 个人账号的头像
        iv_personalImg = (ImageView) mainView.findViewById(R.id.iv_personalImg);
        // 个人账号的昵称
        tv_personalNickname = (TextView) mainView.findViewById(R.id.tv_personalNickname);
        // 个人账号的电话号码
        tv_personalPhone = (TextView) mainView.findViewById(R.id.tv_personalPhone);
        // 店铺切换
        fragment_more_change_shop = (RelativeLayout) mainView.findViewById(R.id.fragment_more_change_shop);
        // 店铺名称
        fragment_more_store_name = (TextView) mainView.findViewById(R.id.fragment_more_store_name);
        // 平台咨询部分的布局
        rl_zixunkefu = (RelativeLayout) mainView.findViewById(R.id.rl_zixunkefu);
        // 系统消息部分的布局
        rl_xitongxiaoxi = (RelativeLayout) mainView.findViewById(R.id.rl_xitongxiaoxi);
        // 推送消息的开关
        tb_tuisongxiaoxi = (ToggleButton) mainView.findViewById(R.id.tb_tuisongxiaoxi);
        // 分销市场部分的布局
        rl_distributionMarket = (RelativeLayout) mainView.findViewById(R.id.rl_distributionMarket);
        // 关于我们部分的布局
        rl_aboutUs = (RelativeLayout) mainView.findViewById(R.id.rl_aboutUs);
        // 更新部分的布局
        rl_update = (RelativeLayout) mainView.findViewById(R.id.rl_update);
        // 专属图标
        iv_icon = (ImageView) mainView.findViewById(R.id.iv_icon);
        // Expiry text, filled by getStoreMessage from the store's package time.
        tv_date = (TextView) mainView.findViewById(R.id.tv_date);
        // 分销市场名字展示
        tv_fenxiaoshichang = (TextView) mainView.findViewById(R.id.tv_fenxiaoshichang);
    }

    /**
     * Reads the shop passed in by the caller, adjusts the distribution-market label, then starts
     * both network requests.
     */
    @Override
    public void initData() {
		/*
		 * 得到在首页点击的商店的信息
		 */
        Bundle bundle = getArguments();
        // With no arguments storesVo stays null and the store name keeps whatever text the layout
        // gives it.
        if (null != bundle) {
            // The caller must put a StoresVo under the key "shop"; any other Serializable type
            // there fails this cast.
            storesVo = (StoresVo) bundle.getSerializable("shop");
            fragment_more_store_name.setText(storesVo.getName());
        }
        // The literal text "null" is treated the same as an absent name. For example, with
        // DIY_FX_NAME set to 推广, a label reading 分销市场 becomes 推广市场; every occurrence of 分销 in the
        // label is replaced.
        if (!"null".equals(Constant.DIY_FX_NAME) && Constant.DIY_FX_NAME != null ) {
            tv_fenxiaoshichang.setText(tv_fenxiaoshichang.getText().
                    toString().replace("分销",Constant.DIY_FX_NAME));
        }
        // Both requests are asynchronous, so their results may arrive in either order; each one
        // writes to separate views.
        getPersonalMessage();
        getStoreMessage();
    }

    /**
     * Requests personal info again whenever the fragment starts, so the avatar, nickname and phone
     * show the server's current values after the user returns from another activity.
     */
    @Override
    public void onStart() {
        super.onStart();

        getPersonalMessage();
    }

    /**
     * Posts with empty params to STORE_MANAGER_INFO and fills the level icon, expiry text and push
     * switch from the first returned entity's store.
     */
    private void getStoreMessage() {
        APPRestClient client = new APPRestClient();
        client
                .getHttpClient()
                .send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_MANAGER_INFO,
                        new RequestParams(), new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e(TAG, "店铺信息Json:" + responseInfo.result);
                                ResultManager<StoreMessageSetMsgVo> resultManager = new ResultManager<StoreMessageSetMsgVo>();
                                // ResultManager turns the JSON into a list of
                                // StoreMessageSetMsgVo; the last argument is a label string passed
                                // along with the response.
                                List<StoreMessageSetMsgVo> list = resultManager.resolveEntity(
                                        StoreMessageSetMsgVo.class, responseInfo.result, "店铺信息");
                                // Only the first element is used, and only when it and its store
                                // are present; otherwise the views keep their current content.
                                if (null != list && null != list.get(0) && null != list.get(0).getStore()) {
                                    Glide.with(activity).load(list.get(0).getStore().getAssess_level_pic()).dontAnimate().into(iv_icon);
                                    // A package time of "0" is shown as 永久 (permanent); any other
                                    // value shows the server's ready-formatted text instead.
                                    if ("0".equals(list.get(0).getStore().getPackage_time())) {
                                        tv_date.setText("永久");
                                    } else {
                                        tv_date.setText(list.get(0).getStore().getPackage_time_txt());
                                    }
                                    // The encoding is inverted: "0" means push is on and "1" means
                                    // off. Any other value leaves the switch untouched.
                                    if ("0".equals(list.get(0).getStore().getJpush_open())) {
                                        tb_tuisongxiaoxi.toggleOn();
                                    } else if ("1".equals(list.get(0).getStore().getJpush_open())) {
                                        tb_tuisongxiaoxi.toggleOff();
                                    }
                                }
                                hideProgressDialog();
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                hideProgressDialog();
                            }
                        });
    }

    /**
     * 获取个人账号信息
     */
    private void getPersonalMessage() {
        // Posts with empty params to PERSONAL_SET and fills the personal section from the first
        // entity's userinfo.
        APPRestClient client = new APPRestClient();
        client
                .getHttpClient()
                .send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PERSONAL_SET,
                        new RequestParams(), new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Log.e(TAG, "个人账号Json:" + responseInfo.result);
                                ResultManager<PersonalMsgVo> resultManager = new ResultManager<PersonalMsgVo>();
                                List<PersonalMsgVo> list = resultManager.resolveEntity(
                                        PersonalMsgVo.class, responseInfo.result, "个人账号");
                                // userinfo is replaced only when the response contains it, so a
                                // failed or empty reply keeps the previous value, and the account
                                // row passes whatever is held at that moment.
                                if (null != list && null != list.get(0) && null != list.get(0).getUserinfo()) {
                                    // 个人账号信息
                                    userinfo = list.get(0).getUserinfo();
                                    // 头像
                                    Glide.with(activity).load(userinfo.getAvatar())
                                            .placeholder(R.drawable.more_icon_person)// 占位图
                                            .error(R.drawable.more_icon_person)
                                            .dontAnimate().into(iv_personalImg);
                                    // 昵称
                                    tv_personalNickname.setText(userinfo.getNickname());
                                    // 电话
                                    tv_personalPhone.setText(userinfo.getPhone());
                                }

                                hideProgressDialog();
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                hideProgressDialog();
                            }
                        });
    }

    /**
     * Routes every clickable row to onClick and sends switch changes to the server.
     */
    @Override
    public void initAction() {
        title_more_right.setOnClickListener(this);
        rl_mycenter.setOnClickListener(this);
        fragment_more_change_shop.setOnClickListener(this);
        rl_zixunkefu.setOnClickListener(this);
        rl_xitongxiaoxi.setOnClickListener(this);
        rl_distributionMarket.setOnClickListener(this);
        rl_aboutUs.setOnClickListener(this);
        rl_update.setOnClickListener(this);

        tb_tuisongxiaoxi
                .setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                    @Override
                    public void onToggle(boolean on) {
                        // Same inverted encoding as the server field: switching on sends "0",
                        // switching off sends "1".
                        if (on) { // 开
                            jpush_open = "0";
                        } else { // 关
                            jpush_open = "1";
                        }
                        setTuisong(jpush_open);
                    }
                });
    }


    /**
     * 推送消息设置
     */
    private void setTuisong(final String jpush_open) {
        // The request body carries store_id and the new jpush_open value; storesVo must have been
        // set in initData before the switch is used.
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", storesVo.getStore_id());
        params.addBodyParameter("jpush_open", jpush_open);
        APPRestClient client = new APPRestClient();
        client
                .getHttpClient()
                .send(HttpRequest.HttpMethod.POST, RequestUrlConsts.TUISONG_SET,
                        params, new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                Logs.e(TAG, "推送消息设置Json：" + responseInfo.result);
                                JsonParser parser = new JsonParser();
                                // Parses the reply as a JSON object; a body that is not a JSON
                                // object throws here.
                                JsonObject jsonObject = parser.parse(responseInfo.result).getAsJsonObject();
                                if (jsonObject.has("err_code")) {
                                    JsonElement err_code = jsonObject.get("err_code");
                                    // Success means only err_code equal to "0". Then the new value
                                    // is saved under JPUSH_OPEN in shared preferences. For any
                                    // other code, or a missing err_code, nothing is stored and the
                                    // switch keeps its new position.
                                    if (err_code.getAsString().equals("0")) {
                                        if (jsonObject.has("err_msg")) {
                                            jsonObject.get("err_msg");
                                        }
                                        SharedPreferenceUtil.setInfoToShared("JPUSH_OPEN",
                                                jpush_open);
                                    }
                                }
                                hideProgressDialog();
                            }

                            @Override
                            public void onFailure(HttpException error, String msg) {
                                hideProgressDialog();
                            }
                        });
    }


    /**
     * Nothing to release; all views and data are plain fields dropped with the fragment.
     */
    @Override
    public void clear() {

    }

    /**
     * Dispatches on the clicked view's id; the ids checked are the ones registered in initAction.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_mycenter) {// 个人账号
            Intent intent = new Intent(activity,
                    AccountInformationActivity.class);
            Bundle bundle = new Bundle();
            // userinfo is null until the first successful personal-info response, and it is passed
            // as it is.
            bundle.putSerializable("userinfo", userinfo);
            intent.putExtras(bundle);

            startActivity(intent);
        } else if (v.getId() == R.id.fragment_more_change_shop) {// 店铺切换
            // TYPE 2 is passed to ShopListActivity so that screen can tell which path opened it.
            Intent intent = new Intent(activity, ShopListActivity.class);
            intent.putExtra("TYPE", 2);
            startActivity(intent);
            // Finishes the hosting activity after starting the shop list, then resets the shared
            // static currBigPosition to 0 for whatever code reads it next.
            getActivity().finish();
            Constant.currBigPosition = 0;
        } else if (v.getId() == R.id.title_more_right) {// 退出
            // Confirmation dialog for leaving; the title and message come from string resources.
            final MyDialog mDialog = new MyDialog(activity, R.style.MyDialog);
            mDialog.setTextTitle(getResources().getString(R.string.dialog_wenxintishi));
            mDialog.setTextContent(getResources().getString(R.string.dialog_ninquedingtuichu));
            mDialog.setOnResultListener(new MyDialog.OnResultListener() {
                @Override
                public void Ok() {
                    mDialog.dismiss();
                    // Confirming only finishes the hosting activity and resets currBigPosition to
                    // 0; no request is sent to the server.
                    getActivity().finish();
                    Constant.currBigPosition = 0;
                }

                @Override
                public void Cancel() {
                    mDialog.dismiss();
                }
            });
            mDialog.show();
        } else if (v.getId() == R.id.rl_zixunkefu) {// 平台咨询
            startActivity(new Intent(activity, PlatformServiceActivity.class));
        } else if (v.getId() == R.id.rl_xitongxiaoxi) {// 系统消息
            Intent intent1 = new Intent(activity, SystemMessageActivity.class);
            // The store id is read from storesVo, which is set only when initData received
            // arguments.
            intent1.putExtra("storeId", storesVo.getStore_id());
            startActivity(intent1);
        } else if (v.getId() == R.id.rl_distributionMarket) {// 分销市场
            startActivity(new Intent(activity, DistributionMarketActivity.class));
        } else if (v.getId() == R.id.rl_aboutUs) {// 关于我们
            startActivity(new Intent(activity, AboutUsActivity.class));
        } else if (v.getId() == R.id.rl_update) {// 更新
            final MyDialog myDialog = new MyDialog(activity, R.style.MyDialog);
            myDialog.setTextTitle("温馨提示");
            myDialog.setTextContent("当前已是最新版本");
            // Only the OK button is shown; both callbacks just dismiss the dialog.
            myDialog.setOnlyOk(true);
            myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                @Override
                public void Ok() {
                    myDialog.dismiss();
                }

                @Override
                public void Cancel() {
                    myDialog.dismiss();
                }
            });
            myDialog.show();
        }
    }


    /**
     * Always returns false and does nothing else on back press; what false means is decided by the
     * caller.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }


}
