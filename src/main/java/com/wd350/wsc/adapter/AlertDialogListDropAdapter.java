/*
 * Lists strings for a drop-down style dialog and marks the row whose index equals the static
 * AlertDialogListDrop.listCurrPosition. The marked row gets the highlight text colour and shows
 * its second text and image; every other row gets the regular colour with those two views hidden.
 * The selection lives in a static field shared with AlertDialogListDrop, so rows show a new value
 * only when they are bound again.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.alert.AlertDialogListDrop;

import java.util.List;

public class AlertDialogListDropAdapter extends BaseAdapter {

    /**
     * Kept by reference; its size is the row count and each entry is the first text of a row.
     */
    private List<String> strList;
    private Context context;

    public AlertDialogListDropAdapter(Context context , List<String> strList){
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
    public View getView( int position,  View view,  ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Views are inflated only when none is offered for reuse; the holder in the tag carries
        // the three child views.
        if(view == null){
            viewHolder = new ViewHolder();
            view =  LayoutInflater.from(context).inflate(R.layout.adapter_alert_dialog_list_drop_item, null);
            viewHolder.adapter_alert_dialog_list_drop_item_text01 = (TextView) view.findViewById(R.id.adapter_alert_dialog_list_drop_item_text01);
            viewHolder.adapter_alert_dialog_list_drop_item_text02 = (TextView) view.findViewById(R.id.adapter_alert_dialog_list_drop_item_text02);
            viewHolder.adapter_alert_dialog_list_drop_item_img = (ImageView) view.findViewById(R.id.adapter_alert_dialog_list_drop_item_img);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.adapter_alert_dialog_list_drop_item_text01.setText(strList.get(position));
        // Both branches set colour and visibility, so a recycled row never keeps the marked state
        // of the item it showed before.
        if(AlertDialogListDrop.listCurrPosition == position){
            viewHolder.adapter_alert_dialog_list_drop_item_text01.setTextColor(context.getResources().getColor(R.color.main_bottom_text_down));
            viewHolder.adapter_alert_dialog_list_drop_item_text02.setVisibility(View.VISIBLE);
            viewHolder.adapter_alert_dialog_list_drop_item_img.setVisibility(View.VISIBLE);
        }else{
            viewHolder.adapter_alert_dialog_list_drop_item_text01.setTextColor(context.getResources().getColor(R.color.second_textColor_deep));
            viewHolder.adapter_alert_dialog_list_drop_item_text02.setVisibility(View.GONE);
            viewHolder.adapter_alert_dialog_list_drop_item_img.setVisibility(View.GONE);
        }
        // When the first row is the selected one, the second text is emptied on whichever row is
        // being bound, not only on row 0.
        if(AlertDialogListDrop.listCurrPosition == 0 ){
            viewHolder.adapter_alert_dialog_list_drop_item_text02.setText("");
        }
        return view;
    }

    class ViewHolder{
        public TextView adapter_alert_dialog_list_drop_item_text01;
        public TextView adapter_alert_dialog_list_drop_item_text02;
        public ImageView adapter_alert_dialog_list_drop_item_img;
    }
}
