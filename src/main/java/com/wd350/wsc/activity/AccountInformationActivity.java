/*
 * Shows the signed-in user's account details (avatar, phone, nickname, signature and sex) from a
 * UserInfoVo passed in the launching intent, and lets the user change them. Sex changes go
 * straight to PERSONAL_SET as action=sex. Nickname, QQ, signature and password rows open
 * ModifyActivity. The avatar path is a chain: a dialog picks camera or album under the CROP
 * request code; onActivityResult sends the image to cropImage; the crop result is saved to a file
 * and sent by uploadFile; the returned URL goes to modifyAvatar, which shows the new avatar once
 * the server accepts it.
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
import com.wd350.wsc.entity.personal.UserInfoVo;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.alert.AlertDialogSex;
import com.wd350.wsc.utils.service.APPRestClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 账户信息
 */
public class AccountInformationActivity extends BABaseActivity implements
		View.OnClickListener {
	private ImageView title_second_back;
	private TextView title_second_title;
	private static final String TAG = "AccountInformationActivity";
	private RelativeLayout account_information_rel_avatar;
	private ImageView account_information_rel_avatar_icon;
	private TextView tv_accountInformationPhone;// 手机
	private TextView tv_accountInformationNickname;// 昵称
	private RelativeLayout account_information_rel_userName;
	private RelativeLayout account_information_rel_sex;
	private TextView account_information_rel_sex_text;
	private RelativeLayout account_information_rel_qq;
	private RelativeLayout account_information_rel_signature;
	private TextView tv_accountInformationSignInfo;// 签名
	private RelativeLayout account_information_rel_changePassWord;
	/**
	 * Read from the "userinfo" extra in initData, and handed on unchanged to ModifyActivity for
	 * the nickname and signature rows.
	 */
	private UserInfoVo userinfo;
	// 请求码
	private static int REQUEST_CODE;
	// 头像地址
	private String uploadFinishUrl = "";
	// 图片 集合
	private ArrayList<String> imageStrings = new ArrayList<String>();
	/**
	 * Request code for the pick step (camera or album); its result is forwarded to the crop
	 * activity.
	 */
	private static final int CROP = 2;
	/**
	 * Request code for the crop step; its result is the final avatar bitmap that gets uploaded.
	 */
	private static final int CROP_PICTURE = 3;

	@Override
	protected int getContentLayout() {
		return R.layout.activity_account_information;
	}

	@Override
	protected void initGui() {
		// Binds each view by id; initData and initAction dereference these fields, so this lookup
		// has to have run before them.
		title_second_back = (ImageView) findViewById(R.id.title_second_back);
		title_second_title = (TextView) findViewById(R.id.title_second_title);
		account_information_rel_avatar = (RelativeLayout) findViewById(R.id.account_information_rel_avatar);
		account_information_rel_avatar_icon = (ImageView) findViewById(R.id.account_information_rel_avatar_icon);
		tv_accountInformationPhone = (TextView) findViewById(R.id.tv_accountInformationPhone);
		tv_accountInformationNickname = (TextView) findViewById(R.id.tv_accountInformationNickname);
		account_information_rel_userName = (RelativeLayout) findViewById(R.id.account_information_rel_userName);
		account_information_rel_sex = (RelativeLayout) findViewById(R.id.account_information_rel_sex);
		account_information_rel_sex_text = (TextView) findViewById(R.id.account_information_rel_sex_text);
		account_information_rel_qq = (RelativeLayout) findViewById(R.id.account_information_rel_qq);
		account_information_rel_signature = (RelativeLayout) findViewById(R.id.account_information_rel_signature);
		tv_accountInformationSignInfo = (TextView) findViewById(R.id.tv_accountInformationSignInfo);
		account_information_rel_changePassWord = (RelativeLayout) findViewById(R.id.account_information_rel_changePassWord);

	}

	@Override
	protected void initData() {
		title_second_title.setText(getResources().getString(
				R.string.title_wodezhanghao));
		// The launching intent must carry a UserInfoVo under "userinfo"; without it this is null
		// and the Glide call below throws.
		userinfo = (UserInfoVo) getIntent().getSerializableExtra("userinfo");
		// The same default icon serves as placeholder and error image, so the row shows it while
		// loading and when the avatar URL cannot be loaded; dontAnimate skips the fade-in.
		Glide.with(this).load(userinfo.getAvatar())
				.placeholder(R.drawable.more_icon_person)
				.error(R.drawable.more_icon_person).dontAnimate()
				.into(account_information_rel_avatar_icon);
		tv_accountInformationPhone.setText(userinfo.getPhone());
		tv_accountInformationNickname.setText(userinfo.getNickname());
		tv_accountInformationSignInfo.setText(userinfo.getIntro());
		// The server encodes sex as "1", "2" or "0"; comparing from the literal side keeps a null
		// sex from throwing, and any other value leaves the layout's default text.
		if ("1".equals(userinfo.getSex())) {
			account_information_rel_sex_text.setText(getResources().getString(
					R.string.modify_nan));
		} else if ("2".equals(userinfo.getSex())) {
			account_information_rel_sex_text.setText(getResources().getString(
					R.string.modify_nv));
		} else if ("0".equals(userinfo.getSex())) {
			account_information_rel_sex_text.setText(getResources().getString(
					R.string.modify_weizhi));
		}
	}

	/**
	 * 改变性别
	 * 
	 * @param string
	 */
	private void modifySex(String string) {
		// Posts action=sex with the code ("1", "2" or "0") to PERSONAL_SET; the caller has already
		// changed the label, so this only reports the server's answer.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("action", "sex");
		requestParams.addBodyParameter("sex", string);
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PERSONAL_SET, requestParams,
				new RequestCallBack<String>() {
					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "修改性别Json" + responseInfo.result);
						JsonObject jsonObject = new JsonParser().parse(
								(String) responseInfo.result)
								.getAsJsonObject();
						if (jsonObject.has("err_code")) {
							JsonElement jsonElementErrcode = jsonObject
									.get("err_code");
							// Success (err_code "0") and failure take the same action: err_msg,
							// when present, is shown as a toast; a reply without err_code shows
							// nothing.
							if (jsonElementErrcode.getAsString().equals("0")) {
								if (jsonObject.has("err_msg")) {
									JsonElement jsonElementErrmsg = jsonObject
											.get("err_msg");
									ToastTools.showShort(activity,
											jsonElementErrmsg.getAsString());
								}

							} else {
								// 失败--->提示错误信息
								if (jsonObject.has("err_msg")) {
									JsonElement jsonElementErrmsg = jsonObject
											.get("err_msg");
									ToastTools.showShort(activity,
											jsonElementErrmsg.getAsString());
								}
							}
						}
						hideProgressDialog();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A network failure only closes the dialog; no message is shown and the
						// label keeps the value the user picked.
						hideProgressDialog();
					}
				});
	}

	@Override
	protected void initAction() {
		// Every row and the back arrow use this activity as listener; onClick tells them apart by
		// view id.
		title_second_back.setOnClickListener(this);
		account_information_rel_avatar.setOnClickListener(this);
		account_information_rel_userName.setOnClickListener(this);
		account_information_rel_sex.setOnClickListener(this);
		account_information_rel_qq.setOnClickListener(this);
		account_information_rel_signature.setOnClickListener(this);
		account_information_rel_changePassWord.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_second_back) {
			this.onBackPressed();
		}
		/** 头像 **/
		else if (v.getId() == R.id.account_information_rel_avatar) {
			final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity,
					R.style.MyDialogForBlack);
			mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
				@Override
				public void fun01() {
					mDialog.dismiss();
					/* 启动照相机 */
					Intent openCameraIntent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					REQUEST_CODE = CROP;
					// The name of the last camera file is kept in the private "temp" preferences
					// so that file can be deleted here before a new one is named.
					SharedPreferences mySharePreferences = getSharedPreferences(
							"temp", MODE_PRIVATE);
					ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(),
							mySharePreferences.getString("tempName", ""));
					// A new file name is built from the current time in milliseconds plus ".jpg",
					// giving each capture its own file.
					String fileName = String.valueOf(System
							.currentTimeMillis()) + ".jpg";
					SharedPreferences.Editor editor = mySharePreferences.edit();
					editor.putString("tempName", fileName);
					// commit writes synchronously, so the name is stored before the camera starts;
					// the CROP case reads it back when the camera returns no URI.
					editor.commit();
					// EXTRA_OUTPUT tells the camera to write the full photo to this file in the
					// external storage root instead of returning it in the Intent.
					Uri imageUri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
					openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(openCameraIntent, REQUEST_CODE);
				}

				@Override
				public void fun02() {
					mDialog.dismiss();
					/* 从相册获取 */
					Intent openAlbumIntent = new Intent(
							Intent.ACTION_GET_CONTENT);
					REQUEST_CODE = CROP;
					// Asks for any image type from the media store; the picked item comes back as
					// the result Intent's data URI.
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
		/** 昵称 **/
		else if (v.getId() == R.id.account_information_rel_userName) {
			// The nickname, QQ, signature and password rows all open ModifyActivity and differ
			// only in the TITLE extra and in whether userinfo is attached (nickname and signature
			// only).
			Intent intent = new Intent(this, ModifyActivity.class);
			intent.putExtra("TITLE", getResources().getString(
					R.string.account_information_nicheng));
			Bundle bundle = new Bundle();
			bundle.putSerializable("userinfo", userinfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		/** 性别 **/
		else if (v.getId() == R.id.account_information_rel_sex) {
			final AlertDialogSex mDialog = new AlertDialogSex(activity,
					R.style.MyDialogForBlack);
			mDialog.setOnResultListener(new AlertDialogSex.OnResultListener() {
				@Override
				public void fun01() {
					mDialog.dismiss();
					// The request is asynchronous, so the label below changes at once, before the
					// server replies.
					modifySex("1");
					account_information_rel_sex_text.setText(getResources()
							.getString(R.string.modify_nan));
				}

				@Override
				public void fun02() {
					mDialog.dismiss();
					modifySex("2");
					account_information_rel_sex_text.setText(getResources()
							.getString(R.string.modify_nv));
				}

				@Override
				public void fun03() {
					mDialog.dismiss();
					modifySex("0");
					account_information_rel_sex_text.setText(getResources()
							.getString(R.string.modify_weizhi));
				}

				@Override
				public void Cancel() {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
		/** QQ **/
		else if (v.getId() == R.id.account_information_rel_qq) {
			Intent intent = new Intent(this, ModifyActivity.class);
			// QQ passes the literal "QQ" as TITLE and no userinfo.
			intent.putExtra("TITLE", "QQ");
			startActivity(intent);
		}
		/** 个性签名 **/
		else if (v.getId() == R.id.account_information_rel_signature) {
			Intent intent = new Intent(this, ModifyActivity.class);
			intent.putExtra("TITLE", getResources().getString(
					R.string.account_information_gerenqianming));
			Bundle bundle = new Bundle();
			bundle.putSerializable("userinfo", userinfo);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		/** 修改密码 **/
		else if (v.getId() == R.id.account_information_rel_changePassWord) {
			// The password row passes no userinfo, only the title string.
			Intent intent = new Intent(this, ModifyActivity.class);
			intent.putExtra("TITLE", getResources().getString(
					R.string.account_information_xiugaimima));
			startActivity(intent);
		}
	}

	/**
	 * 选取图片和裁剪之后的回调
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK, so cancelled or failed picks and crops are ignored.
		if (resultCode == -1) {
			switch (requestCode) {

			// The camera and the album both use the CROP request code. The branch below tells them
			// apart by whether an Intent with a URI came back.
			case CROP: {
				Uri uri;
				// The album returns the picked image as data.getData(). The camera was given
				// EXTRA_OUTPUT, so it may return no Intent or one without a URI. In that case the
				// file name saved in the "temp" preferences is used to find the photo.
				if (data != null && data.getData() != null) {
					uri = data.getData();
					Logs.e(TAG, "Data");
				} else {
					Logs.e(TAG, "File");
					String fileName = getSharedPreferences("temp",
							MODE_PRIVATE).getString("tempName", "");
					uri = Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), fileName));
				}
				// Requests a square 330 x 330 crop whose result comes back under CROP_PICTURE.
				cropImage(uri, 330, 330, CROP_PICTURE);
			}
				break;
			case CROP_PICTURE: {
				Bitmap photo = null;
				// cropImage sets return-data, so the crop activity may reply with a file URI, a
				// bitmap in the "data" extra, or both; the URI is tried first and the extra is the
				// fallback.
				Uri photoUri = data.getData();
				if (photoUri != null) {
					// decodeFile returns null when the path cannot be decoded as an image, which
					// sends control to the extras fallback below.
					photo = BitmapFactory.decodeFile((photoUri.getPath()));
				}
				if (photo == null) {
					Bundle extra = data.getExtras();
					if (extra != null) {
						photo = (Bitmap) extra.get("data");
					}
				}
				if (photo != null) {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					// The bitmap is saved to a local file before uploading, because uploadFile
					// sends a File.
					uploadFile(FileUtil.saveBitmap(activity,
							"tempPic.PNG", photo));
				}
				// The cropped bitmap is shown at once, before the upload finishes; modifyAvatar
				// later reloads the view from the uploaded URL once the server accepts it.
				account_information_rel_avatar_icon.setImageBitmap(photo);
			}
				break;
			}

		}
	}
	
	/**
	 * 上传文件
	 * 
	 * @param bitmapPath
	 */
	private void uploadFile(File bitmapPath) {
		// Sends the saved crop as a multipart "file" part to UPLOAD_IMG; on success the server
		// returns the stored image's URL in err_msg.
		RequestParams reParams = new RequestParams();
		reParams.addBodyParameter("file", bitmapPath, "image/JPEG");

		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.UPLOAD_IMG, reParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Replies whose raw text lacks "err_code" are not parsed at all and only
						// close the progress dialog.
						if (responseInfo.result.contains("err_code")) {
							JsonObject jsonObject = new JsonParser().parse(
									(String) responseInfo.result)
									.getAsJsonObject();
							if (jsonObject.has("err_code")) {
								JsonElement jsonElementErrcode = jsonObject
										.get("err_code");
								if (jsonElementErrcode.getAsString().equals(
										"0")) {
									// 获取成功
									if (jsonObject.has("err_msg")) {
										// toString on a JSON string keeps its quotes, so they are
										// stripped: a reply value "\"a.jpg\"" becomes a.jpg before
										// being stored and sent on.
										uploadFinishUrl = jsonObject
												.get("err_msg").toString()
												.replace("\"", "");
										imageStrings.add(uploadFinishUrl);
										// Chains the second request, which records the uploaded
										// URL as the user's avatar.
										modifyAvatar(uploadFinishUrl);
									}
								} else {
									// 失败--->提示服务器返回接口
									ToastTools.showShort(activity,
											jsonObject.get("err_msg")
													.toString());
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
	 * 修改头像
	 * 
	 * @param uploadFinishUrl
	 */
	private void modifyAvatar(final String uploadFinishUrl) {
		// Posts action=avatar with the uploaded URL to PERSONAL_SET, following the same err_code
		// and err_msg reply format as modifySex.
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("action", "avatar");
		requestParams.addBodyParameter("avatar", uploadFinishUrl);
		new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
				RequestUrlConsts.PERSONAL_SET, requestParams,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						showProgressDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Logs.e(TAG, "修改头像Json" + responseInfo.result);
						JsonObject jsonObject = new JsonParser().parse(
								(String) responseInfo.result)
								.getAsJsonObject();
						if (jsonObject.has("err_code")) {
							JsonElement jsonElementErrcode = jsonObject
									.get("err_code");
							// Only on err_code "0" is the view reloaded from the new URL; other
							// codes leave the locally cropped bitmap on screen and toast err_msg.
							if (jsonElementErrcode.getAsString().equals("0")) {
								// 成功--->显示新头像
								Glide.with(activity).load(uploadFinishUrl)
										.placeholder(R.drawable.more_icon_person)
										.error(R.drawable.more_icon_person)
										.dontAnimate()
										.into(account_information_rel_avatar_icon);
								if (jsonObject.has("err_msg")) {
									JsonElement jsonElementErrmsg = jsonObject
											.get("err_msg");
									ToastTools.showShort(activity,
											jsonElementErrmsg.getAsString());
								}

							} else {
								// 失败--->提示错误信息
								if (jsonObject.has("err_msg")) {
									JsonElement jsonElementErrmsg = jsonObject
											.get("err_msg");
									ToastTools.showShort(activity,
											jsonElementErrmsg.getAsString());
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
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
		// Square output comes from the 1:1 aspect extras with equal outputX and outputY;
		// return-data true asks for the bitmap in the "data" extra that the CROP_PICTURE case
		// reads as its fallback.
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

	@Override
	public void onBackPressed() {
		// The title bar's back arrow also routes here, so both exits run the default back handling
		// and then finish().
		super.onBackPressed();

		finish();
	}
}
