/*
 * Binds a list of PresentVo records to rows that show a name, an available time, a status and a
 * start/end time window, and gives each row two server actions. Tapping the disable button or the
 * delete button posts to RequestUrlConsts.PRESENT with the record's pigcms_id. When the reply's
 * err_code is "0", the adapter either rewrites the record's status or removes the record from the
 * list, then redraws. The list passed to the constructor is held by reference, so these edits also
 * change the caller's list. Whole-row taps go to an optional listener, which gets the record back
 * from the row's tag.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import com.wd350.wsc.entity.present.PresentVo;
import com.wd350.wsc.utils.service.APPRestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 礼品兑换的Adapter
 *
 */

public class PresentAdapter extends RecyclerView.Adapter<PresentAdapter.ViewHolder> implements
        View.OnClickListener {
    private static final String TAG = "PresentAdapter";

    /**
     * Optional; while it is null, onClick ignores row taps.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    /**
     * This is the caller's list, not a copy: delete() removes from it directly, and getItemCount
     * reads its size.
     */
    private List<PresentVo> datas;
    /**
     * Used only for the toasts shown after a successful server reply.
     */
    private Context context;

    public PresentAdapter(Context context, List<PresentVo> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Caches the seven TextViews of an adapter_present row so that binding does not look them up
     * again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_rewardName;
        private TextView adapter_coupon_availableTime;
        private TextView adapter_coupon_statusMsg;
        private TextView tv_startTime;
        private TextView tv_endTime;
        private TextView tv_shixiao;
        private TextView tv_del;

        public ViewHolder(View view) {
            super(view);
            tv_rewardName = (TextView) view.findViewById(R.id.tv_rewardName);
            adapter_coupon_availableTime = (TextView) view.findViewById(R.id.adapter_coupon_availableTime);
            adapter_coupon_statusMsg = (TextView) view.findViewById(R.id.adapter_coupon_statusMsg);
            tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
            tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
            tv_shixiao = (TextView) view.findViewById(R.id.tv_shixiao);
            tv_del = (TextView) view.findViewById(R.id.tv_del);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_present, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);

        // The adapter itself is the click listener for every row, and onClick finds which record
        // was hit through the tag set in onBindViewHolder.
        view.setOnClickListener(this);

        // 将创建的View注册点击事件
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // The tag is reset on every bind because recycled rows move to new positions, and onClick
        // relies on it matching the row's current record.
        viewHolder.itemView.setTag(datas.get(position));
        final PresentVo presentVo = datas.get(position);
        viewHolder.tv_rewardName.setText(presentVo.getName());
        viewHolder.adapter_coupon_availableTime.setText("有效时间：" + presentVo.getAvailable_time());
        viewHolder.adapter_coupon_statusMsg.setText("状态:" + presentVo.getStatus_msg());


        // start_time and end_time are Unix seconds held as strings, and multiplying by 1000 gives
        // the milliseconds Date expects (e.g. "60" becomes 60000 ms); the result is formatted in
        // the device's default time zone, and a non-numeric value makes Long.parseLong throw
        // NumberFormatException during binding.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String start_time = sdf.format(new Date(Long.parseLong(presentVo.getStart_time()) * 1000));
        viewHolder.tv_startTime.setText("起始时间:" + start_time);

        String end_time = sdf.format(new Date(Long.parseLong(presentVo.getEnd_time()) * 1000));
        viewHolder.tv_endTime.setText("结束时间:" + end_time);

        // Both listeners capture this bind's presentVo, so re-binding a recycled row replaces them
        // and a tap acts on the record currently shown.
        viewHolder.tv_shixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shixiao(presentVo);
            }
        });

        viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(presentVo);
            }
        });
    }

    /**
     * Posts action "del" with the record's pigcms_id. Only a reply with err_code "0" and an
     * err_msg shows a toast, drops the row from datas and refreshes.
     */
    private void delete(PresentVo presentVo) {
        // Each call creates a new client, and the request body carries only action and id.
        RequestParams rp = new RequestParams();

        rp.addBodyParameter("action", "del");
        rp.addBodyParameter("id", presentVo.getPigcms_id());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRESENT, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "删除Json:" + responseInfo.result);
                JsonElement errorCodeJsonElement = null;
                // parse throws on a reply that is not valid JSON, and getAsJsonObject throws if
                // the top-level value is not an object.
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    errorCodeJsonElement = jsonObject.get("err_code");
                    // err_code is compared as a string, so both a JSON number 0 and the string "0"
                    // match.
                    if ((errorCodeJsonElement.getAsString()).equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                            Toast.makeText(context, errMsgJsonElement.getAsString(), Toast.LENGTH_SHORT).show();
                            // List.remove(Object) finds the entry through PresentVo.equals;
                            // notifyDataSetChanged then rebinds every row rather than animating a
                            // single removal.
                            datas.remove(presentVo);
                            //刷新UI
                            notifyDataSetChanged();
                        }
                    }
                }
            }

            // Network failures are ignored: the row stays and no message is shown.
            @Override
            public void onFailure(HttpException error, String msg) {

            }


        });
    }

    /**
     * Sends the same request and handles the reply the same way as delete(), but with action
     * "disable". On success it only sets the record's status_msg to "已失效", so the row stays in the
     * list and shows the new status after the refresh.
     */
    private void shixiao(PresentVo presentVo) {
        RequestParams rp = new RequestParams();

        rp.addBodyParameter("action", "disable");
        rp.addBodyParameter("id", presentVo.getPigcms_id());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRESENT, rp, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "使失效Json:" + responseInfo.result);
                JsonElement errorCodeJsonElement = null;
                JsonObject jsonObject = (JsonObject) new JsonParser().parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    errorCodeJsonElement = jsonObject.get("err_code");
                    if ((errorCodeJsonElement.getAsString()).equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                            Toast.makeText(context, errMsgJsonElement.getAsString(), Toast.LENGTH_SHORT).show();
                            // This changes only the local object; the status line shows it because
                            // notifyDataSetChanged rebinds the rows from datas.
                            presentVo.setStatus_msg("已失效");
                            //刷新UI
                            notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }


        });
    }

    //重写OnClick，设置了点击监听
    @Override
    public void onClick(View v) {
        // The tag holds the PresentVo bound to this row, so the listener gets the record without
        // looking up a position.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (PresentVo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 创建一个回调接口
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, PresentVo data);
    }

    @Override
    public int getItemCount() {
        // This is the shared list's size, so it drops by one after each successful delete.
        return datas.size();
    }
}
