/*
 * Tags an image's source: network, disc cache or memory cache.
 */
package com.wd350.wsc.utils.universalimageloader.core.assist;

public enum LoadedFrom {
	NETWORK, DISC_CACHE, MEMORY_CACHE
}
