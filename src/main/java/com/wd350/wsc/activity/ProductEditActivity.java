/*
 * Edits an existing product. initData reads the product passed in the launch intent, then sends
 * two GET requests: one decides whether the after-subscribe price row is shown, the other fills
 * the form, images, spec rows and many flag fields from the stored product. Taps on the rows open
 * pickers, dialogs or other screens, and their results come back through onActivityResult or
 * dialog callbacks into shared fields such as images, err_msg, propertyDatases,
 * productGroupselected and the two category ids. The save button checks the form and posts
 * everything in one request through save(); the continue button instead hands the same state to
 * ProductEditContinueActivity. Every request reads store_id from the product extra, and the
 * attribute selection is cached under "shuxingC", which is cleared when the category changes and
 * when the activity is destroyed.
 */
package com.wd350.wsc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.View.OnClickListener;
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
import com.wd350.wsc.entity.productedit.DegreeListVo;
import com.wd350.wsc.entity.productedit.FieldsVo;
import com.wd350.wsc.entity.productedit.ImagesVo;
import com.wd350.wsc.entity.productedit.ProductEditMsgVo;
import com.wd350.wsc.entity.productedit.ProductRelationListVo;
import com.wd350.wsc.entity.productedit.Shuxing;
import com.wd350.wsc.entity.productedit.SkuDataVo;
import com.wd350.wsc.entity.productgroup.ProductGroupMsgVo;
import com.wd350.wsc.entity.productmanager.ProductVo;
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
 * 商品编辑
 */
public class ProductEditActivity extends BABaseActivity implements OnClickListener, ProductGroupAdapter.SetStatue {
    /**
     * Log tag used by the Log.e calls in this activity.
     */
    private static final String TAG = "ProductEditActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private EditText et_name;//商品名称
    private RelativeLayout rl_category;//商品分类
    private TextView tv_category;//商品分类
    private RelativeLayout rl_shuxing;//商品属性
    private TextView tv_shuxing;//商品属性
    private ImageView iv_addImg;//添加图片
    private GridView gv_image;//图片列表
    private EditText et_quantity;//库存
    private EditText et_weight;//重量
    private EditText et_price;//价格
    private EditText et_code;//商品编码
    private EditText et_pricePro;//s商品属性价格
    private EditText et_quantityPro;//s商品属性库存
    private EditText et_weightPro;//s商品属性重量
    private EditText et_codePro;//s商品属性编码
    private TextView tv_scanCode;
    private TextView tv_scanCodePro;
    private RelativeLayout rl_postage;//运费
    private TextView tv_postage;//运费
    private RelativeLayout rl_info;//图文描述
    private TextView tv_info;//图文描述
    private RelativeLayout rl_soldTime;//开售时间
    private TextView tv_soldTime;//开售时间
    private RelativeLayout rl_group;//商品分组
    private TextView tv_group;//商品分组
    private RelativeLayout rl_addMessage;//添加留言
    private TextView tv_message;//添加留言
    private TextView tv_saveEdit;//保存编辑
    private TextView tv_reModity;//继续编辑
    private RelativeLayout rl_afterPrice;
    private EditText et_afterPrice;
    private RelativeLayout rl_addProperty;//添加属性
    private LinearLayout ll_property;
    private RelativeLayout rl_pro01;
    private RelativeLayout rl_pro02;
    private RelativeLayout rl_pro03;
    private TextView tv_pro01;
    private TextView tv_pro02;
    private TextView tv_pro03;
    private ToggleButton tb_batch;
    private LinearLayout ll_batch;
    private RelativeLayout rl_codePro;
    private TextView tv_saveCurrentPro;
    private ToggleButton tb_warranty;//质保
    private ToggleButton tb_invoice;//发票
    /**
     * Holds "1" while the batch toggle is on and "0" while it is off, and stays null until the
     * toggle first changes. save() builds spec rows from propertyStrs only for "1" or "0", so with
     * no loaded sku data and an untouched toggle no skus are sent.
     */
    private String isBatch;//是否批量设置
    private String info;//图文描述数据
    private String postage;//运费
    private String postage_tpl_id;//运费模板
    private String postageTemplateName;//运费模板名称
    /**
     * Either "0", meaning on sale at once, or a Unix time in seconds as a string. The load
     * response and the date dialog both write it in seconds, and save() sends it unchanged as
     * sold_time.
     */
    private String soldTime;//商品上架时间
    private ProductGroupAdapter productGroupAdapter;
    /**
     * type, title, isDuohang and isBixuliuyan come from the current intent in initData and
     * onResume. save() sends them as a single message field only when the loaded fields list is
     * empty.
     */
    private String type;//录入类型
    private String title;//字段标题
    private String isDuohang;//是否多行
    private String isBixuliuyan;//是否必须
    /**
     * invoice and warranty hold "0" or "1". They are set by the load response and then by the two
     * toggles, and save() sends them as they are.
     */
    private String invoice;//发票
    /**
     * Copied from the loaded product and sent back unchanged by save() and to the continue screen.
     * Nothing on this screen edits it.
     */
    private String status;
    private String warranty;//质保
    /**
     * categoryId1 is the parent level and categoryId2 the child level. The child id is "" when the
     * chosen parent has no children, and save() sends the child id unless it is empty, null or
     * "0".
     */
    private String categoryName1;
    private String categoryId1;
    private String categoryName2;
    private String categoryId2;
    /**
     * name0N is the attribute name shown as a spec row label before a value is picked. Picking a
     * value replaces the label with that value's text, so the spec save check compares label and
     * name to tell whether a value was chosen.
     */
    private String name01;
    private String name02;
    private String name03;
    /**
     * Value id last picked in each spec row. It is joined with pid0N into keys of the form
     * pid:vid, separated by ';' across levels.
     */
    private String proSkuId01;
    private String proSkuId02;
    private String proSkuId03;
    /**
     * Attribute id for each spec level. It comes from the first spec entry of the load response or
     * from the add-property screen result.
     */
    private String pid01;
    private String pid02;
    private String pid03;
    /**
     * For each level, index i of the text list matches index i of the id list; the dedupe in the
     * row click handlers drops text and id together so the pairing holds.
     */
    private List<String> proTxtList01 = new ArrayList<>();
    private List<String> proIdList01 = new ArrayList<>();
    private List<String> proTxtList02 = new ArrayList<>();
    private List<String> proIdList02 = new ArrayList<>();
    private List<String> proTxtList03 = new ArrayList<>();
    private List<String> proIdList03 = new ArrayList<>();
    /**
     * Filled in parallel with the text and id lists during load only.
     */
    private List<String> proPidList01 = new ArrayList<>();
    private List<String> proPidList02 = new ArrayList<>();
    private List<String> proPidList03 = new ArrayList<>();

    private String categoryId;
    private List<ProductCategoryMsgVo> productCategoryMsgVos;
    /**
     * Set from the is_bind response. When it is 1, the after-subscribe price row is visible and
     * its value is stored in spec rows and sent by save().
     */
    private int isBindMain;//店铺是否绑定服务号
    private List<ProductGroupMsgVo> productGroupMsgVos;
    /**
     * Null until the group dialog is first opened, then rebuilt by setStatueFun from the adapter's
     * choices. save() and saveProductGroup both check it for null or empty.
     */
    private List<ProductGroupMsgVo> productGroupselected;
    private List<ProductGroupMsgVo> productGroups;
    /**
     * Static and not final. The camera and album launches set it to 2, which equals CROP, so their
     * results arrive in the CROP case of onActivityResult.
     */
    private static int REQUEST_CODE;
    /**
     * Request code whose result is sent on to the system crop screen.
     */
    private static final int CROP = 2;
    /**
     * Request code of the crop screen itself, whose result is uploaded.
     */
    private static final int CROP_PICTURE = 3;
    private ProductVo product;
    private ImageGirdViewAdapter iAdapter;
    /**
     * The same list object is given to iAdapter, so adding to it or changing an item followed by
     * notifyDataSetChanged refreshes the grid. The add button refuses more than five entries.
     */
    private List<ImagesVo> images;
    private List<FieldsVo> fields;
    /**
     * Grid item tapped for replacement; uploadFile overwrites its image URL in place while
     * isItemClick is true.
     */
    private ImagesVo imgVo;
    private String check;
    /**
     * Attribute groups from the attribute request or from the "shuxingC" cache. save() sends each
     * value whose selected flag is "selected"; a category change sets it to null.
     */
    private List<Shuxing.ErrMsgBean> err_msg;
    /**
     * Props strings from the add-property screen. Batch save sends one sku per string, and the
     * continue screen receives the set as is.
     */
    private HashSet<String> propertyStrs;
    private List<Property> properties01;
    private List<Property> properties02;
    private List<Property> properties03;
    /**
     * Spec rows, each holding a props string and its price, quantity, weight, code and
     * after-subscribe price. They are seeded from loaded sku data and added to by the spec save
     * button. Non-batch save sends them only when sku_data is empty.
     */
    private List<PropertyDatas> propertyDatases;

