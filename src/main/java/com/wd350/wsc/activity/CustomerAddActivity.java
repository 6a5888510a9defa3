/*
 * Form for adding a customer-service contact with an avatar, posted to the server once every field
 * is filled. The avatar is chosen through a dialog, either from the camera or from the gallery.
 * Both results arrive under CROP and are sent to the system crop tool, which returns under
 * CROP_PICTURE. The cropped image is shown, and its file is uploaded. The upload reply's err_msg
 * holds the image URL, kept in uploadFinishUrl and imageStrings. Save is blocked until at least
 * one upload has succeeded, and it sends that URL as the avatar field. Both server calls read a
 * JSON object whose err_code "0" means success and whose err_msg carries the message or URL.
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.service.APPRestClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class CustomerAddActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "CustomerAddActivity";
    private ImageView title_second_back;
    private TextView title_second_title;

    private EditText et_qq;
    private EditText et_nickName;
    private EditText et_realName;
    private EditText et_phone;
    private EditText et_email;
    private EditText et_intro;

    private ImageView iv_addImg;

    /**
     * URL of the most recent successful upload; each new upload overwrites it, and save sends
     * whatever it holds.
     */
    private String uploadFinishUrl = "";
    /**
     * Each successful upload appends here; save only checks that the list is non-empty, so it acts
     * as the "avatar uploaded" gate.
     */
    private java.util.ArrayList<String> imageStrings = new ArrayList<String>();
    /**
     * Static, so shared by all instances; both picker paths set it to CROP before launching, which
     * routes their results into the crop step.
     */
    private static int REQUEST_CODE = 0;
    /**
     * CROP marks a raw camera or gallery result that still needs cropping; CROP_PICTURE marks the
     * crop tool's output.
     */
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;

    private TextView tv_saveEdit;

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

        // Numeric keypad for the QQ and phone fields.
        et_qq.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_phone.setInputType(InputType.TYPE_CLASS_NUMBER);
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
                final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
                    @Override
                    public void fun01() {

                        mDialog.dismiss();
                        //拍照
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera result arrives under the same code as the gallery result, so
                        // onActivityResult handles both in one case.
                        REQUEST_CODE = CROP;

                        //指定照片保存路径
                        SharedPreferences sp = getSharedPreferences("temp",Context.MODE_PRIVATE);
                        //删除之前的照片
                        ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sp.getString("tempName", ""));
                        //用当前时间给取得的图片命名
                        String fileName = String.valueOf(System.currentTimeMillis()) + ".PNG";
                        // The new file name is stored with commit, which writes synchronously
                        // before the camera starts. The result handler can then rebuild the path,
                        // and the next capture can delete this file.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("tempName", fileName);
                        editor.commit();

                        File file = new File(Environment.getExternalStorageDirectory(),
                                fileName);
                        // 指定存储路径，这样就可以保存原图了
                        Uri imageUri = Uri.fromFile(file);
                        // With EXTRA_OUTPUT set, the camera writes the full image to this file and
                        // may return no URI, which is why the result handler falls back to the
                        // stored name.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                        startActivityForResult(openCameraIntent, REQUEST_CODE);

                    }

                    @Override
                    public void fun02() {
                        mDialog.dismiss();
                        //从相册选择
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        REQUEST_CODE = CROP;
                        // The gallery returns the picked image's URI in the result intent's data.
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
                // Fields are checked in this order: QQ, nickname, real name, avatar, phone, email,
                // intro. Only exactly empty text is rejected, so whitespace passes, and the first
                // failure shows a toast and stops.
                if ("".equals(et_qq.getText().toString())) {
                    ToastTools.showShort(activity, "请输入客服QQ");
                } else if ("".equals(et_nickName.getText().toString())) {
                    ToastTools.showShort(activity, "请输入客服昵称");
                } else if ("".equals(et_realName.getText().toString())) {
                    ToastTools.showShort(activity, "请输入真实姓名");
                } else if (imageStrings == null || imageStrings.size() == 0) {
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

    private void save() {

        // The avatar field carries the uploaded image URL, not the image itself; the text fields
        // are sent as typed.
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("action", "add");
        requestParams.addBodyParameter("qq", et_qq.getText().toString());
        requestParams.addBodyParameter("avatar", uploadFinishUrl);
        requestParams.addBodyParameter("nickname", et_nickName.getText().toString());
        requestParams.addBodyParameter("truename", et_realName.getText().toString());
        requestParams.addBodyParameter("tel", et_phone.getText().toString());
        requestParams.addBodyParameter("email", et_email.getText().toString());
        requestParams.addBodyParameter("intro", et_intro.getText().toString());

        // The progress dialog opens in onStart and is closed on both success and failure.
        new APPRestClient().getHttpClient().send(HttpMethod.POST, RequestUrlConsts.CUSTOMER_SET, requestParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "添加客服Json:" + responseInfo.result);

                        // The reply must parse as a JSON object, or parsing throws before the
                        // dialog is hidden.
                        JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();

                        if (jsonObject.has("err_code")) {

                            JsonElement errorCodeJsonElement = jsonObject.get("err_code");
                            // On err_code "0" the server message is shown and the screen closes,
                            // but only when err_msg is present; any other code shows the message
                            // and keeps the form open.
                            if (errorCodeJsonElement.getAsString().equals("0")) {
                                if (jsonObject.has("err_msg")) {
                                    JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                                    ToastTools.showShort(activity, errMsgJsonElement.getAsString());

                                    finish();//关闭

                                }
                            } else {
                                if (jsonObject.has("err_msg")) {
                                    JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                                    ToastTools.showShort(activity, errMsgJsonElement.getAsString());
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, leaving the current avatar unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP:
                    Uri uri = null;
                    // An intent with data carries the picked image URI. Otherwise the camera
                    // wrote to the file named in preferences.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();

                    } else {
                        SharedPreferences sp = getSharedPreferences("temp",Context.MODE_PRIVATE);
                        String fileName = sp.getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment
                                .getExternalStorageDirectory(), fileName));
                    }
                    // Requests a square 330 by 330 crop whose output comes back under
                    // CROP_PICTURE.
                    cropImage(uri, 330, 330, CROP_PICTURE);
                    break;
                case CROP_PICTURE:
                    Bitmap bitmap = null;
                    // The crop tool may return the cropped image as a file URI, as a bitmap in
                    // extras, or both.
                    Uri uri2 = data.getData(); // 已经裁剪好的图片路径
                    if (uri2 != null) {
                        // Used when the crop tool returns a file URI. A bitmap decoded this way is
                        // shown, and its file is uploaded.
                        bitmap = BitmapFactory.decodeFile(uri2.getPath());
                        // The file is uploaded only if it decodes to a bitmap, so an unreadable
                        // path falls through to the extras.
                        if (bitmap != null) {
                            uploadFile(new File(uri2.getPath()));
                        }
                    }
                    // If neither source yields a bitmap, the image view is set to null and
                    // cleared, and no upload starts.
                    if (bitmap == null) {
                        // Fallback when no file bitmap was decoded: the bitmap comes from the
                        // "data" extra. This branch saves it and starts the upload.
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            bitmap = (Bitmap) bundle.get("data");

                            if (bitmap != null) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.PNG,100,bos);

                                // The extras bitmap is written to a file named tempPic.PNG through
                                // FileUtil, and that file is what gets uploaded.
                                uploadFile(FileUtil.saveBitmap(activity,"tempPic.PNG",bitmap));
                            }
                        }
                    }
                    // 直接显示
                    iv_addImg.setImageBitmap(bitmap);
                    break;
            }
        }
    }

    private void uploadFile(File imageFile) {
        RequestParams reParams = new RequestParams();
        // The upload is a multipart body with the image under the part name "file".
        reParams.addBodyParameter("file", imageFile, "image/JPEG");

        new APPRestClient().getHttpClient().send(HttpMethod.POST, RequestUrlConsts.UPLOAD_IMG,
                reParams, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // A quick substring test skips JSON parsing for replies that cannot
                        // contain the expected fields.
                        if (arg0.result.contains("err_code")) {

                            JsonObject jsonObject = new JsonParser().parse(arg0.result).getAsJsonObject();
                            if (jsonObject.has("err_code")) {

                                JsonElement errorCodeJsonElement = jsonObject.get("err_code");
                                if (errorCodeJsonElement.getAsString().equals("0")) {

                                    if (jsonObject.has("err_msg")) {
                                        // toString keeps the JSON quotes, so they are stripped,
                                        // e.g. "\"a.png\"" becomes "a.png"; any quote inside the
                                        // value is removed too.
                                        uploadFinishUrl = jsonObject.get("err_msg").toString().replace("\"", "");
                                        imageStrings.add(uploadFinishUrl);
                                        // Replaces the local preview with the image loaded from
                                        // the uploaded URL; dontAnimate stops the swap from
                                        // fading.
                                        Glide.with(activity).load(uploadFinishUrl).dontAnimate().into(iv_addImg);

                                        ToastTools.showShort(activity,
                                                "上传图片成功");
                                    }
                                } else {
                                    // A non-zero err_code shows the server's message, and the
                                    // avatar URL and list stay as they were.
                                    ToastTools.showShort(activity,
                                            jsonObject.get("err_msg").getAsString());
                                }
                            }
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // The return-data extra asks the crop tool to put the bitmap in the "data" extra, which
        // the CROP_PICTURE fallback reads; aspectX and aspectY of 1 keep the frame square.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1); // 裁剪框比例
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX); // 输出图片大小
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat","JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        // Runs the default back handling and then finishes explicitly.
        super.onBackPressed();
        finish();
    }
}
