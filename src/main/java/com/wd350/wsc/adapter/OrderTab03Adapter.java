/*
 * Displays orders as cards in a RecyclerView and lets the user save a note for any order. Each
 * bind fills a row from its OrderVo, stores the order as the row's tag and hooks the note area up
 * to showRemarkDialog. The dialog checks the entered text and hands it to remark, which sends a
 * POST and toasts the server's reply. Row taps reach onClick, which takes the order back from the
 * tag and gives it to the listener kept by setOnItemClickListener. On every bind the static
 * MainYgActivity.isControlOrders flag chooses whether the operation bar is shown.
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
import com.wd350.wsc.entity.ordermanager.OrderProductsVo;
import com.wd350.wsc.entity.ordermanager.OrderVo;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so the same adapter object handles taps on all rows it
 * inflates.
 */
public class OrderTab03Adapter extends RecyclerView.Adapter<OrderTab03Adapter.MyViewHolder> implements View.OnClickListener{
    private static final String TAG = "OrderTab03Adapter";

    private Context context;
    /**
     * Stored by reference rather than copied; the row count and each bind use the caller's list as
     * it is at that moment.
     */
    private List<OrderVo> orders;
    private Animation animaIn;

    private MyViewHolder viewHolder;

    public OrderTab03Adapter(Context context,List<OrderVo> orders) {
        this.context = context;
        this.orders = orders;

        animaIn = AnimationUtils.loadAnimation(context.getApplicationContext(),
                R.anim.dialog_right_enter);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The parent is given only so the layout params resolve; the RecyclerView attaches the
        // view itself, hence false.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_order_tab03, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view);

        // Set once when the view is created, not per bind; because the order is read from the tag,
        // a reused view reports the order it holds now.
        view.setOnClickListener(this);

        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        // Must be refreshed on each bind, since onClick relies on this tag to know which order the
        // row shows.
        viewHolder.itemView.setTag(orders.get(position));

        final OrderVo orderVo = orders.get(position);
        viewHolder.tv_addressTel.setText(orderVo.getAddress_tel());
        viewHolder.tv_orderId.setText(orderVo.getOrder_no());
        //格式化时间
        SimpleDateFormat sdf01 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // add_time holds seconds as text and Date wants milliseconds, so "1600000000" turns into
        // 1600000000000. parseLong throws on a null or non-numeric value, and formatting uses the
        // default time zone.
        String sd = sdf01.format(new Date(Long.parseLong(orderVo.getAdd_time())*1000));
        viewHolder.tv_addTime.setText(sd);

        // Read again on every bind, so flipping this static flag affects only rows bound
        // afterwards.
        if(MainYgActivity.isControlOrders){
            viewHolder.ll_operation.setVisibility(View.GONE);
        }else{
            viewHolder.ll_operation.setVisibility(View.VISIBLE);
        }

        // The first product alone provides the picture and name; a null or empty list leaves both
        // views untouched.
        if(orderVo.getProducts()!=null&&orderVo.getProducts().size()>0){

            // The same drawable stands in during loading and on error, and dontAnimate turns off
            // the fade.
            Glide.with(context).load(((OrderProductsVo) orderVo.getProducts().get(0)).getImage()).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_orderProductImg);
            viewHolder.tv_orderProductName.setText(((OrderProductsVo) orderVo.getProducts().get(0)).getName());
        }

        // For pro_num 2 the text becomes 共2件.
        viewHolder.tv_proNum.setText("共"+orderVo.getPro_num()+"件");
        viewHolder.tv_totalPrice.setText("合计：￥"+orderVo.getTotal()+"（免运费）");

        // Each bind builds a fresh OrderProductAdapter from the full product list and the order.
        viewHolder.list_orderProduct.setAdapter(new OrderProductAdapter(context,orderVo.getProducts(),orderVo));

        // Placed after setAdapter, so the ListView passed in already contains the current
        // products.
        ListviewHelper.getTotalHeightofListView(viewHolder.list_orderProduct);

