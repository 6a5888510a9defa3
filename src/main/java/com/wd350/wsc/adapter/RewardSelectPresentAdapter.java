/*
 * Shows a list of PresentListVo presents, each with its name, status, start time and end time, and
 * marks at most one of them as chosen. The choice is kept in the states map, keyed by the position
 * as a string. When a finger lifts on a row's rl_all, every stored flag is cleared, that row's
 * flag is set and the whole list is rebound. Each bind turns the flag into the tv_select mark and
 * into the item's select field ("1" or "0"), then calls SetStatue so the owner can react. A plain
 * row click passes the row's PresentListVo to the optional OnRecyclerViewItemClickListener.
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
import com.wd350.wsc.entity.rewardselectcoupon.PresentListVo;

import java.util.HashMap;
import java.util.List;

public class RewardSelectPresentAdapter extends RecyclerView.Adapter<RewardSelectPresentAdapter.ViewHolder> implements View.OnClickListener{

    private Context context;
    private List<PresentListVo> present_list;
    private SetStatue setStatue;

    public RewardSelectPresentAdapter(Context context, List<PresentListVo> present_list, SetStatue setStatue) {
        this.context = context;
        this.present_list = present_list;
        this.setStatue = setStatue;
    }

    @Override
    public RewardSelectPresentAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward_selectpresent, viewGroup, false);
        ViewHolder vh = new ViewHolder(view);
        // The adapter itself is the click listener for every row; onClick finds the row's data
        // through the view tag set in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    /**
     * Selection flags by position string. A missing key counts as not selected, and at most one
     * value is true, because a tap clears all the others first.
     */
    HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    @Override
    public void onBindViewHolder(final RewardSelectPresentAdapter.ViewHolder viewHolder, final int position) {

        // onClick depends on this tag, so it must be set on every bind; a recycled view would
        // otherwise report the item it showed before.
        viewHolder.itemView.setTag(present_list.get(position));//通过setTag,使view绑定itemdata
        PresentListVo presentListVo=present_list.get(position);
        viewHolder.tv_presentName.setText(presentListVo.getName());
        viewHolder.tv_status.setText(presentListVo.getStatus());
        viewHolder.tv_startTime.setText("起始时间："+presentListVo.getStart_time());
        viewHolder.tv_endTime.setText("结束时间"+presentListVo.getEnd_time());

        viewHolder.rl_all.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the lift of the finger picks a row, so a press that turns into a scroll is
                // not seen as a tap unless it ends on the row.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // Only keys already in the map can be cleared, but every bound position has one,
                // because a bind stores false for an unknown position.
                for (String key : states.keySet()) {
                    states.put(key, false);
                }
                states.put(String.valueOf(position), true);
                RewardSelectPresentAdapter.this.notifyDataSetChanged();
                // Returns false so the touch is not consumed and the views' normal touch and click
                // handling still runs after the flag is recorded.
                return false;
            }
        });

        boolean res = false;
        // Example: after a tap on row 2 the map is {"0":false, "1":false, "2":true}; the rebind
        // shows tv_select only on row 2 and sets select to "1" there and "0" on every other row.
        if (states.get(String.valueOf(position)) == null || states.get(String.valueOf(position)) == false) {
            Log.e("&&&&&&&", "false&&&&&&&");
            res = false;
            states.put(String.valueOf(position), false);

        } else {
            Log.e("&&&&&&&", "true&&&&&&&");
            res = true;

        }

        if (res) {
            viewHolder.tv_select.setVisibility(View.VISIBLE);
            presentListVo.setSelect("1");
        } else {
            viewHolder.tv_select.setVisibility(View.GONE);
            presentListVo.setSelect("0");
        }
        // Runs on every single bind, including each row of the full rebind after a tap, so the
        // owner is called once per bound row, not once per choice.
        setStatue.setStatueFun();

    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener has been set.
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(v,(PresentListVo) v.getTag());
        }

    }



    @Override
    public int getItemCount() {
        return present_list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_presentName;
        private TextView tv_status;
        private TextView tv_startTime;
        private TextView tv_endTime;
        private TextView tv_select;
        private RelativeLayout rl_all;


        public ViewHolder(View view) {
            super(view);
            tv_presentName = (TextView) view.findViewById(R.id.tv_presentName);
            tv_status = (TextView) view.findViewById(R.id.tv_status);
            tv_startTime = (TextView) view.findViewById(R.id.tv_startTime);
            tv_endTime = (TextView) view.findViewById(R.id.tv_endTime);
            tv_select=(TextView) view.findViewById(R.id.tv_select);
            rl_all=(RelativeLayout) view.findViewById(R.id.rl_all);
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, PresentListVo presentListVo);
    }

    /**
     * Optional; when it is null, row clicks have no effect.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /**
     * Callback that the owner gives in the constructor; it must not be null, because every bind
     * calls it.
     */
    public interface SetStatue {//定义一个回调接口
        public void setStatueFun();
    }
}
