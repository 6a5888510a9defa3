/*
 * Binds the shared wheel to Cat_list items and shows each item's getCat_name, drawn as an empty
 * row when null. When a user drag settles on a different item, the item alone is forwarded to the
 * listener.
 */
package com.wd350.wsc.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.wd350.wsc.entity.productcategory.Cat_list;

/**
 * 商品二级分类选择器：中间一行为选中项，拖动选择，选中项改变后回调 onSelect。
 */
public class PickerScrollView2 extends PickerScrollBase<Cat_list> {

    private onSelectListener mSelectListener;

    public PickerScrollView2(Context context) {
        super(context);
    }

    public PickerScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getItemText(Cat_list item) {
        return item.getCat_name();
    }

    @Override
    protected void onItemSelected(int index, Cat_list item) {
        // No listener means the change is dropped; the wheel still moves.
        if (mSelectListener != null) {
            mSelectListener.onSelect(item);
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    public interface onSelectListener {
        void onSelect(Cat_list pickers);
    }
}
