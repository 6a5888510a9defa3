/*
 * Shows a marketing grid and opens a screen for each tapped cell. Labels and icons are built as
 * two parallel lists, and a cell's position chooses the action. Positions 0 to 3 start
 * CouponActivity, RewardActivity, PresentActivity and GiveOrAskforActivity. Position 4 shows an
 * OK-only notice dialog, and position 5 does nothing.
 */
package com.wd350.wsc.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.wd350.wsc.R;
import com.wd350.wsc.activity.CouponActivity;
import com.wd350.wsc.activity.GiveOrAskforActivity;
import com.wd350.wsc.activity.PresentActivity;
import com.wd350.wsc.activity.RewardActivity;
import com.wd350.wsc.adapter.MarketingGridViewAdapter;
import com.wd350.wsc.fragment.base.BaseFragment;
import com.wd350.wsc.utils.alert.MyDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销中心
 */
public class MarketingFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private GridView fragment_marketing_gv;

	@Override
	public int getMianLayout() {
		return R.layout.fragment_marketing;
	}

	@Override
	public void initView() {
		fragment_marketing_gv = (GridView) mainView.findViewById(R.id.fragment_marketing_gv);
	}

	@Override
	public void initAction() {
		fragment_marketing_gv.setOnItemClickListener(this);
	}

	@Override
	public void initData() {
		// strList and draList must keep the same length and order, because the adapter pairs them
		// by index and onItemClick branches on that same index.
		List<String> strList = new ArrayList<String>();
		List<Drawable> draList = new ArrayList<Drawable>();
		strList.add(getResources().getString(R.string.marketing_sixbutton_youhuiquan));
		strList.add(getResources().getString(R.string.marketing_sixbutton_manjianmansong));
		strList.add(getResources().getString(R.string.marketing_sixbutton_zengpin));
		strList.add(getResources().getString(R.string.marketing_sixbutton_zhaorendaifu));
		strList.add(getResources().getString(R.string.marketing_sixbutton_gengduowanfa));
		// A sixth blank cell with selector_white_bg as its icon; onItemClick has no branch for
		// position 5, so tapping it does nothing.
		strList.add("");
		draList.add(getResources().getDrawable(R.drawable.marketing_icon_yhq));
		draList.add(getResources().getDrawable(R.drawable.marketing_icon_mjms));
		draList.add(getResources().getDrawable(R.drawable.marketing_icon_wysl));
		draList.add(getResources().getDrawable(R.drawable.marketing_icon_zrdf));
		draList.add(getResources().getDrawable(R.drawable.marketing_icon_gdwf));
		draList.add(getResources().getDrawable(R.drawable.selector_white_bg));
		fragment_marketing_gv.setAdapter(new MarketingGridViewAdapter(activity, strList, draList));
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Adding, removing or reordering cells in initData means updating these position numbers
		// to match.
		if(position == 0){
			Intent intent = new Intent(activity, CouponActivity.class);
			startActivity(intent);
		}else if(position == 1){
			Intent intent = new Intent(activity, RewardActivity.class);
			startActivity(intent);
		}else if(position == 2){
			startActivity(new Intent(activity, PresentActivity.class));
		}else if(position == 3){
			startActivity(new Intent(activity, GiveOrAskforActivity.class));
		}else if(position == 4){
			final MyDialog mDialog = new MyDialog(activity, R.style.MyDialogForBlack);
			mDialog.setTextTitle(getResources().getString(R.string.dialog_wenxintishi));
			mDialog.setTextContent(getResources().getString(R.string.alert_womenhaiyoutuangou));
			// The dialog shows only an OK button; both OK and Cancel simply dismiss it.
			mDialog.setOnlyOk(true);
			mDialog.setOnResultListener(new MyDialog.OnResultListener() {

				@Override
				public void Ok() {
					mDialog.dismiss();
				}

				@Override
				public void Cancel() {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
		
	}

	@Override
	public void clear() {
		
	}
}
