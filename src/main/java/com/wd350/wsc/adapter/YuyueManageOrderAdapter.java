/*
 * Binds HexiaoSearchMsg.OrderListBean records into RecyclerView rows with labelled order number,
 * consumer and phone, physical store name, yuyue time and deposit. The status value decides two
 * further fields. The adapter is its own row click listener: binding puts the bean in the row's
 * tag, and onClick passes that bean to the listener if one has been set.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.hexiao.HexiaoSearchMsg;

import java.util.List;

/**
 * 预约管理：核销记录列表Adapter
 */
public class YuyueManageOrderAdapter extends
	RecyclerView.Adapter<YuyueManageOrderAdapter.ViewHolder> implements
	View.OnClickListener {
	// 上下文对象
	private Context context;
	// 预约订单数据集
	private List<HexiaoSearchMsg.OrderListBean> list;

	public YuyueManageOrderAdapter(Context context, List<HexiaoSearchMsg.OrderListBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
			R.layout.item_yuyuemanage_order, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		view.setOnClickListener(this);
		return vh;
	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		HexiaoSearchMsg.OrderListBean bean = list.get(position);
		// The tag is rewritten on every bind, so a tap reports the bean the row currently shows.
		viewHolder.itemView.setTag(bean);
		viewHolder.tv_orderNo.setText("订单号：" + bean.getOrder_no());
		// Status "1" shows 已核销 and also fills the money line. Any other value, including null,
		// shows 未核销 and clears the money line, so recycled rows never show a stale amount.
		viewHolder.tv_status.setText("1".equals(bean.getStatus()) ? "已核销" : "未核销");
		// Consumer and phone share one line, separated by two spaces.
		viewHolder.tv_name.setText("预约人：" + bean.getConsumer() + "  " + bean.getPhone());
		viewHolder.tv_physicalName.setText("门店：" + bean.getPhysical_name());
		viewHolder.tv_time.setText("预约时间：" + bean.getYuyue_time());
		viewHolder.tv_dingjin.setText("定金：¥" + bean.getDeposit());
		viewHolder.tv_money.setText("1".equals(bean.getStatus()) ? "消费：¥" + bean.getMoney() : "");
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	// 点击事件的接口
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, HexiaoSearchMsg.OrderListBean data);
	}

	/**
	 * This stays null until setOnItemClickListener is called, so taps before then do nothing.
	 */
	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			mOnItemClickListener.onItemClick(v, (HexiaoSearchMsg.OrderListBean) v.getTag());
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_orderNo, tv_status, tv_name, tv_physicalName, tv_time, tv_dingjin, tv_money;

		public ViewHolder(View itemView) {
			super(itemView);
			tv_orderNo = (TextView) itemView.findViewById(R.id.tv_orderNo);
			tv_status = (TextView) itemView.findViewById(R.id.tv_status);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
			tv_physicalName = (TextView) itemView.findViewById(R.id.tv_physicalName);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
			tv_dingjin = (TextView) itemView.findViewById(R.id.tv_dingjin);
			tv_money = (TextView) itemView.findViewById(R.id.tv_money);
		}
	}
}
