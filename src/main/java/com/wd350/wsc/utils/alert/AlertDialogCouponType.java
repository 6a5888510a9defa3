/*
 * Shows a coupon-type picker with two choices and reports every user action to a single
 * OnResultListener instead of handling it locally. Construction always goes through init, which
 * inflates the layout and connects the two option views to onClick and the surrounding
 * LinearLayout to onTouch. The first option maps to fun01, the second to fun02, and a touch on the
 * container maps to Cancel. The listener decides whether and when the dialog closes.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

/**选择优惠券类型弹窗**/
public class AlertDialogCouponType extends Dialog implements android.view.View.OnClickListener,View.OnTouchListener {

    private LinearLayout alert_dialog;
    private TextView alert_dialog_avatar_01;
    private TextView alert_dialog_avatar_02;
    /**
     * This is required before any tap or touch, because every callback below dereferences it
     * directly.
     */
    private OnResultListener mListener;

    public AlertDialogCouponType(Context context) {
        super(context);
        init();
    }

    public AlertDialogCouponType(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogCouponType(Context context, boolean cancelable,
                                 OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.alert_dialog_coupontype);
        alert_dialog=(LinearLayout) findViewById(R.id.alert_dialog);
        alert_dialog_avatar_01=(TextView) findViewById(R.id.alert_dialog_avatar_01);
        alert_dialog_avatar_02=(TextView) findViewById(R.id.alert_dialog_avatar_02);

        alert_dialog_avatar_01.setOnClickListener(this);
        alert_dialog_avatar_02.setOnClickListener(this);

        // Touches on the container are the path to Cancel; the two options use click handling
        // instead.
        alert_dialog.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mListener.Cancel();
        // The touch is not consumed, so the view keeps processing it after the listener is
        // notified.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_avatar_01:
                mListener.fun01();
                break;
            case R.id.alert_dialog_avatar_02:
                mListener.fun02();
                break;
            default:
                break;
        }

    }

    public interface OnResultListener {
        void fun01();
        void fun02();
        void Cancel();
    }

    public void setOnResultListener(OnResultListener mListener) {
        this.mListener = mListener;
    }

    }
