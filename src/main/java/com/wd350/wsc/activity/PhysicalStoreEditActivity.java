/*
 * Lets the user edit one physical store: it loads the store's current fields from the server,
 * fills the form, lets the user change location, business hours and up to five photos, then posts
 * an update to the same endpoint. initData reads the intent extras, wires the photo grid and
 * starts the load. Location, latitude, longitude and region codes passed in the intent take
 * precedence over the values the server returns. A photo goes from camera or gallery to a system
 * crop activity and then to an upload, and the returned URL is appended to the images list that
 * backs the grid. save sends that list as indexed parameters together with the form text.
 */
package com.wd350.wsc.activity;

import android.app.Activity;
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
import com.wd350.wsc.entity.physicalstoreedit.PhysicalStoreEditMsgVo;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.timeselector.dialog.SelectDoubleTimeDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 实体店编辑界面
 */
public class PhysicalStoreEditActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "PhysicalStoreEditActivity";
    /**
     * Request codes for onActivityResult. CROP marks a camera or gallery pick that is then sent to
     * cropping. CROP_PICTURE marks the crop result, which is then uploaded.
     */
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;
    /**
     * Static, so it is shared by every instance of this activity. It is set to CROP just before
     * each pick is launched.
     */
    private static int REQUEST_CODE;
    private ImageView title_second_back;
    private TextView title_second_title;
    private RelativeLayout rl_address;
    private TextView tv_address;
    private EditText et_name;
    private EditText et_phone1;
    private EditText et_phone2;
    private ImageView iv_addImg;
    private GridView gv_image;
    private RelativeLayout rl_businessHour;
    private TextView tv_businessHour;
    private EditText et_description;
    private TextView tv_saveEdit;
    private PhysicalStoreImageGirdViewAdapter pAdapter;
    /**
     * URL list shared with pAdapter, because this same instance is passed to its constructor.
     * Additions and removals here show in the grid after notifyDataSetChanged. It holds the URLs
     * loaded from the server plus those returned by uploads.
     */
    private List<String> images;
    private PhysicalStoreVo physicalStoreVo;
    /**
     * address, map_lat and map_long start from intent extras. Any of them that is null is filled
     * from the server record in getPhysicalStoreMessage.
     */
    private String address;
    private String map_lat;
    private String map_long;
    /**
     * province, city and county hold region codes. An intent extra with the matching key wins over
     * the server value.
     */
    private String province;
    private String city;
    private String county;
    private String name;
    private String businessHour;
    private String s_description;
    private String phone1;
    private String phone2;
    /**
     * URL from the most recent successful upload, stored without quotes.
     */
    private String uploadFinishUrl = "";
    /**
     * Gets each URL returned by uploadFile, alongside images.
     */
    private ArrayList<String> imageStrings = new ArrayList<>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_physicalstore_edit;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back); // 后退按钮
        title_second_title = (TextView) findViewById(R.id.title_second_title); // 标题
        rl_address = (RelativeLayout) findViewById(R.id.rl_address); // 地址
        tv_address = (TextView) findViewById(R.id.tv_address); // 地址
        et_name = (EditText) findViewById(R.id.et_name); // 门店名称
        et_phone1 = (EditText) findViewById(R.id.et_phone1); // 电话号码1
        et_phone2 = (EditText) findViewById(R.id.et_phone2); // 电话号码2
        iv_addImg = (ImageView) findViewById(R.id.iv_addImg); // 增加图片
        gv_image = (GridView) findViewById(R.id.gv_image); // 显示图片的GridView
        rl_businessHour = (RelativeLayout) findViewById(R.id.rl_businessHour); //营业时间
        tv_businessHour = (TextView) findViewById(R.id.tv_businessHour); // 营业时间
        et_description = (EditText) findViewById(R.id.et_description); // 描述
        tv_saveEdit = (TextView) findViewById(R.id.tv_saveEdit); //保存
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_editPhysicalStore));
        // Numeric keyboard for both phone fields.
        et_phone1.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_phone2.setInputType(InputType.TYPE_CLASS_NUMBER);
        address = getIntent().getStringExtra("address");
        map_lat = getIntent().getStringExtra("latitude");
        map_long = getIntent().getStringExtra("longitude");
        // The store passed in is needed here: its id is sent by both the load request and the save
        // request.
        physicalStoreVo = (PhysicalStoreVo) getIntent().getSerializableExtra("physicalStore");
        images = new ArrayList<>();
        pAdapter = new PhysicalStoreImageGirdViewAdapter(PhysicalStoreEditActivity.this, images);
        gv_image.setAdapter(pAdapter);
        // Delete callback for a grid item. It reads the URL at the tapped position from the
        // adapter, then removes the first equal entry from images and refreshes the grid.
        pAdapter.setDeleteItem(new PhysicalStoreImageGirdViewAdapter.InterDeleteItem() {
            @Override
            public void delete(int position) {
                String imgUrl = pAdapter.getImages().get(position);
                if (images != null && images.size() > 0) {
                    int len = images.size();
                    for (int i = 0; i < len; i++) {
                        // Matching is by value, so with duplicates only the first copy is removed.
                        // The break matters because len was cached before removal and the list has
                        // just shrunk.
                        if (imgUrl.equals(images.get(i))) {
                            images.remove(i);
                            break;
                        }
                    }
                }
                pAdapter.notifyDataSetChanged();
            }
        });
        // The load starts only after the adapter is attached, so images returned by the server can
        // be appended and displayed at once.
        getPhysicalStoreMessage();
    }

    /**
     * 获取实体店的传过来的实体门店的信息
     */
    private void getPhysicalStoreMessage() {
        RequestParams requestParams = new RequestParams();
        // action "edit" with the store id asks the server for the current record. save uses the
        // same URL with action "update".
        requestParams.addBodyParameter("action", "edit");
        requestParams.addBodyParameter("pigcms_id", physicalStoreVo.getPigcms_id());
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_PHYSICAL_SET,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogShitou("门店编辑JsonResult:" + responseInfo.result);
                        ResultManager<PhysicalStoreEditMsgVo> manager = new ResultManager<>();
                        // resolveEntity turns the body into a list of entities, and only the first
                        // element is read. A null list leaves the form empty.
                        List<PhysicalStoreEditMsgVo> physicalStoreEditMsgVos = manager.resolveEntity(PhysicalStoreEditMsgVo.class, responseInfo.result, "门店编辑");
                        if (physicalStoreEditMsgVos != null && physicalStoreEditMsgVos.get(0) != null) {
                            if (physicalStoreEditMsgVos.get(0).getStore_physical().getImages_arr() != null && physicalStoreEditMsgVos.get(0).getStore_physical().getImages_arr().size() > 0) {
                                // Server images are appended, not assigned, so the list stays the
                                // one the adapter holds.
                                images.addAll(physicalStoreEditMsgVos.get(0).getStore_physical().getImages_arr());
                                pAdapter.notifyDataSetChanged();
                            }
                            name = physicalStoreEditMsgVos.get(0).getStore_physical().getName();
                            et_name.setText(name);
                            phone1 = physicalStoreEditMsgVos.get(0).getStore_physical().getPhone1();
                            et_phone1.setText(phone1);
                            phone2 = physicalStoreEditMsgVos.get(0).getStore_physical().getPhone2();
                            et_phone2.setText(phone2);
                            // An address from the intent is kept, and the server address is used
                            // only when none was passed.
                            if (address != null) {
                                tv_address.setText(address);
                            } else {
                                address = physicalStoreEditMsgVos.get(0).getStore_physical().getAddress();
                                tv_address.setText(address);
                            }
                            if (map_lat == null) {
                                map_lat = physicalStoreEditMsgVos.get(0).getStore_physical().getMap_lat();
                            }
                            if (map_long == null) {
                                map_long = physicalStoreEditMsgVos.get(0).getStore_physical().getMap_long();
                            }
                            // hasExtra checks only that the key exists, so an extra holding null
                            // still overrides the server value.
                            province = getIntent().hasExtra("provincePcode") ? getIntent().getStringExtra("provincePcode") : physicalStoreEditMsgVos.get(0).getStore_physical().getProvince();
                            city = getIntent().hasExtra("cityPcode") ? getIntent().getStringExtra("cityPcode") : physicalStoreEditMsgVos.get(0).getStore_physical().getCity();
                            county = getIntent().hasExtra("areaPcode") ? getIntent().getStringExtra("areaPcode") : physicalStoreEditMsgVos.get(0).getStore_physical().getCounty();
                            businessHour = physicalStoreEditMsgVos.get(0).getStore_physical().getBusiness_hours();
                            tv_businessHour.setText(businessHour);
                            s_description = physicalStoreEditMsgVos.get(0).getStore_physical().getS_description();
                            et_description.setText(s_description);
                        }
                        // The dialog is hidden on both outcomes of the parse; onFailure hides it
                        // for network errors.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideProgressDialog();
                    }
                });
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
                this.onBackPressed();
                break;
            case R.id.rl_address:
                // Opens the map picker with type "edit", the store object and the current
                // coordinates.
                Intent intent = new Intent(PhysicalStoreEditActivity.this, MapViewActivity.class);
                intent.putExtra("TYPE", "edit");
                intent.putExtra("physicalStore", physicalStoreVo);
                intent.putExtra("latitude", map_lat);
                intent.putExtra("longitude", map_long);
                startActivity(intent);
                break;
            case R.id.rl_businessHour:
                showSelectTimeDialog();
                break;
            case R.id.iv_addImg:
                // Five images is the cap: at five or more the source dialog is not shown at all.
                if (images.size() >= 5) {
                    ToastTools.showShort(activity, "最多上传5张图片");
                    return;
                }
                final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
                    @Override
                    public void fun01() {
                        mDialog.dismiss();
                        // Camera path. It deletes the previous temp photo named in the "temp"
                        // preferences and saves a new timestamped name, for example
                        // 1712345678901.PNG. The camera then writes the full image to that file
                        // through EXTRA_OUTPUT.
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        REQUEST_CODE = CROP;
                        SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sp.getString("tempName", ""));
                        String fileName = String.valueOf(System.currentTimeMillis()) + ".PNG";
                        SharedPreferences.Editor edit = sp.edit();
                        edit.putString("tempName", fileName);
                        // commit writes synchronously, so the name is stored before the camera
                        // starts. onActivityResult rebuilds the path from it when the result has
                        // no data.
                        edit.commit();
                        File file = new File(Environment.getExternalStorageDirectory(), fileName);
                        Uri imageUri = Uri.fromFile(file);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(openCameraIntent, REQUEST_CODE);
                    }

                    @Override
                    public void fun02() {
                        mDialog.dismiss();
                        // Gallery path. The chosen image comes back as a URI in the result
                        // intent's data.
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        REQUEST_CODE = CROP;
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
                // Fields are checked in order: address, name, phone2, at least one image, business
                // hours. The first empty one shows a toast and nothing is sent. phone1 and the
                // description may be empty.
                if ("".equals(tv_address.getText().toString())) {
                    ToastTools.showShort(activity, "请选择门店位置");
                } else if ("".equals(et_name.getText().toString())) {
                    ToastTools.showShort(activity, "请输入门店名称");
                } else if ("".equals(et_phone2.getText().toString())) {
                    ToastTools.showShort(activity, "请输入电话号码");
                } else if (images == null || images.size() == 0) {
                    ToastTools.showShort(activity, "请添加门店照片");
                } else if ("".equals(tv_businessHour.getText().toString())) {
                    ToastTools.showShort(activity, "请输入营业时间");
                } else {
                    save();
                }
                break;
        }
    }

    /**
     * 保存门店信息
     */
    private void save() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("action", "update");
        requestParams.addBodyParameter("pigcms_id", physicalStoreVo.getPigcms_id());
        requestParams.addBodyParameter("name", et_name.getText().toString());
        requestParams.addBodyParameter("phone1", et_phone1.getText().toString());
        requestParams.addBodyParameter("phone2", et_phone2.getText().toString());
        // Region codes and coordinates come from the fields set during loading, or from the
        // intent, not from any visible input.
        requestParams.addBodyParameter("province", province);
        requestParams.addBodyParameter("city", city);
        requestParams.addBodyParameter("county", county);
        requestParams.addBodyParameter("address", address);
        requestParams.addBodyParameter("map_long", map_long);
        requestParams.addBodyParameter("map_lat", map_lat);
        // Business hours are read from the label, which the time dialog sets as "HH:mm-HH:mm".
        requestParams.addBodyParameter("business_hours", tv_businessHour.getText().toString());
        requestParams.addBodyParameter("s_description", et_description.getText().toString());
        // Each URL is sent as images[i] in list order. For example, two images give images[0] and
        // images[1].
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                requestParams.addBodyParameter("images[" + i + "]", images.get(i));
            }
        }
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.STORE_PHYSICAL_SET,
                requestParams, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "保存门店编辑" + responseInfo.result);
                        // The body is parsed as a JSON object. An err_code of "0" means success,
                        // and err_msg is shown as a toast in both cases.
                        JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        JsonElement errorCodeJsonElement, errMsgJsonElement;
                        if (jsonObject.has("err_code")) {
                            errorCodeJsonElement = jsonObject.get("err_code");
                            if (errorCodeJsonElement.getAsString().equals("0")) {
                                if (jsonObject.has("err_msg")) {
                                    errMsgJsonElement = jsonObject.get("err_msg");
                                    ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                                    // On success with a message, it opens the store manager screen
                                    // with a slide-in-from-left animation.
                                    startActivity(new Intent(PhysicalStoreEditActivity.this, PhysicalStoreManagerActivity.class));
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                }
                            } else {
                                if (jsonObject.has("err_msg")) {
                                    errMsgJsonElement = jsonObject.get("err_msg");
                                    ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                                }
                            }
                        }
                        // Runs after every parse path, so the progress dialog closes even when
                        // err_code is missing.
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 设置返回图片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled camera, gallery or crop does nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case CROP:
                        Uri photoUri = null;
                        // A gallery result carries a URI. A camera result written through
                        // EXTRA_OUTPUT may carry no data, so the file path is rebuilt from the
                        // saved temp name.
                        if (data != null && data.getData() != null) {
                            photoUri = data.getData();
                        } else {
                            SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
                            String fileName = sp.getString("tempName", "");
                            File file = new File(Environment.getExternalStorageDirectory(), fileName);
                            photoUri = Uri.fromFile(file);
                        }
                        // Asks for a 330 by 330 square crop. Its result comes back under
                        // CROP_PICTURE.
                        cropImage(photoUri, 330, 330, CROP_PICTURE);
                        break;
                    case CROP_PICTURE:
                        Bitmap photo = null;
                        photoUri = data.getData();
                        if (photoUri != null) {
                            // First it tries to decode a file at the returned URI's path. If that
                            // gives no bitmap, it uses the "data" extra, which cropImage asks for
                            // through return-data.
                            photo = BitmapFactory.decodeFile(photoUri.getPath());
                        }
                        if (photo == null) {
                            Bundle extra = data.getExtras();
                            if (extra != null) {
                                photo = (Bitmap) extra.get("data");
                            }
                        }
                        if (photo != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            // The bitmap is saved through FileUtil.saveBitmap under the name
                            // tempPic.PNG, and the returned File is uploaded.
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", photo));
                        }
                        break;
                }
                break;
        }

    }

    /**
     * 上传图片
     */
    private void uploadFile(File imageFile) {
        RequestParams reParams = new RequestParams();
        // Sends the image as a multipart part named "file".
        reParams.addBodyParameter("file", imageFile, "image/JPEG");
        APPRestClient appRestClient = new APPRestClient();
        appRestClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.UPLOAD_IMG, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The body is searched for the text err_code before parsing, so a reply without it
                // is not parsed and only the dialog is closed.
                if (arg0.result.contains("err_code")) {
                    JsonObject jsonObject = new JsonParser().parse(arg0.result).getAsJsonObject();
                    JsonElement errorCodeJsonElement, errMsgJsonElement;
                    if (jsonObject.has("err_code")) {
                        errorCodeJsonElement = jsonObject.get("err_code");
                        if (errorCodeJsonElement.getAsString().equals("0")) {
                            if (jsonObject.has("err_msg")) {
                                errMsgJsonElement = jsonObject.get("err_msg");
                                // toString on a JSON string keeps its surrounding quotes, and
                                // replace removes every quote. For example, "\"abc.png\"" becomes
                                // abc.png.
                                uploadFinishUrl = errMsgJsonElement.toString().replace("\"", "");
                                imageStrings.add(uploadFinishUrl);
                                // Appending here makes the photo appear in the grid and be
                                // included by the next save.
                                images.add(uploadFinishUrl);
                                pAdapter.notifyDataSetChanged();
                                ToastTools.showShort(activity, "上传图片成功");
                            }
                        } else {
                            errMsgJsonElement = jsonObject.get("err_msg");
                            ToastTools.showShort(activity, errMsgJsonElement.getAsString());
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
     * 截图
     */
    public void cropImage(Uri uri, int outputX, int outputY, int requestCode) {
        // Uses the crop intent action with a 1:1 aspect ratio and the requested output size. The
        // result comes back to onActivityResult with the given requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // return-data asks the crop activity to put the bitmap in the result extras, which
        // CROP_PICTURE falls back to.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 营业时间选择界面
     */
    private void showSelectTimeDialog() {
        SelectDoubleTimeDialog myDialog = new SelectDoubleTimeDialog(PhysicalStoreEditActivity.this);
        myDialog.setOnUpdateTimeListener(new SelectDoubleTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int h1, int m1, int h2, int m2, int setTimeType) {
                // Formats each time as zero-padded hours and minutes. For example, 9, 5, 18, 0
                // gives "09:05-18:00". Only the label changes, and save reads the label.
                String startResult = String.format("%02d:%02d", h1, m1);
                String endResult = String.format("%02d:%02d", h2, m2);
                tv_businessHour.setText(startResult + "-" + endResult);
                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        // Start and end both open at the current hour and minute.
        Calendar c = Calendar.getInstance();
        int hour_start = c.get(Calendar.HOUR_OF_DAY);
        int minute_start = c.get(Calendar.MINUTE);
        int hour_end = c.get(Calendar.HOUR_OF_DAY);
        int minute_end = c.get(Calendar.MINUTE);
        myDialog.show(hour_start, minute_start, hour_end, minute_end, 1);
    }

    @Override
    public void onBackPressed() {
        // The title-bar back button also calls this method, so both ways close the screen the same
        // way.
        super.onBackPressed();
        finish();
    }
}
