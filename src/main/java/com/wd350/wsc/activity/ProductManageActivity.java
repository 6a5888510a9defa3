/*
 * Lists a store's products on three ViewPager pages (selling, sold out and storehouse), loaded
 * through getProductList with the type from TYPES and a page number kept per index in pages. A
 * batch mode, held in the static batch flag and toggled from the title bar, lets the user tick
 * products through each product's chooseStatue. It then sends one down, up or delete request per
 * ticked product on the current page. batchLeft counts the outstanding requests; when all have
 * answered, batch mode ends and all three lists reload from page 1, so products that moved between
 * pages appear where they now belong.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.wd350.wsc.adapter.ProductSellingAdapter;
import com.wd350.wsc.adapter.ProductSoldoutAdapter;
import com.wd350.wsc.adapter.ProductStorehouseAdapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.productmanager.ProductVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.viewpage.MyViewPager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品管理：出售中、已售罄、仓库中三个列表，可批量下架/上架/删除，进入分组管理与添加商品
 */
public class ProductManageActivity extends BABaseActivity implements View.OnClickListener,
        ProductSellingAdapter.SetStatue, ProductSoldoutAdapter.SetStatue, ProductStorehouseAdapter.SetStatue {

    private static final String TAG = "ProductManageActivity";

    /**
     * 是否为批处理状态："1" 批处理（列表显示勾选框），"0" 普通
     */
    public static String batch = "0";

    /**
     * Server type for each page index, in the same order as the tabs, lists and recycler views.
     */
    private static final String[] TYPES = {"selling", "soldout", "storehouse"};

    private ImageView title_second_back, list_item_black_more_03_image;
    private TextView title_second_title, tv_addProduct, list_item_black_more_03_text;
    private TextView product_manager_selling, product_manager_soldout, product_manager_storehouse;
    private LinearLayout product_manager_04, ll_addProduct, ll_editGroup, ll_down, ll_up, ll_delete;
    private RelativeLayout rl_batch;
    private View product_manager_all;
    private MyViewPager product_manager_myViewPage;

    private XRecyclerView[] recyclerViews = new XRecyclerView[3];
    /**
     * Three lists created in initData and shared with the adapters, so they are only cleared and
     * refilled, never replaced.
     */
    private List<List<ProductVo>> lists = new ArrayList<>();
    private int[] pages = {1, 1, 1};
    private ProductSellingAdapter sellingAdapter;
    private ProductSoldoutAdapter soldoutAdapter;
    private ProductStorehouseAdapter storehouseAdapter;

    private String store_id;
    private int currIndex = 0;// 当前页卡编号
    /**
     * Set to the number of ticked products when a batch starts; each success or failure callback
     * decrements it.
     */
    private int batchLeft = 0;// 批处理中还未返回的请求数

    @Override
    protected int getContentLayout() {
        return R.layout.activity_product_manager;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        product_manager_selling = (TextView) findViewById(R.id.product_manager_selling);
        product_manager_soldout = (TextView) findViewById(R.id.product_manager_soldout);
        product_manager_storehouse = (TextView) findViewById(R.id.product_manager_storehouse);
        product_manager_04 = (LinearLayout) findViewById(R.id.product_manager_04);
        product_manager_myViewPage = (MyViewPager) findViewById(R.id.product_manager_myViewPage);
        ll_addProduct = (LinearLayout) findViewById(R.id.ll_addProduct);
        tv_addProduct = (TextView) findViewById(R.id.tv_addProduct);
        rl_batch = (RelativeLayout) findViewById(R.id.rl_batch);
        list_item_black_more_03_image = (ImageView) findViewById(R.id.list_item_black_more_03_image);
        list_item_black_more_03_text = (TextView) findViewById(R.id.list_item_black_more_03_text);
        ll_editGroup = (LinearLayout) findViewById(R.id.ll_editGroup);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        ll_up = (LinearLayout) findViewById(R.id.ll_up);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        product_manager_all = findViewById(R.id.product_manager_all);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResString(R.string.title_shangpinguanli));
        // Falls back to Constant.store_id when the store_id extra is missing or empty.
        store_id = getIntent().getStringExtra("store_id");
        if (store_id == null || store_id.length() == 0) {
            store_id = Constant.store_id;
        }
        batch = "0";

        for (int i = 0; i < 3; i++) {
            lists.add(new ArrayList<ProductVo>());
        }
        // Each adapter gets the same list instance kept in lists, so changing lists.get(i) and
        // notifying its adapter updates that page.
        sellingAdapter = new ProductSellingAdapter(activity, lists.get(0), product_manager_all, this);
        soldoutAdapter = new ProductSoldoutAdapter(activity, lists.get(1), product_manager_all, this);
        storehouseAdapter = new ProductStorehouseAdapter(activity, lists.get(2), product_manager_all, this);

        int[] pageLayouts = {R.layout.layout_product_selling, R.layout.layout_product_soldout, R.layout.layout_product_storehouse};
        int[] recyclerIds = {R.id.product_selling_recyclerview, R.id.product_soldout_recyclerview, R.id.product_storehouse_recyclerview};
        RecyclerView.Adapter<?>[] adapters = {sellingAdapter, soldoutAdapter, storehouseAdapter};
        final List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            View page = LayoutInflater.from(activity).inflate(pageLayouts[i], null);
            XRecyclerView recyclerView = (XRecyclerView) page.findViewById(recyclerIds[i]);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setRefreshProgressStyle(22);
            recyclerView.setLaodingMoreProgressStyle(7);
            recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
            recyclerView.setAdapter(adapters[i]);
            recyclerView.setLoadingListener(new ListLoadingListener(i));
            recyclerViews[i] = recyclerView;
            pageViews.add(page);
        }
        // A limit of 2 keeps all three pages attached, so no page is torn down while swiping.
        product_manager_myViewPage.setOffscreenPageLimit(2);
        product_manager_myViewPage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pageViews.get(position));
                return pageViews.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(pageViews.get(position));
            }
        });
        // setTab runs before any data exists; the loop below fills every list.
        setTab(0);

        // All three lists load up front, one request per page type.
        for (int i = 0; i < 3; i++) {
            getProductList(i, false);
        }
    }

    /**
     * 获取商品列表
     *
     * @param index    0 出售中，1 已售罄，2 仓库中
     * @param loadMore 是否加载更多
     */
    private void getProductList(final int index, final boolean loadMore) {
        // A non-load-more call restarts at page 1; the list itself is cleared when the answer
        // arrives.
        if (!loadMore) {
            pages[index] = 1;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", store_id);
        params.addBodyParameter("type", TYPES[index]);
        params.addBodyParameter("page", String.valueOf(pages[index]));
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.PRODUCT_MANAGER, params, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "商品列表Json:" + responseInfo.result);
                        ResultManager<ProductVo> manager = new ResultManager<ProductVo>();
                        List<ProductVo> products = manager.resolveEntity(ProductVo.class, responseInfo.result, "商品列表");
                        List<ProductVo> list = lists.get(index);
                        if (!loadMore) {
                            list.clear();
                        }
                        if (products != null && products.size() > 0) {
                            list.addAll(products);
                        } else if (!loadMore && index == currIndex) {
                            ToastTools.showShort(activity, "暂无商品");
                        }
                        // The recycler's adapter is the one set from adapters[i], so this notifies
                        // the adapter that owns lists.get(index).
                        recyclerViews[index].getAdapter().notifyDataSetChanged();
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
        title_second_back.setOnClickListener(this);
        product_manager_selling.setOnClickListener(this);
        product_manager_soldout.setOnClickListener(this);
        product_manager_storehouse.setOnClickListener(this);
        product_manager_04.setOnClickListener(this);
        ll_addProduct.setOnClickListener(this);
        rl_batch.setOnClickListener(this);
        ll_editGroup.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        ll_up.setOnClickListener(this);
        ll_delete.setOnClickListener(this);
        product_manager_all.setOnClickListener(this);
        product_manager_myViewPage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }
        });
    }

    /**
     * 切换页卡：标签颜色、批处理按钮，并刷新该页（下架/上架时商品会被移到另一页的列表里）
     */
    private void setTab(int index) {
        currIndex = index;
        TextView[] tabs = {product_manager_selling, product_manager_soldout, product_manager_storehouse};
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(getResources().getColor(i == index
                    ? R.color.main_bottom_text_down : R.color.product_manager_toptext_up));
        }
        // This guard skips setCurrentItem when setTab was reached from onPageSelected, because the
        // page already matches.
        if (product_manager_myViewPage.getCurrentItem() != index) {
            product_manager_myViewPage.setCurrentItem(index);
        }
        // Redraws the tab's rows so they reflect the current batch flag.
        recyclerViews[index].getAdapter().notifyDataSetChanged();
        showBatchBar();
    }

    /**
     * 批处理状态下显示对应的操作，普通状态下显示添加商品
     */
    private void showBatchBar() {
        boolean on = "1".equals(batch);
        ll_addProduct.setVisibility(on ? View.GONE : View.VISIBLE);
        ll_editGroup.setVisibility(on ? View.VISIBLE : View.GONE);
        // Down is offered on the selling and sold-out pages, up only on the storehouse page (index
        // 2).
        ll_down.setVisibility(on && currIndex != 2 ? View.VISIBLE : View.GONE);
        ll_up.setVisibility(on && currIndex == 2 ? View.VISIBLE : View.GONE);
        ll_delete.setVisibility(on ? View.VISIBLE : View.GONE);
        list_item_black_more_03_text.setText(on ? "完成" : "批量");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.product_manager_selling:
                setTab(0);
                break;
            case R.id.product_manager_soldout:
                setTab(1);
                break;
            case R.id.product_manager_storehouse:
                setTab(2);
                break;
            case R.id.product_manager_04:
            case R.id.ll_editGroup:
                startActivity(new Intent(activity, ProductGroupActivity.class));
                break;
            case R.id.ll_addProduct:
                Intent intent = new Intent(activity, ProductAddActivity.class);
                intent.putExtra("store_id", store_id);
                startActivity(intent);
                break;
            case R.id.rl_batch:
                // Toggles batch mode and resets every product in all three lists to "1", which
                // batchAction treats as not ticked. Entering or leaving batch mode therefore
                // starts with nothing ticked.
                batch = "1".equals(batch) ? "0" : "1";
                for (List<ProductVo> list : lists) {
                    for (ProductVo productVo : list) {
                        productVo.setChooseStatue("1");
                    }
                }
                for (XRecyclerView recyclerView : recyclerViews) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
                showBatchBar();
                break;
            case R.id.ll_down:
                batchAction(RequestUrlConsts.PRODUCT_DOWN);
                break;
            case R.id.ll_up:
                batchAction(RequestUrlConsts.PRODUCT_UP);
                break;
            case R.id.ll_delete:
                batchAction(RequestUrlConsts.PRODUCT_DELETE);
                break;
            case R.id.product_manager_all:
                product_manager_all.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 对当前页勾选的商品逐个发送同一操作，全部返回后重新加载三个列表
     */
    private void batchAction(String url) {
        // Only products on the current page whose chooseStatue is "0" are sent.
        List<ProductVo> selected = new ArrayList<>();
        for (ProductVo productVo : lists.get(currIndex)) {
            if ("0".equals(productVo.getChooseStatue())) {
                selected.add(productVo);
            }
        }
        if (selected.size() == 0) {
            ToastTools.showShort(activity, "请选择商品");
            return;
        }
        // Example: three ticked products set batchLeft to 3. After the third callback, whether
        // success or failure, batchDone reaches 0 and reloads.
        batchLeft = selected.size();
        for (ProductVo productVo : selected) {
            RequestParams params = new RequestParams();
            params.addBodyParameter("store_id", productVo.getStore_id());
            params.addBodyParameter("product_id", productVo.getProduct_id());
            // Requests go out with no progress dialog. The response body is only logged, and a
            // failure is counted the same as a success.
            new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Logs.e(TAG, "批处理Json:" + responseInfo.result);
                    batchDone();
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    batchDone();
                }
            });
        }
    }

    private void batchDone() {
        // When the last callback arrives, the batch bar is swapped back to the add button and
        // every list reloads from page 1.
        batchLeft--;
        if (batchLeft == 0) {
            batch = "0";
            showBatchBar();
            for (int i = 0; i < 3; i++) {
                getProductList(i, false);
            }
        }
    }

    @Override
    public void setProductSellingStatueFun() {
        // 勾选状态保存在各商品的chooseStatue上，批处理时再读取
    }

    /**
     * Empty for the same reason as the selling callback.
     */
    @Override
    public void setProductSoldoutStatueFun() {
    }

    @Override
    public void setProductStorehouseStatueFun() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        batch = "0";
    }

    /**
     * Pull listener for one page; index fixes which pages slot, list and recycler view it works
     * on.
     */
    private class ListLoadingListener implements XRecyclerView.LoadingListener {
        private final int index;

        ListLoadingListener(int index) {
            this.index = index;
        }

        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Reloads page 1 one second later. refreshComplete runs as soon as the request
                    // is sent.
                    getProductList(index, false);
                    recyclerViews[index].refreshComplete();
                }
            }, 1000);
        }

        @Override
        public void onLoadMore() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The page number is raised before the request is sent; an empty answer
                    // appends nothing and leaves the list as it is.
                    pages[index]++;
                    getProductList(index, true);
                    recyclerViews[index].loadMoreComplete();
                }
            }, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
