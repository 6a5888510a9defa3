/*
 * Backs the ListView of cart lines on the offline main screen. For each ProductAllMessage it shows
 * the name, ¥ price, quantity, a discount badge, a bonus-points note and up to three spec values.
 * The adapter is also the click listener for every row's plus and minus buttons. getView stores
 * the row position in each button's tag, and onClick reads it back and passes the view and
 * position to OnItemEvent, which leaves quantity changes and list refreshes to the host.
 */
package com.wd350.wsc.adapter.offline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.entity.offline.ProductAllMessage;
import com.wd350.wsc.utils.StringTools;

import java.util.List;

/**
 *  我的购物车数据展示
 */
public class MainProductAdapter extends BaseAdapter  implements View.OnClickListener {

    /**
     * Cached child views of one recycled row, kept as the row view's tag so findViewById runs only
     * when a row is inflated.
     */
    class Viewholder{
         TextView tv_name,tv_price,tv_count,tv_discount,tv_point;
         ImageView iv_add,iv_remove;
         LinearLayout ll_guige;
         TextView tv_guige01,tv_guige02,tv_guige03;
    }
    private OfflineMainActivity offlineMainActivity;
    private List<ProductAllMessage> dataList;
    private OnItemEvent itemEvent;
    public MainProductAdapter(OfflineMainActivity offlineMainActivity, List<ProductAllMessage> dataList,OnItemEvent itemEvent) {
        this.offlineMainActivity = offlineMainActivity;
        this.dataList = dataList;
        this.itemEvent = itemEvent;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MainProductAdapter.Viewholder holder=null;
        if (convertView==null){
            convertView = LayoutInflater.from(offlineMainActivity).inflate(R.layout.offline_item_chart_productlist,null);
            holder = new MainProductAdapter.Viewholder();
            holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            holder.iv_add = (ImageView)convertView.findViewById(R.id.iv_add);
            holder.iv_remove = (ImageView)convertView.findViewById(R.id.iv_remove);
            holder.tv_count = (TextView)convertView.findViewById(R.id.tv_count);
            holder.ll_guige=(LinearLayout)convertView.findViewById(R.id.ll_guige);
            holder.tv_guige01=(TextView)convertView.findViewById(R.id.tv_guige01);
            holder.tv_guige02=(TextView)convertView.findViewById(R.id.tv_guige02);
            holder.tv_guige03=(TextView)convertView.findViewById(R.id.tv_guige03);
            holder.tv_discount=(TextView)convertView.findViewById(R.id.tv_discount);
            holder.tv_point=(TextView)convertView.findViewById(R.id.tv_point);
            convertView.setTag(holder);
        }else {
            holder=(MainProductAdapter.Viewholder)convertView.getTag();
        }
        StringTools.filtNull(holder.tv_name,dataList.get(position).getName());
        StringTools.filtNull(holder.tv_price,"¥"+dataList.get(position).getPro_price());
        // The quantity shown comes from getPro_num and the price from getPro_price.
        holder.tv_count.setText(String.valueOf(dataList.get(position).getPro_num()));
        // The product's own discount is read as a double and wins only when it is strictly between
        // 0 and 10, so 8.5 shows "8.5折". A value of 0, 10 or more falls back to the shared
        // Constant.offlineUserDegreediscount, and the badge is hidden only when that shared value
        // is the empty string.
        if (Double.valueOf(dataList.get(position).getDiscount())>0&&Double.valueOf(dataList.get(position).getDiscount())<10){
            holder.tv_discount.setVisibility(View.VISIBLE);
            holder.tv_discount.setText(dataList.get(position).getDiscount()+"折");
        }else {
            if ("".equals(Constant.offlineUserDegreediscount)){
                holder.tv_discount.setVisibility(View.GONE);
            }else {
                holder.tv_discount.setVisibility(View.VISIBLE);
                holder.tv_discount.setText(Constant.offlineUserDegreediscount+"折");
            }
        }
        // Points are read as a double and the note appears only for a positive value: 20 shows
        // （赠送20积分）, while 0 hides it.
        if (Double.valueOf(dataList.get(position).getPoint())>0){
            holder.tv_point.setVisibility(View.VISIBLE);
            holder.tv_point.setText("（赠送"+dataList.get(position).getPoint()+"积分）");
        }else {
            holder.tv_point.setVisibility(View.GONE);
        }
        // One to three spec entries fill that many labels in order and hide the rest. A null list
        // or any other size, such as 0 or 4, hides the whole group with INVISIBLE, which keeps its
        // space in the row layout.
        if (dataList.get(position).getSku_data_arr()!=null){
            holder.ll_guige.setVisibility(View.VISIBLE);
            if (dataList.get(position).getSku_data_arr().size()==1){
                holder.tv_guige01.setVisibility(View.VISIBLE);
                holder.tv_guige02.setVisibility(View.GONE);
                holder.tv_guige03.setVisibility(View.GONE);
                // Each element is cast to SkuDataArrBean, so the list must hold that type or the
                // cast throws ClassCastException.
                holder.tv_guige01.setText(((ProductAllMessage.SkuDataArrBean)dataList.get(position).getSku_data_arr().get(0)).getValue());
            }else if (dataList.get(position).getSku_data_arr().size()==2){
                holder.tv_guige01.setVisibility(View.VISIBLE);
                holder.tv_guige02.setVisibility(View.VISIBLE);
                holder.tv_guige03.setVisibility(View.GONE);
                holder.tv_guige01.setText(((ProductAllMessage.SkuDataArrBean)dataList.get(position).getSku_data_arr().get(0)).getValue());
                holder.tv_guige02.setText(((ProductAllMessage.SkuDataArrBean)dataList.get(position).getSku_data_arr().get(1)).getValue());
            }else if (dataList.get(position).getSku_data_arr().size()==3){
                holder.tv_guige01.setVisibility(View.VISIBLE);
                holder.tv_guige02.setVisibility(View.VISIBLE);
                holder.tv_guige03.setVisibility(View.VISIBLE);
                holder.tv_guige01.setText(((ProductAllMessage.SkuDataArrBean)dataList.get(position).getSku_data_arr().get(0)).getValue());
                holder.tv_guige02.setText(((ProductAllMessage.SkuDataArrBean)dataList.get(position).getSku_data_arr().get(1)).getValue());
                holder.tv_guige03.setText(((ProductAllMessage.SkuDataArrBean)dataList.get(position).getSku_data_arr().get(2)).getValue());
            }else {
                holder.ll_guige.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.ll_guige.setVisibility(View.INVISIBLE);
        }
        // Listeners and tags are set again on every bind because a recycled view may now show
        // another position. The tag always holds the current one for onClick.
        holder.iv_add.setOnClickListener(this);
        holder.iv_remove.setOnClickListener(this);
        holder.iv_add.setTag(position);
        holder.iv_remove.setTag(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Within this adapter only iv_add and iv_remove register this listener, and getView always
        // sets their tag to an Integer position first.
        int position = (Integer) v.getTag();
        switch (v.getId()){
            case R.id.iv_remove:
                 itemEvent.OnRemoveClick(v,position);
                 break;
            case R.id.iv_add:
                 itemEvent.OnAddClick(v,position);
                 break;
        }

    }
    /**
     * Host callbacks for the plus and minus buttons, each given the clicked view and its row
     * position.
     */
    public  static  abstract  class OnItemEvent{
        public abstract void OnAddClick(View v, int position);
        public abstract void OnRemoveClick(View v,int position);
    }
}
