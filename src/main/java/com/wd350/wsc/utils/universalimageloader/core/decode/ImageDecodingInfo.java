/*
 * Immutable bundle of what one decode needs: the cache key, the source address, the target size
 * and both scale settings. Values are stored exactly as passed to the constructor, without checks,
 * and read back through getters.
 */
package com.wd350.wsc.utils.universalimageloader.core.decode;

import com.wd350.wsc.utils.universalimageloader.core.assist.ImageScaleType;
import com.wd350.wsc.utils.universalimageloader.core.assist.ViewScaleType;

/**
 * 解码一张图所需的信息：缓存 key、图片地址、目标大小和缩放方式。
 */
public class ImageDecodingInfo {

    private final String imageKey;
    private final String imageUri;
    /**
     * Stored unchanged, so zero or negative sizes pass through as given.
     */
    private final int targetWidth;
    private final int targetHeight;
    private final ImageScaleType imageScaleType;
    private final ViewScaleType viewScaleType;

    public ImageDecodingInfo(String imageKey, String imageUri, int targetWidth, int targetHeight,
                             ImageScaleType imageScaleType, ViewScaleType viewScaleType) {
        this.imageKey = imageKey;
        this.imageUri = imageUri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.imageScaleType = imageScaleType;
        this.viewScaleType = viewScaleType;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getImageUri() {
        return imageUri;
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public ImageScaleType getImageScaleType() {
        return imageScaleType;
    }

    public ViewScaleType getViewScaleType() {
        return viewScaleType;
    }
}
