/*
 * Form for creating a store admin. It loads the stores the admin can be assigned to, lets the user
 * tick stores in a dialog, and posts the new account with the chosen store ids. getStoreAdminMsg
 * fills store_physical from an "add" request. The dialog's adapter gets that same list, and the
 * activity's setStatueFun rebuilds storePhysicalSelected from each store's selected flag. Saving
 * runs field checks, then addSubStoreAdmin sends an "insert" request. On success the screen
 * returns RESULT_OK, which makes the list screen reload from page 1.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.SubStoreListAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.substoreadminadd.PhysicalVo;
import com.wd350.wsc.entity.substoreadminadd.SubStoreAdminAddMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SubStoreAdminAddActivity extends BABaseActivity implements View.OnClickListener,
        SubStoreListAdapter.SetStatue {

    private static final String TAG = SubStoreAdminAddActivity.class.getSimpleName();
    private ImageView title_second_back;
    private TextView title_second_title;
    private EditText et_userName;
    private EditText et_userPhone;
    private EditText et_userPwd;
    private RelativeLayout rl_storeName;
    private TextView tv_storeName;
    private TextView tv_save;

    private List<String> storeName;
    /**
     * Stores returned by the server, each with an id, a name and a selected flag where "1" means
     * ticked; replaced as a whole on a successful load.
     */
    private List<PhysicalVo> store_physical;
    private String storeId;
    /**
     * The entries of store_physical whose selected flag is "1", rebuilt from scratch by the load
     * and by setStatueFun; the only source of the store ids sent on save.
     */
    private List<PhysicalVo> storePhysicalSelected;
    private SubStoreListAdapter subAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_substoreadmin;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        et_userName = (EditText) findViewById(R.id.et_userName);
        et_userPhone = (EditText) findViewById(R.id.et_userPhone);
        et_userPwd = (EditText) findViewById(R.id.et_userPwd);
        rl_storeName = (RelativeLayout) findViewById(R.id.rl_storeName);
        tv_storeName = (TextView) findViewById(R.id.tv_storeName);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_subStoreAdminAdd));
        et_userPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        storeName = new ArrayList<String>();
        storePhysicalSelected = new ArrayList<PhysicalVo>();
        store_physical = new ArrayList<PhysicalVo>();
        getStoreAdminMsg();
    }

    private void getStoreAdminMsg() {
        RequestParams params = new RequestParams();
        // action=add on the store-admin endpoint returns the store list for the form; nothing is
        // saved by this request.
        params.addBodyParameter("action", "add");

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_ADMIN, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "获取门店Json：" + responseInfo.result);
                        ResultManager<SubStoreAdminAddMsgVo> resultManager = new ResultManager<SubStoreAdminAddMsgVo>();
                        List<SubStoreAdminAddMsgVo> dlist = resultManager.resolveEntity(SubStoreAdminAddMsgVo.class, responseInfo.result, "获取门店");
                        if (dlist != null && dlist.get(0).getStore_physical() != null && dlist.get(0).getStore_physical().size() > 0) {
                            // Counts the stores the server already marks as selected, so 2 ticked
                            // out of 5 shows "2个" and none ticked shows "无".
                            int num = 0;
                            for (int i = 0; i < dlist.get(0).getStore_physical().size(); i++) {
                                storeName.add(dlist.get(0).getStore_physical().get(i).getName());
                                if ("1".equals(dlist.get(0).getStore_physical().get(i).getSelected())) {
                                    num++;
                                }
                            }
                            if (num == 0) {
                                tv_storeName.setText("无");
                            } else {
                                tv_storeName.setText(num + "个");
                            }
                            // The field is pointed at the server's list before the selection is
                            // rebuilt, so storePhysicalSelected holds objects from store_physical
                            // and a later setStatueFun reads the same entries.
                            store_physical = dlist.get(0).getStore_physical();
                            storeId = store_physical.get(0).getPigcms_id();

                            // Cleared first so the selection reflects only this reply's flags.
                            storePhysicalSelected.clear();
                            for (int i = 0; i < store_physical.size(); i++) {
                                if (store_physical.get(i).getSelected().equals("1")) {
                                    storePhysicalSelected.add(store_physical.get(i));
                                }
                            }

                        } else {
                            ToastTools.showShort(activity, "已无更多数据");
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideProgressDialog();
                    }
                });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_storeName.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_storeName) {
            // Passes store_physical itself, so if the load has not finished yet the dialog opens
            // on the empty list created in initData.
            showSubStoreListDialog(store_physical);
        } else if (v.getId() == R.id.tv_save) {
            // Checks run in order and stop at the first empty field; only an exactly empty string
            // is rejected, so a field of spaces passes.
            if ("".equals(et_userName.getText().toString())) {
                ToastTools.showShort(activity, "请输入用户名");
            } else if ("".equals(et_userPhone.getText().toString())) {
                ToastTools.showShort(activity, "请输入手机号");
            } else if ("".equals(et_userPwd.getText().toString())) {
                ToastTools.showShort(activity, "请输入密码");
            } else {
                addSubStoreAdmin();
            }
        }
    }

    private void showSubStoreListDialog(List<PhysicalVo> physicalVo) {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setView(LayoutInflater.from(activity).
                inflate(R.layout.alert_dialog_substorelist, null));
        // Width and content view are set after show(); the width is taken from the full display
        // size, so the dialog spans the screen.
        dialog.show();
        // 获取屏幕尺寸
        WindowManager windowManager = (WindowManager) activity.getSystemService("window");
        Display m = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Point outPoint = new Point();
        m.getSize(outPoint);
        lp.width = outPoint.x; // 宽度设置为屏幕宽度
        dialog.getWindow().setAttributes(lp);
        // 设置自定义布局
        dialog.getWindow().setContentView(R.layout.alert_dialog_substorelist);
        // Looked up after setContentView so the ids resolve in the custom layout; this tv_save is
        // the dialog's own button, separate from the form's field of the same name.
        final XRecyclerView substore_recyclerview = (XRecyclerView) dialog.findViewById(R.id.substore_recyclerview);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(SubStoreAdminAddActivity.this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        substore_recyclerview.setLayoutManager(mLayoutManager);
        substore_recyclerview.setRefreshProgressStyle(22);
        substore_recyclerview.setLaodingMoreProgressStyle(7);
        substore_recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        // Pull-to-refresh is off, and the listener below only ends the loading indicators after
        // 1000 ms because the whole store list is already in memory.
        substore_recyclerview.setPullRefreshEnabled(false);
        // The activity doubles as the adapter's SetStatue callback, whose setStatueFun rebuilds
        // the selection.
        subAdapter = new SubStoreListAdapter(this, physicalVo, this);
        substore_recyclerview.setAdapter(subAdapter);

        substore_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        substore_recyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        substore_recyclerview.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog and updates the label from storePhysicalSelected; nothing
                // is sent to the server until the form is saved.
                dialog.dismiss();
                if (storePhysicalSelected.size() > 0) {
                    tv_storeName.setText(storePhysicalSelected.size() + "个");
                } else {
                    tv_storeName.setText("无");
                }
            }
        });
    }

    private void addSubStoreAdmin() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "insert");
        params.addBodyParameter("nickname", et_userName.getText().toString());
        params.addBodyParameter("phone", et_userPhone.getText().toString());
        params.addBodyParameter("password", et_userPwd.getText().toString());
        // Each selected store adds an indexed key: with ids 7 and 9 ticked, the body carries
        // item_store_id[0]=7 and item_store_id[1]=9. With none ticked, no store key is sent.
        if (storePhysicalSelected != null && storePhysicalSelected.size() > 0) {
            for (int i = 0; i < storePhysicalSelected.size(); i++) {
                params.addBodyParameter("item_store_id[" + i + "]", storePhysicalSelected.get(i).getPigcms_id());
            }
        }

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_ADMIN, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "保存添加Json：" + responseInfo.result);
                        // 解析保存结果
                        JsonObject statusObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        // err_code "0" means success, but the screen closes with RESULT_OK only
                        // when err_msg is also present. Any other code just toasts err_msg, and a
                        // reply without err_code shows nothing.
                        if (statusObject.has("err_code")) {
                            JsonElement errCodeJsonElement = statusObject.get("err_code");
                            if (errCodeJsonElement.getAsString().equals("0")) {
                                if (statusObject.has("err_msg")) {
                                    JsonElement msgJsonElement = statusObject.get("err_msg");
                                    ToastTools.showShort(activity, msgJsonElement.getAsString());
                                    Intent intent = new Intent();
                                    // The list screen started this one with request code 1, so
                                    // RESULT_OK makes it reload from page 1.
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } else if (statusObject.has("err_msg")) {
                                JsonElement msgJsonElement = statusObject.get("err_msg");
                                ToastTools.showShort(activity, msgJsonElement.getAsString());
                            }
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // A network failure only closes the progress dialog; the form stays filled
                        // so the user can save again.
                        hideProgressDialog();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void setStatueFun() {
        storePhysicalSelected.clear();
        for (int i = 0; i < store_physical.size(); i++) {
            if (store_physical.get(i).getSelected().equals("1")) {
                storePhysicalSelected.add(store_physical.get(i));
            }
        }
    }
}
