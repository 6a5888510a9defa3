/*
 * Binds a shared, static list of on-sale products to RecyclerView rows, each with an image, name,
 * price, sales, stock, a slide-in "more" menu and a batch-selection checkbox. The menu opens the
 * product editor, or, after a confirmation dialog, posts a take-down or delete request or opens a
 * share dialog. Success callbacks edit the shared list and refresh the adapter, and a taken-down
 * product is moved into ProductStorehouseAdapter's static list, so the two adapters share state
 * through these static fields. Checkbox taps flip the product's choose status and report through
 * SetStatue, while whole-row taps reach the optional item listener through the ProductVo stored as
 * the row's tag.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.MainYgActivity;
import com.wd350.wsc.activity.ProductEditActivity;
import com.wd350.wsc.activity.ProductManageActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.productmanager.ProductVo;
import com.wd350.wsc.entity.productpromotion.ProductPromotionVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.alert.MyDialog;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

/**
 * 在售商品适配器
 *
 */
public class ProductSellingAdapter extends RecyclerView.Adapter<ProductSellingAdapter.MyViewHolder> implements View.OnClickListener {
    private static final String TAG = "ProductSellingAdapter";
    private Context context;
    /**
     * Static, so every instance and any other class read and write the same list. The constructor
     * replaces it, and the take-down and delete callbacks remove entries from it.
     */
    public static List<ProductVo> products;//商品数据列表
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Overwritten on every bind, so it refers to the row bound most recently, not necessarily the
     * row the user touches.
     */
    private MyViewHolder viewHolder;
    /**
     * Loaded once in the constructor and reused each time a row's menu is opened.
     */
    private Animation animaIn;
    /**
     * Called after every checkbox tap without a null check, so callers must pass a listener.
     */
    private SetStatue setStatue;
    /**
     * Only null-checked before a log call and never shown, hidden or changed in this adapter.
     */
    private View product_manager_all;

