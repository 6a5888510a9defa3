/*
 * Feeds a list of strings to a dialog list, one row per string, and gives each row a background
 * chosen from its place in the list so the rows read as one rounded group. Rows are recycled
 * through a ViewHolder kept in the view tag, and each bind sets both the background and the text.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

import java.util.List;

/**
 * 自定义弹出框 List Adapter
 *
 */
public class AlertDialogListAdapter extends BaseAdapter {

    /**
     * Kept by reference from the constructor; getCount and getView read it on every call, so it
     * must not be null.
     */
    private List<String> strList;
    private Context context;

    public AlertDialogListAdapter(Context context , List<String> strList){
        this.context = context ;
        this.strList = strList;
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
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Inflates only when no view is offered for reuse; otherwise the holder saved in the tag
        // spares repeated findViewById calls.
        if(view == null){
            viewHolder = new ViewHolder();
            view =  LayoutInflater.from(context).inflate(R.layout.adapter_alert_dialog_list_item, null);
            viewHolder.adapter_alert_dialog_title = (LinearLayout) view.findViewById(R.id.adapter_alert_dialog_title);
            viewHolder.adapter_alert_dialog_list_item_text = (TextView) view.findViewById(R.id.adapter_alert_dialog_list_item_text);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        // With 4 items, position 0 gets the top drawable, 1 and 2 the middle one and 3 the bottom
        // one; with 2 items there is no middle row.
        if(strList.size() == 1){  // 首部与尾部都有圆角
            viewHolder.adapter_alert_dialog_title.setBackgroundResource(R.drawable.selector_alert_black_middle);
        }else if(strList.size() == 2){
            if(position == 0){  // 首部有圆角
                viewHolder.adapter_alert_dialog_title.setBackgroundResource(R.drawable.selector_alert_black_top);
            }else if(position == 1) {  // 尾部有圆角
                viewHolder.adapter_alert_dialog_title.setBackgroundResource(R.drawable.selector_alert_black_bottom);
            }
        } else {
            if(position == 0){  // 首部有圆角
                viewHolder.adapter_alert_dialog_title.setBackgroundResource(R.drawable.selector_alert_black_top);
            }else if(position == strList.size()-1) {  // 尾部有圆角
                viewHolder.adapter_alert_dialog_title.setBackgroundResource(R.drawable.selector_alert_black_bottom);
            }else {
                viewHolder.adapter_alert_dialog_title.setBackgroundResource(R.drawable.selector_alert_black_middle);
            }
        }
        // The text is set on every bind, so a recycled row never keeps the string of the item it
        // showed before.
        viewHolder.adapter_alert_dialog_list_item_text.setText(strList.get(position));
        return view;
    }

    class ViewHolder{
        public TextView adapter_alert_dialog_list_item_text;
        private LinearLayout adapter_alert_dialog_title;
    }
}
