/*
 * Binds a static list of warehouse products to RecyclerView rows, each showing image, name, price,
 * sales and stock, plus an action panel that a "more" button toggles. The panel's edit action
 * opens ProductEditActivity. The up, delete and promote actions first ask for confirmation in a
 * MyDialog, then either POST store_id and product_id to a server endpoint or open a one-key share
 * sheet. A successful up or delete reply removes the product from this list (up also inserts it
 * into ProductSellingAdapter's static list) and then calls notifyDataSetChanged. In batch mode a
 * checkbox flips each product's choose status and reports every flip through the SetStatue
 * callback.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

public class ProductStorehouseAdapter extends RecyclerView.Adapter<ProductStorehouseAdapter.MyViewHolder> implements View.OnClickListener {

    private static final String TAG = "ProductStorehouseAdapter";

    private Context context;
    /**
     * Static, so the constructor replaces the list for every instance and for outside code that
     * reads ProductStorehouseAdapter.products.
     */
    public static List<ProductVo> products;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * Set on every bind, so it holds the most recently bound row, which is not necessarily the row
     * a user clicks later.
     */
    private MyViewHolder viewHolder;
    private View product_manager_all;

    /**
     * A single Animation instance, loaded with the application context and shared by every row's
     * panel.
     */
    private Animation animaIn;
    /**
     * Called after each checkbox toggle, so it must be non-null whenever the checkbox can be
     * clicked.
     */
    private SetStatue setStatue;

    // 构造函数
    public ProductStorehouseAdapter(Context context, List<ProductVo> products,View product_manager_all,SetStatue setStatue) {
        this.context = context;
        this.products = products;
        this.product_manager_all = product_manager_all;

        this.setStatue=setStatue;

        //加载动画
        animaIn = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_right_enter);
    }



    //创建新View，被LayoutManager所调用
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_storehouse, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);
        // Row clicks go to this adapter's onClick, which reads the ProductVo that onBindViewHolder
        // stores as the row's tag.
        view.setOnClickListener(this);

        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        this.viewHolder = viewHolder;

        viewHolder.itemView.setTag(products.get(position));
        final ProductVo productVo = products.get(position);
        // The same drawable serves as placeholder and error image. dontAnimate stops a recycled
        // row from cross-fading from the previous product's picture.
        Glide.with(context)
                .load(productVo.getImage())
                .placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult)
                .dontAnimate()
                .into(viewHolder.iv_productIcon);

        viewHolder.tv_productName.setText(productVo.getName());
        // The price is concatenated as-is, so a price of "12.50" is shown as "￥12.50".
        viewHolder.tv_productPrice.setText("￥" + productVo.getPrice());
        viewHolder.tv_productSales.setText("销量：" + productVo.getSales());
        viewHolder.tv_productStorehouse.setText("库存：" + productVo.getQuantity());
        // When the static isControlGoods flag is true the more button is hidden, so none of the
        // panel actions can be reached from this row.
        if(MainYgActivity.isControlGoods){
            viewHolder.adapter_product_manager_more.setVisibility(View.GONE);
        } else {
            viewHolder.adapter_product_manager_more.setVisibility(View.VISIBLE);
        }

        // Rows are recycled, so a panel left open for an earlier product is closed on every bind.
        viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);

        viewHolder.adapter_product_manager_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles the panel, playing the slide-in animation only when it opens.
                if(viewHolder.adapter_product_manager_more_content.getVisibility() == View.GONE){
                    viewHolder.adapter_product_manager_more_content.startAnimation(animaIn);
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.VISIBLE);
                    if(product_manager_all != null){
                    }
                }else{
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
            }
        });
        // Returning false leaves the touch unconsumed, so clicks still reach the row. Any touch on
        // the row closes an open panel first.
        viewHolder.adapter_product_manager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE){
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
                return false;
            }
        });
        viewHolder.list_item_black_more_storehouse_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//在仓库中，编辑商品
                Intent intent = new Intent(context, ProductEditActivity.class);
                // Passing the object as an extra requires ProductVo to be Serializable or
                // Parcelable.
                intent.putExtra("product", productVo);
                context.startActivity(intent);
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
            }
        });
        viewHolder.list_item_black_more_storehouse_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//在仓库中，上架商品
                Logs.d(TAG, "仓库中----上架点击事件");
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                // The request is sent only from the dialog's Ok callback, and Cancel just
                // dismisses the dialog.
                final MyDialog myDialog = new MyDialog(context,R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要上架该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        // The position captured at bind time is passed so the success handler can
                        // insert the product at that index in the selling list.
                        upStorehouseProduct(position,productVo);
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
        viewHolder.list_item_black_more_storehouse_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//在仓库中，删除商品
                Logs.e(TAG, "仓库中----删除点击事件");
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                //删除对话框提示
                final MyDialog myDialog = new MyDialog(context,R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要删除该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        // productVo is captured at bind time, so the delete targets the product
                        // shown when the row was bound.
                        deleteStorehouseProduct(position,productVo);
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
        viewHolder.list_item_black_more_storehouse_promotion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//在仓库中，推广商品
                Logs.e(TAG, "仓库中----推广点击事件");
                viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                //推广商品
                final MyDialog myDialog = new MyDialog(context,R.style.MyDialog);
                myDialog.setTextTitle("温馨提示");
                myDialog.setTextContent("您确定要推广该商品吗？");
                myDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        // The dialog is dismissed before the share sheet opens so the two windows
                        // do not stack.
                        myDialog.dismiss();
                        showShare(context, productVo.getName(), "商品：" + productVo.getName(), productVo.getWap_link(),productVo.getImage());
                    }
                    @Override
                    public void Cancel() {
                        myDialog.dismiss();
                    }
                });
                myDialog.show();
            }
        });

        // Only a batch value of "1" shows the checkbox. "0", null or any other value hides it.
        if("1".equals(ProductManageActivity.batch)){
            viewHolder.iv_check.setVisibility(View.VISIBLE);
        } else if("0".equals(ProductManageActivity.batch)) {
            viewHolder.iv_check.setVisibility(View.GONE);
        } else {
            viewHolder.iv_check.setVisibility(View.GONE);
        }

        // Status "0" shows the checked icon and "1" the default icon. Any other value leaves
        // whatever icon the recycled view last had, and a null status throws a
        // NullPointerException here.
        if(productVo.getChooseStatue().equals("0")){
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        } else if(productVo.getChooseStatue().equals("1")) {
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }
        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the status in the ProductVo itself, so the choice survives rebinding and
                // is visible to anyone holding the shared list.
                if(productVo.getChooseStatue().equals("0")){
                    productVo.setChooseStatue("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                } else if(productVo.getChooseStatue().equals("1")){
                    productVo.setChooseStatue("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                }

                setStatue.setProductStorehouseStatueFun();
            }
        });

    }

    /**
     * 接口方法实现  仓库中商品推广
     */
    private void promotionStorehouseProduct(final int position, final ProductVo productVo) {

        // Posts the same store_id and product_id pair as delete and up, but to the promotion
        // endpoint. The resolved ProductPromotionVo is not stored, and failures are ignored.
        Logs.e(TAG, "推广仓库中商品的店铺ID：" + productVo.getStore_id() + " 商品ID：" + productVo.getProduct_id());

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("store_id", productVo.getStore_id());
        requestParams.addBodyParameter("product_id", productVo.getProduct_id());

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_PROMOTION, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.d(TAG, "推广仓库中商品Json:" + responseInfo.result);

                ResultManager<ProductPromotionVo> manager=new ResultManager<>();
                manager.resolveEntity(ProductPromotionVo.class, responseInfo.result, "推广仓库中商品");
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });


    }

    /**
     * 接口方法实现  仓库中商品删除
     */
    private void deleteStorehouseProduct(final int position, final ProductVo productVo) {

        Logs.e(TAG, "删除仓库中商品的店铺ID：" + productVo.getStore_id() + " 商品ID：" + productVo.getProduct_id());

        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("store_id", productVo.getStore_id());
        requestParams.addBodyParameter("product_id", productVo.getProduct_id());

        // Success requires both an err_code of "0" and an err_msg. Only then is the row removed
        // and err_msg shown as a toast. Any other reply, or a network failure, leaves the list
        // unchanged. A reply that is not a JSON object is logged and ignored.
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_DELETE, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.d(TAG, "删除仓库中商品Json:" + responseInfo.result);
                JsonObject jo = ResultManager.parseObject(responseInfo.result);
                if (jo == null) {
                    Logs.e(TAG, "删除仓库中商品Json解析失败");
                    return;
                }
                if (jo.has("err_code")) {
                    JsonElement errorCodeJsonElement = jo.get("err_code");
                    // getAsString also turns a numeric 0 into "0", so both err_code 0 and "0"
                    // match, but "0.0" or "00" would not. err_msg must be present as well.
                    if (errorCodeJsonElement.getAsString().equals("0") && jo.has("err_msg")) {
                        JsonElement errMsgJsonElement = jo.get("err_msg");

                        // Removes this product itself, so earlier removals do not shift the target.
                        products.remove(productVo);
                        Toast.makeText(context, errMsgJsonElement.getAsString(), Toast.LENGTH_SHORT).show();
                        // Rebinding every row refreshes the positions captured by each row's
                        // listeners after the removal.
                        notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
            }
        });


    }

    /**
     * 接口方法实现  仓库中商品上架
     */
    private void upStorehouseProduct(final int position, final ProductVo productVo) {

        // On success the product leaves this list and joins the selling list. A network failure or
        // a non-zero err_code leaves both lists untouched.
        Logs.e(TAG, "上架商品的店铺ID：" + productVo.getStore_id() + " 商品ID：" + productVo.getProduct_id());


        RequestParams requestParams = new RequestParams();

        requestParams.addBodyParameter("store_id", productVo.getStore_id());
        requestParams.addBodyParameter("product_id", productVo.getProduct_id());

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_UP, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "商品上架JsonResult:" + responseInfo.result);
                JsonObject jo = ResultManager.parseObject(responseInfo.result);
                if (jo == null) {
                    Logs.e(TAG, "商品上架JsonResult解析失败");
                    return;
                }
                if (jo.has("err_code")) {
                    JsonElement errorCodeJsonElement = jo.get("err_code");
                    if (errorCodeJsonElement.getAsString().equals("0") && jo.has("err_msg")) {
                        JsonElement errMsgJsonElement = jo.get("err_msg");

                        // Removed by identity rather than by the captured position, which may be
                        // stale after earlier changes.
                        products.remove(productVo);
                        // Moves the product into ProductSellingAdapter's static list at the same
                        // index, or at its end when that list is shorter.
                        ProductSellingAdapter.products.add(Math.min(position, ProductSellingAdapter.products.size()),productVo);
                        // Only this adapter is notified. Whoever shows the selling list has to
                        // refresh it separately.
                        notifyDataSetChanged();
                        Toast.makeText(context, errMsgJsonElement.getAsString(), Toast.LENGTH_SHORT).show();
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
        // Reads the static list, so another constructor call changes this count.
        return products.size();
    }


    /**
     * Does nothing without a listener. Otherwise it closes the panel of the last-bound row, not
     * necessarily the clicked one, and passes on the row's ProductVo tag.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            if(viewHolder != null){
                if(viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE){
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
            }
            mOnItemClickListener.onItemClick(v,(ProductVo)v.getTag());
        }
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, ProductVo productVo);
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public static class MyViewHolder extends RecyclerView.ViewHolder {


        private RelativeLayout adapter_product_manager;
        private ImageView adapter_product_manager_more;
        private LinearLayout adapter_product_manager_more_content;

        private LinearLayout list_item_black_more_storehouse_edit;
        private LinearLayout list_item_black_more_storehouse_up;
        private LinearLayout list_item_black_more_storehouse_delete;
        private LinearLayout list_item_black_more_storehouse_promotion;
        private ImageView iv_productIcon;
        private TextView tv_productName;
        private TextView tv_productPrice;
        private TextView tv_productStorehouse;
        private TextView tv_productSales;

        private ImageView iv_check;



        /**
         * Looks up every child view once per inflated row so binding does not repeat findViewById.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            adapter_product_manager = (RelativeLayout) itemView.findViewById(R.id.adapter_product_manager);
            adapter_product_manager_more = (ImageView) itemView.findViewById(R.id.adapter_product_manager_more);
            adapter_product_manager_more_content = (LinearLayout) itemView.findViewById(R.id.adapter_product_manager_more_content);
            list_item_black_more_storehouse_edit = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_storehouse_edit);
            list_item_black_more_storehouse_up = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_storehouse_up);
            list_item_black_more_storehouse_delete = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_storehouse_delete);
            list_item_black_more_storehouse_promotion = (LinearLayout) itemView.findViewById(R.id.list_item_black_more_storehouse_promotion);
            iv_productIcon = (ImageView) itemView.findViewById(R.id.iv_productIcon);
            tv_productName = (TextView) itemView.findViewById(R.id.tv_productName);
            tv_productPrice = (TextView) itemView.findViewById(R.id.tv_productPrice);
            tv_productStorehouse = (TextView) itemView.findViewById(R.id.tv_productStorehouse);
            tv_productSales = (TextView) itemView.findViewById(R.id.tv_productSales);

            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);

        }
    }

    /**
     * 一键分享模式
     */
    public void showShare(Context context, String shareTitle, String shareDesc, String shareLink, String shareImgUrl) {
        // Builds a one-key share of the product's title, description, image and link, and shows it
        // as a dialog with SSO authorization turned off.
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(true);
        // 标题
        oks.setTitle(shareTitle);
        // 分享文本
        oks.setText(shareDesc);

        oks.setImageUrl(shareImgUrl);

        oks.setUrl(shareLink);

        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The product link serves as title URL, content URL and site URL alike, and the site name
        // comes from the app_name string.
        oks.setTitleUrl(shareLink);
        oks.setComment("我是测试评论文本");
        // 分享此内容的网站名称
        oks.setSite(context.getString(R.string.app_name));
        // 分享此内容的网站地址
        oks.setSiteUrl(shareLink);
        oks.setVenueName("ShareSDK");
        oks.setVenueDescription("This is a beautiful place!");

        oks.show(context);
    }

    /**
     * Implemented by the host so it can react after any product's choose status flips.
     */
    public interface SetStatue{
        public void setProductStorehouseStatueFun();
    }

}
