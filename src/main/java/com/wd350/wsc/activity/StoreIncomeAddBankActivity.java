/*
 * Adds a bank account for receiving withdrawals. It first GETs SQTX_EDIT with the openid to fill
 * bank_list and preselect the first bank. The user then picks a withdrawal type (0 or 1), may
 * choose another bank from a list dialog, and types the opening bank, card number and cardholder
 * name. Save checks that the three text fields are non-empty and POSTs everything with storeId to
 * the same endpoint. When err_code is "0" and err_msg is present, the bank name, bankId and type
 * are returned to the caller as RESULT_OK and the screen closes. type, bankId and bank_list are
 * shared by the load callback, the click handler and commitMsg.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.text.InputType;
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
import com.wd350.wsc.entity.ShenQingTXAdd;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogForList;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 新增收款帐号
 *
 */
public class StoreIncomeAddBankActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "StoreIncomeAddBankActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private ImageView iv_checkOne;
    private TextView tv_checkOneTxt;
    private ImageView iv_checkTwo;
    private TextView tv_checkTwoTxt;
    private RelativeLayout rl_select;
    private TextView tv_selectValue;
    private EditText et_kaihu;
    private EditText et_kahao;
    private EditText et_name;
    private TextView tv_save;

    private String storeId;

    private List<ShenQingTXAdd.BankListBean> bank_list;
    /**
     * Starts at 0, is switched by the two check rows and is sent as withdrawal_type.
     */
    private int type = 0; //提现类型，0或1
    /**
     * Empty until the load preselects a bank or the dialog picks one; commitMsg sends whatever it
     * holds.
     */
    String bankId = "";//账号id


    @Override
    protected int getContentLayout() {
        return R.layout.activity_store_add_bank;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        iv_checkOne = (ImageView) findViewById(R.id.iv_checkOne);
        tv_checkOneTxt = (TextView) findViewById(R.id.tv_checkOneTxt);
        iv_checkTwo = (ImageView) findViewById(R.id.iv_checkTwo);
        tv_checkTwoTxt = (TextView) findViewById(R.id.tv_checkTwoTxt);
        rl_select = (RelativeLayout) findViewById(R.id.rl_select);
        tv_selectValue = (TextView) findViewById(R.id.tv_selectValue);
        et_kaihu = (EditText) findViewById(R.id.et_kaihu);
        et_kahao = (EditText) findViewById(R.id.et_kahao);
        et_name = (EditText) findViewById(R.id.et_name);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        title_second_title.setText("新增收款账号");

        // storeId is used only as store_id in commitMsg.
        storeId = getIntent().getStringExtra("storeId");

        // Created before the request, so the bank dialog always has a list, empty until the load
        // succeeds.
        bank_list = new ArrayList<ShenQingTXAdd.BankListBean>();

        getInfo();
    }

    /**
     * 获取收款账号信息
     */
    private void getInfo() {

        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("openid", Constant.openid);


        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.GET, RequestUrlConsts.SQTX_EDIT,
                requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "申请提现Json:" + responseInfo.result);


                        ResultManager<ShenQingTXAdd> rmListEntity = new ResultManager<ShenQingTXAdd>();
                        List<ShenQingTXAdd> listShenQingTXAdds = rmListEntity
                                .resolveEntity(ShenQingTXAdd.class,
                                        responseInfo.result, "新增收款账号");

                        // Only the first entity is used, and its bank list must be non-empty;
                        // otherwise a "无数据" toast is shown and the selection stays unset.
                        if (listShenQingTXAdds != null && listShenQingTXAdds.get(0) != null
                                && listShenQingTXAdds.get(0).getBank_list() != null
                                && listShenQingTXAdds.get(0).getBank_list().size() > 0) {

                            // Clearing first makes a repeated load replace the banks rather than
                            // append to them.
                            bank_list.clear();
                            bank_list.addAll(listShenQingTXAdds.get(0).getBank_list());
                            // The first bank becomes the default, so saving without opening the
                            // dialog still sends a bank_id.
                            bankId = listShenQingTXAdds.get(0).getBank_list().get(0).getBank_id(); //银行账户id
                            tv_selectValue.setText(listShenQingTXAdds.get(0).getBank_list().get(0).getName()); //默认的账号
                        } else {
                            ToastTools.showShort(activity, "无数据");
                        }
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        hideProgressDialog();
                    }
                });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        iv_checkOne.setOnClickListener(this);
        tv_checkOneTxt.setOnClickListener(this);
        iv_checkTwo.setOnClickListener(this);
        tv_checkTwoTxt.setOnClickListener(this);
        rl_select.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        // Numeric keyboard for the card number; the other fields keep their layout input types.
        et_kahao.setInputType(InputType.TYPE_CLASS_NUMBER);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_checkOne || v.getId() == R.id.tv_checkOneTxt) { //选中第一项
            type = 0;
            iv_checkOne.setImageResource(R.drawable.icon_checked);
            iv_checkTwo.setImageResource(R.drawable.icon_default);

        } else if (v.getId() == R.id.iv_checkTwo || v.getId() == R.id.tv_checkTwoTxt) {//选中第二项
            type = 1;
            iv_checkOne.setImageResource(R.drawable.icon_default);
            iv_checkTwo.setImageResource(R.drawable.icon_checked);

        } else if (v.getId() == R.id.rl_select) { //选择其他银行

            // Parallel lists: index j pairs a bank name with its id, so the dialog position maps
            // back to bankId.
            final List<String> selectValues = new ArrayList<>();
            final List<String> selectIds = new ArrayList<>();

            for (int j = 0; j < bank_list.size(); j++) {
                selectValues.add(bank_list.get(j).getName());
                selectIds.add(bank_list.get(j).getBank_id());
            }


            final List<String> valueList = new ArrayList<String>();


            final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
            valueList.addAll(selectValues);
            mDialog.setList(activity, valueList);

            mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                @Override
                public void close() {
                    mDialog.dismiss();
                }

                @Override
                public void itemClick(int position) {
                    mDialog.dismiss();
                    // The position indexes both the shown name and selectIds, keeping label and
                    // bankId in step.
                    tv_selectValue.setText(valueList.get(position));
                    bankId = selectIds.get(position);
                    Logs.e(TAG, "name--" + valueList.get(position) + ",id--" + bankId);
                }
            });
            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
            mDialog.show();
        } else if (v.getId() == R.id.tv_save) {

            // Fields are checked in order and only the first empty one is reported; only emptiness
            // is tested, so spaces pass.
            if (et_kaihu.getText().toString().length() == 0) {
                ToastTools.showShort(activity, "请输入开户银行");
            } else if (et_kahao.getText().toString().length() == 0) {
                ToastTools.showShort(activity, "请输入银行卡卡号");
            } else if (et_name.getText().toString().length() == 0) {
                ToastTools.showShort(activity, "请输入开卡人姓名");
            } else {
                commitMsg();
            }

        }
    }

    /**
     * 提交申请
     */
    private void commitMsg() {

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("openid", Constant.openid);
        requestParams.addBodyParameter("store_id", storeId);
        requestParams.addBodyParameter("withdrawal_type", String.valueOf(type));
        requestParams.addBodyParameter("bank_id", bankId);
        requestParams.addBodyParameter("opening_bank", et_kaihu.getText().toString());
        requestParams.addBodyParameter("bank_card", et_kahao.getText().toString());
        requestParams.addBodyParameter("bank_card_user", et_name.getText().toString());


        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.SQTX_EDIT,
                requestParams, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "提交提现申请Json：" + responseInfo.result);

                        // err_code is compared as the string "0"; any other code leaves the screen
                        // open without a message.
                        JsonObject jo = new JsonParser().parse(
                                responseInfo.result).getAsJsonObject();
                        JsonElement code = jo.get("err_code");
                        if (code.getAsString().equals("0")) {
                            // Success needs err_msg too: its text is toasted, then the result is
                            // returned and the screen closes.
                            if (jo.has("err_msg")) {
                                JsonElement element = jo.get("err_msg");
                                ToastTools.showShort(activity, element.getAsString());

                                Intent intent = new Intent();
                                // Result extras: "bank" holds the shown bank name, "bankid" the id
                                // and "type" the withdrawal type as a string.
                                intent.putExtra("bank", tv_selectValue.getText().toString());
                                intent.putExtra("bankid", bankId);
                                intent.putExtra("type", String.valueOf(type));
                                //通过intent对象返回结果
                                setResult(-1, intent);
                                finish();
                            }

                        }

                        // Also runs after finish on success, so the dialog is closed on every
                        // reply path.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        hideProgressDialog();
                    }
                });
    }


    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling.
        super.onBackPressed();
        finish();
    }
}
