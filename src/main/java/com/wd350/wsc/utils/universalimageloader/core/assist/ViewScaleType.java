/*
 * Collapses an ImageView's scale type into two cases: FIT_* and CENTER_INSIDE become FIT_INSIDE,
 * and every other type, including MATRIX and CENTER, becomes CROP.
 */
package com.wd350.wsc.utils.universalimageloader.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {
	FIT_INSIDE,
	
	CROP;

	public static ViewScaleType fromImageView(ImageView imageView) {
		switch (imageView.getScaleType()) {
			case FIT_CENTER:
			case FIT_XY:
			case FIT_START:
			case FIT_END:
			case CENTER_INSIDE:
				return FIT_INSIDE;
			case MATRIX:
			case CENTER:
			case CENTER_CROP:
			default:
				return CROP;
		}
	}
}
