/*
 * Shows the rights-protection details of one order. The order number and id come from the
 * launching Intent, and the order number is displayed at once. getRightDetail then posts both
 * values to the right-detail endpoint and fills the status, contact, type, content, completion
 * date, platform reply and image grid from right_data of the first parsed result. The back arrow
 * and the back key both close the screen through onBackPressed.
 */
package com.wd350.wsc.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.ReturnDetailImageGirdViewAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.rightdetail.RightDetailMsgVo;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RightDetailActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "RightDetailActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView tv_orderNo;
    private TextView tv_status;
    private TextView tv_rightNickName;
    private TextView tv_phone;
    private TextView tv_rightType;
    private TextView tv_content;
    private GridView gv_image;
    private TextView tv_date;
    private TextView tv_platformContent;
    /**
     * Both values are read from Intent extras of the same names in initData; getStringExtra
     * returns null for a key the caller did not supply.
     */
    private String order_no, pigcms_id;
    /**
     * Backing list for the image grid; the adapter holds it by reference, so images are appended
     * to it and the adapter is then notified.
     */
    private List<String> images;
    private ReturnDetailImageGirdViewAdapter rAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_right_detail;
    }

    @Override
    protected void initGui() {

        //初始化组件
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_rightNickName = (TextView) findViewById(R.id.tv_rightNickName);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_rightType = (TextView) findViewById(R.id.tv_rightType);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gv_image = (GridView) findViewById(R.id.gv_image);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_platformContent = (TextView) findViewById(R.id.tv_platformContent);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_rightDetail));
        order_no = this.getIntent().getStringExtra("order_no");
        pigcms_id = this.getIntent().getStringExtra("pigcms_id");
        // The order number is shown before the request, so it appears even if the request fails.
        tv_orderNo.setText(order_no);

        images = new ArrayList<>();
        rAdapter = new ReturnDetailImageGirdViewAdapter(this, images);
        gv_image.setAdapter(rAdapter);
        getRightDetail();
    }

    /**
     * Posts order_no and pigcms_id; resolveEntity parses the reply into RightDetailMsgVo and only
     * right_data of the first entry is used.
     */
    private void getRightDetail() {

        RequestParams params = new RequestParams();
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("pigcms_id", pigcms_id);
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_DETAIL_RIGHT, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                LogUtil.LogShitou("查看维权JsonResult:" + responseInfo.result);

                ResultManager<RightDetailMsgVo> result_manager = new ResultManager<RightDetailMsgVo>();
                List<RightDetailMsgVo> shopMsgVos = result_manager.resolveEntity(RightDetailMsgVo.class,
                        responseInfo.result, "查看维权");
                // The list is checked for emptiness before the first element is checked for null.
                if (shopMsgVos != null && !shopMsgVos.isEmpty() && shopMsgVos.get(0) != null && shopMsgVos.get(0).getRight_data() != null) {
                    tv_status.setText(shopMsgVos.get(0).getRight_data().getStatus_txt());
                    tv_rightNickName.setText(shopMsgVos.get(0).getRight_data().getNickname());
                    tv_phone.setText(shopMsgVos.get(0).getRight_data().getPhone());
                    tv_rightType.setText(shopMsgVos.get(0).getRight_data().getType_txt());
                    tv_content.setText(shopMsgVos.get(0).getRight_data().getContent());
                    // complete_dateline must be a decimal string of seconds since the epoch. It is
                    // multiplied by 1000L to get milliseconds, so "1500000000" becomes
                    // 1500000000000 ms, which is then formatted in the device's default time zone.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateString = sdf.format(new Date(Long.parseLong(shopMsgVos.get(0).getRight_data().getComplete_dateline()) * 1000L));
                    tv_date.setText(dateString);
                    tv_platformContent.setText(shopMsgVos.get(0).getRight_data().getPlatform_content());
                    // Images are added only when the list is present and non-empty. The request
                    // runs once, from initData, so the grid starts empty and is filled once.
                    if (shopMsgVos.get(0).getRight_data().getImages() != null && shopMsgVos.get(0).getRight_data().getImages().size() > 0) {
                        images.addAll(shopMsgVos.get(0).getRight_data().getImages());
                        rAdapter.notifyDataSetChanged();
                    }

                }
                // When the first entry or its right_data is missing, the views keep their layout
                // defaults and only the progress dialog is closed.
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
        // Only the back arrow gets a listener; it routes through onBackPressed, so the arrow and
        // the system back key close the screen the same way.
        title_second_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
