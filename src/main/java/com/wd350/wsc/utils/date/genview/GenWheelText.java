/*
 * Builds the view for one wheel row. It inflates wheel_default_inner_text only when no cached view
 * is passed in, and shows String.valueOf of the object it receives, so a null shows as the text
 * null.
 */
package com.wd350.wsc.utils.date.genview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wd350.wsc.R;

/**
 * 滚轮上的一行文字：用 wheel_default_inner_text 布局，显示元素的 toString。
 */
public class GenWheelText extends GenWheelView {

    @Override
    protected View genBody(Context context, View view, Object obj, int index) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wheel_default_inner_text, null);
        }
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(String.valueOf(obj));
        return view;
    }
}