    /**
     * Last URL returned by the upload endpoint.
     */
    private String uploadFinishUrl = "";
    /**
     * Every uploaded URL is appended here. Neither save() nor the continue screen reads this list.
     */
    private ArrayList<String> imageStrings = new ArrayList<>();
    /**
     * This flag and the ones below start at "0" (postage at "0.00") and change only when the load
     * response sets them. They are only passed on to the continue screen.
     */
    private String checkGivePoint = "0";//是否获得积分
    private String givePoint = "0";//购买商品赠送积分
    private String returnPoint = "0";//使用积分抵消费用 消费每满多少元，可以使用1个积分
    private String isWholesale = "0";//批发
    private String isFx = "0";//是否是分销商品
    private String sendOther = "0";//同时赠送额度
    private String sendOtherPostage = "0.00";//同时赠送额度
    private String wzSales = "0";
    private String xgNumber = "0";//限购总量
    private String isRecommend = "0";//是否推荐
    private String recommendTitle = "";//推荐文案
    /**
     * Sku rows as loaded. When this is non-empty, save() sends these rows as they are and ignores
     * propertyDatases and the batch inputs.
     */
    private List<SkuDataVo> sku_data;//商品规格初始数据
    private List<DegreeListVo> degree_list;
    private List<ProductRelationListVo> product_relation_list;
    /**
     * Limit time copied from the loaded product and passed to the continue screen.
     */
    private String xgTime;
    /**
     * Tells uploadFile whether to replace imgVo's image (true) or append a new image (false).
     */
    private boolean isItemClick = false;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_product_edit;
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

