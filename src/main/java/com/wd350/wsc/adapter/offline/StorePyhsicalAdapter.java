/*
 * Lists physical stores by name, phone and joined address, with a check icon on the row whose
 * position equals the selected position. A tap forwards the row's adapter position to
 * OnEventClick. The selection itself only changes through the constructor or SetSelect, and
 * getSelect returns it.
 */
package com.wd350.wsc.adapter.offline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.offline.StorePyhsical;

import java.util.List;

public class StorePyhsicalAdapter extends RecyclerView.Adapter<StorePyhsicalAdapter.ViewHolder> {

    private List<StorePyhsical.StorePhysicalListBean > data;


    public static abstract class OnEventClick {
        public abstract void onItemClick(int position);
    }

    private OnEventClick onEventClick;
    /**
     * The default -1 matches no row, so no check icon shows until a selection is set.
     */
    private int addressPosition = -1;

    public StorePyhsicalAdapter(int position, List<StorePyhsical.StorePhysicalListBean> data, OnEventClick eventClick) {
        this.data = data;
        this.addressPosition = position;
        this.onEventClick = eventClick;

    }

    public StorePyhsicalAdapter(List<StorePyhsical.StorePhysicalListBean> data, OnEventClick eventClick) {
        this.data = data;
        this.onEventClick = eventClick;
    }

    /**
     * This only stores the value and does not redraw; the check icon moves after the caller
     * notifies the adapter of a change.
     */
    public void SetSelect(int positon) {
        addressPosition = positon;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.offline_item_address, parent, false), onEventClick);
    }

    @Override
    public void onBindViewHolder(StorePyhsicalAdapter.ViewHolder holder, final int position) {

        if (data != null && position <= data.size()) {
            holder.tv_name.setText(data.get(position).getName());
            holder.tv_phone.setText(data.get(position).getPhone());
            // Province, city, county and street text are joined in that order with no separator.
            holder.tv_address.setText(data.get(position).getProvince_txt() + data.get(position).getCity_txt() + data.get(position).getCounty_txt() + data.get(position).getAddress());
            // Both branches set the visibility because holders are recycled. INVISIBLE keeps the
            // icon's space, so the text does not shift between selected and unselected rows.
            if (position == addressPosition) {
                holder.iv_select.setVisibility(View.VISIBLE);
            } else {
                holder.iv_select.setVisibility(View.INVISIBLE);

            }
        }

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return data != null ? data.size() : 0;
    }


    public int getSelect() {
        return addressPosition;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tv_name;
        private TextView tv_phone;
        private TextView tv_address;
        private ImageView iv_select;
        public OnEventClick eventClick;



        public ViewHolder(View itemView, OnEventClick eventClick) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_phone = itemView.findViewById(R.id.tv_phone);
            tv_address = itemView.findViewById(R.id.tv_address);
            iv_select = itemView.findViewById(R.id.iv_select);
            // The holder is its own click listener, set once when it is created rather than on
            // each bind.
            itemView.setOnClickListener(this);
            this.eventClick = eventClick;
        }

        @Override
        public void onClick(View v) {
            if (eventClick != null) {
                // The position is read when the tap happens and may be RecyclerView.NO_POSITION
                // (-1) during a pending layout; it is passed on as is.
                eventClick.onItemClick(getAdapterPosition());
            }
        }
    }
}
