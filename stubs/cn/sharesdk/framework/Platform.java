/*
 * Stand-in for ShareSDK (cn.sharesdk.framework, the sign-in and sharing service, not served by any
 * registry): Platform, one sign-in platform. The service cannot be had here: no user is ever
 * signed in, and asking for the user's data reports an error to the listener.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class Platform {

    /** 获取用户资料 */
    public static final int ACTION_USER_INFOR = 8;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    protected Platform(Context context) {
    }

    public abstract String getName();

    /** 是否已授权：这里从不 */
    public boolean isValid() {
        // Always false in this stub, unlike ShareSDK, which reports true once the user has
        // authorized the platform.
        return false;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** true 不使用 SSO 授权；这里没有授权可做，不起作用 */
    public void SSOSetting(boolean disable) {
    }

    /** 获取用户资料：服务不可用，在主线程上通过 onError 报告失败 */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        // Always reports onError, unlike ShareSDK, which fetches the user's profile and passes it
        // to onComplete on success.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onError(Platform.this, ACTION_USER_INFOR,
                        new Throwable(getName() + " sign-in service is not available"));
            }
        });
    }
}
