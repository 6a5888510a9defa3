/*
 * Binds a list of CouponVo entries to RecyclerView rows and forwards row taps and long presses to
 * one optional listener. onBindViewHolder stores each row's CouponVo as the row view's tag, and
 * onClick and onLongClick read it back, so the listener gets the data bound to the exact row
 * touched. The adapter itself is the click and long-click listener of every row inflated in
 * onCreateViewHolder. The list is held by reference, so changes the caller makes to it appear only
 * after a RecyclerView notify call.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.coupon.CouponVo;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.ViewHolder>
        implements View.OnClickListener, View.OnLongClickListener {
    private Context context;
    /**
     * Positions index straight into this list, and getItemCount reports its size.
     */
    private List<CouponVo> datas;

    public CouponAdapter(Context context, List<CouponVo> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Caches the five TextViews once per inflated row, so rebinding a recycled row needs no
     * findViewById.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        //定义控件
        private TextView adapter_coupon_title;//标题
        private TextView adapter_coupon_usedNumber;//已使用数量
        private TextView adapter_coupon_numAndCount;//次数
        private TextView adapter_coupon_limitMoney;//使用条件
        private TextView adapter_coupon_price;//价格

        public ViewHolder(View view) {
            super(view);
            //初始化控件
            adapter_coupon_title = (TextView) view.findViewById(R.id.adapter_coupon_title);
            adapter_coupon_usedNumber = (TextView) view.findViewById(R.id.adapter_coupon_usedNumber);
            adapter_coupon_numAndCount = (TextView) view.findViewById(R.id.adapter_coupon_numAndCount);
            adapter_coupon_limitMoney = (TextView) view.findViewById(R.id.adapter_coupon_limitMoney);
            adapter_coupon_price = (TextView) view.findViewById(R.id.adapter_coupon_price);
        }
    }

    /**
     * Both methods receive the touched row view and the CouponVo read from its tag.
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CouponVo data);
        void onItemLongClick(View view, CouponVo data);
    }

    /**
     * While null, taps and long presses are ignored; each setOnItemClickListener call replaces the
     * previous listener.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public boolean onLongClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemLongClick(v, (CouponVo) v.getTag());
        }
        // Returning true consumes the long press even with no listener, so no click follows it.
        return true;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.adapter_coupon, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The tag must be reset on every bind because holders are recycled; otherwise a reused row
        // would report the coupon it showed before.
        viewHolder.itemView.setTag(datas.get(position));
        CouponVo couponVo = datas.get(position);
        viewHolder.adapter_coupon_title.setText(couponVo.getName());
        // For example, person_num 3 and have_count 2 show as "3人/2次".
        viewHolder.adapter_coupon_numAndCount.setText(couponVo.getPerson_num()+"人/"+couponVo.getHave_count()+"次");
        viewHolder.adapter_coupon_usedNumber.setText(couponVo.getUsed_number()+"张");
        // For example, limit_money 100 shows as "满100可用".
        viewHolder.adapter_coupon_limitMoney.setText("满"+couponVo.getLimit_money()+"可用");
        viewHolder.adapter_coupon_price.setText(couponVo.getFace_money()+"元");
    }

    @Override
    public void onClick(final View v) {
        if (mOnItemClickListener != null) {
            // v is the row view, whose tag was set in onBindViewHolder.
            mOnItemClickListener.onItemClick(v, (CouponVo) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }


}
