/*
 * List-choice dialog over a backdrop. setList fills the ListView with strings through
 * AlertDialogListAdapter. A row tap reports its position with itemClick and a backdrop tap reports
 * close, both through OnResultListener, which must be set first since the callbacks use it
 * unchecked.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.AlertDialogListAdapter;

import java.util.List;

/**
 * list选择
 */
public class AlertDialogBlackForList extends Dialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout alert_black;
	private ListView alert_black_list;

	public AlertDialogBlackForList(Context context) {
		super(context);
		init();
	}

	public AlertDialogBlackForList(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancel) {
		super(context, cancelable, cancel);
		init();
	}

	public AlertDialogBlackForList(Context context, int themeResId) {
		super(context, themeResId);
		init();
	}

	private void init() {
		setContentView(R.layout.layout_alert_black_list);

		alert_black = (RelativeLayout) findViewById(R.id.alert_black);
		alert_black_list = (ListView) findViewById(R.id.alert_black_list);

		alert_black.setOnClickListener(this);

		// Row taps are handled by onItemClick below, separately from the backdrop click.
		alert_black_list.setOnItemClickListener(this);
	}

	/**
	 * 设置列表数据
	 * @param context
	 * @param strList
	 */
	public void setList(Context context, List<String> strList) {
		// Builds a new adapter on each call, replacing whatever list was shown before; the context
		// argument is used only for that adapter.
		AlertDialogListAdapter adapter = new AlertDialogListAdapter(context, strList);
		alert_black_list.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alert_black:
			// 关闭
			mListener.close();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the row position is passed on; the caller maps it back to the strList it supplied.
		mListener.itemClick(position);
	}

	public void setOnResultListener(OnResultListener listener) {
		this.mListener = listener;
	}

	private OnResultListener mListener;

	public interface OnResultListener {
		void close();

		void itemClick(int position);
	}

}
