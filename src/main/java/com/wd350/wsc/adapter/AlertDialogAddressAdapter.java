/*
 * Feeds a list of AreaVo entries into a list widget, one text row per area showing its name. The
 * caller's list is kept by reference, so getCount, getItem and getView always read its current
 * contents. The row position also serves as the item id.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.address.AreaVo;

import java.util.List;

/**
 * 省、市、区选择弹出框 List Adapter：每行一个地区名称
 */
public class AlertDialogAddressAdapter extends BaseAdapter {

    private Context context;
    private List<AreaVo> strList;

    public AlertDialogAddressAdapter(Context context, List<AreaVo> strList) {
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
        // A null view means no recycled row is available. The layout is inflated once, and its
        // TextView is cached in a holder stored as the view's tag. Recycled rows reuse that holder
        // and skip the lookup.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.adapter_aert_dialog_address, null);
            viewHolder.adapter_aert_dialog_address_text = (TextView) view.findViewById(R.id.adapter_aert_dialog_address_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Runs for fresh and recycled rows alike, so a reused view is overwritten with the name at
        // its new position.
        viewHolder.adapter_aert_dialog_address_text.setText(strList.get(position).getName());
        return view;
    }

    class ViewHolder {
        TextView adapter_aert_dialog_address_text;
    }
}
