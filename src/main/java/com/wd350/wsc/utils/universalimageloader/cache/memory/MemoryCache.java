/*
 * String-keyed Bitmap cache contract: put, get, remove returning the Bitmap, key listing, clear.
 */
package com.wd350.wsc.utils.universalimageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {
	boolean put(String key, Bitmap value);

	Bitmap get(String key);

	Bitmap remove(String key);

	Collection<String> keys();

	void clear();
}
