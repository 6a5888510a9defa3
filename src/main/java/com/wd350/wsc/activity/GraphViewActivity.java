/*
 * Shows four store statistics (income, orders, traffic and customers) as line charts, with one
 * panel visible at a time as chosen by the static AlertDialogTitle.titleCurrPosition. initData
 * reads the store id and the starting panel from the launching Intent, then fires four POST
 * requests to RequestUrlConsts.STORE_STATISTICS that differ only in their type and statistic_day
 * body parameters. Each successful reply is cut into string arrays held in fields and a maximum is
 * taken per series. The x-axis labels, the point lists and the hellocharts view are then rebuilt,
 * in that order. Period buttons repeat one request with another period, and the title dialog
 * switches panels through updateView.
 */
package com.wd350.wsc.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.statistics.FansMsgVo;
import com.wd350.wsc.entity.statistics.IncomeMsgVo;
import com.wd350.wsc.entity.statistics.OrderMsgVo;
import com.wd350.wsc.entity.statistics.TodayCustomerMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.alert.AlertDialogTitle;
import com.wd350.wsc.utils.horline.HorLineView;
import com.wd350.wsc.utils.horline.HorLineViewOrderPaid;
import com.wd350.wsc.utils.horline.HorLineViewOrderSend;
import com.wd350.wsc.utils.horline.HorLineViewUV;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ContainerScrollType;
import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 统计
 */
public class GraphViewActivity extends BABaseActivity implements View.OnClickListener {

    /**
     * Log tag passed to every Logs call in this class.
     */
    private static final String TAG = "GraphViewActivity";
    /**
     * The back image ends the screen through onBackPressed, and both the title text and the arrow
     * open the panel-picker dialog in onClick.
     */
    private ImageView title_second_back, title_second_arrow;
    private TextView title_second_title;
    /**
     * Right-hand title buttons: right_01 shows a toast and right_02 opens CircleViewActivity,
     * while updateView sets both to GONE in each of its four branches.
     */
    private LinearLayout title_second_right_01, title_second_right_02;
    /**
     * Icons for the right-hand buttons, assigned only when updateView runs with panel position 2.
     */
    private ImageView title_second_right_01_img, title_second_right_02_img;
    //获取上个页面储存的变量
    private String storeId;

    /**
     * Panel titles in position order (0 income, 1 orders, 2 traffic, 3 customers); updateView uses
     * the same position values, and the picker dialog lists these strings, so reordering one side
     * breaks the mapping.
     */
    private List<String> titleStrList;

    /**
     * Panel containers; for positions 0 to 3, updateView leaves exactly one of them VISIBLE.
     */
    private LinearLayout graphview_layout_01, graphview_layout_02, graphview_layout_04;
    private RelativeLayout graphview_layout_03;
    /**
     * Custom line views that pointHandler feeds with pixel y positions: 01 takes income, 04
     * orders, 02 page views and 03 fans added.
     */
    private HorLineView layout_graphview_01_graphLin, layout_graphview_02_graphLin, layout_graphview_03_graphLin, layout_graphview_04_graphLin;
    /**
     * Receives the UV series from pointHandler, scaled by uvMax.
     */
    private HorLineViewUV hlv_uv;
    /**
     * Receives the paid-order series from pointHandler, scaled by orderPaidMax.
     */
    private HorLineViewOrderPaid hlv_orderPaid;
    /**
     * Receives the sent-order series from pointHandler, scaled by orderSendMax.
     */
    private HorLineViewOrderSend hlv_orderSend;
    //营收统计的布局
    private LineChartView line_chart_yingshou;
    /**
     * Filled with server-side total, max and average income, each prefixed with ￥.
     */
    private TextView tv_incomeTotal, tv_incomeMax, tv_incomeAvg;
    /**
     * Opens StoreIncomeActivity and is the only target that gets storeId passed on.
     */
    private RelativeLayout rl_income;
    /**
     * Income period buttons; onClick sends statistic_day 6, 14 and 29 for them.
     */
    private TextView tv_day7YS, tv_day15YS, tv_day30YS;
    //流量统计的布局
    private LineChartView line_chart_liuliang;
    /**
     * Show UV and PV sums exactly as the server reports them.
     */
    private TextView tv_uvSum, tv_pvSum;
    /**
     * Open RankingLiuliangActivity and RankingLiulanActivity, with no extras.
     */
    private RelativeLayout rl_liuliangtongji, rl_liulanpaihang;
    /**
     * Traffic period buttons; onClick sends statistic_day 6, 14 and 29 for them.
     */
    private TextView tv_day7, tv_day15, tv_day30;
    //订单管理的布局
    private LineChartView line_chart_order;
    /**
     * tv_orders, tv_paidOrders and tv_sendOrders show sums computed here from the per-day arrays,
     * and tv_paidPerson repeats the paid sum. tv_ordersBuy and tv_ordersAvg show server fields
     * with a % or ￥ added.
     */
    private TextView tv_orders, tv_paidOrders, tv_sendOrders, tv_paidPerson, tv_ordersBuy, tv_ordersAvg;
    /**
     * Opens OrderManageActivity without extras.
     */
    private RelativeLayout rl_orderManager;
    /**
     * Order period buttons; onClick sends statistic_day 6, 14 and 29 for them.
     */
    private TextView tv_day7DD, tv_day15DD, tv_day30DD;
    //客户统计的布局
    private LineChartView line_chart_kehu;

    /**
     * Fans counts come straight from the server reply, not from summing the arrays.
     */
    private TextView tv_fansAdd, tv_fansLeave, tv_fansPureAdd;
    /**
     * Customer period buttons; unlike the other three rows, onClick sends 7, 15 and 30 for these.
     */
    private TextView tv_day7KH, tv_day15KH, tv_day30KH;
    /**
     * Income chart data: getAxisPointsYS and getAxisXLablesYS clear and refill these lists before
     * initLineChartYS builds a new chart around them.
     */
    private List<PointValue> mPointValuesYS = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValuesYS = new ArrayList<AxisValue>();
    /**
     * Per-day series. Each entry is one number string taken from a bracketed, comma-separated
     * reply field, and index i lines up with day i of the matching days array.
     */
    private String[] incomeArray, orderArray, orderPaidArray, orderSendArray, uvArray, pvArray, fansAddArray, fansLeaveArray, fansPureAddArray;
    /**
     * Day arrays whose entries still carry one leading and one trailing character that the label
     * builders strip off. They are static, so every successful reply from any instance overwrites
     * them.
     */
    public static String[] incomeDaysArray, orderDaysArray, viewDaysArray, fansDaysArray;
    /**
     * Series maxima set through UtilsMethod.ArrayListMax; pointHandler treats a value of 0 as a
     * signal to scale by 100 instead.
     */
    private float incomeMax, orderMax, orderPaidMax, orderSendMax, uvMax, pvMax, fansMax;
    //订单统计图表的数据
    private List<PointValue> mPointValuesOrders = new ArrayList<PointValue>();
    /**
     * Order chart points: total, paid and sent, each with x equal to the day index.
     */
    private List<PointValue> mPointValuesPaid = new ArrayList<PointValue>();
    private List<PointValue> mPointValuesSend = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValuesDD = new ArrayList<AxisValue>();
    //流量统计图表的数据
    private List<PointValue> mPointValuesPV = new ArrayList<PointValue>();
    /**
     * Traffic chart points for PV and UV, sharing the x labels in mAxisXValuesLL.
     */
    private List<PointValue> mPointValuesUV = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValuesLL = new ArrayList<AxisValue>();
    //客户统计图表的数据
    private List<PointValue> mPointValuesAdd = new ArrayList<PointValue>();
    /**
     * Customer chart points for added, leaving and pure-added fans, sharing the x labels in
     * mAxisXValuesKH.
     */
    private List<PointValue> mPointValuesLeave = new ArrayList<PointValue>();
    private List<PointValue> mPointValuesPureAdd = new ArrayList<PointValue>();
    private List<AxisValue> mAxisXValuesKH = new ArrayList<AxisValue>();

