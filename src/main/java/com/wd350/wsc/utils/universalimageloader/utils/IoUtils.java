/*
 * Non-instantiable holder for stream helpers; here it only defines the CopyListener progress
 * callback.
 */
package com.wd350.wsc.utils.universalimageloader.utils;

/**
 * 流读写的辅助。
 */
public final class IoUtils {

    private IoUtils() {
    }

    /**
     * 拷贝流时报告进度；返回 false 表示中止拷贝
     */
    public interface CopyListener {
        boolean onBytesCopied(int current, int total);
    }
}
