/*
 * Lets the user pick one product property from a list and returns the chosen row's property values
 * through OnResultListener. init builds a vertical XRecyclerView with pull-to-refresh and
 * load-more turned off. It attaches a ShuxingAdapter only when data is non-null, seeding it with
 * the selectpoint and itemP given to the constructor. The adapter then holds the selection, and
 * tapping save reads both indexes back from it and passes them to Ok together with that row's
 * values.
 */
package com.wd350.wsc.views;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.ShuxingAdapter;
import com.wd350.wsc.entity.productedit.Shuxing;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.List;

public class ProductShuxingDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private TextView tv_save;
    private ShuxingAdapter adapter;
    private XRecyclerView sx_recyclerview;
    private List<Shuxing.ErrMsgBean> data;
    private OnResultListener onResultListener;
    /**
     * Initial row index given to the adapter; the default -1 matches the check in onClick that
     * skips saving while no row is selected.
     */
    private int selectpoint = -1;
    /**
     * Initial item index within the row, handed to the adapter together with selectpoint.
     */
    private int itemP = 0;

    public ProductShuxingDialog(Context context) {
        super(context);
        init();
    }

    public ProductShuxingDialog(Context context, int themeResId, List<Shuxing.ErrMsgBean> data) {
        super(context, themeResId);
        this.data = data;
        init();
    }

    public ProductShuxingDialog(Context context, int themeResId, List<Shuxing.ErrMsgBean> data, int selectpoint, int itemP) {
        super(context, themeResId);
        // Only this constructor stores context. The others leave the field null, so init passes
        // the dialog's own context to the adapter.
        this.context = context;
        this.data = data;
        this.selectpoint = selectpoint;
        this.itemP = itemP;
        init();
    }

    public ProductShuxingDialog(Context context, List<Shuxing.ErrMsgBean> data) {
        super(context);
        this.data = data;
        init();
    }

    protected ProductShuxingDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    public void setOnResultListener(OnResultListener mListener) {
        this.onResultListener = mListener;
    }

    private void init() {
        setContentView(R.layout.alert_dialog_shuxing);
        sx_recyclerview = (XRecyclerView) findViewById(R.id.sx_recyclerview);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sx_recyclerview.setLayoutManager(layoutManager);
        sx_recyclerview.setRefreshProgressStyle(22);
        sx_recyclerview.setLaodingMoreProgressStyle(7);
        sx_recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        sx_recyclerview.setPullRefreshEnabled(false);
        sx_recyclerview.setLoadingMoreEnabled(false);
        // Without data no adapter is made, and getSelect and getItemSelect both read from the
        // adapter, so the save button depends on data having been supplied.
        if (data != null) {
            adapter = new ShuxingAdapter(getContext(), selectpoint, itemP, data, new ShuxingAdapter.OnEventClick() {
                @Override
                public void onItemClick(int position) {
                    // Stores the tapped row in the adapter, then redraws every row so the list
                    // shows the new selection.
                    adapter.setSelect(position);
                    adapter.notifyDataSetChanged();
                }
            });
            sx_recyclerview.setAdapter(adapter);
        }
    }

    /**
     * The selection lives only in the adapter; the dialog keeps no copy of it.
     */
    private int getSelect() {
        return adapter.getSelect();
    }

    private int getItemSelect() {
        return adapter.getItemSelect();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_save:
                // Nothing is returned until a property is selected, and a listener must be set before
                // save is tapped. Cancel is never called from this dialog.
                if (getSelect() < 0) {
                    break;
                }
                // The selected index is both the reported position and the row whose property
                // values are passed to Ok.
                onResultListener.Ok(getSelect(), getItemSelect(), data.get(getSelect()).getProperty_value());
                break;
        }
    }

    public interface OnResultListener {
        void Ok(int select, int itemSelect, List<Shuxing.ErrMsgBean.PropertyValueBean> data);

        void Cancel(int select, List<Shuxing.ErrMsgBean.PropertyValueBean> data);
    }
}
