/*
 * Lists the help requests of a shared-payment order as single-line rows showing each entry's
 * content text. Rows are recycled through a static holder kept in the view tag.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.entity.peerpay.PeerPayVo;

import java.util.List;

/**
 * 找人代付的求助列表
 */
public class PeerPayAdapter extends BaseAdapter {
	private Context context;
	private List<PeerPayVo> list;

	public PeerPayAdapter(Context context, List<PeerPayVo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating against the parent, with attachToRoot set to false, keeps the layout
			// params from the row's XML and leaves attaching the row to the list.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_peerpay, parent, false);
			holder = new ViewHolder();
			holder.tv_qiuzhu = (TextView) convertView.findViewById(R.id.tv_qiuzhu);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_qiuzhu.setText(list.get(position).getContent());
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter instance.
	 */
	private static class ViewHolder {
		TextView tv_qiuzhu;
	}
}
