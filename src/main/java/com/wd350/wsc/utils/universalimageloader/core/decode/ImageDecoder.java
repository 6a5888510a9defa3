/*
 * Contract that decodes an ImageDecodingInfo into a Bitmap, or throws IOException.
 */
package com.wd350.wsc.utils.universalimageloader.core.decode;

import android.graphics.Bitmap;

import java.io.IOException;

public interface ImageDecoder {
	Bitmap decode(ImageDecodingInfo imageDecodingInfo) throws IOException;
}
