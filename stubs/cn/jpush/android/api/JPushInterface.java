/*
 * Stand-in for JPush (cn.jpush.android.api, the push service client, not served by any registry):
 * JPushInterface. No push service can be reached here: set-up, debug mode and the activity hooks
 * do nothing, and the registration id is a local id made once and kept in the app's preferences.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    private JPushInterface() {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    /**
     * Does nothing in this stub, unlike JPush, whose init starts its push service.
     */
    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** 本机的注册 id：首次调用时生成，此后不变 */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // The id is made locally and kept in preferences, while JPush issues it from its
            // servers once the device registers.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString(KEY_REGISTRATION_ID, id).commit();
        }
        return id;
    }
}
