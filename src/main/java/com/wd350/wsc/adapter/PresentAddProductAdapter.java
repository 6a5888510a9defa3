/*
 * Shows PresentProductVo items as rows with an image, a name, a price, stock and sales. Each row
 * has a check icon that toggles the item's chooseStatue between "0" (checked) and "1" (unchecked).
 * The toggle edits the item object in place and then calls the SetStatue callback given to the
 * constructor, so the owner hears about every change. Whole-row taps go to an optional item-click
 * listener, which gets the item back from the row tag.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.presentproduct.PresentProductVo;

import java.util.List;

/**
 * 礼品兑换的Adapter
 *
 */

public class PresentAddProductAdapter extends RecyclerView.Adapter<PresentAddProductAdapter.ViewHolder> implements
        View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private List<PresentProductVo> product_list;
    private Context context;
    /**
     * Required: the icon click calls it unconditionally, so a null here makes the first toggle
     * throw NullPointerException.
     */
    private SetStatue setStatue;

    public PresentAddProductAdapter(Context context, List<PresentProductVo> product_list,SetStatue setStatue) {
        this.context = context;
        this.product_list = product_list;
        this.setStatue=setStatue;
    }

    /**
     * Declared as a non-static inner class, so each holder keeps a reference to its adapter
     * instance.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_quantity;
        private TextView tv_sales;
        private CheckBox cb_check;
        private ImageView iv_check;

        public ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_price = (TextView) view.findViewById(R.id.tv_price);
            tv_quantity = (TextView) view.findViewById(R.id.tv_quantity);
            tv_sales = (TextView) view.findViewById(R.id.tv_sales);
            cb_check = (CheckBox) view.findViewById(R.id.cb_check);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_present_product, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);

        view.setOnClickListener(this);

        // 将创建的View注册点击事件
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The tag is reset on each bind so that onClick reports the item now shown in a recycled
        // row.
        viewHolder.itemView.setTag(product_list.get(position));
        final PresentProductVo presentProductVo = product_list.get(position);

        // Glide loads the image asynchronously; customer_noresult is shown both while loading and
        // on failure, and dontAnimate skips the transition.
        Glide.with(context).load(presentProductVo.getImage()).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_image);
        viewHolder.tv_name.setText(presentProductVo.getName());
        // String concatenation produces a String for setText whatever type the getters return.
        viewHolder.tv_price.setText("￥" + presentProductVo.getPrice() + "");
        viewHolder.tv_quantity.setText("库存：" + presentProductVo.getQuantity() + "");
        viewHolder.tv_sales.setText("销量：" + presentProductVo.getSales() + "");

        // A chooseStatue other than "0" or "1" leaves the icon as the recycled view last had it.
        if (presentProductVo.getChooseStatue().equals("0")) {//选中
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        } else if (presentProductVo.getChooseStatue().equals("1")) {//未选中
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }

        viewHolder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped first and then the icon is set directly rather than through
                // the adapter, so only this row redraws; any other value changes nothing but still
                // reaches the callback.
                if (presentProductVo.getChooseStatue().equals("0")) {//选中
                    Log.e("************", "0");
                    presentProductVo.setChooseStatue("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                } else if (presentProductVo.getChooseStatue().equals("1")) {//未选中
                    Log.e("************", "1");
                    presentProductVo.setChooseStatue("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                }
                // Runs after chooseStatue has been updated, so the owner sees the new value when
                // it is called.
                setStatue.setStatueFun();
            }
        });
    }

    //重写OnClick，设置了点击监听
    @Override
    public void onClick(View v) {
        // The tag is the PresentProductVo bound in onBindViewHolder.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (PresentProductVo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, PresentProductVo data);
    }

    @Override
    public int getItemCount() {
        return product_list.size();
    }

    /**
     * Takes no arguments, so an owner that needs the current selection must read chooseStatue from
     * the list it passed in.
     */
    public interface SetStatue{
        public void setStatueFun();
    }
}
