/*
 * List-choice dialog using the ordersearch layout and AlertDialogOrderSearchListAdapter. setList
 * shows the strings; a row tap reports its position with itemClick, and a backdrop tap reports
 * close. Both go through OnResultListener, which must be set before display since the callbacks
 * use it unchecked.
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
import com.wd350.wsc.adapter.AlertDialogOrderSearchListAdapter;

import java.util.List;

/**
 * list选择
 */
public class AlertDialogBlackForListOrderSearch extends Dialog implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private RelativeLayout alert_black;
	private ListView alert_black_list;

	public AlertDialogBlackForListOrderSearch(Context context) {
		super(context);
		init();
	}

	public AlertDialogBlackForListOrderSearch(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancel) {
		super(context, cancelable, cancel);
		init();
	}

	public AlertDialogBlackForListOrderSearch(Context context, int themeResId) {
		super(context, themeResId);
		init();
	}

	private void init() {
		setContentView(R.layout.layout_alert_black_list_ordersearch);

		alert_black = (RelativeLayout) findViewById(R.id.alert_black);
		alert_black_list = (ListView) findViewById(R.id.alert_black_list);

		alert_black.setOnClickListener(this);

		alert_black_list.setOnItemClickListener(this);
	}

	/**
	 * 设置列表数据
	 * @param context
	 * @param strList
	 */
	public void setList(Context context, List<String> strList) {
		// Each call builds a fresh adapter and replaces the shown list. Call it after
		// construction, once init() has found the ListView.
		AlertDialogOrderSearchListAdapter adapter = new AlertDialogOrderSearchListAdapter(context, strList);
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
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Passes the ListView row position unchanged; the caller maps it back to its own list.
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
