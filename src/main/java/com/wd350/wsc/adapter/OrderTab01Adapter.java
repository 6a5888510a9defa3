/*
 * Binds a list of orders into RecyclerView rows. Each row shows the address, order number,
 * placement time, the first product's image and name, and a nested product list, plus row actions
 * to change the price, add a remark or close the order. Each action posts the order_id form field
 * through a client from APPRestClient and shows the server's err_msg in a toast. Changing the
 * price takes two steps: getOrderMessage loads the current price data into adapter fields,
 * showChangePriceDialog snapshots them for its dialog, and changePrice sends them back with the
 * edited amounts. A tap on a whole row goes to an optional listener, which gets the order from the
 * row's tag.
 */
package com.wd350.wsc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.MainYgActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.changepricedetail.ChangePriceDetailMsgVo;
import com.wd350.wsc.entity.ordermanager.OrderProductsVo;
import com.wd350.wsc.entity.ordermanager.OrderVo;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The adapter is the click listener for every row view it creates, so one onClick serves all rows
 * and tells them apart only by the view's tag.
 */
public class OrderTab01Adapter extends RecyclerView.Adapter<OrderTab01Adapter.MyViewHolder> implements View.OnClickListener {
    private static final String TAG = "OrderTab01Adapter";
    private Context context;
    private List<OrderVo> orders;
    /**
     * Stays null until setOnItemClickListener is called; onClick checks for null, so row taps do
     * nothing while it is unset.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Overwritten on every bind, so it refers to whichever holder was bound last, not to any
     * particular order.
     */
    private MyViewHolder viewHolder;
    private Animation animaIn;
    /**
     * Price data from the most recent getOrderMessage response, kept as the strings the server
     * returned; showChangePriceDialog and changePrice both read these fields.
     */
    private String sub_total, float_amount, postage, is_fx, status;

