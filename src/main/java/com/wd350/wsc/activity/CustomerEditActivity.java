/*
 * Edits an existing customer-service profile identified by the CustomerVo passed in the launching
 * Intent. An "edit" POST to CUSTOMER_SET fills the form and the current avatar URL, and the save
 * button checks every field before posting an "update". A new avatar comes from the camera or the
 * album; both go through the system crop activity, and the cropped image is uploaded to
 * UPLOAD_IMG, whose returned URL replaces uploadFinishUrl. uploadFinishUrl links the loaded
 * profile, the upload and the save, and save is refused while it is empty. The camera file name is
 * kept in the "temp" SharedPreferences between capture and the crop step.
 */
package com.wd350.wsc.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.wd350.wsc.entity.customer.CustomerVo;
import com.wd350.wsc.entity.customeredit.CustomerEditMsgVo;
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
 * The base activity calls getContentLayout, initGui, initData and initAction; initData needs the
 * views from initGui, and initAction wires the listeners that drive the avatar and save flows.
 */
public class CustomerEditActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "CustomerEditActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private EditText et_qq, et_nickName, et_realName, et_phone, et_email, et_intro;
    private ImageView iv_addImg;
    private TextView tv_saveEdit;
    /**
     * Request code shared by camera and album results; both are routed to the crop step in
     * onActivityResult.
     */
    private static final int CROP = 2;
    /**
     * Request code for the crop activity's result, which holds the final avatar image.
     */
    private static final int CROP_PICTURE = 3;
    /**
     * Set to 2 before either picker starts, so it always equals CROP when the result comes back.
     */
    private static int REQUEST_CODE;
    /**
     * Avatar URL sent on save: first the loaded profile's avatar, then the URL returned by each
     * successful upload. An empty value blocks saving.
     */
    private String uploadFinishUrl = "";
    /**
     * Each successful upload appends its returned URL here.
     */
    private ArrayList<String> imageStrings = new ArrayList<String>();
    /**
     * Must be in the launching Intent under "customerVo"; both the load and the save requests read
     * its service_id.
     */
    private CustomerVo customerVo;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_customer_add;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        et_qq = (EditText) findViewById(R.id.et_qq);
        et_nickName = (EditText) findViewById(R.id.et_nickName);
        et_realName = (EditText) findViewById(R.id.et_realName);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_email = (EditText) findViewById(R.id.et_email);
        et_intro = (EditText) findViewById(R.id.et_intro);
        iv_addImg = (ImageView) findViewById(R.id.iv_addImg);
        tv_saveEdit = (TextView) findViewById(R.id.tv_saveEdit);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_addKefu));
        // Number input brings up a numeric keyboard for the QQ field, as it does for phone below.
        et_qq.setInputType(InputType.TYPE_CLASS_NUMBER);

        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Read before getCustomerDesc, because that request needs service_id.
        customerVo = (CustomerVo) getIntent().getSerializableExtra("customerVo");
        getCustomerDesc();
    }

    /**
     * Loads the profile with action "edit" and copies the first entity's info into the form. A
     * failed request is ignored, so the form stays empty.
     */
    private void getCustomerDesc() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("action", "edit");
        requestParams.addBodyParameter("service_id", customerVo.getService_id());

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.CUSTOMER_SET, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "客服编辑页Json：" + responseInfo.result);
                ResultManager<CustomerEditMsgVo> resultManager = new ResultManager<CustomerEditMsgVo>();
                List<CustomerEditMsgVo> customerEditMsgVos = resultManager.resolveEntity(CustomerEditMsgVo.class, responseInfo.result, "客服编辑页");
                // Each level is checked, so an empty list or missing info leaves the form as it is
                // instead of throwing.
                if (customerEditMsgVos != null && !customerEditMsgVos.isEmpty() && customerEditMsgVos.get(0) != null && customerEditMsgVos.get(0).getInfo() != null) {
                    et_qq.setText(customerEditMsgVos.get(0).getInfo().getQq());
                    Glide.with(activity)
                            .load(customerEditMsgVos.get(0).getInfo().getAvatar())
                            .placeholder(R.drawable.more_icon_person).error(R.drawable.more_icon_person).dontAnimate()
                            .into(iv_addImg);
                    et_nickName.setText(customerEditMsgVos.get(0).getInfo().getNickname());
                    et_realName.setText(customerEditMsgVos.get(0).getInfo().getTruename());
                    et_phone.setText(customerEditMsgVos.get(0).getInfo().getTel());
                    et_email.setText(customerEditMsgVos.get(0).getInfo().getEmail());
                    et_intro.setText(customerEditMsgVos.get(0).getInfo().getIntro());
                    // Keeping the existing avatar URL lets the user save without uploading a new
                    // picture.
                    uploadFinishUrl = customerEditMsgVos.get(0).getInfo().getAvatar();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

            }
        });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        iv_addImg.setOnClickListener(this);
        tv_saveEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.iv_addImg:
                // The dialog reports the choice through three callbacks: fun01 opens the camera,
                // fun02 opens the album, and Cancel only closes the dialog.
                AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
                    @Override
                    public void fun01() {
                        mDialog.dismiss();
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        REQUEST_CODE = 2;
                        // The previous capture's name is read to delete that file, then replaced
                        // by a new name, giving one temp photo on external storage at a time.
                        SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        // 删除上一次拍照截图的头像
                        ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sharedPreferences.getString("tempName", ""));

                        // The name is the current millisecond count plus ".PNG", so each capture
                        // gets a new file.
                        String fileName = String.valueOf(System.currentTimeMillis()) + ".PNG";
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("tempName", fileName);
                        // commit writes synchronously, so the name is stored before the camera
                        // starts and onActivityResult can rebuild the file URI from it.
                        editor.commit();
                        File file = new File(Environment.getExternalStorageDirectory(), fileName);
                        Uri imageUri = Uri.fromFile(file);

                        // EXTRA_OUTPUT makes the camera write the photo to this file, which is why
                        // its result may carry no data URI.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(openCameraIntent, REQUEST_CODE);
                    }

                    @Override
                    public void fun02() {
                        mDialog.dismiss();
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        REQUEST_CODE = 2;
                        // Requests any image type from the external media store.
                        openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, REQUEST_CODE);
                    }

                    @Override
                    public void Cancel() {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
                break;
            case R.id.tv_saveEdit:
                // Fields are checked in order, and the first empty one shows its toast; save runs
                // only when all are non-empty. Only exact "" counts as empty, so a field of spaces
                // passes.
                if ("".equals(et_qq.getText().toString())) {
                    ToastTools.showShort(activity, "请输入客服QQ");
                } else if ("".equals(et_nickName.getText().toString())) {
                    ToastTools.showShort(activity, "请输入客服昵称");
                } else if ("".equals(et_realName.getText().toString())) {
                    ToastTools.showShort(activity, "请输入真实姓名");
                } else if (uploadFinishUrl == null || "".equals(uploadFinishUrl)) {
                    ToastTools.showShort(activity, "请添加头像");
                } else if ("".equals(et_phone.getText().toString())) {
                    ToastTools.showShort(activity, "请输入联系电话");
                } else if ("".equals(et_email.getText().toString())) {
                    ToastTools.showShort(activity, "请输入邮箱");
                } else if ("".equals(et_intro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入客服简介");
                } else {
                    save();
                }
                break;
        }
    }

    /**
     * Sends every form field plus uploadFinishUrl as action "update". If err_code is "0", it shows
     * err_msg and closes the screen; any other code shows err_msg and stays.
     */
    private void save() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("action", "update");
        requestParams.addBodyParameter("service_id", customerVo.getService_id());
        requestParams.addBodyParameter("qq", et_qq.getText().toString());
        requestParams.addBodyParameter("avatar", uploadFinishUrl);
        requestParams.addBodyParameter("nickname", et_nickName.getText().toString());
        requestParams.addBodyParameter("truename", et_realName.getText().toString());
        requestParams.addBodyParameter("tel", et_phone.getText().toString());
        requestParams.addBodyParameter("email", et_email.getText().toString());
        requestParams.addBodyParameter("intro", et_intro.getText().toString());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.CUSTOMER_SET, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "编辑保存客服Json:" + responseInfo.result);
                JsonParser jsonParser = new JsonParser();
                // The response must be a JSON object; Gson throws on anything else.
                JsonObject jsonObject = jsonParser.parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    JsonElement jsonElement = jsonObject.get("err_code");
                    if (jsonElement.getAsString().equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            JsonElement jsonElement1 = jsonObject.get("err_msg");
                            ToastTools.showShort(activity, jsonElement1.getAsString());
                            // finish is reached only when err_msg is present, so a success without
                            // a message keeps the screen open.
                            finish();
                        }
                    } else {
                        if (jsonObject.has("err_msg")) {
                            JsonElement jsonElement1 = jsonObject.get("err_msg");
                            ToastTools.showShort(activity, jsonElement1.getAsString());
                        }
                    }
                }
                // The progress dialog is hidden after handling whatever err_code came back.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picker and crop results are ignored, leaving the current avatar
        // unchanged.
        if (resultCode == RESULT_OK)
            switch (requestCode) {
                case CROP:
                    // 裁剪图片
                    Uri uri = null;
                    // The album returns the picked item as data. The camera usually returns no
                    // Intent or one without data, so the URI is rebuilt from the name saved before capture.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        String fileName = sharedPreferences.getString("tempName", "");
                        File temp = new File(Environment.getExternalStorageDirectory(), fileName);
                        uri = Uri.fromFile(temp);
                    }
                    // Asks for a 330 by 330 square crop, and its result arrives as CROP_PICTURE.
                    cropImage(uri, 330, 330, CROP_PICTURE);
                    break;
                case CROP_PICTURE:
                    // 读取裁剪后的图片
                    Bitmap bitmap = null;
                    // The crop result is read without a null check; a data URI, if present, is
                    // tried first as a file path.
                    Uri turePath = data.getData();
                    if (turePath != null) {
                        // Only a file-path URI decodes here. When it decodes, that file is
                        // uploaded so uploadFinishUrl is replaced on success.
                        bitmap = BitmapFactory.decodeFile(turePath.getPath());
                        if (bitmap != null) {
                            uploadFile(new File(turePath.getPath()));
                        }
                    }
                    // With "return-data" set, the crop activity returns the bitmap in the "data"
                    // extra. That path saves the bitmap to a file and uploads it.
                    if (bitmap == null) {
                        // 头像的Bitmap
                        Bundle extra = data.getExtras();
                        if (extra != null && extra.get("data") != null) {
                            bitmap = (Bitmap) extra.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic"+".PNG", bitmap));
                        }
                    }
                    // Shows the cropped bitmap at once, or clears the view if neither path
                    // produced one. A successful upload later loads the remote image into the same
                    // view through Glide.
                    iv_addImg.setImageBitmap(bitmap);//用ImageView显示出来
                    break;
            }
    }

    // 上传图片
    private void uploadFile(File fileUri) {
        // Posts the file as multipart part "file". On err_code "0" the err_msg value is the new
        // avatar URL; any other code shows err_msg as a toast.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("file", fileUri, "image/JPEG");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.UPLOAD_IMG, reParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The substring check skips parsing when the body has no err_code at all, and the
                // progress dialog is still hidden.
                if (responseInfo.result.contains("err_code")) {
                    JsonParser jsonParser = new JsonParser();
                    JsonObject jsonObject = jsonParser.parse(responseInfo.result).getAsJsonObject();
                    if (jsonObject.has("err_code")) {
                        JsonElement jsonElement = jsonObject.get("err_code");
                        if (jsonElement.getAsString().equals("0")) {
                            if (jsonObject.has("err_msg")) {
                                // toString on a JSON string keeps its quotes, and stripping them
                                // gives the raw value; for example "\"a/b.png\"" becomes a/b.png.
                                uploadFinishUrl = jsonObject.get("err_msg").toString().replace("\"", "");
                                imageStrings.add(uploadFinishUrl);
                                Glide.with(activity)
                                        .load(uploadFinishUrl)
                                        .dontAnimate()
                                        .into(iv_addImg);
                                ToastTools.showShort(activity, "上传图片成功");
                            }
                        } else {
                            // Fails if err_msg is absent.
                            ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
                        }
                    }
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 安卓系统截图
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Starts the platform crop action on the given image with a fixed 1:1 aspect and the
        // requested output size. Results come back under requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // return-data puts the cropped bitmap in the result's "data" extra, which the CROP_PICTURE
        // branch reads when no file URI decodes.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, ending this screen.
        finish();
    }
}
