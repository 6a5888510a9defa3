/*
 * Collects a coupon's usage settings and returns them to the screen that opened it. The order
 * amount limit comes from a child screen under request 1, and a chosen product list comes from
 * another under request 2. A toggle sets the original-price flag, and a dialog chooses between all
 * products and a picked list. The flags are held as "0"/"1" strings. Save checks the inputs in a
 * fixed order and only then puts everything into the result intent and finishes.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.couponproduct.CouponProductVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogProduct;
import com.zcw.togglebutton.ToggleButton;

import java.io.Serializable;
import java.util.List;

public class CouponUseSetActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "CouponUseSetActivity";

    /**
     * Null until request 2 returns with a list; it is sent as an extra even when null, for example
     * when all products are chosen.
     */
    private List<CouponProductVo> productsSelected;

    private ImageView title_second_back;
    private TextView title_second_title;

    private RelativeLayout rl_limitMoney;
    private TextView tv_limitMoney;

    private ToggleButton tb_onOrOff;

    private RelativeLayout rl_isAllProduct;
    private TextView tv_isAllProduct;

    private EditText et_description;

    private TextView tv_save;

    /**
     * Empty until the amount screen returns; save refuses to proceed while it is empty.
     */
    private String limitMoney = "";
    /**
     * Stays "0" until the toggle first fires; after that it tracks the toggle, "1" when on.
     */
    private String isOriginalPrice = "0";
    /**
     * "0" means all products and "1" means a picked list; only the dialog changes it.
     */
    private String isAllProduct = "0";

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_coupon_useset;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        rl_limitMoney = (RelativeLayout) findViewById(R.id.rl_limitMoney);
        tv_limitMoney = (TextView) findViewById(R.id.tv_limitMoney);

        tb_onOrOff = (ToggleButton) findViewById(R.id.tb_onOrOff);

        rl_isAllProduct = (RelativeLayout) findViewById(R.id.rl_isAllProduct);
        tv_isAllProduct = (TextView) findViewById(R.id.tv_isAllProduct);

        et_description = (EditText) findViewById(R.id.et_description);

        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_couponAddUseset));
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_limitMoney.setOnClickListener(this);
        rl_isAllProduct.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        tb_onOrOff.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if(on){
                    isOriginalPrice = "1";
                }else{
                    isOriginalPrice = "0";
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) { /** 后退*/
            onBackPressed();
        } else if (v.getId() == R.id.rl_limitMoney) { /** 限制金额*/
            Intent intent = new Intent(CouponUseSetActivity.this, CouponOrderAmountSetActivity.class);
            startActivityForResult(intent, 1);
        } else if (v.getId() == R.id.rl_isAllProduct) { /** 是否设置商品*/
            // The dialog's first choice selects all products, the second opens the product picker,
            // and the third just closes.
            final AlertDialogProduct mDialog = new AlertDialogProduct(activity, R.style.MyDialogForBlack);
            mDialog.setOnResultListener(new AlertDialogProduct.OnResultListener() {
                @Override
                public void fun01() {
                    mDialog.dismiss();

                    isAllProduct = "0";
                    tv_isAllProduct.setText("全部商品");
                }

                @Override
                public void fun02() {
                    mDialog.dismiss();

                    // The flag becomes "1" before the picker returns, so if the picker is backed
                    // out of, save keeps asking for products until a list arrives or all products
                    // is chosen again.
                    isAllProduct = "1";

                    Intent intent = new Intent(CouponUseSetActivity.this, CouponAddProductActivity.class);

                    startActivityForResult(intent, 2);
                }

                @Override
                public void Cancel() {
                    mDialog.dismiss();
                }
            });

            mDialog.show();
        } else if (v.getId() == R.id.tv_save) {    /** 提交*/

            // Checks run as amount, then products (only when isAllProduct is "1"), then
            // description; the first failure shows a toast and nothing is returned.
            if(limitMoney == null || limitMoney.length() == 0) {
                ToastTools.showShort(CouponUseSetActivity.this, "请设置订单金额");
            } else if("1".equals(isAllProduct) && (productsSelected == null || productsSelected.isEmpty())) {
                ToastTools.showShort(CouponUseSetActivity.this, "请选择商品");
            } else if(et_description.getText().toString().length() == 0) {
                ToastTools.showShort(CouponUseSetActivity.this, "请输入使用说明");
            } else {
                Intent intent = new Intent();
                intent.putExtra("limitMoney", limitMoney);
                intent.putExtra("isOriginalPrice", isOriginalPrice);
                intent.putExtra("isAllProduct", isAllProduct);
                intent.putExtra("description", et_description.getText().toString());
                // The cast selects the Serializable overload of putExtra, so the runtime list
                // object must itself be serializable.
                intent.putExtra("productsSelected", (Serializable) productsSelected);
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1) {/** 订单金额设置*/
            if (resultCode == RESULT_OK) {
                limitMoney = data.getExtras().getString("limitMoney");
                Logs.e(TAG, "金额" + limitMoney);
                // The amount screen reports "0" for no limit, which is shown as a label instead of
                // the number.
                if("0".equals(limitMoney)){
                    tv_limitMoney.setText("不限金额");
                }else{
                    tv_limitMoney.setText(limitMoney);
                }

            }
        } else if (requestCode == 2) {/** 请选择商品*/

            if (resultCode == RESULT_OK) {

                // Replaces any earlier selection outright; an empty or null result leaves the
                // label unchanged.
                productsSelected = (List<CouponProductVo>) data.getExtras().getSerializable("productsSelected");

                if (productsSelected != null && productsSelected.size() > 0) {

                    // Shows the count, e.g. three products give "3件".
                    tv_isAllProduct.setText(productsSelected.size()+"件");

                    String product_id = "";

                    for (int i = 0; i < productsSelected.size(); i++) {
                        product_id += productsSelected.get(i).getProduct_id() + "-";
                    }

                    // The ids are joined with "-" and the trailing dash dropped, e.g. ids 5 and 9
                    // give "5-9-" then "5-9"; the size check above guarantees there is a dash to
                    // drop.
                    Logs.e(TAG, "*********************" + product_id.substring(0, product_id.length() - 1));
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
