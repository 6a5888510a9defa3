/*
 * Lists products to choose from, each showing its image, name, price, stock and sales, plus a
 * check image. The check state lives in the product's chooseStatue string, where "0" means checked
 * and "1" unchecked. Tapping the check image flips that string and its icon in place without a
 * rebind, then calls the SetStatue callback passed to the constructor. Row clicks reach an
 * optional listener with the bound product.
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
import com.wd350.wsc.entity.rewardproduct.RewardProductVo;

import java.util.List;

public class RewardAddProductAdapter extends RecyclerView.Adapter<RewardAddProductAdapter.ViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    private List<RewardProductVo> product_list;
    /**
     * Must not be null: the check tap calls it without a null test.
     */
    private RewardAddProductAdapter.SetStatue setStatue;

    public RewardAddProductAdapter(Context context, List<RewardProductVo> product_list, RewardAddProductAdapter.SetStatue setStatue) {
        this.context = context;
        this.product_list = product_list;
        this.setStatue = setStatue;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward_product, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // onClick casts this tag back to RewardProductVo.
        viewHolder.itemView.setTag(product_list.get(position));

        final RewardProductVo rewardProductVo = product_list.get(position);

        // The same drawable shows while loading and when loading fails; dontAnimate turns off
        // Glide's cross-fade so the image appears directly.
        Glide.with(context).load(rewardProductVo.getImage()).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_image);
        viewHolder.tv_name.setText(rewardProductVo.getName());
        viewHolder.tv_price.setText("￥" + rewardProductVo.getPrice());
        viewHolder.tv_quantity.setText("库存：" + rewardProductVo.getQuantity());
        viewHolder.tv_sales.setText("销量：" + rewardProductVo.getSales());
        // A value other than "0" or "1" leaves the icon as the recycled view had it. A null
        // chooseStatue throws NullPointerException here.
        if(rewardProductVo.getChooseStatue().equals("0")){
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        }else if(rewardProductVo.getChooseStatue().equals("1")){
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }

        viewHolder.cb_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Updates the product and the icon directly instead of calling notify, so only this row
        // changes. For example, a product at "0" becomes "1" and shows icon_default.
        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rewardProductVo.getChooseStatue().equals("0")){
                    Log.e("************", "0");
                    rewardProductVo.setChooseStatue("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);

                }else if(rewardProductVo.getChooseStatue().equals("1")){
                    Log.e("************", "1");
                    rewardProductVo.setChooseStatue("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                }
                // Runs after every tap, even when chooseStatue matched neither value and nothing
                // changed.
                setStatue.setStatueFun();
            }
        });
    }

    @Override
    public int getItemCount() {
        return product_list.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (RewardProductVo) v.getTag());
        }
    }

    /**
     * item的点击监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, RewardProductVo data);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(RewardAddProductAdapter.OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_image;
        private TextView tv_name;
        private TextView tv_price;
        private TextView tv_quantity;
        private TextView tv_sales;
        private CheckBox cb_check;
        private ImageView iv_check;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_price = itemView.findViewById(R.id.tv_price);
            tv_quantity = itemView.findViewById(R.id.tv_quantity);
            tv_sales = itemView.findViewById(R.id.tv_sales);
            cb_check = itemView.findViewById(R.id.cb_check);
            iv_check = itemView.findViewById(R.id.iv_check);

        }
    }

    /**
     * Called after a check toggle. It takes no arguments, so the receiver has to read the choices
     * back from the product list.
     */
    public interface SetStatue {
        void setStatueFun();
    }
}
