/*
 * Immutable pair of a failure kind and the throwable behind it. Both are stored as given, with no
 * null check, and the getters return them unchanged.
 */
package com.wd350.wsc.utils.universalimageloader.core.assist;

/**
 * 图片加载失败的原因：失败种类和引起失败的异常。
 */
public class FailReason {

    private final FailType type;
    private final Throwable cause;

    public FailReason(FailType type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }

    public FailType getType() {
        return type;
    }

    public Throwable getCause() {
        return cause;
    }

    public enum FailType {
        IO_ERROR,
        DECODING_ERROR,
        NETWORK_DENIED,
        OUT_OF_MEMORY,
        UNKNOWN
    }
}
