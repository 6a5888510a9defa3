/*
 * Lists the store decoration templates in a grid and opens the detail screen for the tapped one.
 * initData binds an adapter over offical_list, and getStoreTemplate posts an empty request to
 * STORE_TEMPLATE, refilling that same list in place and notifying the adapter. A tap passes the
 * tapped OfficalListVo to StoreTemplateDescActivity under the extra "offical", and onRestart
 * reloads the list when the user comes back.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.StoreTemplateGirdViewAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.storetemplate.OfficalListVo;
import com.wd350.wsc.entity.storetemplate.StoreTemplateMsgVo;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.List;

public class StoreTemplateActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "StoreTemplateActivity";

    private ImageView title_second_back;

    private TextView title_second_title;
    private GridView gv_storeTemplate;

    /**
     * Shared by reference with the adapter, so it must be cleared and refilled rather than
     * reassigned for notifyDataSetChanged to show the new rows.
     */
    private List<OfficalListVo> offical_list;

    private StoreTemplateGirdViewAdapter storeTemplateGirdViewAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_storetemplate;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        gv_storeTemplate = (GridView) findViewById(R.id.gv_storeTemplate);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_storeTemplate));

        offical_list = new ArrayList<>();
        storeTemplateGirdViewAdapter = new StoreTemplateGirdViewAdapter(offical_list);
        gv_storeTemplate.setAdapter(storeTemplateGirdViewAdapter);

        getStoreTemplate();
    }

    /**
     * Sends no parameters. The progress dialog shown in onStart is hidden after a parsed response
     * and after a network failure, and a failure leaves the current grid untouched.
     */
    private void getStoreTemplate() {
        RequestParams params = new RequestParams();
        APPRestClient client = new APPRestClient();

        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_TEMPLATE, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "店铺装修列表Json：" + responseInfo.result);

                        ResultManager<StoreTemplateMsgVo> result = new ResultManager<>();
                        List<StoreTemplateMsgVo> list = result.resolveEntity(StoreTemplateMsgVo.class, responseInfo.result, "店铺装修列表");
                        // The list is cleared before the null check, so an empty or failed parse
                        // leaves the grid empty, and the adapter is notified in either case.
                        offical_list.clear();
                        // Only the first parsed StoreTemplateMsgVo is read; a null result or a
                        // null or empty offical_list shows a toast instead of rows.
                        if (list != null && list.get(0).getOffical_list() != null && list.get(0).getOffical_list().size() > 0) {
                            offical_list.addAll(list.get(0).getOffical_list());
                            storeTemplateGirdViewAdapter.notifyDataSetChanged();
                        } else {
                            storeTemplateGirdViewAdapter.notifyDataSetChanged();
                            ToastTools.showShort(activity, "已无更多数据");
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
        gv_storeTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Relies on the adapter's getItem returning the OfficalListVo at that position;
                // the detail screen reads it back with getSerializableExtra.
                OfficalListVo vo = (OfficalListVo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(StoreTemplateActivity.this, StoreTemplateDescActivity.class);
                intent.putExtra("offical", vo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called when this screen comes back to the foreground after being stopped, for example when
     * the detail screen finishes, so the list is fetched again each time.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        getStoreTemplate();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
