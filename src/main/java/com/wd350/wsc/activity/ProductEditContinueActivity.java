/*
 * Second product-edit screen. It takes every field gathered by the earlier edit screen from Intent
 * extras and shows the marketing options: points, member-level discounts, wholesale, distribution,
 * postage for gifting to others, quota and limit time, recommendation text and related products.
 * The views are bound in initGui, which must run before initData and initAction because both use
 * them. Toggle states are kept as "1"/"0" strings in fields that the toggle listeners update, and
 * save() reads them. save() adds the untouched pass-through extras to one form POST to
 * PRODUCT_SAVE, which resends the whole product. On a reply with err_code "0", it opens
 * ProductManageActivity.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.wd350.wsc.adapter.MemberDiscountListAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.DateType;
import com.wd350.wsc.entity.productedit.DegreeListVo;
import com.wd350.wsc.entity.productedit.FieldsVo;
import com.wd350.wsc.entity.productedit.ImagesVo;
import com.wd350.wsc.entity.productedit.ProductRelationListVo;
import com.wd350.wsc.entity.productedit.Shuxing;
import com.wd350.wsc.entity.productedit.SkuDataVo;
import com.wd350.wsc.entity.productgroup.ProductGroupMsgVo;
import com.wd350.wsc.entity.property.PropertyDatas;
import com.wd350.wsc.entity.rewardproduct.RewardProductVo;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.date.DatePickDialog;
import com.wd350.wsc.utils.date.OnSureLisener;
import com.wd350.wsc.utils.service.APPRestClient;
import com.zcw.togglebutton.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the on-screen options in view fields and everything else in plain fields copied from the
 * launching Intent; nothing is written back to the Intent, so save() is the only way the edits
 * leave this screen.
 */
