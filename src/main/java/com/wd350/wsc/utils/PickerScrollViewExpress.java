/*
 * Binds the shared wheel to Express items and shows each item's getName, or an empty row when it
 * is null. A user drag that settles on a new item forwards that item, without its index, to the
 * listener.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.wd350.wsc.entity.ordersendgoods.Express;

/**
 * 发货时的快递公司选择器：中间一行为选中项，拖动选择，选中项改变后回调 onSelect。
 */
public class PickerScrollViewExpress extends PickerScrollBase<Express> {

    private onSelectListener mSelectListener;

    public PickerScrollViewExpress(Context context) {
        super(context);
    }

    public PickerScrollViewExpress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(Express item) {
        return item.getName();
    }

    @Override
    protected void onItemSelected(int index, Express item) {
        // Selections made while no listener is set are lost.
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(Express pickers);
    }
}
