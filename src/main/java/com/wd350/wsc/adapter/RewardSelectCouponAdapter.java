/*
 * Lists coupons for a single choice. The states map links each bound position, as a string, to
 * whether it is selected. A lifted touch on a row sets only that position to true and redraws.
 * Each bind reads the map to show or hide the row's selection mark and writes "1" or "0" into the
 * coupon's select field. Every bind ends by calling the SetStatue callback, so the current choice
 * can be read from the coupon list.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.rewardselectcoupon.CouponListVo;

import java.util.HashMap;
import java.util.List;

public class RewardSelectCouponAdapter extends RecyclerView.Adapter<RewardSelectCouponAdapter.ViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;
    private Context context;
    private List<CouponListVo> coupon_list;
    /**
     * Keyed by position, not by coupon, so the selection stays on the same index if the list's
     * contents change. Positions never bound have no entry and count as unselected.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    private SetStatue setStatue;

    public RewardSelectCouponAdapter(Context context, List<CouponListVo> coupon_list, SetStatue setStatue) {
        this.context = context;
        this.coupon_list = coupon_list;
        this.setStatue = setStatue;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward_selectcoupon, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.itemView.setTag(coupon_list.get(position));

        final CouponListVo couponListVo = coupon_list.get(position);

        viewHolder.tv_selectCouponName.setText(couponListVo.getName());
        viewHolder.tv_numAndCount.setText(couponListVo.getPerson_num() + "人/" + couponListVo.getHave_count() + "次");
        viewHolder.tv_usedNumber.setText(couponListVo.getUsed_number() + "张");
        viewHolder.tv_limitMoney.setText("满" + couponListVo.getLimit_money() + "可用");
        viewHolder.tv_faceMoney.setText(couponListVo.getFace_money() + "元");

        //当前item的选中状态
        boolean res;
        // A touch that is lifted on a row clears every stored state, marks this position and redraws.
        // Returning false lets the touch go on to click handling. A scroll that starts on a row is
        // cancelled rather than lifted, so it selects nothing.
        viewHolder.rl_all.setOnTouchListener(new View.OnTouchListener() {
            // position is captured when the row is bound; notifyDataSetChanged rebinds every
            // visible row, which refreshes the captured value.
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() != MotionEvent.ACTION_UP) return false;
                // Only keys already present are reset, which is enough because every bound
                // position gets an entry below. For example, with rows 0 to 2 bound and row 2
                // touched, the map becomes 0 false, 1 false, 2 true.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), true);
                RewardSelectCouponAdapter.this.notifyDataSetChanged();
                return false;
            }
        });

        //判断当前是否为选中的item
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            Log.e("&&&&&&&", "false&&&&&&&");
            // Storing false puts this key in the map, so the touch handler's reset loop reaches it
            // later.
            states.put(String.valueOf(position), false);
            res = false;
        } else {
            Log.e("&&&&&&&", "true&&&&&&&");
            res = true;
        }

        // res is false both when the key is missing and when it is stored as false. The null test
        // above is needed because comparing a null Boolean with false would unbox it and throw.
        if (res == false) {
            viewHolder.tv_select.setVisibility(View.GONE);
            // The coupon's select field mirrors the map, so the chosen coupon can be found from
            // the list alone.
            couponListVo.setSelect("0");
        } else {
            viewHolder.tv_select.setVisibility(View.VISIBLE);
            couponListVo.setSelect("1");
        }

        // Called once per bind, so after a redraw it runs once for each bound row, not once per
        // selection.
        setStatue.setStatueFun();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v, (CouponListVo) v.getTag());
        }
    }

    /**
     * item的点击监听
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, CouponListVo data);
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return coupon_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_selectCouponName;
        private TextView tv_usedNumber;
        private TextView tv_numAndCount;
        private TextView tv_limitMoney;
        private TextView tv_faceMoney;
        private TextView tv_select;
        private RelativeLayout rl_all;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_selectCouponName = itemView.findViewById(R.id.tv_selectCouponName);
            tv_usedNumber = itemView.findViewById(R.id.tv_usedNumber);
            tv_numAndCount = itemView.findViewById(R.id.tv_numAndCount);
            tv_limitMoney = itemView.findViewById(R.id.tv_limitMoney);
            tv_faceMoney = itemView.findViewById(R.id.tv_faceMoney);
            tv_select = itemView.findViewById(R.id.tv_select);
            rl_all = itemView.findViewById(R.id.rl_all);
        }
    }

    public interface SetStatue {
        void setStatueFun();
    }
}
