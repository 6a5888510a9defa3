/*
 * Lists store names from YuyueManageMsg.PhysicalListBean as single-choice rows, with a checked or
 * default icon on each. The index of the chosen row is kept in point, where -1 means none; it is
 * given to a constructor or to SetSelect and is read back through getSelect. A row tap goes
 * through the ViewHolder to the OnEventClick callback with the row's adapter position. The adapter
 * does not change point or redraw on its own, so the caller must do both.
 */
package com.wd350.wsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.hexiao.YuyueManageMsg;

import java.util.List;

public class SelectStoreDialogAdapter extends RecyclerView.Adapter<SelectStoreDialogAdapter.ViewHolder> {
 private List<YuyueManageMsg.PhysicalListBean> data;
 /**
  * Position of the chosen row; -1 matches no row, because positions start at 0.
  */
 private int point = -1;
 private OnEventClick onEventClick;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name;
        private ImageView img_select;
        public OnEventClick eventClick;

        public ViewHolder(View itemView, OnEventClick eventClick) {
            super(itemView);
            this.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            this.img_select = (ImageView) itemView.findViewById(R.id.icon_select);
            itemView.setOnClickListener(this);
            this.eventClick = eventClick;
        }


        @Override
        public void onClick(View v) {
            if (eventClick != null) {
                // The position may be RecyclerView.NO_POSITION if the holder is no longer bound,
                // so the callback should check for it.
                eventClick.onItemClick(getAdapterPosition());
            }
        }
    }


    /**
     * Only stores the index. Rows change their icon after the caller calls a notify method, which
     * makes onBindViewHolder compare each position with point again.
     */
    public void SetSelect(int point) {
        this.point = point;
    }

    /**
     * 带选中位置初始化
     */
    public SelectStoreDialogAdapter(int point,List<YuyueManageMsg.PhysicalListBean> data, OnEventClick onEventClick) {
        this.data = data;
        this.point = point;
        this.onEventClick = onEventClick;
    }

    /**
     * 不带选中位置初始化
     */
    public SelectStoreDialogAdapter(List<YuyueManageMsg.PhysicalListBean> data, OnEventClick onEventClick) {
        // point stays -1 here, so every row starts with the default icon.
        this.data = data;
        this.onEventClick = onEventClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_selectstore, parent, false),onEventClick);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Skips binding when there is no list; a row is only ever asked for when position is below
        // getItemCount, which is 0 in that case.
        if (data != null && position <=data.size()) {
            holder.tv_name.setText(data.get(position).getName());
            // The icon is visible on both branches; only the drawable tells the chosen row from
            // the others.
            if (position == point) {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.img_select.setImageResource(R.drawable.icon_checked);
            } else {
                holder.img_select.setVisibility(View.VISIBLE);
                holder.img_select.setImageResource(R.drawable.icon_default);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return data != null ? data.size() : 0;
    }

    public int getSelect() {
        return point;
    }

    abstract public static class OnEventClick {
        public abstract void onItemClick(int pos);
    }
}
