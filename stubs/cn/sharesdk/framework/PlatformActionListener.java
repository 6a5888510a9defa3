/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, the sign-in and sharing service, not served by any
 * registry): PlatformActionListener, told how an action on a Platform ended.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
