/*
 * Binds the shared wheel to Categories items and shows each item's getName; a null name draws as
 * empty. The base class reports only user drags that settle on a new item, and this forwards the
 * item without its index.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.wd350.wsc.entity.storecreate.Categories;

/**
 * 创建店铺时的主营类目（一级）选择器：中间一行为选中项，拖动选择，选中项改变后回调 onSelect。
 */
public class PickerScrollViewCategory1 extends PickerScrollBase<Categories> {

    private onSelectListener mSelectListener;

    public PickerScrollViewCategory1(Context context) {
        super(context);
    }

    public PickerScrollViewCategory1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(Categories item) {
        return item.getName();
    }

    @Override
    protected void onItemSelected(int index, Categories item) {
        // Selection changes made before a listener is set are not replayed later.
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(Categories pickers);
    }
}
