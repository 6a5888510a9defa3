/*
 * Binds the shared wheel to PropertyMsgVo items and shows each item's getName, drawn empty when
 * null. The base class reports only a user drag that settles on a new item, and this passes that
 * item alone to the listener.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.wd350.wsc.entity.property.PropertyMsgVo;

/**
 * 商品规格（属性）选择器：中间一行为选中项，拖动选择，选中项改变后回调 onSelect。
 */
public class PickerScrollViewProperty extends PickerScrollBase<PropertyMsgVo> {

    private onSelectListener mSelectListener;

    public PickerScrollViewProperty(Context context) {
        super(context);
    }

    public PickerScrollViewProperty(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(PropertyMsgVo item) {
        return item.getName();
    }

    @Override
    protected void onItemSelected(int index, PropertyMsgVo item) {
        // No listener means the change is ignored.
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(PropertyMsgVo pickers);
    }
}
