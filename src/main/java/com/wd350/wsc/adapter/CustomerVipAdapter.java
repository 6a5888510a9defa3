/*
 * Shows a RecyclerView list of CustomerVipVo members with avatar, nickname, points and level, and
 * gives each row two actions that go to the server. The details action posts the member's uid,
 * takes the first parsed detail record and fills a full-width detail dialog. The points action
 * opens an edit dialog whose plus and minus buttons step an integer field, and whose save button
 * posts the change together with a reason. Row taps pass the bound CustomerVipVo, read back from
 * the item view's tag, to one optional listener. Nothing is cached, so each details tap and each
 * save sends a fresh request.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.customervip.CustomerVipVo;
import com.wd350.wsc.entity.customervipdetail.CustomerVipDetailMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

/**
 * 既有会员列表Adapter
 */
public class CustomerVipAdapter extends RecyclerView.Adapter<CustomerVipAdapter.ViewHolder> implements View.OnClickListener{

    /**
     * Callback for a tap on a whole row; the two text buttons inside the row have their own
     * listeners and do not reach it. It receives the tapped view and the member bound to it.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CustomerVipVo customerVipVo);
    }

    private Context context;
    /**
     * Held by reference, not copied: getItemCount and onBindViewHolder read the caller's list
     * directly, so an empty list shows no rows.
     */
    private List<CustomerVipVo> list;

