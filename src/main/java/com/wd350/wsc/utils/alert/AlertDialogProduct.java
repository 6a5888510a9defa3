/*
 * Shows a two-choice dialog and forwards each user action to one OnResultListener rather than
 * acting on it. Each constructor calls init, which inflates the alert_dialog_product layout,
 * attaches onClick to both option views and attaches onTouch to the enclosing LinearLayout. The
 * options trigger fun01 and fun02, and a touch on the container triggers Cancel. Hiding the dialog
 * is the listener's job.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

public class AlertDialogProduct extends Dialog implements android.view.View.OnClickListener,View.OnTouchListener {

    private LinearLayout alert_dialog;
    private TextView alert_dialog_avatar_01;
    private TextView alert_dialog_avatar_02;
    /**
     * The callbacks below dereference this without a null check, so it must be registered before
     * the user interacts.
     */
    private OnResultListener mListener;

    public AlertDialogProduct(Context context) {
        super(context);
        init();
    }

    public AlertDialogProduct(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogProduct(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // The layout has to be inflated before the view lookups that follow, or those lookups
        // would have nothing to search.
        setContentView(R.layout.alert_dialog_product);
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
        // Returning false keeps the touch unconsumed, so the view's default handling continues
        // after Cancel is reported.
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
