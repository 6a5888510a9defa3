/*
 * Lists SystemMessageVo entries in a RecyclerView with title, date and content, and reports row
 * taps through an optional listener. The adapter itself is the click listener for every row view.
 * onBindViewHolder stores the bound message in the row's tag, and onClick reads that tag back and
 * passes the message to the registered listener. Taps made before any listener is set are ignored.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.systemmessage.SystemMessageVo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 系统消息列表：标题、日期、内容；点一行把该行的消息交给监听
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<SystemMessageVo> list;

    public SystemMessageAdapter(Context context, List<SystemMessageVo> list) {
        this.context = context;
        this.list = list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_system_message, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);//设置监听
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        SystemMessageVo systemMessageVo = list.get(i);
        // The tag is rewritten on each bind, so a recycled row always reports the message it
        // currently shows rather than the one it was created for.
        viewHolder.itemView.setTag(systemMessageVo);
        viewHolder.tv_title.setText(systemMessageVo.getTitle());
        viewHolder.tv_content.setText(systemMessageVo.getContent());
        // dateline is read as Unix seconds and multiplied by 1000 to get milliseconds before
        // formatting in the device time zone. For example, 86400 becomes 86400000 ms, one day
        // after the epoch. A non-numeric value makes parseLong throw.
        if (systemMessageVo.getDateline() != null && systemMessageVo.getDateline().length() > 0) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            viewHolder.tv_time.setText(simpleDateFormat.format(new Date(Long.parseLong(systemMessageVo.getDateline()) * 1000)));
        } else {
            // Clearing the text is needed for recycled rows, which would otherwise keep an earlier
            // message's date.
            viewHolder.tv_time.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    // 定义点击事件回调接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, SystemMessageVo list);
    }

    /**
     * This stays null until setOnItemClickListener is called, and onClick checks for that before
     * calling it.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (SystemMessageVo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
}