        //点击留言，进行留言弹出
        viewHolder.ll_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemarkDialog(orderVo);
            }
        });
    }

    //留言弹出框
    private void showRemarkDialog(final OrderVo orderVo){
        // The adapter's context is used, so it must be able to show a dialog window, as an
        // Activity can.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setView(LayoutInflater.from(context).inflate(R.layout.alert_dialog_remark, null));
        // Showing first means the sizing and setContentView below work on the window after the
        // dialog has installed its layout.
        dialog.show();

        //设置弹出框大小
        WindowManager windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // The dialog spans the display's pixel width, e.g. 720 on a 720-pixel-wide screen, and
        // keeps its height.
        lp.width = (int)display.getWidth(); //设置宽度
        dialog.getWindow().setAttributes(lp);

        // The window's content is swapped for the remark layout, and the two fields below are
        // found in it.
        dialog.getWindow().setContentView(R.layout.alert_dialog_remark);

        final EditText et_remark = (EditText) dialog.findViewById(R.id.et_remark);
        final TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String remark = et_remark.getText().toString();
                // Only "" is refused; input that is only spaces is accepted and sent.
                if("".equals(remark)){
                    ToastTools.showShort(context,"请输入备注");
                }else{
                    // The save is only started here and the dialog closes right away; the toast
                    // from remark's callbacks arrives later.
                    remark(orderVo,remark);

                    dialog.dismiss();
                }
            }
        });

    }

    //保存备注
    private void remark(OrderVo orderVo,String remark){

        // Two body fields go out: order_id from the order and bak with the note text.
        RequestParams rp = new RequestParams();
        rp.addBodyParameter("order_id", orderVo.getOrder_id());
        rp.addBodyParameter("bak",remark);
        // A new client is created per save; the POST runs asynchronously and ends in one of the
        // two callbacks.
        APPRestClient rc = new APPRestClient();
        rc.getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.ORDER_REMARK,
                rp,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "保存备注Json：" + responseInfo.result);
                        // The response must be a JSON object, otherwise parsing throws. A toast
                        // with err_msg appears only when err_code is "0". Any other code gives
                        // the user no feedback.
                        JsonObject jsonObject = new JsonParser().parse(responseInfo.result)
                                .getAsJsonObject();
                        if (jsonObject.has("err_code")) {
                            JsonElement errorCodeJsonElement = jsonObject.get("err_code");
                            if (errorCodeJsonElement.getAsString().equals("0")) {
                                if (jsonObject.has("err_msg")) {
                                    JsonElement errMsgJsonElement = jsonObject.get("err_msg");

                                    ToastTools.showShort(context, errMsgJsonElement.getAsString());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // Request failures arrive here; the message from the library is logged and
                        // the user gets a fixed toast.
                        Logs.e(TAG, "保存备注失败：" + s);
                        ToastTools.showShort(context, "备注保存失败，请稍后重试");
                    }
                });
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * A static nested class holding no adapter reference; all views are found once here and reused
     * across binds.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * 配送地址、电话
         */
        private TextView tv_addressTel;
        /**
         * 下单时间
         */
        private TextView tv_addTime;
        /**
         * 订单号
         */
        private TextView tv_orderId;
        /**
         * 商品图片
         */
        private ImageView iv_orderProductImg;
        /**
         * 商品名称
         */
        private TextView tv_orderProductName;
        /**
         * 商品数量
         */
        private TextView tv_proNum;
        /**
         * 合计
         */
        private TextView tv_totalPrice;
        /**
         * 操作
         */
        private LinearLayout ll_operation;
        /**
         * 备注
         */
        private LinearLayout ll_remark;
        /**
         * 商品列表
         */
        private ListView list_orderProduct;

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
            ll_remark = (LinearLayout) itemView.findViewById(R.id.ll_remark);
            list_orderProduct = (ListView) itemView.findViewById(R.id.list_orderProduct);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored.
        if (mOnItemClickListener != null) {
            // Hands on the tapped view together with the order from its tag.
            mOnItemClickListener.onItemClick(v,(OrderVo)v.getTag());
        }
    }

    /**
     * Null until setOnItemClickListener runs; it holds one listener, and setting another replaces
     * it.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , OrderVo data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
