/*
 * Gives BaseMemoryCache a WeakReference per Bitmap, which the garbage collector may clear once no
 * strong reference to that Bitmap remains.
 */
package com.wd350.wsc.utils.universalimageloader.cache.memory.impl;

import android.graphics.Bitmap;

import com.wd350.wsc.utils.universalimageloader.cache.memory.BaseMemoryCache;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public class WeakMemoryCache extends BaseMemoryCache {

	@Override
	protected Reference<Bitmap> createReference(Bitmap value) {
		return new WeakReference<Bitmap>(value);
	}
}
