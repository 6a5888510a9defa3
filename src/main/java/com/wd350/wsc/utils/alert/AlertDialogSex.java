/*
 * Offers three choices in a dialog and maps each one to a listener callback: the first, second and
 * third views call fun01, fun02 and fun03. init runs from every constructor; it inflates the
 * layout, registers this class as the click handler for all three views and as the touch handler
 * for the outer container. A touch on the container reports Cancel. The dialog never dismisses
 * itself, so the listener must do that.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wd350.wsc.R;

/**性别选择弹窗**/
public class AlertDialogSex extends Dialog implements android.view.View.OnClickListener,View.OnTouchListener {

    private LinearLayout alert_dialog;
    private TextView alert_dialog_sex_01;
    private TextView alert_dialog_sex_02;
    private TextView alert_dialog_sex_03;
    /**
     * Set this via setOnResultListener before the dialog is shown, because every callback reaches
     * it without a null check.
     */
    private OnResultListener mListener;

    public AlertDialogSex(Context context) {
        super(context);
        init();
    }

    public AlertDialogSex(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogSex(Context context, boolean cancelable,
                          OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.alert_dialog_sex);
        alert_dialog=(LinearLayout) findViewById(R.id.alert_dialog);
        alert_dialog_sex_01=(TextView) findViewById(R.id.alert_dialog_sex_01);
        alert_dialog_sex_02=(TextView) findViewById(R.id.alert_dialog_sex_02);
        alert_dialog_sex_03=(TextView) findViewById(R.id.alert_dialog_sex_03);

        alert_dialog_sex_01.setOnClickListener(this);
        alert_dialog_sex_02.setOnClickListener(this);
        // Each of the three choice views must be registered here, or taps on it will never reach
        // onClick.
        alert_dialog_sex_03.setOnClickListener(this);

        alert_dialog.setOnTouchListener(this);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mListener.Cancel();
        // The event is left unconsumed by returning false, so the container still handles the
        // touch normally.
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_dialog_sex_01:
                mListener.fun01();
                break;
            case R.id.alert_dialog_sex_02:
                mListener.fun02();
                break;
            case R.id.alert_dialog_sex_03:
                mListener.fun03();
                break;
            default:
                break;
        }

    }

    public interface OnResultListener {
        void fun01();
        void fun02();
        void fun03();
        void Cancel();
    }

    public void setOnResultListener(OnResultListener mListener) {
        this.mListener = mListener;
    }

    }
