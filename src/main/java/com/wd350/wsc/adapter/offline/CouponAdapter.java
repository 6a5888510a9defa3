/*
 * Shows the user's coupons in a RecyclerView, each row with the coupon name, its face value after
 * a ¥ sign, and a check icon. The icon is checked only on the row at the stored index. That index
 * comes from the first constructor or SetSelect, getSelect reads it back, and it stays -1 when
 * nothing is chosen. Row taps go to OnEventClick.onItemClick with the holder's adapter position,
 * and the host decides whether the selection changes.
 */
package com.wd350.wsc.adapter.offline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.offline.ProductCart;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder> {

    private List<ProductCart.UserCouponListBean> data;
    /**
     * Index of the chosen coupon row. With -1 no row matches, so every row shows icon_default.
     */
    private int addressPosition = -1;
    private OnEventClick onEventClick;
    public CouponAdapter(int position,List<ProductCart.UserCouponListBean>data,OnEventClick onEventClick){
        this.data = data;
        this.addressPosition = position;
        this.onEventClick = onEventClick;
    }
    public CouponAdapter(List<ProductCart.UserCouponListBean>data,OnEventClick onEventClick){
        this.data = data;
        this.onEventClick = onEventClick;
    }
    /**
     * Only stores the index. The check moves when rows are bound again.
     */
    public void  SetSelect(int positon){
        this.addressPosition = positon;
    }
    @Override
    public CouponAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CouponAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_item_coupon, parent, false),onEventClick);
    }

    @Override
    public void onBindViewHolder(CouponAdapter.ViewHolder holder, final int position) {
        if (data!=null&&position<=data.size()){
            holder.tv_name.setText(data.get(position).getCname());
            // The face value is put after ¥ as it is: a value of 10 is shown as "¥10".
            holder.tv_money.setText("¥"+data.get(position).getFace_money());
            // Visibility is set in both branches, so a recycled holder always shows an icon and
            // only the image differs.
            if (position == addressPosition){
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_select.setImageResource(R.drawable.icon_checked);
            }else {
                holder.iv_select.setVisibility(View.VISIBLE);
                holder.iv_select.setImageResource(R.drawable.icon_default);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data != null? data.size() : 0;
    }
    public  int getSelect(){
        return addressPosition;
    }
    class ViewHolder extends  RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_name,tv_money;
        private ImageView iv_select;
        public OnEventClick eventClick;
        public ViewHolder(View itemView,OnEventClick eventClick) {
            super(itemView);
            tv_name =(TextView)itemView.findViewById(R.id.tv_name);
            tv_money = (TextView)itemView.findViewById(R.id.tv_money);
            iv_select =(ImageView)itemView.findViewById(R.id.iv_select);
            itemView.setOnClickListener(this);
            this.eventClick = eventClick;
        }

        @Override
        public void onClick(View view) {
            // When the callback is null, a tap does nothing instead of throwing.
            if (eventClick!=null){
                eventClick.onItemClick(getAdapterPosition());
            }
        }
    }
    public abstract  static class OnEventClick {
        public abstract void onItemClick(int position);
    }
}
