/*
 * Callbacks around one image load: start, failure with a FailReason, completion with the loaded
 * Bitmap, and cancellation, each given imageStyle and the view.
 */
package com.wd350.wsc.utils.universalimageloader.core.listener;

import android.graphics.Bitmap;
import android.view.View;

import com.wd350.wsc.utils.universalimageloader.core.assist.FailReason;

public interface ImageLoadingListener {

	void onLoadingStarted(String imageStyle, View view);

	void onLoadingFailed(String imageStyle, View view, FailReason failReason);

	void onLoadingComplete(String imageStyle, View view, Bitmap loadedImage);

	void onLoadingCancelled(String imageStyle, View view);

}
