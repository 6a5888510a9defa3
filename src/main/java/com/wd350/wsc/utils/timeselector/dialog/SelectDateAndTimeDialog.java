/*
 * Builds, once, an AlertDialog with five wheels and cancel and confirm buttons. The wheels are
 * year, month and day, plus left and right wheels whose positions are passed on as hour and
 * minute. Changing the year or month wheel rebuilds the day wheel's items. show positions every
 * wheel from the given values and opens the dialog. Confirming turns wheel positions back into a
 * year, month and day, builds a timestamp and hands it all to the listener, whose boolean reply
 * decides whether the dialog stays open.
 */
package com.wd350.wsc.utils.timeselector.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.wd350.wsc.R;
import com.wd350.wsc.utils.timeselector.view.WheelStyle;
import com.wd350.wsc.utils.timeselector.view.WheelView;

import java.util.Calendar;

/**
 * @desc：滑轮效果时间选取Dialog
 */
public class SelectDateAndTimeDialog extends BaseDialog {
    private WheelView yearWheel, monthWheel, dayWheel, leftWheel, rightWheel;
    private View dialogView;
    private OnClickListener onClickListener;
    /**
     * Stored by show and handed back unchanged in onSure; starts at 0.
     */
    private int timeType = 0;
    /**
     * Applied once in create, which runs inside the constructor, so changing it later does not
     * reach the dialog.
     */
    boolean cancelable = true;
    /**
     * selectYear and selectMonth (1-based) track the last wheel selections and stay 0 until a
     * select listener fires.
     */
    int selectYear;
    int selectMonth;


    public SelectDateAndTimeDialog(Context mContext) {
        context = mContext;
        create();
    }


    public SelectDateAndTimeDialog(Context mContext, OnClickListener listener) {
        context = mContext;
        onClickListener = listener;
        create();
    }

    /**
     * 创建对话框
     */
    private void create() {
        // The dialog and context fields are inherited. This guard keeps the views from being built
        // twice once a dialog exists.
        if (dialog == null) {
            dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_wheel_select_date_time, null);
            yearWheel = (WheelView) dialogView.findViewById(R.id.select_date_wheel_year_wheel);
            monthWheel = (WheelView) dialogView.findViewById(R.id.select_date_month_wheel);
            dayWheel = (WheelView) dialogView.findViewById(R.id.select_date_day_wheel);
            leftWheel = (WheelView) dialogView.findViewById(R.id.select_time_wheel_left);
            rightWheel = (WheelView) dialogView.findViewById(R.id.select_time_wheel_right);
            leftWheel.setWheelStyle(1);
            rightWheel.setWheelStyle(2);
            yearWheel.setWheelStyle(3);
            yearWheel.setOnSelectListener(new WheelView.SelectListener() {
                @Override
                public void onSelect(int index, String text) {
                    // Index 0 is 1980, index 1 is 1981, and so on. The confirm handler uses the
                    // same offset.
                    selectYear = (index + 1980);
                    dayWheel.setWheelItemList(WheelStyle.createDayString(selectYear,
                            selectMonth));
                }
            });
            monthWheel.setWheelStyle(4);
            monthWheel.setOnSelectListener(new WheelView.SelectListener() {
                @Override
                public void onSelect(int index, String text) {
                    // The index is 0-based, so the first month (index 0) is stored as 1.
                    selectMonth = (index + 1);
                    dayWheel.setWheelItemList(WheelStyle.createDayString(selectYear,
                            selectMonth));
                }
            });
            //cancel监听
            Button cancelBt = (Button) dialogView.findViewById(R.id.select_date_cancel);
            cancelBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // true from onCancel keeps the dialog open; false, or no listener,
                        // dismisses it.
                        if (!onClickListener.onCancel())// 返回false关闭dialog
                            dialog.dismiss();
                    } else dialog.dismiss();
                }
            });
            //sure按钮监听
            Button sureBt = (Button) dialogView.findViewById(R.id.select_date_sure);
            sureBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int year = yearWheel.getCurrentItem() + 1980;
                    // Kept 0-based to match Calendar.MONTH, so it goes into the calendar and to
                    // onSure without adjustment.
                    int month = monthWheel.getCurrentItem();
                    int day = (dayWheel.getCurrentItem() + 1);
                    int daySize = dayWheel.getItemCount();
                    // If index + 1 exceeds the number of day items, the count is subtracted once:
                    // with 30 items, day 31 becomes 1.
                    if (day > daySize)
                        day = day - daySize;
                    // getInstance starts from the current time, so the hour, minute, second and
                    // millisecond in setTime are the current ones, not the left and right wheel
                    // values.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    long setTime = calendar.getTimeInMillis();
                    if (onClickListener != null) {
                        // The left and right wheel positions go out as hour and minute; a true
                        // return keeps the dialog open.
                        if (!onClickListener.onSure(year, month, day, setTime,
                                leftWheel.getCurrentItem(), rightWheel.getCurrentItem(), timeType))// 返回false关闭dialog
                            dialog.dismiss();
                    } else dialog.dismiss();
                }
            });
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(dialogView);
            //创建dialog对象
            dialog = builder.create();
            //设置是否响应点击dialog外部消失
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * 显示dialog
     *
     * @param year   显示的年
     * @param month  显示的月
     * @param day    显示的日
     * @param mHour  时
     * @param mMinute 分
     */
    public void show(int year, int month, int day, int mHour, int mMinute, int timeType) {
        // Does nothing if the dialog is already visible or was never built.
        if (dialog != null && !dialog.isShowing()) {
            // 初始化时间，并显示
            dayWheel.setWheelItemList(WheelStyle.createDayString(year - 1980, month + 1));
            yearWheel.setCurrentItem(year - 1980);
            monthWheel.setCurrentItem(month);
            // day is 1-based, so day 1 maps to position 0.
            dayWheel.setCurrentItem(day - 1);
            this.timeType = timeType;
            // Hour and minute are used directly as wheel positions, with no offset.
            leftWheel.setCurrentItem(mHour);
            rightWheel.setCurrentItem(mMinute);
            //显示dialog
            dialog.show();
        }
    }


    /**
     * 设置监听
     */
    public void setOnClickListener(OnClickListener listener) {
        // Replaces any listener given to the constructor. A null listener makes both buttons
        // simply dismiss.
        onClickListener = listener;
    }


    /**
     * Each method returns true to keep the dialog open, or false to let it close.
     */
    public interface OnClickListener {
        boolean onSure(int year, int month, int day, long timeLong, int hour,
                       int minute, int timeType);

        boolean onCancel();
    }
}
