/*
 * Lets the user pick from a list of title strings in a dialog and sends the chosen row index, or a
 * tap on the backdrop, to one OnResultListener. Every constructor ends in init, which inflates
 * layout_alert_title, attaches onClick to the RelativeLayout backdrop and attaches onItemClick to
 * the ListView. setList fills the list through an AlertDialogTitleAdapter. Closing the dialog
 * after a selection or a backdrop tap is left to the listener.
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

/**抬头列表**/
public class AlertDialogTitle extends Dialog implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * Static, and therefore common to every instance and retained after a dialog is gone; it is
     * initialised to 0 and only declared here.
     */
    public static int titleCurrPosition=0;
    private RelativeLayout layout_alert_title;
    private ListView layout_alert_title_list;
    /**
     * Both callbacks use this without a null check, so a listener has to be set before the dialog
     * is shown.
     */
    private OnResultListener mListener;

    public AlertDialogTitle(Context context) {
        super(context);
        init();
    }

    public AlertDialogTitle(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogTitle(Context context, boolean cancelable,
                            OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.layout_alert_title);
        layout_alert_title=(RelativeLayout) findViewById(R.id.layout_alert_title);
        layout_alert_title_list=(ListView) findViewById(R.id.layout_alert_title_list);
        layout_alert_title.setOnClickListener(this);
        layout_alert_title_list.setOnItemClickListener(this);
    }

    public void setList(Context con,List<String> strList){

        // Each call installs a new adapter, so calling again shows only the new strings.
        AlertDialogTitleAdapter adapter=new AlertDialogTitleAdapter(con, strList);
        layout_alert_title_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The zero-based position is reported as-is; for example, tapping the first title gives 0.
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
