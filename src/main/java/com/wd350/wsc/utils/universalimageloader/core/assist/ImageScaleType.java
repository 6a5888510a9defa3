/*
 * Lists six image scaling options; no behavior is attached here.
 */
package com.wd350.wsc.utils.universalimageloader.core.assist;

public enum ImageScaleType {
	NONE,

	NONE_SAFE,

	IN_SAMPLE_POWER_OF_2,

	IN_SAMPLE_INT,

	EXACTLY,

	EXACTLY_STRETCHED
}
