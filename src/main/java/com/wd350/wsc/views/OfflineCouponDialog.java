/*
 * Dialog that lists coupons in a RecyclerView and reports a choice through OnResultListener. Two
 * values travel to the listener: the selected index, read from the current CouponAdapter, and
 * useCoupon, where "1" means the no-coupon row is ticked and "0" means a coupon was picked.
 * Tapping a coupon sets "0" and clears the tick; tapping the no-coupon row sets "1" and rebuilds
 * the adapter. Cancel, give up and confirm all dismiss first and then call the listener with the
 * same two values, so it must be set before the buttons are used.
 */
package com.wd350.wsc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.offline.CouponAdapter;
import com.wd350.wsc.entity.offline.ProductCart;
import com.wd350.wsc.utils.UtilsMethod;

import java.util.ArrayList;
import java.util.List;

public class OfflineCouponDialog extends Dialog implements View.OnClickListener {

    private Button btn_cancl;
    private Button btn_ok;
    private Button btn_noaction;
    private LinearLayout layout_rmm_rv;
    private List<ProductCart.UserCouponListBean> data;
    private RecyclerView rv_mm_data;
    private ImageView iv_select;
    private CouponAdapter adapter;
    private LinearLayout ll_noUse;
    private OnResultListener onResultListener;
    private ArrayList<Integer> index;
    private boolean isDebug = true;
    /**
     * Starting selection handed to the adapter in init; the default -1, or any negative value,
     * opens with the no-coupon row ticked.
     */
    private int selectpoint = -1;
    //优惠券使用状态
    private String useCoupon = "0";

    /**
     * Chose is getSelect()'s index and useCoupon is "1" or "0" as set by the rows; both callbacks
     * receive the same values, only the button differs.
     */
    public interface OnResultListener {
        public void Ok(int Chose,String useCoupon);
        public void Cancel(int Chose, String useCoupon);
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /**
     * With no list, the RecyclerView gets no adapter and the dialog opens with the no-coupon row
     * ticked.
     */
    public OfflineCouponDialog(Context context) {
        super(context);
        init();
    }

    /**
     * Leaves selectpoint at -1, so the dialog opens with the no-coupon row ticked.
     */
    public OfflineCouponDialog(Context context, int themeResId, List<ProductCart.UserCouponListBean> data) {
        super(context, themeResId);
        this.data = data;
        init();
    }

    public OfflineCouponDialog(Context context, int themeResId, List<ProductCart.UserCouponListBean> data, int selectpoint) {
        super(context, themeResId);
        this.data = data;
        this.selectpoint = selectpoint;
        init();
    }

    public OfflineCouponDialog(Context context, List<ProductCart.UserCouponListBean> list) {
        super(context);
        this.data = list;
        init();
    }

    protected OfflineCouponDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();

    }
    /**
     * Only changes the field: init has already handed the old value to the adapter, so this
     * affects getSelect() only when no adapter exists, and the tick is not updated.
     */
    public void SetPoint(int selectpoint){
        this.selectpoint = selectpoint;
    }
    /**
     * Each constructor sets its fields before calling this, since the list height, adapter and
     * tick state all read data and selectpoint.
     */
    private void init() {
        setContentView(R.layout.offline_dialog_coupon);
        layout_rmm_rv = (LinearLayout) findViewById(R.id.layout_rmm_rv);
        rv_mm_data = (RecyclerView) findViewById(R.id.rv_mm_data);
        btn_cancl = (Button) findViewById(R.id.bt_cancel);
        btn_noaction = (Button) findViewById(R.id.bt_noaction);
        btn_ok = (Button) findViewById(R.id.bt_ok);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        ll_noUse = (LinearLayout) findViewById(R.id.ll_noUse);

        ll_noUse.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
        btn_cancl.setOnClickListener(this);
        btn_noaction.setOnClickListener(this);

        LinearLayoutManager LayoutManager = new LinearLayoutManager(getContext());
        rv_mm_data.setLayoutManager(LayoutManager);
        // A non-empty list fixes the list container at 150dp converted to pixels; an empty or null
        // list keeps the layout's own height.
        if (data != null && data.size() >= 1) {
            layout_rmm_rv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilsMethod.dip2px(getContext(), 150)));
        }
        if (data != null) {
            // With a null list no adapter is created, and getSelect() then falls back to
            // selectpoint.
            adapter = new CouponAdapter(selectpoint, data, new CouponAdapter.OnEventClick() {

                @Override
                public void onItemClick(int position) {
                    // Picking a coupon moves the selection, rebinds every row and clears the
                    // no-coupon tick.
                    adapter.SetSelect(position);
                    adapter.notifyDataSetChanged();
                    iv_select.setImageResource(R.drawable.icon_default);
                    useCoupon = "0";
                }
            });
            rv_mm_data.setAdapter(adapter);
        }
        // Runs after the adapter is made; a non-negative selectpoint leaves the icon as the layout
        // sets it and useCoupon at "0".
        if (selectpoint<0){
            iv_select.setImageResource(R.drawable.icon_checked);
            useCoupon = "1";

        }
    }

    /**
     * With an adapter this is its current selection, which can differ from selectpoint after taps
     * or a rebuild.
     */
    private int getSelect() {
        return adapter != null ? adapter.getSelect() : selectpoint;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:// 取消
            case R.id.bt_noaction:// 放弃
                // Dismissing first does not alter the adapter or useCoupon, so the listener still
                // sees the last choice.
                dismiss();
                onResultListener.Cancel(getSelect(),useCoupon);
                break;
            case R.id.bt_ok:// 确认
                dismiss();
                onResultListener.Ok(getSelect(),useCoupon);
                break;
            case R.id.ll_noUse:// 不使用优惠券
                // Acts only while unticked; tapping again while "1" changes nothing, so only a
                // coupon tap clears the tick.
                if ("0".equals(useCoupon)) {
                    iv_select.setImageResource(R.drawable.icon_checked);
                    useCoupon = "1";
                    // Builds a fresh adapter starting at -100 instead of resetting the old one;
                    // getSelect() reads this one from now on, e.g. choosing index 2 and then this
                    // row makes Ok report this adapter's selection with "1".
                    adapter=new CouponAdapter(-100, data, new CouponAdapter.OnEventClick() {

                        @Override
                        public void onItemClick(int position) {
                            adapter.SetSelect(position);
                            adapter.notifyDataSetChanged();
                            iv_select.setImageResource(R.drawable.icon_default);
                            useCoupon = "0";
                        }
                    });
                    // Swapping in the new adapter redraws the list from its starting selection,
                    // and coupon taps now go through its callback.
                    rv_mm_data.setAdapter(adapter);
                }

                break;
            default:
                break;
        }
    }


}
