/*
 * Binds a list of products into rows showing name, stock, price, a discount after subscribing, an
 * image and a spec tag. Taps on each row's add and remove buttons become cart changes, reported to
 * the hosting ProductCategoryActivity through handlerCarNum. Each row's count is recomputed on
 * every bind by summing the matching entries in the shared selectedList. Products without specs
 * are added or removed one unit at a time. Products with specs first load their SKU data over HTTP
 * and open an OfflineSkuDialog, whose chosen SKU becomes pid/vid/name/value entries before it is
 * sent on. The fields iv_add, iv_remove and tv_account are shared by the bind code, the click
 * handlers, the network callbacks and the add animation, and the context must be the hosting
 * activity because it is cast to ProductCategoryActivity and BABaseActivity.
 */
package com.wd350.wsc.adapter.offline;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.BABaseActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.offline.ProductCategoryActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.BaseVo;
import com.wd350.wsc.entity.offline.ProductAllMessage;
import com.wd350.wsc.entity.offline.ProductSku;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;
import com.wd350.wsc.views.OfflineSkuDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductRightListAdapter extends RecyclerView.Adapter<ProductRightListAdapter.ViewHolder> {

    private static final String TAG = "ProductRightListAdapter";
    /**
     * Rows shown by the adapter, held by reference. Its items are changed in place (num, sku_id,
     * sku_data_arr) during bind and add.
     */
    private List<ProductAllMessage> list;
    /**
     * Gains one entry for each multi-spec add whose property list is not a single property with a
     * single value. Its newest entry is the one passed to handlerCarNum, so an entry is appended
     * before it is read.
     */
    private List<ProductAllMessage> list2 = new ArrayList<ProductAllMessage>();
    private ImageView iv_add;
    private CatograyAdapter catograyAdapter;
    private TextView tv_account;
    private ImageView iv_remove;
    /**
     * Entries whose product_id matches a row are summed to give that row's count. They are read by
     * index with valueAt, so the keys play no role here.
     */
    private SparseArray<ProductAllMessage> selectedList;
    private OnEventClick onEventClick;
    private Context context;
    /**
     * Time in milliseconds of the last click that isFastDoubleClick let through. It starts at 0,
     * so the first click always passes.
     */
    private long lastClickTime;


    /**
     * Uses the caller's selectedList, so row counts follow whatever the caller stores there. With
     * this constructor onEventClick stays null.
     */
    public ProductRightListAdapter(
            Context context,
            List<ProductAllMessage> list,
            CatograyAdapter catograyAdapter,
            SparseArray<ProductAllMessage> selectedList) {
        this.context = context;
        this.list = list;
        this.catograyAdapter = catograyAdapter;
        this.selectedList = selectedList;
    }

    /**
     * Starts with an empty selectedList, so the bind loop that recomputes num never runs and each
     * item keeps the num already set on it.
     */
    public ProductRightListAdapter(
            Context context,
            List<ProductAllMessage> list,
            CatograyAdapter catograyAdapter,
            OnEventClick onEventClick) {
        this.context = context;
        this.selectedList = new SparseArray<ProductAllMessage>();
        this.list = list;
        this.catograyAdapter = catograyAdapter;
        this.onEventClick = onEventClick;
    }

    @Override
    public ProductRightListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself. Every
        // holder gets the same onEventClick.
        return (new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_item_category_rightlist, parent, false), onEventClick));
    }

    @Override
    public void onBindViewHolder(final ProductRightListAdapter.ViewHolder viewholder, final int position) {
        // Null items are skipped entirely, so no view or listener is updated for them.
        if (list.get(position) != null) {
            // These fields are overwritten on every bind, so they hold the views of whichever row
            // was bound last. The add handler below points them at its own row before the handler
            // and its network callback read them.
            iv_add = viewholder.iv_add;
            iv_remove = viewholder.iv_remove;
            tv_account = viewholder.tv_account;
            viewholder.tv_name.setText(list.get(position).getName());
            // getQuantity must be an integer string, or Integer.valueOf throws
            // NumberFormatException. A stock of 0 or less shows the sold-out label instead of the
            // count.
            if (Integer.valueOf(list.get(position).getQuantity()) > 0) {
                viewholder.tv_quantity.setText("库存:" + list.get(position).getQuantity());
            } else {
                viewholder.tv_quantity.setText("已售罄");
            }
            viewholder.tv_price.setText("¥" + list.get(position).getPrice());
            // A discount above zero shows the label, so "8.5" gives "关注后8.5折". A zero or negative
            // value hides it, and the string must parse as a float.
            if (Float.valueOf(list.get(position).getAfter_subscribe_discount()) > 0) {
                viewholder.tv_afterSubscribeDiscount.setVisibility(View.VISIBLE);
                viewholder.tv_afterSubscribeDiscount.setText("关注后" + list.get(position).getAfter_subscribe_discount() + "折");
            } else {
                viewholder.tv_afterSubscribeDiscount.setVisibility(View.GONE);
            }
            // Recomputes the row count from selectedList. For a product with two selected SKUs
            // holding 2 and 3, num becomes 5. When selectedList is empty the stored num is left as
            // it is.
            if (selectedList.size() > 0) {
                int a = 0;
                for (int j = 0; j < selectedList.size(); j++) {
                    if (list.get(position).getProduct_id().equals(selectedList.valueAt(j).getProduct_id())) {
                        a += selectedList.valueAt(j).getNum();
                    }
                }
                list.get(position).setNum(a);
            }
            // Debug log of the position, the count and the count text left over from this view's
            // previous binding.
            Log.e("********", position + "--" + list.get(position).getNum() + "--" + viewholder.tv_account.getText().toString());
            // A count below 1 hides the count and the remove button, otherwise both show the
            // count. The category adapter is refreshed on each bind of a non-null item, in both
            // branches.
            if (list.get(position) != null) {
                if (list.get(position).getNum() < 1) {
                    viewholder.tv_account.setVisibility(View.INVISIBLE);
                    viewholder.iv_remove.setVisibility(View.INVISIBLE);
                    catograyAdapter.notifyDataSetChanged();
                } else {
                    viewholder.tv_account.setVisibility(View.VISIBLE);
                    viewholder.iv_remove.setVisibility(View.VISIBLE);
                    viewholder.tv_account.setText(String.valueOf(list.get(position).getNum()));
                    catograyAdapter.notifyDataSetChanged();
                }
            } else {
                viewholder.tv_account.setVisibility(View.INVISIBLE);
                viewholder.iv_remove.setVisibility(View.INVISIBLE);
            }
            // The same drawable is used while loading and on failure. dontAnimate skips Glide's
            // transition, so recycled rows show the image at once.
            Glide.with(context).load(list.get(position).getImage()).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewholder.iv_pic);
            // A has_property of "1" marks a multi-spec product. Besides showing the tag, it sends
            // adds through the SKU dialog and blocks removal from this list.
            if ("1".equals(list.get(position).getHas_property())) {
                viewholder.tv_property.setVisibility(View.VISIBLE);
            } else {
                viewholder.tv_property.setVisibility(View.GONE);
            }
            // The listener keeps the position from this bind. An add is allowed only while stock
            // is positive and the count is below it, so stock "5" with num 5 shows the
            // insufficient-stock toast.
            viewholder.iv_add.setOnClickListener(new View.OnClickListener() {           //数量加
                @Override
                public void onClick(final View view) {
                    // addCountAnimation reads iv_add, so it has to be set here before either add
                    // path runs.
                    iv_add = viewholder.iv_add;
                    iv_remove = viewholder.iv_remove;
                    tv_account = viewholder.tv_account;
                    if (Integer.valueOf(list.get(position).getQuantity()) > 0 && list.get(position).getNum() < Integer.valueOf(list.get(position).getQuantity())) {
                        if ("1".equals(list.get(position).getHas_property())) {
                          // Debounced, so a second tap within 500 ms does not start a second SKU
                          // request and dialog.
                          if (!isFastDoubleClick()) {
                              getProductSku(list.get(position).getProduct_id(), view, position);
                          }
                        } else {
                            int num = list.get(position).getNum();
                            // This is the product's first unit, so the remove button and the count
                            // are revealed before the add is reported.
                            if (num < 1) {
                                iv_remove.setVisibility(View.VISIBLE);
                                tv_account.setVisibility(View.VISIBLE);
                            }
                            // Products without specs get sku_id "0". handlerCarNum receives 1 as
                            // its first argument on add paths and 0 on remove, here with a
                            // quantity of 1.
                            list.get(position).setSku_id("0");
                            ((ProductCategoryActivity) context).handlerCarNum(1, list.get(position), 1, position);
                            addCountAnimation(view);
                        }
                    } else {
                        ToastTools.showShort(context, "库存不足");
                    }

                }
            });
            viewholder.iv_remove.setOnClickListener(new View.OnClickListener() {      //数量减
                @Override
                public void onClick(View v) {
                    // Multi-spec products cannot be reduced from this list, and the toast sends
                    // the user to the cart instead.
                    if ("1".equals(list.get(position).getHas_property())) {
                        ToastTools.showShort(context, "多规格商品请在购物车删除");
                    } else {
                        int num = list.get(position).getNum();
                        Log.i(TAG, "iv_remove" + String.valueOf(num));
                        // A count of 1 is about to reach zero, so the remove button and the count
                        // are hidden. This uses GONE, while bind uses INVISIBLE.
                        if (num < 2) {
                            viewholder.iv_remove.setVisibility(View.GONE);
                            viewholder.tv_account.setVisibility(View.GONE);
                        }
                        ((ProductCategoryActivity) context).handlerCarNum(0, list.get(position), 1, position);
                        // Refreshes the category list after the removal so it shows the new count.
                        catograyAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }


    /**
     * Posts the product id with the uid, ticket and openid kept in Constant. The progress dialog
     * is shown first and hidden in each callback. On a single-object success it opens the SKU
     * dialog for the product at position, and view is the tapped add button used as the animation
     * start.
     */
    private void getProductSku(String product_id, final View view, final int position) {
        ((BABaseActivity) context).showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_PRODUCT_SKU;
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", Constant.offlineUserUid);
        params.put("ticket", Constant.ticket);
        params.put("product_id", product_id);
        params.put("openid", Constant.offlineOpenid);
        // Typed to ProductSku, so the single-object OnSuccess carries the parsed response. The
        // other two success overloads only hide the progress dialog.
        HttpUtils.getInstance().Post((ProductCategoryActivity) context, url, params, false, new XuRequestCallback<ProductSku>(ProductSku.class) {

            @Override
            public void OnSuccess(String result, String introduction) {
                ((BABaseActivity) context).hideProgressDialog();
            }

            @Override
            public void OnSuccess(final ProductSku t) {
                ((BABaseActivity) context).hideProgressDialog();
                String productPrice = "";
                // The price text is a single value when min and max match, such as "12.00", and
                // otherwise a range such as "12.00-15.00".
                if (t.getProduct().getMin_price().equals(t.getProduct().getMax_price())) {
                    productPrice = t.getProduct().getMin_price();
                } else {
                    productPrice = t.getProduct().getMin_price() + "-" + t.getProduct().getMax_price();
                }
                // The dialog gets the product image, name, price text, property and SKU lists,
                // total stock and product id. Its listener decides what happens on confirm.
                final OfflineSkuDialog mDialog = new OfflineSkuDialog(context, R.style.MyDialogForBlack, t.getProduct().getImage(), t.getProduct().getName(), productPrice, t.getProperty_list(), t.getSku_list(), t.getProduct().getQuantity(), t.getProduct().getProduct_id());
                mDialog.setOnResultListener(new OfflineSkuDialog.OnResultListener() {
                    @Override
                    public void Cancel() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void addShoppingCart(String skuId, String skuNum, String price, String checkedQuantity) {
                        // Uses the row fields set by the add click that started this request to
                        // reveal the count on a first add.
                        int num = list.get(position).getNum();
                        if (num < 1) {
                            iv_remove.setVisibility(View.VISIBLE);
                            tv_account.setVisibility(View.VISIBLE);
                        }

                        // When there is exactly one property with exactly one value, the row's own
                        // item takes the SKU and is sent to the cart. Otherwise setSku builds a
                        // separate entry and the row item keeps its own sku fields.
                        if (t.getProperty_list().size() == 1 && t.getProperty_list().get(0).getValues().size() == 1) {
                            list.get(position).setSku_id(skuId);
                            String skudata = "";
                            // Finds the chosen SKU's properties string, of the form "pid:vid".
                            // skuId must match an entry in sku_list, because an empty string split
                            // on ":" has no a[1] and throws ArrayIndexOutOfBoundsException.
                            for (int j = 0; j < t.getSku_list().size(); j++) {
                                if (skuId.equals(t.getSku_list().get(j).getSku_id())) {
                                    skudata = t.getSku_list().get(j).getProperties();
                                    break;
                                }
                            }
                            String[] a = skudata.split(":");
                            String pid = a[0];
                            String vid = a[1];
                            List<ProductAllMessage.SkuDataArrBean> skuDataArrBeens = new ArrayList();
                            ProductAllMessage.SkuDataArrBean skuDataArrBean = new ProductAllMessage.SkuDataArrBean();
                            skuDataArrBean.setPid(pid);
                            skuDataArrBean.setVid(vid);
                            skuDataArrBean.setName(t.getProperty_list().get(0).getName());
                            // Looks up the display text for vid. If no value matches, the bean's
                            // value stays unset.
                            for (int j = 0; j < t.getProperty_list().get(0).getValues().size(); j++) {
                                if (vid.equals(t.getProperty_list().get(0).getValues().get(j).getVid())) {
                                    skuDataArrBean.setValue(t.getProperty_list().get(0).getValues().get(j).getValue());
                                    break;
                                }
                            }
                            skuDataArrBeens.add(skuDataArrBean);
                            list.get(position).setSku_data_arr(skuDataArrBeens);
                            ((ProductCategoryActivity) context).handlerCarNum(1, list.get(position), Integer.valueOf(skuNum), position);
                        } else {
                            setSku(position, skuId, t, price, checkedQuantity);
                            ((ProductCategoryActivity) context).handlerCarNum(1, list2.get(list2.size() - 1), Integer.valueOf(skuNum), position);
                        }
                        addCountAnimation(view);
                    }
                });
                // The window animations are set before show so the dialog enters and exits with
                // the custom style.
                mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                mDialog.show();
            }

            @Override
            public void OnSuccess(ArrayList<ProductSku> t) {
                ((BABaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ((BABaseActivity) context).hideProgressDialog();
                // Error code "20000" opens MainActivity and closes this activity. The error
                // message is toasted in every case.
                if ("20000".equals(errorCode)) {
                    Intent intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent);
                    ((ProductCategoryActivity) context).finish();
                }
                ToastTools.showShort(context, errorMsg);
            }
        });
    }

    /**
     * Builds a cart entry for one chosen SKU. The price and checked quantity come from the dialog,
     * and the name and product id from the response. It marks the entry as multi-spec, fills
     * sku_data_arr and appends it to list2. Only property lists of size 1, 2 or 3 add an entry,
     * and any other size leaves list2 unchanged.
     */
    private void setSku(int position, String skuId, ProductSku t, String price, String checkQuantity) {
        ProductAllMessage temp = new ProductAllMessage();
        temp.setSku_id(skuId);
        temp.setPrice(price);
        temp.setName(t.getProduct().getName());
        temp.setQuantity(checkQuantity);
        temp.setProduct_id(t.getProduct().getProduct_id());
        temp.setHas_property("1");
        // With one property, the properties string is a single "pid:vid" pair.
        if (t.getProperty_list().size() == 1) {
            String skudata = "";
            for (int j = 0; j < t.getSku_list().size(); j++) {
                if (skuId.equals(t.getSku_list().get(j).getSku_id())) {
                    skudata = t.getSku_list().get(j).getProperties();
                    break;
                }
            }
            String[] a = skudata.split(":");
            String pid = a[0];
            String vid = a[1];
            List<ProductAllMessage.SkuDataArrBean> skuDataArrBeens = new ArrayList();
            ProductAllMessage.SkuDataArrBean skuDataArrBean = new ProductAllMessage.SkuDataArrBean();
            skuDataArrBean.setPid(pid);
            skuDataArrBean.setVid(vid);
            skuDataArrBean.setName(t.getProperty_list().get(0).getName());
            for (int j = 0; j < t.getProperty_list().get(0).getValues().size(); j++) {
                if (vid.equals(t.getProperty_list().get(0).getValues().get(j).getVid())) {
                    skuDataArrBean.setValue(t.getProperty_list().get(0).getValues().get(j).getValue());
                    break;
                }
            }
            skuDataArrBeens.add(skuDataArrBean);
            temp.setSku_data_arr(skuDataArrBeens);
            list2.add(temp);
        } else if (t.getProperty_list().size() == 2) {
            String skudata = "";
            for (int j = 0; j < t.getSku_list().size(); j++) {
                if (skuId.equals(t.getSku_list().get(j).getSku_id())) {
                    skudata = t.getSku_list().get(j).getProperties();
                    break;
                }
            }
            String[] pro = skudata.split(";");
            String pro01 = pro[0];
            String pro02 = pro[1];
            String[] a = pro01.split(":");
            String pid01 = a[0];
            String vid01 = a[1];
            String[] b = pro02.split(":");
            String pid02 = b[0];
            String vid02 = b[1];
            List<ProductAllMessage.SkuDataArrBean> skuDataArrBeens = new ArrayList();
            ProductAllMessage.SkuDataArrBean skuDataArrBean01 = new ProductAllMessage.SkuDataArrBean();
            skuDataArrBean01.setPid(pid01);
            skuDataArrBean01.setVid(vid01);
            skuDataArrBean01.setName(t.getProperty_list().get(0).getName());
            for (int j = 0; j < t.getProperty_list().get(0).getValues().size(); j++) {
                if (vid01.equals(t.getProperty_list().get(0).getValues().get(j).getVid())) {
                    skuDataArrBean01.setValue(t.getProperty_list().get(0).getValues().get(j).getValue());
                    break;
                }
            }
            skuDataArrBeens.add(skuDataArrBean01);

            ProductAllMessage.SkuDataArrBean skuDataArrBean02 = new ProductAllMessage.SkuDataArrBean();
            skuDataArrBean02.setPid(pid02);
            skuDataArrBean02.setVid(vid02);
            skuDataArrBean02.setName(t.getProperty_list().get(1).getName());
            for (int j = 0; j < t.getProperty_list().get(1).getValues().size(); j++) {
                if (vid02.equals(t.getProperty_list().get(1).getValues().get(j).getVid())) {
                    skuDataArrBean02.setValue(t.getProperty_list().get(1).getValues().get(j).getValue());
                    break;
                }
            }
            skuDataArrBeens.add(skuDataArrBean02);
            temp.setSku_data_arr(skuDataArrBeens);
            list2.add(temp);
        } else if (t.getProperty_list().size() == 3) {
            String skudata = "";
            for (int j = 0; j < t.getSku_list().size(); j++) {
                if (skuId.equals(t.getSku_list().get(j).getSku_id())) {
                    skudata = t.getSku_list().get(j).getProperties();
                    break;
                }
            }
            String[] pro = skudata.split(";");
            String pro01 = pro[0];
            String pro02 = pro[1];
            String pro03 = pro[2];
            String[] a = pro01.split(":");
            String pid01 = a[0];
            String vid01 = a[1];
            String[] b = pro02.split(":");
            String pid02 = b[0];
            String vid02 = b[1];
            String[] c = pro03.split(":");
            String pid03 = c[0];
            String vid03 = c[1];
            List<ProductAllMessage.SkuDataArrBean> skuDataArrBeens = new ArrayList();
            ProductAllMessage.SkuDataArrBean skuDataArrBean01 = new ProductAllMessage.SkuDataArrBean();
            skuDataArrBean01.setPid(pid01);
            skuDataArrBean01.setVid(vid01);
            skuDataArrBean01.setName(t.getProperty_list().get(0).getName());
            for (int j = 0; j < t.getProperty_list().get(0).getValues().size(); j++) {
                if (vid01.equals(t.getProperty_list().get(0).getValues().get(j).getVid())) {
                    skuDataArrBean01.setValue(t.getProperty_list().get(0).getValues().get(j).getValue());
                    break;
                }
            }
            skuDataArrBeens.add(skuDataArrBean01);

            ProductAllMessage.SkuDataArrBean skuDataArrBean02 = new ProductAllMessage.SkuDataArrBean();
            skuDataArrBean02.setPid(pid02);
            skuDataArrBean02.setVid(vid02);
            skuDataArrBean02.setName(t.getProperty_list().get(1).getName());
            for (int j = 0; j < t.getProperty_list().get(1).getValues().size(); j++) {
                if (vid02.equals(t.getProperty_list().get(1).getValues().get(j).getVid())) {
                    skuDataArrBean02.setValue(t.getProperty_list().get(1).getValues().get(j).getValue());
                    break;
                }
            }
            skuDataArrBeens.add(skuDataArrBean02);

            ProductAllMessage.SkuDataArrBean skuDataArrBean03 = new ProductAllMessage.SkuDataArrBean();
            skuDataArrBean03.setPid(pid03);
            skuDataArrBean03.setVid(vid03);
            skuDataArrBean03.setName(t.getProperty_list().get(2).getName());
            for (int j = 0; j < t.getProperty_list().get(2).getValues().size(); j++) {
                if (vid03.equals(t.getProperty_list().get(2).getValues().get(j).getVid())) {
                    skuDataArrBean03.setValue(t.getProperty_list().get(2).getValues().get(j).getValue());
                    break;
                }
            }
            skuDataArrBeens.add(skuDataArrBean03);
            temp.setSku_data_arr(skuDataArrBeens);
            list2.add(temp);
        }
    }

    /**
     * Posts one product line as "productId,skuId,skuNum" in product_arr[0], together with the
     * current cashier_cart_id. On success it stores the cart id returned by the server for later
     * calls. It updates views through the shared iv_remove and tv_account fields, so those must
     * point at the row for position.
     */
    public void addCart(String productId, String skuId, String skuNum, final View v, final int position) {
        ((BABaseActivity) context).showProgressDialog();
        String url = RequestUrlConsts.OFFLINE_ADD_CART;
        HashMap<String, String> params = new HashMap<>();
        params.put("union_id", "33");
        params.put("ticket", Constant.ticket);
        params.put("openid",Constant.offlineOpenid);
        params.put("cashier_cart_id", Constant.cashier_cart_id);
        params.put("product_arr[0]", productId + "," + skuId + "," + skuNum);
        HttpUtils.getInstance().Post((BABaseActivity) context, url, params, false, new XuRequestCallback<BaseVo>(BaseVo.class, true) {

            @Override
            public void OnSuccess(String result, String introduction) {
                ((BABaseActivity) context).hideProgressDialog();
                // Only the raw-string success path acts on the reply. err_code "0" leads to the
                // update, and any other code does nothing further.
                JsonObject jsonObject = new JsonParser().parse(result).getAsJsonObject();
                if (jsonObject.get("err_code").getAsString().equals("0")) {
                    if (jsonObject.has("err_msg")) {
                        JsonElement errMsgJsonElemnt = jsonObject.get("err_msg");
                        // The check is on err_msg's JSON text, so any err_msg whose serialized
                        // form contains "null" anywhere, such as a JSON null, stops here with a
                        // toast and no cart update.
                        if (errMsgJsonElemnt.toString().contains("null")) {
                            ToastTools.showShort(context, "返回的cashier_cart_id为空");
                            return;
                        } else {
                            // err_msg is serialized and parsed again as an object. Its
                            // cashier_cart_id is saved in Constant so the next add sends the same
                            // cart id.
                            JsonElement cashierCartIdJsonElement = new JsonParser().parse(String.valueOf(errMsgJsonElemnt)).getAsJsonObject().get("cashier_cart_id");
                            Constant.cashier_cart_id = cashierCartIdJsonElement.getAsString();
                        }
                    }
                    ToastTools.showShort(context, "添加成功");
                    int num = list.get(position).getNum();
                    // On the first unit, the remove button spins and slides in through
                    // getShowAnimation before it becomes visible.
                    if (num < 1) {
                        iv_remove.setAnimation(getShowAnimation());
                        iv_remove.setVisibility(View.VISIBLE);
                        tv_account.setVisibility(View.VISIBLE);
                    }
                    ((ProductCategoryActivity) context).handlerCarNum(1, list.get(position), Integer.valueOf(skuNum), position);
                    addCountAnimation(v);
                }
            }

            @Override
            public void OnSuccess(BaseVo t) {
                ((BABaseActivity) context).hideProgressDialog();
            }

            @Override
            public void OnSuccess(ArrayList<BaseVo> t) {
                ((BABaseActivity) context).hideProgressDialog();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ((BABaseActivity) context).hideProgressDialog();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    /**
     * Looks up the row's views once per holder so bind does not search the layout on every call.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView iv_pic, iv_add, iv_remove;
        public TextView tv_name, tv_price, tv_quantity, tv_account, tv_property, tv_afterSubscribeDiscount;
        private OnEventClick onEventClick;

        public ViewHolder(final View itemView, OnEventClick onEventClick) {
            super(itemView);
            iv_pic = (ImageView) itemView.findViewById(R.id.iv_pic);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
            iv_remove = (ImageView) itemView.findViewById(R.id.iv_remove);
            tv_account = (TextView) itemView.findViewById(R.id.tv_account);
            tv_property = (TextView) itemView.findViewById(R.id.tv_property);
            tv_afterSubscribeDiscount = (TextView) itemView.findViewById(R.id.tv_afterSubscribeDiscount);
            this.onEventClick = onEventClick;
        }

    }

    /**
     * A pair of callbacks for a row's add and remove taps, handed to each ViewHolder through the
     * adapter.
     */
    public abstract static class OnEventClick {

        public abstract void onItemAddClick(View view, int position);

        public abstract void onItemRemoveAction(View view, int position);

    }

    ///商品数字加1的动画
    private void addCountAnimation(View v) {
        // Logs the current window position of iv_add. The ball's start point comes from v, not
        // from iv_add.
        int[] loc = new int[2];
        iv_add.getLocationInWindow(loc);
        for (int i = 0; i < loc.length; i++) {
            Log.i("fyg", String.valueOf(loc[i]));
        }
        int[] startLocation = new int[2];
        // The tapped view's window coordinates become the ball's starting point, and the
        // activity's setAnim runs the flight.
        v.getLocationInWindow(startLocation);
        ImageView ball = new ImageView(context);
        ball.setImageResource(R.drawable.offline_number);
        ((ProductCategoryActivity) context).setAnim(ball, startLocation);
    }

    //显示布局
    private Animation getShowAnimation() {
        // A set sharing one interpolator: two full turns about the centre, a slide in from twice
        // the view's width to the right, and a fade in, all over 500 ms.
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate  = new TranslateAnimation(Animation.RELATIVE_TO_SELF,2,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0);
        set.addAnimation(translate);

        AlphaAnimation alpha = new AlphaAnimation(0,1);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    //隐藏布局
    private Animation getHiddenAnimation() {
        // The mirror of getShowAnimation: the same spin, a slide out to twice the width on the
        // right, and a fade out over 500 ms.
        AnimationSet set = new AnimationSet(true);

        RotateAnimation rotate = new RotateAnimation(0, 360 * 2, Animation.RELATIVE_TO_SELF, 0.5f ,Animation.RELATIVE_TO_SELF, 0.5f);
        set.addAnimation(rotate);

        TranslateAnimation translate  = new TranslateAnimation(Animation.RELATIVE_TO_SELF,0,
                Animation.RELATIVE_TO_SELF, 2, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,0);
        set.addAnimation(translate);

        AlphaAnimation alpha = new AlphaAnimation(1,0);
        set.addAnimation(alpha);
        set.setDuration(500);
        return set;
    }

    /**
     * Returns true for a click 1 to 499 ms after the last accepted one, and leaves lastClickTime
     * unchanged. With last 1000, a click at 1300 gives 300 and returns true. A click at 1600 gives
     * 600, returns false and sets lastClickTime to 1600. A difference of 0, or a clock that went
     * backwards, counts as not fast.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

}
