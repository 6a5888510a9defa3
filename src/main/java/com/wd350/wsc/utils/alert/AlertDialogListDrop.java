/*
 * Implements a drop-down style dialog that lists strings and passes the user's selection or a
 * dismiss tap to one OnResultListener. When init runs from any constructor, it inflates the
 * layout, routes clicks on the outer LinearLayout to onClick and routes row taps on the ListView
 * to onItemClick. setList installs an AlertDialogListDropAdapter over the caller's strings. The
 * dialog never closes itself; itemClick and close leave that to the listener.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.AlertDialogListDropAdapter;

import java.util.List;

/**
 * 下拉列表弹窗
 * **/
public class AlertDialogListDrop extends Dialog implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Because it is static, one value is shared by every instance and outlives any single dialog;
     * it starts at 0 and nothing in this class changes it.
     */
    public static int listCurrPosition=0;
    private LinearLayout layout_alert_list_drop;
    private ListView layout_alert_list_drop_list;
    /**
     * Call setOnResultListener before showing the dialog, or the first tap will fail on this null
     * reference.
     */
    private OnResultListener mListener;

    public AlertDialogListDrop(Context context) {
        super(context);
        init();
    }

    public AlertDialogListDrop(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogListDrop(Context context, boolean cancelable,
                               OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.layout_alert_list_drop);

        layout_alert_list_drop=(LinearLayout) findViewById(R.id.layout_alert_list_drop);
        layout_alert_list_drop_list=(ListView) findViewById(R.id.layout_alert_list_drop_list);

        layout_alert_list_drop.setOnClickListener(this);
        layout_alert_list_drop_list.setOnItemClickListener(this);
    }

    public void setList(Context con,List<String> strList){
        // A fresh adapter is created on each call, so calling again swaps in the new list rather
        // than appending to the old one.
        AlertDialogListDropAdapter adapter=new AlertDialogListDropAdapter(con, strList);
        layout_alert_list_drop_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Forwards the row index unchanged; for example, the first row yields 0.
        mListener.itemClick(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alert_list_drop:
                mListener.close();
                break;

            default:
                break;
        }

    }

    public interface OnResultListener {
        void itemClick(int pos);
        void close();
    }

    public void setOnResultListener(OnResultListener mListener) {
        this.mListener = mListener;
    }
}
