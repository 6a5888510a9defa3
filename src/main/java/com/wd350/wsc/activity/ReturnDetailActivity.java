/*
 * Shows one order's return request and lets the merchant agree to or refuse it. initData reads
 * order_no and pigcms_id from the launching intent, then getReturnDetail fetches the return with a
 * GET and fills the text views and the image grid. The images list backs the grid's adapter, so
 * the response is appended to that list in place. Tapping agree or refuse records the choice in
 * agreeOrRefuse and swaps the two buttons' colours. Submit checks only the fields that choice
 * needs, and commit then POSTs the decision; each request shows a progress dialog on start and
 * hides it on success or failure.
 */
package com.wd350.wsc.activity;

import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.ReturnDetailImageGirdViewAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.returndetail.ReturnDetailMsgVo;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货单详情
 */
public class ReturnDetailActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "ReturnDetailActivity";

    private ImageView title_second_back;
    private TextView title_second_title;

    private TextView tv_orderNo;        //订单号
    private TextView tv_returnOrderNo;  //退换货单号
    private TextView tv_returnUser;     //退货人
    private TextView tv_returnType;     //退货类型
    private TextView tv_returnReson;    //退货原因说明
    private GridView gv_image;          //退货图片
    private ReturnDetailImageGirdViewAdapter rAdapter;
    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the grid showing the old one.
     */
    private List<String> images;
    private TextView tv_agree;          //同意
    private TextView tv_refuse;         //拒绝
    private EditText et_money;          //退款金额
    private EditText et_point;          //退款积分
    private EditText et_postage;        //退款邮费
    private EditText et_refuseReson;    //拒绝理由
    private TextView tv_commit;         //提交

    /**
     * Both values come from intent extras; pigcms_id is sent with the detail fetch and the commit,
     * while order_no is sent only with the fetch.
     */
    private String order_no;
    private String pigcms_id;

    /**
     * 1同意，0拒绝
     */
    private String agreeOrRefuse;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_return_detail;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_returnOrderNo = (TextView) findViewById(R.id.tv_returnOrderNo);
        tv_returnUser = (TextView) findViewById(R.id.tv_returnUser);
        tv_returnType = (TextView) findViewById(R.id.tv_returnType);
        tv_returnReson = (TextView) findViewById(R.id.tv_returnReson);
        gv_image = (GridView) findViewById(R.id.gv_image);
        tv_agree = (TextView) findViewById(R.id.tv_agree);
        tv_refuse = (TextView) findViewById(R.id.tv_refuse);
        et_money = (EditText) findViewById(R.id.et_money);
        et_point = (EditText) findViewById(R.id.et_point);
        et_postage = (EditText) findViewById(R.id.et_postage);
        et_refuseReson = (EditText) findViewById(R.id.et_refuseReson);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
    }

    @Override
    protected void initData() {
        // Uses views looked up in initGui, so initGui must already have run.
        title_second_title.setText(getResources().getString(R.string.title_returnDetail));

        order_no = getIntent().getStringExtra("order_no");
        pigcms_id = getIntent().getStringExtra("pigcms_id");

        // The order number is shown at once from the intent rather than from the response.
        tv_orderNo.setText(order_no);

        images = new ArrayList<>();
        rAdapter = new ReturnDetailImageGirdViewAdapter(this, images);
        gv_image.setAdapter(rAdapter);

        // Runs after the adapter is attached, so images added by the response appear in the grid.
        getReturnDetail();
    }

    /**
     * Fetches the return record for order_no and pigcms_id and fills the views; on failure the
     * fields stay blank and no message is shown.
     */
    private void getReturnDetail() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("order_no", order_no);
        params.addQueryStringParameter("pigcms_id", pigcms_id);

        // 创建客户端对象
        APPRestClient client = new APPRestClient();

        // 获取HttpClient对象
        HttpUtils http = client.getHttpClient();
        http.send(
                HttpRequest.HttpMethod.GET,
                RequestUrlConsts.ORDER_DETAIL_RETURN,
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
                        LogUtil.LogShitou("查看退货JsonResult:" + responseInfo.result);

                        ResultManager<ReturnDetailMsgVo> manager = new ResultManager<ReturnDetailMsgVo>();
                        // Only the first entry is used; the checks below skip all display if the
                        // list is null or empty, or its first entry or return_data is null.
                        List<ReturnDetailMsgVo> list = manager.resolveEntity(ReturnDetailMsgVo.class, responseInfo.result, "查看退货");
                        if (list != null && !list.isEmpty() && list.get(0) != null && list.get(0).getReturn_data() != null) {

                            tv_returnOrderNo.setText(list.get(0).getReturn_data().getReturn_no());
                            tv_returnUser.setText(list.get(0).getReturn_data().getNickname());
                            tv_returnType.setText(list.get(0).getReturn_data().getType_txt());
                            tv_returnReson.setText(list.get(0).getReturn_data().getContent());

                            // Images are appended, not replaced; this is safe because the fetch
                            // runs once from initData and the list starts empty.
                            if (list.get(0).getReturn_data().getImages() != null && list.get(0).getReturn_data().getImages().size() > 0) {
                                images.addAll(list.get(0).getReturn_data().getImages());
                                rAdapter.notifyDataSetChanged();
                            }
                        }

                        // Hidden whether or not the response yielded usable data.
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
        tv_agree.setOnClickListener(this);
        tv_refuse.setOnClickListener(this);
        tv_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.tv_agree:
                // Only one choice is active at a time: each button highlights itself and resets
                // the other to white.
                agreeOrRefuse = "1";
                tv_agree.setBackgroundResource(R.color.main_bottom_text_down);
                tv_agree.setTextColor(getResources().getColor(R.color.white));
                tv_refuse.setBackgroundResource(R.color.white);
                tv_refuse.setTextColor(getResources().getColor(R.color.second_textColor_deep));
                break;
            case R.id.tv_refuse:
                agreeOrRefuse = "0";
                tv_refuse.setBackgroundResource(R.color.main_bottom_text_down);
                tv_refuse.setTextColor(getResources().getColor(R.color.white));
                tv_agree.setBackgroundResource(R.color.white);
                tv_agree.setTextColor(getResources().getColor(R.color.second_textColor_deep));
                break;
            case R.id.tv_commit:

                // Checks run in order and the first empty field stops the submit; e.g. agree with
                // money "10" and postage empty shows the postage toast, and the break skips
                // commit.
                if ("1".equals(agreeOrRefuse) && et_money.getText().toString().length() == 0) {
                    ToastTools.showShort(activity, "请输入退还金额");
                    break;
                }
                if ("1".equals(agreeOrRefuse) && et_postage.getText().toString().length() == 0) {
                    ToastTools.showShort(activity, "请输入退还邮费");
                    break;
                }
                // A refusal needs only a reason; the money and postage fields are not checked for
                // it.
                if ("0".equals(agreeOrRefuse) && et_refuseReson.getText().toString().length() == 0) {
                    ToastTools.showShort(activity, "请输入拒绝理由");
                    break;
                }

                // If neither button was tapped, agreeOrRefuse is null, no check applies, and
                // commit sends only pigcms_id.
                commit();

                break;
        }
    }

    /**
     * Sends the decision for pigcms_id: agreeing adds product_money, postage_money, status "3" and
     * refund "1"; refusing adds store_content, status "2" and refund "0".
     */
    private void commit() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("pigcms_id", pigcms_id);
        if ("1".equals(agreeOrRefuse)) {
            // 如果商家不同意退款 , 请传 store_content 参数
            params.addBodyParameter("product_money", et_money.getText().toString());
            params.addBodyParameter("postage_money", et_postage.getText().toString());
            params.addBodyParameter("status", "3");
            params.addBodyParameter("refund", "1");
        } else if ("0".equals(agreeOrRefuse)) {
            params.addBodyParameter("store_content", et_refuseReson.getText().toString());
            params.addBodyParameter("status", "2");
            params.addBodyParameter("refund", "0");
        }

        // 创建客户端对象
        APPRestClient client = new APPRestClient();

        // 获取HttpClient对象
        HttpUtils http = client.getHttpClient();
        http.send(
                HttpRequest.HttpMethod.POST,
                RequestUrlConsts.ORDER_DETAIL_RETURN_SAVE,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {// 开始请求的时候：
                        //调用父类方法
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        Log.e(TAG, "提交审核Json:" + responseInfo.result);
                        // A null result from ResultManager.parseObject is handled as a failed
                        // submit.
                        JsonObject jsonObject = ResultManager.parseObject(responseInfo.result);
                        if (jsonObject == null) {
                            hideProgressDialog();
                            ToastTools.showShort(activity, "提交失败");
                            return;
                        }
                        // err_msg is shown when err_code is "0" and err_msg exists; any other
                        // code shows its err_msg or a failure toast, a missing field shows nothing,
                        // and the screen stays open either way.
                        if (jsonObject.has("err_code")) {
                            JsonElement errcodeElement = jsonObject.get("err_code");
                            // err_code is read as a string, so it is compared with "0" as text.
                            String errcode = errcodeElement.getAsString();

                            if (errcode.equals("0")) {
                                if (jsonObject.has("err_msg")) {
                                    JsonElement errmsgElement = jsonObject.get("err_msg");
                                    String errmsg = errmsgElement.getAsString();
                                    ToastTools.showShort(activity, errmsg);
                                }
                            } else {
                                ToastTools.showShort(activity, jsonObject.has("err_msg") ? jsonObject.get("err_msg").getAsString() : "提交失败");
                            }
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure always shows the failure toast; the screen stays open
                        // so the merchant can retry.
                        hideProgressDialog();
                        ToastTools.showShort(activity, "提交失败");
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // The title's back arrow is routed through this method as well.
        super.onBackPressed();
        finish();
    }


}
