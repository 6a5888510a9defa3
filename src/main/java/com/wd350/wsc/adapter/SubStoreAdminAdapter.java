/*
 * Shows store managers as RecyclerView rows, each with a nickname, phone and store name after
 * fixed labels. One adapter-level click listener serves every row and passes the row's tagged
 * SubStoreAdminVo to an optional listener.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.substoreadmin.SubStoreAdminVo;

import java.util.List;

/**
 * 店长管理Adapter
 */
public class SubStoreAdminAdapter extends
	RecyclerView.Adapter<SubStoreAdminAdapter.ViewHolder> implements
	View.OnClickListener {
	// 上下文对象
	private Context context;
	// 店长数据集
	private List<SubStoreAdminVo> store_admin_list;

	// 构造方法
	public SubStoreAdminAdapter(Context context,
	                           List<SubStoreAdminVo> store_admin_list) {
		// The list is stored by reference, so the caller's later changes show after a notify call.
		this.context = context;
		this.store_admin_list = store_admin_list;
	}

	// 创建新View，被LayoutManager所调用
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
			R.layout.item_substoreadmin, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		// Every row shares this one listener, and the tag identifies which entry was tapped.
		view.setOnClickListener(this);
		return vh;
	}

	// 将数据与界面进行绑定的操作
	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		// The tag is reset on each bind, so a recycled row reports its current entry.
		viewHolder.itemView.setTag(store_admin_list.get(position));
		SubStoreAdminVo subStoreAdminVo = store_admin_list.get(position);
		// String concatenation turns a null field into the text "null" after the label, for
		// example 昵称：null.
		viewHolder.tv_nickName.setText("昵称：" + subStoreAdminVo.getNickname());
		viewHolder.tv_phone.setText("电话：" + subStoreAdminVo.getPhone());
		viewHolder.tv_storeName.setText("门店："
			+ subStoreAdminVo.getStore_physical_name());
	}

	// 返回View的Item的数量，被LayoutManager所调用
	@Override
	public int getItemCount() {
		return store_admin_list.size();
	}

	// 点击事件的接口，需要自己重写
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, SubStoreAdminVo data);
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	// 点击事件，这里方便获得点击对象的数据
	@Override
	public void onClick(View v) {
		// Clicks are dropped while no listener is set.
		if (mOnItemClickListener != null) {
			// 使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v,
				(SubStoreAdminVo) v.getTag());
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	// 自定义的ViewHolder，持有每个Item的的所有界面元素
	public class ViewHolder extends RecyclerView.ViewHolder {
		private TextView tv_nickName, tv_phone, tv_storeName;

		/**
		 * Looks up the three text views once, and every later bind reuses them.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			tv_nickName = (TextView) itemView.findViewById(R.id.tv_nickName);
			tv_phone = (TextView) itemView.findViewById(R.id.tv_phone);
			tv_storeName = (TextView) itemView.findViewById(R.id.tv_storeName);
		}
	}
}
