/*
 * Binds a list of user addresses to RecyclerView rows, each showing the name, the phone number and
 * the province, city, area and street text joined together. One row can be marked as selected. Its
 * index is stored in addressPosition, which the first constructor or SetSelect sets and getSelect
 * reads back. Each ViewHolder forwards taps on its row layout and on its edit area to the
 * OnEventClick callbacks, passing the holder's adapter position, and the host decides what to do.
 */
package com.wd350.wsc.adapter.offline;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.offline.UserInfo;

import java.util.List;

public class AddressManageAdapter extends RecyclerView.Adapter<AddressManageAdapter.ViewHolder> {

    private List<UserInfo.UserAddressListBean> data;
    /**
     * Index of the marked row. The default -1 matches no position, so with the two-argument
     * constructor every row starts with the unselected icon.
     */
    private int addressPosition = -1;
    private OnEventClick onEventClick;
    public AddressManageAdapter(int position,List<UserInfo.UserAddressListBean>data,OnEventClick onEventClick){
        this.data = data;
        this.addressPosition = position;
        this.onEventClick = onEventClick;
    }
    public AddressManageAdapter(List<UserInfo.UserAddressListBean>data,OnEventClick onEventClick){
        this.data = data;
        this.onEventClick = onEventClick;
    }
    /**
     * Only stores the index. Rows show the change once they are bound again, for example after the
     * host calls a notify method.
     */
    public void  SetSelect(int positon){
        this.addressPosition = positon;
    }
    @Override
    public AddressManageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressManageAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.offline_item_address_yuedingpeisong, parent, false),onEventClick);
    }

    @Override
    public void onBindViewHolder(AddressManageAdapter.ViewHolder holder, final int position) {
         if (data!=null&&position<=data.size()){
             holder.tv_name.setText(data.get(position).getName());
             holder.tv_phone.setText(data.get(position).getTel());
             // The four parts are joined with no separator: a province "P", city "C", area "A" and
             // address "12 Road" become "PCA12 Road".
             holder.tv_address.setText(data.get(position).getProvince_txt()+data.get(position).getCity_txt()+data.get(position).getArea_txt()+data.get(position).getAddress());
             // Both branches make the icon visible because holders are recycled. Only the
             // background drawable tells the marked row from the others.
             if (position == addressPosition){
                 holder.iv_addressDefault.setVisibility(View.VISIBLE);
                 holder.iv_addressDefault.setBackgroundResource(R.drawable.offline_address_d);
             }else {
                 holder.iv_addressDefault.setVisibility(View.VISIBLE);
                 holder.iv_addressDefault.setBackgroundResource(R.drawable.offline_address_u);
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
        private RelativeLayout rl_layout;
        private TextView tv_name,tv_phone,tv_address;
        private ImageView iv_addressDefault;
        private LinearLayout ll_edit;
        public OnEventClick eventClick;
        public ViewHolder(View itemView,OnEventClick eventClick) {
            super(itemView);
            rl_layout =(RelativeLayout)itemView.findViewById(R.id.rl_layout);
            tv_name =(TextView)itemView.findViewById(R.id.tv_name);
            tv_phone = (TextView)itemView.findViewById(R.id.tv_phone);
            tv_address = (TextView)itemView.findViewById(R.id.tv_address);
            iv_addressDefault =(ImageView)itemView.findViewById(R.id.iv_addressDefault);
            ll_edit=(LinearLayout)itemView.findViewById(R.id.ll_edit);
            // The holder handles clicks on the row layout, the edit area and the whole item view,
            // and onClick tells them apart by view id.
            rl_layout.setOnClickListener(this);
            ll_edit.setOnClickListener(this);
            this.eventClick = eventClick;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition gives the row's position at click time, which may differ from the
            // position it was bound at. Only the rl_layout and ll_edit ids lead to a callback. The
            // edit branch calls the adapter's own onEventClick, the same object handed to this
            // holder in onCreateViewHolder.
            switch (view.getId()){
                case R.id.rl_layout:
                    eventClick.onItemClick(getAdapterPosition());
                    break;
                case R.id.ll_edit:
                    onEventClick.onItemEditClick(getAdapterPosition());
                    break;
            }
        }
    }
    /**
     * Host callbacks: onItemClick runs for a tap on the row layout and onItemEditClick for a tap
     * on the edit area, each with the row's adapter position.
     */
    public abstract  static class OnEventClick {
        public abstract void onItemClick(int position);
        public abstract  void   onItemEditClick(int position);
    }
}
