/*
 * Drives a store-creation form. On start it posts to the store-create endpoint to load a category
 * tree and an agreement text. The user then fills in store details, picks a two-level category in
 * a wheel dialog, and picks a province, city and district from a local database. The dialog
 * listeners and the save step share the category and address choices through fields, and an
 * empty-string code means that level is not chosen yet. The click handler requires a province
 * before a city and both before a district. Saving checks the fields in a fixed order, requires
 * the agreement tick, posts the form, and closes with RESULT_OK when the server answers err_code 0
 * with a message.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.storecreate.Categories;
import com.wd350.wsc.entity.storecreate.Children;
import com.wd350.wsc.entity.storecreate.StoreCreateMsgVo;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.PickerScrollViewCategory1;
import com.wd350.wsc.utils.PickerScrollViewCategory2;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.address.AreaVo;
import com.wd350.wsc.utils.address.DatabaseUtil;
import com.wd350.wsc.utils.alert.AlertDialogAddress;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

public class StoreCreateActivity extends BABaseActivity implements
		View.OnClickListener {

	
	private static final String TAG = "StoreCreateActivity";
	
	private ImageView title_second_back;
	private TextView title_second_title;
	
	private EditText et_name;
	private RelativeLayout rl_category;
	private TextView tv_selectCategory;
	private EditText et_address;
	private TextView activity_change_address_province;
	private TextView activity_change_address_city;
	private TextView activity_change_address_area;
	private EditText et_contactMan;
	private EditText et_phone;
	private EditText et_legalPerson;
	private EditText et_qq;
	private ImageView iv_check;
	private TextView tv_readmeTitle;
	private TextView tv_save,tv_approve;
	
	/**
	 * Category tree from the last successful fetch. The picker dialog reads it, and the fetch
	 * callback opens the picker itself, so the tree is always loaded first.
	 */
	private List<Categories> categories;
	private String categoryName1;
	private String categoryName2;
	/**
	 * Parent and child category ids, sent on save as sale_category_fid and sale_category_id. Each
	 * fetch resets them to the first parent and its first child, and the child id becomes an empty
	 * string when that parent has no children.
	 */
	private String categoryId1,categoryId2;
	private String readMeContent;
	/**
	 * Set by the first tap on the category row and never cleared, so every later fetch response
	 * opens the picker.
	 */
	private boolean isClickCategory = false;
	
	/**
	 * Agreement tick state, held as the string "0" or "1"; saving proceeds only on "1".
	 */
	private String isCheck = "0";
	
	/* 定义三个变量来记录省市*/
	private DatabaseUtil databaseUtil;
	private String provinceName, cityName, areaName;
	/**
	 * An empty string marks an address level as not chosen. The click handlers and save validation
	 * test for it, and choosing a new parent resets the lower levels back to it.
	 */
	private String provincePcode ="",cityPcode="",areaPcode="";

	// 初始化layout
	@Override
	protected int getContentLayout() {
		return R.layout.activity_store_create;
	}

	// 初始化View
	@Override
	protected void initGui() {
		title_second_back = (ImageView) this.findViewById(R.id.title_second_back);
		title_second_title = (TextView) this.findViewById(R.id.title_second_title);
		et_name = (EditText) this.findViewById(R.id.et_name);
		rl_category = (RelativeLayout) this.findViewById(R.id.rl_category);
		tv_selectCategory = (TextView) this.findViewById(R.id.tv_selectCategory);
		et_address = (EditText) this.findViewById(R.id.et_address);
		et_contactMan = (EditText) this.findViewById(R.id.et_contactMan);
		et_phone = (EditText) this.findViewById(R.id.et_phone);
		et_legalPerson = (EditText) this.findViewById(R.id.et_legalPerson);
		et_qq = (EditText) this.findViewById(R.id.et_qq);
		iv_check = (ImageView) this.findViewById(R.id.iv_check);
		tv_readmeTitle = (TextView) this.findViewById(R.id.tv_readmeTitle);
		tv_save = (TextView) this.findViewById(R.id.tv_save);
		tv_approve = (TextView) this.findViewById(R.id.tv_approve);
		activity_change_address_province=(TextView)findViewById(R.id.activity_change_address_province);
		activity_change_address_city =(TextView)findViewById(R.id.activity_change_address_city);
		activity_change_address_area=(TextView)findViewById(R.id.activity_change_address_area);
		
	}

	// 初始化Data
	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(R.string.title_createStore));
		//省市区选择器
		databaseUtil =new DatabaseUtil(this);
		// This first fetch runs with isClickCategory false, so it only fills the default category
		// and the readme title without opening the picker.
		getMessage();
	}

	private void getMessage() {
		RequestParams requestParams = new RequestParams();
		APPRestClient instance = new APPRestClient();
		HttpUtils client = instance.getHttpClient();
		// Posts with no body parameters; the response carries the category tree and the agreement
		// title and content.
		client.send(HttpRequest.HttpMethod.POST,RequestUrlConsts.STORE_CREATE, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						LogUtil.LogShitou("创建店铺Json:" + responseInfo.result);
						ResultManager<StoreCreateMsgVo> manager = new ResultManager<StoreCreateMsgVo>();
						List<StoreCreateMsgVo> storeCreateMsgVos = manager
								.resolveEntity(StoreCreateMsgVo.class,
										responseInfo.result, "创建店铺");
						// Only the first entry is used. The default selection is the first
						// top-level category and its first child: a tree [A:[A1,A2], B:[]] gives A
						// and A1, while a tree starting with B:[] gives B and empty child values.
						if (storeCreateMsgVos != null && storeCreateMsgVos.get(0) != null){
							categories = storeCreateMsgVos.get(0).getCategories();
							categoryName1 = categories.get(0).getName();
							categoryId1 = categories.get(0).getCat_id();
							if (categories.get(0).getChildren() != null && categories.get(0).getChildren().size()>0) {
								categoryName2 = categories.get(0).getChildren().get(0).getName();
								categoryId2 = categories.get(0).getChildren().get(0).getCat_id();
							}else {
								categoryName2 = "";
								categoryId2 = "";
							}
							
							tv_readmeTitle.setText(storeCreateMsgVos.get(0).getReadme_title());
							readMeContent = storeCreateMsgVos.get(0).getReadme_content();
							// Opening the picker from the callback rather than from the tap means
							// the dialog always works on the freshly fetched tree.
							if (isClickCategory) {
								showCategoryDialog();
							}
						}
						// Runs after the picker may have opened, and the failure path hides it
						// too, so the progress dialog ends with every response.
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException e, String s) {
						hideProgressDialog();
					}
				});
	}

	// 绑定UI事件
	@Override
	protected void initAction() {
		title_second_back.setOnClickListener(this);
		rl_category.setOnClickListener(this);
		iv_check.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		tv_readmeTitle.setOnClickListener(this);
		tv_approve.setOnClickListener(this);
		activity_change_address_province.setOnClickListener(this);
		activity_change_address_city.setOnClickListener(this);
		activity_change_address_area.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		}
		else if(v.getId() == R.id.activity_change_address_province){ //省列表
			queryProvince();
		}else if (v.getId() == R.id.activity_change_address_city){ //点击市
			// City lists are keyed by the province code, so without one there is nothing to query.
			if(provincePcode.equals("")){
				ToastTools.showShort(StoreCreateActivity.this,"请先选择省份");
			}else{
				queryCity(provincePcode);
			}
		}else if (v.getId() == R.id.activity_change_address_area){ //点击区
			if(provincePcode.equals("")){
				ToastTools.showShort(StoreCreateActivity.this,"请先选择省份");
			}else if(cityPcode.equals("")){
				ToastTools.showShort(StoreCreateActivity.this,"请先选择城市");
			}else{
				queryArea(cityPcode);
			}
		}else if (v.getId() == R.id.rl_category) {
			// Every tap fetches the tree again; the picker opens later, from the response
			// callback.
			isClickCategory = true;
			getMessage();
		}
		else if (v.getId() == R.id.iv_check) {
			// Toggles between "0" and "1", swapping the icon and the save button's clickable state
			// to match.
			if ("0".equals(isCheck)) {
				isCheck = "1";
				iv_check.setImageResource(R.drawable.icon_checked);
				tv_save.setClickable(true);
			}else if ("1".equals(isCheck)) {
				isCheck = "0";
				iv_check.setImageResource(R.drawable.icon_default);
				tv_save.setClickable(false);
			}
		}
		else if (v.getId() == R.id.tv_save) {
			// Checks run in this order and stop at the first failure with a single toast. The
			// category is judged by its visible label and the address by the stored codes; QQ is
			// never checked, so it may be empty.
			if ("".equals(et_name.getText().toString())) {
				ToastTools.showShort(activity,"请输入店铺名称");
			}else if ("".equals(tv_selectCategory.getText().toString())) {
				ToastTools.showShort(activity,"请选择主营类目");
			}else if ("".equals(et_address.getText().toString())) {
				ToastTools.showShort(activity,"请输入门店地址");
			}else if ("".equals(et_contactMan.getText().toString())) {
				ToastTools.showShort(activity,"请输入经营人姓名");
			}else if ("".equals(et_phone.getText().toString())) {
				ToastTools.showShort(activity,"请输入经营人手机号");
			}else if ("".equals(et_legalPerson.getText().toString())) {
				ToastTools.showShort(activity,"请输入法人姓名");

			}else if ("".equals(provincePcode))
			{
				ToastTools.showShort(activity,"请选择省份");

			}else if ("".equals(cityPcode))
			{
				ToastTools.showShort(activity,"请选择城市");

			}else if ("".equals(areaPcode))
			{
				ToastTools.showShort(activity,"请选择区县");

			}else if ("1".equals(isCheck)) {
				saveStore();
			}else {
				ToastTools.showShort(activity,"请勾选");
			}
		}
		else if (v.getId() == R.id.tv_readmeTitle) {
			showTxtDialog();
		}else if (v.getId() == R.id.tv_approve ){
			startActivity(new Intent(activity, StoreApprove2Activity.class));
		}
	}

	/**
	 * Shows the agreement text in a dialog, substituting configured names for the built-in
	 * distribution terms when they are set.
	 */
	private void showTxtDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.alert_dialog_storecreate_txt, null);
		dialog.setView(view);
		dialog.show();

		Window window = dialog.getWindow();
		// The window content is replaced after show, so the views below are looked up in this
		// content, not in the view passed to setView.
		window.setContentView(R.layout.alert_dialog_storecreate_txt);

		TextView tv_txt = (TextView) dialog.findViewById(R.id.tv_txt);
		ImageView iv_close = (ImageView) dialog.findViewById(R.id.iv_close);

		tv_txt.setText(readMeContent);

		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		
		// The longer term is replaced before the shorter one it contains, because replacing the
		// shorter one first would change part of the longer term so it could no longer match. Both
		// null and the string "null" mean no custom name is set.
		if (!"null".equals(Constant.DIY_FX_SELLER_NAME)&& Constant.DIY_FX_SELLER_NAME != null) {
			tv_txt.setText(tv_txt.getText().toString().replace("分销商",
					Constant.DIY_FX_SELLER_NAME));
		}

		if (!"null".equals(Constant.DIY_FX_NAME)&& Constant.DIY_FX_NAME != null) {
			tv_txt.setText(tv_txt.getText().toString().replace("分销",
					Constant.DIY_FX_NAME));
		}
	}

	/**
	 * Posts the form. The two category ids come either from the fetch defaults or from the last
	 * picker selection.
	 */
	private void saveStore() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("store_name",et_name.getText().toString());
		requestParams.addBodyParameter("sale_category_id",categoryId2);
		requestParams.addBodyParameter("sale_category_fid", categoryId1);
		requestParams.addBodyParameter("contact_man",et_contactMan.getText().toString());
		requestParams.addBodyParameter("legal_person",et_legalPerson.getText().toString());
		requestParams.addBodyParameter("tel", et_phone.getText().toString());
		requestParams.addBodyParameter("qq", et_qq.getText().toString());
		requestParams.addBodyParameter("province", provincePcode);
		requestParams.addBodyParameter("city", cityPcode);
		requestParams.addBodyParameter("area", areaPcode);
		requestParams.addBodyParameter("address", et_address.getText().toString());
		Log.e(TAG, "sale_category_id:" + categoryId2 + " ,sale_category_fid:" + categoryId1);
		APPRestClient instance = new APPRestClient();
		HttpUtils client = instance.getHttpClient();
		client.send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.STORE_SAVE, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						LogUtil.LogShitou("保存店铺Json:" + responseInfo.result);
						JsonParser parser = new JsonParser();
						// Parses the body as a JSON object. The store counts as created only when
						// err_code is "0" and err_msg is present; the message is then toasted and
						// the activity closes with RESULT_OK for its caller. Any other reply just
						// hides the progress dialog and leaves the form open.
						JsonObject jobj = parser.parse(responseInfo.result)
								.getAsJsonObject();
						if (jobj.has("err_code")) {
							JsonElement errcode = jobj.get("err_code");
							if (errcode.getAsString().equals("0")) {
								if (jobj.has("err_msg")) {
									JsonElement errmsg = jobj.get("err_msg");
									ToastTools.showShort(activity,errmsg.getAsString());
									Intent intent = new Intent();
									setResult(RESULT_OK, intent);
									finish();
								}
							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException e,
							String s) {
						hideProgressDialog();
					}
				});
	}

	/**
	 * Shows a two-column category picker as wide as the screen: the left column lists top-level
	 * categories and the right column lists the children of the selected one.
	 */
	private void showCategoryDialog() {
		final AlertDialog dialog = new AlertDialog.Builder(activity).create();
		View view = LayoutInflater.from(activity).inflate(
				R.layout.alert_dialog_storecreate_category, null);
		dialog.setView(view);
		dialog.show();

		WindowManager windowManager = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		// The width is applied before the content is swapped in and keeps the dialog spanning the
		// full display.
		lp.width = (int) display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);

		Window window = dialog.getWindow();
		window.setContentView(R.layout.alert_dialog_storecreate_category);

		final PickerScrollViewCategory1 pickerView1 = (PickerScrollViewCategory1) dialog
				.findViewById(R.id.pickerView1);

		final PickerScrollViewCategory2 pickerView2 = (PickerScrollViewCategory2) dialog
				.findViewById(R.id.pickerView2);

		TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

		pickerView1.setData(categories);
		// Starts on the first parent's children, matching the default ids set when the tree was
		// fetched.
		pickerView2.setData(categories.get(0).getChildren());

		pickerView1.setSelected(0);
		pickerView2.setSelected(0);

		pickerView1
				.setOnSelectListener(new PickerScrollViewCategory1.onSelectListener() {
					@Override
					public void onSelect(Categories pickers) {
						// These fields change as soon as a column settles, not when the dialog's
						// save button is pressed. The child resets to the new parent's first
						// child, or to empty strings when the parent has none.
						categoryName1 = pickers.getName();
						categoryId1 = pickers.getCat_id();
						
						if (pickers.getChildren() != null && pickers.getChildren().size() > 0) {
						    categoryName2 = pickers.getChildren().get(0).getName();
							categoryId2 = pickers.getChildren().get(0).getCat_id();
						}else {
							categoryName2 = "";
							categoryId2 = "";
						}
						
						
						if (pickers.getChildren() != null && pickers.getChildren().size() > 0) {
							pickerView2.setVisibility(View.VISIBLE);
							pickerView2.setData(pickers.getChildren());
							pickerView2.setSelected(0);
						}else {
							// INVISIBLE rather than GONE keeps the right column's space, so the
							// layout does not shift.
							pickerView2.setVisibility(View.INVISIBLE);
						}						
					}
				});
		
		pickerView2
				.setOnSelectListener(new PickerScrollViewCategory2.onSelectListener() {
					@Override
					public void onSelect(Children pickers) {
						categoryName2 = pickers.getName();
						categoryId2 = pickers.getCat_id();
					}
				});

		tv_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The label joins both names with a colon, for example A:A1, or A: when the parent
				// has no children. Save validation only checks that this label is not empty.
				tv_selectCategory.setText(categoryName1 + ":" +categoryName2);
			}
		});
	}
	
	/**
	 * 查询省,并显示列表对话框
	 */
	private void queryProvince() {

		List<AreaVo> list = databaseUtil.queryProvince();
		showAddressView(1, list);

	}

	/**
	 * 查询城市,并显示列表对话框
	 */
	private void queryCity(String pcode) {

		// Cities and districts come from the same query, keyed by the parent's code.
		List<AreaVo> list = databaseUtil.queryCityOrArea(pcode);
		showAddressView(2, list);

	}

	/**
	 * 查询地区,并显示列表对话框
	 */
	private void queryArea(String pcode) {

		List<AreaVo> list = databaseUtil.queryCityOrArea(pcode);
		showAddressView(3, list);

	}

	/**
	 * 弹出自定义对话框
	 * 
	 * @param type
	 *            1省 , 2市, 3 地区
	 * @param strList
	 *            列表
	 */
	private void showAddressView(int type, final List<AreaVo> strList) {

		// Builds a list dialog for one address level; type 1, 2 or 3 decides which fields a tapped
		// item fills.
		AlertDialogAddress mDialog = new AlertDialogAddress(this,
				R.style.MyDialogForBlack, strList, type);
		mDialog.setOnResultListener(new AlertDialogAddress.OnResultListener() {
			@Override
			public void Cancel() {
				mDialog.dismiss();
			}

			@Override
			public void onItemClick(int position) {
				if (type == 1) {
					// Picking the same province again keeps the city and district, while a
					// different one clears both codes and labels. provinceName starts null, so the
					// first pick always counts as a change.
					if (!strList.get(position).getName().equals(provinceName)) {
						provinceName = strList.get(position).getName();
						provincePcode = strList.get(position).getPcode();

						activity_change_address_province.setText(provinceName);

						cityPcode="";
						// Nulling cityName makes the next city pick count as a change even if its
						// name matches the previous city.
						cityName = null;
						areaPcode="";
						activity_change_address_city.setText("选择城市 ");
						activity_change_address_area.setText("选择区县 ");
						
						 
					}
				} else if (type == 2) {
					// A different city clears only the district; picking the same city again keeps
					// it.
					if (!strList.get(position).getName().equals(cityName)) {
						cityName = strList.get(position).getName();
						cityPcode = strList.get(position).getPcode();

						activity_change_address_city.setText(cityName);

						areaPcode="";
						activity_change_address_area.setText("选择区县 ");

						
					}
				} else if (type == 3) {
					// The district has no dependent level, so a tap always overwrites it.
					areaName = strList.get(position).getName();
					areaPcode=strList.get(position).getPcode();

					activity_change_address_area.setText(areaName);
					
					

				}
				// Dismissed after any item tap, whether or not the choice changed.
				mDialog.dismiss();
			}//end void onItemClick(int position)
		});
	

		// The animation is set before show so that the dialog's entrance uses it.
		mDialog.getWindow().setWindowAnimations(
				R.style.MyDialogEnterOrExitStyle);
		mDialog.show();

	}

	
	/**
	 * Closes without setting a result, so unlike a successful save the caller does not receive
	 * RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
