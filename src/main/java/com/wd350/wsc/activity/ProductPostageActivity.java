/*
 * Lets the user set a product's shipping cost either as a typed uniform amount or as a store
 * template fetched from the server, then hands the choice back to the calling screen. The field
 * check holds the mode: "1" means a typed amount (the default), and "2" means a template. Tapping
 * the uniform row sets "1"; only picking an entry in the template dialog sets "2".
 * getPostageTemplate loads the templates and showDialog lists their names. The picked id and name
 * stay in fields until save packs the mode and its values into the result Intent and finishes.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.productpostagetemplate.ProductPostageTemplateMsgVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogPostageTemplate;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：商品运费
 */

public class ProductPostageActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "ProductPostageActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private RelativeLayout rl_tongyiPostage;
    private EditText et_postage;
    private RelativeLayout rl_postageTemplate;
    private TextView tv_postageTemplate;
    private ImageView iv_check1;
    private ImageView iv_check2;
    private TextView tv_save;
    /**
     * Mode flag that decides which extras save writes: "1" sends the typed amount, "2" sends the
     * picked template.
     */
    private String check = "1";
    /**
     * Store whose templates are requested, read from the launching Intent's "store_id" extra.
     */
    private String store_id;
    /**
     * Template names kept in the same order as productPostageTemplateMsgVos, so one dialog
     * position selects the same entry in both lists.
     */
    private List<String> postageTemplateNameList;
    private List<ProductPostageTemplateMsgVo> productPostageTemplateMsgVos;
    /**
     * Filled by the dialog's itemClick and sent only when check is "2".
     */
    private String postageTemplateId;
    private String postageTemplateName;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_product_postage;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        rl_tongyiPostage = (RelativeLayout) findViewById(R.id.rl_tongyiPostage);
        et_postage = (EditText) findViewById(R.id.et_postage);
        rl_postageTemplate = (RelativeLayout) findViewById(R.id.rl_postageTemplate);
        tv_postageTemplate = (TextView) findViewById(R.id.tv_postageTemplate);
        iv_check1 = (ImageView) findViewById(R.id.iv_check1);
        iv_check2 = (ImageView) findViewById(R.id.iv_check2);
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_postage));

        store_id = getIntent().getStringExtra("store_id");

        postageTemplateNameList = new ArrayList<>();

        // Input type 2 is the platform's number class, so the keyboard offers digits for the
        // uniform amount.
        et_postage.setInputType(2);
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_tongyiPostage.setOnClickListener(this);
        rl_postageTemplate.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.rl_tongyiPostage) {
            // Switches back to typed-amount mode and turns numeric entry back on, which a template
            // pick switches off.
            check = "1";
            iv_check2.setBackgroundResource(R.drawable.icon_default);
            iv_check1.setBackgroundResource(R.drawable.icon_checked);
            et_postage.setInputType(2);
            //进入自定义运费的编辑状态
        } else if (v.getId() == R.id.rl_postageTemplate) {
            //获取运费模板
            getPostageTemplate();
        } else if (v.getId() == R.id.tv_save) {
            Intent intent = new Intent();
            if ("1".equals(check)) {
                // In mode "1" an empty amount shows a toast and returns early, so the screen stays
                // open and no result is set.
                if ("".equals(et_postage.getText().toString())) {
                    ToastTools.showShort(activity, "请输入运费");
                    return;
                } else {
                    intent.putExtra("check", "1");//选1
                    // The amount is sent as the raw entered text, not parsed into a number.
                    intent.putExtra("postage", et_postage.getText().toString());
                }
            } else if ("2".equals(check)) {
                // In mode "2" the template id and name picked in the dialog are returned instead
                // of an amount.
                intent.putExtra("check", "2");//选2
                intent.putExtra("postage_tpl_id", postageTemplateId);
                intent.putExtra("postageTemplateName", postageTemplateName);
            }
            // The caller receives RESULT_OK only from this path; the back paths leave without
            // setting a result.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * description:获取运费模板
     */
    private void getPostageTemplate() {
        //请求参数
        RequestParams requestParams = new RequestParams();
        // The store id is the only body parameter; the response lists that store's templates.
        requestParams.addBodyParameter("store_id", store_id);
        //发送请求
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_ADD_POSTAGE, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(TAG, "运费模板Json:" + responseInfo.result);
                ResultManager<ProductPostageTemplateMsgVo> resolver = new ResultManager<ProductPostageTemplateMsgVo>();
                // Each response replaces the cached entity list, which itemClick later indexes by
                // dialog position.
                productPostageTemplateMsgVos = resolver.resolveEntity(ProductPostageTemplateMsgVo.class, responseInfo.result, "运费模板");
                // Cleared first so a repeated tap rebuilds the names instead of appending. For
                // example, two templates give two names on every tap, not four on the second.
                postageTemplateNameList.clear();
                if (productPostageTemplateMsgVos != null && productPostageTemplateMsgVos.size() > 0) {
                    for (int i = 0; i < productPostageTemplateMsgVos.size(); i++) {
                        postageTemplateNameList.add(productPostageTemplateMsgVos.get(i).getTpl_name());
                    }
                }
                // A null or empty parse result leaves the name list empty, so a toast is shown
                // instead of the dialog.
                if (postageTemplateNameList.size() > 0) {
                    showDialog();
                } else {
                    ToastTools.showShort(activity, "暂无模板");
                }
                // The progress dialog opened in onStart is closed on success here and on failure
                // below.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only hides the progress dialog; the current mode and any
                // earlier pick stay unchanged.
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds a dialog over the current name list. Closing it changes nothing, while choosing an
     * item commits mode "2" and the chosen template.
     */
    private void showDialog() {
        final AlertDialogPostageTemplate mDialog = new AlertDialogPostageTemplate(activity, R.style.MyDialogForBlack);
        mDialog.setList(this, postageTemplateNameList);
        mDialog.setOnResultListener(new AlertDialogPostageTemplate.OnResultListener() {
            @Override
            public void close() {
                mDialog.dismiss();
            }

            @Override
            public void itemClick(int position) {
                mDialog.dismiss();
                // The position indexes both lists. For example, position 1 takes the second
                // entity's tpl_name and tpl_id and shows the second name.
                check = "2";
                postageTemplateName = productPostageTemplateMsgVos.get(position).getTpl_name();
                postageTemplateId = productPostageTemplateMsgVos.get(position).getTpl_id();
                tv_postageTemplate.setText(postageTemplateNameList.get(position));
                iv_check2.setBackgroundResource(R.drawable.icon_checked);
                iv_check1.setBackgroundResource(R.drawable.icon_default);
                // Clears the typed amount and sets input type 0, the platform's null type, so the
                // field is no longer edited as text while a template is active; tapping the
                // uniform row restores type 2.
                et_postage.setText("");
                et_postage.setInputType(0);
            }
        });
        mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Leaves without a result, discarding any unsaved choice.
        super.onBackPressed();
        finish();
    }
}
