/*
 * Lists postage template names in a dialog and reports which row was tapped, or that the backdrop
 * was tapped, to one OnResultListener. init, which runs from every constructor, inflates the
 * layout, sends clicks on the outer RelativeLayout to onClick and sends row taps to onItemClick.
 * setList fills the list through an AlertDialogTitleAdapter. Acting on a choice and closing the
 * dialog are handled by the listener.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.AlertDialogTitleAdapter;

import java.util.List;

/**运费模板列表**/
public class AlertDialogPostageTemplate extends Dialog implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * This is a static field shared across all instances and kept between dialogs, initialised to
     * 0; this class only declares it.
     */
    public static int titleCurrPosition=0;
    private RelativeLayout layout_alert_title;
    private ListView layout_alert_title_list;
    /**
     * Must be non-null before user input arrives, because both callbacks use it without checking.
     */
    private OnResultListener mListener;

    public AlertDialogPostageTemplate(Context context) {
        super(context);
        init();
    }

    public AlertDialogPostageTemplate(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogPostageTemplate(Context context, boolean cancelable,
                                      OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.layout_alert_postagetemplate);
        layout_alert_title=(RelativeLayout) findViewById(R.id.layout_alert_title);
        layout_alert_title_list=(ListView) findViewById(R.id.layout_alert_title_list);
        layout_alert_title.setOnClickListener(this);
        layout_alert_title_list.setOnItemClickListener(this);
    }

    public void setList(Context con,List<String> strList){

        // The adapter is rebuilt on every call, so the last list passed in is the one shown.
        AlertDialogTitleAdapter adapter=new AlertDialogTitleAdapter(con, strList);
        layout_alert_title_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position is the zero-based row index; for example, tapping the second template
        // passes 1.
        mListener.itemClick(position);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_alert_title:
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
