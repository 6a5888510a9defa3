/*
 * Shows store photos in a grid from a list of image addresses loaded by Glide, with a delete icon
 * on every cell. A tap on delete is either handed to a registered InterDeleteItem or, when none is
 * set, handled here by removing the address and refreshing. getImages exposes the same list the
 * grid draws from, so the caller can read the remaining addresses.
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

import java.util.List;

/**
 * 门店照片 GridView Adapter：显示已上传的图片地址，点右上角删除
 */
public class PhysicalStoreImageGirdViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> images;
    private InterDeleteItem deleteItem;

    public PhysicalStoreImageGirdViewAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    /**
     * Returns the very list the adapter draws from. Changes made to it show after
     * notifyDataSetChanged.
     */
    public List<String> getImages() {
        return images;
    }

    /**
     * 删除由调用者处理；没有设置时直接从列表中删除
     */
    public void setDeleteItem(InterDeleteItem deleteItem) {
        this.deleteItem = deleteItem;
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
        // Each entry is passed to Glide as it is. A failed or pending load shows the shared
        // placeholder.
        Glide.with(context).load(images.get(position))
                .placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_image);
        viewHolder.iv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a delegate set, only the position is passed on. The adapter neither removes
                // the item nor refreshes, so the delegate has to do both for the cell to
                // disappear.
                if (deleteItem != null) {
                    deleteItem.delete(position);
                } else {
                    // Index removal shifts later addresses down by one; the refresh then rebinds
                    // every cell to its new position.
                    images.remove(position);
                    notifyDataSetChanged();
                }
            }
        });
        return view;
    }

    public interface InterDeleteItem {
        void delete(int position);
    }

    class ViewHolder {
        private ImageView iv_image;
        private ImageView iv_del;
    }
}
