/*
 * Renders one row per order showing address and phone, add time, order number, item count and
 * total, plus the image and name of the first product only. Each order's own status string picks
 * the label text. Rows reuse inflated views through a ViewHolder kept in the view tag.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.ordermanager.OrderProductsVo;
import com.wd350.wsc.entity.ordermanager.OrderVo;

import java.util.List;

public class AllOrderAdapter extends BaseAdapter {
    private Context context;
    private List<OrderVo> list;
    private String status;
    public  AllOrderAdapter(Context context, List<OrderVo> list,String status){
        this.context=context;
        this.list=list;
        this.status=status;
    }

    @Override
    public int getCount() {
        // The list is read live on every call, so changes to it appear once notifyDataSetChanged
        // is called, and it must not be null.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder tagged only when the list view offers no view to
        // reuse.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order_all,null);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_addressTel = (TextView) convertView.findViewById(R.id.tv_addressTel);
            viewHolder.tv_addTime = (TextView) convertView.findViewById(R.id.tv_addTime);
            viewHolder.tv_orderId = (TextView) convertView.findViewById(R.id.tv_orderId);
            viewHolder.iv_orderProductImg = (ImageView) convertView.findViewById(R.id.iv_orderProductImg);
            viewHolder.tv_orderProductName = (TextView) convertView.findViewById(R.id.tv_orderProductName);
            viewHolder.tv_proNum = (TextView) convertView.findViewById(R.id.tv_proNum);
            viewHolder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        // Every text field is set on each bind, so recycled rows carry nothing over from their
        // previous order.
        viewHolder.tv_addressTel.setText(list.get(position).getAddress_tel());
        viewHolder.tv_addTime.setText(list.get(position).getAdd_time());
        viewHolder.tv_orderId.setText(list.get(position).getOrder_no());
         // Each order must hold at least one product, because get(0) on an empty list throws
         // IndexOutOfBoundsException. The same image is shown while loading and when the load
         // fails, and dontAnimate skips the fade-in.
         Glide.with(context).load(((OrderProductsVo) list.get(position).getProducts().get(0)).getImage()).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult)
                           .dontAnimate().into(viewHolder.iv_orderProductImg);
        viewHolder.tv_orderProductName.setText(((OrderProductsVo) list.get(position).getProducts().get(0)).getName());
        // For example, pro_num 3 and total 58.00 give 共3件 and 合计：￥58.00（免运费）; the values are
        // joined as returned, with no number formatting.
        viewHolder.tv_proNum.setText("共"+list.get(position).getPro_num()+"件");
        viewHolder.tv_totalPrice.setText("合计：￥"+list.get(position).getTotal()+"（免运费）");
        // Shadows the field of the same name. A null status throws here. Only "1", "2" and "6" set
        // a label; any other status clears the text.
        String status=list.get(position).getStatus();
        if(status.equals("1")){
            viewHolder.tv_status.setText("待付款");
        }else if (status.equals("2")){
            viewHolder.tv_status.setText("待发货");
        }else if(status.equals("6")){
            viewHolder.tv_status.setText("退款中");
        }else {
            viewHolder.tv_status.setText("");
        }

        return convertView;
    }
    public class ViewHolder {
        private TextView tv_status;
        private TextView tv_addressTel;
        private TextView tv_addTime;
        private TextView tv_orderId;
        private ImageView iv_orderProductImg;
        private TextView tv_orderProductName;
        private TextView tv_proNum;
        private TextView tv_totalPrice;
    }
}
