/*
 * Loads one sub-store administrator's details from the STORE_ADMIN endpoint, using the uid in the
 * launching intent, and fills the name, phone and password fields. It lets the user choose the
 * admin's stores in a full-width dialog. store_physical holds every store from the load response
 * and storePhysicalSelected holds the ones flagged "1"; setStatueFun rebuilds that list whenever
 * the list adapter calls it back. Saving posts an "update" request with the form values and the
 * selected store ids, and deleting posts "del". Both finish with RESULT_OK only when err_code is
 * "0" and err_msg is present.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.wd350.wsc.entity.substoreadmin.SubStoreAdminVo;
import com.wd350.wsc.entity.substoreadminadd.PhysicalVo;
import com.wd350.wsc.entity.substoreadminedit.SubStoreAdminEditMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 子门店管理员编辑页
 */
public class SubStoreAdminEditActivity extends BABaseActivity implements View.OnClickListener, SubStoreListAdapter.SetStatue {
    /**
     * Log tag for the raw JSON of save and delete responses.
     */
    private static final String TAG = "SubStoreAdminEditActivity";

    //二级界面标题部分
    private ImageView title_second_back;
    private TextView title_second_title;

    private EditText et_userPhone; //用户手机号
    private EditText et_userPwd; //用户密码
    /**
     * Full password string from the server; the field may show only a prefix of it, and
     * editSubStoreAdmin uses this value to send back the whole string when that prefix is left
     * unchanged.
     */
    private String userPwd; //原密码
    private EditText et_userName; //用户姓名
    /**
     * Set from store_physical_name's pigcms_id in the load response.
     */
    private String storeId;// 默认的门店id

    //所属门店
    private RelativeLayout rl_storeName;
    private TextView tv_storeName;
    /**
     * Collects the name of every returned store; it is never cleared, so each load appends to it.
     */
    private List<String> storeName;
    /**
     * Subset of store_physical whose selected flag is "1"; it is always cleared and rebuilt, so
     * its size is the count shown in tv_storeName and its pigcms_ids are what the update sends.
     */
    private List<PhysicalVo> storePhysicalSelected; //选中的门店
    /**
     * Starts as an empty list so the picker can open before the load finishes; the load replaces
     * it with the response list, whose selected flags the adapter changes in place.
     */
    private List<PhysicalVo> store_physical;
    /**
     * Created anew each time the store dialog opens.
     */
    private SubStoreListAdapter subAdapter; //门店Adapter

    private TextView tv_save; //保存

    private TextView tv_delete; //删除

    /**
     * Read from the intent extra "SubStoreAdminVo"; its uid keys all three requests, so the extra
     * must be present when this page is started.
     */
    private SubStoreAdminVo subStoreAdminVo; //传过来的数据

