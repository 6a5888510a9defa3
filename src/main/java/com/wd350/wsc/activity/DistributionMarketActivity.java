/*
 * Shows a mostly static screen whose eight labels and title take their text from the layout and
 * resources, then rewrites that wording from two configurable names held in Constant.
 * DIY_FX_SELLER_NAME replaces a longer term in three labels, and DIY_FX_NAME replaces a shorter
 * term in the title and six labels. The back arrow is the only interactive view, and it closes the
 * screen.
 */
package com.wd350.wsc.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.constants.Constant;

public class DistributionMarketActivity extends BABaseActivity implements View.OnClickListener{
    private static final String TAG = "DistributionMarketActivity";
    //初始化控件
    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView tv_txt01;
    private TextView tv_txt02;
    private TextView tv_txt03;
    private TextView tv_txt04;
    private TextView tv_txt05;
    private TextView tv_txt06;
    private TextView tv_txt07;
    private TextView tv_txt08;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_distribution_market;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        tv_txt01 = (TextView) findViewById(R.id.tv_txt01);
        tv_txt02 = (TextView) findViewById(R.id.tv_txt02);
        tv_txt03 = (TextView) findViewById(R.id.tv_txt03);
        tv_txt04 = (TextView) findViewById(R.id.tv_txt04);
        tv_txt05 = (TextView) findViewById(R.id.tv_txt05);
        tv_txt06 = (TextView) findViewById(R.id.tv_txt06);
        tv_txt07 = (TextView) findViewById(R.id.tv_txt07);
        tv_txt08 = (TextView) findViewById(R.id.tv_txt08);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_distributionMarket));
        // Both tests are needed, because a null name would make String.replace throw and the
        // literal text "null" counts as not configured. The seller pass runs before the
        // shorter-term pass. So if tv_txt07 contains "分销商", the whole term becomes the seller name
        // rather than only its "分销" prefix being swapped later.
        if (!"null".equals(Constant.DIY_FX_SELLER_NAME) && Constant.DIY_FX_SELLER_NAME != null){
            tv_txt02.setText(tv_txt02.getText().toString().replace("分销商",Constant.DIY_FX_SELLER_NAME));
            tv_txt04.setText(tv_txt04.getText().toString().replace("分销商",Constant.DIY_FX_SELLER_NAME));
            tv_txt07.setText(tv_txt07.getText().toString().replace("分销商",Constant.DIY_FX_SELLER_NAME));
        }
        if (!"null".equals(Constant.DIY_FX_NAME) && Constant.DIY_FX_NAME != null){
            // The title is rebuilt from the string resource rather than from the view, so the
            // replacement always starts from the resource text set a few lines above.
            title_second_title.setText(getResources().getString(R.string.title_distributionMarket).replace("分销",Constant.DIY_FX_NAME));
            tv_txt01.setText(tv_txt01.getText().toString().replace("分销",Constant.DIY_FX_NAME));
            tv_txt03.setText(tv_txt03.getText().toString().replace("分销",Constant.DIY_FX_NAME));
            tv_txt05.setText(tv_txt05.getText().toString().replace("分销",Constant.DIY_FX_NAME));
            tv_txt06.setText(tv_txt06.getText().toString().replace("分销",Constant.DIY_FX_NAME));
            tv_txt07.setText(tv_txt07.getText().toString().replace("分销",Constant.DIY_FX_NAME));
            tv_txt08.setText(tv_txt08.getText().toString().replace("分销",Constant.DIY_FX_NAME));
        }
    }

    @Override
    protected void initAction() {
        // Only the back arrow gets a listener, and the eight labels are display-only.
        title_second_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back){
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
