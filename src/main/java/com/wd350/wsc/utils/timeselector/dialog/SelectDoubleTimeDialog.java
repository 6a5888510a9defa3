/*
 * Builds, once, an AlertDialog with two pairs of wheels and cancel and confirm buttons. show
 * places the wheels from given positions and opens the dialog. Confirming passes the four current
 * positions and the stored timeType to the listener as hour, minute, hour2 and minute2. The
 * listener's boolean reply decides whether the dialog stays open, and with no listener either
 * button just closes it.
 */
package com.wd350.wsc.utils.timeselector.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.timeselector.view.WheelView;

/**
 * 选择开始和结束时间
 */
public class SelectDoubleTimeDialog extends BaseDialog {
    private WheelView leftWheel, rightWheel, left2Wheel, right2Wheel;
    private View dialogView;
    private OnClickListener onClickListener;

    /**
     * Set only by the five-argument show and echoed back by onSure; the two-argument show leaves
     * it as it was.
     */
    private int timeType = 0;
    /**
     * Applied once in create during construction, so later changes do not reach the dialog.
     */
    boolean cancelable = true;


    public SelectDoubleTimeDialog(Context mContext) {
        context = mContext;
        create();
    }


    public SelectDoubleTimeDialog(Context mContext, OnClickListener listener) {
        context = mContext;
        onClickListener = listener;
        create();
    }

    /**
     * 创建对话框
     */
    private void create() {
        // The views and dialog are built only while the inherited dialog field is null.
        if (dialog == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_doubletime, null);
            leftWheel = (WheelView) dialogView.findViewById(R.id.select_time_wheel_left);
            rightWheel = (WheelView) dialogView.findViewById(R.id.select_time_wheel_right);
            left2Wheel = (WheelView) dialogView.findViewById(R.id.select_time_wheel_left2);
            right2Wheel = (WheelView) dialogView.findViewById(R.id.select_time_wheel_right2);
            // Each pair uses styles 1 and 2, so the two pairs are set up alike.
            leftWheel.setWheelStyle(1);
            rightWheel.setWheelStyle(2);
            left2Wheel.setWheelStyle(1);
            right2Wheel.setWheelStyle(2);

            AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(dialogView);
            //创建dialog对象
            dialog = builder.create();
            //设置是否响应点击dialog外部消失
            dialog.setCancelable(cancelable);
            Button cancelBtn = (Button) dialogView.findViewById(R.id.select_time_cancel_btn);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // true from onCancel keeps the dialog open; false dismisses it.
                        if (!onClickListener.onCancel())
                            dialog.dismiss();
                    } else dialog.dismiss();
                }
            });
            Button sureBtn = (Button) dialogView.findViewById(R.id.select_time_sure_btn);
            sureBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // The four positions are passed as they are, with no conversion; true
                        // keeps the dialog open.
                        if (!onClickListener.onSure(leftWheel.getCurrentItem(), rightWheel.getCurrentItem(), left2Wheel.getCurrentItem(), right2Wheel.getCurrentItem(), timeType)) dialog.dismiss();
                    } else dialog.dismiss();
                }
            });

        }
    }


    /**
     * 显示dialog
     *
     * @param mHour  时
     * @param mMinute 分
     */
    public void show(int mHour, int mMinute, int mHour2, int mMinute2, int timeType) {
        // Ignored when the dialog is already showing or was never built.
        if (dialog != null && !dialog.isShowing()) {
            // 初始化时间，并显示
            this.timeType = timeType;
            leftWheel.setCurrentItem(mHour);
            rightWheel.setCurrentItem(mMinute);
            left2Wheel.setCurrentItem(mHour2);
            right2Wheel.setCurrentItem(mMinute2);
            //显示dialog
            dialog.show();
        }
    }

    /**
     * 显示dialog
     *
     * @param mHour  时
     * @param mMinute 分
     */
    public void show(int mHour, int mMinute) {
        // Sets only the first pair. The second pair and timeType keep their previous positions and
        // value.
        if (dialog != null && !dialog.isShowing()) {
            // 初始化时间，并显示
            leftWheel.setCurrentItem(mHour);
            rightWheel.setCurrentItem(mMinute);
            //显示dialog
            dialog.show();
        }
    }

    /**
     * 设置监听
     */
    public void setOnUpdateTimeListener(OnClickListener listener) {
        // Replaces any constructor listener. A null listener makes both buttons simply dismiss.
        onClickListener = listener;
    }


    /**
     * true from either method keeps the dialog open; false lets it close.
     */
    public interface OnClickListener {
        boolean onSure(int hour, int minute, int hour2, int minute2, int timeType);

        boolean onCancel();
    }

}
