/*
 * Lists the products waiting to be shipped on the send-goods page. Each row shows a Glide-loaded
 * image, the name and a quantity. The caller's list is read directly by position, and rows are
 * recycled through a holder stored in the view tag, so each visible row inflates its layout only
 * once.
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
import com.wd350.wsc.entity.ordersendgoods.Product;

import java.util.List;

/**
 * 发货页的待发货商品
 */
public class OrderSendGoodsProductAdapter extends BaseAdapter {
    private Context context;
    private List<Product> products;

    public OrderSendGoodsProductAdapter(Context context, List<Product> products) {
        this.context = context;
        this.products = products;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled view, all three child views are looked up once and cached. A recycled
        // row takes them from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_sendgoods_product, null);
            viewHolder.iv_orderProductImg = (ImageView) convertView.findViewById(R.id.iv_orderProductImg);
            viewHolder.tv_orderProductName = (TextView) convertView.findViewById(R.id.tv_orderProductName);
            viewHolder.tv_orderProductNum = (TextView) convertView.findViewById(R.id.tv_orderProductNum);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Shows the shared placeholder drawable both while loading and when the load fails.
        // dontAnimate keeps reused rows from fading in.
        Glide.with(context).load(products.get(position).getImage()).placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_orderProductImg);
        viewHolder.tv_orderProductName.setText(products.get(position).getName());
        // The quantity gets an x prefix, so a pro_num of 2 reads "x2". The value goes in exactly
        // as returned, with no number formatting.
        viewHolder.tv_orderProductNum.setText("x" + products.get(position).getPro_num());
        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_orderProductImg;
        private TextView tv_orderProductName;
        private TextView tv_orderProductNum;
    }
}
