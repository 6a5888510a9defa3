/*
 * Shows each PrePresaleProducts entry of an order as one ListView row, inflating
 * item_order_detail_pre_product and filling in the product image, name, order number, unit price,
 * quantity and package status. getView reuses recycled rows through a ViewHolder kept as the
 * view's tag, so the findViewById lookups run only when a row is first inflated. The list is kept
 * by reference, not copied, so a caller that changes it must call notifyDataSetChanged for the
 * rows to follow.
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
import com.wd350.wsc.entity.orderdetail.PrePresaleProducts;

import java.util.List;

/**
 * 已下单商品详情
 */
public class OrderDetailPrePresaleProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must not be null: getCount, getItem and getView all read it directly.
     */
    private List<PrePresaleProducts> pre_presale_products;

    public OrderDetailPrePresaleProductAdapter(Context context, List<PrePresaleProducts> pre_presale_products) {
        this.context = context;
        this.pre_presale_products = pre_presale_products;
    }

    @Override
    public int getCount() {
        return pre_presale_products.size();
    }

    @Override
    public Object getItem(int position) {
        return pre_presale_products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so an id names a slot in the list rather than a
        // particular product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // child views are looked up once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_pre_product, null);
            viewHolder.iv_orderProductImg = (ImageView) convertView.findViewById(R.id.iv_orderProductImg);
            viewHolder.tv_orderProductName = (TextView) convertView.findViewById(R.id.tv_orderProductName);
            viewHolder.tv_orderProductNo = (TextView) convertView.findViewById(R.id.tv_orderProductNo);
            viewHolder.tv_orderProductPrice = (TextView) convertView.findViewById(R.id.tv_orderProductPrice);
            viewHolder.tv_orderProductNum = (TextView) convertView.findViewById(R.id.tv_orderProductNum);
            viewHolder.tv_orderProductStatus = (TextView) convertView.findViewById(R.id.tv_orderProductStatus);

            // Storing the holder as the tag lets the else branch below recover the child views of
            // a recycled row without searching again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The same drawable serves as placeholder and error image, so a row shows one fallback
        // both while loading and when the load fails; dontAnimate makes the image appear without a
        // fade.
        Glide.with(context).load(pre_presale_products.get(position).getImage()).placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_orderProductImg);
        viewHolder.tv_orderProductName.setText(pre_presale_products.get(position).getName());
        viewHolder.tv_orderProductNo.setText(pre_presale_products.get(position).getOrder_no());
        // The price is joined as the getter returns it, with no number formatting: a price of
        // 12.50 shows as 单价：12.50元.
        viewHolder.tv_orderProductPrice.setText("单价：" + pre_presale_products.get(position).getPro_price() + "元");
        // A quantity of 3 shows as x3.
        viewHolder.tv_orderProductNum.setText("x" + pre_presale_products.get(position).getPro_num());
        viewHolder.tv_orderProductStatus.setText(pre_presale_products.get(position).getIn_package_status());
        return convertView;
    }

    /**
     * Holds the six child views of one inflated row so each later bind can reach them directly.
     */
    public class ViewHolder {
        private ImageView iv_orderProductImg;
        private TextView tv_orderProductName;
        private TextView tv_orderProductNo;
        private TextView tv_orderProductPrice;
        private TextView tv_orderProductNum;
        private TextView tv_orderProductStatus;
    }
}