    //把各项统计数据换算成自绘折线的纵坐标
    private Handler pointHandler = new Handler() {
        // Acts only on what == 1. It turns every series into integer pixel y positions for the
        // HorLineView family, where y 0 is the top of the drawing area and horLineY is the
        // baseline.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                List<Integer> listY = new ArrayList<Integer>();
                List<Integer> listYorder = new ArrayList<Integer>();
                List<Integer> listYorderPaid = new ArrayList<Integer>();
                List<Integer> listYorderSend = new ArrayList<Integer>();
                List<Integer> listYpv = new ArrayList<Integer>();
                List<Integer> listYuv = new ArrayList<Integer>();
                List<Integer> listYfans = new ArrayList<Integer>();
                // The baseline is graphview_height passed through UtilsMethod.dip2px, minus
                // graphview_point_height, so a point at the baseline still fits its marker.
                float horLineY = UtilsMethod.dip2px(activity, getResources().getDimension(R.dimen.graphview_height))
                        - getResources().getDimension(R.dimen.graphview_point_height);
                Logs.e(TAG, "horLineY:" + horLineY);
                // All five checked series must be present, and each request fills only its own
                // arrays, so this passes only after the income, order, traffic and fans replies
                // have each succeeded once. orderPaidArray and orderSendArray are not checked
                // because getOrder assigns them in the same block as orderArray.
                if (incomeArray != null && incomeArray.length != 0
                        && orderArray != null && orderArray.length != 0
                        && pvArray != null && pvArray.length != 0
                        && uvArray != null && uvArray.length != 0
                        && fansAddArray != null && fansAddArray.length != 0) {
                    //最大值为0时按100换算
                    listY.add((int) (1f * horLineY));
                    // Each list starts with the baseline point added above, so it holds one entry
                    // more than the series. A value v maps to (int)((1 - v/max) * horLineY). With
                    // horLineY 200 and incomeMax 50, v 25 gives 100, v 50 gives 0 (top) and v 0
                    // gives 200.
                    for (int i = 0; i < incomeArray.length; i++) {
                        if (incomeMax == 0) {
                            listY.add((int) ((1f - Float.parseFloat(incomeArray[i]) / 100f) * horLineY));
                        } else {
                            listY.add((int) ((1f - Float.parseFloat(incomeArray[i]) / incomeMax) * horLineY));
                        }
                    }
                    // Income goes to layout_graphview_01_graphLin. A non-numeric entry makes
                    // Float.parseFloat throw before any setPoint in this branch runs.
                    layout_graphview_01_graphLin.setPoint(listY);

                    // Same mapping for daily order totals, scaled by orderMax and drawn by
                    // layout_graphview_04_graphLin.
                    listYorder.add((int) (1f * horLineY));
                    for (int i = 0; i < orderArray.length; i++) {
                        if (orderMax == 0) {
                            listYorder.add((int) ((1f - Float.parseFloat(orderArray[i]) / 100f) * horLineY));
                        } else {
                            listYorder.add((int) ((1f - Float.parseFloat(orderArray[i]) / orderMax) * horLineY));
                        }
                    }
                    layout_graphview_04_graphLin.setPoint(listYorder);

                    // Paid orders use their own maximum, so the paid and total lines each reach
                    // the top at their own peak rather than on a shared scale.
                    listYorderPaid.add((int) (1f * horLineY));
                    for (int i = 0; i < orderPaidArray.length; i++) {
                        if (orderPaidMax == 0) {
                            listYorderPaid.add((int) ((1f - Float.parseFloat(orderPaidArray[i]) / 100f) * horLineY));
                        } else {
                            listYorderPaid.add((int) ((1f - Float.parseFloat(orderPaidArray[i]) / orderPaidMax) * horLineY));
                        }
                    }
                    hlv_orderPaid.setPoint(listYorderPaid);

                    // Sent orders are scaled by orderSendMax in the same way.
                    listYorderSend.add((int) (1f * horLineY));
                    for (int i = 0; i < orderSendArray.length; i++) {
                        if (orderSendMax == 0) {
                            listYorderSend.add((int) ((1f - Float.parseFloat(orderSendArray[i]) / 100f) * horLineY));
                        } else {
                            listYorderSend.add((int) ((1f - Float.parseFloat(orderSendArray[i]) / orderSendMax) * horLineY));
                        }
                    }
                    hlv_orderSend.setPoint(listYorderSend);

                    // Page views are scaled by pvMax and go to layout_graphview_02_graphLin, while
                    // UV below uses its own uvMax.
                    listYpv.add((int) (1f * horLineY));
                    for (int i = 0; i < pvArray.length; i++) {
                        if (pvMax == 0) {
                            listYpv.add((int) ((1f - Float.parseFloat(pvArray[i]) / 100f) * horLineY));
                        } else {
                            listYpv.add((int) ((1f - Float.parseFloat(pvArray[i]) / pvMax) * horLineY));
                        }
                    }
                    layout_graphview_02_graphLin.setPoint(listYpv);

                    listYuv.add((int) (1f * horLineY));
                    for (int i = 0; i < uvArray.length; i++) {
                        if (uvMax == 0) {
                            listYuv.add((int) ((1f - Float.parseFloat(uvArray[i]) / 100f) * horLineY));
                        } else {
                            listYuv.add((int) ((1f - Float.parseFloat(uvArray[i]) / uvMax) * horLineY));
                        }
                    }
                    hlv_uv.setPoint(listYuv);

                    // Only the fans-added series is drawn here, scaled by fansMax. The leaving and
                    // pure-added series appear only in the hellocharts chart.
                    listYfans.add((int) (1f * horLineY));
                    for (int i = 0; i < fansAddArray.length; i++) {
                        if (fansMax == 0) {
                            listYfans.add((int) ((1f - Float.parseFloat(fansAddArray[i]) / 100f) * horLineY));
                        } else {
                            listYfans.add((int) ((1f - Float.parseFloat(fansAddArray[i]) / fansMax) * horLineY));
                        }
                    }
                    layout_graphview_03_graphLin.setPoint(listYfans);
                } else {
                    // Reached whenever any of the five checked series is still null or empty.
                    ToastTools.showShort(activity, "网络不好请稍候重试");
                }
            }
        }
    };

    /**
     * Layout inflated for this screen; every id looked up in initGui must exist in it with the
     * cast type used there.
     */
    @Override
    protected int getContentLayout() {
        return R.layout.activity_graphview;
    }

    /**
     * Binds every view field. initData (through updateView and the title text) and initAction
     * dereference these fields, so this must run before them; a layout type that differs from a
     * cast here throws ClassCastException.
     */
    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        title_second_arrow = (ImageView) findViewById(R.id.title_second_arrow);
        title_second_right_01 = (LinearLayout) findViewById(R.id.title_second_right_01);
        title_second_right_02 = (LinearLayout) findViewById(R.id.title_second_right_02);
        title_second_right_01_img = (ImageView) findViewById(R.id.title_second_right_01_img);
        title_second_right_02_img = (ImageView) findViewById(R.id.title_second_right_02_img);
        graphview_layout_01 = (LinearLayout) findViewById(R.id.graphview_layout_01);
        graphview_layout_02 = (LinearLayout) findViewById(R.id.graphview_layout_02);
        graphview_layout_03 = (RelativeLayout) findViewById(R.id.graphview_layout_03);
        graphview_layout_04 = (LinearLayout) findViewById(R.id.graphview_layout_04);
        layout_graphview_01_graphLin = (HorLineView) findViewById(R.id.layout_graphview_01_graphLin);
        layout_graphview_02_graphLin = (HorLineView) findViewById(R.id.layout_graphview_02_graphLin);
        hlv_uv = (HorLineViewUV) findViewById(R.id.hlv_uv);
        layout_graphview_03_graphLin = (HorLineView) findViewById(R.id.layout_graphview_03_graphLin);
        layout_graphview_04_graphLin = (HorLineView) findViewById(R.id.layout_graphview_04_graphLin);
        hlv_orderPaid = (HorLineViewOrderPaid) findViewById(R.id.hlv_orderPaid);
        hlv_orderSend = (HorLineViewOrderSend) findViewById(R.id.hlv_orderSend);

        line_chart_yingshou = (LineChartView) findViewById(R.id.line_chart_yingshou);
        tv_incomeTotal = (TextView) findViewById(R.id.tv_incomeTotal);
        tv_incomeMax = (TextView) findViewById(R.id.tv_incomeMax);
        tv_incomeAvg = (TextView) findViewById(R.id.tv_incomeAvg);
        rl_income = (RelativeLayout) findViewById(R.id.rl_income);
        tv_day7YS = (TextView) findViewById(R.id.tv_day7YS);
        tv_day15YS = (TextView) findViewById(R.id.tv_day15YS);
        tv_day30YS = (TextView) findViewById(R.id.tv_day30YS);

        line_chart_liuliang = (LineChartView) findViewById(R.id.line_chart_liuliang);
        tv_uvSum = (TextView) findViewById(R.id.tv_uvSum);
        tv_pvSum = (TextView) findViewById(R.id.tv_pvSum);
        rl_liuliangtongji = (RelativeLayout) findViewById(R.id.rl_liuliangtongji);
        rl_liulanpaihang = (RelativeLayout) findViewById(R.id.rl_liulanpaihang);
        tv_day7 = (TextView) findViewById(R.id.tv_day7);
        tv_day15 = (TextView) findViewById(R.id.tv_day15);
        tv_day30 = (TextView) findViewById(R.id.tv_day30);

        line_chart_order = (LineChartView) findViewById(R.id.line_chart_order);
        tv_orders = (TextView) findViewById(R.id.tv_orders);
        tv_paidOrders = (TextView) findViewById(R.id.tv_paidOrders);
        tv_sendOrders = (TextView) findViewById(R.id.tv_sendOrders);
        tv_paidPerson = (TextView) findViewById(R.id.tv_paidPerson);
        tv_ordersBuy = (TextView) findViewById(R.id.tv_ordersBuy);
        tv_ordersAvg = (TextView) findViewById(R.id.tv_ordersAvg);
        rl_orderManager = (RelativeLayout) findViewById(R.id.rl_orderManager);
        tv_day7DD = (TextView) findViewById(R.id.tv_day7DD);
        tv_day15DD = (TextView) findViewById(R.id.tv_day15DD);
        tv_day30DD = (TextView) findViewById(R.id.tv_day30DD);

        line_chart_kehu = (LineChartView) findViewById(R.id.line_chart_kehu);
        tv_fansAdd = (TextView) findViewById(R.id.tv_fansAdd);
        tv_fansLeave = (TextView) findViewById(R.id.tv_fansLeave);
        tv_fansPureAdd = (TextView) findViewById(R.id.tv_fansPureAdd);
        tv_day7KH = (TextView) findViewById(R.id.tv_day7KH);
        tv_day15KH = (TextView) findViewById(R.id.tv_day15KH);
        tv_day30KH = (TextView) findViewById(R.id.tv_day30KH);
    }

    /**
     * storeId stays null when the Intent lacks that extra and is then passed on as null. TYPE
     * defaults to 0, the income panel.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        //获取当前店铺ID
        storeId = intent.getStringExtra("storeId");

        //获取上一个页面传下来的TYPE，
        AlertDialogTitle.titleCurrPosition = intent.getIntExtra("TYPE", 0);
        // Must follow the TYPE read, because updateView reads the static position just set.
        updateView();

        // The titles are added in the same position order that updateView uses for its panels.
        titleStrList = new ArrayList<String>();
        titleStrList.add(this.getResources().getString(R.string.graphview_yingshoutongji));
        titleStrList.add(this.getResources().getString(R.string.title_dingdantongji));
        titleStrList.add(this.getResources().getString(R.string.title_liuliangtongji));
        titleStrList.add(this.getResources().getString(R.string.title_kehutongji));
        // A TYPE outside 0..3 makes this get throw IndexOutOfBoundsException, and updateView would
        // already have left every panel untouched.
        title_second_title.setText(titleStrList.get(AlertDialogTitle.titleCurrPosition));
        // Initial periods match the first button of each row (6, or 7 for fans). The four requests
        // are asynchronous and may finish in any order, with each reply filling only its own
        // panel.
        getIncome("6");
        getOrder("6");
        getCustomerToday("6");
        getFans("7");
    }

    /**
     * -----------------------------------------客户统计的图表数据------------------------------------------
     */
    //获取基础数据
    private void getFans(String statisticDay) {

        // Posts type=fans with the given statistic_day. onSuccess fills the fans arrays and text
        // views, then rebuilds the customer chart.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("type", "fans");
        reParams.addBodyParameter("statistic_day", statisticDay);
        // A new APPRestClient is created for every request rather than kept in a field.
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_STATISTICS, reParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> String) {
                Logs.d(TAG, "客户统计Jsonresult:" + String.result);
                String resultJson = String.result;
                ResultManager<FansMsgVo> manager = new ResultManager<FansMsgVo>();
                // resolveEntity parses the reply into FansMsgVo items; the label string goes along
                // with the call, and the check below handles a null result.
                List<FansMsgVo> fansMsgVos = manager.resolveEntity(FansMsgVo.class, resultJson, "客户统计");
                // An error reply (null), an empty list, a null first element or an empty day
                // series skips the update.
                if (fansMsgVos != null && !fansMsgVos.isEmpty() && fansMsgVos.get(0) != null
                        && fansMsgVos.get(0).getDays().length() > 2) {
                    // The length test above requires more than two characters because an empty
                    // series "[]" has length 2.
                    String daysData = fansMsgVos.get(0).getDays();
                    // Drops the first and last character and splits on commas, so "[1,2,3]"
                    // becomes {"1","2","3"}. split always returns at least one element, so
                    // listY.get(0) below cannot fail for lack of entries.
                    String days = daysData.substring(1, daysData.length() - 1);
                    fansDaysArray = days.split(",");
                    // The add, leave and pure-add strings are stripped the same way but are not
                    // length-checked. Each chart line simply gets as many points as its own array
                    // has.
                    String fansData = fansMsgVos.get(0).getDays_add();
                    String fans = fansData.substring(1, fansData.length() - 1);
                    fansAddArray = fans.split(",");

                    String fansLeaveData = fansMsgVos.get(0).getDays_leave();
                    String fansLeave = fansLeaveData.substring(1, fansLeaveData.length() - 1);
                    fansLeaveArray = fansLeave.split(",");

                    String fansPureAddData = fansMsgVos.get(0).getDays_pure_add();
                    String fansPureAdd = fansPureAddData.substring(1, fansPureAddData.length() - 1);
                    fansPureAddArray = fansPureAdd.split(",");

                    // + "" turns the count into text and would show "null" if the getter returned
                    // a null object.
                    tv_fansAdd.setText(fansMsgVos.get(0).getDays_add_count() + "");
                    tv_fansLeave.setText(fansMsgVos.get(0).getDays_leave_count() + "");
                    tv_fansPureAdd.setText(fansMsgVos.get(0).getDays_pure_add_count() + "");
                    Logs.e(TAG, "客户统计天数:" + days);
                    Logs.e(TAG, "客户统计新增:" + fans);
                    // Only the added-fans series goes into fansMax, which pointHandler uses to
                    // scale the custom fans line.
                    List<String> listY = new ArrayList<String>();
                    for (int i = 0; i < fansAddArray.length; i++) {
                        listY.add(fansAddArray[i]);
                    }
                    Logs.e(TAG, "listSize:" + listY.size() + "==" + listY.get(0));
                    fansMax = UtilsMethod.ArrayListMax(listY);
                    Logs.e(TAG, "incomeMax:" + fansMax);

                    // initLineChartKH reads the lists these two calls refill, so it must run last.
                    getAxisXLablesKH();//获取x轴的标注
                    getAxisPointsKH();//获取坐标点
                    initLineChartKH();//初始化
                }
                // Runs after the data block as well, so the dialog also closes when the reply
                // fails the checks.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds a fresh LineChartData with three straight, unfilled lines (added, leaving and
     * pure-added fans), each with circle points of radius 3 and value labels. This replaces
     * whatever the customer chart showed before.
     */
    private void initLineChartKH() {
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line(mPointValuesAdd).setColor(Color.parseColor("#0033ff")).setStrokeWidth(1);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(3);
        lines.add(line);

        Line lineLeave = new Line(mPointValuesLeave).setColor(Color.parseColor("#ff0000")).setStrokeWidth(1);
        lineLeave.setShape(ValueShape.CIRCLE);
        lineLeave.setCubic(false);
        lineLeave.setFilled(false);
        lineLeave.setHasLabels(true);
        lineLeave.setHasLines(true);
        lineLeave.setHasPoints(true);
        lineLeave.setPointRadius(3);
        lines.add(lineLeave);

        Line linePureAdd = new Line(mPointValuesPureAdd).setColor(Color.parseColor("#00cc99")).setStrokeWidth(1);
        linePureAdd.setShape(ValueShape.CIRCLE);
        linePureAdd.setCubic(false);
        linePureAdd.setFilled(false);
        linePureAdd.setHasLabels(true);
        linePureAdd.setHasLines(true);
        linePureAdd.setHasPoints(true);
        linePureAdd.setPointRadius(3);
        lines.add(linePureAdd);


        // A label background colour of 0 is the fully transparent ARGB value, and the labels
        // themselves are drawn in white.
        LineChartData data = new LineChartData();
        data.setValueLabelBackgroundColor(0);//设置标签背景色
        data.setValueLabelBackgroundEnabled(false);//是否显示标签背景
        data.setValueLabelsTextColor(Color.WHITE);//显示标签颜色
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        // The x axis takes mAxisXValuesKH, whose value i matches the x of the i-th point, so each
        // label sits under its day's points.
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.WHITE);
        axisX.setTextSize(10);
        // Reserves label width for up to 30 characters, so the day strings are not cut short.
        axisX.setMaxLabelChars(30);
        axisX.setValues(mAxisXValuesKH);
        data.setAxisXBottom(axisX);
        // Set before setLineChartData further down, so the axis is complete when the chart
        // receives it.
        axisX.setHasLines(false); //x/轴分线
        // The y axis gets an empty name and no explicit values.
        Axis axisY = new Axis();
        axisY.setName("");//y轴标注
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);

        // Allows horizontal zoom up to twice and horizontal scrolling inside a scrolling parent.
        line_chart_kehu.setInteractive(true);
        line_chart_kehu.setZoomType(ZoomType.HORIZONTAL);
        line_chart_kehu.setMaxZoom(2f);
        line_chart_kehu.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        // The data must be set before getMaximumViewport is read below, so that the viewport spans
        // the new series.
        line_chart_kehu.setLineChartData(data);
        line_chart_kehu.setVisibility(View.VISIBLE);

        // Copies the full viewport so its top and bottom keep the whole value range, then narrows
        // x to 0..7. For a 30-day series this shows the first eight days, and the user scrolls for
        // the rest.
        Viewport v = new Viewport(line_chart_kehu.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        line_chart_kehu.setCurrentViewport(v);

    }

    /**
     * 图表的每个点的显示
     */
    private void getAxisPointsKH() {
        // Clears all three lists before refilling them, so a shorter period does not leave old
        // points behind. x is the index and y the parsed value; a non-numeric entry throws
        // NumberFormatException and stops onSuccess before the chart is rebuilt.
        mPointValuesAdd.clear();
        mPointValuesLeave.clear();
        mPointValuesPureAdd.clear();
        for (int i = 0; i < fansAddArray.length; i++) {
            mPointValuesAdd.add(new PointValue(i, Float.valueOf(fansAddArray[i])));
        }
        for (int i = 0; i < fansLeaveArray.length; i++) {
            mPointValuesLeave.add(new PointValue(i, Float.valueOf(fansLeaveArray[i])));
        }
        for (int i = 0; i < fansPureAddArray.length; i++) {
            mPointValuesPureAdd.add(new PointValue(i, Float.valueOf(fansPureAddArray[i])));
        }
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLablesKH() {
        // count advances in step with i, so label x values equal point x values. Each day entry
        // loses its first and last character: a days field ["a","b"] gives entries "\"a\"" and
        // "\"b\"", labelled a and b. An entry shorter than two characters throws
        // StringIndexOutOfBoundsException.
        int count = 0;
        mAxisXValuesKH.clear();
        for (int i = 0; i < fansDaysArray.length; i++) {
            mAxisXValuesKH.add(new AxisValue(count).setLabel(fansDaysArray[i].substring(1, fansDaysArray[i].length() - 1)));
            count++;
        }
    }

    //----------------------------------------客户统计的图表数据------------------------------------------


    /**
     * -----------------------------------------流量统计的图表数据------------------------------------------
     */

    //获取基础数据
    private void getCustomerToday(String statisticDay) {


        // Posts type=view with the given statistic_day. The reply feeds the PV and UV arrays,
        // their sums and maxima, and the traffic chart.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("type", "view");
        reParams.addBodyParameter("statistic_day", statisticDay);
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_STATISTICS, reParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> String) {
                Logs.d(TAG, "流量统计Jsonresult:" + String.result);
                String resultJson = String.result;
                ResultManager<TodayCustomerMsgVo> manager = new ResultManager<TodayCustomerMsgVo>();
                List<TodayCustomerMsgVo> todayCustomerMsgVos = manager.resolveEntity(TodayCustomerMsgVo.class, resultJson, "流量统计");
                // As with fans, an error reply (null) or an empty list skips the update.
                if (todayCustomerMsgVos != null && !todayCustomerMsgVos.isEmpty() && todayCustomerMsgVos.get(0) != null) {
                    // There is no length test here, unlike getFans, so a days value of "[]" yields
                    // a one-element array that holds an empty string.
                    String daysData = todayCustomerMsgVos.get(0).getDays();
                    String days = daysData.substring(1, daysData.length() - 1);
                    viewDaysArray = days.split(",");
                    String pvData = todayCustomerMsgVos.get(0).getDays_n_pv();
                    String pv = pvData.substring(1, pvData.length() - 1);
                    pvArray = pv.split(",");
                    String uvData = todayCustomerMsgVos.get(0).getDays_n_uv();
                    String uv = uvData.substring(1, uvData.length() - 1);
                    uvArray = uv.split(",");

                    // The UV and PV sums are shown as the server reports them, not summed from the
                    // arrays.
                    tv_uvSum.setText(todayCustomerMsgVos.get(0).getDays_n_uv_sum() + "");
                    tv_pvSum.setText(todayCustomerMsgVos.get(0).getDays_n_pv_sum() + "");
                    Logs.e(TAG, "流量统计天数:" + days);
                    Logs.e(TAG, "流量统计PV:" + pv);
                    Logs.e(TAG, "流量统计UV:" + uv);
                    List<String> listY = new ArrayList<String>();
                    for (int i = 0; i < pvArray.length; i++) {
                        listY.add(pvArray[i]);
                    }
                    Logs.e(TAG, "listSize:" + listY.size() + "==" + listY.get(0));
                    pvMax = UtilsMethod.ArrayListMax(listY);
                    Logs.e(TAG, "pvMax:" + pvMax);
                    // UV gets its own maximum, so in pointHandler the PV and UV lines are each
                    // scaled to their own peak.
                    List<String> listYLL = new ArrayList<String>();
                    for (int i = 0; i < uvArray.length; i++) {
                        listYLL.add(uvArray[i]);
                    }
                    Logs.e(TAG, "listSize:" + listYLL.size() + "==" + listYLL.get(0));
                    uvMax = UtilsMethod.ArrayListMax(listYLL);
                    Logs.e(TAG, "uvMax:" + uvMax);
                    // Labels and points must be rebuilt before initLineChartLL reads them.
                    getAxisXLablesLL();//获取x轴的标注
                    getAxisPointsLL();//获取坐标点
                    initLineChartLL();//初始化
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // Only the dialog is closed; the previous traffic data stays on screen.
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds a fresh two-line chart, PV first and UV second. The axis, zoom and viewport setup is
     * the same as the customer chart, with labels from mAxisXValuesLL.
     */
    private void initLineChartLL() {
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line(mPointValuesPV).setColor(Color.parseColor("#ff0000")).setStrokeWidth(1);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(3);
        lines.add(line);

        Line lineUV = new Line(mPointValuesUV).setColor(Color.parseColor("#00ff99")).setStrokeWidth(1);
        lineUV.setShape(ValueShape.CIRCLE);
        lineUV.setCubic(false);
        lineUV.setFilled(false);
        lineUV.setHasLabels(true);
        lineUV.setHasLines(true);
        lineUV.setHasPoints(true);
        lineUV.setPointRadius(3);
        lines.add(lineUV);

        LineChartData data = new LineChartData();
        data.setValueLabelBackgroundColor(0);//设置标签背景色
        data.setValueLabelBackgroundEnabled(false);//是否显示标签背景
        data.setValueLabelsTextColor(Color.WHITE);//显示标签颜色
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.WHITE);
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(30);
        axisX.setValues(mAxisXValuesLL);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(false); //x/轴分线
        Axis axisY = new Axis();
        axisY.setName("");//y轴标注
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);

        line_chart_liuliang.setInteractive(true);
        line_chart_liuliang.setZoomType(ZoomType.HORIZONTAL);
        line_chart_liuliang.setMaxZoom(2f);
        line_chart_liuliang.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        line_chart_liuliang.setLineChartData(data);
        line_chart_liuliang.setVisibility(View.VISIBLE);

        // The window shows x 0..7 over the full value range; later days are reached by scrolling.
        Viewport v = new Viewport(line_chart_liuliang.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        line_chart_liuliang.setCurrentViewport(v);

    }

    /**
     * 图表的每个点的显示
     */
    private void getAxisPointsLL() {
        // Both lists are cleared and refilled with x equal to the index, so PV and UV points for
        // the same day share an x.
        mPointValuesPV.clear();
        mPointValuesUV.clear();
        for (int i = 0; i < pvArray.length; i++) {
            mPointValuesPV.add(new PointValue(i, Float.valueOf(pvArray[i])));
        }
        for (int i = 0; i < uvArray.length; i++) {
            mPointValuesUV.add(new PointValue(i, Float.valueOf(uvArray[i])));
        }
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLablesLL() {
        // Strips one character from each end of every day entry, like the other label builders;
        // count always equals i.
        int count = 0;
        mAxisXValuesLL.clear();
        for (int i = 0; i < viewDaysArray.length; i++) {
            mAxisXValuesLL.add(new AxisValue(count).setLabel(viewDaysArray[i].substring(1, viewDaysArray[i].length() - 1)));
            count++;
        }
    }

//----------------------------------------流量统计的图表数据------------------------------------------


    /**
     * -----------------------------------------营收统计的图表数------------------------------------------
     */
    //获取基础数据
    private void getIncome(String statisticDay) {
        // Posts type=income with the given statistic_day, then fills the income arrays, the three
        // ￥ text views, incomeMax and the income chart.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("type", "income");
        reParams.addBodyParameter("statistic_day", statisticDay);
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_STATISTICS, reParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> String) {
                Logs.d(TAG, "营收统计Jsonresult:" + String.result);
                String resultJson = String.result;
                ResultManager<IncomeMsgVo> manager = new ResultManager<IncomeMsgVo>();
                List<IncomeMsgVo> incomeMsgVos = manager.resolveEntity(IncomeMsgVo.class, resultJson, "营收统计");
                // An error reply (null), an empty list or a null first element leaves the previous
                // data in place.
                if (incomeMsgVos != null && !incomeMsgVos.isEmpty() && incomeMsgVos.get(0) != null) {
                    // The days and income strings are both bracket-stripped and split on commas,
                    // and the income entries must parse as floats for the points and pointHandler.
                    String daysData = incomeMsgVos.get(0).getDays();
                    String incomeData = incomeMsgVos.get(0).getDays_n_income();
                    String days = daysData.substring(1, daysData.length() - 1);
                    String income = incomeData.substring(1, incomeData.length() - 1);
                    incomeDaysArray = days.split(",");
                    incomeArray = income.split(",");
                    // Total, max and average are server fields, prefixed with ￥ and turned into
                    // text by + "".
                    tv_incomeTotal.setText("￥" + incomeMsgVos.get(0).getDays_n_income_total() + "");
                    tv_incomeMax.setText("￥" + incomeMsgVos.get(0).getDays_n_income_max() + "");
                    tv_incomeAvg.setText("￥" + incomeMsgVos.get(0).getDays_n_income_avg() + "");
                    Logs.e(TAG, "营收统计天数:" + days);
                    Logs.e(TAG, "营收统计每日营收:" + income);
                    // The list copy feeds UtilsMethod.ArrayListMax, and incomeMax later scales the
                    // custom income line in pointHandler.
                    List<String> listY = new ArrayList<String>();
                    for (int i = 0; i < incomeArray.length; i++) {
                        listY.add(incomeArray[i]);
                    }
                    Logs.e(TAG, "listSize:" + listY.size() + "==" + listY.get(0));
                    incomeMax = UtilsMethod.ArrayListMax(listY);
                    Logs.e(TAG, "incomeMax:" + incomeMax);
                    // Labels, then points, then the chart, because initLineChartYS reads the two
                    // refilled lists.
                    getAxisXLablesYS();//获取x轴的标注
                    getAxisPointsYS();//获取坐标点
                    initLineChartYS();//初始化
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // Failure only closes the dialog; the earlier income data stays.
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds a fresh single-line income chart from mPointValuesYS, with white value labels and
     * mAxisXValuesYS on the x axis.
     */
    private void initLineChartYS() {
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line(mPointValuesYS).setColor(Color.parseColor("#ffffff")).setStrokeWidth(1);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(3);
        lines.add(line);
        LineChartData data = new LineChartData();

        data.setValueLabelBackgroundColor(0);//设置标签背景色
        data.setValueLabelBackgroundEnabled(false);//是否显示标签背景
        data.setValueLabelsTextColor(Color.WHITE);//显示标签颜色
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.WHITE);
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(30);
        axisX.setValues(mAxisXValuesYS);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(false); //x/轴分线
        Axis axisY = new Axis();
        axisY.setName("");//y轴标注
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);

        line_chart_yingshou.setInteractive(true);
        line_chart_yingshou.setZoomType(ZoomType.HORIZONTAL);
        line_chart_yingshou.setMaxZoom(2f);
        line_chart_yingshou.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        line_chart_yingshou.setLineChartData(data);
        line_chart_yingshou.setVisibility(View.VISIBLE);

        // Same 0..7 window as the other charts, with the vertical range kept from the full
        // viewport.
        Viewport v = new Viewport(line_chart_yingshou.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        line_chart_yingshou.setCurrentViewport(v);

    }

    /**
     * 图表的每个点的显示
     */
    private void getAxisPointsYS() {
        // Clears and refills the income points, with x as the index and y as the float value of
        // each entry.
        mPointValuesYS.clear();
        for (int i = 0; i < incomeArray.length; i++) {
            mPointValuesYS.add(new PointValue(i, Float.valueOf(incomeArray[i])));
        }
    }

    /**
     * X 轴的显示
     */
    private void getAxisXLablesYS() {
        // Turns each income day entry into a label at x = i, dropping its first and last
        // character.
        int count = 0;
        mAxisXValuesYS.clear();
        for (int i = 0; i < incomeDaysArray.length; i++) {
            mAxisXValuesYS.add(new AxisValue(count).setLabel(incomeDaysArray[i].substring(1, incomeDaysArray[i].length() - 1)));
            count++;
        }
    }


    //----------------------------------------营收统计的图表数据------------------------------------------

    /**
     * -----------------------------------------订单统计的图表数据------------------------------------------
     */
    //获取基础数据
    private void getOrder(String statisticDay) {
        // Posts type=order with the given statistic_day, then sums the three daily series into
        // text views, takes their maxima and rebuilds the order chart.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("type", "order");
        reParams.addBodyParameter("statistic_day", statisticDay);
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_STATISTICS, reParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> String) {
                Logs.d(TAG, "订单统计Jsonresult:" + String.result);
                String resultJson = String.result;
                ResultManager<OrderMsgVo> manager = new ResultManager<OrderMsgVo>();
                List<OrderMsgVo> orderMsgVos = manager.resolveEntity(OrderMsgVo.class, resultJson, "订单统计");
                // An error reply (null) or an empty list skips the update.
                if (orderMsgVos != null && !orderMsgVos.isEmpty() && orderMsgVos.get(0) != null) {
                    // Four bracketed strings are read: days, total orders, paid orders and sent
                    // orders, each stripped and split the same way.
                    String daysData = orderMsgVos.get(0).getDays();
                    String days = daysData.substring(1, daysData.length() - 1);
                    orderDaysArray = days.split(",");
                    String ordersData = orderMsgVos.get(0).getDays_n_orders();
                    String orders = ordersData.substring(1, ordersData.length() - 1);
                    orderArray = orders.split(",");
                    String ordersPaidData = orderMsgVos.get(0).getDays_n_paid_orders();
                    String ordersPaid = ordersPaidData.substring(1, ordersPaidData.length() - 1);
                    orderPaidArray = ordersPaid.split(",");
                    String ordersSendData = orderMsgVos.get(0).getDays_n_send_orders();
                    String ordersSend = ordersSendData.substring(1, ordersSendData.length() - 1);
                    orderSendArray = ordersSend.split(",");

                    // Every entry of the selected period is added. Each entry must be an integer;
                    // a decimal value throws here, and the chart is then not built.
                    int tvOrdes = 0;
                    for (int i = 0; i < orderArray.length; i++) {
                        tvOrdes += Integer.parseInt(orderArray[i]);
                    }
                    tv_orders.setText(tvOrdes + "");
                    int tvPaid = 0;
                    for (int i = 0; i < orderPaidArray.length; i++) {
                        tvPaid += Integer.parseInt(orderPaidArray[i]);
                    }
                    // The paid sum fills both tv_paidOrders and tv_paidPerson.
                    tv_paidOrders.setText(tvPaid + "");
                    tv_paidPerson.setText(tvPaid + "");
                    int tvSend = 0;
                    for (int i = 0; i < orderSendArray.length; i++) {
                        tvSend += Integer.parseInt(orderSendArray[i]);
                    }
                    tv_sendOrders.setText(tvSend + "");
                    // The buy value and getDays_7_income come from the server, with % and ￥
                    // appended for display.
                    tv_ordersBuy.setText(orderMsgVos.get(0).getDays_n_orders_buy() + "%");
                    tv_ordersAvg.setText("￥" + orderMsgVos.get(0).getDays_7_income() + "");


                    Logs.e(TAG, "订单统计天数:" + days);
                    Logs.e(TAG, "订单统计每日营收:" + orders);
                    // Each of the three series gets its own maximum; pointHandler scales the
                    // total, paid and sent lines separately with them.
                    List<String> listYOrders = new ArrayList<String>();
                    for (int i = 0; i < orderArray.length; i++) {
                        listYOrders.add(orderArray[i]);
                    }
                    Logs.e(TAG, "listSize:" + listYOrders.size() + "==" + listYOrders.get(0));
                    orderMax = UtilsMethod.ArrayListMax(listYOrders);
                    Logs.e(TAG, "orderMax:" + orderMax);

                    List<String> listYOrdersPaid = new ArrayList<String>();
                    for (int i = 0; i < orderPaidArray.length; i++) {
                        listYOrdersPaid.add(orderPaidArray[i]);
                    }
                    Logs.e(TAG, "listSize:" + listYOrdersPaid.size() + "==" + listYOrdersPaid.get(0));
                    orderPaidMax = UtilsMethod.ArrayListMax(listYOrdersPaid);
                    Logs.e(TAG, "orderPaidMax:" + orderPaidMax);


                    List<String> listYOrdersSend = new ArrayList<String>();
                    for (int i = 0; i < orderSendArray.length; i++) {
                        listYOrdersSend.add(orderSendArray[i]);
                    }

                    Logs.e(TAG, "listSize:" + listYOrdersSend.size() + "==" + listYOrdersSend.get(0));
                    orderSendMax = UtilsMethod.ArrayListMax(listYOrdersSend);
                    Logs.e(TAG, "orderSendMax:" + orderSendMax);

                    // Chart rebuild order: labels, points, then initLineChartDD, which reads both.
                    getAxisXLablesDD();//获取x轴的标注
                    getAxisPointsDD();//获取坐标点
                    initLineChartDD();//初始化
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {

                // Failure only closes the dialog; the order texts and chart keep the previous
                // period.
                hideProgressDialog();
            }
        });
    }

    /**
     * Builds a fresh three-line chart. Here lineLeave carries mPointValuesPaid and linePureAdd
     * carries mPointValuesSend, drawn with the same styles as the customer chart.
     */
    private void initLineChartDD() {
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line(mPointValuesOrders).setColor(Color.parseColor("#0033ff")).setStrokeWidth(1);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(false);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        line.setPointRadius(3);
        lines.add(line);

        Line lineLeave = new Line(mPointValuesPaid).setColor(Color.parseColor("#ff0000")).setStrokeWidth(1);
        lineLeave.setShape(ValueShape.CIRCLE);
        lineLeave.setCubic(false);
        lineLeave.setFilled(false);
        lineLeave.setHasLabels(true);
        lineLeave.setHasLines(true);
        lineLeave.setHasPoints(true);
        lineLeave.setPointRadius(3);
        lines.add(lineLeave);

        Line linePureAdd = new Line(mPointValuesSend).setColor(Color.parseColor("#00cc99")).setStrokeWidth(1);
        linePureAdd.setShape(ValueShape.CIRCLE);
        linePureAdd.setCubic(false);
        linePureAdd.setFilled(false);
        linePureAdd.setHasLabels(true);
        linePureAdd.setHasLines(true);
        linePureAdd.setHasPoints(true);
        linePureAdd.setPointRadius(3);
        lines.add(linePureAdd);


        LineChartData data = new LineChartData();
        data.setValueLabelBackgroundColor(0);//设置标签背景色
        data.setValueLabelBackgroundEnabled(false);//是否显示标签背景
        data.setValueLabelsTextColor(Color.WHITE);//显示标签颜色
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis();
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.WHITE);
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(30);
        axisX.setValues(mAxisXValuesDD);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(false); //x/轴分线
        Axis axisY = new Axis();
        axisY.setName("");//y轴标注
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);

        line_chart_order.setInteractive(true);
        line_chart_order.setZoomType(ZoomType.HORIZONTAL);
        line_chart_order.setMaxZoom(2f);
        line_chart_order.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        line_chart_order.setLineChartData(data);
        line_chart_order.setVisibility(View.VISIBLE);

        // Shows x 0..7 over the full vertical range; later days are reached by horizontal
        // scrolling.
        Viewport v = new Viewport(line_chart_order.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        line_chart_order.setCurrentViewport(v);

    }

    /**
     * 图表的每个点的显示
     */
    private void getAxisPointsDD() {
        // Refills the three order point lists from the arrays, with x as the day index, after
        // clearing them.
        mPointValuesOrders.clear();
        mPointValuesPaid.clear();
        mPointValuesSend.clear();
        for (int i = 0; i < orderArray.length; i++) {
            mPointValuesOrders.add(new PointValue(i, Float.valueOf(orderArray[i])));
        }
        for (int i = 0; i < orderPaidArray.length; i++) {
            mPointValuesPaid.add(new PointValue(i, Float.valueOf(orderPaidArray[i])));
        }
        for (int i = 0; i < orderSendArray.length; i++) {
            mPointValuesSend.add(new PointValue(i, Float.valueOf(orderSendArray[i])));
        }

    }

    /**
     * X 轴的显示
     */
    private void getAxisXLablesDD() {
        // Builds the order x labels at x = i by dropping the first and last character of each day
        // entry.
        int count = 0;
        mAxisXValuesDD.clear();
        for (int i = 0; i < orderDaysArray.length; i++) {
            mAxisXValuesDD.add(new AxisValue(count).setLabel(orderDaysArray[i].substring(1, orderDaysArray[i].length() - 1)));
            count++;
        }
    }

    //----------------------------------------订单统计的图表数据------------------------------------------

    @Override
    protected void initAction() {
        // Registers this activity as the click listener; onClick dispatches by view id, so a view
        // not registered here never reaches it.
        title_second_back.setOnClickListener(this);
        title_second_title.setOnClickListener(this);
        title_second_arrow.setOnClickListener(this);
        title_second_right_01.setOnClickListener(this);
        title_second_right_02.setOnClickListener(this);
        rl_income.setOnClickListener(this);
        rl_orderManager.setOnClickListener(this);
        rl_liuliangtongji.setOnClickListener(this);
        rl_liulanpaihang.setOnClickListener(this);
        tv_day7.setOnClickListener(this);
        tv_day15.setOnClickListener(this);
        tv_day30.setOnClickListener(this);
        tv_day7KH.setOnClickListener(this);
        tv_day15KH.setOnClickListener(this);
        tv_day30KH.setOnClickListener(this);
        tv_day7YS.setOnClickListener(this);
        tv_day15YS.setOnClickListener(this);
        tv_day30YS.setOnClickListener(this);
        tv_day7DD.setOnClickListener(this);
        tv_day15DD.setOnClickListener(this);
        tv_day30DD.setOnClickListener(this);

    }


    /**
     * -------------------------------------点击事件-------------------------------
     */
    @Override
    public void onClick(View v) {
        // Compares ids in sequence, and an id matching no branch does nothing.
        if (v.getId() == R.id.title_second_back) {//返回
            onBackPressed();
        } else if (v.getId() == R.id.title_second_right_01) {
            // right_01 shows the test_yemian string as a toast.
            ToastTools.showShort(this, getResources().getString(
                    R.string.test_yemian));
        } else if (v.getId() == R.id.title_second_right_02) {
            startActivity(new Intent(this, CircleViewActivity.class));
        } else if (v.getId() == R.id.title_second_title
                || v.getId() == R.id.title_second_arrow) {
            // The dialog is final so the listener below can dismiss it. It lists titleStrList, and
            // the item position picked is the panel index.
            final AlertDialogTitle mDialog = new AlertDialogTitle(activity, R.style.MyDialogForBlack);
            mDialog.setList(this, titleStrList);
            mDialog.setOnResultListener(new AlertDialogTitle.OnResultListener() {

                @Override
                public void close() {
                    mDialog.dismiss();
                }

                @Override
                public void itemClick(int position) {

                    mDialog.dismiss();

                    // The position is stored in the static field before updateView runs, because
                    // updateView reads it from there.
                    AlertDialogTitle.titleCurrPosition = position;
                    title_second_title.setText(titleStrList.get(position));
                    updateView();
                }
            });
            // The window animation is set before show so it applies to this opening.
            mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
            mDialog.show();
        } else if (v.getId() == R.id.rl_orderManager) {//订单
            // Only StoreIncomeActivity receives storeId; the order and ranking screens get a bare
            // Intent.
            Intent intent = new Intent(activity, OrderManageActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_income) {//营收
            Intent intent = new Intent(activity, StoreIncomeActivity.class);
            intent.putExtra("storeId", storeId);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_liuliangtongji) {//流量排行
            Intent intent = new Intent(activity, RankingLiuliangActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.rl_liulanpaihang) {//浏览排行
            Intent intent = new Intent(activity, RankingLiulanActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_day7) {
            // Each click sends a new request without cancelling the earlier one. Every onSuccess
            // overwrites the same fields, so the last reply to arrive wins.
            getCustomerToday("6");
        } else if (v.getId() == R.id.tv_day15) {
            getCustomerToday("14");
        } else if (v.getId() == R.id.tv_day30) {
            getCustomerToday("29");
        } else if (v.getId() == R.id.tv_day7KH) {
            // The customer row sends 7, 15 and 30, while the other rows send 6, 14 and 29.
            getFans("7");
        } else if (v.getId() == R.id.tv_day15KH) {
            getFans("15");
        } else if (v.getId() == R.id.tv_day30KH) {
            getFans("30");
        } else if (v.getId() == R.id.tv_day7YS) {
            // The income row reloads only the income panel's arrays and chart.
            getIncome("6");
        } else if (v.getId() == R.id.tv_day15YS) {
            getIncome("14");
        } else if (v.getId() == R.id.tv_day30YS) {
            getIncome("29");
        } else if (v.getId() == R.id.tv_day7DD) {
            // The order row reloads the order sums, maxima and chart.
            getOrder("6");
        } else if (v.getId() == R.id.tv_day15DD) {
            getOrder("14");
        } else if (v.getId() == R.id.tv_day30DD) {
            getOrder("29");
        }
    }

    /**
     * 更新UI
     */
    private void updateView() {
        // Each branch for positions 0 to 3 shows the arrow, hides both right buttons and leaves
        // exactly one panel visible. Any other value changes nothing.
        if (AlertDialogTitle.titleCurrPosition == 0) {
            title_second_arrow.setVisibility(View.VISIBLE);
            title_second_right_01.setVisibility(View.GONE);
            title_second_right_02.setVisibility(View.GONE);

            graphview_layout_01.setVisibility(View.VISIBLE);
            graphview_layout_02.setVisibility(View.GONE);
            graphview_layout_03.setVisibility(View.GONE);
            graphview_layout_04.setVisibility(View.GONE);
        } else if (AlertDialogTitle.titleCurrPosition == 1) {
            title_second_arrow.setVisibility(View.VISIBLE);
            title_second_right_01.setVisibility(View.GONE);
            title_second_right_02.setVisibility(View.GONE);

            graphview_layout_01.setVisibility(View.GONE);
            graphview_layout_02.setVisibility(View.GONE);
            graphview_layout_03.setVisibility(View.GONE);
            graphview_layout_04.setVisibility(View.VISIBLE);
        } else if (AlertDialogTitle.titleCurrPosition == 2) {
            title_second_arrow.setVisibility(View.VISIBLE);
            title_second_right_01.setVisibility(View.GONE);
            title_second_right_02.setVisibility(View.GONE);
            // Only position 2 assigns these icons, and the two button containers stay GONE here as
            // in every branch.
            title_second_right_01_img
                    .setImageResource(R.drawable.icon_question);
            title_second_right_02_img.setImageResource(R.drawable.icon_circle);

            graphview_layout_01.setVisibility(View.GONE);
            graphview_layout_02.setVisibility(View.VISIBLE);
            graphview_layout_03.setVisibility(View.GONE);
            graphview_layout_04.setVisibility(View.GONE);
        } else if (AlertDialogTitle.titleCurrPosition == 3) {
            title_second_arrow.setVisibility(View.VISIBLE);
            title_second_right_01.setVisibility(View.GONE);
            title_second_right_02.setVisibility(View.GONE);

            graphview_layout_01.setVisibility(View.GONE);
            graphview_layout_02.setVisibility(View.GONE);
            graphview_layout_03.setVisibility(View.VISIBLE);
            graphview_layout_04.setVisibility(View.GONE);
        }
    }

    /**
     * Returns RESULT_OK with an empty Intent, so a caller using startActivityForResult sees
     * success whether or not any statistics loaded.
     */
    @Override
    public void onBackPressed() {
        // setResult is called before super.onBackPressed, and finish is then called explicitly.
        Intent intent = new Intent();
        setResult(Activity.RESULT_OK, intent);
        super.onBackPressed();
        finish();
    }

}
