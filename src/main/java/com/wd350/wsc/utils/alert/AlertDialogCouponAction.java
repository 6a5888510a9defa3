/*
 * Presents a two-option coupon-scope dialog and does nothing with the user's choice itself; it
 * only forwards the choice to one registered OnResultListener. Every constructor runs init, which
 * inflates the layout and wires both option views to onClick and the outer container to onTouch.
 * Tapping the first option calls fun01 and tapping the second calls fun02, while touching the
 * container calls Cancel. Dismissing the dialog is left to the listener.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

/**选择优惠券适用范围弹窗**/
public class AlertDialogCouponAction extends Dialog implements android.view.View.OnClickListener,View.OnTouchListener {

    private LinearLayout alert_dialog;
    private TextView alert_dialog_avatar_01;
    private TextView alert_dialog_avatar_02;
    /**
     * Set this through setOnResultListener before the dialog can receive input, because onTouch
     * and onClick call it without a null check.
     */
    private OnResultListener mListener;

    public AlertDialogCouponAction(Context context) {
        super(context);
        init();
    }

    public AlertDialogCouponAction(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogCouponAction(Context context, boolean cancelable,
                                   OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The content view must be set first, because the findViewById calls below search the
        // layout inflated here.
        setContentView(R.layout.alert_dialog_coupon_action);
        alert_dialog=(LinearLayout) findViewById(R.id.alert_dialog);
        alert_dialog_avatar_01=(TextView) findViewById(R.id.alert_dialog_avatar_01);
        alert_dialog_avatar_02=(TextView) findViewById(R.id.alert_dialog_avatar_02);

        alert_dialog_avatar_01.setOnClickListener(this);
        alert_dialog_avatar_02.setOnClickListener(this);

        alert_dialog.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mListener.Cancel();
        // Returning false leaves the event unconsumed, so the container's normal touch handling
        // still runs after Cancel has been reported.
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
