/*
 * Lets the cashier pick products by hand for the offline checkout. getProducts loads product
 * groups from OFFLINE_PRODUCT_SEARCH; tapping a group in the left list runs showGroup, which
 * copies that group's products into productList for the right-hand RecyclerView. Quantities live
 * in selectedList, which is handed by reference to ProductRightListAdapter and
 * MyProductCartAdapter, and handlerCarNum and setAnim are public entry points that change it or
 * animate an add. After every change refreshCart recomputes the badge, each product's shown count
 * and the bottom-sheet cart. Checkout sends every selected item in one OFFLINE_ADD_CART call,
 * keeps the returned cashier_cart_id in Constant and finishes with RESULT_OK.
 */
package com.wd350.wsc.activity.offline;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.BABaseActivity;
import com.wd350.wsc.adapter.offline.CatograyAdapter;
import com.wd350.wsc.adapter.offline.MyProductCartAdapter;
import com.wd350.wsc.adapter.offline.ProductRightListAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.BaseVo;
import com.wd350.wsc.entity.offline.ProductAllMessage;
import com.wd350.wsc.entity.offline.ProductSearch;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.views.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 零售收银：手工选商品。左边商品分组，右边分组内商品(+/-，多规格商品经规格框选)，底部购物车；
 * 选好后一次加入收银购物车，返回收银台
 */
public class ProductCategoryActivity extends BABaseActivity implements View.OnClickListener {

    private ImageView titleLinBack;
    private TextView titleText;
    private ListView lv_catogary;
    private RecyclerView rv_product;
    private LinearLayout ll_shopcar;
    private ImageView iv_shopcar;
    private TextView tv_num, tv_jiesuan;
    private BottomSheetLayout bottomSheetLayout;
    private View bottomSheet;
    private TextView tvSheetNum;

