/*
 * Shows the products of one order as rows, each with a Glide-loaded image and a name. The
 * constructor also receives the owning OrderVo along with the product list. getView reads only the
 * product entries, by position, from the list held by reference. Rows are reused through a tag
 * holder, so each visible row inflates its layout once.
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

/**
 * 订单列表中一个订单的商品
 */
public class OrderProductAdapter extends BaseAdapter {
    private Context context;
    private List<OrderProductsVo> products;
    private OrderVo orderVo;

    public OrderProductAdapter(Context context, List<OrderProductsVo> products, OrderVo orderVo) {
        this.context = context;
        this.products = products;
        this.orderVo = orderVo;
    }

    @Override
    public int getCount() {
        // A null product list reports zero rows, so the widget never asks for an item or a view.
        // getItem and getView themselves assume the list is non-null.
        return products == null ? 0 : products.size();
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
        // No recycled view: inflate and cache the image and name views. Otherwise reuse the cached
        // holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_product, null);
            viewHolder.iv_orderProductImg = (ImageView) convertView.findViewById(R.id.iv_orderProductImg);
            viewHolder.tv_orderProductName = (TextView) convertView.findViewById(R.id.tv_orderProductName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Shows the shared placeholder while loading and on failure. dontAnimate keeps recycled
        // rows from fading in when their image changes.
        Glide.with(context).load(products.get(position).getImage()).placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_orderProductImg);
        // Rewritten on every bind, so a reused row never shows the previous product's name.
        viewHolder.tv_orderProductName.setText(products.get(position).getName());
        return convertView;
    }

    public class ViewHolder {
        private ImageView iv_orderProductImg;
        private TextView tv_orderProductName;
    }
}
