/*
 * Binds a list of Property items into grid cells, each showing the item's text and an image that
 * Glide loads from the item's image value. The adapter keeps the caller's list by reference, so
 * the count and contents follow whatever that list holds when the grid next asks. A ViewHolder
 * kept in each cell's tag lets recycled cells skip inflation and view lookups.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.property.Property;

import java.util.List;

/**
 * 商品规格值 GridView Adapter：规格值文字和它的图片（点格子上传图片）
 */
public class PropertyGirdViewAdapter extends BaseAdapter {

    private Context context;
    private List<Property> properties;

    public PropertyGirdViewAdapter(Context context, List<Property> properties) {
        this.context = context;
        this.properties = properties;
    }

    @Override
    public int getCount() {
        return properties.size();
    }

    @Override
    public Object getItem(int position) {
        return properties.get(position);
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
            // Inflating with a null parent means the root element's layout parameters in
            // item_property are not applied, so the grid sizes the cell itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_property, null);
            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.tv_text = (TextView) view.findViewById(R.id.tv_text);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Property property = properties.get(position);
        viewHolder.tv_text.setText(property.getTxt());
        // The same drawable is shown while loading and when loading fails. dontAnimate stops
        // Glide's fade, so a recycled cell swaps its image without a transition.
        Glide.with(context).load(property.getImg())
                .placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_image);
        return view;
    }

    class ViewHolder {
        private ImageView iv_image;
        private TextView tv_text;
    }
}
