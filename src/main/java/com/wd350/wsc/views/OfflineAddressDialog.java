/*
 * Dialog that lists AreaVo entries in a ListView under a title chosen by type, and passes user
 * actions to an OnResultListener: an item tap reports its position, a tap on the backdrop view
 * reports Cancel. The dialog never dismisses itself; the listener decides. Only the four-argument
 * constructor sets the context, list and type that init reads; the others leave them null or 0.
 * The listener must be set before any interaction, since each callback calls it without a null
 * check.
 */
package com.wd350.wsc.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.offline.DialogAddressAdapter;
import com.wd350.wsc.utils.address.AreaVo;

import java.util.List;

public class OfflineAddressDialog extends Dialog implements View.OnClickListener, android.view.View.OnTouchListener,
		AdapterView.OnItemClickListener {
	private Context context;
	private View alert_dialog_address_view;
	private TextView alert_dialog_address_type;
	private ListView alert_dialog_address_listView;
	private OnResultListener mListener;
	private List<AreaVo> strList;

	public OfflineAddressDialog(Context context) {
		super(context);
		init();
	}

	private int type;// 1：省，2：市，3 ： 区

	public OfflineAddressDialog(Context context, int theme, List<AreaVo> strList, int type) {
		super(context, theme);
		// Assigned before init(), which reads them for the title and the adapter.
		this.context = context;
		this.strList = strList;
		this.type = type;
		init();
	}

	public OfflineAddressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		init();
	}

	private void init() {
		setContentView(R.layout.offline_dialog_address);
		alert_dialog_address_view = findViewById(R.id.alert_dialog_address_view);
		alert_dialog_address_type = (TextView) findViewById(R.id.alert_dialog_address_type);
		alert_dialog_address_listView = (ListView) findViewById(R.id.alert_dialog_address_listView);
		alert_dialog_address_view.setOnClickListener(this);
		alert_dialog_address_listView.setOnItemClickListener(this);
		// Any type other than 1 or 2, including 0 from the other constructors, shows the district
		// prompt.
		if (type == 1) {
			alert_dialog_address_type.setText("请选择省份");
		} else if (type == 2) {
			alert_dialog_address_type.setText("请选择城市");
		} else {
			alert_dialog_address_type.setText("请选择地区");
		}
		// Uses the context field, not getContext(), so it is null unless the four-argument
		// constructor ran.
		alert_dialog_address_listView.setAdapter(new DialogAddressAdapter(context, strList));
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch reports Cancel; returning false leaves the event unconsumed.
		mListener.Cancel();
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.alert_dialog_address_view:
				mListener.Cancel();
				break;
			default:
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes strList as handed to the adapter; mapping it back is left to the
		// listener.
		mListener.onItemClick(position);
	}

	public interface OnResultListener {
		public void onItemClick(int position);
		public void Cancel();
	}

	public void setOnResultListener(OnResultListener mListener) {
		this.mListener = mListener;
	}
}
