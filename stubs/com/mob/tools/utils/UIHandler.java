/*
 * Stand-in for MobTools (com.mob.tools.utils, part of the ShareSDK service, not served by any
 * registry): UIHandler, which hands a message to a Handler.Callback on the main thread.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    private UIHandler() {
    }

    /** 把 what 为给定值的空消息投到主线程，交给 callback 处理 */
    public static boolean sendEmptyMessage(int what, Handler.Callback callback) {
        Message msg = Message.obtain();
        msg.what = what;
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
