/*
 * Lets the user fill in a new physical store's details, attach up to five photos, and submit
 * everything to the server. The address, coordinates and region codes arrive as launch-intent
 * extras and are sent back unchanged. Each photo goes through a fixed chain: it is taken with the
 * camera or picked from the album, cropped square, and uploaded on its own. The URL the server
 * returns is added to the shared `images` list, which both feeds the grid adapter and is posted
 * later by `save()`. `save()` runs only after the required fields pass validation in `onClick`;
 * the user is then sent to `ShopManagerActivity` when the server reports success.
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
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.wd350.wsc.adapter.PhysicalStoreImageGirdViewAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.physicalstore.PhysicalStoreVo;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.timeselector.dialog.SelectDoubleTimeDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 功能描述：添加门店
 */
public class PhysicalStoreAddActivity extends BABaseActivity implements View.OnClickListener {

    //标题
    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView tv_saveEdit;

    //基本信息
    private RelativeLayout rl_address; //门店地址
    private EditText et_name;   //门店名称
    private EditText et_phone1;
    private EditText et_phone2;
    private TextView tv_address;  //地址

    //实体店图片
    private ImageView iv_addImg;
    private GridView gv_image; //门店照片
    /**
     * Holds the server URLs of photos already uploaded, not local files. The grid adapter is bound
     * to this same list object, its size enforces the five-photo cap, and its entries are posted
     * as `images[i]`.
     */
    private List<String> images;

    private PhysicalStoreImageGirdViewAdapter pAdapter;

    //营业时间
    private RelativeLayout rl_businessHour;
    private TextView tv_businessHour;

    //门店介绍
    private EditText et_description;

    /**
     * This is static, so every instance shares it. Both picker paths set it to `CROP` before
     * launching, so their results arrive in the same `onActivityResult` branch.
     */
    private static int REQUEST_CODE;
    private static final String TAG = "PhysicalStoreAddActivity";
    /**
     * `CROP` tags the camera or album result that still has to be cropped, and `CROP_PICTURE` tags
     * the result of the crop itself. They must stay distinct because `onActivityResult` switches
     * on them.
     */
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    /**
     * Filled from intent extras in `initData` and posted as-is by `save()`. Nothing on this screen
     * edits them, so a missing extra stays null.
     */
    private String province, city, county, address, map_long, map_lat;
    /**
     * Overwritten by each successful upload with the URL taken from that response's `err_msg`.
     */
    private String uploadFinishUrl = ""; // 从服务器返回的图片数据

