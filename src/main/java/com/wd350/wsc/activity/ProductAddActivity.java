/*
 * Builds a new product for a store from a form, covering name, category, images, prices, stock,
 * postage, details, a scheduled listing time, groups, a buyer message field and optional spec
 * combinations, and posts it all in one request from save(). Each network call (bind status,
 * categories, category properties, groups, image upload, save) shows the progress dialog when it
 * starts and hides it when it ends. Its results land in shared fields that later steps read.
 * Sub-screens send data back through onActivityResult, keyed by request code. ACache carries form
 * values across the "continue adding" hand-off: initData reads them back and removes them, and a
 * successful save clears the cache. Spec combinations must each be saved with tv_saveCurrentPro
 * before save() can send them as skus.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.text.InputType;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.ImageGirdViewAdapter;
import com.wd350.wsc.adapter.ProductGroupAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.productcategory.Cat_list;
import com.wd350.wsc.entity.productcategory.ProductCategoryMsgVo;
import com.wd350.wsc.entity.productedit.ImagesVo;
import com.wd350.wsc.entity.productedit.Shuxing;
import com.wd350.wsc.entity.productgroup.ProductGroupMsgVo;
import com.wd350.wsc.entity.property.Property;
import com.wd350.wsc.entity.property.PropertyDatas;
import com.wd350.wsc.utils.ACache;
import com.wd350.wsc.utils.FileUtil;
import com.wd350.wsc.utils.ImageTools;
import com.wd350.wsc.utils.LogUtil;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.PickerScrollView;
import com.wd350.wsc.utils.PickerScrollView2;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.alert.AlertDialogAvatar;
import com.wd350.wsc.utils.alert.AlertDialogForList;
import com.wd350.wsc.utils.alert.MyDialog;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.utils.timeselector.dialog.SelectDateAndTimeDialog;
import com.wd350.wsc.views.ProductShuxingDialog;
import com.wd350.wsc.webview.JumpWebView;
import com.wd350.wsc.xrecyclerview.XRecyclerView;
import com.wd350.wsc.zxing.android.CaptureActivity;
import com.zcw.togglebutton.ToggleButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements ProductGroupAdapter.SetStatue so the group adapter, which gets this activity in its
 * constructor, can call setStatueFun back. Implements JumpWebView so callers can ask it to open a
 * web page.
 */
public class ProductAddActivity extends BABaseActivity implements View.OnClickListener, ProductGroupAdapter.SetStatue, JumpWebView {

    private ImageView title_second_back;
    private TextView title_second_title, tv_category, tv_shuxing, tv_postage, tv_info, tv_group, tv_message, tv_up,
            tv_reAdd, tv_inWarehouse, tv_soldTime, tv_pro01, tv_pro02, tv_pro03, tv_scanCodePro, tv_saveCurrentPro;
    private EditText et_name, et_price, et_quantity, et_weight, et_code, et_afterPrice,
            et_pricePro, et_quantityPro, et_weightPro, et_codePro;
    private RelativeLayout rl_category, rl_shuxing, rl_postage, rl_info, rl_soldTime, rl_group, rl_addMessage, rl_afterPrice,
            rl_pro01, rl_pro02, rl_pro03, rl_codePro;
    private LinearLayout ll_property, ll_batch;
    private RelativeLayout rl_addProperty;
    private ImageView iv_addImg;
    private GridView gv_image;
    private TextView tv_scanCode;
    private ToggleButton tb_warranty, tb_invoice, tb_batch;// 保修，发票，批量
    /**
     * Image entries shown in gv_image through iAdapter; each entry's image field holds a URL
     * returned by the upload. The add button refuses new images once the list holds 5, and save()
     * sends them as images[0], images[1] and so on.
     */
    private List<ImagesVo> images;
    private ImageGirdViewAdapter iAdapter;
    private List<ProductCategoryMsgVo> productCategoryMsgVos;
    /**
     * productGroupselected holds the groups the user picked and is rebuilt by setStatueFun;
     * productGroups backs the group dialog's list; productGroupMsgVos is the last group response
     * from getGroup.
     */
    private List<ProductGroupMsgVo> productGroupselected, productGroups, productGroupMsgVos;
    /**
     * Property definitions for the chosen category, from getShuxing or from the "shuxingC" cache.
     * The "selected" flags inside these objects are what save() sends as sys_fields.
     */
    private List<Shuxing.ErrMsgBean> err_msg;

    /**
     * categoryId1 and categoryId2 are the parent and child category ids. postage and
     * postage_tpl_id come from the postage screen, soldTime holds epoch seconds as text, and
     * title/type/isBixuliuyan/isDuohang describe the buyer message field read from the intent.
     */
    private String store_id, categoryId1, categoryId2, categoryName1, categoryName2,
            postage, soldTime, info, check, title, type, isBixuliuyan, isDuohang, status, postage_tpl_id, postageTemplateName;

    /**
     * Flags kept as the strings "1" or "0" by the toggle listeners and sent to the server as they
     * are.
     */
    private String warranty = "0", invoice = "0", isBatch = "0";
    private ProductGroupAdapter productGroupAdapter;
    private List<String> categorys1, categorys2;

    /**
     * Set to true by a grid item tap and to false by the add button. It decides whether the next
     * upload result replaces imgVo's URL or appends a new image.
     */
    private boolean isItemClick = false;
    private ImagesVo imgVo;
    /**
     * Every spec combination string returned by the property screen (request 200). If it is empty
     * or null, the main price is required and save() sends no skus; otherwise it drives the sku
     * output.
     */
    private HashSet<String> propertyStrs;

    /**
     * Property values for spec rows 1 to 3 as returned by the property screen; each row's picker
     * dialog builds its text and id lists from these.
     */
    private List<Property> properties01, properties02, properties03;

    /**
     * For each row: pid is the property id used in combination keys, name is the row title, and
     * proSkuId is the sku id of the value picked in that row's dialog. A row whose text still
     * equals its name has no value picked yet.
     */
    private String pid01, pid02, pid03, name01, name02, name03, proSkuId01, proSkuId02, proSkuId03;
    /**
     * Parallel text and id lists for each row's picker. A dialog position indexes both lists. They
     * are cleared when a new property result arrives and refilled on each row click.
     */
    private List<String> proTxtList01 = new ArrayList<>(), proTxtList02 = new ArrayList<>(), proTxtList03 = new ArrayList<>();
    private List<String> proIdList01 = new ArrayList<>(), proIdList02 = new ArrayList<>(), proIdList03 = new ArrayList<>();

    /**
     * Bind status from getBindMessage; 1 shows the after-subscribe price row and makes save() and
     * spec saves include that price.
     */
    private int isBind;

    /**
     * The spec combination being saved; tv_saveCurrentPro assigns a new instance each time, so
     * entries already in propertyDatases are not changed.
     */
    PropertyDatas proDatas = new PropertyDatas();

    /**
     * Spec combinations saved one at a time with tv_saveCurrentPro. Each holds a key like
     * "pid:sku;pid:sku" plus price, stock, weight, code and after-subscribe price. In non-batch
     * mode save() turns each one into a sku.
     */
    private List<PropertyDatas> propertyDatases;
    /**
     * Request code for the code scanner started from tv_scanCode; its result fills et_code. The
     * two keys below name the scanner's result extras.
     */
    private static final int REQUEST_CODE_SCAN = 0;
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Set to CROP before each camera or gallery launch, so both kinds of result arrive in
     * onActivityResult under the CROP case.
     */
    private static int REQUEST_CODE;
    /**
     * CROP receives the picked or captured image, which is then sent to the crop screen;
     * CROP_PICTURE receives the cropped result, which is then uploaded.
     */
    private static final int CROP = 2;
    private static final int CROP_PICTURE = 3;

    /**
     * 上传成功之后返回的URL地址
     */
    private String uploadFinishUrl = "";
    /**
     * 上传成功后返回的图片URL列表
     */
    private ArrayList<String> imageStrings = new ArrayList<String>();

    private static final String TAG = "ProductAddActivity";

    @Override
    protected int getContentLayout() {
        return R.layout.activity_product_add;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        et_name = (EditText) findViewById(R.id.et_name);
        rl_category = (RelativeLayout) findViewById(R.id.rl_category);
        tv_category = (TextView) findViewById(R.id.tv_category);
        rl_shuxing = (RelativeLayout) findViewById(R.id.rl_shuxing);
        tv_shuxing = (TextView) findViewById(R.id.tv_shuxing);
        iv_addImg = (ImageView) findViewById(R.id.iv_addImg);
        gv_image = (GridView) findViewById(R.id.gv_image);
        et_quantity = (EditText) findViewById(R.id.et_quantity);
        et_weight = (EditText) findViewById(R.id.et_weight);
        et_price = (EditText) findViewById(R.id.et_price);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_scanCode = (TextView) findViewById(R.id.tv_scanCode);
        rl_postage = (RelativeLayout) findViewById(R.id.rl_postage);
        tv_postage = (TextView) findViewById(R.id.tv_postage);
        rl_info = (RelativeLayout) findViewById(R.id.rl_info);
        tv_info = (TextView) findViewById(R.id.tv_info);
        rl_soldTime = (RelativeLayout) findViewById(R.id.rl_soldTime);
        tv_soldTime = (TextView) findViewById(R.id.tv_soldTime);
        rl_group = (RelativeLayout) findViewById(R.id.rl_group);
        tv_group = (TextView) findViewById(R.id.tv_group);
        rl_addMessage = (RelativeLayout) findViewById(R.id.rl_addMessage);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tb_warranty = (ToggleButton) findViewById(R.id.tb_warranty);
        tb_invoice = (ToggleButton) findViewById(R.id.tb_invoice);
        tv_up = (TextView) findViewById(R.id.tv_up);
        tv_reAdd = (TextView) findViewById(R.id.tv_reAdd);
        tv_inWarehouse = (TextView) findViewById(R.id.tv_inWarehouse);
        rl_afterPrice = (RelativeLayout) findViewById(R.id.rl_afterPrice);
        et_afterPrice = (EditText) findViewById(R.id.et_afterPrice);
        rl_addProperty = (RelativeLayout) findViewById(R.id.rl_addProperty);
        ll_property = (LinearLayout) findViewById(R.id.ll_property);
        rl_pro01 = (RelativeLayout) findViewById(R.id.rl_pro01);
        rl_pro02 = (RelativeLayout) findViewById(R.id.rl_pro02);
        rl_pro03 = (RelativeLayout) findViewById(R.id.rl_pro03);
        tv_pro01 = (TextView) findViewById(R.id.tv_pro01);
        tv_pro02 = (TextView) findViewById(R.id.tv_pro02);
        tv_pro03 = (TextView) findViewById(R.id.tv_pro03);

        tb_batch = (ToggleButton) findViewById(R.id.tb_batch);
        ll_batch = (LinearLayout) findViewById(R.id.ll_batch);

        rl_codePro = (RelativeLayout) findViewById(R.id.rl_codePro);

        et_pricePro = (EditText) findViewById(R.id.et_pricePro);
        et_quantityPro = (EditText) findViewById(R.id.et_quantityPro);
        et_weightPro = (EditText) findViewById(R.id.et_weightPro);
        et_codePro = (EditText) findViewById(R.id.et_codePro);

        tv_scanCodePro = (TextView) findViewById(R.id.tv_scanCodePro);
        tv_saveCurrentPro = (TextView) findViewById(R.id.tv_saveCurrentPro);
    }


