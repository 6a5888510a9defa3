/*
 * Contract that takes a Bitmap and returns a processed Bitmap.
 */
package com.wd350.wsc.utils.universalimageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {
	Bitmap process(Bitmap bitmap);
}
