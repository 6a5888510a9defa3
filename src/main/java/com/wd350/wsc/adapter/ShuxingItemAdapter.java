/*
 * Grid adapter that draws each attribute value of one group as a text cell. A cell is styled as
 * chosen, with a red background and white text, only when its bean's selected field is exactly
 * "selected"; otherwise it gets the transparent style. It reads the beans on every getView, so
 * when the owner changes a flag and calls notifyDataSetChanged the cells pick up the new state.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.productedit.Shuxing;

import java.util.List;

/**
 * 保存属性，规格对应 adapter
 */
public class ShuxingItemAdapter extends BaseAdapter {
    private Context context;
    private List<Shuxing.ErrMsgBean.PropertyValueBean> strList;

    public ShuxingItemAdapter(Context context, List<Shuxing.ErrMsgBean.PropertyValueBean> strList) {
        this.context = context;
        this.strList = strList;
    }

    /**
     * Stored by setSelect; getView takes the highlight from each bean's selected field.
     */
    private int clickPosition = -1 ; // 标识选择的Item
    public void setSelect(int position) {
        clickPosition = position;
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Object getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new cell is inflated only when there is no view to reuse; its TextView lookup is
        // cached in the tag, so recycled cells skip findViewById.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_shuxing_item, null);
            viewHolder.shop_gridview_item_text = (TextView) convertView
                    .findViewById(R.id.shop_gridview_item_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.shop_gridview_item_text.setText(strList.get(position).getValue());
        // Only the exact string "selected" counts; null, "" or any other text gets the plain
        // style.
        if ("selected".equals(strList.get(position).getSelected())) {
            viewHolder.shop_gridview_item_text.setBackgroundResource(R.drawable.circle_red_bg);
            viewHolder.shop_gridview_item_text.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            viewHolder.shop_gridview_item_text.setBackgroundResource(R.drawable.circle_bg_red_trans);
            viewHolder.shop_gridview_item_text.setTextColor(context.getResources().getColor(R.color.product_manager_add_product_bg));
        }
        return convertView;
    }

    public void setMenuMode(int mode) {
        // Redraws every cell from the current bean flags; the mode argument plays no part.
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        public TextView shop_gridview_item_text;
    }
}
