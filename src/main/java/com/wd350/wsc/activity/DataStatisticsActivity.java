/*
 * Shows a store statistics screen. initGui binds the title bar, four clickable rows and four value
 * labels. initData sets the title and posts one statistics request, and initAction sends the back
 * arrow and the rows to onClick. The request callback fills the labels from the first parsed
 * StatisticsMsgVo, and a progress dialog covers the request. Tapping a row opens GraphViewActivity
 * with an int TYPE extra from 0 to 3.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.statistics.StatisticsMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

public class DataStatisticsActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "DataStatisticsActivity";
//初始化控件
    private ImageView title_second_back;
    private TextView title_second_title;
    private LinearLayout data_statistics_lin_01;
    private LinearLayout data_statistics_lin_02;
    private LinearLayout data_statistics_lin_03;
    private LinearLayout data_statistics_lin_04;
/**
 * These value labels are filled by getStatistics from the first entry of the parsed response, and
 * they keep their layout text until that request succeeds.
 */
private TextView tv_days7Income;//七日收入
private TextView tv_yesterdayOrders;//昨日订单
private TextView tv_customerToday;//今日客户
private TextView tv_customerAddYestoday;//昨日新增客户
    @Override
    protected int getContentLayout() {
        return R.layout.activity_data_statistics;
    }

    @Override
    protected void initGui() {
        // Every field that initData and initAction use is looked up here, so this must run before
        // them or they would reach null views.
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        data_statistics_lin_01= (LinearLayout) findViewById(R.id.data_statistics_lin_01);
        data_statistics_lin_02= (LinearLayout) findViewById(R.id.data_statistics_lin_02);
        data_statistics_lin_03= (LinearLayout) findViewById(R.id.data_statistics_lin_03);
        data_statistics_lin_04= (LinearLayout) findViewById(R.id.data_statistics_lin_04);
        tv_days7Income= (TextView) findViewById(R.id.tv_days7Income);
        tv_yesterdayOrders= (TextView) findViewById(R.id.tv_yesterdayOrders);
        tv_customerToday= (TextView) findViewById(R.id.tv_customerToday);
        tv_customerAddYestoday= (TextView) findViewById(R.id.tv_customerAddYestoday);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_shujutongji));
        // The request is sent asynchronously, so the labels are filled later in its callback and
        // not when this call returns.
        getStatistics();
    }
//获取数据统计信息
private  void getStatistics(){
    RequestParams reParams=new RequestParams();
    // The request carries this single body field, type=statistic, by POST to the STORE_STATISTICS
    // address.
    reParams.addBodyParameter("type","statistic");//类型
    HttpUtils http=new APPRestClient().getHttpClient();
    http.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_STATISTICS, reParams, new RequestCallBack<String>() {
        @Override
        public void onStart() {
           // The dialog stays up until a callback ends the request, since onSuccess and onFailure
           // both call hideProgressDialog.
           showProgressDialog();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Logs.d(TAG,"数据统计Jsonresult:"+responseInfo.result);
            ResultManager<StatisticsMsgVo> manager=new ResultManager<StatisticsMsgVo>();
            // The parser returns a list, but only its first element feeds the four labels.
            List<StatisticsMsgVo> statisticsMsgVos=manager.resolveEntity(StatisticsMsgVo.class,responseInfo.result,"数据统计");
            // When the first parsed entry is null, the labels are not updated and keep their
            // previous text.
            if (statisticsMsgVos.get(0)!=null){
                tv_days7Income.setText(statisticsMsgVos.get(0).getDays_7_income());//7日收入
                tv_yesterdayOrders.setText(statisticsMsgVos.get(0).getYesterday_orders());//昨日订单
                tv_customerToday.setText(statisticsMsgVos.get(0).getStore_uv_today());//今日客户
                tv_customerAddYestoday.setText(statisticsMsgVos.get(0).getStore_uv_yestoday());//昨日新增客户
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
        // The back arrow and all four rows share this activity's onClick, which dispatches on the
        // view id.
        title_second_back.setOnClickListener(this);
        data_statistics_lin_01.setOnClickListener(this);
        data_statistics_lin_02.setOnClickListener(this);
        data_statistics_lin_03.setOnClickListener(this);
        data_statistics_lin_04.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row sends a TYPE equal to its number minus one: lin_01 sends 0, lin_02 sends 1,
        // lin_03 sends 2 and lin_04 sends 3. The ids differ, so the order of the branches does not
        // change the result.
        if(v.getId()==R.id.title_second_back){
                onBackPressed();
        }else if(v.getId()==R.id.data_statistics_lin_03){
                Intent intent=new Intent(activity,GraphViewActivity.class);//进入折线图统计
                intent.putExtra("TYPE",2);
                startActivity(intent);

        }else if(v.getId()==R.id.data_statistics_lin_04){
                Intent intent=new Intent(activity,GraphViewActivity.class);
                intent.putExtra("TYPE",3);
                startActivity(intent);

        }else if(v.getId()==R.id.data_statistics_lin_02){
                Intent intent=new Intent(activity,GraphViewActivity.class);
                intent.putExtra("TYPE",1);
                startActivity(intent);

        }else if(v.getId()==R.id.data_statistics_lin_01){
                Intent intent=new Intent(activity,GraphViewActivity.class);
                intent.putExtra("TYPE",0);
                startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first and then finish closes the screen. The title back
        // arrow also reaches this method through onClick.
        super.onBackPressed();
        finish();
    }
}
