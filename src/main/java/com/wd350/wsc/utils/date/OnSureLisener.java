package com.wd350.wsc.utils.date;

import java.util.Date;

/**
 * <pre>
 *     desc   : 点击确定，选择时间
 * </pre>
 */

public interface OnSureLisener {
    /**
     * Called once with the picked date when the user confirms.
     */
    public void onSure(Date date);
}
