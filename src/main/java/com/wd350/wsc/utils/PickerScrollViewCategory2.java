/*
 * Binds the shared wheel to Children items and shows getName, drawn empty when null. Only a user
 * drag that settles on a different item reaches the listener, and it receives the item alone.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.wd350.wsc.entity.storecreate.Children;

/**
 * 创建店铺时的主营类目（二级）选择器：中间一行为选中项，拖动选择，选中项改变后回调 onSelect。
 */
public class PickerScrollViewCategory2 extends PickerScrollBase<Children> {

    private onSelectListener mSelectListener;

    public PickerScrollViewCategory2(Context context) {
        super(context);
    }

    public PickerScrollViewCategory2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(Children item) {
        return item.getName();
    }

    @Override
    protected void onItemSelected(int index, Children item) {
        // With no listener set, the change is dropped silently.
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(Children pickers);
    }
}
