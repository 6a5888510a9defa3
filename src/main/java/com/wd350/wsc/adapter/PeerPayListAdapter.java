/*
 * Shows who helped pay for an order in a RecyclerView, one row per payer. Each row has the name,
 * the amount with a yuan sign, the message and, when one is present, the payment time. The time
 * arrives as a seconds string and is turned into a formatted local date-time during binding.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.orderdetail.OrderPeerpayList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 订单详情：他人帮付列表
 */
public class PeerPayListAdapter extends RecyclerView.Adapter<PeerPayListAdapter.ViewHolder> {
    private Context context;
    private List<OrderPeerpayList> order_peerpay_list;

    public PeerPayListAdapter(Context context, List<OrderPeerpayList> order_peerpay_list) {
        this.context = context;
        this.order_peerpay_list = order_peerpay_list;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_money;
        private TextView tv_content;
        private TextView tv_date;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }

    @Override
    public PeerPayListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_peerpaylist, viewGroup, false);
        return new PeerPayListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PeerPayListAdapter.ViewHolder viewHolder, int i) {
        OrderPeerpayList peerpay = order_peerpay_list.get(i);
        viewHolder.tv_name.setText(peerpay.getName());
        // The amount is shown as returned after the currency sign, so a money value of 12.50 reads
        // ￥12.50.
        viewHolder.tv_money.setText("￥" + peerpay.getMoney());
        viewHolder.tv_content.setText(peerpay.getContent());
        // A null or empty dateline skips formatting, and the date text is not set for that row.
        if (peerpay.getDateline() != null && peerpay.getDateline().length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Dateline is read as whole seconds and multiplied by 1000 to get the milliseconds
            // Date expects; for example, "90" becomes 90000 ms. A non-numeric value throws
            // NumberFormatException. The pattern formats in the device's default time zone.
            viewHolder.tv_date.setText(sdf.format(new Date(Long.parseLong(peerpay.getDateline()) * 1000L)));
        }
    }

    @Override
    public int getItemCount() {
        return order_peerpay_list.size();
    }
}