    public CustomerVipAdapter(Context context, List<CustomerVipVo> list){
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated with attachToRoot false so that RecyclerView can attach the row itself.
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_customervip, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter is the click listener of every row view it creates, so row taps arrive in
        // onClick below.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The tag is rewritten on every bind because holders are reused across positions; onClick
        // reads it back to know which member the tapped row shows now.
        viewHolder.itemView.setTag(list.get(position));
        final CustomerVipVo customerVipVo = list.get(position);
        //设置头像
        Glide.with(context)
                .load(customerVipVo.getAvatar())
                .placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult)
                .dontAnimate()
                .into(viewHolder.iv_customerVipImg);
        //设置昵称
        viewHolder.tv_customerVipNickname.setText("昵称:" + customerVipVo.getNickname());
        //设置总积分
        viewHolder.tv_customerVipPoint.setText("积分:" + customerVipVo.getPoint());
        //设置等级
        viewHolder.tv_customerVipDegree.setText("等级:" + customerVipVo.getDegree_name());
        //设置《积分修改》点击事件
        viewHolder.tv_customerVipPointSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener is set again on every bind, so it uses the member at this position
                // and not the one the reused holder showed before.
                showPointSetDialog(customerVipVo);
            }
        });
        //设置《详情》点击事件
        viewHolder.tv_customerVipDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing opens here directly; the detail dialog is opened from getDetail's
                // success callback.
                getDetail(customerVipVo);
            }
        });
    }

    /**
     * 获取会员详情
     * @param customerVipVo
     */
    private void getDetail(final CustomerVipVo customerVipVo){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", customerVipVo.getUid());

        // Posts only the uid to the detail endpoint with a new APPRestClient for each call. The
        // response is handled in onSuccess, and a failed request leaves the screen unchanged.
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.CUSTOMER_VIP_DETAIL, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e("CustomerVipAdapter", "会员详情Json：" + responseInfo.result);
                        ResultManager<CustomerVipDetailMsgVo> manager = new ResultManager<>();
                        List<CustomerVipDetailMsgVo> customerVipDetailMsgVos = manager.resolveEntity(CustomerVipDetailMsgVo.class,
                                responseInfo.result, "会员详情");
                        // The dialog opens only when the list is non-null and non-empty and both
                        // its first record and that record's userinfo are non-null. Otherwise the
                        // tap has no visible effect, and only the first record is ever used.
                        if (customerVipDetailMsgVos != null && !customerVipDetailMsgVos.isEmpty()
                                && customerVipDetailMsgVos.get(0) != null
                                && customerVipDetailMsgVos.get(0).getUserinfo() != null){
                            String nickName = customerVipDetailMsgVos.get(0).getUserinfo().getNickname();
                            String id = customerVipDetailMsgVos.get(0).getUserinfo().getUid();
                            String time = customerVipDetailMsgVos.get(0).getUserinfo().getReg_time();
                            String point = customerVipDetailMsgVos.get(0).getUserinfo().getPoint();
                            String phone = customerVipDetailMsgVos.get(0).getUserinfo().getPhone();
                            String account = customerVipDetailMsgVos.get(0).getUserinfo().getOrder_pay_acount();
                            String completeNum = customerVipDetailMsgVos.get(0).getUserinfo().getOrder_complete();
                            String unsend = customerVipDetailMsgVos.get(0).getUserinfo().getOrder_unsend();
                            String send = customerVipDetailMsgVos.get(0).getUserinfo().getOrder_send();
                            // The nine values are passed as plain strings. Because of string
                            // concatenation in showDetailDialog, a null value shows as "null"
                            // after its label.
                            showDetailDialog(nickName, id, time, point, phone, account, completeNum, unsend, send);
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }
                });
    }

    /**
     * 会员详情Dialog
     * @param name
     * @param id
     * @param time
     * @param point
     * @param phone
     * @param account
     * @param completeNum
     * @param unsend
     * @param send
     */
    private void showDetailDialog(String name, String id, String time, String point, String phone,
                                  String account, String completeNum, String unsend, String send){
        // Builds an empty AlertDialog, shows it, and then replaces its window content by layout
        // id. The views below are looked up on the dialog, so they come from that second
        // setContentView, not from changePointDialogView.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View changePointDialogView = inflater.inflate(R.layout.alert_dialog_vipdetail, null);
        dialog.setView(changePointDialogView);
        dialog.show();

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        final Point outSize = new Point();
        display.getSize(outSize);
        // Stretches the dialog to the full pixel width of the default display, for example 1080 on
        // a 1080x1920 screen; the height is left as the window sets it.
        lp.width = outSize.x;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.alert_dialog_vipdetail);
        TextView tv_nickName = (TextView)dialog.findViewById(R.id.tv_nickName);
        TextView tv_id = (TextView)dialog.findViewById(R.id.tv_id);
        TextView tv_time = (TextView)dialog.findViewById(R.id.tv_time);
        TextView tv_point = (TextView)dialog.findViewById(R.id.tv_point);
        TextView tv_phone = (TextView)dialog.findViewById(R.id.tv_phone);
        TextView tv_account = (TextView)dialog.findViewById(R.id.tv_account);
        TextView tv_completeNum = (TextView)dialog.findViewById(R.id.tv_completeNum);
        TextView tv_unsend = (TextView)dialog.findViewById(R.id.tv_unsend);
        TextView tv_send = (TextView)dialog.findViewById(R.id.tv_send);
        // Each value follows a fixed label; for example, point "120" shows as 店铺积分:120.
        tv_nickName.setText("会员:" + name);
        tv_id.setText("ID:" + id);
        tv_time.setText("成为会员时间:" + time);
        tv_point.setText("店铺积分:" + point);
        tv_phone.setText("联系电话:" + phone);
        tv_account.setText("累计消费金额:" + account);
        tv_completeNum.setText("交易完成订单数:" + completeNum);
        tv_unsend.setText("未发货订单数:" + unsend);
        tv_send.setText("已发货订单数:" + send);

        TextView tv_colse = (TextView)dialog.findViewById(R.id.tv_colse);
        tv_colse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the dialog; nothing is sent.
                dialog.dismiss();
            }
        });
    }

    /**
     * 改变积分Dialog
     * @param customerVipVo
     */
    private void showPointSetDialog(final CustomerVipVo customerVipVo){
        // Uses the same dialog setup as showDetailDialog: show first, then full display width,
        // then the content set by layout id before any findViewById.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        LayoutInflater inflater = LayoutInflater.from(context);
        View changePointDialogView = inflater.inflate(R.layout.alert_dialog_changepoint, null);
        dialog.setView(changePointDialogView);
        dialog.show();

        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        android.view.Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        final Point outSize = new Point();
        display.getSize(outSize);
        lp.width = outSize.x;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.alert_dialog_changepoint);
        final LinearLayout ll_minus = (LinearLayout)dialog.findViewById(R.id.ll_minus);
        final LinearLayout ll_add = (LinearLayout)dialog.findViewById(R.id.ll_add);
        final EditText et_changePoint = (EditText)dialog.findViewById(R.id.et_changePoint);
        final EditText et_reason = (EditText)dialog.findViewById(R.id.et_reason);
        TextView tv_oldPoint = (TextView)dialog.findViewById(R.id.tv_oldPoint);
        TextView tv_save = (TextView)dialog.findViewById(R.id.tv_save);
        TextView tv_cancel = (TextView)dialog.findViewById(R.id.tv_cancel);
        // The balance shown is the value already in the list row. It is not fetched again and is
        // not updated after saving.
        tv_oldPoint.setText("当前拥有积分:" + customerVipVo.getPoint());
        // The field starts at "0", so a first tap on plus gives "1" and a first tap on minus gives
        // "-1"; negative values are kept as they are.
        et_changePoint.setText("0");
        ll_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field or one that holds non-digits (for example after the user clears
                // it) counts from zero, since the text is parsed with parsePointOrZero each press.
                et_changePoint.setText(String.valueOf(parsePointOrZero(et_changePoint.getText().toString()) - 1));
                // Moves the cursor to the end of the new text, for example to position 2 after
                // "-1", so further typing appends.
                et_changePoint.setSelection(et_changePoint.getText().toString().length());
            }
        });
        ll_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same parse as the minus button: "5" becomes "6", "-1" becomes "0"; an empty
                // field counts from zero.
                et_changePoint.setText(String.valueOf(parsePointOrZero(et_changePoint.getText().toString()) + 1));
                et_changePoint.setSelection(et_changePoint.getText().toString().length());
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String changePoint = et_changePoint.getText().toString();
                String reason = et_reason.getText().toString();
                // Only empty text is rejected; anything else, including "0", is sent as change_jf
                // exactly as shown. The checks run in order, so with both fields empty only the
                // points message appears.
                if ("".equals(changePoint)){
                    ToastTools.showShort(context, "请操作积分");
                }
                else if ("".equals(reason)){
                    ToastTools.showShort(context, "请输入理由");
                }
                else {
                    //请求接口
                    changePoint(customerVipVo.getUid(), changePoint, reason);
                    // The dialog closes as soon as the request is sent; the outcome arrives later
                    // as a toast from changePoint.
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns the int value of the text, or 0 when the text is empty, non-numeric or outside the
     * int range. For example, "12" gives 12, while "" and "abc" give 0.
     */
    private static int parsePointOrZero(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 保存修改积分
     * @param uid
     * @param changePoint
     * @param reason
     */
    private void changePoint(String uid, String changePoint, String reason){
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("change_jf", changePoint);
        // The three body fields are the member uid, the signed point change as typed, and the
        // reason text.
        params.addBodyParameter("desc",reason);

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.CUSTOMER_VIP_CHANGE_POINT, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e("CustomerVipAdapter", "保存改积分Json：" + responseInfo.result);
                        JsonParser parser = new JsonParser();
                        JsonObject jsonObject = parser.parse(responseInfo.result).getAsJsonObject();
                        // A body with no err_code produces no toast at all. The same happens with
                        // code "0" and no err_msg.
                        if (jsonObject.has("err_code")){
                            JsonElement errorCodeJsonElement = jsonObject.get("err_code");
                            // The server's err_msg is shown for any code; a nonzero code
                            // without err_msg shows a generic failure message.
                            if (errorCodeJsonElement.getAsString().equals("0")){
                                if (jsonObject.has("err_msg")){
                                    JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                                    ToastTools.showShort(context, errMsgJsonElement.getAsString());
                                }
                            } else if (jsonObject.has("err_msg")){
                                ToastTools.showShort(context, jsonObject.get("err_msg").getAsString());
                            } else {
                                ToastTools.showShort(context, "修改积分失败");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A request failure shows the same generic message as a nonzero code
                        // without err_msg.
                        ToastTools.showShort(context, "修改积分失败");
                    }
                });
    }

    @Override
    public int getItemCount() {
        // The row count is the list size at the moment RecyclerView asks for it.
        return list.size();
    }

    @Override
    public void onClick(View v) {
        // Without a registered listener, row taps do nothing.
        if (mOnItemClickListener != null) {
            //注意：这里tag存放为CustomerVipVo为点击监听中接口返回需要
            mOnItemClickListener.onItemClick(v,(CustomerVipVo) v.getTag());
        }
    }

    /**
     * 设置ItemClick点击监听
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /**
     * Only one listener is kept: a later call replaces the earlier one, and passing null turns row
     * taps off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Looks up the six child views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        //头像
        private ImageView iv_customerVipImg;
        //昵称
        private TextView tv_customerVipNickname;
        //总积分
        private TextView tv_customerVipPoint;
        //等级
        private TextView tv_customerVipDegree;
        //积分修改
        private TextView tv_customerVipPointSet;
        //详情
        private TextView tv_customerVipDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_customerVipImg = (ImageView) itemView.findViewById(R.id.iv_customerVipImg);
            tv_customerVipNickname = (TextView) itemView.findViewById(R.id.tv_customerVipNickname);
            tv_customerVipPoint = (TextView) itemView.findViewById(R.id.tv_customerVipPoint);
            tv_customerVipDegree = (TextView) itemView.findViewById(R.id.tv_customerVipDegree);
            tv_customerVipPointSet = (TextView) itemView.findViewById(R.id.tv_customerVipPointSet);
            tv_customerVipDetail = (TextView) itemView.findViewById(R.id.tv_customerVipDetail);
        }
    }
}
