/*
 * Lists platform customer-service contacts in a RecyclerView, one row per entry showing its QQ
 * value. The adapter is the click listener on every row view it creates. Each bind puts the row's
 * PlatformServiceVo into the view tag, and a click forwards that tag to the caller's registered
 * listener.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.platformservice.PlatformServiceVo;

import java.util.List;

/**
 * 平台客服列表：每行一个客服 QQ；点一行把该行的客服交给监听
 */
public class PlatformServiceAdapter extends RecyclerView.Adapter<PlatformServiceAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<PlatformServiceVo> list;

    public PlatformServiceAdapter(Context context, List<PlatformServiceVo> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_qq;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_qq = (TextView) itemView.findViewById(R.id.tv_qq);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_platformservice, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // Attached once per created view. The item is read from the tag only when the click
        // happens.
        view.setOnClickListener(this);//设置监听
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        PlatformServiceVo platformServiceVo = list.get(i);
        // Refreshed on every bind, so a recycled row reports the entry it now shows.
        viewHolder.itemView.setTag(platformServiceVo);
        viewHolder.tv_qq.setText(platformServiceVo.getQq());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 定义点击事件回调接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, PlatformServiceVo list);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Without a registered listener, a click is ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (PlatformServiceVo) v.getTag());
        }
    }

    /**
     * Replaces any previous listener; null turns click reporting off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
