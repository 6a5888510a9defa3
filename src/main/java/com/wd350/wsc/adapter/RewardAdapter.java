/*
 * Lists reward entries and lets each row disable or delete its entry on the server. Binding fills
 * the row's text from a RewardVo and wires its two buttons to shixiao and delete, which post an
 * action and the entry id to the same endpoint. A reply changes local state only when its err_code
 * is "0" and it carries err_msg; it then shows that message. Delete removes the entry from the
 * shared datas list, disable rewrites its status text, and both then redraw the whole list. Row
 * clicks reach an optional listener with the bound RewardVo.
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
import com.wd350.wsc.entity.reward.RewardVo;
import com.wd350.wsc.utils.service.APPRestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RewardAdapter extends RecyclerView.Adapter<RewardAdapter.ViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    /**
     * Held by reference, so removals made by delete also change the caller's list.
     */
    private List<RewardVo> datas;
    private final static String TAG = "PresentAdapter";

    public RewardAdapter(Context context, List<RewardVo> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_reward, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // onClick reads this tag back and casts it to RewardVo.
        viewHolder.itemView.setTag(datas.get(position));

        final RewardVo rewardVo = datas.get(position);

        viewHolder.tv_rewardName.setText(rewardVo.getName());
        viewHolder.adapter_coupon_availableTime.setText("有效时间：" + rewardVo.getAvailable_time());
        viewHolder.adapter_coupon_statusMsg.setText("状态:" + rewardVo.getStatus_msg());

        // start_time and end_time are Unix seconds held as strings; multiplying by 1000 gives the
        // milliseconds Date expects, so "60" becomes 60000 ms. The format uses the device's
        // default time zone, and a null or non-numeric value throws NumberFormatException.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String d = sdf.format(new Date(Long.parseLong(rewardVo.getStart_time()) * 1000));
        viewHolder.tv_startTime.setText("起始时间:" + d);
        d = sdf.format(new Date(Long.parseLong(rewardVo.getEnd_time()) * 1000));
        viewHolder.tv_endTime.setText("结束时间:" + d);

        // The listeners are set again on every bind, so a recycled holder acts on the entry it now
        // shows. rewardVo is final so the anonymous classes can capture it.
        viewHolder.tv_shixiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shixiao(rewardVo);
            }
        });

        viewHolder.tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(rewardVo);
            }
        });
    }

    /**
     * Posts action "del" with the entry's id. On success the entry is dropped from the local list
     * and the list is redrawn.
     */
    private void delete(RewardVo rewardVo) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "del");
        params.addBodyParameter("id", rewardVo.getPigcms_id());
        APPRestClient httpClient = new APPRestClient();
        // A new client is built for each request. The callback runs when the reply arrives, which
        // may be after the row has been rebound, so it works on the captured rewardVo rather than
        // on a position.
        httpClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REWARD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "删除Json:" + responseInfo.result);
                // parse throws on malformed JSON and getAsJsonObject throws if the body is not an
                // object; neither is caught here.
                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    JsonElement jsonElement = jsonObject.get("err_code");
                    // Comparing as a string accepts both a numeric 0 and the string "0" in the
                    // reply.
                    if (jsonElement.getAsString().equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            JsonElement jsonElement1 = jsonObject.get("err_msg");
                            Toast.makeText(context,jsonElement1.getAsString(),Toast.LENGTH_SHORT).show();
                            // remove(Object) drops the first element equal to rewardVo;
                            // notifyDataSetChanged then rebinds every row, so later rows move up.
                            datas.remove(rewardVo);
                            notifyDataSetChanged();
                        }
                    }


                }
            }

            // A failed request leaves the list and its views unchanged and shows nothing.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    private void shixiao(RewardVo rewardVo) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "disable");
        params.addBodyParameter("id", rewardVo.getPigcms_id());
        APPRestClient httpClient = new APPRestClient();
        httpClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REWARD, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.d(TAG, "使失效Json:" + responseInfo.result);
                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    JsonElement jsonElement = jsonObject.get("err_code");
                    if (jsonElement.getAsString().equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            JsonElement jsonElement1 = jsonObject.get("err_msg");
                            Toast.makeText(context,jsonElement1.getAsString(),Toast.LENGTH_SHORT).show();
                            // Only the local status text changes; after the redraw, the status
                            // line set in onBindViewHolder shows the new text.
                            rewardVo.setStatus_msg("已失效");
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
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (RewardVo) v.getTag());
        }
    }

    /**
     * item的点击监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, RewardVo data);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_rewardName;
        private TextView adapter_coupon_availableTime;
        private TextView adapter_coupon_statusMsg;
        private TextView tv_startTime;
        private TextView tv_endTime;
        private TextView tv_shixiao;
        private TextView tv_del;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_rewardName = itemView.findViewById(R.id.tv_rewardName);
            adapter_coupon_availableTime = itemView.findViewById(R.id.adapter_coupon_availableTime);
            adapter_coupon_statusMsg = itemView.findViewById(R.id.adapter_coupon_statusMsg);
            tv_startTime = itemView.findViewById(R.id.tv_startTime);
            tv_endTime = itemView.findViewById(R.id.tv_endTime);
            tv_shixiao = itemView.findViewById(R.id.tv_shixiao);
            tv_del = itemView.findViewById(R.id.tv_del);
        }
    }
}
