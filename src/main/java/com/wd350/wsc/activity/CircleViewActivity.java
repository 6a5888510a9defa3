/*
 * A statistics screen that draws two ring-style pie charts, both filled from one fixed PieData of
 * four slices. initData builds the data with getPieData and styles each chart with showChart.
 * showChart also stores the chart in the pieChart field and registers this activity as the
 * selection listener, so onValueSelected writes the center text into whichever chart was styled
 * last.
 */
package com.wd350.wsc.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.wd350.wsc.R;

import java.util.ArrayList;

public class CircleViewActivity extends BABaseActivity implements View.OnClickListener, OnChartValueSelectedListener {
    private ImageView title_second_back;    //返回按钮
    private TextView title_second_title;    //标题名称
    /**
     * Holds the chart most recently passed to showChart. After initData that is
     * circleview_chart_visit, so selection text always appears there, whichever chart was tapped.
     */
    private PieChart pieChart;
    private PieChart circleview_chart_shop;
    private PieChart circleview_chart_visit;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_circleview;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        circleview_chart_shop = (PieChart) findViewById(R.id.circleview_chart_shop);
        circleview_chart_visit = (PieChart) findViewById(R.id.circleview_chart_visit);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_shujutongji));
        // One PieData instance is shared by both charts, so they show identical slices. The 4 sets
        // the number of x labels.
        PieData mPieData = getPieData(4, 100);
        showChart(circleview_chart_shop, mPieData);
        showChart(circleview_chart_visit, mPieData);
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
    }

    /**
     * 方法名原型                onClick
     * 功能描述                    点击事件
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        }
    }

    private void showChart(PieChart pieChart, PieData pieData) {
        this.pieChart = pieChart;
        pieChart.setHoleColorTransparent(true);

        pieChart.setHoleRadius(60f);  //半径
        // The semi-transparent circle's radius (64%) is a little larger than the hole's (60%),
        // which draws a thin translucent band just outside the hole.
        pieChart.setTransparentCircleRadius(64f); // 半透明圈

        pieChart.setDescription("");
        pieChart.setDrawCenterText(true);  //饼状图中间可以添加文字

        pieChart.setCenterTextSize(12f);
        pieChart.setDrawHoleEnabled(true);

        pieChart.setRotationAngle(90); // 初始旋转角度

        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true); // 可以手动旋转
        // The values 14, 14, 34 and 38 add up to 100, so the percentages shown equal the raw
        // values. For example, 34 appears as 34%.
        pieChart.setUsePercentValues(true);  //显示成百分比

        // add a selection listener
        pieChart.setOnChartValueSelectedListener(this);

        pieChart.setTouchEnabled(true);

        pieChart.setCenterText("");

        pieChart.setData(pieData);

        Legend mLegend = pieChart.getLegend();  //设置比例图
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER); //底部居中显示
        mLegend.setForm(Legend.LegendForm.SQUARE);  //设置比例图的形状，默认是方形
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);
        // Both axes animate over 1000 ms, and this runs once for each chart.
        pieChart.animateXY(1000, 1000);  //设置动画
    }

    private PieData getPieData(int count, float range) {
        ArrayList<String> xValues = new ArrayList<String>();  //xVals用来表示每个饼块上的内容

        // With count 4 this gives the labels 商品1 to 商品4, one for each of the four entries added
        // below.
        for (int i = 0; i < count; i++) {
            xValues.add("商品" + (i + 1));//饼块上显示成商品1, 商品2, 商品3, 商品4
        }

        ArrayList<Entry> yValues = new ArrayList<Entry>();//yVals用来表示封装每个饼块的实际数据
        // 饼图数据
        /**
         * 将一个饼形图分成四部分， 四部分的数值比例为14:14:34:38
         * 所以 14代表的百分比就是14%
         */
        float quarterly1 = 14;
        float quarterly2 = 14;
        float quarterly3 = 34;
        float quarterly4 = 38;

        // The second argument is the x index that links each value to its label, from 0 to 3.
        yValues.add(new Entry(quarterly1, 0));
        yValues.add(new Entry(quarterly2, 1));
        yValues.add(new Entry(quarterly3, 2));
        yValues.add(new Entry(quarterly4, 3));

        //y轴的集合
        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0f); //设置个饼状图之间的距离

        ArrayList<Integer> colors = new ArrayList<Integer>();

        // 饼图颜色
        colors.add(Color.rgb(205, 205, 205));
        colors.add(Color.rgb(114, 188, 223));
        colors.add(Color.rgb(255, 123, 124));
        colors.add(Color.rgb(57, 135, 200));

        pieDataSet.setColors(colors);

        // 选中态多出的长度
        float px = (float) (1.5 * (getResources().getDisplayMetrics().densityDpi / 160f));
        pieDataSet.setSelectionShift(px);

        PieData pieData = new PieData(xValues, pieDataSet);
        return pieData;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
        // dataSetIndex identifies the data set, not the slice. There is only one data set here.
        pieChart.setCenterText(dataSetIndex + "");
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        finish();
    }
}
