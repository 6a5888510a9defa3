/*
 * Shows a titled list of AreaVo entries for choosing a province, city or area, and reports either
 * the tapped position or a cancel through OnResultListener. Only the themed constructor supplies
 * the list, type and context that init() reads. The listener must be set before the user can tap,
 * since each callback uses it unchecked, and closing the dialog is left to that listener.
 */
package com.wd350.wsc.utils.alert;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.wd350.wsc.R;
import com.wd350.wsc.adapter.AlertDialogAddressAdapter;
import com.wd350.wsc.utils.address.AreaVo;

import java.util.List;

public class AlertDialogAddress extends Dialog implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener {

	private Context context;
	private int type;
	private List<AreaVo> strList;
	private View alert_dialog_address_view;
	private TextView alert_dialog_address_type;
	private ListView alert_dialog_address_listView;

	public AlertDialogAddress(Context context) {
		super(context);
		init();
	}

	public AlertDialogAddress(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancel) {
		super(context, cancelable, cancel);
		init();
	}

	public AlertDialogAddress(Context context, int themeResId, List<AreaVo> strList, int type) {
		// The fields are assigned before init() because init() reads type, context and strList.
		// The other constructors leave them unset, so type stays 0.
		super(context, themeResId);
		this.context = context;
		this.strList = strList;
		this.type = type;
		init();
	}

	private void init() {
		setContentView(R.layout.alert_dialog_address);

		alert_dialog_address_view = findViewById(R.id.alert_dialog_address_view);
		alert_dialog_address_type = (TextView) findViewById(R.id.alert_dialog_address_type);
		alert_dialog_address_listView = (ListView) findViewById(R.id.alert_dialog_address_listView);
		
		alert_dialog_address_view.setOnClickListener(this);
		alert_dialog_address_listView.setOnItemClickListener(this);
		
		// type 1 selects the province title and 2 the city title; any other value, including the
		// default 0, selects the area title.
		if(type == 1){
			alert_dialog_address_type.setText("请选择省份");
		}else if(type == 2){
			alert_dialog_address_type.setText("请选择城市");
		}else{
			alert_dialog_address_type.setText("请选择地区");
		}
		AlertDialogAddressAdapter adapter = new AlertDialogAddressAdapter(context, strList);
		alert_dialog_address_listView.setAdapter(adapter);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Reports a cancel and returns false, leaving the touch unconsumed.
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
		// Passes on only the ListView row position; the caller turns it back into an entry of the
		// list it supplied.
		mListener.onItemClick(position);
	}



	public void setOnResultListener(OnResultListener listener) {
		this.mListener = listener;
	}

	private OnResultListener mListener;

	public interface OnResultListener {
		void Cancel();
		void onItemClick(int position);
	}



}
