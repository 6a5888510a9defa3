/*
 * Shows products that can be picked for a coupon, each row with image, name, price, stock, sales
 * and a check icon. The selection lives in each CouponProductVo's chooseStatue string: "0" draws
 * the checked icon and "1" the default one. Tapping the icon flips the value and the icon
 * together, then calls the SetStatue callback so the host can react to the new selection. A tap
 * elsewhere on the row goes to the optional item click listener with the row's product, read back
 * from the view tag set during binding.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.couponproduct.CouponProductVo;

import java.util.List;

public class CouponAddProductAdapter extends RecyclerView.Adapter<CouponAddProductAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<CouponProductVo> products;
    /**
     * Called after every tap on a check icon; it is used without a null check, so the constructor
     * must receive a real instance.
     */
    private SetStatue setStatue;

    public CouponAddProductAdapter(Context context, List<CouponProductVo> products, SetStatue setStatue) {
        this.context = context;
        this.products = products;
        this.setStatue = setStatue;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_quantity;
        private TextView tv_sales;
        private ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_quantity = (TextView) itemView.findViewById(R.id.tv_quantity);
            tv_sales = (TextView) itemView.findViewById(R.id.tv_sales);
            iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
        }
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CouponProductVo productVo);
    }
    /**
     * While null, row taps are ignored; setOnItemClickListener replaces it.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface SetStatue{
        void setStatueFun();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_coupon_product, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // Only the row view gets this adapter as listener; the check icon gets its own listener
        // per bind.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Reset on every bind so a recycled row reports its current product to onClick.
        viewHolder.itemView.setTag(products.get(position));
        final CouponProductVo couponProductVo = products.get(position);
        // The same drawable is shown while loading and when loading fails; dontAnimate skips the
        // fade-in.
        Glide.with(context)
                .load(couponProductVo.getImage())
                .placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_image);
        viewHolder.tv_name.setText(couponProductVo.getName());
        viewHolder.tv_price.setText("￥" + couponProductVo.getPrice());
        viewHolder.tv_quantity.setText("库存：" + couponProductVo.getQuantity());
        viewHolder.tv_sales.setText("销量：" + couponProductVo.getSales());
        // Only the values "0" and "1" set an icon; any other value leaves whatever icon the holder
        // already shows.
        if (couponProductVo.getChooseStatue().equals("0")){
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        }else if (couponProductVo.getChooseStatue().equals("1")){
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }
        // A new listener is set on each bind and captures the product and holder of that bind, so
        // a recycled row always toggles the product it currently shows.
        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couponProductVo.getChooseStatue().equals("0")) {
                    Log.e("************", "0");
                    // Model and icon change together, for example "0" (checked) becomes "1"
                    // (default icon); the row is redrawn directly without a notify call.
                    couponProductVo.setChooseStatue("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                } else if (couponProductVo.getChooseStatue().equals("1")) {
                    Log.e("************", "1");
                    couponProductVo.setChooseStatue("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                }
                // Runs after every tap, whichever branch ran, so the host can read the updated
                // products list.
                setStatue.setStatueFun();
            }
        });

    }

    @Override
    public int getItemCount() {
        return products.size();
    }
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // A tap on the check icon is handled by the icon's own listener and does not reach
            // here.
            mOnItemClickListener.onItemClick(v, (CouponProductVo) v.getTag());
        }
    }
}