    private PhysicalStoreVo physicalStoreVo;
    private ArrayList<String> imageStrings = new ArrayList<String>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_physicalstore_add;
    }

    /**
     * `initData` and `initAction` dereference these views, so they rely on this lookup having run
     * first.
     */
    @Override
    protected void initGui() {
        //标题
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        //基本信息
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        tv_address = (TextView) findViewById(R.id.tv_address);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone1 = (EditText) findViewById(R.id.et_phone1);
        et_phone2 = (EditText) findViewById(R.id.et_phone2);

        //实体店图片
        iv_addImg = (ImageView) findViewById(R.id.iv_addImg);
        gv_image = (GridView) findViewById(R.id.gv_image);

        //营业时间
        rl_businessHour = (RelativeLayout) findViewById(R.id.rl_businessHour);
        tv_businessHour = (TextView) findViewById(R.id.tv_businessHour);

        //门店介绍
        et_description = (EditText) findViewById(R.id.et_description);
        tv_saveEdit = (TextView) findViewById(R.id.tv_saveEdit);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_addPhysicalStore));

        //限制输入EditText的文本类型为数字
        et_phone1.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_phone2.setInputType(InputType.TYPE_CLASS_NUMBER);

        //获取上一个Activity传过来的参数
        address = getIntent().getStringExtra("address");
        map_lat = getIntent().getStringExtra("latitude");
        map_long = getIntent().getStringExtra("longitude");
        province = getIntent().getStringExtra("provincePcode");
        city = getIntent().getStringExtra("cityPcode");
        county = getIntent().getStringExtra("areaPcode");

        tv_address.setText(address);

        // The adapter gets this very list object, not a copy of it. Adding URLs to `images` and
        // then calling `notifyDataSetChanged` is therefore enough to refresh the grid.
        images = new ArrayList<String>();
        pAdapter = new PhysicalStoreImageGirdViewAdapter(this, images);
        gv_image.setAdapter(pAdapter);

    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_address.setOnClickListener(this);

        iv_addImg.setOnClickListener(this);
        rl_businessHour.setOnClickListener(this);
        tv_saveEdit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.rl_address:
                // Opened with plain `startActivity`, so this screen gets no result back from the
                // map. The address fields here do not change after the map closes.
                Intent intent = new Intent(this, MapViewActivity.class);
                intent.putExtra("physicalStore", physicalStoreVo);
                intent.putExtra("latitude",map_lat);
                intent.putExtra("longitude", map_long);
                startActivity(intent);
                break;
            case R.id.iv_addImg:
                // Counts only photos whose upload has already succeeded. A picture still being
                // cropped or uploaded is not yet in `images`.
                if (images.size() >= 5) {
                    ToastTools.showShort(activity, "最多上传5张图片");
                } else {
                    final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                    mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {

                        @Override
                        public void fun01() {
                            mDialog.dismiss();

                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Camera capture writes to a file rather than returning data. So the
                            // result is later handled by rebuilding this file's path from
                            // preferences.
                            REQUEST_CODE = CROP;

                            // 删除上一张临时照片
                            SharedPreferences sharedPreferences = getSharedPreferences("temp", MODE_PRIVATE);
                            ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sharedPreferences.getString("tempName", ""));
                            // 拍摄一张照片
                            String fileName = String.valueOf(System.currentTimeMillis()) + ".PNG";
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("tempName", fileName);
                            editor.commit();
                            File file = new File(Environment.getExternalStorageDirectory(), fileName);
                            Uri imageUri = Uri.fromFile(file);

                            // `EXTRA_OUTPUT` tells the camera app to write the full-size picture
                            // to this file.
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(openCameraIntent, REQUEST_CODE);
                        }

                        @Override
                        public void fun02() {
                            mDialog.dismiss();

                            Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            REQUEST_CODE = CROP;

                            // Asks for any image type from external media. The picked item comes
                            // back as the result Intent's data Uri.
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

                break;

            case R.id.rl_businessHour:
                showSelectTimeDialog();
                break;
            case R.id.tv_saveEdit:
                //保存
                if ("".equals(tv_address.getText().toString())) {
                    ToastTools.showShort(activity, "请选择门店位置");
                } else if ("".equals(et_name.getText().toString())) {
                    ToastTools.showShort(activity, "请输入门店名称");
                } else if ("".equals(et_phone2.getText().toString())) {
                    ToastTools.showShort(activity, "请输入电话号码");
                } else if (images == null || images.size() == 0) {
                    ToastTools.showShort(activity, "请添加门店照片");
                } else if ("".equals(tv_businessHour.getText().toString())) {
                    ToastTools.showShort(activity, "营业时间");
                } else {
                    save();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends every form field plus the uploaded image URLs as one POST with action "add". The HTTP
     * call is asynchronous, so the result is handled only in the callbacks below.
     */
    private void save() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("action", "add");
        requestParams.addBodyParameter("name", et_name.getText().toString());
        requestParams.addBodyParameter("phone1", et_phone1.getText().toString());
        requestParams.addBodyParameter("phone2", et_phone2.getText().toString());
        requestParams.addBodyParameter("province", province);
        requestParams.addBodyParameter("city", city);
        requestParams.addBodyParameter("county", county);
        requestParams.addBodyParameter("address", address);
        requestParams.addBodyParameter("map_long", map_long);
        requestParams.addBodyParameter("map_lat", map_lat);
        requestParams.addBodyParameter("business_hours", tv_businessHour.getText().toString());
        requestParams.addBodyParameter("s_description", et_description.getText().toString());

        // Each URL gets an indexed key. For example, two uploaded photos become `images[0]` and
        // `images[1]`, in upload order.
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                requestParams.addBodyParameter("images[" + i + "]", images.get(i));
            }
        }

        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_PHYSICAL_SET, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "添加门店Json:" + responseInfo.result);

                // An `err_code` of "0" means success. The server's `err_msg` is shown and the shop
                // manager screen opens, but only when `err_msg` is present. Any other code just
                // shows the message and leaves the user on this screen.
                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    JsonElement errorCodeJsonElement = jsonObject.get("err_code");
                    if (errorCodeJsonElement.getAsString().equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                            ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                            startActivity(new Intent(PhysicalStoreAddActivity.this, ShopManagerActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    } else {
                        if (jsonObject.has("err_msg")) {
                            JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                            ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                        }
                    }
                }

                // Runs after either outcome, so the progress dialog opened in `onStart` is closed
                // even when the response has no `err_code`.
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
        // A cancelled camera, album or crop returns a result other than `RESULT_OK`, and that
        // result is ignored here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CROP:
                    Uri uri = null;
                    // An Intent with getData() carries the album pick. Otherwise the
                    // camera wrote to the temp file named in preferences.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        SharedPreferences sharedPreferences = getSharedPreferences("temp", MODE_PRIVATE);
                        String fileName = sharedPreferences.getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                    }
                    // Starts a square 330×330 crop. Its result comes back through this method
                    // under `CROP_PICTURE`.
                    cropImage(uri, 330, 330, CROP_PICTURE);

                    break;
                case CROP_PICTURE:
                    // The crop result may come back in two forms. One is a data Uri pointing to a
                    // file, tried first. The other is a bitmap in the extras, used when no file
                    // can be decoded.
                    Bitmap photo = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        // Decodes the file at the Uri's path directly. This yields null when the
                        // path cannot be decoded, which sends control to the fallback below.
                        photo = BitmapFactory.decodeFile(photoUri.getPath());
                        if (photo != null) {
                            //描述：上传图片
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", photo));
                        }
                    }
                    // This fallback reads the "data" extra, which is filled because `cropImage`
                    // requests `return-data`.
                    if (photo == null) {
                        Bundle extra = data.getExtras();
                        if (extra != null && extra.get("data") != null) {
                            Bitmap bitmap = (Bitmap) extra.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

                            //描述：上传图片
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", bitmap));
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * description:上传文件
     */
    private void uploadFile(File imageFile) {

        // Posts a single multipart field named "file". Each photo is uploaded on its own, as soon
        // as it is cropped.
        final RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("file", imageFile, "image/JPEG");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.UPLOAD_IMG, reParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // A body without the text "err_code" is not parsed at all. In that case the only
                // thing that happens is that the progress dialog is hidden.
                if (response.result.contains("err_code")) {
                    JsonObject jsonObject = new JsonParser().parse(response.result).getAsJsonObject();
                    if (jsonObject.has("err_code")) {
                        JsonElement jsonElement = jsonObject.get("err_code");
                        if (jsonElement.getAsString().equals("0")) {
                            if (jsonObject.has("err_msg")) {
                                // `toString()` on a JSON string element returns the JSON literal
                                // with its surrounding quotes, and `replace` strips them. For
                                // example, `"a.png"` becomes `a.png`.
                                uploadFinishUrl = jsonObject.get("err_msg").toString().replace("\"", "");
                                imageStrings.add(uploadFinishUrl);
                                images.add(uploadFinishUrl);
                                pAdapter.notifyDataSetChanged();
                                ToastTools.showShort(activity, "上传图片成功");
                            }
                        } else {
                            // A non-zero code shows the server's message, and the photo is not
                            // added to the list.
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
     * description:裁剪图片尺寸
     *
     * @param uri
     * @param outputX
     * @param outputY
     * @param requestCode
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Asks a crop activity for a 1:1 aspect ratio at the requested output size. Because
        // `return-data` is true, the cropped bitmap can also come back in the result extras.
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
        super.onBackPressed();
        finish();
    }

//=================================================设置营业时间======================================================

    private void showSelectTimeDialog() {
        // Opens a dialog for choosing a start and end time. Confirming writes the range into
        // `tv_businessHour`, which the save validation requires to be non-empty.
        SelectDoubleTimeDialog myDialog = new SelectDoubleTimeDialog(this);
        myDialog.setOnUpdateTimeListener(new SelectDoubleTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int beginHour, int beginMinute, int endHour, int endMinute, int setTimeType) {
                // Both ends are zero-padded to two digits. For example, 9:05 to 18:00 produces
                // "09:05-18:00", and that string is posted as `business_hours`.
                String startResult = String.format("%02d:%02d", beginHour, beginMinute);
                String endResult = String.format("%02d:%02d", endHour, endMinute);
                tv_businessHour.setText(startResult + "-" + endResult);

                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        // The start and end times both open at the current hour and minute. Any earlier choice is
        // not restored when the dialog is reopened.
        Calendar c = Calendar.getInstance();
        int h = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        int h2 = c.get(Calendar.HOUR_OF_DAY);
        int m2 = c.get(Calendar.MINUTE);
        myDialog.show(h, m, h2, m2, 1);
    }

//=================================================设置营业时间 End======================================================

}
