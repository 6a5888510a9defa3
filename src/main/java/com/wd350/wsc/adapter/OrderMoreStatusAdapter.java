/*
 * Binds a RecyclerView of orders, showing address, order number, add time, the first product's
 * image and name, item count, total, a nested product list and a status label for each order. A
 * tap on a row is forwarded through the adapter's own onClick to an optional listener, which gets
 * the OrderVo stored in the row's tag during binding. The remark link opens a dialog whose save
 * button posts the text for that order to the ORDER_REMARK endpoint and shows the server's message
 * when err_code is 0.
 */
package com.wd350.wsc.adapter;

import android.app.AlertDialog;
import android.content.Context;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.MainYgActivity;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.ordermanager.OrderVo;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单已完成、已收货、已发货、已关闭、临时单
 */
public class OrderMoreStatusAdapter extends RecyclerView.Adapter<OrderMoreStatusAdapter.MyViewHolder> implements
        View.OnClickListener {
    /**
     * Log tag for the remark request messages.
     */
    private static final String TAG = "OrderMoreStatusAdapter";
    /**
     * Overwritten on every bind with the holder bound most recently.
     */
    private MyViewHolder viewHolder;
    private Context context;
    private List<OrderVo> orders;
    private Animation animaIn;

    public OrderMoreStatusAdapter(Context context, List<OrderVo> orders) {
        this.context = context;
        this.orders = orders;

        animaIn = AnimationUtils.loadAnimation(context.getApplicationContext(), R.anim.dialog_right_enter);
    }

    /**
     * Stays null until setOnItemClickListener is called; onClick checks it first.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_order_morestatus, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);

        // One adapter instance handles clicks for every row; it tells rows apart by the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        // The tag is reset on every bind, so a recycled view always reports the order it currently
        // shows.
        viewHolder.itemView.setTag(orders.get(position));
        final OrderVo orderVo = orders.get(position);
        //地址、手机
        viewHolder.tv_addressTel.setText(orderVo.getAddress_tel());
        //订单号
        viewHolder.tv_orderId.setText(orderVo.getOrder_no());
        //下单时间
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // add_time is a string of seconds since the epoch and is multiplied by 1000 for Date's
        // milliseconds: 1500000000 becomes 1500000000000. It must be numeric, as Long.parseLong
        // throws NumberFormatException on anything else, including null. The time is formatted in
        // the device's default time zone.
        String addTime = dateFormat.format(new Date(Long.parseLong(orderVo.getAdd_time()) * 1000));
        viewHolder.tv_addTime.setText(addTime);
        // The static flag is read only when binding, so a change shows up only on rows bound after
        // it.
        if (MainYgActivity.isControlOrders) {
            viewHolder.ll_operation.setVisibility(View.GONE);
        } else {
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
        }

        // Only the first product supplies the image and name; with no products these two views are
        // not set.
        if (orderVo.getProducts() != null && orderVo.getProducts().size() > 0) {
            Glide.with(context).load(orderVo.getProducts().get(0).getImage()).placeholder(R.drawable
                    .customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder
                    .iv_orderProductImg);
            viewHolder.tv_orderProductName.setText(orderVo.getProducts().get(0).getName());
        }
        viewHolder.tv_proNum.setText("共" + orderVo.getPro_num() + "件");
        // The total is joined unformatted: a total of 99.00 shows as 合计：￥99.00（免运费）.
        viewHolder.tv_totalPrice.setText("合计：￥" + orderVo.getTotal() + "（免运费）");
        // A new product adapter is built on each bind and handed the whole order along with its
        // products.
        viewHolder.list_orderProduct.setAdapter(new OrderProductAdapter(context, orderVo.getProducts(),
                orderVo));
        // Runs after setAdapter, so it is given the ListView already holding this order's product
        // adapter.
        ListviewHelper.getTotalHeightofListView((ListView) viewHolder.list_orderProduct);

        // Status is compared as a string: 3, 4, 7, 5 and tmp each map to their label, and any
        // other value sets no text.
        if ("3".equals(orderVo.getStatus())) {
            viewHolder.tv_status.setText("已发货");
        } else if ("4".equals(orderVo.getStatus())) {
            viewHolder.tv_status.setText("已完成");
        } else if ("7".equals(orderVo.getStatus())) {
            viewHolder.tv_status.setText("已收货");
        } else if ("5".equals(orderVo.getStatus())) {
            viewHolder.tv_status.setText("已关闭");
        } else if ("tmp".equals(orderVo.getStatus())) {
            viewHolder.tv_status.setText("临时单");
        }
        //备注
        viewHolder.ll_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkDialog(orderVo);
            }
        });
    }

    //备注
    private void showRemarkDialog(final OrderVo orderVo) {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(LayoutInflater.from(context).inflate(R.layout.alert_dialog_remark, null));
        // The dialog is shown before its window is adjusted and its content is set: AlertDialog
        // builds its own content when first shown, so content set earlier would be replaced.
        dialog.show();
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Makes the dialog as wide as the default display.
        lp.width = display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);

        // Installs the remark layout as the window's whole content, so the lookups below find
        // views from this layout.
        dialog.getWindow().setContentView(R.layout.alert_dialog_remark);
        final EditText et_remark = (EditText) dialog.findViewById(R.id.et_remark);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = et_remark.getText().toString();
                // Empty text is refused with a toast and the dialog stays open; text made only of
                // spaces is not empty and is sent.
                if (!"".equals(remark)) {
                    remark(orderVo, remark);
                    // The dialog closes right away, before the request finishes; its result shows
                    // up only as a toast.
                    dialog.dismiss();
                } else {
                    ToastTools.showShort(context, "请输入备注");
                }
            }
        });
    }

    /**
     * Posts the order id and remark text as form body fields named order_id and bak.
     */
    private void remark(OrderVo orderVo, String remark) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", orderVo.getOrder_id());
        params.addBodyParameter("bak", remark);
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_REMARK,
                params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "保存备注Json：" + responseInfo.result);
                        JsonParser parser = new JsonParser();
                        // The response must be a JSON object; getAsJsonObject throws
                        // IllegalStateException for any other JSON value.
                        JsonObject o = parser.parse(responseInfo.result).getAsJsonObject();
                        if (o.has("err_code")) {
                            JsonElement errCode = o.get("err_code");
                            // Only err_code 0 gives feedback, by toasting err_msg when present;
                            // any other code produces no message.
                            if (errCode.getAsString().equals("0")) {
                                if (o.has("err_msg")) {
                                    JsonElement errMsg = o.get("err_msg");
                                    ToastTools.showShort(context, errMsg.getAsString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        Logs.e(TAG, "保存备注失败：" + s);
                        // A network or HTTP failure is logged and reported with a fixed toast.
                        ToastTools.showShort(context, "保存备注失败");
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Reads the size on each call, so after changing the list the caller must notify the
        // adapter.
        return orders.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The cast holds because onBindViewHolder always stores an OrderVo as the tag of the
            // row's root view, the view this listener is attached to.
            mOnItemClickListener.onItemClick(v, (OrderVo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, OrderVo data);
    }

    /**
     * Looks up every child view once, when the holder is created, so binding only sets data.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_status;
        private TextView tv_addressTel;
        private TextView tv_addTime;
        private TextView tv_orderId;
        private ImageView iv_orderProductImg;
        private TextView tv_orderProductName;
        private TextView tv_proNum;
        private TextView tv_totalPrice;
        private LinearLayout ll_operation;
        private LinearLayout ll_remark;
        private ListView list_orderProduct;

        public MyViewHolder(View itemView) {
            super(itemView);

            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_addressTel = (TextView) itemView.findViewById(R.id.tv_addressTel);
            tv_addTime = (TextView) itemView.findViewById(R.id.tv_addTime);
            tv_orderId = (TextView) itemView.findViewById(R.id.tv_orderId);
            iv_orderProductImg = (ImageView) itemView.findViewById(R.id.iv_orderProductImg);
            tv_orderProductName = (TextView) itemView.findViewById(R.id.tv_orderProductName);
            tv_proNum = (TextView) itemView.findViewById(R.id.tv_proNum);
            tv_totalPrice = (TextView) itemView.findViewById(R.id.tv_totalPrice);
            ll_operation = (LinearLayout) itemView.findViewById(R.id.ll_operation);
            ll_remark = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            list_orderProduct = (ListView) itemView.findViewById(R.id.list_orderProduct);
        }
    }
}
