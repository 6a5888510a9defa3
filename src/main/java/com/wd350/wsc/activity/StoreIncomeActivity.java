/*
 * Shows a store's income statistics: on start it posts a request for daily income figures and
 * reads the first returned record. Its day and income fields are bracketed, comma-separated
 * strings, which are split into arrays and plotted as a white line chart with one point per day.
 * The parsed arrays live in fields shared by the response callback, the label and point builders
 * and the chart setup. So getAxisXLables and getAxisPoints must run after parsing and before
 * initLineChart. The balance block shows only when Constant.isShanghuLogin is set, and two rows
 * open the withdrawal and transaction-history screens with the storeId received from the launching
 * intent.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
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
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.statistics.IncomeMsgVo;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.horline.HorLineViewStoreIncome;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.ArrayList;
import java.util.Arrays;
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
 * 店铺营收
 */
public class StoreIncomeActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "StoreIncomeActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private HorLineViewStoreIncome lineview_income;
    private LinearLayout ll_jine;
    private RelativeLayout rl_tixian, rl_jiaoyiHistory;
    private TextView tv_balance;
    private TextView tv_unbalance;
    private LineChartView line_chart;

    private String storeId;

    /**
     * Day labels from the last successful response; each item still carries one leading and one
     * trailing character that getAxisXLables strips. Being static, it is shared by every instance
     * of this screen.
     */
    public static String[] incomeDaysArray;
    /**
     * Raw income strings as split from the response; they feed the chart points, the maximum and
     * the pixel heights in pointHandler.
     */
    private String[] incomeArray;
    private List<Integer> listIncome;
    /**
     * Largest income from UtilsMethod.ArrayListMax over incomeArray; pointHandler uses it as the
     * vertical scale.
     */
    private float incomeMax;
    // 横坐标点
    private List<PointValue> mPointValues = new ArrayList<PointValue>();
    // X轴数据源
    private List<AxisValue> mAxisXValues = new ArrayList<AxisValue>();


    @Override
    protected int getContentLayout() {
        return R.layout.activity_storeincome;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        lineview_income = (HorLineViewStoreIncome) findViewById(R.id.lineview_income);
        ll_jine = (LinearLayout) findViewById(R.id.ll_jine);
        rl_tixian = (RelativeLayout) findViewById(R.id.rl_tixian);
        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_unbalance = (TextView) findViewById(R.id.tv_unbalance);
        rl_jiaoyiHistory = (RelativeLayout) findViewById(R.id.rl_jiaoyiHistory);
        line_chart = (LineChartView) findViewById(R.id.line_chart);


    }

    @Override
    protected void initData() {
        title_second_title.setText(this.getResources().getString(R.string.title_dianpuyingshou));
        // storeId is only forwarded to the two child screens; getIncome does not send it.
        storeId = getIntent().getStringExtra("storeId");

        // The request is asynchronous; the chart is built in its success callback, so the code
        // below does not wait for it.
        getIncome();


        if (Constant.isShanghuLogin) {
            ll_jine.setVisibility(View.VISIBLE);
        } else {
            ll_jine.setVisibility(View.GONE);
        }
    }


    /**
     * On what == 1, turns incomeArray into pixel Y values for lineview_income, with two baseline
     * entries first. Each income goes to (1 - value / incomeMax) * horLineY, so the maximum lands
     * at 0 (top) and a zero income at the baseline. Example: horLineY 200, incomeMax 50, value 25
     * gives 100.
     */
    private Handler pointHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                List<Integer> listY = new ArrayList<Integer>();

                // Baseline height: the graph height passed through dip2px, minus the point height,
                // so points are not clipped at the bottom.
                float horLineY = UtilsMethod.dip2px(activity, getResources().getDimension(R.dimen.graphview_height)) - getResources().getDimension(R.dimen.graphview_point_height);
                listY.add((int) (1.0f * horLineY));
                listY.add((int) (1.0f * horLineY));

                for (int i = 0; i < incomeArray.length; i++) {
                    // A zero maximum would divide by zero, so a fixed scale of 100 is used
                    // instead.
                    if (incomeMax == 0) {
                        listY.add((int) ((1.0f - Float.parseFloat(incomeArray[i]) / 100) * horLineY));
                    } else {
                        listY.add((int) ((1.0f - Float.parseFloat(incomeArray[i]) / incomeMax) * horLineY));
                    }
                }

                lineview_income.setPoint(listY);

            }
        }
    };

    /**
     * 显示图表
     */
    private void initLineChart() {

        // One line only, built from mPointValues, whose x values are the day indices.
        List<Line> lines = new ArrayList<Line>();
        Line line = new Line(mPointValues).setColor(Color.parseColor("#FFFFFF")).setStrokeWidth(1);  //折线的颜色（白色）
        line.setShape(ValueShape.CIRCLE);//折线图上每个数据点的形状  （这里是圆形 ，可以自己设置为 三角螺旋等 方形）
        line.setCubic(false);//曲线是否平滑  （true是 ，false  是直线）
        line.setFilled(false);//是否填充曲线的面积
        line.setHasLabels(true);// 曲线的数据坐标是否加上备注
        line.setHasLines(true);  //是否用直线显示  。true 显示。  false 是 点图   （每个点之间不需要连线）
        line.setHasPoints(true);  //是否显示圆点  如果为false  ， 则没有圆点，只显示 连线  。 （每个数据点都是个大的圆点）
        line.setPointRadius(3);  //坐标点的大小
        lines.add(line);


        /**
         * 图表的每个点的显示
         */
        LineChartData data = new LineChartData();
        // Value labels are drawn as plain white text with no bubble behind them.
        data.setValueLabelBackgroundColor(0);//数值气泡
        data.setValueLabelBackgroundEnabled(false);
        data.setValueLabelsTextColor(Color.WHITE);
        data.setLines(lines);

        //坐标轴
        Axis axisX = new Axis(); //X轴
        axisX.setHasTiltedLabels(false);
        axisX.setTextColor(Color.WHITE);
        axisX.setTextSize(10);
        axisX.setMaxLabelChars(30);
        // Label i sits at x = i, matching the point built from incomeArray[i].
        axisX.setValues(mAxisXValues);
        data.setAxisXBottom(axisX);
        axisX.setHasLines(false); //x 轴分割线

        // Y轴是根据数据的大小自动设置Y轴上限
        Axis axisY = new Axis();  //Y轴
        axisY.setName("");
        axisY.setTextSize(10);
        data.setAxisYLeft(axisY);


        //设置行为属性，支持缩放、滑动以及平移
        line_chart.setInteractive(true);
        // Horizontal zoom, capped at twice the normal scale by the next call.
        line_chart.setZoomType(ZoomType.HORIZONTAL);//缩放类型，水平

        line_chart.setMaxZoom(2f);// 缩放比例
        line_chart.setContainerScrollEnabled(true, ContainerScrollType.HORIZONTAL);
        line_chart.setLineChartData(data);
        line_chart.setVisibility(View.VISIBLE);
        // 固定X轴一屏显示的数据范围

        Viewport v = new Viewport(line_chart.getMaximumViewport());
        v.left = 0;
        v.right = 7;
        line_chart.setCurrentViewport(v);

    }

    //X 轴的显示
    private void getAxisXLables() {
        // Drops each item's first and last character; for example, a 7-character item keeps
        // characters 1 to 5.
        for (int i = 0; i < incomeDaysArray.length; i++) {
            mAxisXValues.add(new AxisValue(i).setLabel(incomeDaysArray[i].substring(1, incomeDaysArray[i].length() - 1)));
        }
    }

    //图表的每个点的显示
    private void getAxisPoints() {
        // x is the index and y the parsed value; a non-numeric item makes Float.valueOf throw.
        for (int i = 0; i < incomeArray.length; i++) {
            mPointValues.add(new PointValue(i, Float.valueOf(incomeArray[i])));
        }
    }


    /**
     * 请求营收信息
     */
    private void getIncome() {

        RequestParams reParams = new RequestParams();

        // 参数
        reParams.addBodyParameter("type", "income");
        // Asks for income statistics with statistic_day "29"; the number of points drawn is
        // whatever the response returns.
        reParams.addBodyParameter("statistic_day", "29");

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_STATISTICS,
                reParams, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The progress dialog opened here is closed in both onSuccess and
                        // onFailure.
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "店铺营收Jsonresult:" + responseInfo.result);

                        ResultManager<IncomeMsgVo> rmListEntity = new ResultManager<IncomeMsgVo>();
                        List<IncomeMsgVo> listIncomeMsgVo = rmListEntity
                                .resolveEntity(IncomeMsgVo.class,
                                        responseInfo.result, "店铺营收");


                        // Only the first entity of the parsed list is used; an error reply (null)
                        // or an empty list skips the update.
                        if (listIncomeMsgVo != null && !listIncomeMsgVo.isEmpty() && listIncomeMsgVo.get(0) != null) {
                            String daysData = listIncomeMsgVo.get(0).getDays();
                            String incomeData = listIncomeMsgVo.get(0).getDays_n_income();

                            // Strips the first and last character, e.g. "[a,b]" becomes "a,b";
                            // "[]" becomes an empty string, which split turns into one empty item.
                            String days = daysData.substring(1, daysData.length() - 1); // 去首尾 [ ] 符号
                            String income = incomeData.substring(1, incomeData
                                    .length() - 1);  //去首尾 [ ] 符号


                            // Split on bare commas with no trimming; the two arrays are not
                            // checked to have equal length.
                            incomeDaysArray = days.split(",");
                            incomeArray = income.split(",");

                            // Each income loses its last three characters before parsing, e.g.
                            // "125.00" becomes 125; a shorter item or one not ending in whole
                            // digits makes this throw.
                            Integer[] integerArray = new Integer[incomeArray.length];
                            for (int i = 0; i < incomeArray.length; i++) {
                                // 去掉末尾三个字符，再转成整型
                                integerArray[i] = Integer.parseInt(incomeArray[i].substring(0,
                                        incomeArray[i].length() - 3));
                            }
                            listIncome = Arrays.asList(integerArray);


                            tv_balance.setText(listIncomeMsgVo.get(0).getBalance() + "元");
                            tv_unbalance.setText("￥" + listIncomeMsgVo.get(0).getUnbalance() + "元");

                            Log.e(TAG, "营收统计天数:" + days);
                            // Logs the first item's height ratio on the fixed scale of 100, the
                            // same formula pointHandler uses when incomeMax is 0.
                            Log.e(TAG, "营收统计每日营收:" + (1.0f - (Float.parseFloat(incomeArray[0])) / 100));

                            // 获取营收最大值
                            List<String> listSize = new ArrayList<String>();
                            for (int i = 0; i < incomeArray.length; i++) {
                                listSize.add(incomeArray[i]);
                            }
                            Log.e(TAG, "listSize:" + listSize.size() + "==" + listSize.get(0));

                            incomeMax = UtilsMethod.ArrayListMax(listSize);
                            Log.e(TAG, "incomeMax:" + incomeMax);


                            // Order matters: labels and points must exist before initLineChart
                            // hands them to the chart.
                            getAxisXLables();//获取x轴的标注
                            getAxisPoints();//获取坐标点
                            initLineChart();//初始化
                        }
                        // Runs whether or not data was present, so the dialog closes on an empty
                        // reply too.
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

        rl_jiaoyiHistory.setOnClickListener(this);
        rl_tixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;

            case R.id.rl_tixian:
                // 提现
                Intent intent = new Intent(StoreIncomeActivity.this, StoreIncomeTixianActivity.class);
                intent.putExtra("storeId", storeId);
                startActivity(intent);
                break;

            case R.id.rl_jiaoyiHistory:
                // 交易历史
                Intent intent1 = new Intent(StoreIncomeActivity.this, TransactionHistoryActivity.class);
                intent1.putExtra("storeId", storeId);
                startActivity(intent1);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling.
        super.onBackPressed();
        finish();
    }
}
