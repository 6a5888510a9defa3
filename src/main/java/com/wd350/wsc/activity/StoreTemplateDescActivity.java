/*
 * Shows one template chosen from the template grid and lets the user apply it. initData reads the
 * OfficalListVo passed under "offical", uses its page name as the title and loads its cover image
 * with Glide. Tapping the use button calls useSet, which posts the template's page_id to
 * STORE_TEMPLATE_SET and closes the screen when the server reports success with a message.
 */
package com.wd350.wsc.activity;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.storetemplate.OfficalListVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;

/**
 * 店铺装修模板动态单页信息详情页
 */

public class StoreTemplateDescActivity extends BABaseActivity implements View.OnClickListener {
    private ImageView title_second_back;

    private TextView title_second_title;

    private ImageView iv_image;
    private TextView tv_use;

    /**
     * Set once in initData from the intent, and read again by useSet for page_id.
     */
    private OfficalListVo officalListVo;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_storetemplate_flower;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        tv_use = (TextView) findViewById(R.id.tv_use);
    }

    @Override
    protected void initData() {


        // The activity must be started with this extra, as the grid screen does, because both the
        // title and the image are read from it.
        officalListVo = (OfficalListVo) getIntent().getSerializableExtra("offical");
        title_second_title.setText(officalListVo.getPage_name());

        // dontAnimate shows the image without a transition animation, and the same drawable stands
        // in while loading and when the load fails.
        Glide.with(this)
                .load(officalListVo.getCover_img())
                .placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult)
                .dontAnimate()
                .into(iv_image);
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        tv_use.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.tv_use:
                useSet();
                break;
            default:
                break;
        }
    }

    /**
     * Sends only page_id. An err_code of "0" with an err_msg shows it and finishes, returning to
     * the grid, whose onRestart fetches the list again. Any other code only shows err_msg, and the
     * progress dialog is hidden after both success and network failure.
     */
    private void useSet() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("page_id", officalListVo.getPage_id());

        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_TEMPLATE_SET, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("启用模板", responseInfo.result);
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
}
