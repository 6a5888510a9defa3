/*
 * Reports load progress for a view as current against total.
 */
package com.wd350.wsc.utils.universalimageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {

	void onProgressUpdate(String imageStyle, View view, int current, int total);
}
