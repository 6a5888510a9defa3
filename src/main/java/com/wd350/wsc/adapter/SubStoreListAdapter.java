/*
 * Shows PhysicalVo entries as rows with a name and a check icon, drawn from the entry's selected
 * flag: "1" is checked and "0" is unchecked. Tapping the icon flips the flag on the entry itself,
 * redraws the icon and calls the SetStatue callback so the owner can react. Taps on the rest of
 * the row go separately to an optional item-click listener.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.substoreadminadd.PhysicalVo;

import java.util.List;

/**
 * 添加店长-门店列表Adapter
 */
public class SubStoreListAdapter extends
	RecyclerView.Adapter<SubStoreListAdapter.ViewHolder> implements
	View.OnClickListener {
	// 上下文对象
	private Context context;
	// 门店数据集
	private List<PhysicalVo> physicalVos;
	// 选中状态变化回调
	private SetStatue setStatue;

	// 构造方法
	public SubStoreListAdapter(Context context,
	                           List<PhysicalVo> physicalVos,
	                           SetStatue setStatue) {
		this.context = context;
		this.physicalVos = physicalVos;
		// setStatue must be non-null, because the icon click calls it without a check.
		this.setStatue = setStatue;
	}

	// 创建新View，被LayoutManager所调用
	@Override
	public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(
			R.layout.item_product_group, viewGroup, false);
		ViewHolder vh = new ViewHolder(view);
		view.setOnClickListener(this);
		return vh;
	}

	// 将数据与界面进行绑定的操作
	@Override
	public void onBindViewHolder(final ViewHolder viewHolder, int position) {
		viewHolder.itemView.setTag(physicalVos.get(position));
		final PhysicalVo physicalVo = physicalVos.get(position);
		viewHolder.tv_name.setText(physicalVo.getName());
		// Any value other than "1" or "0" leaves the icon untouched, and a null flag throws from
		// equals.
		if (physicalVo.getSelected().equals("1")) {
			viewHolder.iv_check.setImageResource(R.drawable.icon_checked);
		} else if (physicalVo.getSelected().equals("0")) {
			viewHolder.iv_check.setImageResource(R.drawable.icon_default);
		}
		// The icon's own listener is replaced on each bind, so it toggles the entry now shown
		// rather than the entry the holder first bound.
		viewHolder.iv_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag lives on the PhysicalVo, so the choice survives scrolling and is read
				// back on the next bind. For example, "0" becomes "1" and icon_checked is shown.
				if (physicalVo.getSelected().equals("1")) {
					physicalVo.setSelected("0");
					viewHolder.iv_check
						.setImageResource(R.drawable.icon_default);
				} else if (physicalVo.getSelected().equals("0")) {
					physicalVo.setSelected("1");
					viewHolder.iv_check
						.setImageResource(R.drawable.icon_checked);
				}
				// Called after every tap, even when the flag held neither value and nothing
				// changed.
				setStatue.setStatueFun();
			}
		});
	}

	// 返回View的Item的数量，被LayoutManager所调用
	@Override
	public int getItemCount() {
		return physicalVos.size();
	}

	// 点击事件的接口，需要自己重写
	public interface OnRecyclerViewItemClickListener {
		void onItemClick(View view, PhysicalVo data);
	}

	private OnRecyclerViewItemClickListener mOnItemClickListener = null;

	// 点击事件，这里方便获得点击对象的数据
	@Override
	public void onClick(View v) {
		if (mOnItemClickListener != null) {
			// 使用getTag方法获取数据
			mOnItemClickListener.onItemClick(v, (PhysicalVo) v.getTag());
		}
	}

	public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
		this.mOnItemClickListener = listener;
	}

	/**
	 * Takes no arguments, so an implementer must read the selected flags from the list itself to
	 * learn the new state.
	 */
	public interface SetStatue {
		void setStatueFun();
	}

	// 自定义的ViewHolder，持有每个Item的的所有界面元素
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView iv_check;
		private TextView tv_name;

		/**
		 * Looks up the check icon and name once per holder for reuse on every bind.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			iv_check = (ImageView) itemView.findViewById(R.id.iv_check);
			tv_name = (TextView) itemView.findViewById(R.id.tv_name);
		}
	}
}
