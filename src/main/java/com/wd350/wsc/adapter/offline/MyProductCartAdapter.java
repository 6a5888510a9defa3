/*
 * Lists the cart of the product category screen, held in a SparseArray of ProductAllMessage.
 * getView reads entries by index with valueAt, so rows follow the array's ascending key order.
 * Each bind shows the name, ¥ price, quantity and up to three spec values, and an entry whose
 * getNum is 0 is removed from the array while it is being bound. The plus and minus buttons call
 * ProductCategoryActivity.handlerCarNum with the entry and its row index, and the plus button does
 * so only when stock allows.
 */
package com.wd350.wsc.adapter.offline;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.activity.offline.ProductCategoryActivity;
import com.wd350.wsc.entity.offline.ProductAllMessage;
import com.wd350.wsc.utils.StringTools;
import com.wd350.wsc.utils.ToastTools;

/**
 *  我的购物车数据展示
 */
public class MyProductCartAdapter extends BaseAdapter{

    class Viewholder{
         TextView tv_name,tv_price,tv_count;
         ImageView iv_add,iv_remove;
         LinearLayout ll_guige;
         TextView tv_guige01,tv_guige02,tv_guige03;
    }
    private ProductCategoryActivity productCategoryActivity;
    /**
     * The caller's own array, not a copy, so a removal made in getView changes the cart the caller
     * sees as well.
     */
    private SparseArray<ProductAllMessage> dataList;
    private ProductRightListAdapter goodsAdapter;
    public MyProductCartAdapter(ProductCategoryActivity productCategoryActivity,ProductRightListAdapter goodsAdapter, SparseArray<ProductAllMessage> dataList) {
        this.goodsAdapter = goodsAdapter;
        this.productCategoryActivity = productCategoryActivity;
        this.dataList = dataList;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyProductCartAdapter.Viewholder holder=null;
        if (convertView==null){
             convertView = LayoutInflater.from(productCategoryActivity).inflate(R.layout.offline_item_chart_productlist,null);
              holder = new MyProductCartAdapter.Viewholder();
             holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
             holder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
             holder.iv_add = (ImageView)convertView.findViewById(R.id.iv_add);
             holder.iv_remove = (ImageView)convertView.findViewById(R.id.iv_remove);
             holder.tv_count = (TextView)convertView.findViewById(R.id.tv_count);
             holder.ll_guige=(LinearLayout)convertView.findViewById(R.id.ll_guige);
             holder.tv_guige01=(TextView)convertView.findViewById(R.id.tv_guige01);
             holder.tv_guige02=(TextView)convertView.findViewById(R.id.tv_guige02);
             holder.tv_guige03=(TextView)convertView.findViewById(R.id.tv_guige03);
             convertView.setTag(holder);
        }else {
            holder=(Viewholder)convertView.getTag();
        }

        // Price comes from getPrice and the count from getNum, not from the getPro_ getters that
        // MainProductAdapter uses.
        StringTools.filtNull(holder.tv_name,dataList.valueAt(position).getName());
        StringTools.filtNull(holder.tv_price,"¥"+dataList.valueAt(position).getPrice());
        holder.tv_count.setText(String.valueOf(dataList.valueAt(position).getNum()));
        // Removing an entry shifts every later one down an index. With three entries, removing
        // index 1 moves the old index 2 to index 1, and getCount returns one less on the next
        // pass.
        if (dataList.valueAt(position).getNum()==0){
            dataList.removeAt(position);
            notifyDataSetChanged();
            // the entry is gone; the pending refresh rebinds the list
            return convertView;
        }
        // Same spec rules as the main cart list: one to three values fill the labels in order, and
        // any other size or a null list hides the group but keeps its space.
        if (dataList.valueAt(position).getSku_data_arr()!=null){
            holder.ll_guige.setVisibility(View.VISIBLE);
            if (dataList.valueAt(position).getSku_data_arr().size()==1){
                holder.tv_guige01.setVisibility(View.VISIBLE);
                holder.tv_guige02.setVisibility(View.GONE);
                holder.tv_guige03.setVisibility(View.GONE);
                holder.tv_guige01.setText(((ProductAllMessage.SkuDataArrBean)dataList.valueAt(position).getSku_data_arr().get(0)).getValue());
            }else if (dataList.valueAt(position).getSku_data_arr().size()==2){
                holder.tv_guige01.setVisibility(View.VISIBLE);
                holder.tv_guige02.setVisibility(View.VISIBLE);
                holder.tv_guige03.setVisibility(View.GONE);
                holder.tv_guige01.setText(((ProductAllMessage.SkuDataArrBean)dataList.valueAt(position).getSku_data_arr().get(0)).getValue());
                holder.tv_guige02.setText(((ProductAllMessage.SkuDataArrBean)dataList.valueAt(position).getSku_data_arr().get(1)).getValue());
            }else if (dataList.valueAt(position).getSku_data_arr().size()==3){
                holder.tv_guige01.setVisibility(View.VISIBLE);
                holder.tv_guige02.setVisibility(View.VISIBLE);
                holder.tv_guige03.setVisibility(View.VISIBLE);
                holder.tv_guige01.setText(((ProductAllMessage.SkuDataArrBean)dataList.valueAt(position).getSku_data_arr().get(0)).getValue());
                holder.tv_guige02.setText(((ProductAllMessage.SkuDataArrBean)dataList.valueAt(position).getSku_data_arr().get(1)).getValue());
                holder.tv_guige03.setText(((ProductAllMessage.SkuDataArrBean)dataList.valueAt(position).getSku_data_arr().get(2)).getValue());
            }else {
                holder.ll_guige.setVisibility(View.INVISIBLE);
            }
        }else {
            holder.ll_guige.setVisibility(View.INVISIBLE);
        }
        //新增数量
        holder.iv_add.setOnClickListener(new View.OnClickListener() {
            // New listeners are made on each bind and capture this bind's position, so after a
            // removal they point at the right entry only once rows are bound again.
            @Override
            public void onClick(View v) {

                    // getQuantity holds the stock as a string, and when it is null the tap is
                    // ignored. The add goes ahead only when stock is positive and above the
                    // current count: with stock 5 and 4 in the cart it calls handlerCarNum, while
                    // stock 5 and 5 in the cart shows the 库存不足 (out of stock) toast.
                    if (dataList.valueAt(position).getQuantity()!=null){
                        if (Integer.valueOf(dataList.valueAt(position).getQuantity())>0&&Integer.valueOf(dataList.valueAt(position).getQuantity())>dataList.valueAt(position).getNum()){
                            // The minus handler makes the same call with 0 as the first argument.
                            // Both pass the entry, 1 and the row index.
                            productCategoryActivity.handlerCarNum(1,dataList.valueAt(position),1,position);
                        }else {
                            ToastTools.showShort(productCategoryActivity,"库存不足");
                        }
                    }
            }
        });
        //减少数量
        holder.iv_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No stock or count check runs here, so every tap reaches handlerCarNum. An entry
                // whose getNum reaches 0 is dropped the next time it is bound.
                productCategoryActivity.handlerCarNum(0,dataList.valueAt(position),1,position);
            }
        });
        return convertView;
    }

}
