/*
 * Shows stores in a RecyclerView with one selectable row, and reports the chosen position through
 * OnResultListener when either button is pressed. Every constructor inflates the layout and builds
 * the list in init, so data and selectpoint must be set before init runs. The adapter holds the
 * live selection, and getSelect reads it back on each button click. SetPoint only affects the
 * result when no adapter was built.
 */
package com.wd350.wsc.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.SelectStoreDialogAdapter;
import com.wd350.wsc.entity.hexiao.YuyueManageMsg;

import java.util.ArrayList;
import java.util.List;

public class SelectStoreDialog extends Dialog implements View.OnClickListener {
    private List<YuyueManageMsg.PhysicalListBean> data;

    private RecyclerView rv_mm_data;
    private LinearLayout layout_rmm_rv;

    private OnResultListener onResultListener = null;
    private Button btn_noaction;
    private Button btn_ok;
    private ArrayList<Integer> index;
    private SelectStoreDialogAdapter adapter;
    /**
     * Defaults to -1. It is the adapter's starting selection, and it is the result when there is
     * no adapter.
     */
    private int selectpoint = -1;

    public interface OnResultListener {
        void Ok(int data);

        void Cancel(int data);
    }

    public SelectStoreDialog(Context context, int themeResId, List<YuyueManageMsg.PhysicalListBean> data) {
        super(context, themeResId);
        this.data = data;
        init();
    }

    public SelectStoreDialog(Context context, List<YuyueManageMsg.PhysicalListBean> data) {
        super(context);
        this.data = data;
        init();
    }

    /**
     * With no data, no adapter is built, so both buttons report selectpoint, which is -1 unless
     * SetPoint is called.
     */
    public SelectStoreDialog(Context context) {
        super(context);
        init();
    }

    protected SelectStoreDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void setOnResultListener(OnResultListener mListener) {
        onResultListener = mListener;
    }

    public SelectStoreDialog(Context context, int themeResId, List<YuyueManageMsg.PhysicalListBean> data, int selectpoint) {
        super(context, themeResId);
        this.data = data;
        // Assigned before init so that the adapter is created with this selection.
        this.selectpoint = selectpoint;
        init();
    }

    public void SetPoint(int selectpoint){
        this.selectpoint=selectpoint;
    }

    private void init() {
        setContentView(R.layout.dialog_layout_selectstore);
        layout_rmm_rv = (LinearLayout) findViewById(R.id.layout_rmm_rv);
        rv_mm_data = (RecyclerView) findViewById(R.id.rv_mm_data);
        btn_noaction = (Button) findViewById(R.id.bt_noaction);
        btn_ok = (Button) findViewById(R.id.bt_ok);
        btn_ok.setOnClickListener(this);
        btn_noaction.setOnClickListener(this);

        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext());
        rv_mm_data.setLayoutManager(LayoutManager);
        // A non-empty list fixes the list container at 150dp, converted to pixels for the screen.
        // An empty or missing list keeps the layout's own height.
        if(data != null && data.size()>=1){
            layout_rmm_rv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UtilsMethod.dip2px(getContext(),150)));
        }
        if (data != null) {
            // Row clicks only move the adapter's selection and redraw the rows; nothing is
            // reported until a button is pressed.
            adapter=new SelectStoreDialogAdapter(selectpoint, data, new SelectStoreDialogAdapter.OnEventClick() {
                @Override
                public void onItemClick(int position) {
                    adapter.SetSelect(position);
                    adapter.notifyDataSetChanged();
                }
            });
            rv_mm_data.setAdapter(adapter);
        }
    }

    //返回当前选中项
    private int getSelect() {
        // Prefers the adapter's live selection and falls back to selectpoint when the dialog was
        // built without data.
        return adapter != null ? adapter.getSelect() : selectpoint;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_noaction:
                // Both buttons dismiss first and then pass the current selection, so Cancel also
                // receives a position.
                dismiss();
                onResultListener.Cancel(getSelect());
                break;
            case R.id.bt_ok:
                dismiss();
                onResultListener.Ok(getSelect());
                break;
            default:
                break;
        }
    }
}
