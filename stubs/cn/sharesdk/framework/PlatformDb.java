/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, the sign-in and sharing service, not served by any
 * registry): PlatformDb, the signed-in user's data of a Platform. No user is ever signed in here,
 * so it stays empty.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public class PlatformDb {

    /**
     * Stays empty in this stub, so the getters give null; ShareSDK fills it on sign-in.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();

    PlatformDb() {
    }

    public String getUserId() {
        return values.get("userID");
    }

    public String getUserName() {
        return values.get("nickname");
    }

    public String getUserIcon() {
        return values.get("icon");
    }

    public String get(String key) {
        return values.get(key);
    }
}
