/*
 * Holds the context and dialog that subclasses fill in; it has no behaviour of its own.
 */
package com.wd350.wsc.utils.timeselector.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 时间选择对话框的公共部分：子类在 create 里建好 dialog，show 时显示。
 */
public class BaseDialog {
    protected Context context;
    protected AlertDialog dialog;
}