public class ProductEditContinueActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "ProductEditContinueActivity";

    private ImageView title_second_back;
    private TextView title_second_title;

    //编辑商品返回
    private EditText et_givePoint;
    /**
     * Only used to prefill et_givePoint; save() reads the EditText, not this field.
     */
    private String givePoint;
    /**
     * Read from the Intent but recomputed in save() from the entered points: "1" when the number
     * is above zero, otherwise "0".
     */
    private String checkGivePoint;
    private EditText et_returnPoint;
    private String returnPoint;
    /**
     * Shows one row per member level from degree_list; save() reads the discounts back from that
     * same list object.
     */
    private ListView lv_memberDiscount;//会员折扣
    private TextView tv_tpMember;
    private EditText et_tpDiscount;
    private TextView tv_ypMember;
    private EditText et_ypDiscount;
    private TextView tv_vipMember;
    private EditText et_vipDiscount;
    private TextView tv_ptMember;
    private EditText et_ptDiscount;
    private TextView tv_jpMember;
    private EditText et_jpDiscount;
    private ToggleButton tb_pifa;
    /**
     * "1" or "0". initData replaces this default with the extra, which may be null and then counts
     * as off; afterwards the tb_pifa listener keeps it in step.
     */
    private String isWholesale = "0";
    private ToggleButton tb_fenxiao;
    /**
     * Same "1"/"0" scheme as isWholesale, driven by tb_fenxiao.
     */
    private String isFx = "0";
    private ToggleButton tb_songtaren;
    /**
     * "1" or "0", driven by tb_songtaren, which also shows or hides rl_sendOtherPostage.
     */
    private String sendOther = "0";
    private RelativeLayout rl_sendOtherPostage;//是否送他人邮费RelativeLayout
    private EditText et_sendOtherPostage;
    /**
     * Prefill value only; shown just when sendOther is "1" on entry.
     */
    private String sendOtherPostage;
    private EditText et_wzSale;
    private String wzSales;
    private EditText et_xg;
    private String xgNumber;
    private RelativeLayout rl_xgTime;
    private TextView tv_xgTime;
    /**
     * Prefill for tv_xgTime. Later picks from the date dialog overwrite the label, and save()
     * sends the label text.
     */
    private String xgTime;
    private ToggleButton tb_tuijianyu;
    /**
     * "1" or "0", driven by tb_tuijianyu, which also shows or hides rl_tuijianyu.
     */
    private String isRecommend = "0";
    private RelativeLayout rl_tuijianyu;//推荐语
    private EditText et_tuijianyu;
    private String recommendTitle;
    private RelativeLayout rl_isAllProduct;//相关商品选择
    private TextView tv_relationProduct;
    private TextView tv_save;
    //其它返回
    private String store_id;
    private String product_id;
    private String name;
    private String price;
    private List<ImagesVo> images;
    private String categoryId1;
    private String categoryId2;
    private String status;
    private String quantity;
    private String weight;
    private String code;
    private String postage;
    private String postage_tpl_id;
    private String soldTime;
    private String info;
    /**
     * When 1, after-subscribe prices are sent both for the product and for each SKU; getInt in
     * initData yields 0 if the extra is absent.
     */
    private int isBind;
    private String afterPrice;
    private List<ProductGroupMsgVo> productGroupselected;
    private List<FieldsVo> fields;
    private String message;
    private String title;
    private String type;
    /**
     * Sent as the multi_rows value of the single message field when fields is empty.
     */
    private String isDuohang;
    /**
     * Sent as the required value of the single message field when fields is empty.
     */
    private String isBixuliuyan;
    private String warranty;
    private String invoice;
    /**
     * Ready-made SKU rows; when non-empty they take precedence over propertyStrs and
     * propertyDatases in save().
     */
    private List<SkuDataVo> sku_data;
    /**
     * Property combination strings, one SKU per string, used only when sku_data is null or empty.
     */
    private HashSet<String> propertyStrs;
    /**
     * "1" gives every combination the shared pricePro/quantityPro/weightPro; "0" takes per-row
     * values from propertyDatases.
     */
    private String isBatch;
    private String pricePro;
    private String quantityPro;
    private String weightPro;
    /**
     * Per-combination rows read when isBatch is "0"; their prices and weights also feed the
     * product-level minimums.
     */
    private List<PropertyDatas> propertyDatases;
    /**
     * Property groups whose selected values are sent as sys_fields entries.
     */
    private List<Shuxing.ErrMsgBean> err_msg;
    private List<DegreeListVo> degree_list;
    /**
     * Existing related products; converted in initData into productsSelected so save() treats them
     * like a fresh selection.
     */
    private List<ProductRelationListVo> product_relation_list;

    @Override
    protected int getContentLayout() {
        // Layout that holds every view looked up in initGui.
        return R.layout.activity_product_edit_continue;
    }

    @Override
    protected void initGui() {
        // Plain view lookups; the casts assume the layout types match, otherwise a
        // ClassCastException is raised here.
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        et_givePoint = (EditText) findViewById(R.id.et_givePoint);//赠送积分
        et_returnPoint = (EditText) findViewById(R.id.et_returnPoint);//最高可用消费积分抵现
        lv_memberDiscount = (ListView) findViewById(R.id.lv_memberDiscount);
        tv_tpMember = (TextView) findViewById(R.id.tv_tpMember);
        et_tpDiscount = (EditText) findViewById(R.id.et_tpDiscount);
        tv_ypMember = (TextView) findViewById(R.id.tv_ypMember);
        et_ypDiscount = (EditText) findViewById(R.id.et_ypDiscount);
        tv_vipMember = (TextView) findViewById(R.id.tv_vipMember);
        et_vipDiscount = (EditText) findViewById(R.id.et_vipDiscount);
        tv_ptMember = (TextView) findViewById(R.id.tv_ptMember);
        et_ptDiscount = (EditText) findViewById(R.id.et_ptDiscount);
        tv_jpMember = (TextView) findViewById(R.id.tv_jpMember);
        et_jpDiscount = (EditText) findViewById(R.id.et_jpDiscount);
        tb_pifa = (ToggleButton) findViewById(R.id.tb_pifa);//批发
        tb_fenxiao = (ToggleButton) findViewById(R.id.tb_fenxiao);//分销
        tb_songtaren = (ToggleButton) findViewById(R.id.tb_songtaren);//送他人邮费
        rl_sendOtherPostage = (RelativeLayout) findViewById(R.id.rl_sendOtherPostage);//是否送他人邮费布局
        et_sendOtherPostage = (EditText) findViewById(R.id.et_sendOtherPostage);
        et_wzSale = (EditText) findViewById(R.id.et_wzSale);//售假赔
        et_xg = (EditText) findViewById(R.id.et_xg);//限购
        rl_xgTime = (RelativeLayout) findViewById(R.id.rl_xgTime);
        tv_xgTime = (TextView) findViewById(R.id.tv_xgTime);//限购时间
        tb_tuijianyu = (ToggleButton) findViewById(R.id.tb_tuijianyu);//是否推荐语
        rl_tuijianyu = (RelativeLayout) findViewById(R.id.rl_tuijianyu);
        et_tuijianyu = (EditText) findViewById(R.id.et_tuijianyu);//推荐语
        rl_isAllProduct = (RelativeLayout) findViewById(R.id.rl_isAllProduct);
        tv_relationProduct = (TextView) findViewById(R.id.tv_relationProduct);//相关产品
        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_editProductContinue));
        // Serializable extras are cast without checks; a missing extra gives null, and the list
        // checks below skip their block in that case.
        degree_list = (List<DegreeListVo>) getIntent().getSerializableExtra("degree_list");
        product_relation_list = (List<ProductRelationListVo>) getIntent().getSerializableExtra("product_relation_list");
        checkGivePoint = getIntent().getStringExtra("checkGivePoint");
        givePoint = getIntent().getStringExtra("givePoint");
        returnPoint = getIntent().getStringExtra("returnPoint");
        // A missing extra leaves isWholesale null, and "1".equals(...) then picks the off branch
        // below.
        isWholesale = getIntent().getStringExtra("isWholesale");
        isFx = getIntent().getStringExtra("isFx");
        sendOther = getIntent().getStringExtra("sendOther");
        sendOtherPostage = getIntent().getStringExtra("sendOtherPostage");
        wzSales = getIntent().getStringExtra("wzSales");
        xgNumber = getIntent().getStringExtra("xgNumber");
        xgTime = getIntent().getStringExtra("xgTime");
        isRecommend = getIntent().getStringExtra("isRecommend");
        recommendTitle = getIntent().getStringExtra("recommendTitle");
        // The adapter is only created for a non-empty list, so with no levels lv_memberDiscount
        // has no adapter and save() sends no discount keys.
        if (degree_list != null && degree_list.size() > 0){
            adapter = new MemberDiscountListAdapter(this, degree_list);
            lv_memberDiscount.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            ListviewHelper.getTotalHeightofListView(lv_memberDiscount);
        }
        // Each relation becomes a RewardProductVo with only product_id set, the same shape the
        // picker returns. The label says "已设置" here instead of the count that onActivityResult
        // shows.
        if (product_relation_list != null && product_relation_list.size() > 0){
            productsSelected = new ArrayList<RewardProductVo>();
            for (ProductRelationListVo relation : product_relation_list) {
                RewardProductVo product = new RewardProductVo();
                product.setProduct_id(relation.getProduct_id());
                productsSelected.add(product);
            }
            tv_relationProduct.setText("已设置");
        }

        // Null extras leave the layout's own text in place.
        if (givePoint != null){
            et_givePoint.setText(givePoint);
        }
        if (returnPoint != null){
            et_returnPoint.setText(returnPoint);
        }
        // Sets the toggle explicitly both ways so the visual state matches the flag even when the
        // extra was null.
        if ("1".equals(isWholesale)){
            tb_pifa.toggleOn();
        }else{
            tb_pifa.toggleOff();
        }
        if ("1".equals(isFx)){
            tb_fenxiao.toggleOn();
        }else{
            tb_fenxiao.toggleOff();
        }
        // The postage value is filled in only when the row is shown; otherwise the EditText keeps
        // its layout text.
        if ("1".equals(sendOther)){
            tb_songtaren.toggleOn();
            rl_sendOtherPostage.setVisibility(View.VISIBLE);
            et_sendOtherPostage.setText(sendOtherPostage);
        }else{
            tb_songtaren.toggleOff();
            rl_sendOtherPostage.setVisibility(View.GONE);
        }
        if (wzSales != null){
            et_wzSale.setText(wzSales);
        }
        if (xgNumber != null){
            et_xg.setText(xgNumber);
        }
        if (xgTime != null){
            tv_xgTime.setText(xgTime);
        }
        // Same pattern as sendOther: visibility and text of the recommendation row follow the
        // incoming flag.
        if ("1".equals(isRecommend)){
            tb_tuijianyu.toggleOn();
            rl_tuijianyu.setVisibility(View.VISIBLE);
            et_tuijianyu.setText(recommendTitle);
        }else{
            tb_tuijianyu.toggleOff();
            rl_tuijianyu.setVisibility(View.GONE);
        }


        // The extras from here on are not shown on this screen; they are held only so save() can
        // send the complete product in one request.
        store_id = getIntent().getStringExtra("store_id");
        product_id = getIntent().getStringExtra("product_id");
        name = getIntent().getStringExtra("name");
        price = getIntent().getStringExtra("price");
        images = (List<ImagesVo>) getIntent().getSerializableExtra("images");
        categoryId1 = getIntent().getStringExtra("categoryId1");
        categoryId2 = getIntent().getStringExtra("categoryId2");
        status = getIntent().getStringExtra("status");
        quantity = getIntent().getStringExtra("quantity");
        weight = getIntent().getStringExtra("weight");
        code = getIntent().getStringExtra("code");
        postage = getIntent().getStringExtra("postage");
        postage_tpl_id = getIntent().getStringExtra("postage_tpl_id");
        soldTime = getIntent().getStringExtra("soldTime");
        info = getIntent().getStringExtra("info");
        // Reads getExtras() directly, so the Intent must carry an extras bundle; getInt returns 0
        // when isBind is absent.
        isBind = getIntent().getExtras().getInt("isBind");
        afterPrice = getIntent().getStringExtra("afterPrice");
        productGroupselected = (List<ProductGroupMsgVo>) getIntent().getSerializableExtra("productGroupselected");
        fields = (List<FieldsVo>) getIntent().getSerializableExtra("fields");
        message = getIntent().getStringExtra("message");
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        isDuohang = getIntent().getStringExtra("isDuohang");
        isBixuliuyan = getIntent().getStringExtra("isBixuliuyan");
        warranty = getIntent().getStringExtra("warranty");
        invoice = getIntent().getStringExtra("invoice");
        sku_data = (List<SkuDataVo>) getIntent().getSerializableExtra("sku_data");
        // Cast to HashSet, so the sender must have stored a HashSet or this line throws
        // ClassCastException.
        propertyStrs = (HashSet<String>) getIntent().getSerializableExtra("propertyStrs");
        isBatch = getIntent().getStringExtra("isBatch");
        pricePro = getIntent().getStringExtra("pricePro");
        quantityPro = getIntent().getStringExtra("quantityPro");
        weightPro = getIntent().getStringExtra("weightPro");
        propertyDatases = (List<PropertyDatas>) getIntent().getSerializableExtra("propertyDatases");
        // Comes from the extra named "shuxingMsg", not "err_msg".
        err_msg = (List<Shuxing.ErrMsgBean>) getIntent().getSerializableExtra("shuxingMsg");
    }

    @Override
    protected void initAction() {
        // The back arrow, related-products row, limit-time row and save button all route to
        // onClick below.
        title_second_back.setOnClickListener(this);
        rl_isAllProduct.setOnClickListener(this);
        rl_xgTime.setOnClickListener(this);
        tv_save.setOnClickListener(this);
        // Digits only, matching the Integer.valueOf parse of this text in save().
        et_givePoint.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Decimal keyboard; the watcher below trims input to two decimal places.
        et_sendOtherPostage.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_sendOtherPostage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text is skipped, which also stops the extra callback caused by setText("")
                // below.
                if (!"".equals(s.toString())){
                    String temp = s.toString();
                    int posDot = temp.indexOf(".");
                    // A leading dot such as ".5" clears the field entirely rather than becoming
                    // "0.5".
                    if (temp.startsWith(".")) {
                        et_sendOtherPostage.setText("");
                    }else if (posDot > 0) {
                        // Counts characters after the first dot; with posDot > 0 a dot at index 0
                        // never reaches here.
                        int digits = temp.length() - posDot - 1;
                        if(digits > 2){
                            // Removes one character, the third decimal. Editing the Editable
                            // inside afterTextChanged triggers the watcher again, so pasted
                            // "1.23456" shrinks step by step: "1.2356", "1.236", "1.23".
                            s.delete(posDot + 3, posDot + 4);
                        }
                    }
                }
            }
        });
        // Each listener only mirrors the toggle into its "1"/"0" field; nothing is sent until
        // save().
        tb_pifa.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    isWholesale = "1";
                }else{
                    isWholesale = "0";
                }
            }
        });
        tb_fenxiao.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    isFx = "1";
                }else{
                    isFx = "0";
                }
            }
        });
        // Hiding the row does not clear et_sendOtherPostage; save() still sends its text with
        // send_other "0".
        tb_songtaren.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    sendOther = "1";
                    rl_sendOtherPostage.setVisibility(View.VISIBLE);
                }else{
                    sendOther = "0";
                    rl_sendOtherPostage.setVisibility(View.GONE);
                }
            }
        });
        // Hiding the row does not clear et_tuijianyu; save() still sends recommend_title.
        tb_tuijianyu.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on){
                    isRecommend = "1";
                    rl_tuijianyu.setVisibility(View.VISIBLE);
                }else{
                    isRecommend = "0";
                    rl_tuijianyu.setVisibility(View.GONE);
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        }else if (v.getId() == R.id.rl_xgTime) {
            // Picker set to year-month-day-hour-minute; the result lands in tv_xgTime via
            // showDatePickDialog.
            showDatePickDialog(DateType.TYPE_YMDHM);
        }else if (v.getId() == R.id.rl_isAllProduct){
            Intent intent = new Intent(this, RewardAddProductActivity.class);
            // Request code 2 is the only case handled in onActivityResult.
            startActivityForResult(intent, 2);
        }else if (v.getId()==R.id.tv_save){
            // Sends immediately; no field is checked here before the request.
            save();
        }
    }

    private void save() {
        RequestParams params=new RequestParams();
        // Derives the points flag from the entered number, for example "0" gives "0" and "15"
        // gives "1".
        if (Integer.valueOf(et_givePoint.getText().toString()) > 0){
            checkGivePoint = "1";
        }else {
            checkGivePoint = "0";
        }
        params.addBodyParameter("check_give_points", checkGivePoint);
        params.addBodyParameter("give_points", et_givePoint.getText().toString());
        params.addBodyParameter("return_point", et_returnPoint.getText().toString());
        params.addBodyParameter("is_wholesale", isWholesale);
        params.addBodyParameter("is_fx", isFx);
        params.addBodyParameter("send_other", sendOther);
        params.addBodyParameter("send_other_postage", et_sendOtherPostage.getText().toString());
        params.addBodyParameter("counterfeit_sales", et_wzSale.getText().toString());
        params.addBodyParameter("buyer_quota", et_xg.getText().toString());
        params.addBodyParameter("limit_time", tv_xgTime.getText().toString());
        params.addBodyParameter("is_recommend", isRecommend);
        params.addBodyParameter("recommend_title", et_tuijianyu.getText().toString());
        params.addBodyParameter("send_other_postage", et_sendOtherPostage.getText().toString());
        params.addBodyParameter("send_other_postage", et_sendOtherPostage.getText().toString());
        // The null check sits in the loop condition, so a null list adds nothing. Keys are indexed
        // like "product_degree_discount_id[0]", with id, name and discount kept in step per level.
        for (int i = 0; degree_list != null && i < degree_list.size(); i++) {
            params.addBodyParameter("product_degree_discount_id["+i+"]", degree_list.get(i).getPigcms_id());
            params.addBodyParameter("product_degree_discount_name["+i+"]", degree_list.get(i).getName());
            params.addBodyParameter("product_degree_discount["+i+"]", degree_list.get(i).getDiscount());
        }
        // Joins ids with a trailing comma and cuts the last one off, for example ids 5 and 9 give
        // "5,9,", which is sent as "5,9". It is only sent when at least one product is selected.
        String relation_product_id = "";
        if (productsSelected != null && productsSelected.size()>0){
            for (int i=0;i<productsSelected.size();i++){
                relation_product_id += productsSelected.get(i).getProduct_id()+",";
            }
            params.addBodyParameter("relation_product_id", relation_product_id.substring(0, relation_product_id.length() - 1));
        }

        params.addBodyParameter("store_id", store_id);
        params.addBodyParameter("product_id", product_id);
        params.addBodyParameter("name", name);
        params.addBodyParameter("price", price);
        // Image URLs go out as images[0], images[1] and so on, in list order.
        if (images != null && images.size()>0){
            for (int i=0; i<images.size(); i++) {
                params.addBodyParameter("images["+i+"]", images.get(i).getImage());
            }
        }
        // The second-level category wins unless it is null, empty or "0"; for example categoryId2
        // "0" sends categoryId1.
        if (!"".equals(categoryId2) && categoryId2 != null && !"0".equals(categoryId2)){
            params.addBodyParameter("category_id", categoryId2);
        }else{
            params.addBodyParameter("category_id", categoryId1);
        }
        params.addBodyParameter("status", status);
        if (!"".equals(quantity) || quantity.length()>0){
            params.addBodyParameter("quantity", quantity);
        }
        if (!"".equals(weight) || weight.length()>0){
            params.addBodyParameter("weight", weight);
        }
        if (!"".equals(code) || code.length()>0){
            params.addBodyParameter("code", code);
        }
        // Postage and postage template are each sent only when non-null and non-empty.
        if (postage != null && !"".equals(postage)){
            params.addBodyParameter("postage", postage);
        }
        if (postage_tpl_id != null && !"".equals(postage_tpl_id)){
            params.addBodyParameter("postage_tpl_id", postage_tpl_id);
        }
        if (soldTime != null || !"".equals(soldTime)){
            params.addBodyParameter("sold_time", soldTime);
        }
        if (info != null || !"".equals(info)){
            params.addBodyParameter("info", info);
        }
        // The product-level after-subscribe price is sent only for isBind 1 and a non-empty
        // afterPrice.
        if (isBind == 1 && !"".equals(afterPrice)) {
            params.addBodyParameter("after_subscribe_price", afterPrice);
        }
        // Same comma join and trailing-cut as relation_product_id, for example groups 3 and 7 send
        // "3,7".
        String group_ids = "";
        if (productGroupselected != null && productGroupselected.size() > 0) {
            for (int i = 0; i < productGroupselected.size(); i++) {
                group_ids += productGroupselected.get(i).getGroup_id() + ",";
            }
            params.addBodyParameter("group_ids", group_ids.substring(0, group_ids.length() - 1));
        }
        //属性
        if(err_msg !=null && err_msg.size() > 0) {
            // k runs across all groups. For example, group 0 with values [selected, not] and group
            // 1 with [selected] produce sys_fields[0] and sys_fields[1] with no gap.
            int k = 0;
            for (int i = 0; i < err_msg.size(); i++) {
                for (int j = 0; j < err_msg.get(i).getProperty_value().size(); j++) {
                if(err_msg.get(i).getProperty_value().get(j).isSelected()){
                    // Only selected property values are sent, each under its own running index k.
                    params.addBodyParameter("sys_fields" + "[" + k + "]" + "sys_property_id", err_msg.get(i).getProperty_value().get(j).getPid());
                    params.addBodyParameter("sys_fields" + "[" + k + "]" + "sys_property_value_id", err_msg.get(i).getProperty_value().get(j).getVid());
                    k++;
                }
             }
            }
        }
        // A non-empty fields list wins; otherwise one message field is built from title, type,
        // isDuohang and isBixuliuyan.
        if (fields != null && fields.size() > 0) {
            for (int i = 0; i < fields.size(); i++) {
                params.addBodyParameter("$fields" + "[" + i + "]" + "['name']", fields.get(i).getField_name());
                params.addBodyParameter("$fields" + "[" + i + "]" + "['type']", fields.get(i).getField_type());
                params.addBodyParameter("$fields" + "[" + i + "]" + "['multi_rows']", fields.get(i).getMulti_rows());
                params.addBodyParameter("$fields" + "[" + i + "]" + "['required']", fields.get(i).getRequired());
            }
        }else {
            // The fallback field is skipped when message is "" or the placeholder "暂无留言".
            if (!"".equals(message) && !"暂无留言".equals(message)) {
                params.addBodyParameter("$fields[0]['name']", title);
                params.addBodyParameter("$fields[0]['type']", type);
                params.addBodyParameter("$fields[0]['multi_rows']", isDuohang);
                params.addBodyParameter("$fields[0]['required']", isBixuliuyan);
            }
        }
        params.addBodyParameter("warranty", warranty);
        params.addBodyParameter("invoice", invoice);
        // SKUs come from exactly one source in this order: sku_data, else propertyStrs in batch or
        // per-row mode, else none.
        if (sku_data != null && sku_data.size()>0){
            //选择属性后
            for (int i=0; i<sku_data.size(); i++) {
                params.addBodyParameter("skus[" + i + "][props_str]", sku_data.get(i).getProperties());
                params.addBodyParameter("skus[" + i + "][price]", sku_data.get(i).getPrice());
                params.addBodyParameter("skus[" + i + "][quantity]", sku_data.get(i).getQuantity());
                params.addBodyParameter("skus[" + i + "][weight]", sku_data.get(i).getWeight());
                params.addBodyParameter("skus[" + i + "][code]", sku_data.get(i).getCode());
                if(isBind ==1){
                    params.addBodyParameter("skus[" + i + "][after_subscribe_price]", sku_data.get(i).getAfter_subscribe_price());
                }
            }
        }else if (propertyStrs != null && propertyStrs.size()>0){
            //还没有选择属性时
            if ("1".equals(isBatch)){//批量
                // HashSet iteration order decides which index each combination gets; the order is
                // not tied to insertion.
                int i = 0;
                for (String strs: propertyStrs) {
                    params.addBodyParameter("skus[" + i + "][props_str]", strs);
                    params.addBodyParameter("skus[" + i + "][price]", pricePro);
                    params.addBodyParameter("skus[" + i + "][quantity]", quantityPro);
                    params.addBodyParameter("skus[" + i + "][weight]", weightPro);
                    // Every batch SKU gets the product code, not a per-combination code.
                    params.addBodyParameter("skus[" + i + "][code]", code);
                    if(isBind ==1){
                        params.addBodyParameter("skus[" + i + "][after_subscribe_price]", afterPrice);
                    }else{
                        params.addBodyParameter("skus[" + i + "][after_subscribe_price]", "");
                    }
                    i++;
                }
                // The batch values are also added as product price, quantity and weight, after the
                // earlier price and quantity entries.
                params.addBodyParameter("price", pricePro);
                params.addBodyParameter("quantity", quantityPro);
                params.addBodyParameter("weight", weightPro);
            }else if ("0".equals(isBatch)) {
                List<String> propertyPriceList = new ArrayList<String>();
                List<String> propertyWeightList = new ArrayList<String>();
                List<String> propertyQuantityList = new ArrayList<String>();
                // Stock is summed as float, so quantities "3" and "4" give 7.0 and are sent as
                // "7.0".
                float totalQuantity = 0;
                // This branch reads propertyDatases without a null check, so isBatch "0" requires
                // that extra to be present.
                for (int i = 0; i < propertyDatases.size(); i++) {
                    propertyPriceList.add(propertyDatases.get(i).getPricePro());
                    propertyWeightList.add(propertyDatases.get(i).getWeightPro());
                    propertyQuantityList.add(propertyDatases.get(i).getQuantityPro());
                    //总库存
                    totalQuantity += Float.parseFloat(propertyDatases.get(i).getQuantityPro());

                    params.addBodyParameter("skus[" + i + "][props_str]", propertyDatases.get(i).getProStrs());
                    params.addBodyParameter("skus[" + i + "][price]", propertyDatases.get(i).getPricePro());
                    params.addBodyParameter("skus[" + i + "][quantity]", propertyDatases.get(i).getQuantityPro());
                    params.addBodyParameter("skus[" + i + "][weight]", propertyDatases.get(i).getWeightPro());
                    params.addBodyParameter("skus[" + i + "][code]", propertyDatases.get(i).getCodePro());
                    if (isBind == 1) {
                        params.addBodyParameter("skus[" + i + "][after_subscribe_price]", propertyDatases.get(i).getAfterSubscribePricePro());
                    } else {
                        params.addBodyParameter("skus[" + i + "][after_subscribe_price]", "");
                    }
                }
                // Both lists are filled in the loop above, one entry per propertyDatases row,
                // before the minimums are taken.
                double priceMin = ProductEditActivity.ArrayListMin(propertyPriceList);
                double weightMin = ProductEditActivity.ArrayListMin(propertyWeightList);
                //价格、重量取最小值，库存取总和
                params.addBodyParameter("price", priceMin + "");
                params.addBodyParameter("weight", weightMin + "");
                params.addBodyParameter("quantity", totalQuantity + "");
            }
        }
        // Asynchronous POST; the callbacks below run after save() has returned.
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRODUCT_SAVE, params,new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The progress dialog stays up until onSuccess or onFailure hides it.
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "保存商品Json:" + responseInfo.result);
                // The reply must be a JSON object; success needs err_code "0" and an err_msg key.
                // In that case it shows a toast and opens the product list with a slide animation,
                // without finishing this activity.
                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                if (jsonObject.has("err_code")) {
                    JsonElement errorCodeJsonElement = jsonObject.get("err_code");
                    if (errorCodeJsonElement.getAsString().equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            JsonElement jsonElement_err_msg = jsonObject.get("err_msg");
                            ToastTools.showShort(activity,"编辑成功");
                            startActivity(new Intent(ProductEditContinueActivity.this, ProductManageActivity.class));
                            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                        }
                    }
                }
                // Reached on every onSuccess path, so the dialog closes even when err_code is not
                // "0", which shows no message.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request only closes the dialog; the user gets no message and stays on
                // this screen.
                hideProgressDialog();
            }
        });
    }

    /**
     * 限购时间
     */
    private void showDatePickDialog(DateType type) {
        // A new dialog is built per click, so each pick starts fresh.
        DatePickDialog dialog = new DatePickDialog(this);
        //设置上下年分限制
        dialog.setYearLimt(5);
        //设置标题
        dialog.setTitle("选择时间");
        //设置类型
        dialog.setType(type);
        //设置消息体的显示格式，日期格式
        dialog.setMessageFormat("yyyy-MM-dd HH:mm");
        //设置选择回调
        dialog.setOnChangeLisener(null);
        //设置点击确定按钮回调
        dialog.setOnSureLisener(new OnSureLisener() {
            @Override
            public void onSure(Date date) {
                // The dialog shows minutes, but the label gets seconds too, in the default time
                // zone; save() sends this "yyyy-MM-dd HH:mm:ss" text as limit_time.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = formatter.format(date);
                tv_xgTime.setText(dateString);
            }
        });
        dialog.show();
    }

    /**
     * Set in initData only when degree_list is non-empty.
     */
    private MemberDiscountListAdapter adapter;
    /**
     * Filled either from product_relation_list in initData or from the picker result; save() joins
     * its product ids.
     */
    private List<RewardProductVo> productsSelected;

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        // Only request code 2 is handled; other codes fall through the switch untouched.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2://相关商品选择返回
                if (resultCode == RESULT_OK) {
                    // Replaces any earlier selection outright. An empty result clears the
                    // selection but leaves the old label, and save() then sends no
                    // relation_product_id.
                    productsSelected = (List<RewardProductVo>) data.getExtras().getSerializable("productsSelected");
                    if (productsSelected!=null && productsSelected.size()>0){
                        // Shows the count, for example three products give "3件".
                        tv_relationProduct.setText(productsSelected.size()+"件");

                        // This local product_id hides the field of the same name; it is used only
                        // for the log line below.
                        String product_id="";
                        for (int i=0;i<productsSelected.size();i++){
                            product_id += productsSelected.get(i).getProduct_id()+",";

                        }
                        Logs.e(TAG, "*********************" + product_id.substring(0, product_id.length() - 1));
                    }

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
