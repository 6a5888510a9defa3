/*
 * Process-wide entry point that passes each display request straight to Glide, tied to the
 * ImageView's context.
 */
package com.wd350.wsc.utils.universalimageloader.core;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 图片加载入口：displayImage 把网络或本地图片异步显示到 ImageView 上，
 * 下载、缓存和解码交给 Glide。
 */
public class ImageLoader {

    private static volatile ImageLoader instance;

    protected ImageLoader() {
    }

    public static ImageLoader getInstance() {
        // Double-checked locking; the volatile field makes the second check see a fully built
        // instance.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 把 uri 指向的图片显示到 imageView 上
     */
    public void displayImage(String uri, ImageView imageView) {
        Glide.with(imageView.getContext()).load(uri).into(imageView);
    }
}