    @Override
    protected void onResume() {
        // Runs on every return to the screen. It re-reads store_id and the message-field extras
        // from the current intent, which onNewIntent replaces, so values delivered by a newer
        // intent reach the form. It also asks the server for the bind status again each time.
        super.onResume();

        title_second_title.setText(getResources().getString(R.string.title_addProduct));

        store_id = getIntent().getStringExtra("store_id");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        isBixuliuyan = getIntent().getStringExtra("isBixuliuyan");
        isDuohang = getIntent().getStringExtra("isDuohang");

        // A non-empty message title means a message field exists, so the row shows the "set"
        // label.
        if (title != null && title.length() > 0) {
            tv_message.setText("已设置");
        }

        Logs.e(TAG, "title:" + title + "type:" + type + "isBixuliuyan:" + isBixuliuyan + "isDuohang:" + isDuohang);

        // Keeps spec combinations already saved across resumes and creates the list only if none
        // exists.
        if (propertyDatases == null) {
            propertyDatases = new ArrayList<>();
        }
        getBindMessage();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that the getIntent calls in onResume read this intent's
        // extras rather than the launching ones.
        setIntent(intent);
    }

    @Override
    protected void initData() {

        title_second_title.setText(getResources().getString(R.string.title_addProduct));

        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);//设置库存只能输入数字
        et_quantityPro.setInputType(InputType.TYPE_CLASS_NUMBER);//设置库存只能输入数字
        // The price, spec price and weight fields get one input type and the stock fields another,
        // set here before any cached values are restored into them.
        et_price.setInputType(8194);
        et_pricePro.setInputType(8194);
        et_weight.setInputType(8194);
        et_weightPro.setInputType(8194);

        store_id = getIntent().getStringExtra("store_id");

        // Restores the form from the cache keys that the tv_reAdd branch writes. Each value is
        // applied and its key removed, so a cached draft fills the form only once. A missing key
        // returns null and leaves that field as it is.
        ACache aCache = ACache.get(activity);

        // tv_reAdd stores an ArrayList under "imagesC". When nothing is cached a new empty list is
        // used. Either way the adapter wraps this same list object, so later images.add calls
        // reach the grid through notifyDataSetChanged.
        images = (ArrayList<ImagesVo>) aCache.getAsObject("imagesC");
        if (images != null) {
            iAdapter = new ImageGirdViewAdapter(this, images);
            gv_image.setAdapter(iAdapter);

            aCache.remove("imagesC");
        } else {
            images = new ArrayList<ImagesVo>();
            iAdapter = new ImageGirdViewAdapter(this, images);
            gv_image.setAdapter(iAdapter);
        }

        //商品名称
        if (aCache.getAsString("nameC") != null) {
            et_name.setText(aCache.getAsString("nameC"));
            aCache.remove("nameC");
        }
        //分类
        if (aCache.getAsString("categorysC") != null) {
            tv_category.setText(aCache.getAsString("categorysC"));
            aCache.remove("categorysC");
        }
        if (aCache.getAsString("categoryId1C") != null) {
            // tv_reAdd writes only one of "categoryId1C" and "categoryId2C" (the child id when it
            // is non-empty), so after a restore only one of the two ids usually comes from the
            // cache.
            categoryId1 = aCache.getAsString("categoryId1C");
            aCache.remove("categoryId1C");
        }
        if (aCache.getAsString("categoryId2C") != null) {
            categoryId2 = aCache.getAsString("categoryId2C");
            aCache.remove("categoryId2C");
        }
        //库存
        if (aCache.getAsString("quantityC") != null) {
            et_quantity.setText(aCache.getAsString("quantityC"));
            aCache.remove("quantityC");
        }
        //重量
        if (aCache.getAsString("weightC") != null) {
            et_weight.setText(aCache.getAsString("weightC"));
            aCache.remove("weightC");
        }
        //价格
        if (aCache.getAsString("priceC") != null) {
            et_price.setText(aCache.getAsString("priceC"));
            aCache.remove("priceC");
        }
        //关注后价格
        if (aCache.getAsString("afterPriceC") != null) {
            et_afterPrice.setText(aCache.getAsString("afterPriceC"));
            aCache.remove("afterPriceC");
        }
        //编码
        if (aCache.getAsString("codeC") != null) {
            et_code.setText(aCache.getAsString("codeC"));
            aCache.remove("codeC");
        }
        //运费
        if (aCache.getAsString("postageTxtC") != null) {
            tv_postage.setText(aCache.getAsString("postageTxtC"));
            aCache.remove("postageTxtC");
        }
        //运费
        if (aCache.getAsString("postageC") != null) {
            // The postage amount and the postage template id are restored independently of each
            // other and of the label restored above.
            postage = aCache.getAsString("postageC");
            aCache.remove("postageC");
        }

        //运费模板id
        if (aCache.getAsString("postageTplIdC") != null) {
            postage_tpl_id = aCache.getAsString("postageTplIdC");
            aCache.remove("postageTplIdC");
        }
        //定时上架
        if (aCache.getAsString("soldTimeTxtC") != null) {
            tv_soldTime.setText(aCache.getAsString("soldTimeTxtC"));
            aCache.remove("soldTimeTxtC");
        }
        //定时上架
        if (aCache.getAsString("soldTimeC") != null) {
            // The stored value is the epoch-seconds string computed in showSelectDateTimeDialog;
            // the separate "soldTimeTxtC" key holds the label shown to the user.
            soldTime = aCache.getAsString("soldTimeC");
            aCache.remove("soldTimeC");
        }
        //商品详情
        if (aCache.getAsString("infoTxtC") != null) {
            tv_info.setText(aCache.getAsString("infoTxtC"));
            aCache.remove("infoTxtC");
        }
        //商品详情
        if (aCache.getAsString("infoC") != null) {
            info = aCache.getAsString("infoC");
            aCache.remove("infoC");
        }
        //商品分组
        if (aCache.getAsString("groupTxtC") != null) {
            tv_group.setText(aCache.getAsString("groupTxtC"));
            aCache.remove("groupTxtC");
        }
        //商品分组
        productGroupselected = (ArrayList<ProductGroupMsgVo>) aCache.getAsObject("ProductGroupsC");
        if (productGroupselected != null) {
            aCache.remove("ProductGroupsC");
        }

        // The message-field extras are read here as well as in onResume, so the "set" label
        // appears on first display.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        isBixuliuyan = getIntent().getStringExtra("isBixuliuyan");
        isDuohang = getIntent().getStringExtra("isDuohang");

