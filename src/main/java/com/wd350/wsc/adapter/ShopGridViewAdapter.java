/*
 * Binds two parallel lists, names and drawables, into grid cells where position i shows drawable i
 * next to name i. The item count comes from the name list only, so the drawable list must be at
 * least as long or getView throws an index exception. Through the protected constructor,
 * subclasses can reuse this binding with a different cell layout and view ids. Recycled cells keep
 * their looked-up views in a ViewHolder tag.
 */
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
 * 首页店铺管理网格：每格一个图标加名称，getItem 返回名称
 */
public class ShopGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> strList;
    private List<Drawable> draList;
    /**
     * These are the cell layout resource and the ids of the image and text views inside it. The
     * views are looked up once per newly inflated cell, never on reuse.
     */
    private int layout, imgId, textId;

    /**
     * 两个列表按下标对应；保留传入的列表，调用方追加后 notifyDataSetChanged 即可显示
     */
    public ShopGridViewAdapter(Context context, List<String> strList, List<Drawable> draList) {
        this(context, strList, draList, R.layout.shop_gridview_item, R.id.shop_gridview_item_img, R.id.shop_gridview_item_text);
    }

    /**
     * 同样的网格，格子布局及其图标、名称控件另给
     */
    protected ShopGridViewAdapter(Context context, List<String> strList, List<Drawable> draList, int layout, int imgId, int textId) {
        this.context = context;
        this.strList = strList;
        this.draList = draList;
        this.layout = layout;
        this.imgId = imgId;
        this.textId = textId;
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
            // The layout comes from the constructor argument, and the null parent drops the root
            // element's layout parameters.
            view = LayoutInflater.from(context).inflate(layout, null);
            viewHolder.gridview_item_img = (ImageView) view.findViewById(imgId);
            viewHolder.gridview_item_text = (TextView) view.findViewById(textId);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.gridview_item_img.setImageDrawable(draList.get(position));
        viewHolder.gridview_item_text.setText(strList.get(position));
        return view;
    }

    class ViewHolder {
        ImageView gridview_item_img;
        TextView gridview_item_text;
    }
}
