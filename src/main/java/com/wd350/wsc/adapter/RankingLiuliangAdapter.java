/*
 * Shows one row per day with two progress bars and two labels for page-view and visitor counts,
 * taken from three parallel string lists that share an index. The row count comes from dayList, so
 * pvList and uvList must hold at least as many entries, and every pv and uv entry must be an
 * integer string. Row clicks go through the adapter itself to an optional listener.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.customervip.CustomerVipVo;

import java.util.List;

public class RankingLiuliangAdapter extends RecyclerView.Adapter<RankingLiuliangAdapter.ViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    private List<String> dayList;
    private List<String> pvList;
    private List<String> uvList;

    public RankingLiuliangAdapter(Context context, List<String> dayList, List<String> pvList, List<String> uvList) {
        this.context = context;
        this.dayList = dayList;
        this.pvList = pvList;
        this.uvList = uvList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_liuliang, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        // Each setTag replaces the one before, so after these three calls the row's tag is the uv
        // string.
        viewHolder.itemView.setTag(dayList.get(position));
        viewHolder.itemView.setTag(pvList.get(position));
        viewHolder.itemView.setTag(uvList.get(position));

        String day = dayList.get(position);
        String pv = pvList.get(position);
        String uv = uvList.get(position);

        // Integer.parseInt throws NumberFormatException on an empty or non-numeric value.
        // Multiplying by 1 leaves the number unchanged, and ProgressBar clamps the result to its
        // own range.
        viewHolder.progress_pv.setProgress(Integer.parseInt(pv)*1);
        viewHolder.progress_uv.setProgress(Integer.parseInt(uv)*1);
        // Drops the first and last character; for example, a 7-character value shows characters 1
        // through 5. A value shorter than 2 characters throws StringIndexOutOfBoundsException.
        viewHolder.tv_time.setText(day.substring(1,day.length()-1));
        viewHolder.tv_pvTxt.setText(pv);
        viewHolder.tv_uvTxt.setText(uv);
    }

    @Override
    public int getItemCount() {
        return dayList.size();
    }

    @Override
    public void onClick(View v) {
        // The tag is a String, so the instanceof test fails and the listener receives the view
        // with null data.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, v.getTag() instanceof CustomerVipVo ? (CustomerVipVo) v.getTag() : null); // 行的 tag 是字符串(uv)，直接强转会崩
        }
    }

    /**
     * item的点击监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CustomerVipVo data);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ProgressBar progress_pv;
        private ProgressBar progress_uv;
        private TextView tv_time;
        private TextView tv_pvTxt;
        private TextView tv_uvTxt;

        public ViewHolder(View itemView) {
            super(itemView);
            progress_pv = itemView.findViewById(R.id.progress_pv);
            progress_uv = itemView.findViewById(R.id.progress_uv);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_pvTxt = itemView.findViewById(R.id.tv_pvTxt);
            tv_uvTxt = itemView.findViewById(R.id.tv_uvTxt);
        }
    }
}
