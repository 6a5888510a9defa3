/*
 * Stand-in for ShareSDK's one-key share UI (cn.sharesdk.onekeyshare, not served by any registry):
 * OnekeyShare. It takes what is to be shared, but the sharing service cannot be had here, so
 * show() shares nothing.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class OnekeyShare {

    private static final String TAG = "OnekeyShare";

    private final HashMap<String, Object> params = new HashMap<String, Object>();

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setTheme(OnekeyShareTheme theme) {
        params.put("theme", theme);
    }

    public void setDialogMode() {
        params.put("dialogMode", true);
    }

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        params.put("venueDescription", venueDescription);
    }

    /** 分享服务不可用：不分享，只记日志 */
    public void show(Context context) {
        // Only logs the collected parameters, unlike ShareSDK's OnekeyShare, which opens the share
        // menu and posts to the platform the user picks.
        Log.i(TAG, "sharing service not available, nothing shared: " + params);
    }
}
