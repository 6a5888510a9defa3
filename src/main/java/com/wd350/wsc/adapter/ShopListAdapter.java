/*
 * Renders StoresVo entries as rows with the store's logo and name. A status line appears only for
 * stores whose app_store_ok value is not "1", and it shows that store's error text. Rows are
 * recycled through a ViewHolder kept in the view's tag. The list is held by reference, so changes
 * the caller makes show after a data-change notification.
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
import com.wd350.wsc.entity.storelist.StoresVo;

import java.util.List;

/**
 * 店铺列表 Adapter：店铺图标、名称，不可进入的店铺显示原因
 */
public class ShopListAdapter extends BaseAdapter {

    private Context context;
    private List<StoresVo> stores;

    public ShopListAdapter(Context context, List<StoresVo> stores) {
        this.context = context;
        this.stores = stores;
    }

    @Override
    public int getCount() {
        return stores.size();
    }

    @Override
    public Object getItem(int position) {
        return stores.get(position);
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
            // Inflating without a parent means the root layout parameters in
            // adapter_shop_list_item are ignored.
            view = LayoutInflater.from(context).inflate(R.layout.adapter_shop_list_item, null);
            viewHolder.adapter_shop_list_item_img = (ImageView) view.findViewById(R.id.adapter_shop_list_item_img);
            viewHolder.adapter_shop_list_item_text = (TextView) view.findViewById(R.id.adapter_shop_list_item_text);
            viewHolder.adapter_shop_list_item_status = (TextView) view.findViewById(R.id.adapter_shop_list_item_status);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        StoresVo storesVo = stores.get(position);
        // The logo uses the same fallback drawable while loading and when loading fails.
        Glide.with(context).load(storesVo.getLogo()).placeholder(R.drawable.shopmanager_pig)
                .error(R.drawable.shopmanager_pig).dontAnimate().into(viewHolder.adapter_shop_list_item_img);
        viewHolder.adapter_shop_list_item_text.setText(storesVo.getName());
        // 可进入("1")的店铺不显示状态，其余显示服务器给的原因
        if ("1".equals(storesVo.getApp_store_ok())) {
            viewHolder.adapter_shop_list_item_status.setVisibility(View.GONE);
        } else {
            // Visibility is set on both paths because a recycled row may still carry the previous
            // store's state. A null app_store_ok lands here, because equals is called on the
            // literal rather than on the field.
            viewHolder.adapter_shop_list_item_status.setVisibility(View.VISIBLE);
            viewHolder.adapter_shop_list_item_status.setText(storesVo.getError_txt());
        }
        return view;
    }

    class ViewHolder {
        ImageView adapter_shop_list_item_img;
        TextView adapter_shop_list_item_text;
        TextView adapter_shop_list_item_status;
    }
}
