/*
 * Shows a dialog that cannot be cancelled while an offline order's payment is pending, and polls
 * the server for the payment status. A pending reply or a failed request schedules handler message
 * 0 five seconds later. The handler then either queries again or, once the attempt counter passes
 * the limit, asks the server to drop the order. A paid order plays a check animation; one second
 * later the dialog dismisses through the callback, and the activity opens the result screen and
 * finishes. The refresh button stops the automatic loop and runs a single query, while the cancel
 * link and the automatic path both send the drop-order request whose outcome CancelOver shows.
 */
package com.wd350.wsc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.activity.offline.OfflineMainActivity;
import com.wd350.wsc.activity.offline.OfflineResultActivity;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.offline.ScanPay;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.okhttp.HttpUtils;
import com.wd350.wsc.utils.okhttp.callback.XuRequestCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class OfflinePayWaitDialog extends Dialog implements View.OnClickListener {
    /**
     * Upper bound for Currenttime: the handler keeps polling while Currenttime <= 15, so starting
     * from 0 the automatic drop request fires on the first message after the 16th counted attempt.
     */
    private final int Retrytime = 15;
    /**
     * Counts status replies and failed requests; both query methods write it and the handler reads
     * it to decide when to show the cancel link and when to give up.
     */
    private int Currenttime = 0;
    /**
     * Once true, SearchOrder returns at once, so any pending message 0 ends the automatic loop;
     * the refresh button and CancelSearch set it and nothing here resets it.
     */
    private boolean isCancel = false;
    private Button btn_check;
    private Button btn_cancel;
    private TextView tv_statu;
    private ProgressBar progressBar;
    private ImageView img_over;
    private Button btn_close;
    private ImageView img_error;
    private OnPayResult callback;
    /**
     * Time of the last accepted click in milliseconds; it starts at 0, so the first click always
     * passes the double-click check.
     */
    private long lastClickTime;
    private OfflineMainActivity activity;
    /**
     * Order being polled; it is set to an empty string after the server confirms the drop, so
     * later status queries send an empty order_no.
     */
    private String orderno;

    public interface OnPayResult {
        void onSuccess();

        void onBackOut();
    }

    public OfflinePayWaitDialog(Context context) {
        super(context);
        Init();
    }

    protected OfflinePayWaitDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        Init();
    }

    /**
     * Only this constructor sets activity and orderno; with the other constructors both stay null
     * and the requests and intents use them as they are.
     */
    public OfflinePayWaitDialog(OfflineMainActivity activity, int theme_dialog, String orderno) {
        super(activity, theme_dialog);
        this.activity = activity;
        this.orderno = orderno;
        Init();
    }

    public void SetCallBack(OnPayResult callback) {
        this.callback = callback;
    }

    /**
     * Back key and outside touch are both disabled, so the dialog closes only through the dismiss
     * calls in this class; the cancel link starts hidden and the handler shows it from the third
     * counted attempt.
     */
    private void Init() {
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(R.layout.layout_dialog_paywait);
        progressBar = (ProgressBar) OfflinePayWaitDialog.this.findViewById(R.id.progressBar);
        btn_check = (Button) OfflinePayWaitDialog.this.findViewById(R.id.bt_ok);
        btn_cancel = (Button) OfflinePayWaitDialog.this.findViewById(R.id.bt_cancel);
        tv_statu = (TextView) OfflinePayWaitDialog.this.findViewById(R.id.tv_waitpay_statu);
        img_over = (ImageView) OfflinePayWaitDialog.this.findViewById(R.id.img_paywait_right);
        btn_close = (Button) OfflinePayWaitDialog.this.findViewById(R.id.btn_close);
        img_error = (ImageView) OfflinePayWaitDialog.this.findViewById(R.id.img_paywait_error);
        btn_check.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_cancel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btn_cancel.getPaint().setAntiAlias(true);
        btn_close.setOnClickListener(this);
        btn_cancel.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps on any of the three buttons under 500 ms after the last accepted tap are ignored.
        if (!isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.bt_ok:
                    ResetStatu();
                    // With isCancel set, later message 0 handling stops at SearchOrder's check, so
                    // after a manual refresh the dialog does not poll again on its own.
                    isCancel = true;
                    HttpUtils.getInstance().CancelAsynQue();
                    tv_statu.setText("刷新支付状态中...");
                    SingleSearch();
                    break;
                case R.id.bt_cancel:
                    // Manual drop: auto is false, so a confirmed drop closes the dialog after 600
                    // ms and reports onBackOut.
                    ShowCancel(false);
                    break;
                case R.id.btn_close:
                    dismiss();
                    break;
            }
        }
    }

    private void ShowOver() {
        tv_statu.setText("支付完成");
        SetResultStatu(true);
    }

    /**
     * auto is true only when the handler passes the retry limit; it goes to CancelPay and is
     * inverted there into CancelOver's force-close flag.
     */
    private void ShowCancel(boolean auto) {
        progressBar.setVisibility(View.VISIBLE);
        img_over.setVisibility(View.INVISIBLE);
        img_error.setVisibility(View.INVISIBLE);
        tv_statu.setText("");
        btn_check.setText("撤销订单中 请稍候...");
        // Disabled so no refresh can start while the drop request is in flight; CancelOver enables
        // it again only when the drop fails.
        btn_check.setEnabled(false);
        CancelPay(auto);
    }

    private void CancelOver(boolean success, boolean isforceclose) {
        SetResultStatu(success);
        // On success both buttons stay disabled because the order was dropped; on failure the user
        // can drop again or refresh.
        btn_cancel.setEnabled(!success);
        btn_check.setEnabled(!success);
        tv_statu.setText(success ? "撤销订单成功" : "撤销订单失败");
        btn_check.setText(success ? "撤销订单成功" : "刷新支付状态");
        // Only a successful manual drop closes by itself; an automatic drop or any failure leaves
        // the dialog open with the close button shown.
        if (success && isforceclose) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    if (callback != null) {
                        callback.onBackOut();
                    }
                }
            }, 600);
        } else {
            btn_close.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Replaces the spinner with the check or error image and grows it from scale 0 to 1 over 400
     * ms; an Animatable check drawable runs its own animation instead.
     */
    private void SetResultStatu(boolean success) {
        if (success) {
            progressBar.setVisibility(View.INVISIBLE);
            img_over.setVisibility(View.VISIBLE);
            img_error.setVisibility(View.GONE);
            Drawable d = img_over.getDrawable();
            if (d instanceof Animatable) {
                ((Animatable) d).start();
            } else {
                img_over.setScaleY(0);
                img_over.setScaleX(0);
                ViewCompat.animate(img_over).
                        scaleX(1.0F).
                        setInterpolator(new FastOutSlowInInterpolator()).
                        scaleY(1.0F).setDuration(400).start();
            }
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            img_over.setVisibility(View.GONE);
            img_error.setVisibility(View.VISIBLE);
            img_error.getDrawable();
            img_error.setScaleY(0);
            img_error.setScaleX(0);
            ViewCompat.animate(img_error).
                    scaleX(1.0F).
                    setInterpolator(new FastOutSlowInInterpolator()).
                    scaleY(1.0F).setDuration(400).start();
        }
    }


    /**
     * One-off status query used by the refresh button; unlike SearchOrder it ignores isCancel and
     * keeps Currenttime within 0..5.
     */
    public void SingleSearch() {
        String url = RequestUrlConsts.OFFLINE_CHECK_PAY;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("union_id", Constant.pigcms_unionid);
        params.put("ticket", Constant.ticket);
        params.put("order_no", orderno);
        params.put("openid", Constant.offlineOpenid);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class, true) {
            @Override
            public void OnSuccess(String s) {
                // Wraps the counter: 4 becomes 5 and 5 becomes 0, so refreshes alone never push it
                // past Retrytime.
                Currenttime = Currenttime <= 4 ? Currenttime + 1 : 0;
                Gson gson = new Gson();
                ScanPay scanPay = gson.fromJson(s, ScanPay.class);
                // err_code 0 is treated as paid, 1 as still waiting (query again in 5 s), and
                // 20000 sends the user to MainActivity; any other code opens the result screen as
                // failed without finishing the activity.
                if (scanPay.getErr_code() == 0) {
                    ShowOver();
                    // The one-second delay lets the check animation play before message 3 reports
                    // success and dismisses, and before the result screen opens.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(3);
                            Intent intent = new Intent(activity, OfflineResultActivity.class);
                            intent.putExtra("orderNo", orderno);
                            intent.putExtra("result", "success");
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }, 1000);
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                } else if (scanPay.getErr_code() == 1) {
                    mHandler.sendEmptyMessageDelayed(0, 5000);
                } else if (scanPay.getErr_code() == 20000) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                    Intent intent = new Intent(activity, OfflineResultActivity.class);
                    intent.putExtra("orderNo", orderno);
                    intent.putExtra("result", "fail");
                    activity.startActivity(intent);
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {

            }

            @Override
            public void OnSuccess(String result, String introduction) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastTools.showShort(activity, errorMsg);
                Currenttime = Currenttime <= 4 ? Currenttime + 1 : 0;
                mHandler.sendEmptyMessageDelayed(0, 5000);
                // Puts back the waiting text and spinner before the next scheduled attempt.
                ResetStatu();
            }
        });
    }


    /**
     * Automatic poll step run by handler message 0; it does nothing once isCancel is set.
     */
    public void SearchOrder() {
        if (isCancel) return;
        String url = RequestUrlConsts.OFFLINE_CHECK_PAY;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("union_id", Constant.pigcms_unionid);
        params.put("ticket", Constant.ticket);
        params.put("order_no", orderno);
        params.put("openid", Constant.offlineOpenid);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class, true) {
            @Override
            public void OnSuccess(String s) {
                // Counts every reply; the handler compares it with Retrytime when the scheduled
                // message 0 arrives.
                Currenttime++;
                Gson gson = new Gson();
                ScanPay scanPay = gson.fromJson(s, ScanPay.class);
                if (scanPay.getErr_code() == 0) {
                    ShowOver();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHandler.sendEmptyMessage(3);
                            Intent intent = new Intent(activity, OfflineResultActivity.class);
                            intent.putExtra("orderNo", orderno);
                            intent.putExtra("result", "success");
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }, 1000);
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                } else if (scanPay.getErr_code() == 1) {
                    mHandler.sendEmptyMessageDelayed(0, 5000);
                } else if (scanPay.getErr_code() == 20000) {
                    // Unlike SingleSearch, this path clears OfflineMainActivity.openOrClose before
                    // moving to another screen.
                    OfflineMainActivity.openOrClose = false;
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    OfflineMainActivity.openOrClose = false;
                    ToastTools.showShort(activity, scanPay.getErr_msg());
                    Intent intent = new Intent(activity, OfflineResultActivity.class);
                    intent.putExtra("orderNo", orderno);
                    intent.putExtra("result", "fail");
                    activity.startActivity(intent);
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {

            }

            @Override
            public void OnSuccess(String result, String introduction) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                ToastTools.showShort(activity, errorMsg);
                Currenttime++;
                // A failed request still counts as an attempt, so an unreachable server also
                // reaches the retry limit and triggers the automatic drop.
                mHandler.sendEmptyMessageDelayed(0, 5000);
            }
        });
    }

    /**
     * Created without a looper argument, so it runs on the thread that built the dialog. Message 0
     * is a poll tick, 2 cancels queued requests, 3 reports success and dismisses, and 4 restores
     * the waiting state.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Example: with Currenttime at 3 the cancel link appears and polling goes on;
                    // at 16 polling stops and the order is dropped automatically.
                    if (Currenttime <= Retrytime) {
                        Logs.e("可以再次尝试","第"+Currenttime+"次");
                        if (Currenttime >= 3) {
                            btn_cancel.setVisibility(View.VISIBLE);
                        }
                        SearchOrder();
                    } else {
                        ShowCancel(true);
                    }
                    break;
                case 2:
                    HttpUtils.getInstance().CancelAsynQue();
                    break;
                case 3:
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    dismiss();
                    break;
                case 4:
                    ResetStatu();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 关闭检测支付状态 锁定撤销按钮
     **/
    private void CancelSearch() {
        isCancel = true;
        btn_cancel.setEnabled(false);
    }

    /**
     * Stops polling and drops queued requests, then asks the server to drop the order; err_code is
     * read as a string, so "0" counts as success and "20000" sends the user to MainActivity.
     */
    private void CancelPay(final boolean auto) {
        CancelSearch();
        HttpUtils.getInstance().CancelAsynQue();
        String url = RequestUrlConsts.OFFLINE_DROP_ORDER;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ticket", Constant.ticket);
        params.put("order_no", orderno);
        HttpUtils.getInstance().Post(activity, url, params, false, new XuRequestCallback<String>(String.class, true) {
            @Override
            public void OnSuccess(String t) {
                JsonElement je = new JsonParser().parse(t);
                JsonObject result = je.getAsJsonObject();
                if (result.get("err_code").getAsString().equals("0")) {
                    // Passing !auto means a manual drop closes the dialog on success, while an
                    // automatic one leaves it open.
                    CancelOver(true, !auto);
                    orderno = "";
                    if (result.has("err_msg")) {
                        result.get("err_msg");
                    }
                } else if (result.get("err_code").getAsString().equals("20000")) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    CancelOver(false, !auto);
                }
            }

            @Override
            public void OnSuccess(ArrayList<String> t) {

            }

            @Override
            public void OnSuccess(String result, String introduction) {

            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                // A failed request is shown as a failed drop with the close button visible,
                // whatever auto was.
                CancelOver(false, false);
            }
        });
    }

    /**
     * Restores the waiting look: spinner on, both result images hidden, refresh label back.
     */
    private void ResetStatu() {
        tv_statu.setText("正在等待用户付款..");
        btn_check.setText("刷新支付状态");
        progressBar.setVisibility(View.VISIBLE);
        img_over.setVisibility(View.INVISIBLE);
        img_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: with clicks at 1000 ms and 1300 ms, the second returns true and lastClickTime stays
     * 1000, so a click at 1600 ms passes with a 600 ms gap; a zero or negative gap, as after a
     * clock change, is never treated as a double click.
     */
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