        if (title != null && title.length() > 0) {
            tv_message.setText("已设置");
        }
        // A new creation starts with no saved spec combinations.
        propertyDatases = new ArrayList<>();
        getBindMessage();
    }

    /**
     * 店铺是否绑定服务号
     */
    private void getBindMessage() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("store_id", store_id);
        new APPRestClient()
                .getHttpClient()
                .send(HttpRequest.HttpMethod.GET,
                        RequestUrlConsts.PRODUCT_BIND, params,
                        new RequestCallBack<String>() {

                            /**
                             * 开始连接
                             */
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            /**
                             * 连接成功
                             *
                             * @param responseInfo
                             */
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                Logs.e(TAG, "店铺是否绑定服务号Json:" + responseInfo.result);

                                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                                if (jsonObject.has("err_code")) {
                                    JsonElement err_code = jsonObject.get("err_code");
                                    if (err_code.getAsString().equals("0")) {
                                        if (jsonObject.has("err_msg")) {
                                            JsonElement errMsg = jsonObject.get("err_msg");
                                            // err_msg is turned back into text and parsed again as
                                            // its own object so that its is_bind member can be
                                            // read.
                                            JsonElement is_bind = new JsonParser().parse(String.valueOf(errMsg)).getAsJsonObject().get("is_bind");
                                            isBind = is_bind.getAsInt();
                                            if (isBind == 1) {
                                                rl_afterPrice.setVisibility(View.VISIBLE);
                                            } else {
                                                rl_afterPrice.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }
                                // The progress dialog is hidden after the reply is handled
                                // whatever its err_code; a failed request only hides it.
                                hideProgressDialog();
                            }

                            /**
                             * 连接失败
                             *
                             * @param e
                             * @param s
                             */
                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideProgressDialog();
                            }
                        });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);

        iv_addImg.setOnClickListener(this);
        rl_category.setOnClickListener(this);
        rl_shuxing.setOnClickListener(this);
        tv_scanCode.setOnClickListener(this);
        rl_postage.setOnClickListener(this);
        rl_info.setOnClickListener(this);
        rl_soldTime.setOnClickListener(this);
        rl_group.setOnClickListener(this);
        rl_addMessage.setOnClickListener(this);
        tv_up.setOnClickListener(this);
        tv_reAdd.setOnClickListener(this);
        tv_inWarehouse.setOnClickListener(this);
        rl_addProperty.setOnClickListener(this);
        rl_pro01.setOnClickListener(this);
        rl_pro02.setOnClickListener(this);
        rl_pro03.setOnClickListener(this);
        tv_scanCodePro.setOnClickListener(this);
        tv_saveCurrentPro.setOnClickListener(this);

        //批量商品
        tb_batch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Batch mode hides the spec entry area and the spec code row. In that mode save()
                // sends the same spec price, stock and weight for every combination instead of the
                // combinations saved one by one.
                if (on) {
                    isBatch = "1";
                    ll_batch.setVisibility(View.GONE);
                    rl_codePro.setVisibility(View.GONE);
                } else {
                    isBatch = "0";
                    ll_batch.setVisibility(View.VISIBLE);
                    rl_codePro.setVisibility(View.VISIBLE);
                }
            }
        });
        //保修
        tb_warranty.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // The toggle state is kept as the text "1" or "0" because save() sends it
                    // directly as the warranty parameter.
                    warranty = "1";
                } else {
                    warranty = "0";
                }
            }
        });
        //发票
        tb_invoice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    // Turning the toggle on records "1" here, and save() sends that value as the
                    // invoice parameter.
                    invoice = "1";
                } else {
                    invoice = "0";
                }
            }
        });

        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records the tapped image and sets isItemClick, so the upload that follows
                // overwrites this entry's URL instead of adding a new image.
                imgVo = (ImagesVo) parent.getAdapter().getItem(position);
                isItemClick = true;
                /**
                 * 上传图片
                 */
                final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
                    @Override
                    public void fun01() {
                        mDialog.dismiss();
                        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        REQUEST_CODE = CROP;
                        // Deletes the previous temporary photo named in the "temp" preferences,
                        // then stores a new name built from the current millisecond time. The CROP
                        // case reads that name back when the camera returns no data.
                        SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        ImageTools.deletePhotoAtPathAndName(Environment
                                .getExternalStorageDirectory().getAbsolutePath(), sharedPreferences.getString("tempName", ""));
                        //保存当前的文件名，方便裁剪后的删除
                        String fileName = System.currentTimeMillis() + ".PNG";
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("tempName", fileName);
                        editor.commit();
                        File file = new File(Environment.getExternalStorageDirectory(), fileName);
                        Uri imageUri = Uri.fromFile(file);
                        // The camera writes the full-size picture to this file instead of
                        // returning it in the result intent.
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(openCameraIntent, REQUEST_CODE);
                    }

                    @Override
                    public void fun02() {
                        mDialog.dismiss();
                        // Replacing an image uses ACTION_GET_CONTENT, while the add button uses
                        // ACTION_PICK. Both launch with REQUEST_CODE, so both results go through
                        // the CROP case.
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        REQUEST_CODE = CROP;
                        openAlbumIntent.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(openAlbumIntent, REQUEST_CODE);
                    }

                    @Override
                    public void Cancel() {
                        mDialog.dismiss();
                    }
                });
                mDialog.show();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        ACache aCache = ACache.get(activity);
        aCache.remove("shuxingC");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addImg:
                // Clears the replace mode left by an earlier grid tap, so the upload result is
                // appended as a new image.
                isItemClick = false;
                /**
                 * 上传图片
                 */
                if (images != null && images.size() >= 5) {
                    ToastTools.showShort(activity, "最多上传5张图片");
                } else {
                    final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                    mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
                        @Override
                        public void fun01() {
                            mDialog.dismiss();
                            Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            REQUEST_CODE = CROP;
                            SharedPreferences sharedPreferences = getSharedPreferences("temp", Context.MODE_PRIVATE);
                            ImageTools.deletePhotoAtPathAndName(Environment
                                    .getExternalStorageDirectory().getAbsolutePath(), sharedPreferences.getString("tempName", ""));
                            //保存当前的文件名，方便裁剪后的删除
                            String fileName = System.currentTimeMillis() + ".PNG";
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("tempName", fileName);
                            editor.commit();
                            File file = new File(Environment.getExternalStorageDirectory(), fileName);
                            Uri imageUri = Uri.fromFile(file);
                            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            startActivityForResult(openCameraIntent, REQUEST_CODE);
                        }

                        @Override
                        public void fun02() {
                            mDialog.dismiss();
                            // The gallery is opened with ACTION_PICK here, and the returned
                            // content URI is turned into a file path in the CROP case before
                            // cropping.
                            Intent openAlbumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            REQUEST_CODE = CROP;
                            openAlbumIntent.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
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
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.tv_scanCode:
                Intent intent = new Intent(this, CaptureActivity.class);
                // The scan result comes back under REQUEST_CODE_SCAN and its decoded text is
                // written into et_code.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            case R.id.rl_category:

                //商品分类
                categorys1 = new ArrayList<>();
                categorys2 = new ArrayList<>();
                getCategory();

                break;
            case R.id.rl_shuxing:
                ACache aCache = ACache.get(activity);
                // The property list cached when a selection is confirmed is reused, so earlier
                // choices stay visible without a new request. With no cache, getShuxing fetches
                // the list for the current category ids.
                err_msg = (ArrayList<Shuxing.ErrMsgBean>) aCache.getAsObject("shuxingC");
                if (err_msg != null) {
                    showShuxingDialog(err_msg);
                } else {
                    //商品属性
                    getShuxing();
                }
                break;
            case R.id.tv_saveCurrentPro:
                // Checks each visible spec row. If its text still equals the row name, no value
                // was picked and the save stops. For example, name01 "Color" with tv_pro01 still
                // showing "Color" gives the toast. Which branch applies depends on rows 2 and 3
                // being VISIBLE or INVISIBLE, as set in the request 200 result.
                if (rl_pro01.getVisibility() == View.VISIBLE
                        && rl_pro02.getVisibility() == View.VISIBLE
                        && rl_pro03.getVisibility() == View.VISIBLE) {
                    if (name01.equals(tv_pro01.getText().toString())) {
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    } else if (name02.equals(tv_pro02.getText().toString())) {
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    } else if (name03.equals(tv_pro03.getText().toString())) {
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    }
                } else if (rl_pro01.getVisibility() == View.VISIBLE
                        && rl_pro02.getVisibility() == View.VISIBLE
                        && rl_pro03.getVisibility() == View.INVISIBLE) {
                    if (name01.equals(tv_pro01.getText().toString())) {
                        Logs.e(TAG, tv_pro01.getText().toString());
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    } else if (name02.equals(tv_pro02.getText().toString())) {
                        Logs.e(TAG, tv_pro01.getText().toString());
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    }
                } else if (rl_pro01.getVisibility() == View.VISIBLE
                        && rl_pro02.getVisibility() == View.INVISIBLE
                        && rl_pro03.getVisibility() == View.INVISIBLE) {
                    if (name01.equals(tv_pro01.getText().toString())) {
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    }
                }
                // Price, stock and weight are required for each combination; the spec code and
                // after-subscribe price may be empty.
                if ("".equals(et_pricePro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入价格");
                    return;
                } else if ("".equals(et_quantityPro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入库存");
                    return;
                } else if ("".equals(et_weightPro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入重量");
                    return;
                }
                // A new object is made for each save, so combinations already in propertyDatases
                // are not changed by this entry.
                proDatas = new PropertyDatas();

                if (rl_pro01.getVisibility() == View.VISIBLE
                        && rl_pro02.getVisibility() == View.VISIBLE
                        && rl_pro03.getVisibility() == View.VISIBLE) {
                    // Builds the combination key. With pid01 "1", proSkuId01 "11", pid02 "2",
                    // proSkuId02 "21", pid03 "3" and proSkuId03 "31" it gives "1:11;2:21;3:31".
                    // The row pickers use the same format when they look up saved values.
                    proDatas.setProStrs(pid01 + ":" + proSkuId01 + ";" + pid02 + ":" + proSkuId02 + ";" + pid03 + ":" + proSkuId03);
                    proDatas.setPricePro(et_pricePro.getText().toString());
                    proDatas.setQuantityPro(et_quantityPro.getText().toString());
                    proDatas.setWeightPro(et_weightPro.getText().toString());
                    proDatas.setCodePro(et_codePro.getText().toString());

                    // The after-subscribe price field is shared with the main product. It is
                    // stored with the combination only when the store is bound; otherwise an empty
                    // string is stored.
                    if (isBind == 1) {
                        proDatas.setAfterSubscribePricePro(et_afterPrice.getText().toString());
                    } else {
                        proDatas.setAfterSubscribePricePro("");
                    }

                    // The new entry is appended and the list is then rebuilt keeping the first of
                    // each set of equal entries, in order. Which entries count as equal depends on
                    // PropertyDatas' equals and hashCode.
                    propertyDatases.add(proDatas);
                    // 去除propertyDatases中的重复对象
                    Set<PropertyDatas> set = new HashSet<>();
                    List<PropertyDatas> newTxtList = new ArrayList<>();
                    for (PropertyDatas cd : propertyDatases) {
                        if (set.add(cd)) {
                            newTxtList.add(cd);
                        }
                    }
                    propertyDatases = newTxtList;

                    // Shows the one-button "saved" dialog. The entry fields keep their values
                    // until a row picker clears them.
                    emptyEditTxt();
                } else if (rl_pro01.getVisibility() == View.VISIBLE
                        && rl_pro02.getVisibility() == View.VISIBLE
                        && rl_pro03.getVisibility() == View.INVISIBLE) {
                    // Two-row key. With the values above it is "1:11;2:21", the format the row 2
                    // picker searches for.
                    proDatas.setProStrs(pid01 + ":" + proSkuId01 + ";" + pid02 + ":" + proSkuId02);
                    proDatas.setPricePro(et_pricePro.getText().toString());
                    proDatas.setQuantityPro(et_quantityPro.getText().toString());
                    proDatas.setWeightPro(et_weightPro.getText().toString());
                    proDatas.setCodePro(et_codePro.getText().toString());

                    if (isBind == 1) {
                        proDatas.setAfterSubscribePricePro(et_afterPrice.getText().toString());
                    } else {
                        proDatas.setAfterSubscribePricePro("");
                    }

                    propertyDatases.add(proDatas);
                    // 去除propertyDatases中的重复对象
                    Set<PropertyDatas> set = new HashSet<>();
                    List<PropertyDatas> newTxtList = new ArrayList<>();
                    for (PropertyDatas cd : propertyDatases) {
                        if (set.add(cd)) {
                            newTxtList.add(cd);
                        }
                    }
                    propertyDatases = newTxtList;

                    emptyEditTxt();
                } else if (rl_pro01.getVisibility() == View.VISIBLE
                        && rl_pro02.getVisibility() == View.INVISIBLE
                        && rl_pro03.getVisibility() == View.INVISIBLE) {
                    // Single-row key such as "1:11", the format the row 1 picker searches for.
                    proDatas.setProStrs(pid01 + ":" + proSkuId01);
                    proDatas.setPricePro(et_pricePro.getText().toString());
                    proDatas.setQuantityPro(et_quantityPro.getText().toString());
                    proDatas.setWeightPro(et_weightPro.getText().toString());
                    proDatas.setCodePro(et_codePro.getText().toString());

                    if (isBind == 1) {
                        proDatas.setAfterSubscribePricePro(et_afterPrice.getText().toString());
                    } else {
                        proDatas.setAfterSubscribePricePro("");
                    }

                    propertyDatases.add(proDatas);
                    // 去除propertyDatases中的重复对象
                    Set<PropertyDatas> set = new HashSet<>();
                    List<PropertyDatas> newTxtList = new ArrayList<>();
                    for (PropertyDatas cd : propertyDatases) {
                        if (set.add(cd)) {
                            newTxtList.add(cd);
                        }
                    }
                    propertyDatases = newTxtList;

                    emptyEditTxt();
                }
                // Logs the first saved combination as a check after each save.
                Logs.e(TAG, "*******" + "str:" + propertyDatases.get(0).getProStrs()
                        + "price:" + propertyDatases.get(0).getPricePro()
                        + "quantity:" + propertyDatases.get(0).getQuantityPro()
                        + "weight:" + propertyDatases.get(0).getWeightPro()
                        + "code:" + propertyDatases.get(0).getCodePro()
                );
                break;
            case R.id.rl_pro01:
                // Each click appends every value of row 1 again and then removes repeats, so the
                // lists stay free of repeats across clicks. For example, values Red and Blue give
                // [Red, Blue, Red, Blue] after a second click, and that is reduced back to [Red,
                // Blue].
                if (properties01 != null && properties01.size() > 0) {
                    for (int i = 0; i < properties01.size(); i++) {
                        proTxtList01.add(properties01.get(i).getTxt());
                        proIdList01.add(properties01.get(i).getSku_id());
                    }

                    // The text pass and the id pass each use their own set, so each list only
                    // drops its own repeats.
                    Set<String> set = new HashSet<>();
                    // 去除txt中的重复对象
                    List<String> newTxtList = new ArrayList<>();
                    for (String cd : proTxtList01) {
                        if (set.add(cd)) {
                            newTxtList.add(cd);
                        }
                    }
                    // 去除id中的重复对象
                    List<String> newIdList = new ArrayList<>();
                    Set<String> idSet = new HashSet<>();
                    for (String cd : proIdList01) {
                        if (idSet.add(cd)) {
                            newIdList.add(cd);
                        }
                    }
                    proTxtList01 = newTxtList;
                    proIdList01 = newIdList;
                }
                final AlertDialogForList mDialog01 = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                // The dialog shows the texts, and the tapped position indexes both the text list
                // and the id list.
                mDialog01.setList(activity, proTxtList01);
                mDialog01.setOnResultListener(new AlertDialogForList.OnResultListener() {
                    @Override
                    public void close() {
                        mDialog01.dismiss();
                    }

                    @Override
                    public void itemClick(int position) {
                        mDialog01.dismiss();
                        tv_pro01.setText(proTxtList01.get(position));
                        // Picking a value clears the spec entry fields, then fills them again from
                        // a saved combination whose key matches the new selection.
                        proSkuId01 = proIdList01.get(position);

                        et_pricePro.setText("");
                        et_quantityPro.setText("");
                        et_weightPro.setText("");
                        et_codePro.setText("");
                        if (isBind == 1) {
                            et_afterPrice.setText("");
                        }

                        for (int i = 0; i < propertyDatases.size(); i++) {
                            // The lookup key holds only row 1, so it matches combinations saved
                            // while row 1 was the only visible row.
                            if ((pid01 + ":" + proSkuId01).equals(propertyDatases.get(i).getProStrs())) {
                                et_pricePro.setText(propertyDatases.get(i).getPricePro());
                                et_quantityPro.setText(propertyDatases.get(i).getQuantityPro());
                                et_weightPro.setText(propertyDatases.get(i).getWeightPro());
                                et_codePro.setText(propertyDatases.get(i).getCodePro());
                            }
                        }
                    }
                });
                Window dialogWindow01 = mDialog01.getWindow();
                dialogWindow01.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);// 添加动画
                mDialog01.show();
                break;
            case R.id.rl_pro02:
                // Rebuilds row 2's picker lists from properties02 in the same way as row 1: append
                // all values, then drop repeats separately in the text list and the id list.
                if (properties02 != null && properties02.size() > 0) {

                    for (int i = 0; i < properties02.size(); i++) {
                        proTxtList02.add(properties02.get(i).getTxt());
                        proIdList02.add(properties02.get(i).getSku_id());
                    }

                    Set<String> set = new HashSet<>();
                    // 去除text重复对象
                    List<String> newTxtList = new ArrayList<>();
                    for (String cd : proTxtList02) {
                        if (set.add(cd)) {
                            newTxtList.add(cd);
                        }
                    }
                    // 去除sku_id重复对象
                    List<String> newIdList = new ArrayList<>();
                    Set<String> idSet = new HashSet<>();
                    for (String cd : proIdList02) {
                        if (idSet.add(cd)) {
                            newIdList.add(cd);
                        }
                    }
                    proTxtList02 = newTxtList;
                    proIdList02 = newIdList;
                }
                final AlertDialogForList mDialog02 = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                mDialog02.setList(activity, proTxtList02);
                mDialog02.setOnResultListener(new AlertDialogForList.OnResultListener() {
                    @Override
                    public void close() {
                        mDialog02.dismiss();
                    }

                    @Override
                    public void itemClick(int position) {
                        mDialog02.dismiss();
                        tv_pro02.setText(proTxtList02.get(position));
                        // The picked value's sku id becomes part of the two-row and three-row keys
                        // used by later lookups and saves.
                        proSkuId02 = proIdList02.get(position);

                        et_pricePro.setText("");
                        et_quantityPro.setText("");
                        et_weightPro.setText("");
                        et_codePro.setText("");
                        if (isBind == 1) {
                            et_afterPrice.setText("");
                        }
                        for (int i = 0; i < propertyDatases.size(); i++) {
                            // 已保存过的规格组合，回填数据
                            if ((pid01 + ":" + proSkuId01 + ";" + pid02 + ":" + proSkuId02).equals(propertyDatases.get(i).getProStrs())) {
                                et_pricePro.setText(propertyDatases.get(i).getPricePro());
                                et_quantityPro.setText(propertyDatases.get(i).getQuantityPro());
                                et_weightPro.setText(propertyDatases.get(i).getWeightPro());
                                et_codePro.setText(propertyDatases.get(i).getCodePro());
                            }
                        }
                    }
                });
                Window dialogWindow02 = mDialog02.getWindow();
                dialogWindow02.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);// 添加动画
                mDialog02.show();
                break;
            case R.id.rl_pro03:
                // Rebuilds row 3's picker lists from properties03 in the same way as rows 1 and 2.
                if (properties03 != null && properties03.size() > 0) {

                    for (int i = 0; i < properties03.size(); i++) {
                        proTxtList03.add(properties03.get(i).getTxt());
                        proIdList03.add(properties03.get(i).getSku_id());
                    }

                    Set<String> set = new HashSet<>();
                    // 去除text重复对象
                    List<String> newTxtList = new ArrayList<>();
                    for (String cd : proTxtList03) {
                        if (set.add(cd)) {
                            newTxtList.add(cd);
                        }
                    }
                    // 去除sku_id重复对象
                    List<String> newIdList = new ArrayList<>();
                    Set<String> idSet = new HashSet<>();
                    for (String cd : proIdList03) {
                        if (idSet.add(cd)) {
                            newIdList.add(cd);
                        }
                    }
                    proTxtList03 = newTxtList;
                    proIdList03 = newIdList;
                }
                final AlertDialogForList mDialog03 = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                mDialog03.setList(activity, proTxtList03);
                mDialog03.setOnResultListener(new AlertDialogForList.OnResultListener() {
                    @Override
                    public void close() {
                        mDialog03.dismiss();
                    }

                    @Override
                    public void itemClick(int position) {
                        mDialog03.dismiss();
                        tv_pro03.setText(proTxtList03.get(position));
                        proSkuId03 = proIdList03.get(position);

                        et_pricePro.setText("");
                        et_quantityPro.setText("");
                        et_weightPro.setText("");
                        et_codePro.setText("");
                        if (isBind == 1) {
                            et_afterPrice.setText("");
                        }

                        for (int i = 0; i < propertyDatases.size(); i++) {
                            // 已保存过的规格组合，回填数据
                            if ((pid01 + ":" + proSkuId01 + ";" + pid02 + ":" + proSkuId02 + ";" + pid03 + ":" + proSkuId03).equals(propertyDatases.get(i).getProStrs())) {
                                et_pricePro.setText(propertyDatases.get(i).getPricePro());
                                et_quantityPro.setText(propertyDatases.get(i).getQuantityPro());
                                et_weightPro.setText(propertyDatases.get(i).getWeightPro());
                                et_codePro.setText(propertyDatases.get(i).getCodePro());
                            }
                        }
                    }
                });
                Window dialogWindow03 = mDialog03.getWindow();
                dialogWindow03.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);// 添加动画
                mDialog03.show();
                break;
            case R.id.tv_scanCodePro:
                Intent intentPro = new Intent(this, CaptureActivity.class);
                // Request 400 returns the scanned text, which is written into the spec code field.
                startActivityForResult(intentPro, 400);
                break;
            case R.id.rl_addProperty:
                //添加属性
                Intent intentProperty = new Intent(this, ProductPropertyAddActivity.class);
                // Request 200 returns the spec combinations and the per-row values; see the
                // matching case in onActivityResult.
                startActivityForResult(intentProperty, 200);
                break;
            case R.id.rl_postage:
                //邮费
                Intent intentPostage = new Intent(this, ProductPostageActivity.class);
                intentPostage.putExtra("store_id", store_id);
                // Request 1 returns either a uniform postage amount or a postage template, chosen
                // by its "check" extra.
                startActivityForResult(intentPostage, 1);
                break;
            case R.id.rl_info:
                //商品详情
                Logs.e(TAG, "info:" + info);
                Intent intentWeb = new Intent(activity, WebViewActivity.class);
                // The details page is loaded in a web view. When details already exist, TYPE "1"
                // and INFO pass them to the page so they can be edited. Request 100 brings the new
                // details back.
                intentWeb.putExtra("URL", RequestUrlConsts.getServiceBaseUrl() + "/wap/goods_info.php");
                if (info != null) {
                    intentWeb.putExtra("TYPE", "1");
                    intentWeb.putExtra("INFO", info);
                }
                startActivityForResult(intentWeb, 100);
                break;
            case R.id.rl_soldTime:
                //定时上架
                showSelectDateTimeDialog();
                break;
            case R.id.rl_group:
                //商品分组
                showGroupDialog();
                break;
            case R.id.rl_addMessage:
                // When the message label shows content other than empty or "暂无留言", the edit screen
                // opens with the current field settings and the tag "AddY". Otherwise the add
                // screen opens. Neither is started for a result; the values come back as intent
                // extras read in onResume.
                if (!"".equals(tv_message.getText().toString()) && !"暂无留言".equals(tv_message.getText().toString()) && tv_message.getText().toString() != null) {
                    Intent intentAddMsg = new Intent(this, ProductMessageActivity.class);
                    intentAddMsg.putExtra("title", title);
                    intentAddMsg.putExtra("type", type);
                    intentAddMsg.putExtra("isBixuliuyan", isBixuliuyan);
                    intentAddMsg.putExtra("isDuohang", isDuohang);
                    intentAddMsg.putExtra("tag", "AddY");
                    startActivity(intentAddMsg);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    Intent intentAddMsg = new Intent(this, ProductAddMessageActivity.class);
                    intentAddMsg.putExtra("where", "ProductAddActivity");
                    startActivity(intentAddMsg);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.tv_up: //上架
                // Status "1" is sent with save() for this button; tv_inWarehouse sends "0".
                status = "1";
                // A category counts as chosen only when the label is no longer "未设置" and at least
                // one category id is set.
                if ("未设置".equals(tv_category.getText().toString()) || (categoryId1 == null && categoryId2 == null)) {
                    ToastTools.showShort(activity, "请选择分类");
                } else if ("".equals(et_name.getText().toString())) {
                    ToastTools.showShort(activity, "请输入商品名称");
                } else {
                    // The main price is required only when there are no spec combinations, because
                    // otherwise save() takes the price from the combinations.
                    if ((propertyStrs == null || propertyStrs.size() == 0) && "".equals(et_price.getText().toString())) {
                        ToastTools.showShort(activity, "请输入商品价格");
                    } else if (images == null || images.size() == 0) {
                        ToastTools.showShort(activity, "请添加商品图片");
                    } else {
                        save();
                    }
                }
                break;
            case R.id.tv_reAdd: //继续添加
                if ("未设置".equals(tv_category.getText().toString()) || (categoryId1 == null && categoryId2 == null)) {
                    ToastTools.showShort(activity, "请选择分类");
                } else if ("".equals(et_name.getText().toString())) {
                    ToastTools.showShort(activity, "请输入商品名称");
                } else {
                    if ((propertyStrs == null || propertyStrs.size() == 0) && "".equals(et_price.getText().toString())) {
                        ToastTools.showShort(activity, "请输入商品价格");
                    } else if (images == null || images.size() == 0) {
                        ToastTools.showShort(activity, "请添加商品图片");
                    } else {

                        // Stores the form in the cache so a later initData on this screen can
                        // restore it. The keys written here are the ones initData reads and
                        // removes.
                        ACache aCache1 = ACache.get(this);
                        //图片
                        if (images != null) {
                            if (images.size() > 0) {
                                ArrayList<ImagesVo> arrayList = (ArrayList<ImagesVo>) images;
                                aCache1.put("imagesC", arrayList, 300);
                            }
                        }
                        //商品名称
                        aCache1.put("nameC", et_name.getText().toString(), 300);
                        //分类
                        aCache1.put("categorysC", tv_category.getText().toString(), 300);
                        // Only one category id is cached: the child id when it is non-empty,
                        // otherwise the parent id.
                        if (!"".equals(categoryId2) && categoryId2 != null) {
                            aCache1.put("categoryId2C", categoryId2, 300);
                        } else {
                            aCache1.put("categoryId1C", categoryId1, 300);
                        }
                        //库存
                        aCache1.put("quantityC", et_quantity.getText().toString(), 300);
                        //重量
                        aCache1.put("weightC", et_weight.getText().toString(), 300);
                        //价格
                        aCache1.put("priceC", et_price.getText().toString(), 300);

                        // The after-subscribe price is cached only when its row is visible, that
                        // is when isBind was 1.
                        if (rl_afterPrice.getVisibility() == View.VISIBLE) {
                            //店铺绑定后价格
                            aCache1.put("afterPriceC", et_afterPrice.getText().toString(), 300);
                        }
                        //编码
                        aCache1.put("codeC", et_code.getText().toString(), 300);
                        //运费
                        aCache1.put("postageTxtC", tv_postage.getText().toString(), 300);
                        //运费
                        aCache1.put("postageC", postage, 300);
                        //运费模板id
                        aCache1.put("postageTplIdC", postage_tpl_id, 300);
                        //定时上架
                        aCache1.put("soldTimeTxtC", tv_soldTime.getText().toString(), 300);
                        //定时上架
                        aCache1.put("soldTimeC", soldTime, 300);
                        //商品详情
                        aCache1.put("infoTxtC", tv_info.getText().toString(), 300);
                        //商品详情
                        aCache1.put("infoC", info, 300);
                        //商品分组
                        aCache1.put("groupTxtC", tv_group.getText().toString(), 300);
                        //商品分组
                        if (productGroupselected != null && productGroupselected.size() > 0) {
                            // The cast matches initData, which reads this key back as an
                            // ArrayList.
                            ArrayList<ProductGroupMsgVo> arrayList = (ArrayList<ProductGroupMsgVo>) productGroupselected;
                            aCache1.put("ProductGroupsC", arrayList, 300);
                        }

                        Logs.e(TAG, "缓存数据");

                        // The same form values, plus spec combinations, batch flag and property
                        // definitions, are also passed as extras to the continue screen, which
                        // receives everything save() would need.
                        Intent intentC = new Intent(this, ProductEditContinueActivity.class);
                        intentC.putExtra("store_id", store_id);
                        intentC.putExtra("name", et_name.getText().toString());
                        intentC.putExtra("price", et_price.getText().toString());
                        intentC.putExtra("images", (Serializable) images);
                        intentC.putExtra("categoryId1", categoryId1);
                        intentC.putExtra("categoryId2", categoryId2);
                        intentC.putExtra("status", status);
                        intentC.putExtra("quantity", et_quantity.getText().toString());
                        intentC.putExtra("weight", et_weight.getText().toString());
                        intentC.putExtra("code", et_code.getText().toString());
                        intentC.putExtra("postage", postage);
                        intentC.putExtra("postage_tpl_id", postage_tpl_id);
                        intentC.putExtra("soldTime", soldTime);
                        intentC.putExtra("info", info);
                        intentC.putExtra("isBind", isBind);
                        intentC.putExtra("afterPrice", et_afterPrice.getText().toString());
                        intentC.putExtra("productGroupselected", (Serializable) productGroupselected);
                        intentC.putExtra("message", tv_message.getText().toString());
                        intentC.putExtra("title", title);
                        intentC.putExtra("type", type);
                        intentC.putExtra("isDuohang", isDuohang);
                        intentC.putExtra("isBixuliuyan", isBixuliuyan);
                        intentC.putExtra("warranty", warranty);
                        intentC.putExtra("invoice", invoice);
                        intentC.putExtra("propertyStrs", propertyStrs);
                        intentC.putExtra("isBatch", isBatch);

                        intentC.putExtra("pricePro", et_pricePro.getText().toString());
                        intentC.putExtra("quantityPro", et_quantityPro.getText().toString());
                        intentC.putExtra("weightPro", et_weightPro.getText().toString());
                        intentC.putExtra("propertyDatases", (Serializable) propertyDatases);

                        intentC.putExtra("shuxingMsg", (Serializable) err_msg);

                        startActivity(intentC);
                    }
                }
                break;
            case R.id.tv_inWarehouse:    //放入仓库
                // Status "0" is sent with save(). Unlike the other two buttons, this path requires
                // the main price even when spec combinations exist.
                status = "0";
                if ("未设置".equals(tv_category.getText().toString()) || (categoryId1 == null && categoryId2 == null)) {
                    ToastTools.showShort(activity, "请选择分类");
                } else if ("".equals(et_name.getText().toString())) {
                    ToastTools.showShort(activity, "请输入商品名称");
                } else if ("".equals(et_price.getText().toString())) {
                    ToastTools.showShort(activity, "请输入商品价格");
                } else if (images == null || images.size() == 0) {
                    ToastTools.showShort(activity, "请添加商品图片");
                } else {
                    save();
                }
                break;
        }
    }

    /**
     * 商品属性
     */
    private void getShuxing() {

        // The category key joins both ids with a dash; for example parent "5" and child "12" give
        // "5-12", and a child of "" gives "5-".
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("catid", categoryId1 + "-" + categoryId2);

        new APPRestClient()
                .getHttpClient()
                .send(HttpRequest.HttpMethod.GET,
                        RequestUrlConsts.PRODUCT_ADD_PROPERTY, params,
                        new RequestCallBack<String>() {

                            /**
                             * 开始连接
                             */
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            /**
                             * 连接成功
                             *
                             * @param responseInfo
                             */
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtil.LogShitou("商品属性Json:" + responseInfo.result);

                                Gson gson = new Gson();
                                // The reply is mapped with Gson. With err_code 0 the property list
                                // replaces err_msg and the selection dialog opens. Any other code
                                // leaves err_msg as it was and opens nothing.
                                Shuxing shuxing = gson.fromJson(responseInfo.result, Shuxing.class);
                                int err_code = shuxing.getErr_code();
                                if (err_code == 0) {
                                    err_msg = shuxing.getErr_msg();

                                    showShuxingDialog(err_msg);
                                }

                                hideProgressDialog();
                            }

                            /**
                             * 连接失败
                             *
                             * @param e
                             * @param s
                             */
                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideProgressDialog();
                            }
                        });
    }

    /**
     * Last positions chosen in the property dialog, passed back in when it reopens. Saving a new
     * category resets them to 0.
     */
    int pP = 0, itemP = 0;

    /**
     * Opens the property selection dialog on the given list and restores the last positions. The
     * dialog works on this same list, and save() later reads the "selected" flags from it.
     */
    private void showShuxingDialog(final List<Shuxing.ErrMsgBean> err_msg) {

        final ProductShuxingDialog dialog = new ProductShuxingDialog(activity, R.style.MyDialog, err_msg, pP, itemP);
        dialog.setOnResultListener(new ProductShuxingDialog.OnResultListener() {

            @Override
            public void Ok(int position, int itemPosition, List<Shuxing.ErrMsgBean.PropertyValueBean> property_value) {
                pP = position;
                itemP = itemPosition;
                Logs.e(TAG, "选择的位置：" + position + ",itemPosition：" + itemPosition);

                // Logs every value marked "selected" as pid-vid, the same pairs save() sends as
                // sys_fields.
                for (int j = 0; j < err_msg.size(); j++) {
                    for (int i = 0; i < err_msg.get(j).getProperty_value().size(); i++) {
                        if ("selected".equals(err_msg.get(j).getProperty_value().get(i).getSelected())) {
                            Log.e("*****", err_msg.get(j).getProperty_value().get(i).getPid() + "-" + err_msg.get(j).getProperty_value().get(i).getVid());
                        }
                    }
                }
                tv_shuxing.setText("已设置");
                dialog.dismiss();

                ACache aCache = ACache.get(activity);
                // Caches the list under "shuxingC", so the property row reuses it next time. The
                // key is removed when a new category is saved, in onDestroy, and by the cache
                // clear after a successful save.
                if (err_msg.size() > 0) {
                    ArrayList<Shuxing.ErrMsgBean> arrayList = (ArrayList<Shuxing.ErrMsgBean>) err_msg;
                    aCache.put("shuxingC", arrayList);
                }

            }

            @Override
            public void Cancel(int data, List<Shuxing.ErrMsgBean.PropertyValueBean> property_value) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 提示当前规格保存成功
     */
    private void emptyEditTxt() {
        // Shows a one-button dialog saying the current spec was saved; both buttons only dismiss
        // it.
        MyDialog myDialog = new MyDialog(activity, R.style.MyDialog);
        myDialog.setTextTitle("温馨提示");
        myDialog.setTextContent("当前商品规格保存成功");
        myDialog.setOnlyOk(true);
        myDialog.setOnResultListener(new MyDialog.OnResultListener() {
            @Override
            public void Ok() {
                myDialog.dismiss();
            }

            @Override
            public void Cancel() {
                myDialog.dismiss();
            }
        });
        myDialog.show();
    }

    /**
     * 商品分组
     */
    private void getGroup() {

        RequestParams params = new RequestParams();
        params.addQueryStringParameter("store_id", store_id);

        new APPRestClient()
                .getHttpClient()
                .send(HttpRequest.HttpMethod.GET,
                        RequestUrlConsts.PRODUCT_ADD_GROUP, params,
                        new RequestCallBack<String>() {

                            /**
                             * 开始连接
                             */
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            /**
                             * 连接成功
                             *
                             * @param responseInfo
                             */
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtil.LogShitou("商品分组Json:" + responseInfo.result);

                                ResultManager<ProductGroupMsgVo> manager = new ResultManager<ProductGroupMsgVo>();
                                productGroupMsgVos = manager.resolveEntity(ProductGroupMsgVo.class, responseInfo.result, "商品分组");

                                if (productGroupMsgVos != null && productGroupMsgVos.size() > 0) {
                                    // Groups are appended to the list the adapter already holds
                                    // and the adapter is notified, so the open dialog shows them.
                                    productGroups.addAll(productGroupMsgVos);
                                    productGroupAdapter.notifyDataSetChanged();
                                } else {
                                    // An empty or unreadable reply leaves the list empty and shows
                                    // a toast.
                                    ToastTools.showShort(activity, "暂无分组");
                                }
                                hideProgressDialog();
                            }

                            /**
                             * 连接失败
                             *
                             * @param e
                             * @param s
                             */
                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideProgressDialog();
                            }
                        });
    }

    /**
     * Opens the group dialog. Each opening starts with new, empty selection and group lists, so
     * groups picked earlier stay out of the selection unless they are picked again. The lists and
     * the adapter are created before getGroup so its reply has somewhere to go.
     */
    private void showGroupDialog() {

        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_group, null);
        dialog.setView(alertView);
        // The dialog is shown first, then its window is widened to the screen width and given the
        // group layout; the findViewById calls below search that layout.
        dialog.show();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.alert_dialog_group);

        final XRecyclerView group_recyclerview = (XRecyclerView) dialog.findViewById(R.id.group_recyclerview);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        //获取列表
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        group_recyclerview.setLayoutManager(layoutManager);

        group_recyclerview.setRefreshProgressStyle(22);
        group_recyclerview.setLaodingMoreProgressStyle(7);
        group_recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);

        productGroupselected = new ArrayList<ProductGroupMsgVo>();
        productGroups = new ArrayList<ProductGroupMsgVo>();

        productGroupAdapter = new ProductGroupAdapter(this, productGroups, this);
        group_recyclerview.setAdapter(productGroupAdapter);

        getGroup();

        group_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads nothing; it only ends the indicator after 1000 ms, and
                // load-more below does the same.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        group_recyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        group_recyclerview.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // Posts the current selection to the server, then sets the label according to
                // whether any group is selected.
                saveProductGroup();

                if (productGroupselected.size() > 0) {
                    tv_group.setText("已设置");
                } else {
                    tv_group.setText("未分组");
                }
            }
        });
    }

    /**
     * 保存商品分组
     */
    private void saveProductGroup() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("store_id", store_id);

        String group_ids = "";
        if (productGroupselected != null && productGroupselected.size() > 0) {
            for (int i = 0; i < productGroupselected.size(); i++) {
                group_ids += productGroupselected.get(i).getGroup_id() + ",";
            }
            params.addBodyParameter("data[0]['product_id]", "");
            params.addBodyParameter("data[0]['group_id]", group_ids.substring(0, group_ids.length() - 1));
        }

        new APPRestClient()
                .getHttpClient()
                .send(HttpRequest.HttpMethod.POST,
                        RequestUrlConsts.PRODUCT_EDIT_GROUP, params,
                        new RequestCallBack<String>() {

                            /**
                             * 开始连接
                             */
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            /**
                             * 连接成功
                             *
                             * @param responseInfo
                             */
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                Logs.e(TAG, "保存商品分组Json:" + responseInfo.result);

                                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                                if (jsonObject.has("err_code")) {
                                    JsonElement err_code = jsonObject.get("err_code");
                                    // On err_code "0" the err_msg text from the server is shown as
                                    // a toast.
                                    if (err_code.getAsString().equals("0")) {
                                        if (jsonObject.has("err_msg")) {
                                            JsonElement errMsg = jsonObject.get("err_msg");
                                            ToastTools.showShort(activity, errMsg.getAsString());
                                        }
                                    }
                                }
                                hideProgressDialog();
                            }

                            /**
                             * 连接失败
                             *
                             * @param e
                             * @param s
                             */
                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideProgressDialog();
                            }
                        });
    }

    /**
     * 商品分类选择
     */
    private void showCategoryDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View alertView = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_category, null);
        dialog.setView(alertView);
        dialog.show();
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        Point size = new Point();
        display.getSize(size);
        lp.width = size.x;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setContentView(R.layout.alert_dialog_category);

        final PickerScrollView pickerView1 = (PickerScrollView) dialog.findViewById(R.id.pickerView1);
        final PickerScrollView2 pickerView2 = (PickerScrollView2) dialog.findViewById(R.id.pickerView2);

        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

        pickerView1.setData(productCategoryMsgVos);
        pickerView2.setData(productCategoryMsgVos.get(0).getCat_list());

        pickerView1.setSelected(0);
        pickerView2.setSelected(0);

        pickerView1.setOnSelectListener(new PickerScrollView.onSelectListener() {

            @Override
            public void onSelect(ProductCategoryMsgVo pickers) {
                categoryName1 = pickers.getCat_name();
                categoryId1 = pickers.getCat_id();

                // Changing the parent sets the child to the new parent's first child, or to ""
                // when it has none, so the saved pair stays consistent even if the child picker is
                // not touched.
                if (pickers.getCat_list() != null && pickers.getCat_list().size() > 0 && pickers.getCat_list().get(0) != null) {
                    categoryName2 = pickers.getCat_list().get(0).getCat_name();
                    categoryId2 = pickers.getCat_list().get(0).getCat_id();
                } else {
                    categoryName2 = "";
                    categoryId2 = "";
                }


                // The child picker is hidden only when the child list is null; an empty list still
                // shows it.
                if (pickers.getCat_list() != null) {
                    pickerView2.setVisibility(View.VISIBLE);
                    pickerView2.setData(pickers.getCat_list());
                    pickerView2.setSelected(0);
                } else {
                    pickerView2.setVisibility(View.INVISIBLE);
                }
            }

        });

        pickerView2.setOnSelectListener(new PickerScrollView2.onSelectListener() {

            @Override
            public void onSelect(Cat_list pickers) {
                categoryName2 = pickers.getCat_name();
                categoryId2 = pickers.getCat_id();
            }

        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label joins both names, for example "Food-Fruit", or "Food-" when there is
                // no child. The property row is shown and any cached property selection is
                // dropped, because properties are fetched per category.
                tv_category.setText(categoryName1 + "-" + categoryName2);
                rl_shuxing.setVisibility(View.VISIBLE);
                ACache.get(activity).remove("shuxingC");
                err_msg = null;
                pP = 0;
                itemP = 0;
            }
        });
    }

    /**
     * 获取商品分类
     */
    private void getCategory() {
        RequestParams params = new RequestParams();

        new APPRestClient()
                .getHttpClient()
                .send(HttpRequest.HttpMethod.POST,
                        RequestUrlConsts.PRODUCT_ADD_CATEGORY, params,
                        new RequestCallBack<String>() {

                            /**
                             * 开始连接
                             */
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            /**
                             * 连接成功
                             *
                             * @param responseInfo
                             */
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtil.LogShitou("商品分类Json:" + responseInfo.result);

                                ResultManager<ProductCategoryMsgVo> manager = new ResultManager<ProductCategoryMsgVo>();
                                productCategoryMsgVos = manager.resolveEntity(ProductCategoryMsgVo.class, responseInfo.result, "商品分类");

                                categoryName1 = productCategoryMsgVos.get(0).getCat_name();
                                categoryId1 = productCategoryMsgVos.get(0).getCat_id();

                                if (productCategoryMsgVos.get(0).getCat_list() != null && productCategoryMsgVos.get(0).getCat_list().size() > 0) {
                                    categoryName2 = productCategoryMsgVos.get(0).getCat_list().get(0).getCat_name();
                                    categoryId2 = productCategoryMsgVos.get(0).getCat_list().get(0).getCat_id();
                                } else {
                                    categoryName2 = "";
                                    categoryId2 = "";
                                }

                                // Fills categorys1 and categorys2 with names from the tree; the
                                // picker itself reads productCategoryMsgVos directly.
                                for (int i = 0; i < productCategoryMsgVos.size(); i++) {
                                    if (productCategoryMsgVos.get(i).getCat_list() != null && productCategoryMsgVos.get(i).getCat_list().size() > 0) {
                                        for (int j = i; j < productCategoryMsgVos.get(i).getCat_list().size(); j++) {

                                            categorys1.add(productCategoryMsgVos.get(i).getCat_name());
                                            categorys2.add(productCategoryMsgVos.get(i).getCat_list().get(j).getCat_name());
                                        }
                                    } else {
                                        categorys1.add(productCategoryMsgVos.get(i).getCat_name());
                                    }
                                }

                                showCategoryDialog();

                                hideProgressDialog();
                            }

                            /**
                             * 连接失败
                             *
                             * @param e
                             * @param s
                             */
                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideProgressDialog();
                            }
                        });
    }


    /**
     * 保存商品
     */
    private void save() {
        RequestParams params = new RequestParams();

        params.addBodyParameter("store_id", store_id);
        params.addBodyParameter("name", et_name.getText().toString());
        params.addBodyParameter("price", et_price.getText().toString());
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Sends each image URL under an index, images[0] to images[n-1], in grid order.
                params.addBodyParameter("images[" + i + "]", images.get(i).getImage());
            }
        }
        // The child category id is sent when it is non-empty; otherwise the parent id is sent as
        // category_id.
        if (!"".equals(categoryId2) && categoryId2 != null) {
            params.addBodyParameter("category_id", categoryId2);
        } else {
            params.addBodyParameter("category_id", categoryId1);
        }
        params.addBodyParameter("status", status);
        // Stock, weight and code are added only when their fields are non-empty.
        if (!"".equals(et_quantity.getText().toString()) || et_quantity.getText().toString().length() > 0) {
            params.addBodyParameter("quantity", et_quantity.getText().toString());
        }
        if (!"".equals(et_weight.getText().toString()) || et_weight.getText().toString().length() > 0) {
            params.addBodyParameter("weight", et_weight.getText().toString());
        }
        if (!"".equals(et_code.getText().toString()) || et_code.getText().toString().length() > 0) {
            params.addBodyParameter("code", et_code.getText().toString());
        }
        // Either the uniform postage amount or the template id may be present, depending on what
        // the postage screen last returned; each is sent only when set.
        if (postage != null && !"".equals(postage)) {
            params.addBodyParameter("postage", postage);
        }
        if (postage_tpl_id != null && !"".equals(postage_tpl_id)) {
            params.addBodyParameter("postage_tpl_id", postage_tpl_id);
        }
        if (soldTime != null && !"".equals(soldTime)) {
            params.addBodyParameter("sold_time", soldTime);
        }
        if (info != null || !"".equals(info)) {
            params.addBodyParameter("info", info);
        }
        // The after-subscribe price is sent only for a bound store with a non-empty field.
        if (isBind == 1) {
            if (!"".equals(et_afterPrice.getText().toString())) {
                params.addBodyParameter("after_subscribe_price", et_afterPrice.getText().toString());
            }
        }
        // Selected group ids are joined with commas and the trailing comma is cut; ids 3 and 5
        // give "3,5".
        String group_ids = "";
        if (productGroupselected != null && productGroupselected.size() > 0) {
            for (int i = 0; i < productGroupselected.size(); i++) {
                group_ids += productGroupselected.get(i).getGroup_id() + ",";
            }
            params.addBodyParameter("group_ids", group_ids.substring(0, group_ids.length() - 1));
        }
        // k counts only selected values across all properties. For example, two properties with
        // one selected value each produce sys_fields index 0 and index 1.
        if (err_msg != null && err_msg.size() > 0) {
            int k = 0;
            for (int j = 0; j < err_msg.size(); j++) {
                for (int i = 0; i < err_msg.get(j).getProperty_value().size(); i++) {
                    if ("selected".equals(err_msg.get(j).getProperty_value().get(i).getSelected())) {
                        Log.e("*****", err_msg.get(j).getProperty_value().get(i).getPid() + "-" + err_msg.get(j).getProperty_value().get(i).getVid());
                        params.addBodyParameter("sys_fields[" + k + "]" + "sys_property_id", err_msg.get(j).getProperty_value().get(i).getPid());
                        params.addBodyParameter("sys_fields[" + k + "]" + "sys_property_value_id", err_msg.get(j).getProperty_value().get(i).getVid());
                        k++;
                    }
                }
            }
        }
        if (!"".equals(tv_message.getText().toString()) || !"暂无留言".equals(tv_message.getText().toString())) {
            // The message field's name, type, multi-row flag and required flag are sent as read
            // from the intent.
            params.addBodyParameter("$fields[0]['name']", title);
            params.addBodyParameter("$fields[0]['type']", type);
            params.addBodyParameter("$fields[0]['multi_rows']", isDuohang);
            params.addBodyParameter("$fields[0]['required']", isBixuliuyan);
        }
        //保修
        params.addBodyParameter("warranty", warranty);
        //发票
        params.addBodyParameter("invoice", invoice);

        // Skus are sent only when the property screen returned combinations; otherwise the plain
        // price, stock and weight above describe the product.
        if (propertyStrs != null && propertyStrs.size() > 0) {
            if ("1".equals(isBatch)) {
                Logs.e(TAG, "批量");
                // 每个规格组合对应一个sku下标
                int i = 0;
                // Batch mode makes one sku per combination string, each with the shared spec
                // price, stock and weight and the main code field. Indexes follow the HashSet's
                // iteration order.
                for (String strs : propertyStrs) {
                    params.addBodyParameter("skus[" + i + "]" + "[props_str]", strs);
                    params.addBodyParameter("skus[" + i + "]" + "[price]", et_pricePro.getText().toString());
                    params.addBodyParameter("skus[" + i + "]" + "[quantity]", et_quantityPro.getText().toString());
                    params.addBodyParameter("skus[" + i + "]" + "[weight]", et_weightPro.getText().toString());
                    params.addBodyParameter("skus[" + i + "]" + "[code]", et_code.getText().toString());
                    if (isBind == 1) {
                        params.addBodyParameter("skus[" + i + "]" + "[after_subscribe_price]", et_afterPrice.getText().toString());
                    } else {
                        params.addBodyParameter("skus[" + i + "]" + "[after_subscribe_price]", "");
                    }
                    i++;
                }
                //普通商品
                params.addBodyParameter("price", et_pricePro.getText().toString());
                params.addBodyParameter("quantity", et_quantityPro.getText().toString());
                params.addBodyParameter("weight", et_weightPro.getText().toString());
            } else if ("0".equals(isBatch)) {
                // Non-batch mode makes one sku per saved combination, in the order they were
                // saved.
                Logs.e(TAG, "不批量size:" + propertyDatases.size());

                List<String> propertyPriceList = new ArrayList<>();
                List<String> propertyQuantityList = new ArrayList<>();
                List<String> propertyWeightList = new ArrayList<>();

                float quantityAll = 0;
                for (int i = 0; i < propertyDatases.size(); i++) {
                    propertyPriceList.add(propertyDatases.get(i).getPricePro());
                    propertyWeightList.add(propertyDatases.get(i).getWeightPro());
                    propertyQuantityList.add(propertyDatases.get(i).getQuantityPro());

                    // Stock is summed as a float. Each value was checked to be non-empty when its
                    // combination was saved.
                    quantityAll += Float.parseFloat(propertyDatases.get(i).getQuantityPro()); // 库存求和

                    params.addBodyParameter("skus[" + i + "]" + "[props_str]", propertyDatases.get(i).getProStrs());
                    params.addBodyParameter("skus[" + i + "]" + "[price]", propertyDatases.get(i).getPricePro());
                    params.addBodyParameter("skus[" + i + "]" + "[quantity]", propertyDatases.get(i).getQuantityPro());
                    params.addBodyParameter("skus[" + i + "]" + "[weight]", propertyDatases.get(i).getWeightPro());
                    params.addBodyParameter("skus[" + i + "]" + "[code]", propertyDatases.get(i).getCodePro());
                    if (isBind == 1) {
                        params.addBodyParameter("skus[" + i + "]" + "[after_subscribe_price]", propertyDatases.get(i).getAfterSubscribePricePro());
                    } else {
                        params.addBodyParameter("skus[" + i + "]" + "[after_subscribe_price]", "");
                    }
                }

                // The overall price and weight are the lowest among the combinations and the
                // overall stock is their sum. For example, prices "12.5" and "9.9" with stock "3"
                // and "4" send price "9.9" and quantity "7.0".
                double priceMin = ArrayListMin(propertyPriceList); // 价格最小值
                double weightMin = ArrayListMin(propertyWeightList); // 重量最小值

                //普通商品
                params.addBodyParameter("price", priceMin + "");
                params.addBodyParameter("weight", weightMin + "");
                params.addBodyParameter("quantity", quantityAll + "");

                if (propertyPriceList.size() > 1) {
                    Logs.e(TAG, "price0:" + propertyPriceList.get(0) + " " + "price1:" + propertyPriceList.get(1));
                    Logs.e(TAG, "quantity0:" + propertyQuantityList.get(0) + " " + "quantity1:" + propertyQuantityList.get(1));
                }

                Logs.e(TAG, "priceMin:" + priceMin + " " + "quantityAll:" + quantityAll);
            }
        }

        new APPRestClient()
                .getHttpClient()
                .send(HttpRequest.HttpMethod.POST,
                        RequestUrlConsts.PRODUCT_SAVE, params,
                        new RequestCallBack<String>() {

                            /**
                             * 开始连接
                             */
                            @Override
                            public void onStart() {
                                showProgressDialog();
                            }

                            /**
                             * 连接成功
                             *
                             * @param responseInfo
                             */
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                Logs.e(TAG, "保存商品Json:" + responseInfo.result);

                                // Success needs err_code "0" and an err_msg member. Then the whole
                                // cache is cleared, so no draft or property cache is left behind,
                                // and the product list screen is started.
                                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                                if (jsonObject.has("err_code")) {
                                    JsonElement err_code = jsonObject.get("err_code");
                                    if (err_code.getAsString().equals("0")) {
                                        if (jsonObject.has("err_msg")) {
                                            jsonObject.get("err_msg");
                                            ToastTools.showShort(activity, "添加成功");

                                            //清空缓存
                                            ACache aCache = ACache.get(activity);
                                            aCache.clear();

                                            startActivity(new Intent(ProductAddActivity.this, ProductManageActivity.class));
                                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                                        }
                                    }
                                }
                                hideProgressDialog();
                            }

                            /**
                             * 连接失败
                             *
                             * @param e
                             * @param s
                             */
                            @Override
                            public void onFailure(HttpException e, String s) {
                                hideProgressDialog();
                            }
                        });
    }


    /**
     * Returns the smallest value after parsing each string as a double. For ["12.5", "9.9", "15"]
     * it returns 9.9, and an empty list returns 0.0. A string that does not parse throws
     * NumberFormatException to the caller.
     */
    public double ArrayListMin(List<String> sampleList) {
        double mixDevation = 0.0; //最小值
        int totalCount = sampleList.size(); //获取列表长度
        double temp = 0; //临时存储
        try {
            if (totalCount >= 1) {
                // Starting from the first element means the loop's first comparison is with
                // itself, which changes nothing.
                mixDevation = Double.parseDouble(sampleList.get(0));//设定最小值的初始值

                for (int i = 0; i < totalCount; i++) {
                    temp = Double.parseDouble(sampleList.get(i));
                    if (mixDevation > temp) {
                        mixDevation = temp;
                    }
                }
            }
        } catch (Exception ex) {
            throw ex;
        }
        return mixDevation;
    }

    /**
     * 返回参数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results marked RESULT_OK are handled; cancelled sub-screens leave the form
        // unchanged.
        if (resultCode == RESULT_OK) {
            Uri uri = null;
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    if (data != null) {
                        // The decoded text from the scanner replaces the main product code.
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        et_code.setText(content);
                    }
                    break;
                case 1:
                    // check "1" means a uniform postage amount, shown for example as "统一运费10元" for
                    // postage "10"; check "2" means a template, shown by its name.
                    check = data.getStringExtra("check");
                    if ("1".equals(check)) {
                        postage = data.getStringExtra("postage");
                        tv_postage.setText("统一运费" + postage + "元");
                    } else if ("2".equals(check)) {
                        postage_tpl_id = data.getStringExtra("postage_tpl_id");
                        postageTemplateName = data.getStringExtra("postageTemplateName");

                        tv_postage.setText(postageTemplateName);
                    }
                    break;
                case CROP:
                    // A gallery result carries a data URI. The camera writes to the EXTRA_OUTPUT
                    // file and may return no data, so the path is rebuilt from the temp name saved
                    // in preferences before launch.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        String fileName = getSharedPreferences("temp", Context.MODE_PRIVATE).getString("tempName", "");
                        uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                    }
                    // Content URIs are turned into a real file path and cropping is given a file
                    // URI; file URIs are passed straight on. The crop is requested at 330 by 330
                    // and returns under CROP_PICTURE.
                    if (uri.toString().contains("content://")) {
                        String url = FileUtil.getRealPathFromURI(uri);
                        cropImage(Uri.fromFile(new File(url)), 330, 330, CROP_PICTURE);
                        Log.e(TAG, "url:" + url + "---" + "Uri---" + Uri.fromFile(new File(url)));
                    } else {
                        cropImage(uri, 330, 330, CROP_PICTURE);
                    }
                    break;
                case CROP_PICTURE:
                    Bitmap photo = null;
                    // The cropped image is read first from the path of the result URI.
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        photo = BitmapFactory.decodeFile(photoUri.getPath());
                    }
                    // A photo decoded from the URI path, or else a bitmap taken from the extras,
                    // is saved to "tempPic.PNG" and uploaded.
                    if (photo == null) {
                        Bundle extra = data.getExtras();
                        if (extra != null) {
                            photo = (Bitmap) extra.get("data");
                        }
                    }
                    if (photo != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        File image = FileUtil.saveBitmap(activity, "tempPic.PNG", photo);
                        uploadFile(image);
                    }
                    break;
                case 100: // 商品详情
                    // The web details page returns the details text, which save() sends as info.
                    info = data.getStringExtra("info");
                    tv_info.setText("已添加");
                    break;
                case 200: //添加属性
                    // Takes the spec combinations and per-row values from the property screen. The
                    // picker lists are cleared so the next row click rebuilds them from the new
                    // values.
                    propertyStrs = (HashSet<String>) data.getSerializableExtra("propertyStrs");

                    properties01 = (List<Property>) data.getSerializableExtra("properties01");
                    properties02 = (List<Property>) data.getSerializableExtra("properties02");
                    properties03 = (List<Property>) data.getSerializableExtra("properties03");
                    proTxtList01.clear();
                    proIdList01.clear();
                    proTxtList02.clear();
                    proIdList02.clear();
                    proTxtList03.clear();
                    proIdList03.clear();
                    // Row ids and names come as separate extras; a row with a null or empty name
                    // is treated as absent.
                    pid01 = data.getStringExtra("pid01");
                    pid02 = data.getStringExtra("pid02");
                    pid03 = data.getStringExtra("pid03");
                    name01 = data.getStringExtra("name01");
                    name02 = data.getStringExtra("name02");
                    name03 = data.getStringExtra("name03");

                    // Rows with a name are made visible and labelled with that name, which also
                    // serves as the "nothing picked" marker. Other rows are set INVISIBLE, the
                    // state that tv_saveCurrentPro's branch checks test for. With no combinations
                    // the whole spec area is hidden.
                    if (propertyStrs != null && propertyStrs.size() > 0) {
                        ll_property.setVisibility(View.VISIBLE);
                        if (name01 != null && name01.length() > 0) {
                            rl_pro01.setVisibility(View.VISIBLE);
                            tv_pro01.setText(name01);
                        } else {
                            rl_pro01.setVisibility(View.INVISIBLE);
                        }
                        if (name02 != null && name02.length() > 0) {
                            rl_pro02.setVisibility(View.VISIBLE);
                            tv_pro02.setText(name02);
                        } else {
                            rl_pro02.setVisibility(View.INVISIBLE);
                        }
                        if (name03 != null && name03.length() > 0) {
                            rl_pro03.setVisibility(View.VISIBLE);
                            tv_pro03.setText(name03);
                        } else {
                            rl_pro03.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ll_property.setVisibility(View.GONE);
                    }
                    break;
                case 300: //扫描条形码
                    // Reads the "Code" extra; an empty result asks the user to type the code
                    // instead.
                    String code = data.getStringExtra("Code");
                    if (code == null || "".equals(code)) {
                        ToastTools.showShort(activity, "无扫描结果，请自己输入");
                    } else {
                        et_code.setText(code);
                    }
                    break;
                case 400: //扫描规格条形码
                    if (data != null) {
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        // The decoded text from the spec scan goes into the spec code field, not
                        // the main one.
                        et_codePro.setText(content);
                    }
                    break;
            }
        }
    }

    /**
     * 上传图片到服务器
     */
    private void uploadFile(File imageFile) {
        showProgressDialog();
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("file", imageFile, "image/JPEG");
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.UPLOAD_IMG, reParams, new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        // The reply is parsed only if it mentions err_code, so a reply without it
                        // just hides the progress dialog.
                        if (arg0.result.contains("err_code")) {
                            JsonObject jsonObject = new JsonParser().parse(arg0.result).getAsJsonObject();
                            if (jsonObject.has("err_code")) {
                                JsonElement err_code = jsonObject.get("err_code");
                                if (err_code.getAsString().equals("0")) {
                                    if (jsonObject.has("err_msg")) {
                                        // toString on a JSON string keeps its quotes, so they are
                                        // stripped; an err_msg of a.png becomes "\"a.png\"" and
                                        // then a.png.
                                        uploadFinishUrl = jsonObject.get("err_msg").toString().replace("\"", "");

                                        imageStrings.add(uploadFinishUrl);

                                        // isItemClick was set by the last grid tap or add-button
                                        // press and decides between replacing the tapped image's
                                        // URL and appending a new image.
                                        if (isItemClick) {
                                            imgVo.setImage(uploadFinishUrl);
                                        } else {
                                            ImagesVo imagesVo = new ImagesVo();
                                            imagesVo.setImage(uploadFinishUrl);
                                            images.add(imagesVo);
                                        }
                                        iAdapter.notifyDataSetChanged();
                                        ToastTools.showShort(activity, "上传图片成功");
                                    }
                                } else {
                                    // A non-zero err_code shows the server's err_msg text as a
                                    // toast.
                                    ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
                                }
                            }
                        }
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
        Log.e(TAG, "------" + uri);

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 获取真实路径
     *
     * @param contentUri
     * @return
     */
    private String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(activity, contentUri, proj, null, null, null);
        //获取游标
        Cursor cursor = loader.loadInBackground();
        //从游标中获取图片地址值
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        //将游标转换为开头
        cursor.moveToFirst();
        //根据游标索引值获取对应的数据
        Logs.e(TAG, "realPath:" + cursor.getString(column_index));
        return cursor.getString(column_index);
    }

    /**
     * Opens the date and time picker, starting from the current time. On confirm it shows the
     * chosen moment as "yyyy-MM-dd HH:mm" and stores it in soldTime for save().
     */
    private void showSelectDateTimeDialog() {
        SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(this);
        myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int year, int month, int day, long dateMilliSecond,
                                  int hour, int minute, int minuteInterval) {
                SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd");
                // Pads hour and minute to two digits; 9 and 5 give "09:05".
                String moveTime = String.format("%02d:%02d", hour, minute);
                tv_soldTime.setText(formatDateTime.format(dateMilliSecond) + " " + moveTime);

                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    // Parses the label back with the same pattern, so the stored time matches
                    // exactly what is shown; a parse failure leaves soldTime unchanged.
                    Date date = simpleDateFormat.parse(tv_soldTime.getText().toString());
                    // The scheduled time is stored as epoch seconds in the default time zone,
                    // built from the text just shown.
                    soldTime = String.valueOf(date.getTime() / 1000);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }

        });
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based and is passed on unchanged.
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        myDialog.show(year, month, date, hour, minute, 1);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        finish();
    }

    @Override
    public void setStatueFun() {
        productGroupselected.clear();
        for (int i = 0; i < productGroups.size(); i++) {
            if (productGroups.get(i).getChooseStatue().equals("0")) {
                productGroupselected.add(productGroups.get(i));
            }
        }
    }

    @Override
    public void jump(String title, String url) {

    }

    @Override
    public void jump(String title, String url, Boolean needRemoveTitle, Boolean needRemoveTail) {
        Intent intent = new Intent(activity, WebViewCommonActivity.class);
        intent.putExtra("NEED_REMOVE_TITLE", needRemoveTitle);
        intent.putExtra("NEED_REMOVE_TAIL", needRemoveTail);
        intent.putExtra("URL", url);
        intent.putExtra("TITLE", title);
        startActivity(intent);
    }
}
