/*
 * Binds TransactionOrdersVo records into RecyclerView rows that show order number, type, amount,
 * status and time, each copied as text from the record. The list is held by reference, and rows
 * have no click handling. Each ViewHolder looks up its five TextViews once when created, so
 * binding only sets text.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.transactionhistory.TransactionOrdersVo;

import java.util.List;

/**
 * 交易记录列表Adapter
 */
public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {
    private Context context;
    private List<TransactionOrdersVo> list;

    public TransactionHistoryAdapter(Context context, List<TransactionOrdersVo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row keeps its root layout parameters.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transaction_history, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        TransactionOrdersVo vo = list.get(position);
        viewHolder.tv_orderNo.setText(vo.getOrder_no());
        viewHolder.tv_type.setText(vo.getType());
        // The amount only gets a ￥ prefix by concatenation and is not reformatted, so a money
        // value of 12.5 shows as ￥12.5.
        viewHolder.tv_money.setText("￥" + vo.getMoney());
        viewHolder.tv_status.setText(vo.getStatus());
        viewHolder.tv_addTime.setText(vo.getAdd_time());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_orderNo;//单号
        private TextView tv_type;//类型
        private TextView tv_money;//金额
        private TextView tv_status;//状态
        private TextView tv_addTime;//时间

        public ViewHolder(View itemView) {
            super(itemView);
            tv_orderNo = (TextView) itemView.findViewById(R.id.tv_orderNo);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_addTime = (TextView) itemView.findViewById(R.id.tv_addTime);
        }
    }
}
