/*
 * Lists delivery methods in a RecyclerView, each row showing a name and a check icon chosen from
 * the item's status. The adapter itself is the click listener on every row view it creates.
 * Binding stores the row's LogisticsVo in the view tag, and a click hands that tag to the listener
 * the caller registered. The adapter only reports clicks; changing a status and refreshing the
 * list happen outside it.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.logistics.LogisticsVo;

import java.util.List;

/**
 * 物流配置：每种配送方式一行，点一下开启/关闭
 */
public class LogisticsAdapter extends RecyclerView.Adapter<LogisticsAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<LogisticsVo> list;

    public LogisticsAdapter(Context context, List<LogisticsVo> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }

    @Override
    public LogisticsAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_logistics, viewGroup, false);
        LogisticsAdapter.ViewHolder vh = new LogisticsAdapter.ViewHolder(view);
        // Attached once per created view rather than per bind, because the item is read from the
        // tag only at click time.
        view.setOnClickListener(this);//设置监听
        return vh;
    }

    @Override
    public void onBindViewHolder(LogisticsAdapter.ViewHolder viewHolder, int i) {
        // The tag is rewritten on every bind, so a recycled row always reports the item it
        // currently displays.
        viewHolder.itemView.setTag(list.get(i));
        LogisticsVo logisticsVo = list.get(i);
        viewHolder.tv_name.setText(logisticsVo.getName());
        // Only the exact string "1" counts as enabled. A value of "0", an empty string or null all
        // show the default icon, because the constant sits on the left of equals.
        if ("1".equals(logisticsVo.getStatus())) {
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        } else {
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, LogisticsVo list);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Clicks that arrive before any listener is set are dropped.
        if (mOnItemClickListener != null) { //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (LogisticsVo) v.getTag());
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click reporting.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
