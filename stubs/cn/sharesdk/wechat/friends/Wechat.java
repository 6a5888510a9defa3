/*
 * Stand-in for ShareSDK's WeChat platform (cn.sharesdk.wechat.friends, not served by any
 * registry): Wechat, a Platform no user can sign in to here.
 */
package cn.sharesdk.wechat.friends;

import android.content.Context;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public Wechat(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "Wechat";
    }
}
