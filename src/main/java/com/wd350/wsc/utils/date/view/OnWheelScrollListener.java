package com.wd350.wsc.utils.date.view;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when wheel 
 * starts to scroll after being touched or programmatically.
 * <p>The onScrollingFinished() method is called when wheel
 * stops scrolling after has been touched or programmatically. 
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling finished.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
