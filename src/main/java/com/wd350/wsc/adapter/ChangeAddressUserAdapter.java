/*
 * Lists the consignee name and phone of each address in a RecyclerView and reports taps on a row
 * to an optional listener. The adapter itself is the click listener of every row it creates.
 * Binding stores the row's address object in the view tag, and onClick reads it back, so the
 * callback gets the item the row currently shows, even after recycling.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.ordersendgoods.OrderFriendAddressList;

import java.util.List;

public class ChangeAddressUserAdapter extends RecyclerView.Adapter<ChangeAddressUserAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    /**
     * Kept by reference; it must not be null, since getItemCount and every bind read it.
     */
    private List<OrderFriendAddressList> order_friend_address_list;

    public ChangeAddressUserAdapter(Context context, List<OrderFriendAddressList> order_friend_address_list) {
        this.context = context;
        this.order_friend_address_list=order_friend_address_list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_addressUser;
        private TextView tv_tel;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_addressUser = (TextView) itemView.findViewById(R.id.tv_addressUser);
            tv_tel = (TextView) itemView.findViewById(R.id.tv_tel);
        }
    }

    @Override
    public ChangeAddressUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_change_user, viewGroup, false);
        ChangeAddressUserAdapter.ViewHolder vh = new ChangeAddressUserAdapter.ViewHolder(view);
        // Registered once per created view, not on each bind; the data comes from the tag that
        // onBindViewHolder sets.
        view.setOnClickListener(this);//设置监听
        return vh;
    }

    @Override
    public void onBindViewHolder(ChangeAddressUserAdapter.ViewHolder viewHolder, int i) {
        // Rebinding overwrites the tag, which keeps the item reported on click in step with the
        // recycled row.
        viewHolder.itemView.setTag(order_friend_address_list.get(i));
        OrderFriendAddressList orderFriendAddressList = order_friend_address_list.get(i);
        viewHolder.tv_addressUser.setText("收货人:" + orderFriendAddressList.getName());
        viewHolder.tv_tel.setText("联系电话:" + orderFriendAddressList.getTel());
    }

    @Override
    public int getItemCount() {
        return order_friend_address_list.size();
    }

    // 定义点击事件回调接口
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, OrderFriendAddressList data);
    }

    // 定义接口变量
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    // 处理点击事件
    @Override
    public void onClick(View v) {
        // While no listener is set, taps are ignored.
        if (mOnItemClickListener != null) { //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (OrderFriendAddressList) v.getTag());
        }
    }

    // 创建set方法
    public void setOnItemClickListener(
            OnRecyclerViewItemClickListener listener) {
        // May be called at any time; a later call replaces the earlier listener, and null turns
        // the callbacks off.
        this.mOnItemClickListener = listener;
    }
}
