/*
 * Bottom-anchored dialog with five wheels for year, month, day, hour and minute that start on the
 * current time. onCreate builds the views and wheels, so setYearLimt only takes effect if it is
 * called before the dialog is first shown; title and message format may still change later. Every
 * wheel change goes through one listener, which resizes the day list when the year or month moves,
 * refreshes the message line and calls OnChangeLisener. The confirm button dismisses the dialog
 * and hands the selected Date to OnSureLisener. A year is startYear plus the wheel index, months
 * are zero based, and days are index plus one.
 */
package com.wd350.wsc.utils.date;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.DateType;
import com.wd350.wsc.utils.date.genview.GenWheelText;
import com.wd350.wsc.utils.date.view.OnWheelChangedListener;
import com.wd350.wsc.utils.date.view.WheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间选择对话框：年、月、日、时、分五个滚轮，标题下方按 messageFormat 显示当前所选时间。
 * 年份为今年前后 yearLimt 年；点确定把所选时间交给 OnSureLisener。
 */
public class DatePickDialog extends Dialog {

    /**
     * Used whenever messageFormat has been set to null.
     */
    private static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm";

    /** 上下年份限制 */
    private int yearLimt = 10;
    private CharSequence title;
    /** 类型：TYPE_YMDHM 显示年月日时分 */
    private DateType type = DateType.TYPE_YMDHM;
    private String messageFormat = DEFAULT_FORMAT;
    private OnChangeLisener onChangeLisener;
    private OnSureLisener onSureLisener;

    private TextView titleView;
    private TextView messageView;
    private WheelView yearView, monthView, dayView, hourView, minuteView;
    private WheelGeneralAdapter dayAdapter;
    private int startYear;

    public DatePickDialog(Context context) {
        super(context);
    }

    public void setYearLimt(int yearLimt) {
        this.yearLimt = yearLimt;
    }

    /**
     * Stores the title for onCreate and, once the view exists, updates it at once.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setType(DateType type) {
        this.type = type;
    }

    /**
     * 标题下方所选时间的显示格式（SimpleDateFormat 格式）
     */
    public void setMessageFormat(String messageFormat) {
        this.messageFormat = messageFormat;
    }

    public void setOnChangeLisener(OnChangeLisener onChangeLisener) {
        this.onChangeLisener = onChangeLisener;
    }

    public void setOnSureLisener(OnSureLisener onSureLisener) {
        this.onSureLisener = onSureLisener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_pick_time);

        Window window = getWindow();
        if (window != null) {
            // Stretches the dialog to full width and pins it to the bottom of the screen.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }

        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        if (title != null) {
            titleView.setText(title);
        }

        ViewGroup wheelLayout = (ViewGroup) findViewById(R.id.wheelLayout);
        // initWheels must run before updateMessage, because getSelectDate reads the wheels.
        View picker = LayoutInflater.from(getContext()).inflate(R.layout.wheel_picker, wheelLayout, false);
        wheelLayout.addView(picker);
        initWheels(picker);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the selection, which is read from the wheels the
                // dialog still holds.
                dismiss();
                if (onSureLisener != null) {
                    onSureLisener.onSure(getSelectDate());
                }
            }
        });
        // Shows the starting time in the message line; no change callback fires for it.
        updateMessage();
    }

    /**
     * 建五个滚轮并停在当前时间上。DateType 只有 TYPE_YMDHM，五个都显示。
     */
    private void initWheels(View picker) {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        // With the default limit of 10 the year wheel covers 21 years, and the current year sits
        // at index 10.
        startYear = year - yearLimt;

        yearView = (WheelView) picker.findViewById(R.id.year);
        monthView = (WheelView) picker.findViewById(R.id.month);
        dayView = (WheelView) picker.findViewById(R.id.day);
        hourView = (WheelView) picker.findViewById(R.id.hour);
        minuteView = (WheelView) picker.findViewById(R.id.minute);

        yearView.setViewAdapter(createAdapter(numbers(startYear, year + yearLimt, "%d年")));
        monthView.setViewAdapter(createAdapter(numbers(1, 12, "%02d月")));
        // The day list starts with the current month's length; Calendar's MONTH is already zero
        // based, which matches daysOf.
        dayAdapter = createAdapter(numbers(1, daysOf(year, now.get(Calendar.MONTH)), "%02d日"));
        dayView.setViewAdapter(dayAdapter);
        hourView.setViewAdapter(createAdapter(numbers(0, 23, "%02d时")));
        minuteView.setViewAdapter(createAdapter(numbers(0, 59, "%02d分")));
        // Every wheel except the year wraps around.
        monthView.setCyclic(true);
        dayView.setCyclic(true);
        hourView.setCyclic(true);
        minuteView.setCyclic(true);

        // Initial positions are set before any listener is attached, so these setCurrentItem calls
        // notify nobody.
        yearView.setCurrentItem(year - startYear);
        monthView.setCurrentItem(now.get(Calendar.MONTH));
        dayView.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        hourView.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minuteView.setCurrentItem(now.get(Calendar.MINUTE));

        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // 年、月变了，日的个数跟着变（多出的日收到月底）
                if (wheel == yearView || wheel == monthView) {
                    // The list is replaced only when its length differs. The day wheel then clamps
                    // its own index, and that clamp calls this same listener again for dayView, so
                    // onDateChanged runs twice for such a change.
                    int days = daysOf(startYear + yearView.getCurrentItem(), monthView.getCurrentItem());
                    if (days != dayAdapter.getItemsCount()) {
                        dayAdapter.setData(numbers(1, days, "%02d日"));
                    }
                }
                onDateChanged();
            }
        };
        yearView.addChangingListener(dateChanged);
        monthView.addChangingListener(dateChanged);
        dayView.addChangingListener(dateChanged);
        hourView.addChangingListener(dateChanged);
        minuteView.addChangingListener(dateChanged);
    }

    private WheelGeneralAdapter createAdapter(String[] data) {
        WheelGeneralAdapter adapter = new WheelGeneralAdapter(getContext(), new GenWheelText());
        adapter.setData(data);
        return adapter;
    }

    /**
     * from 到 to（含）的数字，按 format 显示
     */
    private static String[] numbers(int from, int to, String format) {
        // Sized to hold both ends, so numbers(0, 23, "%02d时") yields 24 entries, from 00时 to 23时.
        String[] data = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            data[i - from] = String.format(format, i);
        }
        return data;
    }

    /**
     * 某年某月（月从 0 起）的天数
     */
    private static int daysOf(int year, int month) {
        // clear() drops the current day, so setting the month cannot roll over into the next one
        // and the maximum belongs to the month itself; a leap-year February gives 29.
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void onDateChanged() {
        updateMessage();
        if (onChangeLisener != null) {
            onChangeLisener.onChanged(getSelectDate());
        }
    }

    private void updateMessage() {
        if (messageView == null) {
            return;
        }
        // A new SimpleDateFormat is built on each call, using the default locale.
        String format = messageFormat == null ? DEFAULT_FORMAT : messageFormat;
        messageView.setText(new SimpleDateFormat(format).format(getSelectDate()));
    }

    /**
     * 滚轮上当前所选的时间（秒为 0）
     */
    private Date getSelectDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() leaves seconds and milliseconds at zero; the year is rebuilt from startYear plus
        // the wheel index, and the day from the index plus one.
        calendar.clear();
        calendar.set(startYear + yearView.getCurrentItem(), monthView.getCurrentItem(),
                dayView.getCurrentItem() + 1, hourView.getCurrentItem(), minuteView.getCurrentItem(), 0);
        return calendar.getTime();
    }
}
