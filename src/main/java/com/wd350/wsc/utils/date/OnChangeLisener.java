package com.wd350.wsc.utils.date;

import java.util.Date;

/**
 * <pre>
 *     desc   : 滑轮滑动改变事件
 * </pre>
 */

public interface OnChangeLisener {
    /**
     * Called with the date the wheels currently show each time a wheel scrolls.
     */
    public void onChanged(Date date);
}
