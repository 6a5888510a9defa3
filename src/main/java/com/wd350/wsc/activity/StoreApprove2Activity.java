/*
 * Loads a store-certification form from the server, shows it as rows in a list, lets the user fill
 * each row and posts the answers back. initData builds the adapter over the shared diy_list and
 * calls getInfo, which refills that list from the STORE_APPROVE response. Select rows open a list
 * dialog that writes the choice into the row's DiyListVo; image rows go camera or album, then
 * crop, then onActivityResult, then uploadFile, which stores the uploaded address on the clicked
 * row. The save button validates every row in order and, only when all pass, commitMsg posts them
 * to STORE_APPROVE_SET.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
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
import com.wd350.wsc.adapter.StoreApprove2Adapter;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.certification.CertificationMsgVo;
import com.wd350.wsc.entity.certification.DiyListVo;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.RegexTool;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.alert.AlertDialogForList;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * imageItem, tv_uploadImg and iv_certificate hold the row from the most recent image click, so
 * only one image upload is tied to a row at a time.
 */
public class StoreApprove2Activity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "StoreApprove2Activity";
    private XRecyclerView XRecyclerView_approve;
    private TextView title_second_title, tv_selectValue, tv_uploadImg, tv_save;
    private ImageView title_second_back, iv_certificate;
    // 请求加载系统照相机
    private static int REQUEST_CODE = 0;
    /**
     * Request code for both the camera and album launches; its result is passed on to the crop
     * step.
     */
    private static final int CROP = 2;
    /**
     * Request code for the crop result, whose bitmap is saved and uploaded.
     */
    private static final int CROP_PICTURE = 3;
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private List<DiyListVo> diy_list;
    private DiyListVo imageItem; // 正在上传图片的认证项
    private StoreApprove2Adapter storeApproveAdapter;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_store_approve2;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        XRecyclerView_approve = (XRecyclerView) findViewById(R.id.XRecyclerView_approve);
        tv_save = (TextView) findViewById(R.id.tv_save);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        XRecyclerView_approve.setLayoutManager(layoutManager);
        XRecyclerView_approve.setRefreshProgressStyle(22);
        XRecyclerView_approve.setLaodingMoreProgressStyle(7);
        XRecyclerView_approve.setArrowImageView(R.drawable.iconfont_downgrey);
        // 禁止下拉刷新功能
        XRecyclerView_approve.setPullRefreshEnabled(false);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_storeApprove));
        // Created before the adapter because the adapter is given this exact reference.
        diy_list = new ArrayList<>();
        storeApproveAdapter = new StoreApprove2Adapter(this, diy_list, new StoreApprove2Adapter.OnItemEvent() {
            @Override
            public void OnTextClick(View v, int position) {
                Log.e(TAG, "text--position:" + position);
            }

            @Override
            public void OnSelectClick(View v, int position) {
                Log.e(TAG, "select--position:" + position);
                // Shows and keeps the first option as the default as soon as the row is clicked;
                // the dialog then replaces it with the chosen text.
                final DiyListVo diyListVo = diy_list.get(position);
                // The field is overwritten on every select click with the TextView inside the
                // clicked row v, which the dialog callback below then updates.
                tv_selectValue = (TextView) v.findViewById(R.id.tv_selectValue);
                // Requires at least one option in value_obj; an empty option list would throw
                // IndexOutOfBoundsException here.
                diyListVo.setValue(diyListVo.getConfig().getValue_obj().get(0).getTxt());
                tv_selectValue.setText(diyListVo.getValue());

                // Options are copied in value_obj order, so a dialog index maps straight back to
                // an option; with options A, B, C, tapping the second sets the value to B.
                final List<String> selectValues = new ArrayList<>();
                for (int i = 0; i < diy_list.get(position).getConfig().getValue_obj().size(); i++) {
                    selectValues.add(diy_list.get(position).getConfig().getValue_obj().get(i).getTxt());
                }

                final AlertDialogForList mDialog = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                final List<String> valueList = new ArrayList<>();

                valueList.addAll(selectValues);
                mDialog.setList(activity, valueList);
                mDialog.setOnResultListener(new AlertDialogForList.OnResultListener() {
                    @Override
                    public void close() {
                        mDialog.dismiss();
                    }

                    @Override
                    public void itemClick(int position) {
                        mDialog.dismiss();
                        diyListVo.setValue(valueList.get(position));
                        tv_selectValue.setText(valueList.get(position));
                    }
                });
                mDialog.getWindow().setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                mDialog.show();
            }

            @Override
            public void OnImageClick(View v, int position) {
                Log.e(TAG, "image--position:" + position);
                // These views belong to the clicked row and are updated by uploadFile once the
                // image finishes uploading; the uploaded address is kept on the clicked field.
                imageItem = diy_list.get(position);
                tv_uploadImg = (TextView) v.findViewById(R.id.tv_uploadImg);
                iv_certificate = (ImageView) v.findViewById(R.id.iv_certificate);

                showImageDialog();
            }
        });
        XRecyclerView_approve.setAdapter(storeApproveAdapter);

        getInfo();
    }

    /**
     * Posts only the openid and replaces the form fields with the first certification entry in the
     * answer.
     */
    private void getInfo() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("openid", Constant.openid);
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_APPROVE, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e(TAG, "店铺认证Json:" + result.result);
                ResultManager<CertificationMsgVo> manager = new ResultManager<>();
                List<CertificationMsgVo> certificationMsgVos = manager.resolveEntity(CertificationMsgVo.class, result.result, "店铺认证");
                // Cleared before the check so a reload replaces the old fields instead of
                // appending to them.
                diy_list.clear();
                // Only element 0 of the parsed list is used, and only when it has a non-empty
                // diy_list; any other answer shows a toast instead.
                if (certificationMsgVos != null && (certificationMsgVos.get(0) != null && certificationMsgVos.get(0).getDiy_list() != null && certificationMsgVos.get(0).getDiy_list().size() > 0)) {
                    diy_list.addAll(certificationMsgVos.get(0).getDiy_list());
                    storeApproveAdapter.notifyDataSetChanged();
                } else {
                    ToastTools.showShort(activity, "已无更多数据");
                }
                // The progress dialog is hidden on both branches of success and also on failure.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 弹出显示框
     */
    private void showImageDialog() {
        // Both launch options set REQUEST_CODE to CROP so either result reaches the same branch of
        // onActivityResult.
        final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
        mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
            @Override
            public void fun01() {
                mDialog.dismiss();
                // 直接调用系统相机
                Intent openCameraIntent = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                REQUEST_CODE = CROP;

                // The "temp" preferences key tempName holds the last camera file name; it is read
                // first so ImageTools can delete that earlier photo, and is "" on first use.
                SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
                // 删除之前的照片
                ImageTools.deletePhotoAtPathAndName(
                        Environment.getExternalStorageDirectory()
                                .getAbsolutePath(),
                        sp.getString("tempName", ""));
                // 删除完，毫秒数进行处理作为新的文件名
                String fileName = String.valueOf(System.currentTimeMillis())
                        + ".jpg";
                // 以当前毫秒命为名，将拍的图，获取并存至SP
                SharedPreferences.Editor edit = sp.edit();
                // 文件名保存
                edit.putString("tempName", fileName);
                // Written synchronously before the camera starts, because onActivityResult reads
                // this name back when the result carries no data Uri.
                edit.commit();

                Uri imageUri = Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), fileName));
                // EXTRA_OUTPUT makes the camera write its full image to this file.
                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(openCameraIntent, REQUEST_CODE);
            }

            @Override
            public void fun02() {
                mDialog.dismiss();
                // ACTION_GET_CONTENT with an image type lets the user pick an existing picture,
                // returned as a Uri in the result data.
                Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                REQUEST_CODE = CROP;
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

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        //设置刷新和加载事件
        XRecyclerView_approve.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getInfo();
                        XRecyclerView_approve.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        XRecyclerView_approve.loadMoreComplete();
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (view.getId() == R.id.tv_save) {
            // Checks fields in list order and stops at the first failure with a toast, so
            // commitMsg runs only when every field passes.
            for (int i = 0; i < diy_list.size(); i++) {
                if ("text".equals(diy_list.get(i).getConfig_type())) {
                    // Only text fields whose first validate rule is "required" are checked; a
                    // second rule is tested only when the value is not empty, e.g. 12a under
                    // [required, number] fails the digit check.
                    if ("required".equals(diy_list.get(i).getConfig().getValidate_obj().get(0).getCode())) {
                        if (TextUtils.isEmpty(diy_list.get(i).getValue())) {
                            ToastTools.showShort(activity, "请输入");
                            return;
                        } else {
                            if (diy_list.get(i).getConfig().getValidate_obj().size() > 1) {
                                if ("number".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode())) {
                                    // A "number" rule is checked with TextUtils.isDigitsOnly.
                                    if (!TextUtils.isDigitsOnly(diy_list.get(i).getValue())) {
                                        ToastTools.showShort(activity, "请输入数字");
                                        return;
                                    }
                                } else if ("email".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode())) {
                                    if (!RegexTool.isEmail(diy_list.get(i).getValue())) {
                                        ToastTools.showShort(activity, "请输入正确的邮箱");
                                        return;
                                    }
                                } else if ("qq".equals(diy_list.get(i).getConfig().getValidate_obj().get(1).getCode())) {
                                    if (!RegexTool.regexQQNumber(diy_list.get(i).getValue())) {
                                        ToastTools.showShort(activity, "请输入正确的QQ");
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } else if ("image".equals(diy_list.get(i).getConfig_type())) {
                    // An image field counts as filled once an upload for it has succeeded.
                    if (diy_list.get(i).getValue() == null) {
                        ToastTools.showShort(activity, "选择图片");
                        return;
                    }
                }
            }

            //数据添加无误后，提交数据
            commitMsg();
        }
    }

    /**
     * Each form field is sent as a body parameter named by its diy_list name with the value kept
     * on that field; a select never chosen sends its first option.
     */
    private void commitMsg() {
        // Body parameters are added in diy_list order; config types other than select, text and
        // image are not sent.
        RequestParams requestParams = new RequestParams();
        if (diy_list != null && diy_list.size() > 0) {
            for (int i = 0; i < diy_list.size(); i++) {
                if ("select".equals(diy_list.get(i).getConfig_type())) {
                    // A select with options X, Y and no stored value sends X.
                    String selectValue = diy_list.get(i).getValue() == null ? diy_list.get(i).getConfig().getValue_obj().get(0).getTxt() : diy_list.get(i).getValue();
                    Log.e(TAG, "select--name--" + diy_list.get(i).getName() + ",value--" + selectValue);
                    requestParams.addBodyParameter(diy_list.get(i).getName(), selectValue);
                } else if ("text".equals(diy_list.get(i).getConfig_type())) {
                    // An unfilled text field is sent as an empty string rather than null.
                    String textValue = diy_list.get(i).getValue() == null ? "" : diy_list.get(i).getValue();
                    Log.e(TAG, "text--name--" + diy_list.get(i).getName() + ",value--" + textValue);
                    requestParams.addBodyParameter(diy_list.get(i).getName(), textValue);
                } else if ("image".equals(diy_list.get(i).getConfig_type())) {
                    Log.e(TAG, "image--name--" + diy_list.get(i).getName() + ",value--" + diy_list.get(i).getValue());
                    // The uploaded address set by uploadFile is sent as the value.
                    requestParams.addBodyParameter(diy_list.get(i).getName(), diy_list.get(i).getValue());
                }
            }
        }


        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_APPROVE_SET, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                Log.e(TAG, "提交店铺认证Json：" + result.result);
                // The activity closes only when err_code is "0" and err_msg is present; any other
                // answer leaves the form open with no message.
                JsonObject jsonObject = new JsonParser().parse(result.result).getAsJsonObject();
                JsonElement err_code = jsonObject.get("err_code");
                if (err_code.getAsString().equals("0")) {
                    if (jsonObject.has("err_msg")) {
                        JsonElement err_msg = jsonObject.get("err_msg");
                        ToastTools.showShort(activity, err_msg.getAsString());
                        finish();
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        // Cancelled or failed results are ignored, leaving the form unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP:
                    // An album pick brings its Uri in data; otherwise the file name saved by fun01
                    // is rebuilt into a file Uri on external storage.
                    if (null != data && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        SharedPreferences sp = getSharedPreferences("temp", MODE_PRIVATE);
                        String fileName = sp.getString("tempName", "");
                        uri = Uri.fromFile(new File(
                                Environment.getExternalStorageDirectory(),
                                fileName));
                    }
                    // Crops to a 330 by 330 square and routes the result to the CROP_PICTURE
                    // branch.
                    cropImage(uri, 330, 330, CROP_PICTURE);
                    break;
                case CROP_PICTURE:
                    Bitmap photo = null;
                    // The crop result is expected to carry a non-null Intent here, since data is
                    // dereferenced without a check.
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        // decodeFile returns null when the Uri path is not a readable image file,
                        // which sends control to the inline data fallback below.
                        photo = BitmapFactory.decodeFile(photoUri.getPath());
                    }
                    // A bitmap decoded from photoUri is uploaded directly; otherwise the inline
                    // "data" bitmap is used.
                    if (photo == null) {
                        Bundle extra = data.getExtras();
                        if (extra != null && extra.get("data") != null) {
                            photo = (Bitmap) extra.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            // The bitmap is saved under the same name tempPic.PNG each time before
                            // upload.
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic" + ".PNG", photo));
                        }
                    } else {
                        uploadFile(FileUtil.saveBitmap(activity, "tempPic" + ".PNG", photo));
                    }
                    break;
            }
        }
    }

    /**
     * Sends the image as the multipart part named file; on success the returned address becomes
     * the value of imageItem and is shown in the row's image view.
     */
    private void uploadFile(File file) {
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("file", file, "image/JPEG");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.UPLOAD_IMG, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> result) {
                // The substring check skips JSON parsing for answers that cannot hold an error
                // code.
                if (result.result.contains("err_code")) {
                    JsonObject jsonObject = new JsonParser().parse(result.result).getAsJsonObject();
                    if (jsonObject.has("err_code")) {
                        JsonElement err_code = jsonObject.get("err_code");
                        if (err_code.getAsString().equals("0")) {
                            if (jsonObject.has("err_msg")) {
                                // toString on a JSON string keeps its quotes, so they are
                                // stripped; a returned "a.jpg" becomes a.jpg.
                                uploadFinishUrl = jsonObject.get("err_msg").toString().replace("\"", "");
                                // The address is kept on the field whose row was clicked.
                                imageItem.setValue(uploadFinishUrl);
                                // The placeholder text is hidden and the image view shown, so the
                                // row displays the uploaded picture in place of the prompt.
                                tv_uploadImg.setVisibility(View.GONE);
                                iv_certificate.setVisibility(View.VISIBLE);
                                Glide.with(activity).load(uploadFinishUrl).dontAnimate().into(iv_certificate);
                                ToastTools.showShort(activity, "上传图片成功");
                            }
                        } else {
                            // A non-zero error code shows the server's err_msg and leaves the
                            // row's value unchanged.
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
     * Static, so the last successful upload address outlives this activity instance.
     */
    public static String uploadFinishUrl = "";

    // 启动拍照后的照片剪切
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");// 返回格式
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
