/*
 * Displays a grid of ImagesVo thumbnails, each loaded by Glide from the entry's image value, with
 * a delete icon in every cell. A tap on that icon removes the entry from the very list passed to
 * the constructor. The grid is then asked to redraw, so the cell count and the positions follow
 * the shortened list.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;
import com.wd350.wsc.entity.productedit.ImagesVo;

import java.util.List;

/**
 * 商品图片 GridView Adapter：显示已上传的图片，点右上角删除
 */
public class ImageGirdViewAdapter extends BaseAdapter {

    private Context context;
    private List<ImagesVo> images;

    public ImageGirdViewAdapter(Context context, List<ImagesVo> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_productimg, null);
            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.iv_del = (ImageView) view.findViewById(R.id.iv_del);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // The shared placeholder drawable shows while the image loads and also if the load fails.
        // dontAnimate turns off Glide's transition, so recycled cells do not fade in.
        Glide.with(context).load(images.get(position).getImage())
                .placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_image);
        // A fresh listener is attached on every bind, so a recycled delete icon is tied to the
        // position the cell now shows.
        viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing by index shifts later items down. For example, in a list of three,
                // deleting position 0 moves the old items 1 and 2 to positions 0 and 1, which the
                // refresh then rebinds.
                images.remove(position);
                notifyDataSetChanged();
            }
        });
        return view;
    }

    class ViewHolder {
        private ImageView iv_image;
        private ImageView iv_del;
    }
}