    /**
     * productList holds the same product instances as the current group's list. So the setNum
     * calls refreshCart makes on group products are what the right-hand list shows.
     */
    private List<ProductSearch.ProductGroupListBean> groupList = new ArrayList<>();
    private List<ProductAllMessage> productList = new ArrayList<>();//当前分组的商品
    /**
     * The key is the hashCode of "product_id,sku_id", so each spec of a product has its own entry.
     * Each value's num is the picked quantity.
     */
    private SparseArray<ProductAllMessage> selectedList = new SparseArray<>();//已选商品(按商品+规格)
    private CatograyAdapter catograyAdapter;
    private ProductRightListAdapter productAdapter;
    private MyProductCartAdapter cartAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.offline_activity_productcategory;
    }

    @Override
    protected void initGui() {
        titleLinBack = (ImageView) findViewById(R.id.title_lin_back);
        titleText = (TextView) findViewById(R.id.title_text);
        lv_catogary = (ListView) findViewById(R.id.lv_catogary);
        rv_product = (RecyclerView) findViewById(R.id.rv_product);
        ll_shopcar = (LinearLayout) findViewById(R.id.ll_shopcar);
        iv_shopcar = (ImageView) findViewById(R.id.iv_shopcar);
        tv_num = (TextView) findViewById(R.id.tv_num);
        tv_jiesuan = (TextView) findViewById(R.id.tv_jiesuan);
        bottomSheetLayout = (BottomSheetLayout) findViewById(R.id.bottomSheetLayout);
        // A RecyclerView lays out no rows until it has a layout manager.
        rv_product.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void initData() {
        titleText.setText("选择商品");
        catograyAdapter = new CatograyAdapter(this, groupList);
        lv_catogary.setAdapter(catograyAdapter);
        productAdapter = new ProductRightListAdapter(this, productList, catograyAdapter, selectedList);
        rv_product.setAdapter(productAdapter);
        // groupList is still empty here, so this only hides the badge (count 0) and refreshes the
        // empty adapters. The network load below fills the lists later.
        refreshCart();
        getProducts();
    }

    @Override
    protected void initAction() {
        titleLinBack.setOnClickListener(this);
        ll_shopcar.setOnClickListener(this);
        tv_jiesuan.setOnClickListener(this);
        lv_catogary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showGroup(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_lin_back:
                finish();
                break;
            case R.id.ll_shopcar:
                if (selectedList.size() == 0) {
                    ToastTools.showShort(activity, "购物车没有商品");
                } else {
                    showBottomSheet();
                }
                break;
            case R.id.tv_jiesuan:
                if (selectedList.size() == 0) {
                    ToastTools.showShort(activity, "请选择商品");
                } else {
                    addCart();
                }
                break;
        }
    }

    /**
     * 取收银台可卖的商品(按分组)
     */
    private void getProducts() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", Constant.ticket);
        params.put("openid", Constant.offlineOpenid);
        // Only the typed ProductSearch overload updates the groups; the other success overloads
        // just close the progress dialog.
        HttpUtils.getInstance().Post(activity, RequestUrlConsts.OFFLINE_PRODUCT_SEARCH, params, false, new XuRequestCallback<ProductSearch>(ProductSearch.class) {

            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
            }

            @Override
            public void OnSuccess(ProductSearch t) {
                hideProgressDialog();
                // The list is cleared before it is filled, so a reload does not duplicate groups;
                // a null answer or null group list leaves it empty.
                groupList.clear();
                if (t != null && t.getProduct_group_list() != null) {
                    groupList.addAll(t.getProduct_group_list());
                }
                if (groupList.size() == 0) {
                    ToastTools.showShort(activity, "暂无商品");
                }
                // This also runs when there are no groups; showGroup's bounds check then leaves
                // the right-hand list empty instead of throwing.
                showGroup(0);
            }

            @Override
            public void OnSuccess(ArrayList<ProductSearch> t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }

    private void showGroup(int position) {
        productList.clear();
        // A position past the end leaves productList empty, for example 0 when no groups loaded; a
        // group whose product_list is null shows no products.
        if (position < groupList.size() && groupList.get(position).getProduct_list() != null) {
            productList.addAll(groupList.get(position).getProduct_list());
        }
        catograyAdapter.setSelection(position);
        refreshCart();
    }

    /**
     * 修改已选商品的数量
     *
     * @param type     1 加，0 减
     * @param product  商品(规格商品带 sku_id)
     * @param num      加减的数量
     * @param position 商品在列表中的位置
     */
    public void handlerCarNum(int type, ProductAllMessage product, int num, int position) {
        // Example: product 12 without a spec gives the key of "12,null", and the same product with
        // sku "5" gives the key of "12,5", so the two are counted apart.
        int key = (product.getProduct_id() + "," + product.getSku_id()).hashCode();
        ProductAllMessage selected = selectedList.get(key);
        if (type == 1) {
            // The first add stores the passed object itself, with num set to the step. Later adds
            // for the same key raise the stored entry instead, so adding 1 and then 2 leaves num
            // at 3.
            if (selected == null) {
                product.setNum(num);
                selectedList.put(key, product);
            } else {
                selected.setNum(selected.getNum() + num);
            }
        } else if (selected != null) {
            selected.setNum(selected.getNum() - num);
            // At zero or below, num is set to 0 and the entry is removed. For example, num 1 minus
            // 2 becomes 0, not -1, on the object the lists may still show.
            if (selected.getNum() <= 0) {
                selected.setNum(0);
                selectedList.remove(key);
            }
        }
        refreshCart();
    }

    /**
     * 角标、各分组中各商品的已选数量跟着已选商品走
     */
    private void refreshCart() {
        // The badge count is the sum over all entries; two specs picked 2 and 1 times give 3.
        int count = 0;
        for (int i = 0; i < selectedList.size(); i++) {
            count += selectedList.valueAt(i).getNum();
        }
        for (ProductSearch.ProductGroupListBean group : groupList) {
            if (group.getProduct_list() == null) {
                continue;
            }
            // Each product in every group gets the total of all selected entries with its
            // product_id, so a multi-spec product shows the sum of its specs. Unselected products,
            // and those with a null product_id, are reset to 0.
            for (ProductAllMessage product : group.getProduct_list()) {
                int num = 0;
                for (int i = 0; i < selectedList.size(); i++) {
                    if (product.getProduct_id() != null && product.getProduct_id().equals(selectedList.valueAt(i).getProduct_id())) {
                        num += selectedList.valueAt(i).getNum();
                    }
                }
                product.setNum(num);
            }
        }
        tv_num.setText(String.valueOf(count));
        tv_num.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // tvSheetNum stays null until showBottomSheet first builds the sheet.
        if (tvSheetNum != null) {
            tvSheetNum.setText(String.valueOf(count));
        }
        catograyAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
        }
        // Emptying the cart from inside the sheet, by minus taps or clear, closes the sheet.
        if (count == 0 && bottomSheetLayout.isSheetShowing()) {
            bottomSheetLayout.dismissSheet();
        }
    }

    private void showBottomSheet() {
        // The sheet is built once and reused. cartAdapter is only created here, which is why
        // refreshCart checks it for null.
        if (bottomSheet == null) {
            // The decor view supplies layout params only (attachToRoot false); showWithSheetView
            // attaches the view later.
            bottomSheet = LayoutInflater.from(this).inflate(R.layout.offline_layout_bottom_sheet, (ViewGroup) getWindow().getDecorView(), false);
            MyListView lv_product = (MyListView) bottomSheet.findViewById(R.id.lv_product);
            TextView clear = (TextView) bottomSheet.findViewById(R.id.clear);
            LinearLayout ll_sheetShopcar = (LinearLayout) bottomSheet.findViewById(R.id.ll_shopcar);
            TextView tv_queding = (TextView) bottomSheet.findViewById(R.id.tv_queding);
            tvSheetNum = (TextView) bottomSheet.findViewById(R.id.tv_num);
            cartAdapter = new MyProductCartAdapter(this, productAdapter, selectedList);
            lv_product.setAdapter(cartAdapter);
            clear.setOnClickListener(new View.OnClickListener() {//清空已选
                @Override
                public void onClick(View view) {
                    // Each entry's num is zeroed before the array is cleared, so objects shared
                    // with the product lists do not keep their old counts.
                    for (int i = 0; i < selectedList.size(); i++) {
                        selectedList.valueAt(i).setNum(0);
                    }
                    selectedList.clear();
                    refreshCart();
                }
            });
            ll_sheetShopcar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetLayout.dismissSheet();
                }
            });
            tv_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    bottomSheetLayout.dismissSheet();
                    // Confirming from the sheet goes through the same checkout click, including
                    // its empty-cart check, and then addCart.
                    tv_jiesuan.performClick();
                }
            });
        }
        // The counts are refreshed before showing, so the sheet opens with the current total.
        refreshCart();
        bottomSheetLayout.showWithSheetView(bottomSheet);
    }

    /**
     * 已选商品一次加入收银购物车，成功后回到收银台
     */
    private void addCart() {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("ticket", Constant.ticket);
        params.put("openid", Constant.offlineOpenid);
        // The current cart id goes out with the items, and a successful answer replaces it at
        // Constant.cashier_cart_id.
        params.put("cashier_cart_id", Constant.cashier_cart_id);
        for (int i = 0; i < selectedList.size(); i++) {
            ProductAllMessage product = selectedList.valueAt(i);
            // A missing sku is sent as "0": product 12 without a spec, picked 3 times, becomes
            // "12,0,3". The index i follows SparseArray's ascending key order, not the order in
            // which items were picked.
            String skuId = product.getSku_id() == null ? "0" : product.getSku_id();
            params.put("product_arr[" + i + "]", product.getProduct_id() + "," + skuId + "," + product.getNum());
        }
        HttpUtils.getInstance().Post(activity, RequestUrlConsts.OFFLINE_ADD_CART, params, false, new XuRequestCallback<BaseVo>(BaseVo.class, true) {

            // This callback parses the raw answer itself: err_code "0" means err_msg is an object
            // with the new cart id; otherwise err_msg is a message string shown as a toast.
            @Override
            public void OnSuccess(String result, String introduction) {
                hideProgressDialog();
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                if ("0".equals(jsonObject.get("err_code").getAsString())) {
                    JsonObject msg = jsonObject.get("err_msg").getAsJsonObject();
                    Constant.cashier_cart_id = msg.get("cashier_cart_id").getAsString();
                    // Only success closes the screen; on a refusal the selection stays, so it can
                    // be sent again.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else {
                    ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
                }
            }

            @Override
            public void OnSuccess(BaseVo t) {
                hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                hideProgressDialog();
                ToastTools.showShort(activity, errorMsg);
            }
        });
    }

    /**
     * 加入购物车的小球从点击处飞到购物车图标
     */
    public void setAnim(final View ball, int[] startLocation) {
        final ViewGroup root = (ViewGroup) getWindow().getDecorView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // startLocation must use window coordinates, like the getLocationInWindow call that gives
        // the end point.
        lp.leftMargin = startLocation[0];
        lp.topMargin = startLocation[1];
        root.addView(ball, lp);
        int[] endLocation = new int[2];
        iv_shopcar.getLocationInWindow(endLocation);
        // The deltas run from the start to the cart icon. For example, a start of (100, 800) and
        // an icon at (40, 1500) give dx -60 and dy 700.
        TranslateAnimation animation = new TranslateAnimation(0, endLocation[0] - startLocation[0], 0, endLocation[1] - startLocation[1]);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The removal is posted, so the ball leaves the decor view after the callback that
                // ends the animation rather than inside it.
                ball.post(new Runnable() {
                    @Override
                    public void run() {
                        root.removeView(ball);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        ball.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
