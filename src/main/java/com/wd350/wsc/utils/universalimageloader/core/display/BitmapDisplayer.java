/*
 * Contract for putting a Bitmap into an ImageAware target, told whether it came from network, disc
 * or memory.
 */
package com.wd350.wsc.utils.universalimageloader.core.display;

import android.graphics.Bitmap;

import com.wd350.wsc.utils.universalimageloader.core.assist.LoadedFrom;
import com.wd350.wsc.utils.universalimageloader.core.imageaware.ImageAware;

public interface BitmapDisplayer {
	void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
