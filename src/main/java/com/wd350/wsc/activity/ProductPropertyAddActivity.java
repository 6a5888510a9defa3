/*
 * Lets a seller set up to three product specifications, each with its own list of values, and
 * returns every combination of those values to the calling screen. Tapping a spec row fetches the
 * spec catalogue and opens a picker; saving the picker stores the chosen pid and name for that
 * row. Typing a value and tapping add posts it to the server, which answers with the value's sku
 * id, and the value then joins that row's grid. Tapping a grid cell starts a camera or album pick,
 * then a crop, then an upload whose URL is written onto that value. The fields buju and addPhoto
 * record which row a pending picker or upload belongs to, because the answers arrive later in
 * callbacks; saving builds the combination keys and finishes with the result.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.wd350.wsc.adapter.PropertyGirdViewAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.property.Property;
import com.wd350.wsc.entity.property.PropertyMsgVo;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.PickerScrollViewProperty;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 商品规格添加
 */
public class ProductPropertyAddActivity extends BABaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ProductPropertyAddActivity";

	private ImageView title_second_back;

	private TextView title_second_title;
	private RelativeLayout rl_contentList01;

	private GridView gv_image01;

	private GridView gv_image02;

	private GridView gv_image03;

	private RelativeLayout rl_property02;
	private RelativeLayout rl_property03;

	private TextView tv_addProperty;

	private TextView modify_save;
	private TextView tv_property01;
	private RelativeLayout rl_property01;
	private EditText et_content01;
	private TextView tv_add01;

	private RelativeLayout rl_contentList02;

	private EditText et_content02;
	private TextView tv_property02;
	private TextView tv_add02;
	private RelativeLayout rl_contentList03;

	private EditText et_content03;

	private TextView tv_property03;
	private TextView tv_add03;

	/**
	 * Spec catalogue from the last successful fetch; the picker dialog shows these entries.
	 */
	private List<PropertyMsgVo> propertys;

	private LinearLayout ll_property03;
	private LinearLayout ll_property02;

	/**
	 * Which row, "1", "2" or "3", the next picker save applies to. It is set by the row click
	 * before the catalogue request starts and read only in the picker's save handler.
	 */
	private String buju;

	/**
	 * The entry currently shown in the picker. It is copied to the row's pid and name only when
	 * the picker is saved.
	 */
	private PropertyMsgVo pickedProperty;

	private RelativeLayout rl_content01;

	private RelativeLayout rl_content02;

	private RelativeLayout rl_content03;

	/**
	 * Server id of the spec chosen for each row, null until that row's picker is saved. It is sent
	 * as pid when a value is added and forms the part before the colon in every combination key.
	 */
	private String pid01;
	private String pid02;
	private String pid03;

	/**
	 * Names of the chosen specs, compared on picker save so two rows cannot hold the same spec; a
	 * null name never matches, so the first pick for any row passes.
	 */
	private String name01;
	private String name02;
	private String name03;

	/**
	 * Values of each row in the order they were added. Each list is the same object its grid
	 * adapter holds, so appending to it and calling notifyDataSetChanged is how the grid updates;
	 * reassigning a list would detach it from its grid.
	 */
	private List<Property> properties01;
	private List<Property> properties02;
	private List<Property> properties03;

	private PropertyGirdViewAdapter pAdapter01;

	private PropertyGirdViewAdapter pAdapter02;

	private PropertyGirdViewAdapter pAdapter03;
	/**
	 * Combination keys built on save; being a set, a key produced more than once is kept once.
	 */
	private HashSet<String> propertyStrs;
	/**
	 * Request code for both camera and album results, which are then sent to cropping;
	 * CROP_PICTURE marks the crop result that is decoded and uploaded.
	 */
	private static final int CROP = 2;// 裁剪
	private static final int CROP_PICTURE = 3;
	/**
	 * URL of the most recent uploaded image, with the JSON quotes removed.
	 */
	private String uploadFinishUrl = "";// 上传照片回调地址
	/**
	 * Every upload URL received on this screen, in the order the uploads finished.
	 */
	private ArrayList<String> imageStrings = new ArrayList<String>();
	/**
	 * Static, so it is shared by all instances of this activity; both picking paths set it to CROP
	 * before starting.
	 */
	private static int REQUEST_CODE;
	/**
	 * The value cell last tapped in each grid. The upload callback writes the image URL onto this
	 * same object, which is also an element of the row's list.
	 */
	private Property property01;
	private Property property02;
	private Property property03;
	/**
	 * Which grid, "1", "2" or "3", the pending upload belongs to; set on a grid tap and read only
	 * when the upload answer arrives.
	 */
	private String addPhoto;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_product_property_add;
	}

	/**
	 * Finds every view the other methods use; ll_property02 and ll_property03 are the row
	 * containers that tv_addProperty reveals one at a time.
	 */
	@Override
	protected void initGui() {
		// 标题栏布局
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);

		rl_property01 = (RelativeLayout) findViewById(R.id.rl_property01);
		tv_property01 = (TextView) findViewById(R.id.tv_property01);
		rl_content01 = (RelativeLayout) findViewById(R.id.rl_content01);
		et_content01 = (EditText) findViewById(R.id.et_content01);
		tv_add01 = (TextView) findViewById(R.id.tv_add01);
		rl_contentList01 = (RelativeLayout) findViewById(R.id.rl_contentList01);

		gv_image01 = (GridView) findViewById(R.id.gv_image01);

		ll_property02 = (LinearLayout) findViewById(R.id.ll_property02);
		rl_property02 = (RelativeLayout) findViewById(R.id.rl_property02);
		tv_property02 = (TextView) findViewById(R.id.tv_property02);
		rl_content02 = (RelativeLayout) findViewById(R.id.rl_content02);
		et_content02 = (EditText) findViewById(R.id.et_content02);
		tv_add02 = (TextView) findViewById(R.id.tv_add02);
		rl_contentList02 = (RelativeLayout) findViewById(R.id.rl_contentList02);

		gv_image02 = (GridView) findViewById(R.id.gv_image02);

		ll_property03 = (LinearLayout) findViewById(R.id.ll_property03);
		rl_property03 = (RelativeLayout) findViewById(R.id.rl_property03);
		tv_property03 = (TextView) findViewById(R.id.tv_property03);
		rl_content03 = (RelativeLayout) findViewById(R.id.rl_content03);
		et_content03 = (EditText) findViewById(R.id.et_content03);
		tv_add03 = (TextView) findViewById(R.id.tv_add03);
		rl_contentList03 = (RelativeLayout) findViewById(R.id.rl_contentList03);

		gv_image03 = (GridView) findViewById(R.id.gv_image03);
		tv_addProperty = (TextView) findViewById(R.id.tv_addProperty);

		modify_save = (TextView) findViewById(R.id.modify_save);

	}

	@Override
	protected void initData() {
		title_second_title.setText("添加商品规格");

		// Each adapter keeps a reference to its own empty list, which later stays the single
		// source for that grid.
		properties01 = new ArrayList<>();
		pAdapter01 = new PropertyGirdViewAdapter(ProductPropertyAddActivity.this, properties01);
		gv_image01.setAdapter(pAdapter01);

		properties02 = new ArrayList<>();
		pAdapter02 = new PropertyGirdViewAdapter(ProductPropertyAddActivity.this, properties02);
		gv_image02.setAdapter(pAdapter02);

		properties03 = new ArrayList<>();
		pAdapter03 = new PropertyGirdViewAdapter(ProductPropertyAddActivity.this, properties03);
		gv_image03.setAdapter(pAdapter03);

		propertyStrs = new HashSet<>();
	}

	@Override
	protected void initAction() {

		title_second_back.setOnClickListener(this);

		rl_property01.setOnClickListener(this);
		tv_add01.setOnClickListener(this);

		rl_property02.setOnClickListener(this);
		tv_add02.setOnClickListener(this);

		rl_property03.setOnClickListener(this);
		tv_add03.setOnClickListener(this);

		tv_addProperty.setOnClickListener(this);

		modify_save.setOnClickListener(this);

		// A tap remembers the row and the tapped item before the photo dialog opens, because the
		// image only arrives after a pick result, a crop result and an upload.
		gv_image01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addPhoto = "1";
				property01 = (Property) parent.getAdapter().getItem(position);
				addPhoto();
			}
		});

		gv_image02.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addPhoto = "2";
				property02 = (Property) parent.getAdapter().getItem(position);
				addPhoto();
			}
		});

		gv_image03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
				addPhoto = "3";
				property03 = (Property) parent.getAdapter().getItem(position);
				addPhoto();
			}
		});
	}

	//添加图片
	private void addPhoto() {

		// Offers camera, album or cancel. Both picking paths start with request code CROP, so
		// onActivityResult sends either image on to cropping.
		final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
		mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {

			@Override
			public void fun01() {
				mDialog.dismiss();
				// 拍照
				Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				REQUEST_CODE = CROP;
				// The file from the previous capture, named in the "temp" preferences, is deleted
				// first; the new name is the current time in milliseconds plus ".jpg", such as
				// 12345.jpg.
				SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
				ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sp.getString("tempName", ""));
				String str = String.valueOf(System.currentTimeMillis()) + ".jpg";
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("tempName", str);
				// The name is committed before the camera starts because onActivityResult reads it
				// back to find the photo when the camera returns no intent data.
				editor.commit();
				Uri imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), str));
				// With EXTRA_OUTPUT the camera writes the full photo to this file in the root of
				// external storage.
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				startActivityForResult(openCameraIntent, REQUEST_CODE);
			}

			@Override
			public void fun02() {
				mDialog.dismiss();
				//从相册中选择
				Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
				REQUEST_CODE = CROP;
				// An album pick returns the chosen image's URI in the result intent.
				openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(openAlbumIntent, REQUEST_CODE);
			}

			@Override
			public void Cancel() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
	}

	@Override
	public void onClick(View v) {
		// One handler serves every clickable view and branches on the view id; each row has a spec
		// click that fetches the catalogue and an add click that validates and posts a value.
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (v.getId() == R.id.rl_property01) {// 规格1

			// Marks row 1 as the target of the picker that opens once the catalogue arrives.
			buju = "1";

			getProperty();

		} else if (v.getId() == R.id.tv_add01) {// 规格1添加

			// Only an empty field is refused; text made of spaces passes, since nothing is
			// trimmed.
			if ("".equals(et_content01.getText().toString())) {
				ToastTools.showShort(activity, "请输入内容");
			} else {

				// 判断内容是否重复
				if (properties01 != null && properties01.size() > 0) {
					// Exact, case-sensitive comparison against the values already in this row
					// only; the same text in another row is allowed. The value is posted only
					// after no match is found.
					for (int j = 0; j < properties01.size(); j++) {
						if (properties01.get(j).getTxt()
								.equals(et_content01.getText().toString())) {

							ToastTools.showShort(activity, "内容重复");
							return;

						}
					}
				}

				addContent01();

			}

		} else if (v.getId() == R.id.rl_property02) {// 规格2
			buju = "2";

			getProperty();
		} else if (v.getId() == R.id.tv_add02) {// 规格2添加

			if ("".equals(et_content02.getText().toString())) {
				ToastTools.showShort(activity, "请输入内容");
			} else {
				// 判断内容是否重复
				if (properties02 != null && properties02.size() > 0) {
					for (int j = 0; j < properties02.size(); j++) {
						if (properties02.get(j).getTxt()
								.equals(et_content02.getText().toString())) {

							ToastTools.showShort(activity, "内容重复");

							return;

						}
					}
				}
				addContent02();
			}

		} else if (v.getId() == R.id.rl_property03) {// 规格3
			buju = "3";

			getProperty();
		} else if (v.getId() == R.id.tv_add03) {// 规格3添加

			if ("".equals(et_content03.getText().toString())) {
				ToastTools.showShort(activity, "请输入内容");
			} else {
				// 判断内容是否重复
				if (properties03 != null && properties03.size() > 0) {
					for (int j = 0; j < properties03.size(); j++) {
						if (properties03.get(j).getTxt()
								.equals(et_content03.getText().toString())) {

							ToastTools.showShort(activity, "内容重复");

							return;

						}
					}
				}

				addContent03();
			}

		} else if (v.getId() == R.id.tv_addProperty) {// 添加新规格

			// The first tap shows row 2; the second shows row 3 and hides this button, so at most
			// three rows can appear, and no code here hides a row again.
			if (ll_property02.getVisibility() == View.GONE) {

				ll_property02.setVisibility(View.VISIBLE);
			} else if (ll_property02.getVisibility() == View.VISIBLE) {
				if (ll_property03.getVisibility() == View.GONE) {

					ll_property03.setVisibility(View.VISIBLE);
					tv_addProperty.setVisibility(View.GONE);
				}
			}

		} else if (v.getId() == R.id.modify_save) {
			DataMessage();

		}

	}

	//制作数据Key
	private void DataMessage() {
		// Rows must be filled in order: a row with values needs every earlier row to have values
		// too. Passing this check means properties01.get(0) and properties02.get(0) below exist
		// whenever they are read. With all rows empty no key is built and an empty set is still
		// returned.
		if ((properties03.size() > 0 && properties02.isEmpty())
				|| (properties02.size() > 0 && properties01.isEmpty())) {
			ToastTools.showShort(activity, "请输入内容");
			return;
		}
		// Three rows in use: the loops join every spec 3 value with every pair from rows 1 and 2.
		// Example: pid01 5 with values a and b, pid02 7 with x and y, pid03 9 with z gives 2 x 2 x
		// 1 = 4 keys: 5:a;7:x;9:z, 5:b;7:x;9:z, 5:a;7:y;9:z and 5:b;7:y;9:z.
		if (properties03 != null && properties03.size() > 0) {
			for (int i = 0; i < properties03.size(); i++) {
				propertyStrs.add(pid01 + ":" + properties01.get(0).getSku_id()
						+ ";" + pid02 + ":" + properties02.get(0).getSku_id() + ";" + pid03 + ":" + properties03.get(i).getSku_id());
				if (properties02 != null && properties02.size() > 0) {
					// Starts at 0 so every spec 2 value, the first included, is paired with each
					// spec 1 value below. A key built twice is stored once.
					for (int j = 0; j < properties02.size(); j++) {
						propertyStrs.add(pid01 + ":"
								+ properties01.get(0).getSku_id() + ";" + pid02 + ":"
								+ properties02.get(j).getSku_id() + ";" + pid03 + ":"
								+ properties03.get(i).getSku_id());
						if (properties01 != null && properties01.size() > 1) {
							// k starts at 1 because the key with the first spec 1 value was added
							// just above for this j.
							for (int k = 1; k < properties01.size(); k++) {
								propertyStrs.add(pid01 + ":"
										+ properties01.get(k).getSku_id() + ";" + pid02 + ":"
										+ properties02.get(j).getSku_id()
										+ ";" + pid03 + ":"
										+ properties03.get(i).getSku_id());
							}
						}
					}
				}

			}
		} else {

			// Two rows in use: each spec 2 value is joined first with spec 1's first value and
			// then with the rest, giving n1 x n2 keys such as 5:a;7:x and 5:b;7:x.
			if (properties02 != null && properties02.size() > 0) {
				for (int i = 0; i < properties02.size(); i++) {
					propertyStrs.add(pid01 + ":"
							+ properties01.get(0).getSku_id()
							+ ";" + pid02 + ":"
							+ properties02.get(i).getSku_id());
					if (properties01 != null && properties01.size() > 1) {
						// j starts at 1 since index 0 was joined just above.
						for (int j = 1; j < properties01.size(); j++) {
							propertyStrs.add(pid01 + ":"
									+ properties01.get(j).getSku_id() + ";" + pid02 + ":"
									+ properties02.get(i).getSku_id());
						}
					}
				}
			} else {

				// One row in use: each key is just pid01 and the sku id, such as 5:a.
				if (properties01 != null && properties01.size() > 0) {
					for (int i = 0; i < properties01.size(); i++) {
						propertyStrs.add(pid01 + ":"
								+ properties01.get(i).getSku_id());
					}
				}

			}
		}

		Logs.e(TAG, "*****" + propertyStrs);
		// The caller receives the key set, the three value lists and the chosen pids and names; -1
		// is Activity.RESULT_OK.
		Intent mIntent = new Intent();
		mIntent.putExtra("propertyStrs", propertyStrs);

		// The casts hold because the lists are the ArrayLists created in initData.
		mIntent.putExtra("properties01", (Serializable) properties01);
		mIntent.putExtra("properties02", (Serializable) properties02);
		mIntent.putExtra("properties03", (Serializable) properties03);
		mIntent.putExtra("pid01", pid01);
		mIntent.putExtra("name01", name01);
		mIntent.putExtra("pid02", pid02);
		mIntent.putExtra("name02", name02);
		mIntent.putExtra("pid03", pid03);
		mIntent.putExtra("name03", name03);
		setResult(-1, mIntent);
		finish();

	}

	/**
	 * 添加商品规格1
	 */
	private void addContent01() {
		// Posts the row's pid with the typed text. When err_code is "0" the err_msg value becomes
		// the new value's sku id, which the combination keys later use.
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", pid01);
		params.addBodyParameter("txt", et_content01.getText().toString());

		new APPRestClient().getHttpClient().send(
				HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PRODUCT_ADD_PROPERTY_VALUE, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "商品规格添加Json:" + responseInfo.result);
						// Any other err_code, or a missing err_msg, leaves the list unchanged and
						// the typed text in place so it can be sent again; the progress dialog is
						// hidden in both cases.
						JsonObject jo = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						if (jo.has("err_code")) {
							JsonElement json_error_code = jo.get("err_code");
							if (json_error_code.getAsString().equals("0")) {
								if (jo.has("err_msg")) {
									JsonElement json_error_Msg = jo.get("err_msg");
									Property item = new Property();
									item.setSku_id(json_error_Msg.getAsString());
									// The text is read from the field again when the answer
									// arrives, and the field is cleared only after the value is
									// added and the grid redrawn.
									item.setTxt(et_content01.getText().toString());
									item.setImg("");
									properties01.add(item);
									pAdapter01.notifyDataSetChanged();
									ListviewHelper.setGridViewHeightBasedOnChildren(gv_image01);
									et_content01.setText("");
								}
							}
						}

						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});

	}

	/**
	 * Same flow as addContent01 for row 2, using pid02, et_content02 and properties02; the new
	 * value's image starts as null instead of an empty string.
	 */
	private void addContent02() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", pid02);
		params.addBodyParameter("txt", et_content02.getText().toString());

		new APPRestClient().getHttpClient().send(
				HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PRODUCT_ADD_PROPERTY_VALUE, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "商品规格添加Json:" + responseInfo.result);
						JsonObject jo = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						if (jo.has("err_code")) {
							JsonElement json_error_code = jo.get("err_code");
							if (json_error_code.getAsString().equals("0")) {
								if (jo.has("err_msg")) {
									JsonElement json_error_Msg = jo.get("err_msg");
									Property item = new Property();
									item.setSku_id(json_error_Msg.getAsString());
									item.setTxt(et_content02.getText().toString());
									item.setImg(null);
									properties02.add(item);
									pAdapter02.notifyDataSetChanged();
									ListviewHelper.setGridViewHeightBasedOnChildren(gv_image02);
									et_content02.setText("");
								}
							}
						}

						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});

	}

	/**
	 * Same flow as addContent01 for row 3, using pid03, et_content03 and properties03, with the
	 * image starting as null.
	 */
	private void addContent03() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("pid", pid03);
		params.addBodyParameter("txt", et_content03.getText().toString());
		new APPRestClient().getHttpClient().send(
				HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PRODUCT_ADD_PROPERTY_VALUE, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "商品规格添加Json:" + responseInfo.result);

						JsonObject jo = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						if (jo.has("err_code")) {
							JsonElement json_error_code = jo.get("err_code");
							if (json_error_code.getAsString().equals("0")) {
								if (jo.has("err_msg")) {
									JsonElement json_error_Msg = jo.get("err_msg");
									Property item = new Property();
									item.setSku_id(json_error_Msg.getAsString());
									item.setTxt(et_content03.getText().toString());
									item.setImg(null);
									properties03.add(item);
									pAdapter03.notifyDataSetChanged();
									ListviewHelper.setGridViewHeightBasedOnChildren(gv_image03);
									et_content03.setText("");
								}
							}
						}

						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});

	}

	/**
	 * 获取商品属性
	 */
	private void getProperty() {
		// The catalogue request carries no parameters. Only a non-empty result stores the list and
		// opens the picker; a null or empty one just hides the progress dialog.
		RequestParams params = new RequestParams();

		new APPRestClient().getHttpClient().send(
				HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PRODUCT_ADD_SPECIFICATIONS, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "商品规格Json:" + responseInfo.result);
						ResultManager<PropertyMsgVo> prm = new ResultManager<PropertyMsgVo>();
						List<PropertyMsgVo> pms = prm.resolveEntity(PropertyMsgVo.class, responseInfo.result,"商品规格");
						if (pms != null && pms.size() > 0) {
							propertys = pms;
							// Preselects the first entry to match pickerView.setSelected(0), so
							// saving without scrolling applies the first spec.
							pickedProperty = propertys.get(0);
							showPropertyDialog();
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();

					}
				});

	}

	/**
	 * 商品规格选择对话框
	 */
	private void showPropertyDialog() {
		// The dialog is shown before its window is changed: its width is stretched to the display
		// width, then the window content is replaced with the picker layout and the picker and
		// save views are found in it.
		AlertDialog dialog = new AlertDialog.Builder(activity).create();
		dialog.setView(LayoutInflater.from(activity).inflate(R.layout.alert_dialog_property, null));
		dialog.show();
		WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		Point size = new Point();
		display.getSize(size);
		lp.width = size.x;
		dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(R.layout.alert_dialog_property);
        PickerScrollViewProperty pickerView = (PickerScrollViewProperty) dialog.findViewById(R.id.pickerView);
		TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

		// Scrolling the picker updates pickedProperty through the listener; the row fields change
		// only on save.
		pickerView.setData(propertys);
		pickerView.setSelected(0);
		pickerView.setOnSelectListener(new PickerScrollViewProperty.onSelectListener() {
			@Override
			public void onSelect(PropertyMsgVo pickers) {
				pickedProperty = pickers;

			}
		});

		// Save applies the picked spec to the row named by buju, reveals that row's value input
		// and list, and closes the dialog. A repeated spec shows a toast and returns early, so the
		// dialog stays open for another choice.
		tv_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if ("1".equals(buju)) {
					// A spec may not match one already chosen in another row. The picked name must
					// not be null here, since equals is called on it.
					if (pickedProperty.getName().equals(name02) || pickedProperty.getName().equals(name03)) {

						ToastTools.showShort(activity, "规格重复");
						return;
					}
					// Picking a new spec for a row replaces its pid and name but keeps the values
					// already in that row's list.
					pid01 = pickedProperty.getPid();
					name01 = pickedProperty.getName();
					tv_property01.setText(name01);
					rl_content01.setVisibility(View.VISIBLE);
					rl_contentList01.setVisibility(View.VISIBLE);

				} else if ("2".equals(buju)) {

					if (pickedProperty.getName().equals(name01) || pickedProperty.getName().equals(name03)) {

						ToastTools.showShort(activity, "规格重复");
						return;
					}
					pid02 = pickedProperty.getPid();
					name02 = pickedProperty.getName();
					tv_property02.setText(name02);
					rl_content02.setVisibility(View.VISIBLE);
					rl_contentList02.setVisibility(View.VISIBLE);
				} else if ("3".equals(buju)) {

					if (pickedProperty.getName().equals(name01) || pickedProperty.getName().equals(name02)) {

						ToastTools.showShort(activity, "规格重复");
						return;
					}
					pid03 = pickedProperty.getPid();
					name03 = pickedProperty.getName();

					tv_property03.setText(name03);
					rl_content03.setVisibility(View.VISIBLE);
					rl_contentList03.setVisibility(View.VISIBLE);
				}

				dialog.dismiss();

			}
		});

	}

	/**
	 * 修改商品 规格
	 */
	private void modifyMessage() {

		RequestParams params = new RequestParams();
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PEERPAY, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						JsonObject jo = new JsonParser().parse(responseInfo.result).getAsJsonObject();
						if (jo.has("err_code")) {
							JsonElement json_error_code = jo.get("err_code");
							if (json_error_code.getAsString().equals("0")) {
								if (jo.has("err_msg")) {
									JsonElement json_error_Msg = jo.get("err_msg");
									ToastTools.showShort(activity, json_error_Msg.getAsString());
									finish();
								}
							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});
	}

	//图片处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are handled; a cancelled camera, album or crop screen leaves
		// everything as it was.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			Uri uri;
			File file;
			switch (requestCode) {
				// 拍照或从图库中获得照片,启动裁剪
				case CROP:
					// A non-null intent is taken as an album pick carrying the image URI; a null
					// one as a camera shot, whose file name is read back from the "temp"
					// preferences written in addPhoto.
					if (data != null) {
						uri = data.getData();
						Logs.e(TAG, "Data");
					} else {
						Logs.e(TAG, "File");
						SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
						String str = sp.getString("tempName", "");
						file = new File(Environment.getExternalStorageDirectory(), str);
						uri = Uri.fromFile(file);
					}
					// Crops to a 330 by 330 square, and the crop result comes back here under
					// CROP_PICTURE.
					cropImage(uri, 330, 330, CROP_PICTURE);
					break;
				// 获得裁剪照片，显示并上传
				case CROP_PICTURE:
					Bitmap photo = null;
					uri = data.getData();
					if (uri != null) {
						// When the URI points to a readable file, that bitmap is decoded and
						// uploaded below.
						photo = BitmapFactory.decodeFile(uri.getPath());
					}
					// Falls back to the bitmap in the "data" extra, which the crop screen returns
					// because cropImage sets return-data.
					if (photo == null) {
						Bundle extra = data.getExtras();
						if (extra != null) {
							photo = (Bitmap) extra.get("data");
						}
					}
					if (photo != null) {
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						// The bitmap is written through FileUtil under the name tempPic.PNG and
						// that file is what gets uploaded.
						uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", photo));
					}
					break;
			}
		}
	}

	// 裁剪
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Asks the crop activity for a 1:1 area scaled to outputX by outputY pixels, returned as
		// bitmap data, with face detection off; the result arrives under requestCode.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	//上传图片
	private void uploadFile(File file) {
		// Sends the file as the multipart part named file with a JPEG content type.
		RequestParams reParams = new RequestParams();
		reParams.addBodyParameter("file", file, "image/JPEG");
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.UPLOAD_IMG, reParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The body is parsed only when it contains the text err_code, so any other
						// reply just hides the progress dialog.
						if (responseInfo.result.contains("err_code")) {
							JsonObject jo = new JsonParser().parse(responseInfo.result).getAsJsonObject();
							if (jo.has("err_code")) {
								JsonElement json_error_code = jo.get("err_code");
								if (json_error_code.getAsString().equals("0")) {
									if (jo.has("err_msg")) {
										// toString gives the JSON form of the value including its
										// quotes, so they are stripped; a JSON string written as
										// "abc" becomes abc.
										uploadFinishUrl = jo.get("err_msg").toString().replace("\"", "");
										imageStrings.add(uploadFinishUrl);


										// The URL is set on the object tapped in the grid that
										// addPhoto names; since that object is in the row's list,
										// notifyDataSetChanged shows the new image.
										if("1".equals(addPhoto)){
											property01.setImg(uploadFinishUrl);
											pAdapter01.notifyDataSetChanged();

										}else if ("2".equals(addPhoto)){
											property02.setImg(uploadFinishUrl);
											pAdapter02.notifyDataSetChanged();

										}else if ("3".equals(addPhoto)){
											property03.setImg(uploadFinishUrl);
											pAdapter03.notifyDataSetChanged();
										}


									}
								} else {
									// Only reached when err_code is not "0". err_msg must be
									// present, or get returns null and getAsString throws.
									ToastTools.showShort(activity, jo.get("err_msg").getAsString());
								}
							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();

					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		finish();

	}
}
