/*
 * Collects a full reduction or gift promotion (name, start and end time, reward settings and
 * product scope) and posts it as an insert. The two time rows share one date-time dialog;
 * startOrEndTime records which row opened it so the picked value lands in the right field. Reward
 * settings and the chosen products come back through onActivityResult under request codes 1 and 2
 * and fill reward_str and productsSelected. Save checks the fields in a fixed order and, if all
 * pass, addReward builds the parameters and posts them; the screen closes only when the server
 * returns err_code "0" together with err_msg.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.rewardproduct.RewardProductVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogProduct;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.timeselector.dialog.SelectDateAndTimeDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class RewardAddActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "RewardAddActivity";

    private ImageView title_second_back;
    private TextView title_second_title;

    private TextView et_rewardName;
    private RelativeLayout rl_rewardStartTime;
    private TextView tv_rewardStartTime;
    private RelativeLayout rl_rewardEndTime;
    private TextView tv_rewardEndTime;
    private RelativeLayout rl_rewardSet;
    private TextView tv_rewardSet;
    private RelativeLayout rl_isAllProduct;
    private TextView tv_isAllProduct;
    private TextView tv_save;

    /**
     * Sent as is_all; the code sets only "all" or "part", and "part" also requires
     * productsSelected.
     */
    private String isAllProduct = "all";

    /**
     * Starts at 0; onSure writes a field only when this is 1 or 2, so the row must set it before
     * opening the dialog.
     */
    private int startOrEndTime;  //1开始时间，2结束时间

    /**
     * Opaque string from the settings screen, forwarded unchanged as the reward_str parameter.
     */
    private String reward_str;
    private List<RewardProductVo> productsSelected;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_reward;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        et_rewardName = (TextView) findViewById(R.id.et_rewardName);
        rl_rewardStartTime = (RelativeLayout) findViewById(R.id.rl_rewardStartTime);
        tv_rewardStartTime = (TextView) findViewById(R.id.tv_rewardStartTime);
        rl_rewardEndTime = (RelativeLayout) findViewById(R.id.rl_rewardEndTime);
        tv_rewardEndTime = (TextView) findViewById(R.id.tv_rewardEndTime);
        rl_rewardSet = (RelativeLayout) findViewById(R.id.rl_rewardSet);
        tv_rewardSet = (TextView) findViewById(R.id.tv_rewardSet);
        rl_isAllProduct = (RelativeLayout) findViewById(R.id.rl_isAllProduct);
        tv_isAllProduct = (TextView) findViewById(R.id.tv_isAllProduct);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_rewardAdd));

        // This exact text is the "not set" marker the save check compares against, so both places
        // must change together.
        tv_rewardSet.setText("未设置");
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_rewardStartTime.setOnClickListener(this);
        rl_rewardEndTime.setOnClickListener(this);
        rl_rewardSet.setOnClickListener(this);
        rl_isAllProduct.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_rewardStartTime) {
            startOrEndTime = 1;
            showSelectDateTimeDialog();
        } else if (v.getId() == R.id.rl_rewardEndTime) {
            startOrEndTime = 2;
            showSelectDateTimeDialog();
        } else if (v.getId() == R.id.rl_rewardSet) {
            Intent intent = new Intent(this, RewardSetActivity.class);
            // Request code 1 is matched in onActivityResult to read reward_str.
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.rl_isAllProduct) {

            // The dialog's three callbacks each dismiss it: fun01 selects all products, fun02
            // selects part and opens the product picker, and Cancel changes nothing.
            final AlertDialogProduct mDialog = new AlertDialogProduct(
                    activity, R.style.MyDialogForBlack);
            mDialog.setOnResultListener(new AlertDialogProduct.OnResultListener() {
                @Override
                public void fun01() {
                    mDialog.dismiss();
                    isAllProduct = "all";
                    // productsSelected is kept, but addReward sends no product ids while the scope
                    // is "all".
                    tv_isAllProduct.setText("全部商品");
                }

                @Override
                public void fun02() {
                    mDialog.dismiss();
                    // The scope becomes "part" before the product screen returns; if that screen
                    // is cancelled, it stays "part" with no products and saving is refused.
                    isAllProduct = "part";
                    Intent intent = new Intent(RewardAddActivity.this, RewardAddProductActivity.class);
                    startActivityForResult(intent, 2);
                }

                @Override
                public void Cancel() {
                    mDialog.dismiss();
                }
            });
            mDialog.show();

        } else if (v.getId() == R.id.tv_save) {
            // Checks run in this order and only the first failing one shows a toast, so an empty
            // name is reported even when the times are also empty.
            if (et_rewardName.getText().toString()==null||et_rewardName.getText().toString().length() == 0) {
                ToastTools.showShort(this, "请输入促销名称");
            } else if (tv_rewardStartTime.getText().toString()==null||tv_rewardStartTime.getText().toString().length() == 0) {
                ToastTools.showShort(this, "请选择开始时间");
            } else if (tv_rewardEndTime.getText().toString()==null||tv_rewardEndTime.getText().toString().length() == 0) {
                ToastTools.showShort(this, "请选择结束时间");
            } else if (tv_rewardSet.getText().toString()==null||"未设置".equals(tv_rewardSet.getText().toString())) {
                ToastTools.showShort(this, "请设置优惠设置");
            } else if (isAllProduct == null || ("part".equals(isAllProduct) && (productsSelected == null || productsSelected.size() == 0))) {
                ToastTools.showShort(this, "请选择商品");
            } else {
                addReward();
            }
        }
    }

    /**
     * Posts an "insert" action; product_id is added only for the "part" scope with a non-empty
     * selection.
     */
    private void addReward() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "insert");
        params.addBodyParameter("name", et_rewardName.getText().toString());
        params.addBodyParameter("start_time", tv_rewardStartTime.getText().toString());
        params.addBodyParameter("end_time", tv_rewardEndTime.getText().toString());
        params.addBodyParameter("reward_str", reward_str);
        if ("all".equals(isAllProduct)) {  //全部商品
            params.addBodyParameter("is_all", isAllProduct);
        } else {                            //部分商品
            // Ids are joined with commas and the last comma is cut off; e.g. ids 5 and 9 give
            // "5,9," and then "5,9". The size check keeps substring from running on an empty
            // string.
            String product_id = "";
            params.addBodyParameter("is_all", isAllProduct);

            if (productsSelected != null && productsSelected.size() > 0) {
                for (int i = 0; i < productsSelected.size(); i++) {
                    product_id = product_id + productsSelected.get(i).getProduct_id() + ",";
                }
                params.addBodyParameter("product_id", product_id.substring(0, product_id.length() - 1));
            }
        }

        // 创建客户端对象
        APPRestClient client = new APPRestClient();
        // 获取HttpClient对象
        HttpUtils http = client.getHttpClient();
        http.send(
                HttpRequest.HttpMethod.POST,
                RequestUrlConsts.REWARD,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {// 开始请求的时候：
                        //调用父类方法
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // info.result 代表了服务器返回的数据
                        Log.e(TAG, "添加满减满送Json：" + responseInfo.result);
                        JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        JsonElement errcodeElement = jsonObject.get("err_code");
                        String errcode = errcodeElement.getAsString();

                        // The screen finishes only when err_code is "0" and err_msg is present;
                        // any other result leaves the form open for editing.
                        if (errcode.equals("0")) {
                            if (jsonObject.has("err_msg")) {
                                JsonElement errmsgElement = jsonObject.get("err_msg");
                                String errmsg = errmsgElement.getAsString();
                                ToastTools.showShort(activity, errmsg);

                                finish();
                            }
                        }
                        // err_msg is toasted here whatever the code, so a rejected insert shows
                        // the server's message.
                        if (jsonObject.has("err_msg")) {
                            JsonElement errmsgElement = jsonObject.get("err_msg");
                            String errmsg = errmsgElement.getAsString();
                            ToastTools.showShort(activity, errmsg);
                        }


                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        //调用父类方法
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 选择日期和时间
     */
    private void showSelectDateTimeDialog() {
        // The dialog opens preset to the current date and time; Calendar.MONTH is zero-based, so
        // January is passed as 0.
        SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(this);
        myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int year, int month, int day, long date, int hour, int minute, int setTimeType) {

                // The date part is formatted from the date millis and the time part from hour and
                // minute, e.g. hour 9, minute 5 gives "yyyy-MM-dd 09:05"; this text is sent as
                // start_time or end_time unchanged.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String str = String.format("%02d:%02d", hour, minute);

                if (startOrEndTime == 1) {
                    tv_rewardStartTime.setText(format.format(date) + " " + str);
                } else if (startOrEndTime == 2) {
                    tv_rewardEndTime.setText(format.format(date) + " " + str);
                }
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);//年
        int month = c.get(Calendar.MONTH);//月
        int day = c.get(Calendar.DATE);//日期
        int hour = c.get(Calendar.HOUR_OF_DAY);//时
        int minute = c.get(Calendar.MINUTE);//分
        myDialog.show(year, month, day, hour, minute, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) { //优惠设置返回
            if (resultCode == RESULT_OK) {
                // Extras are read only on RESULT_OK, so a cancelled settings screen leaves
                // reward_str and the label as they were.
                reward_str = data.getExtras().getString("reward_str");

                // Replacing the "未设置" marker is what lets the save check pass.
                tv_rewardSet.setText("已设置");
            }
            // Logged even when cancelled, so reward_str may print as null.
            Log.e(TAG, "reward_str:" + reward_str);
        } else if (requestCode == 2) {  //添加优惠商品返回

            if (resultCode == RESULT_OK) {
                // Unchecked cast: the picker must put a List of RewardProductVo under
                // "productsSelected".
                productsSelected = (List<RewardProductVo>) data.getExtras().getSerializable("productsSelected");

                // An empty or absent list leaves the label unchanged while the scope is already
                // "part", so save reports that no products were chosen.
                if (productsSelected != null && productsSelected.size() > 0) {
                    // Shows the count, e.g. 3 products give "3件".
                    tv_isAllProduct.setText(productsSelected.size() + "件");
                    //打印出product_id
                    String product_id = "";
                    for (int i = 0; i < productsSelected.size(); i++) {
                        product_id = product_id + productsSelected.get(i).getProduct_id() + ",";
                    }
                    Log.e(TAG, "*********************" + product_id.substring(0, product_id.length() - 1));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The title's back arrow is routed through this method as well.
        super.onBackPressed();
        finish();
    }
}
