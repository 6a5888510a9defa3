/*
 * Abstracts the place a loaded bitmap goes: it reports its size and scale type and accepts the
 * bitmap.
 */
package com.wd350.wsc.utils.universalimageloader.core.imageaware;

import android.graphics.Bitmap;
import android.view.View;

import com.wd350.wsc.utils.universalimageloader.core.assist.ViewScaleType;

/**
 * 显示图片的目标（通常包着一个 ImageView）。
 */
public interface ImageAware {

    int getWidth();

    int getHeight();

    ViewScaleType getScaleType();

    /**
     * 包着的 View，已被回收时为 null
     */
    View getWrappedView();

    /**
     * 把 bitmap 显示到目标上；目标已不在时返回 false
     */
    boolean setImageBitmap(Bitmap bitmap);
}
