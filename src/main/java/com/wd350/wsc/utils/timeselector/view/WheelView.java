/*
 * A text wheel on top of PickerScrollBase. Its items come from WheelStyle by style or from a
 * caller's list, and the base class's onItemSelected hook is forwarded to an optional
 * SelectListener.
 */
package com.wd350.wsc.utils.timeselector.view;

import android.content.Context;
import android.util.AttributeSet;

import com.wd350.wsc.utils.PickerScrollBase;

import java.util.List;

/**
 * 时间选择用的滑轮：一列文字，中间一行为当前项。
 * 条目由 setWheelStyle 按 WheelStyle 生成，或由 setWheelItemList 直接给出；
 * 用户拖动使当前项改变后回调 SelectListener.onSelect(下标, 文字)，setCurrentItem 不回调。
 */
public class WheelView extends PickerScrollBase<String> {

    private SelectListener selectListener;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按样式（WheelStyle.STYLE_*）生成条目
     */
    public void setWheelStyle(int style) {
        // An unknown style gives an empty list.
        setData(WheelStyle.getItemList(style));
    }

    /**
     * 换一组条目，当前下标保留（超出新列表时取最后一项）
     */
    public void setWheelItemList(List<String> itemList) {
        setData(itemList);
    }

    public void setCurrentItem(int currentItem) {
        setSelected(currentItem);
    }

    public int getCurrentItem() {
        // An index into the current list; with WheelStyle lists it maps straight to the value, for
        // example hour index 9 is "09时".
        return mCurrentSelected;
    }

    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    @Override
    protected String getItemText(String item) {
        return item;
    }

    @Override
    protected void onItemSelected(int index, String item) {
        // Without a listener the selection is simply dropped.
        if (selectListener != null) {
            selectListener.onSelect(index, item);
        }
    }

    public interface SelectListener {
        void onSelect(int index, String text);
    }
}
