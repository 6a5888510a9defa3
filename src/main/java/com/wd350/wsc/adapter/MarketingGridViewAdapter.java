/*
 * Reuses ShopGridViewAdapter for the marketing grid by handing it the caller's name and drawable
 * lists, together with the marketing item layout and the ids of its image and text views.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.wd350.wsc.R;

import java.util.List;

/**
 * 营销中心网格：每格一个图标加名称（名称可为空，只占位）
 */
public class MarketingGridViewAdapter extends ShopGridViewAdapter {

    public MarketingGridViewAdapter(Context context, List<String> strList, List<Drawable> draList) {
        super(context, strList, draList, R.layout.marketing_gridview_item, R.id.marketing_gridview_item_img, R.id.marketing_gridview_item_text);
    }
}