        tv_saveEdit = (TextView) findViewById(R.id.tv_saveEdit);
        tv_reModity = (TextView) findViewById(R.id.tv_reModity);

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
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_editProduct));
        // Quantity inputs accept whole numbers only; the price and weight inputs below also accept
        // a decimal point.
        et_quantity.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_quantityPro.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_pricePro.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_weight.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_weightPro.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Every request reads store_id or product_id from this object, so the launch intent must
        // carry a ProductVo under "product".
        product = (ProductVo) getIntent().getSerializableExtra("product");
        // The list starts empty and is handed to the adapter once. The load response and uploads
        // then fill this same list.
        images = new ArrayList<>();
        iAdapter = new ImageGirdViewAdapter(this, images);
        gv_image.setAdapter(iAdapter);
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        isBixuliuyan = getIntent().getStringExtra("isBixuliuyan");
        isDuohang = getIntent().getStringExtra("isDuohang");
        // A non-empty title marks messages as set. The load response later rewrites this label
        // from the stored fields.
        if (title != null && title.length() > 0) {
            tv_message.setText("已设置");
        }
        fields = new ArrayList<>();
        propertyDatases = new ArrayList<>();
        sku_data = new ArrayList<>();
        // The two requests run side by side. Each shows the progress dialog in onStart and hides
        // it in both its success and failure callbacks.
        getBindMessage();
        getProductMessage();
    }

    @Override
    protected void onResume() {
        super.onResume();
        title_second_title.setText(getResources().getString(R.string.title_editProduct));
        // onResume runs after initData and again after returning from other screens. It only
        // creates fields, propertyDatases and sku_data when they are missing, so what the load
        // request fills is kept.
        product = (ProductVo) getIntent().getSerializableExtra("product");
        // Re-read on every resume so that an intent delivered through onNewIntent replaces the
        // message settings shown and sent.
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        isBixuliuyan = getIntent().getStringExtra("isBixuliuyan");
        isDuohang = getIntent().getStringExtra("isDuohang");
        if (title != null && title.length() > 0) {
            tv_message.setText("已设置");
        }
        if (fields == null) fields = new ArrayList<>();
        if (propertyDatases == null) propertyDatases = new ArrayList<>();
        if (sku_data == null) sku_data = new ArrayList<>();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this, getIntent in onResume would keep returning the launch intent and miss the
        // new extras.
        setIntent(intent);
    }

    /**
     * 获取店铺是否绑定服务号
     */
    private void getBindMessage() {
        // Reads err_msg.is_bind from the response. Only when err_code is the string "0" and
        // err_msg exists does it set isBindMain and show or hide the after-subscribe price row.
        RequestParams reParams = new RequestParams();
        reParams.addQueryStringParameter("store_id", product.getStore_id());
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(HttpRequest.HttpMethod.GET,
                RequestUrlConsts.PRODUCT_BIND,
                reParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "店铺是否绑定服务号Json:" + responseInfo.result);
                        JsonObject object = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        if (object.has("err_code")) {
                            JsonElement codeElement = object.get("err_code");
                            if (codeElement.getAsString().equals("0")) {
                                //请求成功
                                if (object.has("err_msg")) {
                                    JsonElement reasonElement = object.get("err_msg");
                                    // err_msg is parsed again from its JSON text to get it as an
                                    // object before is_bind is read.
                                    JsonObject reasonObj = new JsonParser().parse(String.valueOf(reasonElement)).getAsJsonObject();
                                    JsonElement reason02Element = reasonObj.get("is_bind");
                                    isBindMain = reason02Element.getAsInt();
                                    if (isBindMain == 1) {
                                        rl_afterPrice.setVisibility(View.VISIBLE);
                                    } else {
                                        rl_afterPrice.setVisibility(View.GONE);
                                    }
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
     * 获取商品编辑数据
     */
    private void getProductMessage() {
        // Loads the stored product by store_id and product id and copies its values into fields
        // and views. Only the first entry of the resolved list is used.
        RequestParams reParams = new RequestParams();
        reParams.addQueryStringParameter("store_id", product.getStore_id());
        reParams.addQueryStringParameter("id", product.getProduct_id());
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(HttpRequest.HttpMethod.GET,
                RequestUrlConsts.PRODUCT_EDIT,
                reParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogShitou("商品编辑JsonResult:" + responseInfo.result);
                        ResultManager<ProductEditMsgVo> resultManager = new ResultManager<>();
                        // resolveEntity returns null when nothing can be resolved; then nothing is
                        // filled and only the progress dialog is hidden.
                        List<ProductEditMsgVo> result = resultManager.resolveEntity(ProductEditMsgVo.class,
                                responseInfo.result, "商品编辑");
                        if (result != null) {
                            //图片
                            if (result.get(0) != null) {
                                if (result.get(0).getImages() != null
                                        && result.get(0).getImages().size() > 0) {
                                    // Added to the list the adapter already holds. Only initData
                                    // calls this method, so images is still empty at this point.
                                    images.addAll(result.get(0).getImages());
                                    iAdapter.notifyDataSetChanged();
                                }

                                if (result.get(0).getDegree_list() != null) {
                                    degree_list = result.get(0).getDegree_list();
                                }

                                if (result.get(0).getProduct_relation_list() != null
                                        && result.get(0).getProduct_relation_list().size() > 0) {
                                    product_relation_list = result.get(0).getProduct_relation_list();
                                }
                                //是否获得积分
                                if ("1".equals(result.get(0).getProduct().getCheck_give_points())) {
                                    checkGivePoint = "1";
                                    givePoint = result.get(0).getProduct().getGive_points();
                                }
                                //使用积分抵消费用 消费每满多少元，可以使用1个积分
                                if ("1".equals(result.get(0).getProduct().getOpen_return_point())) {
                                    returnPoint = result.get(0).getProduct().getReturn_point();
                                }
                                if ("1".equals(result.get(0).getProduct().getIs_wholesale())) {
                                    isWholesale = "1";
                                }
                                if ("1".equals(result.get(0).getProduct().getIs_fx())) {
                                    isFx = "1";
                                }

                                if ("1".equals(result.get(0).getProduct().getSend_other())) {
                                    sendOther = "1";
                                    sendOtherPostage = result.get(0).getProduct().getSend_other_postage();
                                }
                                // These three are copied without a check and may therefore be
                                // null, replacing the "0" defaults.
                                wzSales = result.get(0).getProduct().getCounterfeit_sales();
                                xgNumber = result.get(0).getProduct().getBuyer_quota();
                                xgTime = result.get(0).getProduct().getLimit_time();
                                if ("1".equals(result.get(0).getProduct().getIs_recommend())) {
                                    isRecommend = "1";
                                    recommendTitle = result.get(0).getProduct().getRecommend_title();
                                }

                                et_name.setText(result.get(0).getProduct().getName());
                                //商品分类
                                tv_category.setText(result.get(0).getCategory_name());
                                // category_fid goes into categoryId1 and category_id into
                                // categoryId2; they are the parent and child ids used by save()
                                // and the attribute request.
                                categoryId1 = result.get(0).getProduct().getCategory_fid();
                                categoryId2 = result.get(0).getProduct().getCategory_id();
                                et_quantity.setText(result.get(0).getProduct().getQuantity());
                                et_weight.setText(result.get(0).getProduct().getWeight());
                                et_price.setText(result.get(0).getProduct().getPrice());
                                et_code.setText(result.get(0).getProduct().getCode());
                                //统一运费
                                postage = result.get(0).getProduct().getPostage();
                                tv_postage.setText("统一运费" + postage + "元");
                                //运费模板对象
                                postage_tpl_id = result.get(0).getProduct().getPostage_template_id();
                                //图文描述
                                if (result.get(0).getProduct().getInfo() != null) {
                                    info = result.get(0).getProduct().getInfo();
                                    tv_info.setText("已添加");
                                }
                                //开售时间
                                soldTime = result.get(0).getProduct().getSold_time();
                                // "0" means on sale at once; any other value is read as seconds,
                                // e.g. "60" becomes 60000 ms since the epoch, formatted in the
                                // device's default time zone.
                                if ("0".equals(soldTime)) {
                                    tv_soldTime.setText("立即开售");
                                } else {
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    String time = format.format(new Date(Long.parseLong(soldTime) * 1000));
                                    tv_soldTime.setText(time);
                                }
                                //商品分组
                                if ("0".equals(result.get(0).getProduct().getHas_category())) {
                                    tv_group.setText("未分组");
                                } else if ("1".equals(result.get(0).getProduct().getHas_category())) {
                                    tv_group.setText("有分组");
                                }

                                //质保
                                warranty = result.get(0).getProduct().getWarranty();
                                // Only "0" and "1" move the toggle; the toggle listeners below
                                // rewrite warranty and invoice when the user changes them.
                                if ("0".equals(warranty)) {
                                    tb_warranty.toggleOff();
                                } else if ("1".equals(warranty)) {
                                    tb_warranty.toggleOn();
                                }
                                //发票
                                invoice = result.get(0).getProduct().getInvoice();
                                if ("0".equals(invoice)) {
                                    tb_invoice.toggleOff();
                                } else if ("1".equals(invoice)) {
                                    tb_invoice.toggleOn();
                                }
                                //留言
                                if (result.get(0).getFields() != null && result.get(0).getFields().size() > 0) {
                                    fields = result.get(0).getFields();
                                    tv_message.setText("已设置");
                                } else {
                                    tv_message.setText("暂无留言");
                                }
                                //筛选商品规格
                                if (result.get(0).getSku_data() != null && result.get(0).getSku_data().size() > 0) {
                                    sku_data = result.get(0).getSku_data();
                                    for (int i = 0; i < sku_data.size(); i++) {
                                        PropertyDatas propertyDatas = new PropertyDatas();
                                        propertyDatas.setProStrs(sku_data.get(i).getProperties());
                                        propertyDatas.setPricePro(sku_data.get(i).getPrice());
                                        propertyDatas.setQuantityPro(sku_data.get(i).getQuantity());
                                        propertyDatas.setWeightPro(sku_data.get(i).getWeight());
                                        propertyDatas.setCodePro(sku_data.get(i).getCode());
                                        propertyDatases.add(propertyDatas);
                                    }
                                }

                                //筛选商品属性
                                if (result.get(0).getSpec_list_java() != null && result.get(0).getSpec_list_java().getOne() != null) {
                                    ll_property.setVisibility(View.VISIBLE);
                                    if (result.get(0).getSpec_list_java().getOne() != null && result.get(0).getSpec_list_java().getOne().size() > 0) {
                                        rl_pro01.setVisibility(View.VISIBLE);
                                        name01 = result.get(0).getProperty_list().get(0).getName();
                                        tv_pro01.setText(name01);
                                        for (int i = 0; i < result.get(0).getSpec_list_java().getOne().size(); i++) {
                                            proTxtList01.add(result.get(0).getSpec_list_java().getOne().get(i).getValue());
                                            proIdList01.add(result.get(0).getSpec_list_java().getOne().get(i).getVid());
                                            proPidList01.add(result.get(0).getSpec_list_java().getOne().get(i).getPid());
                                        }
                                        pid01 = result.get(0).getSpec_list_java().getOne().get(0).getPid();
                                    } else {
                                        rl_pro01.setVisibility(View.INVISIBLE);
                                    }
                                    if (result.get(0).getSpec_list_java().getTwo() != null && result.get(0).getSpec_list_java().getTwo().size() > 0) {
                                        rl_pro02.setVisibility(View.VISIBLE);
                                        name02 = result.get(0).getProperty_list().get(1).getName();
                                        tv_pro02.setText(name02);
                                        for (int i = 0; i < result.get(0).getSpec_list_java().getTwo().size(); i++) {
                                            proTxtList02.add(result.get(0).getSpec_list_java().getTwo().get(i).getValue());
                                            proIdList02.add(result.get(0).getSpec_list_java().getTwo().get(i).getVid());
                                            proPidList02.add(result.get(0).getSpec_list_java().getTwo().get(i).getPid());
                                        }
                                        pid02 = result.get(0).getSpec_list_java().getTwo().get(0).getPid();
                                    } else {
                                        rl_pro02.setVisibility(View.INVISIBLE);
                                    }
                                    if (result.get(0).getSpec_list_java().getThree() != null && result.get(0).getSpec_list_java().getThree().size() > 0) {
                                        rl_pro03.setVisibility(View.VISIBLE);
                                        name03 = result.get(0).getProperty_list().get(2).getName();
                                        tv_pro03.setText(name03);
                                        for (int i = 0; i < result.get(0).getSpec_list_java().getThree().size(); i++) {
                                            proTxtList03.add(result.get(0).getSpec_list_java().getThree().get(i).getValue());
                                            proIdList03.add(result.get(0).getSpec_list_java().getThree().get(i).getVid());
                                            proPidList03.add(result.get(0).getSpec_list_java().getThree().get(i).getPid());
                                        }
                                        pid03 = result.get(0).getSpec_list_java().getThree().get(0).getPid();
                                    } else {
                                        rl_pro03.setVisibility(View.INVISIBLE);
                                    }
                                }

                                // status and categoryId are kept only so they can be sent back
                                // unchanged.
                                status = result.get(0).getProduct().getStatus();
                                categoryId = result.get(0).getCategory_id();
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
    protected void initAction() {
        // One listener, this activity, serves every clickable row; onClick dispatches on the view
        // id.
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
        tv_saveEdit.setOnClickListener(this);
        tv_reModity.setOnClickListener(this);
        rl_addProperty.setOnClickListener(this);
        rl_pro01.setOnClickListener(this);
        rl_pro02.setOnClickListener(this);
        rl_pro03.setOnClickListener(this);
        tv_scanCodePro.setOnClickListener(this);
        tv_saveCurrentPro.setOnClickListener(this);
        // Batch on hides the per-spec block and the spec code row and sets isBatch to "1", so
        // save() applies the same spec inputs to every props string.
        tb_batch.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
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
        // Keeps warranty as "1" or "0" in step with the toggle, for save() and the continue
        // screen.
        tb_warranty.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    warranty = "1";
                } else {
                    warranty = "0";
                }
            }
        });
        tb_invoice.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on) {
                    invoice = "1";
                } else {
                    invoice = "0";
                }
            }
        });
        // Tapping an image opens the same camera or album choice as the add button, but the upload
        // result then replaces the tapped item instead of adding one. The five-image limit is not
        // checked on this path.
        gv_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                imgVo = (ImagesVo) parent.getAdapter().getItem(position);
                // This flag stays true after the dialog closes, until an add through iv_addImg
                // clears it.
                isItemClick = true;
                final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
                    @Override
                    public void fun01() {
                        mDialog.dismiss();
                        Intent openCameraIntent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // Setting 2 routes the result to the CROP case in onActivityResult.
                        REQUEST_CODE = 2;
                        // 指定调用相机拍照后照片的储存路径
                        SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        //删除以前缓存图片
                        ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sp.getString("tempName", ""));
                        String fileName = System.currentTimeMillis() + ".PNG";
                        SharedPreferences.Editor editor = sp.edit();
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
                        Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        REQUEST_CODE = 2;
                        // Album pick: the result's data URI goes through the same CROP case as a
                        // camera photo.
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
        });
    }

    @Override
    protected void onDestroy() {
        // Drops the cached attribute selection so that the next edit screen asks the server again.
        super.onDestroy();
        ACache.get(activity).remove("shuxingC");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //添加图片
            case R.id.iv_addImg:
                // The count covers both loaded and newly uploaded images; five is the most this
                // button allows.
                if (images.size() >= 5) {
                    ToastTools.showShort(activity, "最多上传5张图片");
                } else {
                    // Reset so that the upload appends a new image rather than replacing one
                    // tapped earlier in the grid.
                    isItemClick = false;
                    final AlertDialogAvatar mDialog = new AlertDialogAvatar(activity, R.style.MyDialogForBlack);
                    mDialog.setOnResultListener(new AlertDialogAvatar.OnResultListener() {
                        @Override
                        public void fun01() {
                            mDialog.dismiss();
                            Intent openCameraIntent = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            REQUEST_CODE = 2;
                            // 指定调用相机拍照后照片的储存路径
                            SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
                            //删除以前缓存图片
                            ImageTools.deletePhotoAtPathAndName(Environment.getExternalStorageDirectory().getAbsolutePath(), sp.getString("tempName", ""));
                            String fileName = System.currentTimeMillis() + ".PNG";
                            SharedPreferences.Editor editor = sp.edit();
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
                            Intent openAlbumIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            REQUEST_CODE = 2;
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
            //保存编辑
            case R.id.tv_saveEdit:
                // Checks run in this order and stop at the first failure, each showing its own
                // toast: category, name, price, then at least one image. The continue button uses
                // the same checks.
                if ("未设置".equals(tv_category.getText().toString())
                        || (categoryId1 == null && categoryId2 == null)) {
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
            case R.id.title_second_back:
                onBackPressed();
                break;
            //扫码
            case R.id.tv_scanCode:
                //二维码扫码
                Intent intent = new Intent(ProductEditActivity.this, CaptureActivity.class);
                // Scan result comes back with REQUEST_CODE_SCAN and fills the main code input.
                startActivityForResult(intent, REQUEST_CODE_SCAN);
                break;
            //商品分类
            case R.id.rl_category:
                getCategory();
                break;
            //商品属性
            case R.id.rl_shuxing:
                // A cached attribute list reopens the dialog with the earlier selections; without
                // one the attributes are requested for the current category.
                ACache mCache = ACache.get(activity);
                err_msg = (ArrayList) mCache.getAsObject("shuxingC");
                if (err_msg != null) {
                    showShuxingDialog(err_msg);
                } else {
                    getEditShuxing();
                }
                break;
            //保存商品规格
            case R.id.tv_saveCurrentPro:
                // The visible rows decide the spec depth: all three, the first two, or only the
                // first. A row whose label still equals its attribute name has no value picked, so
                // saving stops with a toast.
                if (rl_pro01.getVisibility() == View.VISIBLE && rl_pro02.getVisibility() == View.VISIBLE && rl_pro03.getVisibility() == View.VISIBLE) {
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
                } else if (rl_pro01.getVisibility() == View.VISIBLE && rl_pro02.getVisibility() == View.VISIBLE && rl_pro03.getVisibility() == View.INVISIBLE) {
                    if (name01.equals(tv_pro01.getText().toString())) {
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    } else if (name02.equals(tv_pro02.getText().toString())) {
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    }
                } else if (rl_pro01.getVisibility() == View.VISIBLE && rl_pro02.getVisibility() == View.INVISIBLE && rl_pro03.getVisibility() == View.INVISIBLE) {
                    if (name01.equals(tv_pro01.getText().toString())) {
                        ToastTools.showShort(activity, "请选择商品规格");
                        return;
                    }
                }
                // All four spec inputs are required and are checked in this order.
                if ("".equals(et_pricePro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入价格");
                } else if ("".equals(et_quantityPro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入库存");
                } else if ("".equals(et_weightPro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入重量");
                } else if ("".equals(et_codePro.getText().toString())) {
                    ToastTools.showShort(activity, "请输入商品编码");
                } else {
                    PropertyDatas propertyDatas = new PropertyDatas();
                    // The props string joins each level as pid:vid with ';' between levels; for
                    // example pid01 "10", value "7", pid02 "11", value "3" on two levels gives
                    // "10:7;11:3". The value-picker dialogs build the same string to find this row
                    // again.
                    if (rl_pro01.getVisibility() == View.VISIBLE && rl_pro02.getVisibility() == View.VISIBLE && rl_pro03.getVisibility() == View.VISIBLE) {
                        propertyDatas.setProStrs(pid01 + ":" + proSkuId01 + ";" + pid02 + ":" + proSkuId02 + ";" + pid03 + ":" + proSkuId03);
                        propertyDatas.setPricePro(et_pricePro.getText().toString());
                        propertyDatas.setQuantityPro(et_quantityPro.getText().toString());
                        propertyDatas.setWeightPro(et_weightPro.getText().toString());
                        propertyDatas.setCodePro(et_codePro.getText().toString());
                        // The after-subscribe price is stored only when the store is bound;
                        // otherwise the row gets "".
                        if (isBindMain == 1) {
                            propertyDatas.setAfterSubscribePricePro(et_afterPrice.getText().toString());
                        } else {
                            propertyDatas.setAfterSubscribePricePro("");
                        }
                        // The new row is appended, then the list is rebuilt keeping the first of
                        // any rows that PropertyDatas' equals and hashCode treat as equal, in
                        // original order.
                        propertyDatases.add(propertyDatas);

                        Set<PropertyDatas> s = new HashSet();
                        List<PropertyDatas> newTxtList = new ArrayList<>();
                        for (PropertyDatas cd : propertyDatases) {
                            if (s.add(cd)) {
                                newTxtList.add(cd);
                            }
                        }
                        propertyDatases = newTxtList;

                        // Only shows a confirmation dialog; the spec inputs keep their text.
                        emptyEditTxt();

                    } else if (rl_pro01.getVisibility() == View.VISIBLE && rl_pro02.getVisibility() == View.VISIBLE && rl_pro03.getVisibility() == View.INVISIBLE) {
                        // Two-level key, e.g. "10:7;11:3".
                        propertyDatas.setProStrs(pid01 + ":" + proSkuId01 + ";" + pid02 + ":" + proSkuId02);
                        propertyDatas.setPricePro(et_pricePro.getText().toString());
                        propertyDatas.setQuantityPro(et_quantityPro.getText().toString());
                        propertyDatas.setWeightPro(et_weightPro.getText().toString());
                        propertyDatas.setCodePro(et_codePro.getText().toString());
                        if (isBindMain == 1) {
                            propertyDatas.setAfterSubscribePricePro(et_afterPrice.getText().toString());
                        } else {
                            propertyDatas.setAfterSubscribePricePro("");
                        }
                        propertyDatases.add(propertyDatas);

                        Set<PropertyDatas> s = new HashSet();
                        List<PropertyDatas> newTxtList = new ArrayList<>();
                        for (PropertyDatas cd : propertyDatases) {
                            if (s.add(cd)) {
                                newTxtList.add(cd);
                            }
                        }
                        propertyDatases = newTxtList;

                        emptyEditTxt();

                    } else if (rl_pro01.getVisibility() == View.VISIBLE && rl_pro02.getVisibility() == View.INVISIBLE && rl_pro03.getVisibility() == View.INVISIBLE) {
                        // One-level key, e.g. "10:7".
                        propertyDatas.setProStrs(pid01 + ":" + proSkuId01);
                        propertyDatas.setPricePro(et_pricePro.getText().toString());
                        propertyDatas.setQuantityPro(et_quantityPro.getText().toString());
                        propertyDatas.setWeightPro(et_weightPro.getText().toString());
                        propertyDatas.setCodePro(et_codePro.getText().toString());
                        if (isBindMain == 1) {
                            propertyDatas.setAfterSubscribePricePro(et_afterPrice.getText().toString());
                        } else {
                            propertyDatas.setAfterSubscribePricePro("");
                        }
                        propertyDatases.add(propertyDatas);

                        Set<PropertyDatas> s = new HashSet();
                        List<PropertyDatas> newTxtList = new ArrayList<>();
                        for (PropertyDatas cd : propertyDatases) {
                            if (s.add(cd)) {
                                newTxtList.add(cd);
                            }
                        }
                        propertyDatases = newTxtList;

                        emptyEditTxt();
                    }
                    Log.e(TAG, "***********" + propertyDatases.get(0).getProStrs());
                }
                break;
            //商品规格
            case R.id.rl_pro01:
                // Values from the add-property result are appended each time the row is opened,
                // then duplicates are removed by text. For example ["Red","Blue"] plus ["Red"]
                // gives ["Red","Blue"] with the first "Red" id kept.
                if (properties01 != null && properties01.size() > 0) {
                    for (int i = 0; i < properties01.size(); i++) {
                        proTxtList01.add(properties01.get(i).getTxt());
                        proIdList01.add(properties01.get(i).getSku_id());
                    }
                    // Each id is kept or dropped together with its text, so both lists stay aligned.
                    Set<String> sP = new HashSet();
                    List<String> newTxtList = new ArrayList<>();
                    List<String> newIdList = new ArrayList<>();
                    for (int k = 0; k < proTxtList01.size(); k++) {
                        if (sP.add(proTxtList01.get(k))) {
                            newTxtList.add(proTxtList01.get(k));
                            newIdList.add(proIdList01.get(k));
                        }
                    }
                    proTxtList01 = newTxtList;
                    proIdList01 = newIdList;
                }

                final AlertDialogForList mDialog01 = new AlertDialogForList(activity, R.style.MyDialogForBlack);
                mDialog01.setList(activity, proTxtList01);
                mDialog01.setOnResultListener(new AlertDialogForList.OnResultListener() {
                    @Override
                    public void close() {
                        mDialog01.dismiss();
                    }

                    @Override
                    public void itemClick(int postion) {
                        mDialog01.dismiss();
                        // Picking a value replaces the label with the value text and records its
                        // id. The inputs are then cleared and refilled from any saved row whose
                        // props string equals the one-level key pid01:proSkuId01.
                        tv_pro01.setText(proTxtList01.get(postion));
                        proSkuId01 = proIdList01.get(postion);
                        et_pricePro.setText("");
                        et_quantityPro.setText("");
                        et_weightPro.setText("");
                        et_codePro.setText("");
                        if (isBindMain == 1) {
                            et_afterPrice.setText("");
                        }
                        // The loop does not stop at a match, so the last matching row fills the
                        // inputs.
                        for (int i = 0; i < propertyDatases.size(); i++) {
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
                dialogWindow01.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                mDialog01.show();
                break;
            case R.id.rl_pro02:
                if (properties02 != null && properties02.size() > 0) {
                    for (int i = 0; i < properties02.size(); i++) {
                        proTxtList02.add(properties02.get(i).getTxt());
                        proIdList02.add(properties02.get(i).getSku_id());
                    }
                    Set<String> sP = new HashSet();
                    List<String> newTxtList = new ArrayList<>();
                    List<String> newIdList = new ArrayList<>();
                    for (int k = 0; k < proTxtList02.size(); k++) {
                        if (sP.add(proTxtList02.get(k))) {
                            newTxtList.add(proTxtList02.get(k));
                            newIdList.add(proIdList02.get(k));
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
                    public void itemClick(int postion) {
                        mDialog02.dismiss();
                        // The lookup key joins the current first-level pick with this one, so it
                        // matches only two-level rows for that exact pair.
                        tv_pro02.setText(proTxtList02.get(postion));
                        proSkuId02 = proIdList02.get(postion);
                        et_pricePro.setText("");
                        et_quantityPro.setText("");
                        et_weightPro.setText("");
                        et_codePro.setText("");
                        if (isBindMain == 1) {
                            et_afterPrice.setText("");
                        }
                        for (int i = 0; i < propertyDatases.size(); i++) {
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
                dialogWindow02.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                mDialog02.show();
                break;
            case R.id.rl_pro03:

                if (properties03 != null && properties03.size() > 0) {
                    for (int i = 0; i < properties03.size(); i++) {
                        proTxtList03.add(properties03.get(i).getTxt());
                        proIdList03.add(properties03.get(i).getSku_id());
                    }
                    Set<String> sP = new HashSet();
                    List<String> newTxtList = new ArrayList<>();
                    List<String> newIdList = new ArrayList<>();
                    for (int k = 0; k < proTxtList03.size(); k++) {
                        if (sP.add(proTxtList03.get(k))) {
                            newTxtList.add(proTxtList03.get(k));
                            newIdList.add(proIdList03.get(k));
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
                    public void itemClick(int postion) {
                        mDialog03.dismiss();
                        // The key joins all three current picks and matches only three-level rows
                        // for that exact combination.
                        tv_pro03.setText(proTxtList03.get(postion));
                        proSkuId03 = proIdList03.get(postion);
                        et_pricePro.setText("");
                        et_quantityPro.setText("");
                        et_weightPro.setText("");
                        et_codePro.setText("");
                        if (isBindMain == 1) {
                            et_afterPrice.setText("");
                        }
                        for (int i = 0; i < propertyDatases.size(); i++) {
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
                dialogWindow03.setWindowAnimations(R.style.MyDialogEnterOrExitStyle);
                mDialog03.show();
                break;
            //条码
            case R.id.tv_scanCodePro:
                //二维码扫码
                Intent intentPro = new Intent(ProductEditActivity.this, CaptureActivity.class);
                // The result comes back under REQUEST_CODE_SCAN02 and fills the spec code input,
                // not the main one.
                startActivityForResult(intentPro, REQUEST_CODE_SCAN02);
                break;
            //添加属性
            case R.id.rl_addProperty:
                // Result code 200 brings back propertyStrs, the three property lists, pids and
                // names.
                Intent intentProperty = new Intent(ProductEditActivity.this, ProductPropertyAddActivity.class);
                startActivityForResult(intentProperty, 200);
                break;
            //运费
            case R.id.rl_postage:
                // The postage screen gets the store id; its result under code 1 carries check "1"
                // for a flat postage or "2" for a template.
                Intent intentPostage = new Intent(ProductEditActivity.this, ProductPostageActivity.class);
                intentPostage.putExtra("store_id", product.getStore_id());
                startActivityForResult(intentPostage, 1);
                break;
            //图文描述
            case R.id.rl_info:

                Log.e(TAG, "info:" + info);
                Intent intentWeb = new Intent(activity, WebViewActivity.class);
                // The description page is built from the service base URL and product id. TYPE "1"
                // and INFO are added only when a description is already held, and the edited text
                // comes back under code 100.
                intentWeb.putExtra("URL", RequestUrlConsts.getServiceBaseUrl() + "/wap/goods_info.php?product_id=" + product.getProduct_id());
                if (info != null) {
                    intentWeb.putExtra("TYPE", "1");
                    intentWeb.putExtra("INFO", info);
                }
                startActivityForResult(intentWeb, 100);
                break;
            //开售时间
            case R.id.rl_soldTime:
                showSelectDateTimeDialog();
                break;
            //商品分组
            case R.id.rl_group:
                showGroupDialog();
                break;
            //添加留言
            case R.id.rl_addMessage:
                // A label other than "" or "暂无留言" opens the existing-message screen with the
                // current values and tag "EditY"; otherwise the add-message screen opens. Both are
                // started without a result.
                if (!"".equals(tv_message.getText().toString()) && !"暂无留言".equals(tv_message.getText().toString()) && tv_message.getText().toString() != null) {
                    Intent intentAddMsg = new Intent(ProductEditActivity.this, ProductMessageActivity.class);
                    intentAddMsg.putExtra("title", title);
                    intentAddMsg.putExtra("type", type);
                    intentAddMsg.putExtra("isBixuliuyan", isBixuliuyan);
                    intentAddMsg.putExtra("isDuohang", isDuohang);
                    intentAddMsg.putExtra("tag", "EditY");
                    startActivity(intentAddMsg);
                } else {
                    Intent intentAddMsg = new Intent(ProductEditActivity.this, ProductAddMessageActivity.class);
                    intentAddMsg.putExtra("where", "ProductEditActivity");
                    startActivity(intentAddMsg);
                }
                break;
            //继续编辑
            case R.id.tv_reModity:
                if ("未设置".equals(tv_category.getText().toString())
                        || (categoryId1 == null && categoryId2 == null)) {
                    ToastTools.showShort(activity, "请选择分类");
                } else if ("".equals(et_name.getText().toString())) {
                    ToastTools.showShort(activity, "请输入商品名称");
                } else if ("".equals(et_price.getText().toString())) {
                    ToastTools.showShort(activity, "请输入商品价格");
                } else if (images == null || images.size() == 0) {
                    ToastTools.showShort(activity, "请添加商品图片");
                } else {
                    // Passes the loaded flags, the form values and the picked state on to the
                    // continue screen. productGroupselected, err_msg and propertyStrs may be null
                    // here if the group dialog, the attribute dialog or the add-property screen
                    // were never used.
                    Intent intentC = new Intent(ProductEditActivity.this, ProductEditContinueActivity.class);
                    intentC.putExtra("degree_list", (Serializable) degree_list);
                    intentC.putExtra("product_relation_list", (Serializable) product_relation_list);
                    intentC.putExtra("checkGivePoint", checkGivePoint);
                    intentC.putExtra("givePoint", givePoint);
                    intentC.putExtra("returnPoint", returnPoint);
                    intentC.putExtra("isWholesale", isWholesale);
                    intentC.putExtra("isFx", isFx);
                    intentC.putExtra("sendOther", sendOther);
                    intentC.putExtra("sendOtherPostage", sendOtherPostage);
                    intentC.putExtra("wzSales", wzSales);
                    intentC.putExtra("xgNumber", xgNumber);
                    intentC.putExtra("xgTime", xgTime);
                    intentC.putExtra("isRecommend", isRecommend);
                    intentC.putExtra("recommendTitle", recommendTitle);
                    intentC.putExtra("store_id", product.getStore_id());
                    intentC.putExtra("product_id", product.getProduct_id());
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
                    intentC.putExtra("isBind", isBindMain);
                    intentC.putExtra("afterPrice", et_afterPrice.getText().toString());
                    intentC.putExtra("productGroupselected", (Serializable) productGroupselected);
                    intentC.putExtra("fields", (Serializable) fields);
                    intentC.putExtra("message", tv_message.getText().toString());
                    intentC.putExtra("title", title);
                    intentC.putExtra("type", type);
                    intentC.putExtra("isDuohang", isDuohang);
                    intentC.putExtra("isBixuliuyan", isBixuliuyan);
                    intentC.putExtra("warranty", warranty);
                    intentC.putExtra("invoice", invoice);
                    intentC.putExtra("sku_data", (Serializable) sku_data);
                    intentC.putExtra("propertyStrs", propertyStrs);
                    intentC.putExtra("isBatch", isBatch);
                    intentC.putExtra("pricePro", et_pricePro.getText().toString());
                    intentC.putExtra("quantityPro", et_quantityPro.getText().toString());
                    intentC.putExtra("weightPro", et_weightPro.getText().toString());
                    intentC.putExtra("propertyDatases", (Serializable) propertyDatases);
                    intentC.putExtra("shuxingMsg", (Serializable) err_msg);
                    startActivity(intentC);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 保存商品后的弹框
     */

    private void emptyEditTxt() {
        // Info dialog with only an OK button; both callbacks only dismiss it.
        final MyDialog myDialog = new MyDialog(activity, R.style.MyDialog);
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
     * 获取商品属性
     */
    private void getEditShuxing() {
        // Sends the child id unless it is "", which getCategory and the category dialog set when
        // the parent has no children; then the parent id is sent.
        RequestParams reParams = new RequestParams();
        if ("".equals(categoryId2)) {
            reParams.addQueryStringParameter("catid", categoryId1);
        } else {
            reParams.addQueryStringParameter("catid", categoryId2);
        }
        // The product id goes out as "pid" alongside the category id.
        reParams.addQueryStringParameter("pid", product.getProduct_id());
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(
                HttpRequest.HttpMethod.GET,
                RequestUrlConsts.PRODUCT_MODIFY_PROPERTY,
                reParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogShitou("商品编辑属性Json:" + responseInfo.result);
                        Gson gson = new Gson();
                        Shuxing shuxing = gson.fromJson(responseInfo.result, Shuxing.class);
                        // Only err_code 0 opens the dialog; any other code just hides the progress
                        // dialog.
                        if (shuxing.getErr_code() == 0) {
                            err_msg = shuxing.getErr_msg();
                            showShuxingDialog(err_msg);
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
     * pP and itemP keep the positions reported by the last Ok so the next dialog opens there;
     * saving a new category resets both to 0.
     */
    int pP = 0;
    int itemP = 0;

    /**
     * Opens the attribute dialog on the given list. Ok stores the positions, marks the row as set
     * and caches the list; Cancel only dismisses.
     */
    private void showShuxingDialog(final List<Shuxing.ErrMsgBean> err_msg) {
        final ProductShuxingDialog shuxingDialog = new ProductShuxingDialog(activity, R.style.MyDialog, err_msg, pP, itemP);
        shuxingDialog.setOnResultListener(new ProductShuxingDialog.OnResultListener() {
            @Override
            public void Ok(int position, int itemPosition, List<Shuxing.ErrMsgBean.PropertyValueBean> property_value) {
                pP = position;
                itemP = itemPosition;
                Logs.e(TAG, "选择的位置：" + position + ",itemPosition：" + itemPosition);
                // Only logs the pid-vid pairs flagged "selected"; save() reads the same flags from
                // err_msg to build sys_fields.
                for (int j = 0; j < err_msg.size(); j++) {
                    for (int i = 0; i < err_msg.get(j).getProperty_value().size(); i++) {
                        if ("selected".equals(err_msg.get(j).getProperty_value().get(i).getSelected())) {
                            Log.e("*****", err_msg.get(j).getProperty_value().get(i).getPid() + "-" + err_msg.get(j).getProperty_value().get(i).getVid());
                        }
                    }
                }
                tv_shuxing.setText("已设置");
                shuxingDialog.dismiss();

                ACache mCache = ACache.get(activity);
                // An empty list is not cached, so the next tap asks the server again. The cast
                // holds because the list comes from Gson, which builds List fields as ArrayList,
                // or from this cache entry.
                if (err_msg.size() > 0) {
                    ArrayList<Shuxing.ErrMsgBean> tempErrMsgBeas = (ArrayList<Shuxing.ErrMsgBean>) err_msg;
                    mCache.put("shuxingC", tempErrMsgBeas);
                }
            }

            @Override
            public void Cancel(int data, List<Shuxing.ErrMsgBean.PropertyValueBean> property_value) {
                shuxingDialog.dismiss();
            }
        });
        shuxingDialog.show();
    }

    /**
     * 商品分组弹框
     */
    private void showGroupDialog() {
        // The dialog is shown first, then stretched to the full screen width and given its content
        // view. Each opening starts new selected and group lists and fetches the groups again, so
        // earlier choices are lost unless this dialog is saved.
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View v = LayoutInflater.from(activity).inflate(
                R.layout.alert_dialog_group, null);
        dialog.setView(v);
        dialog.show();

        //设定宽度为屏幕的宽度
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) display.getWidth();
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(R.layout.alert_dialog_group);
        final XRecyclerView group_recyclerview = (XRecyclerView) dialog.findViewById(R.id.group_recyclerview);
        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);//设置为竖直排列
        group_recyclerview.setLayoutManager(layoutManager);
        group_recyclerview.setRefreshProgressStyle(22);
        group_recyclerview.setLaodingMoreProgressStyle(7);
        group_recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);//下拉剪头样式
        productGroupselected = new ArrayList<>();
        productGroups = new ArrayList<>();
        // The adapter receives this activity as its SetStatue callback, which rebuilds
        // productGroupselected through setStatueFun.
        productGroupAdapter = new ProductGroupAdapter(this, productGroups, this);
        group_recyclerview.setAdapter(productGroupAdapter);
        getGroup();
        group_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh and load-more fetch nothing; they only end the indicator after
                // 1000 ms.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        group_recyclerview.refreshComplete();
                    }

                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        group_recyclerview.loadMoreComplete();
                    }

                }, 1000);
            }
        });
        tv_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is set from the selection count right away, without waiting for the
                // group request to answer.
                dialog.dismiss();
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
        // Posts the chosen group ids joined by commas with the trailing comma cut off, e.g. groups
        // 4 and 9 give "4,9". With no selection only store_id is sent.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("store_id", product.getStore_id());
        String group_ids = "";
        if (productGroupselected != null && productGroupselected.size() > 0) {
            for (int i = 0; i < productGroupselected.size(); i++) {
                group_ids = group_ids + productGroupselected.get(i).getGroup_id() + ",";
            }
            reParams.addBodyParameter("data[0]['product_id]", "");
            reParams.addBodyParameter("data[0]['group_id]", group_ids.substring(0, group_ids.length() - 1));
        }
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(
                HttpRequest.HttpMethod.POST,
                RequestUrlConsts.PRODUCT_EDIT_GROUP,
                reParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "保存商品分组Json:" + responseInfo.result);
                        JsonObject object = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        if (object.has("err_code")) {
                            JsonElement codeElement = object.get("err_code");
                            // On err_code "0" the server's err_msg text is shown as a toast.
                            if (codeElement.getAsString().equals("0")) {
                                //请求成功
                                if (object.has("err_msg")) {
                                    JsonElement reasonElement = object.get("err_msg");
                                    ToastTools.showShort(activity, reasonElement.getAsString());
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
     * 获取商品分组
     */
    private void getGroup() {
        // Fills productGroups, the list showGroupDialog just gave the adapter. An empty or
        // unresolved result shows a toast instead.
        RequestParams reParams = new RequestParams();
        reParams.addQueryStringParameter("store_id", product.getStore_id());
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(HttpRequest.HttpMethod.GET,
                RequestUrlConsts.PRODUCT_ADD_GROUP,
                reParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogShitou("商品分组Json:" + responseInfo.result);
                        ResultManager<ProductGroupMsgVo> resultManager = new ResultManager<>();
                        productGroupMsgVos = resultManager.resolveEntity(ProductGroupMsgVo.class,
                                responseInfo.result,
                                "商品分组");
                        if (productGroupMsgVos != null && productGroupMsgVos.size() > 0) {
                            productGroups.addAll(productGroupMsgVos);
                            productGroupAdapter.notifyDataSetChanged();
                        } else {
                            ToastTools.showShort(activity, "暂无分组");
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
     * 商品分类
     */
    private void getCategory() {
        // Fetches the category tree and preselects the first parent and its first child, so saving
        // the dialog without scrolling keeps those. A parent without children gives "" for the
        // child name and id.
        RequestParams reParams = new RequestParams();
        //此接口无需参数
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.PRODUCT_ADD_CATEGORY,
                reParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtil.LogShitou("商品分类Json:" + responseInfo.result);
                        ResultManager<ProductCategoryMsgVo> resultManager = new ResultManager<ProductCategoryMsgVo>();
                        productCategoryMsgVos = resultManager.resolveEntity(ProductCategoryMsgVo.class, responseInfo.result, "商品分类");
                        categoryName1 = productCategoryMsgVos.get(0).getCat_name();
                        categoryId1 = productCategoryMsgVos.get(0).getCat_id();
                        if (productCategoryMsgVos.get(0).getCat_list() != null && productCategoryMsgVos.get(0).getCat_list().size() > 0) {
                            categoryName2 = productCategoryMsgVos.get(0).getCat_list().get(0).getCat_name();
                            categoryId2 = productCategoryMsgVos.get(0).getCat_list().get(0).getCat_id();
                        } else {
                            categoryName2 = "";
                            categoryId2 = "";
                        }
                        showCategoryDialog();
                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * Seeds the first picker with all parents and the second with the first parent's children,
     * both at index 0. Selections update the name and id fields directly, and the save button
     * commits them to the label.
     */
    private void showCategoryDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View v = LayoutInflater.from(activity).inflate(
                R.layout.alert_dialog_category, null);
        dialog.setView(v);
        dialog.show();

        //设定宽度为屏幕的宽度
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) display.getWidth();
        dialog.getWindow().setAttributes(lp);

        dialog.getWindow().setContentView(R.layout.alert_dialog_category);
        PickerScrollView pickerView1 = (PickerScrollView) dialog.findViewById(R.id.pickerView1);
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
                // An empty child list counts as no second level.
                if (pickers.getCat_list() != null && pickers.getCat_list().size() > 0 && pickers.getCat_list().get(0) != null) {
                    categoryName2 = pickers.getCat_list().get(0).getCat_name();
                    categoryId2 = pickers.getCat_list().get(0).getCat_id();
                } else {
                    categoryName2 = "";
                    categoryId2 = "";
                }
                // A null child list hides the second picker; an empty one leaves it visible with
                // no entries.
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
        tv_save.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The label joins both names with '-', so a parent without children shows as
                // "Name-".
                tv_category.setText(categoryName1 + "-" + categoryName2);
                Log.e(TAG, "id1:" + categoryId1 + "id2:" + categoryId2);
                // The attributes depend on the category, so the cache, err_msg and remembered
                // positions are cleared; the next tap on the attribute row asks the server again.
                ACache.get(activity).remove("shuxingC");
                err_msg = null;
                pP = 0;
                itemP = 0;
            }
        });
    }

    /**
     * Builds one POST body from the form and the shared fields and sends it to the save endpoint.
     * Optional values are sent only when present, and the sku part comes from loaded sku data,
     * batch inputs or saved spec rows, in that order.
     */
    private void save() {

        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("store_id", product.getStore_id());
        reParams.addBodyParameter("product_id", product.getProduct_id());
        reParams.addBodyParameter("name", et_name.getText().toString());
        reParams.addBodyParameter("price", et_price.getText().toString());
        //上传图片
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                // Images are sent as images[0] to images[n-1], holding the URLs from the load or
                // from uploads.
                reParams.addBodyParameter("images[" + i + "]", images.get(i).getImage());
            }
        }
        // For example categoryId2 "0" or "" sends the parent id categoryId1 as category_id.
        if (!"".equals(categoryId2) && categoryId2 != null && !"0".equals(categoryId2)) {
            reParams.addBodyParameter("category_id", categoryId2);
        } else {
            reParams.addBodyParameter("category_id", categoryId1);
        }
        reParams.addBodyParameter("status", status);
        //库存
        if (!"".equals(et_quantity.getText().toString()) || et_quantity.getText().toString().length() > 0) {
            reParams.addBodyParameter("quantity", et_quantity.getText().toString());
        }
        //重量
        if (!"".equals(et_weight.getText().toString()) || et_weight.getText().toString().length() > 0) {
            reParams.addBodyParameter("weight", et_weight.getText().toString());
        }
        //编码
        if (!"".equals(et_code.getText().toString()) || et_code.getText().toString().length() > 0) {
            reParams.addBodyParameter("code", et_code.getText().toString());
        }
        //运费
        if (postage != null && !"".equals(postage)) {
            reParams.addBodyParameter("postage", postage);
        }
        //运费模板
        if (postage_tpl_id != null && !"".equals(postage_tpl_id)) {
            reParams.addBodyParameter("postage_tpl_id", postage_tpl_id);
        }
        //商品上架时间
        if (soldTime != null && !"".equals(soldTime)) {
            reParams.addBodyParameter("sold_time", soldTime);
        }
        //图文描述
        if (info != null && !"".equals(info)) {
            reParams.addBodyParameter("info", info);
        }
        //关注后价格
        if (isBindMain == 1 && !"".equals(et_afterPrice.getText().toString())) {
            reParams.addBodyParameter("after_subscribe_price", et_afterPrice.getText().toString());
        }
        //商品分组
        String group_ids = "";
        if (productGroupselected != null && productGroupselected.size() > 0) {
            for (int i = 0; i < productGroupselected.size(); i++) {
                group_ids = group_ids + productGroupselected.get(i).getGroup_id() + ",";
            }
            reParams.addBodyParameter("group_ids", group_ids.substring(0, group_ids.length() - 1));
        }
        //商品属性
        if (err_msg != null && err_msg.size() > 0) {
            // For example two selected values in any groups are sent at indexes 0 and 1.
            int k = 0;
            for (int j = 0; j < err_msg.size(); j++) {
                for (int i = 0; i < err_msg.get(j).getProperty_value().size(); i++) {
                    if ("selected".equals(err_msg.get(j).getProperty_value().get(i).getSelected())) {
                        Log.e("*****", err_msg.get(j).getProperty_value().get(i).getPid() + "-" + err_msg.get(j).getProperty_value().get(i).getVid());
                        // The index k is a running count over all selected values, so each one
                        // gets its own sys_fields index.
                        reParams.addBodyParameter("sys_fields[" + k + "]sys_property_id", err_msg.get(j).getProperty_value().get(i).getPid());
                        reParams.addBodyParameter("sys_fields[" + k + "]sys_property_value_id", err_msg.get(j).getProperty_value().get(i).getVid());
                        k++;
                    }
                }
            }
        }
        //留言
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                reParams.addBodyParameter("$fields[" + i + "]['name']", fields.get(i).getField_name());
                reParams.addBodyParameter("$fields[" + i + "]['type']", fields.get(i).getField_type());
                reParams.addBodyParameter("$fields[" + i + "]['multi_rows']", fields.get(i).getMulti_rows());
                reParams.addBodyParameter("$fields[" + i + "]['required']", fields.get(i).getRequired());
            }
        } else {
            if (!"".equals(tv_message.getText().toString()) && !"暂无留言".equals(tv_message.getText().toString())) {
                reParams.addBodyParameter("$fields[0]['name']", title);
                reParams.addBodyParameter("$fields[0]['type']", type);
                reParams.addBodyParameter("$fields[0]['multi_rows']", isDuohang);
                reParams.addBodyParameter("$fields[0]['required']", isBixuliuyan);
            }
        }

        //质保
        reParams.addBodyParameter("warranty", warranty);
        //发票
        reParams.addBodyParameter("invoice", invoice);
        // When the load returned any sku rows, they are sent as loaded, with the after-subscribe
        // price only for a bound store; spec rows saved on this screen and the batch inputs are
        // then not used.
        if (sku_data != null && sku_data.size() > 0) {
            //统一传递没变更过的商品规格
            for (int i = 0; i < sku_data.size(); i++) {
                reParams.addBodyParameter("skus[" + i + "][props_str]", sku_data.get(i).getProperties());
                reParams.addBodyParameter("skus[" + i + "][price]", sku_data.get(i).getPrice());
                reParams.addBodyParameter("skus[" + i + "][quantity]", sku_data.get(i).getQuantity());
                reParams.addBodyParameter("skus[" + i + "][weight]", sku_data.get(i).getWeight());
                reParams.addBodyParameter("skus[" + i + "][code]", sku_data.get(i).getCode());
                if (isBindMain == 1) {
                    reParams.addBodyParameter("skus[" + i + "][after_subscribe_price]", sku_data.get(i).getAfter_subscribe_price());
                }
            }
        } else {
            if (propertyStrs != null && propertyStrs.size() > 0) {
                // Batch: every props string gets the same spec price, quantity and weight, and the
                // code from the main code input. Extra price, quantity and weight parameters with
                // the spec values are then added after the main-form ones added earlier.
                if ("1".equals(isBatch)) {//批量设置
                    int i = 0;
                    for (String strs : propertyStrs) {
                        reParams.addBodyParameter("skus[" + i + "][props_str]", strs);
                        reParams.addBodyParameter("skus[" + i + "][price]", et_pricePro.getText().toString());
                        reParams.addBodyParameter("skus[" + i + "][quantity]", et_quantityPro.getText().toString());
                        reParams.addBodyParameter("skus[" + i + "][weight]", et_weightPro.getText().toString());
                        reParams.addBodyParameter("skus[" + i + "][code]", et_code.getText().toString());
                        if (isBindMain == 1) {
                            reParams.addBodyParameter("skus[" + i + "][after_subscribe_price]", et_afterPrice.getText().toString());
                        } else {
                            reParams.addBodyParameter("skus[" + i + "][after_subscribe_price]", "");
                        }
                        i++;
                    }
                    reParams.addBodyParameter("price", et_pricePro.getText().toString());
                    reParams.addBodyParameter("quantity", et_quantityPro.getText().toString());
                    reParams.addBodyParameter("weight", et_weightPro.getText().toString());

                } else if ("0".equals(isBatch)) {//非批量设置
                    // Non-batch: each saved spec row becomes one sku. The product price and weight
                    // are the smallest row values and the quantity is the sum. For example prices
                    // "9.9" and "5" give "5.0", and quantities "3" and "4" give "7.0".
                    List<String> propertyPriceList = new ArrayList<>();
                    List<String> propertyWeightList = new ArrayList<>();
                    List<String> propertyQuantityList = new ArrayList<>();
                    float totalQuantity = 0f;
                    for (int i = 0; i < propertyDatases.size(); i++) {
                        propertyPriceList.add(propertyDatases.get(i).getPricePro());
                        propertyWeightList.add(propertyDatases.get(i).getWeightPro());
                        propertyQuantityList.add(propertyDatases.get(i).getQuantityPro());
                        totalQuantity = totalQuantity + Float.parseFloat(propertyDatases.get(i).getQuantityPro());
                        reParams.addBodyParameter("skus[" + i + "][props_str]", propertyDatases.get(i).getProStrs());
                        reParams.addBodyParameter("skus[" + i + "][price]", propertyDatases.get(i).getPricePro());
                        reParams.addBodyParameter("skus[" + i + "][quantity]", propertyDatases.get(i).getQuantityPro());
                        reParams.addBodyParameter("skus[" + i + "][weight]", propertyDatases.get(i).getWeightPro());
                        reParams.addBodyParameter("skus[" + i + "][code]", propertyDatases.get(i).getCodePro());
                        if (isBindMain == 1) {
                            reParams.addBodyParameter("skus[" + i + "][after_subscribe_price]", propertyDatases.get(i).getAfterSubscribePricePro());
                        } else {
                            reParams.addBodyParameter("skus[" + i + "][after_subscribe_price]", "");
                        }
                    }
                    double priceMin = ArrayListMin(propertyPriceList);
                    double weightMin = ArrayListMin(propertyWeightList);

                    reParams.addBodyParameter("price", priceMin + "");
                    reParams.addBodyParameter("weight", weightMin + "");
                    reParams.addBodyParameter("quantity", totalQuantity + "");
                }
            }
        }

        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.PRODUCT_SAVE,
                reParams,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e(TAG, "保存商品Json:" + responseInfo.result);
                        JsonObject object = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        if (object.has("err_code")) {
                            JsonElement codeElement = object.get("err_code");
                            if (codeElement.getAsString().equals("0")) {
                                //请求成功
                                if (object.has("err_msg")) {
                                    JsonElement reasonElement = object.get("err_msg");
                                    ToastTools.showShort(activity, "编辑成功");
                                    startActivity(new Intent(ProductEditActivity.this, ProductManageActivity.class));
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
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
     * Returns the smallest value after parsing each string as a double, or 0 for an empty list.
     * For example ["3.5","2","8"] gives 2.0; a string that does not parse throws
     * NumberFormatException to the caller.
     */
    public static double ArrayListMin(List<String> sampleList) {
        try {
            double mixDevation = 0;
            int totalCount = sampleList.size();
            if (totalCount < 1) {
                mixDevation = 0;
            } else {
                double min = Double.parseDouble(sampleList.get(0));
                for (int i = 0; i < totalCount; i++) {
                    double temp = Double.parseDouble(sampleList.get(i));
                    if (min > temp)
                        min = temp;
                }
                mixDevation = min;
            }
            return mixDevation;
        } catch (Exception ex) {
            throw ex;
        }
    }

    /**
     * Scan results return with request code 0 for the main code and 400 for the spec code,
     * carrying the text under "codedContent".
     */
    private static final int REQUEST_CODE_SCAN = 0;
    private static final int REQUEST_CODE_SCAN02 = 400;
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    //扫描结果回调
                    if (data != null) {
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        // The scanned text replaces the main code input.
                        et_code.setText(content);
                    }
                    break;
                case REQUEST_CODE_SCAN02:
                    //扫描结果回调
                    if (data != null) {
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        // The scanned text replaces the spec code input.
                        et_codePro.setText(content);
                    }
                    break;
                case 1:
                    // "1" takes a flat postage and "2" a template. Each branch leaves the other
                    // field as it was, and save() sends both when they are set.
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
                    Uri selectedImage = null;
                    // A camera started with EXTRA_OUTPUT may return null data or no URI. Then the
                    // photo is found again from the file name stored before the camera was
                    // launched.
                    if (data != null && data.getData() != null) {
                        selectedImage = data.getData();
                    } else {
                        SharedPreferences sp = getSharedPreferences("temp", Context.MODE_PRIVATE);
                        String fileName = sp.getString("tempName", "");
                        selectedImage = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), fileName));
                    }
                    // A content URI is first turned into a file path by FileUtil, and the crop
                    // screen then gets a file URI. Both paths ask for a 330 by 330 crop returned
                    // under CROP_PICTURE.
                    if (selectedImage.toString().contains("content://")) {
                        String url = FileUtil.getRealPathFromURI(selectedImage);
                        cropImage(Uri.fromFile(new File(url)), 330, 330, CROP_PICTURE);
                        Log.e(TAG, "url:" + url + "---Uri---" + Uri.fromFile(new File(url)));
                    } else {
                        cropImage(selectedImage, 330, 330, CROP_PICTURE);
                    }
                    break;
                case CROP_PICTURE:
                    Bitmap photo = null;
                    Uri photoUri = data.getData();
                    if (photoUri != null) {
                        // The data URI is decoded first and uploaded when it yields a bitmap.
                        // Only if that yields no bitmap is the inline "data" extra used.
                        photo = BitmapFactory.decodeFile(photoUri.getPath());
                        if (photo != null) {
                            // The bitmap is written through FileUtil as "tempPic.PNG" and that
                            // file is uploaded.
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", photo));
                        }
                    }
                    if (photo == null) {
                        Bundle extra = data.getExtras();
                        if (extra != null && extra.get("data") != null) {
                            photo = (Bitmap) extra.get("data");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            uploadFile(FileUtil.saveBitmap(activity, "tempPic.PNG", photo));
                        }
                    }
                    break;
                case 100:
                    // The description text edited on the web page replaces info and is sent by
                    // save().
                    info = data.getStringExtra("info");
                    tv_info.setText("已添加");
                    break;
                case 200:
                    // Replaces the whole attribute setup from the add-property screen. A row is
                    // shown for each non-empty name; an empty propertyStrs hides the spec block.
                    // The value lists and saved spec rows are kept, and the next row click merges
                    // in the new values.
                    propertyStrs = (HashSet<String>) data.getSerializableExtra("propertyStrs");
                    properties01 = (List<Property>) data.getSerializableExtra("properties01");
                    properties02 = (List<Property>) data.getSerializableExtra("properties02");
                    properties03 = (List<Property>) data.getSerializableExtra("properties03");
                    pid01 = data.getStringExtra("pid01");
                    pid02 = data.getStringExtra("pid02");
                    pid03 = data.getStringExtra("pid03");
                    name01 = data.getStringExtra("name01");
                    name02 = data.getStringExtra("name02");
                    name03 = data.getStringExtra("name03");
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
                case 300:
                    String result = data.getStringExtra("Code");
                    // An empty result shows a toast asking for manual input instead of clearing
                    // the code.
                    if (result != null && !"".equals(result)) {
                        et_code.setText(result);
                    } else {
                        ToastTools.showShort(activity, "无扫描结果，请自己输入");
                    }
                    break;
            }
        }
    }

    /**
     * 上传文件
     *
     * @param imageFile 图片文件
     */
    private void uploadFile(final File imageFile) {
        // Posts the file as "file" with type image/JPEG. On err_code "0" the returned URL either
        // replaces the tapped image or is appended as a new one; any other code shows the server's
        // err_msg.
        showProgressDialog();
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("file", imageFile, "image/JPEG");
        APPRestClient restClient = new APPRestClient();
        restClient.getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.UPLOAD_IMG,
                reParams,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {

                        // The raw text is checked for "err_code" before parsing, so other replies
                        // only hide the progress dialog.
                        if (responseInfo.result.contains("err_code")) {
                            JsonObject object = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                            if (object.has("err_code")) {
                                JsonElement codeElement = object.get("err_code");
                                if (codeElement.getAsString().equals("0")) {
                                    //请求成功
                                    if (object.has("err_msg")) {
                                        // toString of a JSON string keeps its quotes, and replace
                                        // removes them, along with any quote inside the URL.
                                        uploadFinishUrl = object.get("err_msg").toString().replace("\"", "");
                                        imageStrings.add(uploadFinishUrl);
                                        if (isItemClick) {
                                            imgVo.setImage(uploadFinishUrl);
                                        } else {
                                            ImagesVo vo = new ImagesVo();
                                            vo.setImage(uploadFinishUrl);
                                            images.add(vo);
                                        }
                                        iAdapter.notifyDataSetChanged();
                                        ToastTools.showShort(activity, "上传图片成功");
                                    }
                                } else {
                                    ToastTools.showShort(activity, object.get("err_msg").getAsString());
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
     * Starts the system crop screen with a 1:1 aspect ratio and the given output size. return-data
     * asks for the bitmap in the result extras, which the CROP_PICTURE case uses when the data URI
     * does not decode.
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
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 布局底部弹出的日期和时间选择器
     */
    private void showSelectDateTimeDialog() {
        SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(this);
        myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int year, int month, int day, long time, int hour,
                                  int minute, int setTimeType) {
                // The date comes from the picked time in milliseconds and the clock from hour and
                // minute with two digits each, e.g. 9 and 5 give "09:05". The label is then parsed
                // back to build soldTime.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String temp = String.format("%02d:%02d", hour, minute);
                tv_soldTime.setText(format.format(time) + " " + temp);
                SimpleDateFormat format02 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    Date date = format02.parse(tv_soldTime.getText().toString());
                    // 与接口返回的开售时间一致，以秒为单位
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

        // The dialog opens at the current date and time; Calendar.MONTH is zero-based and is
        // passed as it is.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        myDialog.show(year, month, date, hour, minute, 1);
    }

    @Override
    public void onBackPressed() {
        // finish is called after the default back handling.
        super.onBackPressed();
        this.finish();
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


}
