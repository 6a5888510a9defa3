/*
 * Shows a list of products as rows with image, name, price, sales and stock, each with a pop-out
 * menu to edit, take down, delete or share the product. The caller supplies the product list;
 * successful take-down and delete replies from the server remove the product from that list, and a
 * take-down also adds it to ProductStorehouseAdapter's static list. Selection for batch work is
 * kept as a "0"/"1" string on each ProductVo and every toggle is reported through SetStatue. Row
 * clicks reach OnRecyclerViewItemClickListener with the product read from the row's tag, and only
 * after setOnItemClickListener has been called.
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
 * The adapter is itself the click listener for every row's root view, attached in
 * onCreateViewHolder; the per-row menu buttons get their own listeners in onBindViewHolder.
 */
public class ProductSoldoutAdapter extends RecyclerView.Adapter<ProductSoldoutAdapter.MyViewHolder> implements View.OnClickListener {

    private static final String TAG = "ProductSoldoutAdapter";
    private Context context;
    private List<ProductVo> products;
    /**
     * Overwritten on each bind, so it points at the most recently bound row, and that row's menu
     * is the one onClick collapses.
     */
    private MyViewHolder viewHolder;
    private View product_manager_all;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Loaded once in the constructor and shared by all rows; it plays each time a row's menu is
     * opened.
     */
    private Animation animaIn;
    /**
     * Told after every checkbox toggle so the host can react to the new selection.
     */
    private SetStatue setStatue;

    public ProductSoldoutAdapter(Context context, List<ProductVo> products, View product_manager_all, SetStatue setStatue) {
        this.context = context;
        this.products = products;
        this.product_manager_all = product_manager_all;
        this.setStatue = setStatue;
        // The application context is used to load the animation, so the shared Animation holds no
        // Activity.
        animaIn = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_right_enter);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_soldout, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        // Every row root view shares this adapter as listener; the product comes from the tag set
        // at bind time, not from the holder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        this.viewHolder = viewHolder;
        // The tag is the ProductVo itself, which onClick casts back before handing it to the item
        // listener.
        viewHolder.itemView.setTag(products.get(position));

