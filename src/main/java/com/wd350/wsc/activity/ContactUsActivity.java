/*
 * Loads, edits and saves a store's contact details: two phone fields, a province, city and county
 * code chain, a street address and map coordinates. On start it posts to the contact endpoint and
 * fills the form from the first returned record. Picks from the local area database set the codes
 * top-down, and a changed higher pick clears the codes below it. A point chosen on the map screen
 * stores the returned names and coordinates and triggers a refetch that overrides the address
 * part. Saving checks that every field and code is non-empty, posts them with action "set", shows
 * the server message and closes.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.contactus.StoreContactMsgVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.address.AreaVo;
import com.wd350.wsc.utils.address.DatabaseUtil;
import com.wd350.wsc.utils.alert.AlertDialogAddress;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

public class ContactUsActivity extends BABaseActivity implements View.OnClickListener{

	private static final String TAG = "ContactUsActivity";
	/**
	 * 返回按钮
	 */
	private ImageView title_second_back;
	private TextView title_second_title;
	
	private EditText et_phone1;//电话1
	private EditText et_phone2;//电话2
	private EditText et_address;//地址
	private TextView tv_save;//提交保存按钮
	private LinearLayout ll_location;// 地图定位
	/**
	 * Set only from the map screen's result; when it equals "skip", getStoreContact fills the
	 * address part from the picker values instead of the server record.
	 */
	private String skip;
	/**
	 * 省
	 */
	private TextView activity_change_address_province;
	/**
	 * Last province name picked in the dialog, compared on the next pick to detect a real change;
	 * it starts null, so the first pick always applies.
	 */
	private String provinceName;
	/**
	 * An empty string means no province is chosen; the city and area pickers and save all test for
	 * it.
	 */
	private String provincePcode = "";
	/**
	 * 市
	 */
	private TextView activity_change_address_city;
	private String cityName;
	private String cityPcode = "";
	/**
	 * 区域
	 */
	private TextView activity_change_address_area;
	private String areaName;
	private String areaPcode = "";
	
	private DatabaseUtil databaseUtil;
	/**
	 * Names returned by the map screen; they stay null until a point is picked.
	 */
	private String  address;
	private String  province;
	private String city;
	private String district;
	/**
	 * Default coordinates that save sends until the map screen returns others.
	 */
	private String m_long = "117.237423";// 地图选点的经度
	private String m_lat = "31.824538";// 地图选点的纬度
	
	
	@Override
	protected int getContentLayout() {
		return R.layout.activity_contactus;
	}


	@Override
	protected void initGui() {
		title_second_back = (ImageView)findViewById(R.id.title_second_back);
		title_second_title = (TextView)findViewById(R.id.title_second_title);
		et_phone1 = (EditText)findViewById(R.id.et_phone1);
		et_phone2 = (EditText)findViewById(R.id.et_phone2);
		et_address = (EditText)findViewById(R.id.et_address);
		tv_save = (TextView)findViewById(R.id.tv_save);
		ll_location=(LinearLayout)findViewById(R.id.ll_location);
		//address//////////
		activity_change_address_province = (TextView)findViewById(R.id.activity_change_address_province);
		activity_change_address_city = (TextView)findViewById(R.id.activity_change_address_city);
		activity_change_address_area = (TextView)findViewById(R.id.activity_change_address_area);
	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_contactus));
		et_phone1.setInputType(InputType.TYPE_CLASS_NUMBER);
		et_phone2.setInputType(InputType.TYPE_CLASS_NUMBER);
		databaseUtil = new DatabaseUtil(this);
		
		getStoreContact();
		
	}

	/**
	 * Posts with no body parameters; the response is resolved into a list, and only its first
	 * element is read.
	 */
	private void getStoreContact() {
		RequestParams params = new RequestParams();
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.STORE_CONTACT_US, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "获取联系方式Json："+responseInfo.result);
						ResultManager<StoreContactMsgVo> manager = new ResultManager<StoreContactMsgVo>();
						List<StoreContactMsgVo> list = manager.resolveEntity(StoreContactMsgVo.class,responseInfo.result,"获取联系方式");
						// The form is filled only when a first record with a store_contact exists;
						// otherwise a toast appears and the current values are kept.
						if(list!=null && !list.isEmpty() && list.get(0)!=null&&list.get(0).getStore_contact() !=null){
							et_phone1.setText(list.get(0).getStore_contact().getPhone1());
							et_phone2.setText(list.get(0).getStore_contact().getPhone2());
							// The codes are kept for save and for the city and area pickers, while
							// the labels show the separate *_txt names.
							provincePcode=list.get(0).getStore_contact().getProvince();
							cityPcode=list.get(0).getStore_contact().getCity();
							areaPcode=list.get(0).getStore_contact().getCounty();
							// When returning from the map picker with skip set to "skip", the
							// province, city and district labels and the address text come from
							// the picker, and the three codes are looked up from those names.
							if("skip".equals(skip)){
								provincePcode=findPcode(databaseUtil.queryProvince(), province);
								// Each lookup depends on the one above: if the province name is
								// not in the database, provincePcode is "", so cityPcode and
								// areaPcode are also "" and save stops at the province check.
								cityPcode="".equals(provincePcode)?"":findPcode(databaseUtil.queryCityOrArea(provincePcode), city);
								areaPcode="".equals(cityPcode)?"":findPcode(databaseUtil.queryCityOrArea(cityPcode), district);
								activity_change_address_province.setText(province);
								activity_change_address_city.setText(city);
								activity_change_address_area.setText(district);
								et_address.setText(address);
							}
							else{
								activity_change_address_province.setText(list.get(0).getStore_contact().getProvince_txt());
								activity_change_address_city.setText(list.get(0).getStore_contact().getCity_txt());
								activity_change_address_area.setText(list.get(0).getStore_contact().getCounty_txt());
								et_address.setText(list.get(0).getStore_contact().getAddress());	
							}
							
						}else{
							ToastTools.showShort(activity,"已无更多数据");
						}	
						// Runs on both branches; onFailure only hides the dialog and leaves the
						// form as it is.
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();

					}
				});
		
	}


	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		activity_change_address_province.setOnClickListener(this);
		activity_change_address_city.setOnClickListener(this);
		activity_change_address_area.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		ll_location.setOnClickListener(this);
	}


	
	@Override
	public void onClick(View v) {
		// Each province, city and area label opens the list one level below the code already
		// chosen.
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} 
		else if (v.getId() == R.id.activity_change_address_province) {
			queryProvince();
		}else if(v.getId() == R.id.activity_change_address_city){
			// Cities are listed by province code, so a province must be chosen first; areas also
			// need a city code.
			if(provincePcode.equals("")){
				ToastTools.showShort(this, "请先选择省份");
			}else{
				queryCity(provincePcode);
			}
		}else if(v.getId() == R.id.activity_change_address_area){
			if(provincePcode.equals("")){
				ToastTools.showShort(this, "请先选择省份");
			}else if(cityPcode.equals("")){
				ToastTools.showShort(this, "请先选择城市");
			}else{
				queryArea(cityPcode);
			}
		}
		else if(v.getId() == R.id.tv_save){
			// The first empty field or code shows its toast and stops; save runs only when all six
			// checks pass.
			if("".equals(et_phone1.getText().toString())){
				ToastTools.showShort(activity, "请输入区号");
			}else if("".equals(et_phone2.getText().toString())){
				ToastTools.showShort(activity, "请输入号码");
			}else if("".equals(provincePcode)){
				ToastTools.showShort(activity, "请选择省份");
			}else if("".equals(cityPcode)){
				ToastTools.showShort(activity, "请选择城市");
			}else if("".equals(areaPcode)){
				ToastTools.showShort(activity, "请选择区县");
			}else if("".equals(et_address.getText().toString())){
				ToastTools.showShort(activity, "请输入地址");
			}
			else{
				save();
			}
		}
		
		else if(v.getId() == R.id.ll_location){
			// Request code 1 is the case handled in onActivityResult.
			Intent intent = new Intent(activity,MapViewActivity.class);
			intent.putExtra("TYPE", "contact");
			startActivityForResult(intent, 1);
		}
	}


	/**
	 * Sends the three codes rather than the displayed names, together with the current text of the
	 * phone and address fields.
	 */
	private void save() {
			RequestParams params = new RequestParams();
			params.addBodyParameter("action", "set");  //设置
			params.addBodyParameter("address", et_address.getText().toString());
			params.addBodyParameter("phone1",  et_phone1.getText().toString());
			params.addBodyParameter("phone2",  et_phone2.getText().toString());
			params.addBodyParameter("province",provincePcode);
			params.addBodyParameter("city", cityPcode);
			params.addBodyParameter("county", areaPcode);
			// The position picked on the map; without a pick the fixed default is sent.
			params.addBodyParameter("m_long", m_long);
			params.addBodyParameter("m_lat", m_lat);
			new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
					RequestUrlConsts.STORE_CONTACT_US, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Logs.e(TAG, "保存联系方式Json："+responseInfo.result);
							// The body is read as a JSON object whose optional err_code and
							// err_msg fields drive the message.
							JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
							if(jsonObject.has("err_code")){
								JsonElement errorCodeJsonElement = jsonObject.get("err_code");
								
								// Both branches do the same thing: whatever err_code holds,
								// err_msg is shown when present.
								if(errorCodeJsonElement.getAsString().equals("0")){
									if(jsonObject.has("err_msg")){
										errorCodeJsonElement = jsonObject.get("err_msg");
										ToastTools.showShort(activity, errorCodeJsonElement.getAsString());
									}
								}else{
									if(jsonObject.has("err_msg")){
										errorCodeJsonElement = jsonObject.get("err_msg");
										ToastTools.showShort(activity, errorCodeJsonElement.getAsString());
									}
								}
							}
							// The screen closes after any response that reaches onSuccess,
							// whatever err_code holds.
							finish();
							hideProgressDialog();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideProgressDialog();

						}

					});
		
	}


	/**
	 * Linear search for an exact name match, returning the first match's code; a null list, a null
	 * name or no match gives "". For example, a name found nowhere yields "", which the rest of
	 * the screen treats as "not chosen".
	 */
	private String findPcode(List<AreaVo> list, String name) {
		if(list!=null && name!=null){
			for(AreaVo vo : list){
				if(name.equals(vo.getName())){
					return vo.getPcode();
				}
			}
		}
		return "";
	}

	/**
	 * The level number passed to showAddressView (1 province, 2 city, 3 area) decides which fields
	 * a pick updates.
	 */
	private void queryProvince() {
		List<AreaVo> strList = databaseUtil.queryProvince();
		showAddressView(1, strList);
	}
	
	/**
	 * The same query serves cities and areas, keyed by the parent's code.
	 */
	private void queryCity(String pcode) {
		List<AreaVo> strList = databaseUtil.queryCityOrArea(pcode);
		showAddressView(2, strList);
	}
	
	private void queryArea(String pcode) {
		List<AreaVo> strList = databaseUtil.queryCityOrArea(pcode);
		showAddressView(3, strList);
	}


	/**
	 * The dialog lists strList, and the clicked position indexes that same list to read the picked
	 * name and code.
	 */
	private void showAddressView(final int type, final List<AreaVo> strList) {
		final AlertDialogAddress mDialog = new AlertDialogAddress(this, R.style.MyDialogForBlack, strList,type);
		//设置监听回调
		mDialog.setOnResultListener(new AlertDialogAddress.OnResultListener() {
			
			@Override
			public void onItemClick(int position) {
				if(type == 1){
					// Picking the same province again keeps the city and area; a different one
					// clears both codes and resets their labels.
					if(!strList.get(position).getName().equals(provinceName)){
						provinceName = strList.get(position).getName();
						provincePcode = strList.get(position).getPcode();
						activity_change_address_province.setText(provinceName);
						cityPcode = "";
						areaPcode = "";
						activity_change_address_city.setText("选择城市 ");
						activity_change_address_area.setText("选择区县 ");
					}
				}else if(type == 2){
					// The same rule one level down: a new city clears only the area.
					if(!strList.get(position).getName().equals(cityName)){
						cityName = strList.get(position).getName();
						cityPcode = strList.get(position).getPcode();
						areaPcode = "";
						activity_change_address_city.setText(cityName);
						activity_change_address_area.setText("选择区县 ");
					}
				}else if(type == 3){
					// Area picks have no lower level, so they are applied without comparison.
					areaName = strList.get(position).getName();
					areaPcode = strList.get(position).getPcode();
					activity_change_address_area.setText(areaName);
				}
			
				mDialog.dismiss();
			}
			
			@Override
			public void Cancel() {
				mDialog.dismiss();
			}
		});
		// The animation is set on the dialog window before show.
		mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
		mDialog.show();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
		        // Only a RESULT_OK reply to request code 1 is read; the names and coordinates
		        // replace the stored ones even when some extras are absent.
		        Bundle bundle=data.getExtras();
		        skip=bundle.getString("skip");
		        address = data.getStringExtra("address");
				province=data.getStringExtra("province");
				city=data.getStringExtra("city");			
				district=data.getStringExtra("district");
				m_long=data.getStringExtra("longitude");
				m_lat=data.getStringExtra("latitude");
				// The stored contact is fetched again, so the server fields are reapplied and the
				// picker values then replace the address texts and their codes.
				getStoreContact();
			}
			break;
		default:
			break;
		}
	}
}