    public OrderTab01Adapter(Context context, List<OrderVo> orders) {
        this.context = context;
        this.orders = orders;
        animaIn = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_right_enter);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        //实例化展示的view
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_order_tab01, viewGroup, false);
        // 创建ViewHolder
        MyViewHolder vh = new MyViewHolder(view);
        // onClick reads the OrderVo that onBindViewHolder stores in this view's tag, so the tag is
        // set on every bind before any tap can reach the row.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        //将订单保存在itemView的Tag中，以便点击时进行获取
        viewHolder.itemView.setTag(orders.get(position));
        final OrderVo orderVo = orders.get(position);
        viewHolder.tv_addressTel.setText(orderVo.getAddress_tel());//收件地址
        viewHolder.tv_orderId.setText(orderVo.getOrder_no());// 订单号
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // add_time is a count of seconds held as a string, so it is scaled to the milliseconds
        // Date expects; for example "1500000000" becomes 1500000000000 ms and is then formatted in
        // the device time zone. A non-numeric or null value makes Long.parseLong throw
        // NumberFormatException.
        String time = sdf.format(new Date(Long.parseLong(orderVo.getAdd_time()) * 1000L));
        viewHolder.tv_addTime.setText(time);// 下单时间转换
        // Read from a static flag on every bind. Both branches set the visibility explicitly
        // because a recycled holder would otherwise keep the state of its previous row.
        if (MainYgActivity.isControlOrders) {
            viewHolder.ll_operation.setVisibility(View.GONE);
        } else {
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
        }
        // Only the first product supplies the thumbnail and name; when the list is null or empty,
        // neither view is set during this bind.
        if (orderVo.getProducts() != null && orderVo.getProducts().size() > 0) {
            // The cast is needed because getProducts yields elements that must be treated as
            // OrderProductsVo here; the same drawable is used while loading and on error, and
            // dontAnimate shows the image without a transition.
            Glide.with(context).load(((OrderProductsVo) orderVo.getProducts().get(0)).getImage())
                    .placeholder(R.drawable.customer_noresult)
                    .error(R.drawable.customer_noresult)
                    .dontAnimate()
                    .into(viewHolder.iv_orderProductImg);
            viewHolder.tv_orderProductName.setText(((OrderProductsVo) orderVo.getProducts().get(0)).getName());
        }
        viewHolder.tv_proNum.setText("共" + orderVo.getPro_num() + "件");
        viewHolder.tv_totalPrice.setText("合计：￥" + orderVo.getTotal() + "（免运费）");
        /**
         * 填充产品数据
         */
        viewHolder.list_orderProduct.setAdapter(new OrderProductAdapter(context, orderVo.getProducts(), orderVo));
        // Called after setAdapter so the helper works on the product rows of the order bound just
        // now.
        ListviewHelper.getTotalHeightofListView((ListView) viewHolder.list_orderProduct);
        //改价
        viewHolder.ll_changePrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens no dialog directly; the dialog appears only after the price data request
                // succeeds.
                getOrderMessage(orderVo);
            }
        });
        //备注
        viewHolder.ll_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkDialog(orderVo);
            }
        });
        //关单
        viewHolder.ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts only order_id. A toast appears only when err_code is "0" and err_msg is
                // present; other codes and network failures show nothing, and the row list is not
                // reloaded here.
                RequestParams params = new RequestParams();
                params.addBodyParameter("order_id", orderVo.getOrder_id());
                HttpUtils client = new APPRestClient().getHttpClient();
                client.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_CLOSE, params, new RequestCallBack<String>() {

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        Logs.e(TAG, "关闭订单Json：" + arg0.result);
                        JsonParser parser = new JsonParser();
                        // Gson's getAsJsonObject throws IllegalStateException if the body is not a
                        // JSON object.
                        JsonObject json = parser.parse(arg0.result).getAsJsonObject();
                        if (json.has("err_code")) {
                            JsonElement element = json.get("err_code");
                            // Comparing through getAsString accepts either a numeric 0 or the
                            // string "0" for err_code, because a JSON number 0 also reads as "0".
                            if (element.getAsString().equals("0")) {
                                if (json.has("err_msg")) {
                                    element = json.get("err_msg");
                                    ToastTools.showShort(context, element.getAsString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }
                });
            }
        });

    }

    /**
     * 请求改价信息
     *
     * @param orderVo
     */
    private void getOrderMessage(final OrderVo orderVo) {
        // First of the two price-change steps: it fetches the order's current subtotal, float
        // amount, postage and the two flags that changePrice must send back.
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderVo.getOrder_id());
        HttpUtils client = new APPRestClient().getHttpClient();
        client.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_CHANGE_PRICE_DESC, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Logs.e(TAG, "改价信息Json：" + arg0.result);
                // resolveEntity turns the response into a list of ChangePriceDetailMsgVo; the
                // third argument is a label string passed along with the JSON.
                ResultManager<ChangePriceDetailMsgVo> manager = new ResultManager<ChangePriceDetailMsgVo>();
                List<ChangePriceDetailMsgVo> priceDetails = manager.resolveEntity(ChangePriceDetailMsgVo.class,
                        arg0.result, "改价信息");
                // An empty list from resolveEntity falls through without showing a dialog. Only
                // the first entry is used.
                if (priceDetails != null && !priceDetails.isEmpty() && priceDetails.get(0) != null) {
                    // These values go into adapter fields, not locals, because
                    // showChangePriceDialog and changePrice read them later. A second price
                    // request on another row overwrites them, so each dialog keeps its own copy.
                    sub_total = priceDetails.get(0).getSub_total();
                    float_amount = priceDetails.get(0).getFloat_amount();
                    postage = priceDetails.get(0).getPostage();
                    is_fx = priceDetails.get(0).getIs_fx();
                    status = priceDetails.get(0).getStatus();
                    showChangePriceDialog(orderVo);
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }

    /**
     * 备注
     *
     * @param orderVo
     */
    private void showRemarkDialog(final OrderVo orderVo) {

        // show() runs before the window is changed because the dialog's window content is built
        // when it is shown; setContentView afterwards then replaces the whole dialog layout,
        // including the view given to setView.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_remark, null);
        dialog.setView(dialogView);
        dialog.show();// 显示对话框
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        Point size = new Point();
        // getSize fills the Point with the display size in pixels, and only its width is used, so
        // the dialog spans the full screen width.
        display.getSize(size);
        //设置对话框的大小
        layoutParams.width = size.x;//屏幕宽度
        dialog.getWindow().setAttributes(layoutParams);
        // 使用window.setContentView,替换整个对话框窗口的布局
        dialog.getWindow().setContentView(R.layout.alert_dialog_remark);
        // Looked up through dialog.findViewById, which searches the content set on the window just
        // above, not the inflated dialogView.
        final EditText et_remark = (EditText) dialog.findViewById(R.id.et_remark);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = et_remark.getText().toString();
                // Only an empty string is rejected, and the dialog stays open; text made only of
                // spaces passes through.
                if ("".equals(remark)) {
                    ToastTools.showShort(context, "请输入备注");
                } else {
                    // The dialog closes as soon as the request is sent, before the server replies;
                    // the outcome arrives later as a toast.
                    remark(orderVo, remark);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 请求备注
     *
     * @param orderVo
     */
    private void remark(OrderVo orderVo, String remark) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderVo.getOrder_id());
        // The remark text travels in the bak form field next to order_id.
        params.addBodyParameter("bak", remark);
        HttpUtils client = new APPRestClient().getHttpClient();
        client.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_REMARK, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Logs.e(TAG, "保存备注Json：" + arg0.result);
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(arg0.result).getAsJsonObject();
                if (json.has("err_code")) {
                    JsonElement element = json.get("err_code");
                    // Same err_code "0" rule as closing an order, but here a network failure is
                    // also logged and reported to the user.
                    if (element.getAsString().equals("0")) {
                        if (json.has("err_msg")) {
                            element = json.get("err_msg");
                            ToastTools.showShort(context, element.getAsString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Logs.e(TAG, "保存备注失败：" + arg1);
                ToastTools.showShort(context, "保存备注失败");
            }
        });
    }

    /**
     * 改价
     *
     * @param orderVo
     */
    private void showChangePriceDialog(final OrderVo orderVo) {
        // Sized and laid out the same way as the remark dialog: show first, then full display
        // width, then the window content is replaced.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.alert_dialog_changeprice, null);
        dialog.setView(dialogView);
        dialog.show();// 显示对话框
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        //设置对话框的大小
        layoutParams.width = size.x;//屏幕宽度
        dialog.getWindow().setAttributes(layoutParams);
        // 使用window.setContentView,替换整个对话框窗口的布局
        dialog.getWindow().setContentView(R.layout.alert_dialog_changeprice);
        // sub_total, is_fx and status are copied into locals when this dialog opens. For example,
        // if this dialog opened with sub_total "100" and another row's request later set it to
        // "50", saving here restores "100" before changePrice reads the fields. float_amount and
        // postage need no copy because their values come from the edit texts.
        final String dlgSubTotal = sub_total, dlgIsFx = is_fx, dlgStatus = status;
        TextView tv_oldPrice = (TextView) dialog.findViewById(R.id.tv_oldPrice);
        final EditText et_floatAmount = (EditText) dialog.findViewById(R.id.et_floatAmount);
        final EditText et_postage = (EditText) dialog.findViewById(R.id.et_postage);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        // At this point the field still equals dlgSubTotal, because the dialog opens right after
        // the fields are filled.
        tv_oldPrice.setText(sub_total + "元");
        et_floatAmount.setText(float_amount);
        et_postage.setText(postage);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String floatAmout = et_floatAmount.getText().toString();
                // This local shadows the postage field, so the value sent is the edited text, not
                // the value fetched from the server.
                String postage = et_postage.getText().toString();
                // Only the float amount is required; an empty postage field is sent as an empty
                // string.
                if ("".equals(floatAmout)) {
                    ToastTools.showShort(context, "请输入操作金额");
                } else {
                    // The snapshot is written back immediately before changePrice, which reads
                    // these adapter fields rather than taking them as parameters.
                    sub_total = dlgSubTotal;
                    is_fx = dlgIsFx;
                    status = dlgStatus;
                    changePrice(orderVo, floatAmout, postage);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * 请求改价
     *
     * @param orderVo
     */
    private void changePrice(OrderVo orderVo, String floatAmout, String postage) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderVo.getOrder_id());
        // is_fx, status and sub_total are sent back exactly as this dialog's getOrderMessage response
        // gave them. This call depends on that request having succeeded first.
        params.addBodyParameter("is_fx", is_fx);
        params.addBodyParameter("status", status);
        params.addBodyParameter("float_amount", floatAmout);
        params.addBodyParameter("postage", postage);
        params.addBodyParameter("sub_total", sub_total);
        HttpUtils client = new APPRestClient().getHttpClient();
        client.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_CHANGE_PRICE, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                Logs.e(TAG, "保存改价Json：" + arg0.result);
                JsonParser parser = new JsonParser();
                JsonObject json = parser.parse(arg0.result).getAsJsonObject();
                if (json.has("err_code")) {
                    JsonElement element = json.get("err_code");
                    // Unlike closing an order or saving a remark, both branches show err_msg, so
                    // rejected price changes are reported too; a response without err_code shows
                    // nothing, and a network failure is silent.
                    if (element.getAsString().equals("0")) {
                        if (json.has("err_msg")) {
                            element = json.get("err_msg");
                            ToastTools.showShort(context, element.getAsString());
                        }
                    } else {
                        if (json.has("err_msg")) {
                            element = json.get("err_msg");
                            ToastTools.showShort(context, element.getAsString());
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the same List instance that was passed to the constructor; the adapter keeps no
        // copy of it.
        return orders.size();
    }

    @Override
    public void onClick(View v) {
        // v is a row view whose tag holds the OrderVo set in onBindViewHolder, so the cast matches
        // what was stored there.
        if (mOnItemClickListener != null) {
            // 注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (OrderVo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Receives the tapped row view together with its order; it is registered through
     * setOnItemClickListener.
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, OrderVo order);
    }

    /**
     * Looks up every row view once when the holder is created, so onBindViewHolder only fills them
     * and searches no layouts.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_addressTel, tv_orderId, tv_addTime, tv_orderProductName, tv_proNum, tv_totalPrice;
        private ImageView iv_orderProductImg;
        private ListView list_orderProduct;
        private LinearLayout ll_changePrice, ll_remark, ll_close, ll_operation;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_addressTel = (TextView) itemView.findViewById(R.id.tv_addressTel);
            tv_addTime = (TextView) itemView.findViewById(R.id.tv_addTime);
            tv_orderId = (TextView) itemView.findViewById(R.id.tv_orderId);
            iv_orderProductImg = (ImageView) itemView.findViewById(R.id.iv_orderProductImg);
            tv_orderProductName = (TextView) itemView.findViewById(R.id.tv_orderProductName);
            tv_proNum = (TextView) itemView.findViewById(R.id.tv_proNum);
            tv_totalPrice = (TextView) itemView.findViewById(R.id.tv_totalPrice);
            ll_operation = (LinearLayout) itemView.findViewById(R.id.ll_operation);
            ll_changePrice = (LinearLayout) itemView.findViewById(R.id.ll_changePrice);
            ll_remark = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            ll_close = (LinearLayout) itemView.findViewById(R.id.ll_close);
            list_orderProduct = (ListView) itemView.findViewById(R.id.list_orderProduct);
        }
    }

}
