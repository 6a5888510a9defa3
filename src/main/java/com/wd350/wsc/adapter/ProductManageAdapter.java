/*
 * Shows a list of plain strings as product rows, each with a "more" button that slides in a hidden
 * action panel. Opening a panel also makes the external view product_manager_all visible. Touching
 * the row body closes the panel again. Row taps go to an optional listener with the string from
 * the row tag, and while a listener is set the adapter first collapses the panel of the holder it
 * bound last, which it keeps in a field.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

import java.util.List;

public class ProductManageAdapter extends RecyclerView.Adapter<ProductManageAdapter.ViewHolder> implements
        View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private List<String> datas;
    /**
     * Loaded once in the constructor from dialog_right_enter and shared by the panels of all rows.
     */
    private Animation animaIn;
    /**
     * Supplied by the caller and may be null; this adapter only ever makes it visible and never
     * hides it.
     */
    private View product_manager_all;
    /**
     * Holds the holder that onBindViewHolder handled most recently, not the row that was tapped;
     * onClick uses it.
     */
    private ViewHolder viewHolder;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        private RelativeLayout adapter_product_manager;
        private ImageView adapter_product_manager_more;
        private LinearLayout adapter_product_manager_more_content;

        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.adapter_product_manager_name);
            adapter_product_manager = (RelativeLayout) view.findViewById(R.id.adapter_product_manager);
            adapter_product_manager_more = (ImageView) view.findViewById(R.id.adapter_product_manager_more);
            adapter_product_manager_more_content = (LinearLayout) view.findViewById(R.id.adapter_product_manager_more_content);
        }
    }

    public ProductManageAdapter(Context context, List<String> data, View product_manager_all) {
        this.datas = data;
        this.product_manager_all = product_manager_all;
        // Uses the application context; the Context passed in is not stored.
        animaIn = AnimationUtils.loadAnimation(
                context.getApplicationContext(), R.anim.dialog_right_enter);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_product_manager, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // 将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        this.viewHolder = viewHolder;
        viewHolder.itemView.setTag(datas.get(position));
        // Every bind starts with the panel collapsed, so a recycled row never carries an open
        // panel over from its previous item.
        viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
        viewHolder.adapter_product_manager_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the opening path animates and shows product_manager_all, while closing
                // hides the panel at once.
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.GONE) {
                    viewHolder.adapter_product_manager_more_content.startAnimation(animaIn);
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.VISIBLE);
                    if (product_manager_all != null) {
                        product_manager_all.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
            }
        });
        // Returning false leaves the event unconsumed, so a tap on the row still reaches onClick
        // after the panel is hidden.
        viewHolder.adapter_product_manager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE) {
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
                return false;
            }
        });
    }

    //重写OnClick，设置了点击监听
    @Override
    public void onClick(View v) {
        // With no listener set, taps do nothing at all, including collapsing panels.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            if (viewHolder != null) {
                // Collapses the panel of the last-bound holder, which may not be the row that was
                // tapped.
                if (viewHolder.adapter_product_manager_more_content.getVisibility() == View.VISIBLE) {
                    viewHolder.adapter_product_manager_more_content.setVisibility(View.GONE);
                }
            }
            // The tag is the string bound to this row in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (String) v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * 创建一个回调接口
     */
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String data);
    }
}
