/*
 * Shows store names as a list in a dialog and passes either the tapped row index or a backdrop tap
 * to one OnResultListener. init is run by each constructor; it inflates the layout and wires the
 * RelativeLayout backdrop to onClick and the ListView to onItemClick. setList supplies the strings
 * through an AlertDialogTitleAdapter. The listener decides what a selection means and when to
 * close the dialog.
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

/**店铺名称列表**/
public class AlertDialogStoreName extends Dialog implements android.view.View.OnClickListener,AdapterView.OnItemClickListener{

    /**
     * The field is static, so a single value is shared by all instances and persists across
     * dialogs; it starts at 0 and is not modified in this class.
     */
    public static int titleCurrPosition = 0;
    private RelativeLayout layout_alert_title;
    private ListView layout_alert_title_list;
    /**
     * Register this before user input, since onClick and onItemClick call it directly.
     */
    private OnResultListener mListener;

    public AlertDialogStoreName(Context context) {
        super(context);
        init();
    }

    public AlertDialogStoreName(Context context, int theme) {
        super(context, theme);
        init();
    }

    public AlertDialogStoreName(Context context, boolean cancelable,
                                OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        setContentView(R.layout.layout_alert_storename);
        layout_alert_title = (RelativeLayout) findViewById(R.id.layout_alert_title);
        layout_alert_title_list = (ListView) findViewById(R.id.layout_alert_title_list);
        layout_alert_title.setOnClickListener(this);
        layout_alert_title_list.setOnItemClickListener(this);
    }

    public void setList(Context con,List<String> strList){

        // A new adapter is built on each call, so the latest strList completely replaces any
        // earlier list.
        AlertDialogTitleAdapter adapter = new AlertDialogTitleAdapter(con, strList);
        layout_alert_title_list.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The row index is zero-based and passed straight through; for example, the fourth name
        // yields 3.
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
