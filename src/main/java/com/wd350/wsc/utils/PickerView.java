/*
 * Shows plain strings as wheel rows, and a null entry draws as an empty row. Only a user drag that
 * settles on a different entry reaches the listener, which receives the string without its index.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 字符串列表选择器：中间一行为选中项，拖动选择，选中项改变后回调 onSelect。
 */
public class PickerView extends PickerScrollBase<String> {

    private onSelectListener mSelectListener;

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(String item) {
        return item;
    }

    @Override
    protected void onItemSelected(int index, String item) {
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(String pickers);
    }
}