    @Override
    protected int getContentLayout() {
        return R.layout.activity_edit_substoreadmin;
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
        tv_delete = (TextView) findViewById(R.id.tv_delete);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_subStoreAdminEdit));
        // Phone field opens the numeric keypad.
        et_userPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        storeName = new ArrayList<>();
        storePhysicalSelected = new ArrayList<>();
        store_physical = new ArrayList<>();
        // Must be read before getStoreAdminMsg, because the request body needs its uid.
        subStoreAdminVo = (SubStoreAdminVo) getIntent().getSerializableExtra("SubStoreAdminVo");
        getStoreAdminMsg();
    }

    /**
     * 获取门店管理员编辑信息
     */
    private void getStoreAdminMsg() {
        // Posts action=edit with the admin's uid; the reply carries user_info, the full store list
        // with selected flags and store_physical_name.
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "edit");
        params.addBodyParameter("uid", subStoreAdminVo.getUid());
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(method, RequestUrlConsts.STORE_ADMIN, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                // The progress dialog shown here is hidden on both success and failure.
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResultManager<SubStoreAdminEditMsgVo> storeAdminManager = new ResultManager<>();
                // Only the first parsed entity is ever used.
                List<SubStoreAdminEditMsgVo> subStoreAdminEditMsgVos = storeAdminManager.resolveEntity(SubStoreAdminEditMsgVo.class, responseInfo.result, "编辑门店管理员");
                // All form filling is gated on a non-empty store list; if the response has no
                // stores, every field stays blank and only the toast appears.
                if (subStoreAdminEditMsgVos != null && subStoreAdminEditMsgVos.get(0).getStore_physical() != null
                        && subStoreAdminEditMsgVos.get(0).getStore_physical().size() > 0) {
                    // Counts stores flagged "1": three stores with flags "1","0","1" give storeNum
                    // 2 and the label "2个".
                    int storeNum = 0;
                    for (int i = 0; i < subStoreAdminEditMsgVos.get(0).getStore_physical().size(); i++) {
                        storeName.add(subStoreAdminEditMsgVos.get(0).getStore_physical().get(i).getName());
                        //拿到选中数
                        if ("1".equals(subStoreAdminEditMsgVos.get(0).getStore_physical().get(i).getSelected())) {
                            storeNum++;
                        }
                    }

                    if (storeNum == 0) {
                        tv_storeName.setText("无");
                    } else {
                        tv_storeName.setText(storeNum + "个");
                    }

                    et_userName.setText(subStoreAdminEditMsgVos.get(0).getUser_info().getNickname());
                    et_userPhone.setText(subStoreAdminEditMsgVos.get(0).getUser_info().getPhone());
                    userPwd = subStoreAdminEditMsgVos.get(0).getUser_info().getPassword();
                    // Passwords longer than 8 characters are shown cut to their first 8
                    // characters, so a 32-character value displays only its first 8; shorter
                    // values are shown whole.
                    if (subStoreAdminEditMsgVos.get(0).getUser_info().getPassword() != null &&
                            !"".equals(subStoreAdminEditMsgVos.get(0).getUser_info().getPassword()) &&
                            subStoreAdminEditMsgVos.get(0).getUser_info().getPassword().length() > 8) {
                        et_userPwd.setText(subStoreAdminEditMsgVos.get(0).getUser_info().getPassword().substring(0, 8));
                    } else {
                        et_userPwd.setText(subStoreAdminEditMsgVos.get(0).getUser_info().getPassword());
                    }
                    // From here on the activity and the picker adapter share this same list
                    // object.
                    store_physical = subStoreAdminEditMsgVos.get(0).getStore_physical();
                    storeId = subStoreAdminEditMsgVos.get(0).getStore_physical_name().getPigcms_id();
                    // Cleared before rebuilding so a repeated load cannot duplicate entries; each
                    // store must carry a non-null selected flag, since equals is called on it.
                    storePhysicalSelected.clear();
                    for (int i = 0; i < store_physical.size(); i++) {
                        if (store_physical.get(i).getSelected().equals("1")) {
                            storePhysicalSelected.add(store_physical.get(i));
                        }
                    }
                } else {
                    ToastTools.showShort(activity, "有数据为空，请填写");
                }
                // Runs after either branch, so the progress dialog closes even when the data was
                // empty.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideProgressDialog();
            }
        });
    }


    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_storeName.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_storeName) {
            // Passes the current store list; before the load completes this is the initial empty
            // list.
            showSubStoreListDialog(store_physical);
        } else if (v.getId() == R.id.tv_save) {
            // Fields are checked in order and only the first empty one is reported; text made only
            // of spaces passes.
            if ("".equals(et_userName.getText().toString())) {
                ToastTools.showShort(activity, "请输入用户名");
            } else if ("".equals(et_userPhone.getText().toString())) {
                ToastTools.showShort(activity, "请输入手机号");
            } else if ("".equals(et_userPwd.getText().toString())) {
                ToastTools.showShort(activity, "请输入密码");
            } else {
                editSubStoreAdmin();
            }
        } else if (v.getId() == R.id.tv_delete) {
            deleteSubStoreAdmin();
        }
    }

    /**
     * 选择门店
     */
    private void showSubStoreListDialog(List<PhysicalVo> physicalVo) {
        // The layout is set twice: through setView before show, and again through the window's
        // setContentView after the width change; the views below are looked up from the second.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        //获取dialog布局
        dialog.setView(LayoutInflater.from(activity).inflate(R.layout.alert_dialog_substorelist, null));
        dialog.show();
        // 解决dialog宽度
        WindowManager m = (WindowManager) activity.getSystemService("window");
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        Point szPoint = new Point();
        d.getSize(szPoint);
        // Stretches the dialog to the full screen width in pixels.
        p.width = szPoint.x;
        dialog.getWindow().setAttributes(p);  //设置生效
        dialog.getWindow().setContentView(R.layout.alert_dialog_substorelist);

        final XRecyclerView substore_recyclerview = (XRecyclerView) dialog.findViewById(R.id.substore_recyclerview);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        //布局参数
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        substore_recyclerview.setLayoutManager(layoutManager);
        // Progress style values are passed as given to XRecyclerView.
        substore_recyclerview.setRefreshProgressStyle(22);
        substore_recyclerview.setLaodingMoreProgressStyle(7);
        //设置下拉图片
        substore_recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        //设置不能下拉刷新
        substore_recyclerview.setPullRefreshEnabled(false);
        // The adapter gets this activity as its SetStatue, so selection toggles call back into
        // setStatueFun.
        subAdapter = new SubStoreListAdapter(this, physicalVo, this);
        substore_recyclerview.setAdapter(subAdapter);
        substore_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                //模拟请求耗时操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        substore_recyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                //模拟请求耗时操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        substore_recyclerview.loadMoreComplete();
                    }
                }, 1000);
            }
        });

        // This local tv_save hides the page's own save button; it only closes the dialog and
        // relabels the count, and nothing is sent until the page save button is pressed.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // storePhysicalSelected already reflects the toggles through setStatueFun, so its
                // size is the new count.
                if (storePhysicalSelected.size() > 0) {
                    tv_storeName.setText(storePhysicalSelected.size() + "个");
                } else {
                    tv_storeName.setText("无");
                }
            }
        });
    }

    /**
     * 删除该管理员
     */
    private void deleteSubStoreAdmin() {
        RequestParams params = new RequestParams();
        // Posts action=del with the admin's uid.
        params.addBodyParameter("action", "del");
        params.addBodyParameter("uid", subStoreAdminVo.getUid());
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(method, RequestUrlConsts.STORE_ADMIN, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "删除编辑Json：" + responseInfo.result);
                JsonParser parser = new JsonParser();
                // The response body is parsed as a JSON object; a body that is not an object makes
                // getAsJsonObject throw.
                JsonObject jsonObject = parser.parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    JsonElement err_code_obj = jsonObject.get("err_code");
                    // Only err_code "0" together with err_msg shows the message and closes the
                    // page; any other reply just hides the progress dialog.
                    if (err_code_obj.getAsString().equals("0")) {
                        //说明删除成功
                        if (jsonObject.has("err_msg")) {
                            JsonElement err_msg_obj = jsonObject.get("err_msg");
                            ToastTools.showShort(activity, err_msg_obj.getAsString());
                            Intent it = new Intent();
                            // Reports RESULT_OK with an empty intent to the caller before closing.
                            setResult(RESULT_OK, it);
                            finish();
                        }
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
     * 保存门店管理员
     */
    private void editSubStoreAdmin() {
        RequestParams params = new RequestParams();
        // Posts action=update with uid, nickname, phone, password and the chosen store ids.
        params.addBodyParameter("action", "update");
        params.addBodyParameter("uid", subStoreAdminVo.getUid());
        params.addBodyParameter("nickname", et_userName.getText().toString());
        params.addBodyParameter("phone", et_userPhone.getText().toString());
        String pwd = et_userPwd.getText().toString();
        // Reverses the display cut: with a server password of "abcdef1234567890" the field shows
        // "abcdef12"; if the user leaves that, the full original is sent, and any other text is
        // sent exactly as typed.
        if (userPwd != null && userPwd.length() > 8 && pwd.equals(userPwd.substring(0, 8))) {
            pwd = userPwd;
        }
        params.addBodyParameter("password", pwd);
        // Ids are sent as indexed keys item_store_id[0], item_store_id[1] and so on; with nothing
        // selected, no store parameter is sent.
        if (storePhysicalSelected != null && storePhysicalSelected.size() > 0) {
            for (int i = 0; i < storePhysicalSelected.size(); i++) {
                params.addBodyParameter("item_store_id[" + i + "]", storePhysicalSelected.get(i).getPigcms_id());
            }
        }
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.POST;
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(method, RequestUrlConsts.STORE_ADMIN, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "保存编辑Json：" + responseInfo.result);
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    JsonElement err_code_obj = jsonObject.get("err_code");
                    // On err_code "0" with err_msg the page is closed with RESULT_OK.
                    if (err_code_obj.getAsString().equals("0")) {
                        //说明保存成功
                        if (jsonObject.has("err_msg")) {
                            JsonElement err_msg_obj = jsonObject.get("err_msg");
                            ToastTools.showShort(activity, err_msg_obj.getAsString());
                            Intent it = new Intent();
                            setResult(RESULT_OK, it);
                            finish();
                        }
                    }

                    // Shown for any err_code, so the server's message appears whether the save
                    // succeeded or not, and twice on success.
                    if (jsonObject.has("err_msg")) {
                        JsonElement err_msg_obj = jsonObject.get("err_msg");
                        ToastTools.showShort(activity, err_msg_obj.getAsString());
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