        final ProductVo productVo = products.get(position);
        // The same drawable serves as placeholder and error image, and dontAnimate shows the
        // loaded image without a fade.
        Glide.with(context).load(productVo.getImage()).placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_productIcon);
        viewHolder.tv_productName.setText(productVo.getName());
        viewHolder.tv_productPrice.setText("￥" + productVo.getPrice());
        viewHolder.tv_productSales.setText("销量：" + productVo.getSales());
        viewHolder.tv_productStorehouse.setText("库存：" + productVo.getQuantity());

        // The static MainYgActivity.isControlGoods flag hides the menu button for every row while
        // it is true.
        if (MainYgActivity.isControlGoods){
            viewHolder.adapter_product_manager_more.setVisibility(View.GONE);
        }else {
            viewHolder.adapter_product_manager_more.setVisibility(View.VISIBLE);
        }


        // Holders are recycled, so the menu is closed on every bind; without this a reused row
        // could show a menu left open for another product.
        viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
        viewHolder.adapter_product_manager_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening slides the menu in with the shared animation; closing hides it at once
                // with no animation.
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.GONE) {
                    viewHolder.adapter_product_manager_more_content.startAnimation(animaIn);
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.VISIBLE);
                    if (product_manager_all != null){
                    }
                } else {
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
            }
        });
        // Returning false leaves the touch unconsumed, so any touch on the row closes an open menu
        // while clicks still reach the other listeners.
        viewHolder.adapter_product_manager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE) {
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
                return false;
            }
        });
        viewHolder.list_item_black_more_soldout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole ProductVo travels as an Intent extra, so it has to be Serializable or
                // Parcelable for this call to compile.
                Intent intent = new Intent(context, ProductEditActivity.class);
                intent.putExtra("product", productVo);
                context.startActivity(intent);
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
            }
        });

        viewHolder.list_item_black_more_soldout_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "售罄的----下架点击事件");
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                // The menu is closed before the confirm dialog opens; only Ok starts the request,
                // and both buttons dismiss the dialog.
                final MyDialog myDialog = new MyDialog(context, R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要下架该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        // position is the adapter index captured when this row was bound; the
                        // take-down uses it as the insert index in the storehouse list.
                        downSoldoutProduct(position, productVo);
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

        viewHolder.list_item_black_more_soldout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "售罄的----删除点击事件");
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                final MyDialog myDialog = new MyDialog(context, R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要删除该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        deleteSoldoutProduct(position, productVo);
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
        viewHolder.list_item_black_more_soldout_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(TAG, "售罄的----推广点击事件");
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                final MyDialog myDialog = new MyDialog(context, R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要推广该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        myDialog.dismiss();
                        // Ok opens the share sheet with the name as title, "商品：" plus the name as
                        // text, and the product's wap link and image.
                        showShare(context, productVo.getName(), "商品：" + productVo.getName(), productVo.getWap_link(), productVo.getImage());

                    }

                    @Override
                    public void Cancel() {
                        myDialog.dismiss();

                    }
                });
                myDialog.show();

            }
        });

        // Only "1" shows the checkbox; "0", any other value and null all hide it, since equals on
        // a literal never throws.
        if ("1".equals(ProductManageActivity.batch)) {
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else if ("0".equals(ProductManageActivity.batch)) {
            viewHolder.iv_check.setVisibility(View.GONE);
        } else {
            viewHolder.iv_check.setVisibility(View.GONE);

        }
        // "0" draws the checked icon and "1" the default one; any other value leaves whatever
        // image the recycled view last had. chooseStatue must not be null here.
        if (productVo.getChooseStatue().equals("0")) {
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        } else if (productVo.getChooseStatue().equals("1")) {
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }
        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag between "0" and "1" and redraws only this icon without rebinding,
                // then notifies the host; a value other than "0" or "1" is left unchanged but the
                // host is still notified.
                if (productVo.getChooseStatue().equals("0")) {
                    productVo.setChooseStatue("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                } else if (productVo.getChooseStatue().equals("1")) {
                    productVo.setChooseStatue("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                }
                setStatue.setProductSoldoutStatueFun();

            }
        });

    }

    /**
     * Implemented by the host so it can refresh anything that depends on which products are
     * checked.
     */
    public interface SetStatue {
        void setProductSoldoutStatueFun();
    }

    /**
     * 下架售罄商品
     *
     * @param position 商品列表的第几个item项
     * @param product  当前item项商品
     */
    private void downSoldoutProduct(final int position, final ProductVo product) {
        // Posts store_id and product_id to PRODUCT_DOWN. Only a reply with err_code "0" and an
        // err_msg changes anything: the product leaves this list, joins ProductStorehouseAdapter's
        // list, the list is redrawn and err_msg is toasted. Any other reply, or a failed request,
        // leaves both lists as they were.
        Logs.e(TAG, "下架商品的店铺ID：" + product.getStore_id() + " 商品ID：" + product.getProduct_id());
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", product.getStore_id());
        params.addBodyParameter("product_id", product.getProduct_id());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_DOWN, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "商品下架JsonResult:" + responseInfo.result);
                // A reply that is not a JSON object is logged and ignored.
                JsonObject object = ResultManager.parseObject(responseInfo.result);
                if (object == null) {
                    Logs.e(TAG, "商品下架JsonResult解析失败");
                    return;
                }
                // err_code is read with getAsString, so both a JSON number 0 and the string "0"
                // compare equal to "0".
                if (object.has("err_code")) {
                    JsonElement code_element = object.get("err_code");
                    String code = code_element.getAsString();
                    if (code.equals("0")) {
                        if (object.has("err_msg")) {
                            JsonElement err_msg_element = object.get("err_msg");
                            // 下架成功后移到仓库列表
                            products.remove(product);
                            // The product is removed from this list first, then inserted into
                            // ProductStorehouseAdapter's static list at the same index it had
                            // here, or at its end when that list is shorter.
                            ProductStorehouseAdapter.products.add(Math.min(position, ProductStorehouseAdapter.products.size()), product);
                            // The whole list is redrawn because every row after the removed one
                            // shifts up; removing index 2 of 5 moves rows 3 and 4 to 2 and 3.
                            notifyDataSetChanged();
                            Toast.makeText(context, err_msg_element.getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    /**
     * 推广售罄商品
     *
     * @param product  当前item项商品
     */
    private void promotionSoldoutProduct(final int position, final ProductVo product) {
        // Posts the same two parameters to PRODUCT_PROMOTION and hands the reply to
        // ResultManager.resolveEntity to read it as a ProductPromotionVo under a log label; the
        // result is not kept and the list is not touched.
        Log.e(TAG, "推广售罄的商品的店铺ID：" + product.getStore_id() + " 商品ID：" + product.getProduct_id());
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", product.getStore_id());
        params.addBodyParameter("product_id", product.getProduct_id());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_PROMOTION, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "推广售罄的商品Json:" + responseInfo.result);
                ResultManager<ProductPromotionVo> manager = new ResultManager<>();
                manager.resolveEntity(ProductPromotionVo.class, responseInfo.result, "推广售罄的商品");
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }


    /**
     * 删除售罄商品
     *
     * @param position 商品列表的第几个item项
     * @param product  当前item项商品
     */
    private void deleteSoldoutProduct(final int position, final ProductVo product) {
        // Same request and reply checks as the take-down, against PRODUCT_DELETE; on success the
        // product is only dropped from this list, not moved to any other.
        Log.e(TAG, "删除售罄的商品的店铺ID：" + product.getStore_id() + " 商品ID：" + product.getProduct_id());
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", product.getStore_id());
        params.addBodyParameter("product_id", product.getProduct_id());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_DELETE, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "删除售罄的商品Json:" + responseInfo.result);
                JsonObject object = ResultManager.parseObject(responseInfo.result);
                if (object == null) {
                    Logs.e(TAG, "删除售罄的商品Json解析失败");
                    return;
                }
                if (object.has("err_code")) {
                    JsonElement code_element = object.get("err_code");
                    String code = code_element.getAsString();
                    if (code.equals("0")) {   //表示操作成功
                        if (object.has("err_msg")) {
                            JsonElement err_msg_element = object.get("err_msg");
                            // Removal is by object through List.remove(Object), so it still finds
                            // the product if earlier removals have shifted its index since the row
                            // was bound.
                            products.remove(product);
                            Toast.makeText(context, err_msg_element.getAsString(), Toast.LENGTH_SHORT).show();
                            notifyDataSetChanged();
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
        // The count reads the live list, so removals by the network callbacks show up once
        // notifyDataSetChanged runs.
        return products.size();
    }

    @Override
    public void onClick(View v) {
        // Row clicks do nothing until setOnItemClickListener has been called; before forwarding,
        // the menu of the most recently bound row is closed if open.
        if (mOnItemClickListener != null) {
            if (null != viewHolder) {
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE) {
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
            }

            mOnItemClickListener.onItemClick(v, (ProductVo) v.getTag());
        }
    }

    /**
     * Looks up each child view once when a row is inflated so binding does no further findViewById
     * calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout adapter_product_manager;
        private ImageView adapter_product_manager_more;
        private ImageView iv_productIcon;
        private LinearLayout adapter_product_manager_more_content;
        private LinearLayout list_item_black_more_soldout_edit;
        private LinearLayout list_item_black_more_soldout_down;
        private LinearLayout list_item_black_more_soldout_delete;
        private LinearLayout list_item_black_more_soldout_promotion;
        private ImageView iv_check;
        private TextView tv_productName, tv_productPrice, tv_productSales, tv_productStorehouse;

        public MyViewHolder(View itemView) {
            super(itemView);
            adapter_product_manager = (RelativeLayout) itemView.findViewById(R.id.adapter_product_manager);
            adapter_product_manager_more = (ImageView) itemView.findViewById(R.id.adapter_product_manager_more);
            adapter_product_manager_more_content = (LinearLayout) itemView.findViewById(R.id.adapter_product_manager_more_content);
            list_item_black_more_soldout_edit = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_soldout_edit);
            list_item_black_more_soldout_down = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_soldout_down);
            list_item_black_more_soldout_delete = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_soldout_delete);
            list_item_black_more_soldout_promotion = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_soldout_promotion);
            iv_productIcon = (ImageView) itemView.findViewById(R.id.iv_productIcon);
            tv_productName = (TextView) itemView.findViewById(R.id.tv_productName);
            tv_productPrice = (TextView) itemView.findViewById(R.id.tv_productPrice);
            tv_productStorehouse = (TextView) itemView.findViewById(R.id.tv_productStorehouse);
            tv_productSales = (TextView) itemView.findViewById(R.id.tv_productSales);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    /**
     * Receives the clicked row view and the ProductVo taken from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ProductVo data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Builds a ShareSDK OnekeyShare in dialog mode with the classic theme and SSO turned off
     * during authorization. The product link is used for the title link, the share link and the
     * site link, and the site name is the app_name string. The comment and venue texts are fixed
     * strings that do not depend on the product.
     */
    public void showShare(Context context, String shareTitle, String shareDesc, String shareLink, String shareImgUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(true);
        //标题
        oks.setTitle(shareTitle);
        // text是分享文本，所有平台都需要这个字段
        oks.setText(shareDesc);
        //网络图片 imageUrl
        oks.setImageUrl(shareImgUrl);
        //对应微博的连接 url
        oks.setUrl(shareLink);

        //主题颜色
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // 令编辑页面显示为Dialog模式
        oks.setDialogMode();

        // 在自动授权时可以禁用SSO方式
        oks.disableSSOWhenAuthorize();

        oks.setTitleUrl(shareLink);
        oks.setComment("我是测试评论文本");
        oks.setSite(context.getString(R.string.app_name));//分享网站名称
        oks.setSiteUrl(shareLink);//分享网站连接
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");
        // 启动分享GUI
        oks.show(context);
    }
}
