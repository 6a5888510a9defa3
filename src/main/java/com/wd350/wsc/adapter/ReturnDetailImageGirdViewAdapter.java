/*
 * Shows a list of image strings as square thumbnails in a grid. Each cell is built in code as a
 * plain ImageView rather than inflated from a layout. The list is held by reference and indexed by
 * position, and Glide fills each cell with the same placeholder drawable while loading and on
 * failure.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.wd350.wsc.R;

import java.util.List;

/**
 * 退货、维权详情里买家上传的图片
 */
public class ReturnDetailImageGirdViewAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;

    public ReturnDetailImageGirdViewAdapter(Context context, List<String> images) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // Converts 80 dp to pixels. On a screen with density 2.0 this gives 160 px, and the
            // cast drops any fraction, so 1.33 gives 106 px.
            int size = (int) (80 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            imageView = (ImageView) convertView;
        }
        Glide.with(context).load(images.get(position)).placeholder(R.drawable.customer_noresult)
                .error(R.drawable.customer_noresult).dontAnimate().into(imageView);
        return imageView;
    }
}
