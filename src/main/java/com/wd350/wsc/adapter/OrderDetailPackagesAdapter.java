/*
 * Lists an order's shipment packages, one row per Packages entry. Each row shows the courier name
 * and the tracking number after fixed Chinese labels. Rows are recycled through a holder kept in
 * the view tag, so each visible row inflates its layout only once and later binds just rewrite the
 * two texts.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.orderdetail.Packages;

import java.util.List;

/**
 * 订单详情的物流包裹：快递公司、快递单号
 */
public class OrderDetailPackagesAdapter extends BaseAdapter {
    private Context context;
    private List<Packages> packages;

    public OrderDetailPackagesAdapter(Context context, List<Packages> packages) {
        this.context = context;
        this.packages = packages;
    }

    @Override
    public int getCount() {
        return packages.size();
    }

    @Override
    public Object getItem(int position) {
        return packages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // With no recycled view, the layout is inflated and both text views are cached. Otherwise
        // the holder saved in the tag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_packages, null);
            viewHolder.tv_expressName = (TextView) convertView.findViewById(R.id.tv_expressName);
            viewHolder.tv_expressNo = (TextView) convertView.findViewById(R.id.tv_expressNo);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // String concatenation turns a null company into the text "null" after the label; the
        // tracking number on the next line behaves the same way.
        viewHolder.tv_expressName.setText("快递公司：" + packages.get(position).getExpress_company());
        viewHolder.tv_expressNo.setText("快递单号：" + packages.get(position).getExpress_no());
        return convertView;
    }

    public class ViewHolder {
        private TextView tv_expressName;
        private TextView tv_expressNo;
    }
}
