/*
 * Gives page JavaScript calls that show and hide a single waiting dialog over the activity. These
 * calls can arrive off the UI thread, so each one posts its work with runOnUiThread. The dialog is
 * created on the first show and reused after that.
 */
package com.wd350.wsc.plugin;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.WaitingDialog;

@SuppressWarnings("WeakerAccess")
public class NativePlugin extends BABasePlugin {
    public static final String NAME = "SysClientJs";

    private Activity activity;

    /**
     * The WebView argument is not stored; only the activity is kept.
     */
    public NativePlugin(Activity activity, WebView broserWebView) {
        this.activity = activity;
    }

    private WaitingDialog dialog;

    /**
     * js等待页面显示
     */
    @JavascriptInterface
    public synchronized void showWaitPanel() {
        Logs.i("TAG", "showWaitPanel开启等待层");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Built once and reused by every later show. The back key can cancel it, but a
                // touch outside it cannot.
                if (dialog == null) {
                    dialog = new WaitingDialog(activity, R.style.WaitingDialogStyle);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                }
                dialog.show();
            }
        });
    }

    /**
     * js等待页面关闭
     */
    @JavascriptInterface
    public synchronized void hideWaitPanel() {
        Logs.i("TAG", "hideWaitPanel等待层关闭");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A hide before any show, or a second hide, does nothing.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();

            }
        });
    }
}
