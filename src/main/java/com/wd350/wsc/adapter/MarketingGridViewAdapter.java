package com.wd350.wsc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;

import java.util.List;

/**
 * 营销中心网格：每格一个图标加名称（名称可为空，只占位）
 */
public class MarketingGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> strList;
    private List<Drawable> draList;

    /**
     * 两个列表按下标对应；保留传入的列表，调用方追加后 notifyDataSetChanged 即可显示
     */
    public MarketingGridViewAdapter(Context context, List<String> strList, List<Drawable> draList) {
        this.context = context;
        this.strList = strList;
        this.draList = draList;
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
            view = LayoutInflater.from(context).inflate(R.layout.marketing_gridview_item, null);
            viewHolder.marketing_gridview_item_img = (ImageView) view.findViewById(R.id.marketing_gridview_item_img);
            viewHolder.marketing_gridview_item_text = (TextView) view.findViewById(R.id.marketing_gridview_item_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.marketing_gridview_item_img.setImageDrawable(draList.get(position));
        viewHolder.marketing_gridview_item_text.setText(strList.get(position));
        return view;
    }

    class ViewHolder {
        ImageView marketing_gridview_item_img;
        TextView marketing_gridview_item_text;
    }
}
