/*
 * Shows each product of a normal order as one ListView row with image, name, SKU text, unit price
 * and quantity, plus three optional action links. The remark link shows only when the product has
 * comments, and the return and exchange links are chosen from the product's button list. The
 * return and exchange links open ReturnDetailActivity or RightDetailActivity, passing the order
 * number read from the static OrderDetailActivity.order_no together with the product's pigcms_id.
 * Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.OrderDetailActivity;
import com.wd350.wsc.activity.ReturnDetailActivity;
import com.wd350.wsc.activity.RightDetailActivity;
import com.wd350.wsc.entity.orderdetail.Products;

import java.util.List;

/**
 * 正常商品详情
 */
public class OrderDetailProductAdapter extends BaseAdapter {
    private Context context;
    /**
     * Must be non-null; it is read directly for the count, the items and each row's data.
     */
    private List<Products> products;

    public OrderDetailProductAdapter(Context context, List<Products> products) {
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
        // Item ids are just positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // This layout differs from the presale rows: it carries the SKU text and three action
            // links in place of the order number and status.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_detail_product, null);
            viewHolder.iv_orderProductImg = (ImageView) convertView.findViewById(R.id.iv_orderProductImg);
            viewHolder.tv_orderProductName = (TextView) convertView.findViewById(R.id.tv_orderProductName);
            viewHolder.tv_orderProductSkustr = (TextView) convertView.findViewById(R.id.tv_orderProductSkustr);
            viewHolder.tv_orderProductPrice = (TextView) convertView.findViewById(R.id.tv_orderProductPrice);
            viewHolder.tv_orderProductNum = (TextView) convertView.findViewById(R.id.tv_orderProductNum);
            viewHolder.tv_orderProductBak = (TextView) convertView.findViewById(R.id.tv_orderProductBak);
            viewHolder.tv_orderProductReturn = (TextView) convertView.findViewById(R.id.tv_orderProductReturn);
            viewHolder.tv_orderProductRights = (TextView) convertView.findViewById(R.id.tv_orderProductRights);

            // The holder rides on the view so a recycled row can be rebound without new lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加载图片
        Glide.with(context).load(products.get(position).getImage()).placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_orderProductImg);
        //商品名称
        viewHolder.tv_orderProductName.setText(products.get(position).getName());
        //商品属性
        viewHolder.tv_orderProductSkustr.setText(products.get(position).getSku_str());
        //商品价格
        viewHolder.tv_orderProductPrice.setText("单价：" + products.get(position).getPro_price() + "元");
        //商品数量
        viewHolder.tv_orderProductNum.setText("x" + products.get(position).getPro_num());
        //查看备注
        if (products.get(position).getComments() != null && products.get(position).getComments().size() > 0) {
            // The remark link appears only for a non-empty comment list; a null or empty list
            // hides it.
            viewHolder.tv_orderProductBak.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_orderProductBak.setVisibility(View.GONE);
        }
        //退货换货
        if (products.get(position).getBtns() != null && products.get(position).getBtns().size() > 0) {
            // A single button decides by its code: product_return shows only the return link,
            // product_rights shows only the exchange link, and any other code changes neither
            // link.
            if (products.get(position).getBtns().size() == 1) {
                if ("product_return".equals(products.get(position).getBtns().get(0).getCode())) {
                    viewHolder.tv_orderProductReturn.setVisibility(View.VISIBLE);
                    viewHolder.tv_orderProductRights.setVisibility(View.GONE);
                } else if ("product_rights".equals(products.get(position).getBtns().get(0).getCode())) {
                    viewHolder.tv_orderProductRights.setVisibility(View.VISIBLE);
                    viewHolder.tv_orderProductReturn.setVisibility(View.GONE);
                }
            } else if (products.get(position).getBtns().size() == 2) {
                // With exactly two buttons both links are shown without checking their codes; a
                // list of three or more changes neither link.
                viewHolder.tv_orderProductReturn.setVisibility(View.VISIBLE);
                viewHolder.tv_orderProductRights.setVisibility(View.VISIBLE);
            }
        } else {
            // A null or empty button list hides both links.
            viewHolder.tv_orderProductReturn.setVisibility(View.GONE);
            viewHolder.tv_orderProductRights.setVisibility(View.GONE);
        }
        //查看备注
        viewHolder.tv_orderProductBak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBakDialog();
            }
        });
        //退货
        viewHolder.tv_orderProductReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order number comes from a static field on OrderDetailActivity rather than
                // from this adapter's data, so that field must be set before the link is tapped.
                Intent intent = new Intent(context, ReturnDetailActivity.class);
                intent.putExtra("order_no", OrderDetailActivity.order_no);
                // position is the one passed to this getView call, so the intent names the product
                // bound to this row at that time.
                intent.putExtra("pigcms_id", products.get(position).getPigcms_id());
                context.startActivity(intent);
            }
        });
        //换货
        viewHolder.tv_orderProductRights.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built the same way as the return intent; only the target activity differs.
                Intent intent = new Intent(context, RightDetailActivity.class);
                intent.putExtra("order_no", OrderDetailActivity.order_no);
                intent.putExtra("pigcms_id", products.get(position).getPigcms_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    //查看备注
    private void showBakDialog() {

    }

    /**
     * Cached child views of one row, including the three action links whose visibility is reset on
     * every bind.
     */
    public class ViewHolder {
        private ImageView iv_orderProductImg;
        private TextView tv_orderProductName;
        private TextView tv_orderProductSkustr;
        private TextView tv_orderProductPrice;
        private TextView tv_orderProductNum;
        private TextView tv_orderProductBak;
        private TextView tv_orderProductReturn;
        private TextView tv_orderProductRights;
    }
}
