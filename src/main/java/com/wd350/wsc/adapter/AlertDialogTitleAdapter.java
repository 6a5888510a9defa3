/*
 * Shows a list of plain strings as dialog rows, one TextView per string. The caller's list is held
 * by reference and read directly by every method, so it must not be null. Positions map one-to-one
 * onto list indices and double as item ids. Rows are inflated only when no recycled view is
 * offered, then reused through the holder kept in the tag.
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
 * 标题下拉框（订单类型、店铺名、运费模板）的 List Adapter
 */
public class AlertDialogTitleAdapter extends BaseAdapter {

    private List<String> strList;
    private Context context;

    public AlertDialogTitleAdapter(Context context, List<String> strList) {
        this.context = context;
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
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_alert_dialog_title, null);
            // The row's root container is looked up and kept in the holder, but binding only ever
            // writes the text view.
            viewHolder.adapter_alert_dialog_title = (LinearLayout) view.findViewById(R.id.adapter_alert_dialog_title);
            viewHolder.adapter_alert_dialog_title_text = (TextView) view.findViewById(R.id.adapter_alert_dialog_title_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Set on every call so a recycled row never keeps the string from its previous position.
        viewHolder.adapter_alert_dialog_title_text.setText(strList.get(position));
        return view;
    }

    class ViewHolder {
        private LinearLayout adapter_alert_dialog_title;
        private TextView adapter_alert_dialog_title_text;
    }
}
