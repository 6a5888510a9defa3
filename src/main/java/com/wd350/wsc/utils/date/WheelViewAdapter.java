package com.wd350.wsc.utils.date;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Spinner adapter interface
 */
public interface WheelViewAdapter {
    /**
     * Returns count of items in spinner
     * 
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Returns view for specified item
     * @param index the item number
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the wheel view
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * Returns view for empty item
     * @param cachedView the old view for reusing if possible
     * @param parent the parent that this view will eventually be attached to
     * @return the empty view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * Registers an DataSetObserver to receive change notifications
     * @param observer the object that gets notified when the data set changes
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * Unregister an DataSetObserver
     * @param observer the the object to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
