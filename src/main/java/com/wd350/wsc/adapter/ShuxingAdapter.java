/*
 * Shows product attribute groups (Shuxing.ErrMsgBean), each as a name above a GridView of its
 * values, with the values drawn by ShuxingItemAdapter. Tapping a value in a grid switches that
 * value's selected field between "selected" and empty. It then stores the group index in aPosition
 * and the value index in itemPosition, and redraws only that grid. These are the same beans the
 * caller passed in, so the caller reads choices straight from its list; getSelect and
 * getItemSelect only give the last tap. A tap on the row itself passes its ErrMsgBean to the
 * optional OnRecyclerViewItemClickListener.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.productedit.Shuxing;
import com.wd350.wsc.utils.ListviewHelper;

import java.util.List;

public class ShuxingAdapter extends RecyclerView.Adapter<ShuxingAdapter.MyViewHolder> implements View.OnClickListener {
    private static final String TAG = "ShuxingAdapter";
    private Context context;
    private List<Shuxing.ErrMsgBean> errMsgBeens;

    /**
     * Group index of the last tapped value; -1 until a tap, unless a constructor or setSelect
     * supplies one.
     */
    int aPosition = -1;// 声明一个变量用来接收你点击的选项
    /**
     * Value index within that group for the last tap; 0 until then.
     */
    int itemPosition = 0;// 声明一个变量用来接收你点击的选项

    public ShuxingAdapter(Context context, int position, int itemPosition, List<Shuxing.ErrMsgBean> errMsgBeens, OnEventClick onEventClick) {
        this.context = context;
        this.errMsgBeens = errMsgBeens;
        this.aPosition = position;
        this.itemPosition = itemPosition;
        this.onEventClick = onEventClick;
    }

    /**
     * onEventClick stays null and the indices keep their defaults of -1 and 0.
     */
    public ShuxingAdapter(Context context, List<Shuxing.ErrMsgBean> errMsgBeens) {
        this.context = context;
        this.errMsgBeens = errMsgBeens;
    }

    public void setSelect(int selectpoint) {
        this.aPosition = selectpoint;
    }

    public int getSelect() {
        return aPosition;
    }

    public int getItemSelect() {
        return itemPosition;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_shuxing, viewGroup, false);
        MyViewHolder vh = new MyViewHolder(view,onEventClick);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {

        // onClick reads the row's bean from this tag, so it is set again on each bind.
        myViewHolder.itemView.setTag(errMsgBeens.get(i));//通过setTag,使view绑定itemdata
        final Shuxing.ErrMsgBean errMsgBean = errMsgBeens.get(i);
        myViewHolder.tv_shuxingName.setText(errMsgBean.getName());
        // A new grid adapter is built on every bind over this group's own value list, so toggles
        // write straight into the caller's beans, and a recycled row never shows the values of
        // another group.
        final ShuxingItemAdapter shuxingItemAdapter = new ShuxingItemAdapter(context, errMsgBean.getProperty_value());
        myViewHolder.gv_shuxing.setAdapter(shuxingItemAdapter);
        // Comes after setAdapter, so the helper works on this group's values rather than on what
        // the recycled grid showed before.
        ListviewHelper.setGridViewHeightBasedOnChildren(myViewHolder.gv_shuxing);
        myViewHolder.gv_shuxing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                Log.e("**********", "i:" + i + ",position:" + position + ",value:" + errMsgBean.getProperty_value().get(position).getValue());
                // i is the group row this listener was made for, and position is the value inside
                // that grid; for example, the third value of group 1 gives aPosition 1 and
                // itemPosition 2.
                aPosition = i;
                itemPosition = position;
                // Toggle: a null or empty flag becomes "selected", and anything else is cleared.
                // Other values in the group are left as they are, so several can be selected at
                // once.
                if (errMsgBean.getProperty_value().get(position).getSelected() != null && !"".equals(errMsgBean.getProperty_value().get(position).getSelected())) {
                    errMsgBean.getProperty_value().get(position).setSelected("");
                } else {
                    errMsgBean.getProperty_value().get(position).setSelected("selected");
                }
                // Only this grid redraws; the outer list and the other groups are left alone.
                shuxingItemAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return errMsgBeens.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tv_shuxingName;
        private GridView gv_shuxing;
        public OnEventClick eventClick;

        public MyViewHolder(View itemView, OnEventClick eventClick) {
            super(itemView);
            tv_shuxingName = (TextView) itemView.findViewById(R.id.tv_shuxingName);
            gv_shuxing = (GridView) itemView.findViewById(R.id.gv_shuxing);
            this.eventClick = eventClick;
        }

        @Override
        public void onClick(View v) {
            // Passes the holder's adapter position to the OnEventClick given at creation, when
            // there is one; that position may be RecyclerView.NO_POSITION once the holder is
            // unbound.
            if (eventClick != null) {//此方法相对于点击事件
                eventClick.onItemClick(getAdapterPosition());
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The tag is the ErrMsgBean set in onBindViewHolder; nothing happens until a listener has
        // been set.
        if(mOnItemClickListener!=null){
            mOnItemClickListener.onItemClick(v,(Shuxing.ErrMsgBean) v.getTag());
        }
    }

    public interface OnRecyclerViewItemClickListener{
        void onItemClick(View view, Shuxing.ErrMsgBean errMsgBean);
    }

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        mOnItemClickListener = listener;
    }


    private OnEventClick onEventClick;// 点击事件
    abstract public static class OnEventClick {
        // 抽象方法
        public abstract void onItemClick(int pos) ;
    }
}
