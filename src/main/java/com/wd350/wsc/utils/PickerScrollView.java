/*
 * Binds the shared wheel to ProductCategoryMsgVo items and shows each item's getCat_name; a null
 * name draws as an empty row. The base class calls onItemSelected only after a user drag settles
 * on a different item. It then forwards just the item to the listener and drops the index.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.wd350.wsc.entity.productcategory.ProductCategoryMsgVo;

/**
 * 商品一级分类选择器：中间一行为选中项，拖动选择，选中项改变后回调 onSelect。
 */
public class PickerScrollView extends PickerScrollBase<ProductCategoryMsgVo> {

    private onSelectListener mSelectListener;

    public PickerScrollView(Context context) {
        super(context);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(ProductCategoryMsgVo item) {
        return item.getCat_name();
    }

    @Override
    protected void onItemSelected(int index, ProductCategoryMsgVo item) {
        // With no listener set, a selection change is ignored.
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(ProductCategoryMsgVo pickers);
    }
}
