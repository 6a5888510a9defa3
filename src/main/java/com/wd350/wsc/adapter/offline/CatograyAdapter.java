/*
 * Fills the left-hand ListView of product groups and highlights the row at index selection. While
 * binding a row, it adds up the quantities of that group's products and stores the total on the
 * group through setCount. Rows are recycled, with their child views cached in a Viewholder kept as
 * the view's tag.
 */
package com.wd350.wsc.adapter.offline;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.offline.ProductAllMessage;
import com.wd350.wsc.entity.offline.ProductSearch;

import java.util.List;

public class CatograyAdapter extends BaseAdapter {
    private Context context;
    private List<ProductSearch.ProductGroupListBean> listGroup;
    /**
     * Row drawn with the blue stroke and deep text colour. It starts at 0, so the first group is
     * highlighted until setSelection changes it.
     */
    int selection = 0;
    public CatograyAdapter(Context context,List<ProductSearch.ProductGroupListBean>listGroup){
         this.context = context;
         this.listGroup = listGroup;
    }
    @Override
    public int getCount() {
        return listGroup.size();
    }

    @Override
    public Object getItem(int i) {
        return listGroup.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
         Viewholder viewholder = null;
         if (view ==null){
             view = LayoutInflater.from(context).inflate(R.layout.offline_item_category_leftlist,null);
             viewholder = new Viewholder();
             viewholder.tv_categray = (TextView)view.findViewById(R.id.tv_categray);
             viewholder.tv_count = (TextView)view.findViewById(R.id.tv_count);
             view.setTag(viewholder);
         }else {
            viewholder = (Viewholder)view.getTag();
         }
         viewholder.tv_categray.setText(listGroup.get(i).getGroup_name());
         int count = 0;
         // Adds up getNum() over the products of group row i only.
         List<ProductAllMessage> groupProducts = listGroup.get(i).getProduct_list();
         for (int j = 0; groupProducts != null && j <groupProducts.size() ; j++) {
               count +=groupProducts.get(j).getNum();
         }
         // The total is recomputed on every bind, so it follows the products' current getNum
         // values: nums 2, 0 and 3 store 5, and a null product list stores 0.
         listGroup.get(i).setCount(count);
         // Both branches set the background and the text colour, so a recycled view never keeps
         // the highlight of the row it showed before.
         if (i == selection){
             viewholder.tv_categray.setBackgroundResource(R.drawable.offline_category_blue_left_stroke);
             viewholder.tv_categray.setTextColor(context.getResources().getColor(R.color.deep));
         }else {
             viewholder.tv_categray.setBackgroundResource(R.drawable.offline_category_empty_stroke);
             viewholder.tv_categray.setTextColor(context.getResources().getColor(R.color.medium));
         }
        return view;
    }
    class Viewholder{
        TextView tv_categray,tv_count;
    }
    /**
     * Only stores the index. The highlight moves once the ListView binds its rows again.
     */
    public  void  setSelection(int position){
        selection = position;
    }
}
