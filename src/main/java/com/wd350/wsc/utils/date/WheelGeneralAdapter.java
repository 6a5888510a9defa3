/*
 * Adapts an Object[] or a List to a WheelView. It reports the item count, asks the IGenWheelView
 * for each row's view, and tells registered observers whenever setData swaps the data. WheelView
 * registers its observer in setViewAdapter and reacts by clamping its selection and redrawing.
 */
package com.wd350.wsc.utils.date;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.wd350.wsc.utils.date.genview.IGenWheelView;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 滚轮的通用 adapter：数据是数组或 List，每行的 View 交给 IGenWheelView 生成。
 */
public class WheelGeneralAdapter implements WheelViewAdapter {

    private final Context context;
    private final IGenWheelView genView;
    /**
     * Held as Object so either an array or a Collection fits; any other type, or null, counts as
     * zero items.
     */
    private Object data;
    private List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

    public WheelGeneralAdapter(Context context, IGenWheelView genView) {
        this.context = context;
        this.genView = genView;
    }

    /**
     * 换数据（Object[] 或 List），并通知滚轮
     */
    public void setData(Object data) {
        this.data = data;
        // Observers run synchronously, so a WheelView may change its current item before setData
        // returns.
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    @Override
    public int getItemsCount() {
        if (data instanceof Object[]) {
            return ((Object[]) data).length;
        } else if (data instanceof Collection) {
            return ((Collection<?>) data).size();
        }
        return 0;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An index outside the data gives null, and WheelView skips that row when drawing.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return genView.setup(context, index, cachedView, parent, data);
    }

    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}
