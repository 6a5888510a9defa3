/*
 * Shows one RecyclerView row per day, with the day text, its page-view count as a number and as a
 * progress bar, and a rank. The three parallel lists are read by the same index, and the day list
 * alone sets the row count.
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

public class RankingLiulanAdapter extends RecyclerView.Adapter<RankingLiulanAdapter.ViewHolder> implements View.OnClickListener {


    private Context context;
    private List<String> dayList;
    private List<String> pvList;
    private List<String> uvList;

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    // 构造函数
    public RankingLiulanAdapter(Context context, List<String> dayList,List<String> pvList,List<String> uvList) {
        this.context = context;
        this.dayList = dayList;
        this.pvList = pvList;
        this.uvList = uvList;
    }



    //创建新View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ranking_liulan, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);

        return vh;
    }

    //将数据与界面进行绑定的操作
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Each setTag overwrites the last one, so the row ends up tagged with the uv string.
        viewHolder.itemView.setTag(dayList.get(position));
        viewHolder.itemView.setTag(pvList.get(position));
        viewHolder.itemView.setTag(uvList.get(position));

        String day = dayList.get(position);
        String pv = pvList.get(position);

        // Throws NumberFormatException if pv is not an integer. ProgressBar clamps the value to
        // its range.
        viewHolder.progress_pv.setProgress(Integer.parseInt(pv)*1);
        // Drops the first and last characters, so a 7-character day becomes 5. A day shorter than
        // 2 characters throws.
        viewHolder.tv_time.setText(day.substring(1,day.length()-1));
        viewHolder.tv_pvTxt.setText("PV:" + pv);

        // Converts the zero-based position to a one-based rank, so position 0 shows "1".
        viewHolder.tv_text.setText(position+1+"");
    }

    @Override
    public int getItemCount() {
        // pvList and uvList must hold at least as many entries as dayList, or binding throws.
        return dayList.size();
    }


    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            Object tag = v.getTag();
            // The listener gets a CustomerVipVo only when the tag is one. With the String tags set
            // in onBindViewHolder it receives null.
            mOnItemClickListener.onItemClick(v, tag instanceof CustomerVipVo ? (CustomerVipVo) tag : null);
        }
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    //define interface
    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, CustomerVipVo customerVipVo);
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    public class ViewHolder extends RecyclerView.ViewHolder {


        private ProgressBar progress_pv;
        private TextView tv_time;
        private TextView tv_pvTxt;

        private TextView tv_text;

        public ViewHolder(View itemView) {
            super(itemView);
            progress_pv = (ProgressBar) itemView.findViewById(R.id.progress_pv);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_pvTxt = (TextView) itemView.findViewById(R.id.tv_pvTxt);

            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
        }
    }

}