    /**
     * Looks up each child view once per inflated row, so binding only sets values and listeners.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout adapter_product_manager;
        private ImageView adapter_product_manager_more;
        private LinearLayout adapter_product_manager_more_content;
        private LinearLayout list_item_black_more_selling_edit;
        private LinearLayout list_item_black_more_selling_down;
        private LinearLayout list_item_black_more_selling_delete;
        private LinearLayout list_item_black_more_selling_promotion;
        private ImageView iv_productIcon;
        private TextView tv_productName;
        private TextView tv_productPrice;
        private TextView tv_productStorehouse;
        private TextView tv_productSales;
        private ImageView iv_check;

        public MyViewHolder(View itemView) {
            super(itemView);
            adapter_product_manager = (RelativeLayout) itemView.findViewById(R.id.adapter_product_manager);
            adapter_product_manager_more = (ImageView) itemView.findViewById(R.id.adapter_product_manager_more);
            adapter_product_manager_more_content = (LinearLayout) itemView.findViewById(R.id.adapter_product_manager_more_content);

            list_item_black_more_selling_edit = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_selling_edit);
            list_item_black_more_selling_down = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_selling_down);
            list_item_black_more_selling_delete = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_selling_delete);
            list_item_black_more_selling_promotion = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_selling_promotion);

            iv_productIcon = (ImageView)itemView.findViewById(R.id.iv_productIcon);
            tv_productName = (TextView)itemView.findViewById(R.id.tv_productName);
            tv_productPrice = (TextView)itemView.findViewById(R.id.tv_productPrice);
            tv_productStorehouse = (TextView)itemView.findViewById(R.id.tv_productStorehouse);
            tv_productSales = (TextView)itemView.findViewById(R.id.tv_productSales);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * Assigning products here replaces the static list seen by all instances. The context is later
     * used for Glide, starting activities, dialogs, toasts and the share dialog.
     */
    public ProductSellingAdapter(android.content.Context context, List<ProductVo> products, View product_manager_all, SetStatue setStatue) {
        this.context = context;
        ProductSellingAdapter.products = products;
        this.product_manager_all = product_manager_all;
        this.setStatue = setStatue;
        animaIn = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_right_enter);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_selling, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        // The adapter is the click listener for every row; its onClick reads the ProductVo tag set
        // during binding.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int i) {
        // Recorded for onClick, which collapses this holder's menu when any row is tapped.
        this.viewHolder = viewHolder;
        // The tag carries the product to the item click listener, since onClick receives only the
        // view.
        viewHolder.itemView.setTag(products.get(i));
        final ProductVo productVo = products.get(i);
        Glide.with(context).load(productVo.getImage())
                .placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_productIcon);
        viewHolder.tv_productName.setText(productVo.getName());
        viewHolder.tv_productPrice.setText("￥" + productVo.getPrice());
        viewHolder.tv_productSales.setText("销量：" + productVo.getSales());
        viewHolder.tv_productStorehouse.setText("库存：" + productVo.getQuantity());

        //控制视图显示和动画
        if(MainYgActivity.isControlGoods){
            // While MainYgActivity.isControlGoods is true, the more button is hidden, so the menu
            // cannot be opened from this row.
            viewHolder.adapter_product_manager_more.setVisibility(View.GONE);
        }else{
            viewHolder.adapter_product_manager_more.setVisibility(View.VISIBLE);
        }
        // Rows are recycled, so the menu is collapsed on every bind; otherwise a menu left open
        // for one product would appear on whichever product reuses the row.
        viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);

        //更多点击事件
        viewHolder.adapter_product_manager_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the menu: slide in and show when hidden, hide without animation when
                // visible.
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.GONE) {  //显示动画
                    viewHolder.adapter_product_manager_more_content.startAnimation(animaIn);
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.VISIBLE);
                    if (product_manager_all != null) {
                        Log.e(TAG, "最上层view如果显示就会导致更多布局中的点击事件无效，这里不显示");
                    }
                }else{
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
            }
        });

        // Any touch on the row body collapses an open menu. Returning false leaves the event
        // unconsumed, so the row's click listener still runs.
        viewHolder.adapter_product_manager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE) {
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
                return false;
            }
        });

        viewHolder.list_item_black_more_selling_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole ProductVo goes as an intent extra, which requires it to be
                // Serializable or Parcelable; the menu is hidden after the editor starts.
                Intent intent = new Intent(context, ProductEditActivity.class);
                intent.putExtra("product", productVo);
                context.startActivity(intent);
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
            }
        });

        viewHolder.list_item_black_more_selling_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                // Each confirmation dialog is created per tap, and its Ok and Cancel handlers both
                // dismiss it.
                final MyDialog myDialog = new MyDialog(context, R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要下架该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        // i is the adapter position captured at bind time; the take-down request
                        // uses it only as the insertion index in the storehouse list.
                        downSellingProduct(i, productVo);
                        myDialog.dismiss();
                    }

                    @Override
                    public void Cancel() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
        viewHolder.list_item_black_more_selling_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);

                final MyDialog myDialog = new MyDialog(context, R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要删除该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        // Only the ids are sent. The list entry is found by product id and removed
                        // once the server reports success.
                        deleteSellingProduct(i, productVo.getStore_id(), productVo.getProduct_id());
                        myDialog.dismiss();
                    }

                    @Override
                    public void Cancel() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });
        viewHolder.list_item_black_more_selling_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);

                final MyDialog myDialog = new MyDialog(context, R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要推广该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        myDialog.dismiss();
                        // Dismisses first, then shares with the product name as title, the name
                        // plus a newline and the wap link as text, the wap link as target URL, and
                        // the product image.
                        showShare(context,productVo.getName(),"商品："+productVo.getName()+"\n"+productVo.getWap_link(),productVo.getWap_link(),productVo.getImage());
                    }

                    @Override
                    public void Cancel() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });

        //判断是否是批处理状态
        if ("1".equals(ProductManageActivity.batch)) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else if ("0".equals(ProductManageActivity.batch)) {
            viewHolder.iv_check.setVisibility(View.GONE);
        } else {
            viewHolder.iv_check.setVisibility(View.GONE);
        }
        //根据点击选择状态显示
        if (productVo.getChooseStatue().equals("0")) {
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        } else if (productVo.getChooseStatue().equals("1")) {
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }
        //点击事件
        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the status in the shared ProductVo, so the choice survives rebinding: "0"
                // becomes "1" with the default icon, "1" becomes "0" with the checked icon.
                if (productVo.getChooseStatue().equals("0")){
                    productVo.setChooseStatue("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                }else if(productVo.getChooseStatue().equals("1")){
                    productVo.setChooseStatue("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                }
                // Reported after every tap, even if the status matched neither value and nothing
                // changed.
                setStatue.setProductSellingStatueFun();
            }
        });
    }

    /**
     * 商品下架
     */
    private void downSellingProduct(final int i, final ProductVo product) {
        // Posts the store and product ids as body parameters. The list changes only when the reply
        // has err_code "0" and an err_msg. The product is then moved to the storehouse list at
        // index min(i, size), e.g. i = 5 with a storehouse list of 3 inserts at index 3, this
        // adapter is refreshed, and the server message is toasted.
        Logs.e(TAG, "下架商品的店铺ID：" + product.getStore_id() + " 商品ID：" + product.getProduct_id());
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", product.getStore_id());
        params.addBodyParameter("product_id", product.getProduct_id());
        APPRestClient client = new APPRestClient();
        HttpUtils httpClient = client.getHttpClient();
        httpClient.send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.PRODUCT_DOWN, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "商品下架JsonResult:" + responseInfo.result);
                        // A reply that is not a JSON object, for example an empty response or an
                        // HTML error page, is logged and ignored.
                        JsonObject object = ResultManager.parseObject(responseInfo.result);
                        if (object == null) {
                            Logs.e(TAG, "商品下架JsonResult解析失败");
                            return;
                        }
                        // Any other err_code, or a reply without err_code or err_msg, leaves both
                        // lists unchanged and shows nothing.
                        if (object.has("err_code")) {
                            JsonElement code = object.get("err_code");
                            if (code.getAsString().equals("0")) {
                                if (object.has("err_msg")) {
                                    JsonElement msg = object.get("err_msg");
                                    // The item is removed here before it is inserted there, at the
                                    // same index or at the end when the storehouse list is shorter.
                                    products.remove(product);
                                    ProductStorehouseAdapter.products.add(Math.min(i, ProductStorehouseAdapter.products.size()), product);
                                    ProductSellingAdapter.this.notifyDataSetChanged();
                                    Toast.makeText(context, msg.getAsString(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }

                    // Network failures produce no message and leave both lists unchanged.
                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 推广出售中商品
     */
    private void promotionSellingProduct(final int i, final ProductVo product) {
        // Posts the same ids to the promotion URL. Code "1001" toasts err_msg when present, and
        // any other code passes the raw reply to ResultManager.resolveEntity as a
        // ProductPromotionVo, whose result is not used here.
        Log.e(TAG, "推广出售中商品的店铺ID：" + product.getStore_id() + " 商品ID：" + product.getProduct_id());
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", product.getStore_id());
        params.addBodyParameter("product_id", product.getProduct_id());
        APPRestClient client = new APPRestClient();
        HttpUtils httpClient = client.getHttpClient();
        httpClient.send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.PRODUCT_PROMOTION, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "推广出售中商品Json:" + responseInfo.result);
                        JsonObject object = ResultManager.parseObject(responseInfo.result);
                        if (object == null) {
                            Logs.e(TAG, "推广出售中商品Json解析失败");
                            return;
                        }
                        // Unlike the other callbacks, err_code is read without a has check before
                        // getAsString.
                        JsonElement code = object.get("err_code");
                        if (code.getAsString().equals("1001")) {
                            if (object.has("err_msg")) {
                                JsonElement msg = object.get("err_msg");
                                Toast.makeText(context, msg.getAsString(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ResultManager<ProductPromotionVo> resultManager = new ResultManager<ProductPromotionVo>();
                            resultManager.resolveEntity(ProductPromotionVo.class, responseInfo.result, "推广出售中商品");
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }

    /**
     * 删除出售中商品
     */
    private void deleteSellingProduct(final int i, String store_id, String product_id) {
        // Receives only the ids, not the ProductVo. On err_code "0" with an err_msg, it removes
        // the first list entry whose product id matches, toasts the message and refreshes, even
        // when no entry matched.
        Log.e(TAG, "删除出售中商品的店铺ID：" + store_id + " 商品ID：" + product_id);
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", store_id);
        params.addBodyParameter("product_id", product_id);
        APPRestClient client = new APPRestClient();
        HttpUtils httpClient = client.getHttpClient();
        httpClient.send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.PRODUCT_DELETE, params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.d(TAG, "删除出售中商品Json:" + responseInfo.result);
                        JsonObject object = ResultManager.parseObject(responseInfo.result);
                        if (object == null) {
                            Logs.e(TAG, "删除出售中商品Json解析失败");
                            return;
                        }
                        if (object.has("err_code")) {
                            JsonElement code = object.get("err_code");
                            if (code.getAsString().equals("0")) {
                                if (object.has("err_msg")) {
                                    JsonElement msg = object.get("err_msg");
                                    // The entry is looked up by product id, since earlier
                                    // removals may have shifted the list since bind time.
                                    for (int k = 0; k < products.size(); k++) {
                                        if (product_id.equals(products.get(k).getProduct_id())) {
                                            products.remove(k);
                                            break;
                                        }
                                    }
                                    Toast.makeText(context, msg.getAsString(), Toast.LENGTH_SHORT).show();
                                    ProductSellingAdapter.this.notifyDataSetChanged();
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
    }


    @Override
    public int getItemCount() {
        // Reads the static list, so entries added or removed through other classes are counted at
        // the next refresh.
        return products.size();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, row taps do nothing, not even collapsing an open menu.
        if (mOnItemClickListener != null) {
            // Collapses the menu of the most recently bound holder, which may be a different row
            // from the tapped one.
            if (viewHolder != null && viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE) {
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
            }
            mOnItemClickListener.onItemClick(v, (ProductVo) v.getTag());
        }
    }

    //定义接口
    public interface OnRecyclerViewItemClickListener {
        /**
         * Receives the tapped row view and the product stored in its tag.
         */
        void onItemClick(View view, ProductVo productVo);
    }

    /**
     * 设置点击事件
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        // Replaces any earlier listener; passing null turns row taps into no-ops.
        this.mOnItemClickListener = listener;
    }

    /**
     * Implemented by the host to react after any checkbox in this list changes.
     */
    public interface SetStatue{
        void setProductSellingStatueFun();
    }

    /**
     * Builds a OnekeyShare request in silent, classic-theme dialog mode with SSO disabled during
     * authorization. shareLink is used as the URL, title URL and site URL, the site name comes
     * from the app_name string resource, and the dialog is shown with the given context.
     */
    public void showShare(Context context, String shareTitle, String shareDesc, String shareLink, String shareImgUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(true);
        oks.setTitle(shareTitle);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareDesc);

        oks.setImageUrl(shareImgUrl);
        oks.setUrl(shareLink);

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();

        oks.setTitleUrl(shareLink);
        oks.setComment("我是测试评论文本");
        oks.setSite(context.getString(R.string.app_name));
        // setSiteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可不提供
        oks.setSiteUrl(shareLink);

        oks.setVenueName("ShareSDK");
        // setVenueName是分享此内容的场所名称，仅在微信使用，否则可不提供
        oks.setVenueDescription("This is a beautiful place!");
        // setVenueDescription是分享此内容的地址描述，仅在微信使用，否则可不提供

        oks.show(context);
    }
}
