/*
 * Shows the order products of a Result as rows holding only the product name, and reports taps to
 * a caller-supplied OnEventClick with the tapped row's adapter position. A selected position,
 * which defaults to -1, can be set through the constructor or SetSelect and read back with
 * getSelect; binding does not read it.
 */
package com.wd350.wsc.adapter.offline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.offline.Result;

import java.util.List;

public class ResultProductAdapter extends RecyclerView.Adapter<ResultProductAdapter.ViewHolder> {

    private List<Result.OrderProductListBean> data;


    /**
     * Callers subclass this and implement onItemClick to receive taps.
     */
    public static abstract class OnEventClick {
        public abstract void onItemClick(int position);
    }

    private OnEventClick onEventClick;
    private int addressPosition = -1;

    public ResultProductAdapter(int position, List<Result.OrderProductListBean> data, OnEventClick eventClick) {
        this.data = data;
        this.addressPosition = position;
        this.onEventClick = eventClick;

    }

    public ResultProductAdapter(List<Result.OrderProductListBean> data, OnEventClick eventClick) {
        this.data = data;
        this.onEventClick = eventClick;
    }

    public void SetSelect(int positon) {
        addressPosition = positon;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the parent's layout params apply while RecyclerView attaches
        // the view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offline_item_result_product, parent, false), onEventClick);
    }

    @Override
    public void onBindViewHolder(ResultProductAdapter.ViewHolder holder, final int position) {

        // Binding is skipped when the list is null.
        if (data != null && position <= data.size()) {
            holder.tv_name.setText(data.get(position).getName());
        }

    }


    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return data != null ? data.size() : 0;
    }


    public int getSelect() {
        return addressPosition;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name;
        public OnEventClick eventClick;


        public ViewHolder(View itemView, OnEventClick eventClick) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            itemView.setOnClickListener(this);
            this.eventClick = eventClick;
        }

        @Override
        public void onClick(View v) {
            if (eventClick != null) {
                // The position is read when the tap happens, so it follows items that have moved.
                // It can be RecyclerView.NO_POSITION (-1) while a layout update is pending, and it
                // is passed on unchanged.
                eventClick.onItemClick(getAdapterPosition());
            }
        }
    }
}
