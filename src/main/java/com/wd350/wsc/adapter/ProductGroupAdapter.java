/*
 * Lists ProductGroupMsgVo groups by name, each with a check icon that toggles the group's
 * chooseStatue between "0" (checked) and "1" (unchecked). After each toggle it calls the SetStatue
 * callback passed to the constructor. Whole-row taps are sent to an optional listener with the
 * group read back from the row tag, as in the other adapters here.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.productgroup.ProductGroupMsgVo;

import java.util.List;

/**
 *  分组管理的ADAPTER
 */

public class ProductGroupAdapter extends RecyclerView.Adapter<ProductGroupAdapter.ViewHolder> implements
        View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private List<ProductGroupMsgVo> products;
    private Context context;
    /**
     * Must be non-null, because every tap on a check icon calls it.
     */
    private SetStatue setStatue;

    public ProductGroupAdapter(Context context, List<ProductGroupMsgVo> products,SetStatue setStatue) {
        this.context = context;
        this.products = products;
        this.setStatue=setStatue;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_check;
        private TextView tv_name;

        public ViewHolder(View view) {
            super(view);
            iv_check = (ImageView) view.findViewById(R.id.iv_check);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_product_group, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);

        view.setOnClickListener(this);

        // 将创建的View注册点击事件
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The tag is reset on each bind so that onClick reports the group now shown in a recycled
        // row.
        viewHolder.itemView.setTag(products.get(position));
        final ProductGroupMsgVo productGroupsVo=products.get(position);
        viewHolder.tv_name.setText(productGroupsVo.getGroup_name());

        // Values other than "0" and "1" leave the recycled icon untouched.
        if (productGroupsVo.getChooseStatue().equals("0")) {//选中
            viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
        } else if (productGroupsVo.getChooseStatue().equals("1")) {//未选中
            viewHolder.iv_check.setImageResource(R.drawable.icon_default);
        }

        viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is updated before the icon, and the icon is set directly, so the
                // adapter is not notified and no other row rebinds.
                if (productGroupsVo.getChooseStatue().equals("0")) {//选中
                    productGroupsVo.setChooseStatue("1");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_default);
                } else if (productGroupsVo.getChooseStatue().equals("1")) {//未选中
                    productGroupsVo.setChooseStatue("0");
                    viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
                }
                // Runs even when chooseStatue matched neither value and nothing changed.
                setStatue.setStatueFun();
            }
        });
    }

    //重写OnClick，设置了点击监听
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (ProductGroupMsgVo) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * 创建一个回调接口
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, ProductGroupMsgVo data);
    }

    @Override
    public int getItemCount() {
        return products.size();
    }

    /**
     * Takes no arguments, so the owner reads chooseStatue from the shared list of groups to find
     * the selection.
     */
    public interface SetStatue{
        public void setStatueFun();
    }
}
