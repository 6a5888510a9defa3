/*
 * Declares the single callback that builds a wheel row's view from data.
 */
package com.wd350.wsc.utils.date.genview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public interface IGenWheelView {
    View setup(Context context, int i, View view, ViewGroup parent, Object data);
}
