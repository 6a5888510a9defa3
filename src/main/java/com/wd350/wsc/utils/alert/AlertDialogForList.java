/*
 * Displays a list of strings inside a dialog and reports either a tapped row or a tap on the
 * backdrop to one OnResultListener. init inflates the layout, hooks the outer RelativeLayout to
 * onClick, and hooks the ListView to onItemClick. setList then fills the ListView using an
 * AlertDialogListAdapter. Closing the dialog and interpreting the row index are both up to the
 * listener.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.AlertDialogListAdapter;

import java.util.List;

/**
 * 列表弹窗
 * **/
public class AlertDialogForList extends Dialog implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

    private RelativeLayout alert_black;
    private ListView alert_black_list;
    /**
     * Must be assigned before the user can tap anything, since onClick and onItemClick call it
     * unchecked.
     */
    private OnResultListener mListener;

    public AlertDialogForList(Context context) {
        super(context);
        init();
    }

    public AlertDialogForList(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogForList(Context context, boolean cancelable,
                              OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.layout_alert_list);
        alert_black=(RelativeLayout) findViewById(R.id.alert_black);
        alert_black_list=(ListView) findViewById(R.id.alert_black_list);
        alert_black.setOnClickListener(this);
        alert_black_list.setOnItemClickListener(this);
    }

    /**
     * Works at any time after construction because init has already found the ListView. Each call
     * builds a new adapter over strList, which replaces whatever list was shown before.
     */
    public void setList(Context con,List<String> strList){
        AlertDialogListAdapter adapter=new AlertDialogListAdapter(con, strList);
        alert_black_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.alert_black:
                // Only a tap on the backdrop view reaches this branch; other ids fall through to
                // default and are ignored.
                mListener.close();
                break;

            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is the zero-based row index, so tapping the third row passes 2, and the
        // caller maps it back to its own list.
        mListener.itemClick(position);
    }

    public interface OnResultListener {
        void itemClick(int pos);
        void close();
    }

    public void setOnResultListener(OnResultListener mListener) {
        this.mListener = mListener;
    }
}
