/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, the sign-in and sharing service, not served by any
 * registry): ShareSDK. The service cannot be had here, so starting and stopping it does nothing.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    private ShareSDK() {
    }

    /**
     * Empty in this stub, unlike ShareSDK's initSDK.
     */
    public static void initSDK(Context context) {
    }

    public static void stopSDK(Context context) {
    }
}
