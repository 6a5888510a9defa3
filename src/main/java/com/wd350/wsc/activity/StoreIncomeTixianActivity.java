/*
 * Lets a store request a withdrawal of its income. initData reads storeId from the intent, and
 * getInfo posts it to fetch the balance, minimum amount, fee rate and saved bank, which fill the
 * labels and the tixianLower and fuwufeilv fields. As the user types an amount, the TextWatcher
 * trims it to two decimals and shows the fee, and once the minimum is met it also shows the net
 * amount. Adding or editing a bank returns bank, bankid and type through onActivityResult, and the
 * save button checks the amount against the minimum before commitMsg posts bankId, type and the
 * typed amount.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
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
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.ShenQingTX;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请提现
 */
public class StoreIncomeTixianActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "StoreIncomeTixianActivity";

    private TextView tv_addYinhang;

    private ImageView title_second_back;

    private TextView title_second_title;
    private RelativeLayout rl_select;
    private TextView tv_selectValue;
    private TextView tv_save;
    private TextView tv_tixianMoney;
    private TextView tv_fuwufei;
    private TextView tv_fuwufeilv;
    private EditText et_tixianMoney;
    private TextView tv_tixianMoneyLower;

    private RelativeLayout rl_realMoney;
    private TextView tv_realMoney;//实到账

    /**
     * Replaced only when the response carries a non-empty bank list; an empty or missing list
     * leaves the previous contents in place.
     */
    private List<ShenQingTX.BankListBean> bank_list;

    /**
     * Sent as bank_id by commitMsg and set from the info response or from the bank screen's
     * result; it stays empty if neither supplies one.
     */
    String bankId = "";
    /**
     * Sent as withdrawal_type, and keeps this default until onActivityResult overwrites it with
     * the bank screen's type extra.
     */
    String type = "1";//执行默认的type

    private String storeId;
    /**
     * Both stay 0 until getInfo's response parses them, so until then the fee shows as ¥0.00 and
     * any typed amount passes the minimum check.
     */
    float fuwufeilv = 0;//手续费率
    float tixianLower = 0;//最低提现金额

    /**
     * Formats the fee and the net amount with exactly two decimals, so 0.6 is shown as 0.60.
     */
    private DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected int getContentLayout() {
        return R.layout.activity_store_tixian;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        tv_tixianMoney = (TextView) findViewById(R.id.tv_tixianMoney);
        tv_tixianMoneyLower = (TextView) findViewById(R.id.tv_tixianMoneyLower);
        tv_fuwufeilv = (TextView) findViewById(R.id.tv_fuwufeilv);
        tv_fuwufei = (TextView) findViewById(R.id.tv_fuwufei);
        tv_addYinhang = (TextView) findViewById(R.id.tv_addYinhang);
        rl_select = (RelativeLayout) findViewById(R.id.rl_select);
        tv_selectValue = (TextView) findViewById(R.id.tv_selectValue);
        et_tixianMoney = (EditText) findViewById(R.id.et_tixianMoney);
        tv_save = (TextView) findViewById(R.id.tv_save);

        rl_realMoney = (RelativeLayout) findViewById(R.id.rl_realMoney);
        tv_realMoney = (TextView) findViewById(R.id.tv_realMoney);

    }

    @Override
    protected void initData() {

        title_second_title.setText("申请提现");
        // Needed by both requests as store_id, and forwarded to the bank screen.
        storeId = getIntent().getStringExtra("storeId");
        bank_list = new ArrayList<>();

        getInfo();
    }

    /**
     * Posts openid, store_id and to=platform; on success the first parsed ShenQingTX fills the
     * bank label, bankId, balance, minimum and fee rate, and the progress dialog opened in onStart
     * is hidden on both success and failure.
     */
    private void getInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("openid", Constant.openid);
        params.addBodyParameter("store_id", storeId);
        params.addBodyParameter("to", "platform");

        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.SQTX, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "申请提现Json:" + responseInfo.result);
                        ResultManager<ShenQingTX> result = new ResultManager<>();
                        List<ShenQingTX> list = result.resolveEntity(ShenQingTX.class, responseInfo.result, "申请提现");
                        if (list != null && list.get(0) != null) {
                            if (list.get(0).getBank_list() != null && list.get(0).getBank_list().size() > 0) {
                                bank_list.clear();
                                bank_list.addAll(list.get(0).getBank_list());
                            }

                            // A non-empty bank name means one is saved, so the button reads as
                            // editing; otherwise the label is cleared and the button offers to add
                            // a bank.
                            if (list.get(0).getBank() != null && !"".equals(list.get(0).getBank())) {
                                tv_selectValue.setText(list.get(0).getBank());
                                tv_addYinhang.setText("编辑");
                            } else {
                                tv_selectValue.setText("");
                                tv_addYinhang.setText("新增银行");
                            }

                            if (list.get(0).getBank_id() != null && !"".equals(list.get(0).getBank_id())) {
                                bankId = list.get(0).getBank_id();
                            }

                            tv_tixianMoney.setText("¥" + list.get(0).getBalance());
                            tv_tixianMoneyLower.setText("¥" + list.get(0).getWithdrawal_amount_min()); //最低提现金额
                            tv_fuwufeilv.setText(list.get(0).getSales_ratio() + "%");

                            // Parsed as floats from the server's strings; these drive both the
                            // live fee preview and the check made on save.
                            tixianLower = Float.valueOf(list.get(0).getWithdrawal_amount_min());
                            fuwufeilv = Float.valueOf(list.get(0).getSales_ratio());
                        } else {
                            ToastTools.showShort(activity, "无数据");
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
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_select.setOnClickListener(this);
        tv_addYinhang.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Allows digits and a decimal point but no sign, so the watcher only has to handle a
        // leading dot and extra decimals.
        et_tixianMoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_tixianMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // Clears the fee before every edit; empty text skips the recalculation below, so
                // deleting the amount leaves the fee blank.
                tv_fuwufei.setText("");
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                //s前一位不能为.
                //只能保留两位小数
                //数值应该≥提现最低

                if (!"".equals(s.toString())) {
                    String temp = s.toString();
                    int posDot = temp.indexOf(".");
                    // A leading dot is rejected by clearing the field, which re-enters this
                    // watcher with empty text and does nothing further.
                    if (temp.startsWith(".")) {
                        et_tixianMoney.setText("");
                    } else {
                        if (posDot > 0) {
                            // Cuts a third decimal. For 12.345, posDot is 2 and 6-2-1=3 digits
                            // follow it, so delete(5,6) removes the 5 and gives 12.34. Editing s
                            // re-runs this watcher on the shortened text before the lines below
                            // also run on it.
                            if (temp.length() - posDot - 1 > 2) {
                                s.delete(posDot + 3, posDot + 4);
                            }
                        }
                        // The fee is the amount times the percentage rate: 100 at a rate of 0.6
                        // gives 0.6, shown as ¥0.60.
                        float fuwufei = Float.valueOf(s.toString()) * Float.valueOf(fuwufeilv) / 100;
                        tv_fuwufei.setText("¥" + df.format(fuwufei));

                        //和提现限额比较
                        if (Float.valueOf(s.toString()) >= tixianLower) {
                            //实到账
                            rl_realMoney.setVisibility(View.VISIBLE);
                            // The net amount is the typed amount minus the fee, so 100 - 0.6 shows
                            // ¥99.40; the row is hidden while the amount is below the minimum.
                            float realMoney = Float.valueOf(s.toString()) - fuwufei;
                            tv_realMoney.setText("¥" + df.format(realMoney));
                        } else {
                            rl_realMoney.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_select) {
        } else if (v.getId() == R.id.tv_addYinhang) {
            // onActivityResult matches request code 1 to take back the chosen bank.
            Intent intent = new Intent(activity, StoreIncomeAddBankActivity.class);
            intent.putExtra("storeId", storeId);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.tv_save) {
            // Saving requires a non-empty amount at or above tixianLower before submitting, and
            // the amount text is sent unchanged.
            if (et_tixianMoney.getText().toString().length() == 0) {
                ToastTools.showShort(activity, "请输入提现金额");
            } else {
                if (Float.valueOf(et_tixianMoney.getText().toString()) < tixianLower) {
                    ToastTools.showShort(activity, "没达到最低提现金额");
                } else {
                    commitMsg();
                }
            }
        }
    }

    //提交提现申请信息
    private void commitMsg() {

        // Posts the withdrawal with the current bankId and type. An err_code of "0" closes the
        // screen only when the response also has err_msg, which is shown as a toast. Any other
        // code just shows err_msg and keeps the screen open.
        RequestParams params = new RequestParams();
        params.addBodyParameter("openid", Constant.openid);
        params.addBodyParameter("store_id", storeId);
        params.addBodyParameter("bank_id", bankId);
        params.addBodyParameter("withdrawal_type", type);
        params.addBodyParameter("amount", et_tixianMoney.getText().toString());
        params.addBodyParameter("to", "platform");

        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.SQTX_COMMIT, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "提交提现申请Json：" + responseInfo.result);

                        JsonObject result = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        JsonElement resultElement = result.get("err_code");
                        if (resultElement.getAsString().equals("0")) {
                            if (result.has("err_msg")) {
                                JsonElement initElement = result.get("err_msg");
                                ToastTools.showShort(activity, initElement.getAsString());
                                finish();
                            }
                        } else {
                            if (result.has("err_msg")) {
                                JsonElement initElement = result.get("err_msg");
                                ToastTools.showShort(activity, initElement.getAsString());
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bank screen's request with RESULT_OK updates the selection; bank, bankid and
        // type replace the values that commitMsg will send.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String bank = data.getExtras().getString("bank");
            bankId = data.getExtras().getString("bankid");
            type = data.getExtras().getString("type");

            tv_selectValue.setText(bank);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
