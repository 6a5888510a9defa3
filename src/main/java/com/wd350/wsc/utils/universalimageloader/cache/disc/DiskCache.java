/*
 * Declares a file-backed image cache addressed by URI: get returns a File, save accepts a stream
 * with a copy listener or a Bitmap, alongside removal, closing and clearing.
 */
package com.wd350.wsc.utils.universalimageloader.cache.disc;

import android.graphics.Bitmap;

import com.wd350.wsc.utils.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface DiskCache {
	File getDirectory();

	File get(String imageUri);

	boolean save(String imageUri, InputStream imageStream, IoUtils.CopyListener listener) throws IOException;

	boolean save(String imageUri, Bitmap bitmap) throws IOException;

	boolean remove(String imageUri);

	void close();

	void clear();
}
