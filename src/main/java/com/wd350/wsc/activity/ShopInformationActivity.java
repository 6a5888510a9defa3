/*
 * Shows a store's profile fetched from the server, opens an editor screen for single text fields,
 * and replaces the store logo. initData starts getStoreInfo, and its success callback fills the
 * store, company and sale_category fields and the views. onClick reads the store field, so the
 * text rows do nothing until that load has succeeded. The logo path runs from onClick to a chooser
 * dialog, to camera or album with CROP, to cropImage with CROP_PICTURE, then to uploadFile, and
 * finally to modifyAvatar, which records the uploaded URL. The camera branch and the later CROP
 * result share the file name kept under "tempName" in the "temp" preferences.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.wd350.wsc.entity.storemanager.CompanyVo;
import com.wd350.wsc.entity.storemanager.StoreMessageSetMsgVo;
import com.wd350.wsc.entity.storemanager.StoreVo;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺信息
 * 
 */
public class ShopInformationActivity extends BABaseActivity implements
		View.OnClickListener {
	private static final String TAG = "ShopInformationActivity";
	private ImageView title_second_back;
	private TextView title_second_title;
	private RelativeLayout rl_storeLogo, rl_storeName, rl_storeIntro,
			rl_linkMan, rl_tel, rl_qqNumber;// RelativeLayout
	private ImageView iv_logo;// ImageView
	private TextView tv_storeName, tv_companyName, tv_saleCategory,
			tv_storeAddress, tv_linkMan, tv_phoneNumber, tv_qqNumber;// TextView

	/**
	 * These four fields stay null until getStoreInfo's success callback sets them from the first
	 * parsed entry.
	 */
	private StoreMessageSetMsgVo storeMessageSetMsgVo;
	private CompanyVo company;
	private StoreVo store;
	private String sale_category;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_shop_information;
	}

	@Override
	protected void initGui() {
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		rl_storeLogo = (RelativeLayout) findViewById(R.id.rl_storeLogo);
		iv_logo = (ImageView) findViewById(R.id.iv_logo);
		tv_storeName = (TextView) findViewById(R.id.tv_storeName);
		tv_companyName = (TextView) findViewById(R.id.tv_companyName);
		tv_saleCategory = (TextView) findViewById(R.id.tv_saleCategory);
		tv_storeAddress = (TextView) findViewById(R.id.tv_storeAddress);
		tv_linkMan = (TextView) findViewById(R.id.tv_linkMan);
		tv_phoneNumber = (TextView) findViewById(R.id.tv_phoneNumber);
		tv_qqNumber = (TextView) findViewById(R.id.tv_qqNumber);
		rl_storeName = (RelativeLayout) findViewById(R.id.rl_storeName);
		rl_storeIntro = (RelativeLayout) findViewById(R.id.rl_storeIntro);
		rl_linkMan = (RelativeLayout) findViewById(R.id.rl_linkMan);
		rl_tel = (RelativeLayout) findViewById(R.id.rl_tel);
		rl_qqNumber = (RelativeLayout) findViewById(R.id.rl_qqNumber);
	}

	@Override
	protected void initData() {
		title_second_title
				.setText(getResources().getString(R.string.title_dianpuxinxi));
		// The request is asynchronous, so the views show their layout defaults until the response
		// arrives.
		getStoreInfo();
	}


	/**
	 * Posts an empty parameter set to STORE_MANAGER_INFO, the same URL that modifyAvatar posts to
	 * with an action parameter.
	 */
	private void getStoreInfo() {
		final APPRestClient mAPPRestClient = new APPRestClient();
		RequestParams params = new RequestParams();
		mAPPRestClient.getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.STORE_MANAGER_INFO, params,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}
					
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.e(TAG,"店铺信息Json:"+responseInfo.result);
						// resolveEntity parses the JSON body into a list of StoreMessageSetMsgVo,
						// and only the first element is used here.
						ResultManager<StoreMessageSetMsgVo> manager = new ResultManager<StoreMessageSetMsgVo>();
						List<StoreMessageSetMsgVo> storeMessageSetMsgVos = manager
								.resolveEntity(StoreMessageSetMsgVo.class,
										responseInfo.result, "店铺信息");
						storeMessageSetMsgVo = storeMessageSetMsgVos.get(0);
						if(null!=storeMessageSetMsgVo){
							company=storeMessageSetMsgVo.getCompany();
							store = storeMessageSetMsgVo.getStore();
							sale_category = storeMessageSetMsgVo
									.getSale_category();
							// The placeholder drawable shows while the logo loads and stays if
							// loading fails, and dontAnimate skips the fade-in.
							Glide.with(activity)
									.load(store.getLogo())
									.placeholder(R.drawable.shopmanager_pig)
									.error(R.drawable.shopmanager_pig)
									.dontAnimate().into(iv_logo);
							tv_storeName.setText(store.getName());
							tv_companyName.setText(company.getName());
							tv_saleCategory.setText(sale_category);
							tv_storeAddress.setText(company.getAddress());
							tv_linkMan.setText(store.getLinkman());
							tv_phoneNumber.setText(store.getTel());
							tv_qqNumber.setText(store.getQq());
						}
						// Runs after the null check, so the progress dialog closes whether or not
						// the views were filled.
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
		// Every clickable row and the back arrow share this activity's onClick.
		title_second_back.setOnClickListener(this);
		rl_storeLogo.setOnClickListener(this);
		rl_storeName.setOnClickListener(this);
		rl_storeIntro.setOnClickListener(this);
		rl_linkMan.setOnClickListener(this);
		rl_tel.setOnClickListener(this);
		rl_qqNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The store field is filled only after getStoreInfo succeeds. A tap on these rows before
		// then, or after a failed load, is ignored.
		if (v.getId() == R.id.title_second_back) {
			onBackPressed();
		} else if (store == null && v.getId() != R.id.rl_storeLogo) {
			return;
		}else if (v.getId() == R.id.rl_storeName) {
			intent = new Intent(this, ModifyStoreInfoActivity.class);
			intent.putExtra("TITLE", "店铺名称");
			intent.putExtra("storename", store.getName());
			startActivity(intent);
		} else if (v.getId() == R.id.rl_storeIntro) {
			intent = new Intent(this, ModifyStoreInfoActivity.class);
			intent.putExtra("TITLE", "店铺简介");
			intent.putExtra("storeintro",store.getIntro());
			startActivity(intent);
		} else if (v.getId() == R.id.rl_linkMan) {
			intent = new Intent(this, ModifyStoreInfoActivity.class);
			intent.putExtra("TITLE", "联系人");
			intent.putExtra("storelinkman",store.getLinkman());
			startActivity(intent);
		} else if (v.getId() == R.id.rl_tel) {
			intent = new Intent(this, ModifyStoreInfoActivity.class);
			intent.putExtra("TITLE", "手机号");
			intent.putExtra("storetel",store.getTel());
			startActivity(intent);
		} else if (v.getId() == R.id.rl_qqNumber) {
			intent = new Intent(this, ModifyStoreInfoActivity.class);
			intent.putExtra("TITLE", "联系QQ");
			intent.putExtra("storeqq",store.getQq());
			startActivity(intent);
		} else if (v.getId() == R.id.rl_storeLogo) {
			// The logo row passes the store check above, so it works even before the profile
			// loads. The dialog's fun01 takes a photo, fun02 picks from the album, and Cancel only
			// dismisses it.
			final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity,
					R.style.MyDialogForBlack);
			mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {

				@Override
				public void fun01() {
					mDialog.dismiss();
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// Both camera and album results come back under CROP, so onActivityResult
					// sends either one on to cropping.
					REQUEST_CODE = CROP;
					/* 删除本地存在的临时图像 */
					SharedPreferences sharedPreferences = getSharedPreferences(
							"temp", MODE_PRIVATE);
					// Removes the previous capture, whose name was saved under "tempName", before
					// a new file name replaces it.
					ImageTools.deletePhotoAtPathAndName(Environment
							.getExternalStorageDirectory().getAbsolutePath(),
							sharedPreferences.getString("tempName", ""));
					/* 存储当前图片 */
					String fileName = String.valueOf(System.currentTimeMillis())
							+ ".jpg";// 将当前系统时间转换成“多少毫秒”的形式,作为图片名
					SharedPreferences.Editor edit = sharedPreferences.edit();
					edit.putString("tempName", fileName);
					// commit writes the name synchronously, so the CROP branch can read it back
					// once the camera returns.
					edit.commit();
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
					// EXTRA_OUTPUT makes the camera write the full image to this file instead of
					// returning it in the result intent.
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							imageUri);
					startActivityForResult(openCameraIntent, REQUEST_CODE);
				}

				@Override
				public void fun02() {
					mDialog.dismiss();
					Intent openAlbumIntent = new Intent(
							Intent.ACTION_GET_CONTENT);
					REQUEST_CODE = CROP;
					// The album returns the chosen image's URI in the result intent's data.
					openAlbumIntent.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(openAlbumIntent, REQUEST_CODE);
				}

				@Override
				public void Cancel() {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}

	/**
	 * Static, so it is shared by every instance. Both dialog choices set it to CROP before
	 * launching.
	 */
	private static int REQUEST_CODE = 0;// 作为startActivityForResult使用的请求码
	/**
	 * CROP marks a captured or picked source image, and CROP_PICTURE marks the cropped result.
	 */
	private static final int CROP = 2;
	private static final int CROP_PICTURE = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored in both branches.
		if (resultCode == RESULT_OK) {// 当返回成功结果时
			/** 根据请求码针对性处理 */
			Bitmap bitmap = null;
			File file = null;
			switch (requestCode) {
			/* 由源图像启动裁剪 */
			case CROP:
				Uri uri;
				// The album returns its pick in data, while the camera writes to EXTRA_OUTPUT and
				// may return no intent or one without a URI. Either is read as the camera case, and
				// the photo is found again by the file name stored under "tempName".
				if (data != null && data.getData() != null) {
					uri = data.getData();
					Logs.e(TAG, "Data");
				} else {
					Logs.e(TAG, "File");
					SharedPreferences sharedPreferences = getSharedPreferences(
							"temp", MODE_PRIVATE);
					String fileName = sharedPreferences.getString("tempName", "");
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
				}
				// Requests a square 330 by 330 crop whose result returns under CROP_PICTURE.
				cropImage(uri, 330, 330, CROP_PICTURE);
				break;
			/* 处理裁剪结果 */
			case CROP_PICTURE:
				// get the result
				Uri photoUri = data.getData();
				if (photoUri != null) {
					// decodeFile treats the URI path as a filesystem path and returns null when no
					// image can be decoded there.
					bitmap = BitmapFactory.decodeFile(photoUri.getPath());
					if (bitmap != null) {
						// Saves the bitmap through FileUtil, then posts the resulting file in
						// uploadFile.
						file = FileUtil.saveBitmap(activity, "tempPic.PNG",
								bitmap);
						uploadFile(file);
					}
				}
				// When the returned URI does not decode as a file, the bitmap is taken from the
				// "data" extra, which exists because cropImage sets return-data to true. Each
				// path saves and uploads the bitmap it produces.
				if (bitmap == null) {
					Bundle bundle = data.getExtras();
					if (bundle != null && bundle.get("data") != null) {
						bitmap = (Bitmap) bundle.get("data");
						/*******************************************************/
						/* 保存图片的部分 */
						/*******************************************************/
						/* 定义输出流 */
						ByteArrayOutputStream stream = new ByteArrayOutputStream();
						/* 压缩图片 */
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
						// 从系统中获取到了Bitmap
						/* 保存bitmo */
						file = FileUtil.saveBitmap(activity, "tempPic.PNG",
								bitmap);
						uploadFile(file);
					}
				}
				// Shows the cropped image at once, before the upload finishes. A null bitmap
				// clears the view.
				iv_logo.setImageBitmap(bitmap);
				break;
			}
		}
	}

	/**
	 * Holds the URL from the latest successful upload, and imageStrings gains one entry per
	 * success.
	 */
	private String uploadFinishUrl = "";
	private ArrayList<String> imageStrings = new ArrayList<>();

	private void uploadFile(File file) {
		RequestParams reParams = new RequestParams();
		// Sends the file as the multipart body part "file".
		reParams.addBodyParameter("file", file, "image/JPEG");
		final APPRestClient mAPPRestClient = new APPRestClient();
		mAPPRestClient.getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.UPLOAD_IMG, reParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// A plain substring test runs before parsing, so a body without "err_code"
						// is never parsed and only closes the dialog.
						if(responseInfo.result.contains("err_code")){
							JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
							if (jsonObject.has("err_code")) {
								JsonElement error_code = jsonObject.get("err_code");
								// An err_code of "0" means success, and err_msg then carries the
								// uploaded image URL.
								if (error_code.getAsString().equals("0")) {
									if (jsonObject.has("err_msg")) {
										// toString on a JSON string keeps its quotes, so a value
										// abc prints as "abc" and the replace turns it into abc.
										uploadFinishUrl = jsonObject.get("err_msg").toString().replace("\"", "");// 去掉引号
										imageStrings.add(uploadFinishUrl);
										// Chains the second request that stores the new URL as the
										// store logo.
										modifyAvatar(uploadFinishUrl);
									}
								} else {
									// A non-zero err_code shows the server's err_msg as a toast.
									ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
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
	 * 
	*modifyAvatar(修改店铺Logo)
	 */
	private void modifyAvatar(String uploadFinishUrl) {
		// Posts action "logo" and the uploaded URL to STORE_MANAGER_INFO, which records the new
		// logo for the store.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("action", "logo");
		requestParams.addBodyParameter("logo", uploadFinishUrl);
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.STORE_MANAGER_INFO, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "修改店铺图标Json" + (String) responseInfo.result);
						JsonObject jsonObject = new JsonParser().parse(responseInfo.result)
								.getAsJsonObject();
						// Both the success and error branches toast err_msg, so the user always
						// sees the server's own text.
						if (jsonObject.has("err_code")) {
							JsonElement error_code = jsonObject.get("err_code");
							if (error_code.getAsString().equals("0")) {
								if (jsonObject.has("err_msg")) {
									JsonElement jsonElement = jsonObject.get("err_msg");
									ToastTools.showShort(activity, jsonElement.getAsString());
								}
							} else if (jsonObject.has("err_msg")) {
								JsonElement jsonElement = jsonObject.get("err_msg");
								ToastTools.showShort(activity, jsonElement.getAsString());
							}
						}
						// Closes the dialog after any parsed response, including one without
						// err_code.
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideProgressDialog();
					}
				});
	}

	/**
	 * Asks the system crop activity for a 1:1 crop scaled to outputX by outputY. With return-data
	 * set, the bitmap comes back in the "data" extra, which the CROP_PICTURE branch reads when no
	 * file URI decodes.
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 关闭人脸识别
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}
	
	@Override
	public void onBackPressed() {
		// The title bar's back arrow also calls this, so both back controls close the screen the
		// same way.
		super.onBackPressed();
		finish();
	}
}
