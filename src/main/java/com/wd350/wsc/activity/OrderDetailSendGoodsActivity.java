/*
 * Lets a seller ship one order. On start it fetches the pending-shipment detail for the order_id
 * from the launching intent. The response fills the product list, the recipient labels, the
 * courier choices and the optional friend-address list. The user picks courier delivery or no
 * courier, may choose a courier or recipient name from full-width dialogs, and types or scans a
 * tracking number before posting the shipment. The detail response and the picker dialog both
 * write products, express, expressName and expressCode, and confirmSend reads them.
 */
package com.wd350.wsc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.wd350.wsc.adapter.ChangeAddressUserAdapter;
import com.wd350.wsc.adapter.OrderSendGoodsProductAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.ordersendgoods.Express;
import com.wd350.wsc.entity.ordersendgoods.OrderFriendAddressList;
import com.wd350.wsc.entity.ordersendgoods.OrderSendGoodsMsgVo;
import com.wd350.wsc.entity.ordersendgoods.Product;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.PickerScrollViewExpress;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;
import com.wd350.wsc.zxing.android.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：订单常规发货
 */
public class OrderDetailSendGoodsActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderDetailSendGoodsActivity";
    private ImageView title_second_back;
    private TextView title_second_title;

    private TextView tv_address, tv_addressUser, tv_changeUser, tv_tel;
    private ImageView iv_checkExpress, iv_checkFree;
    private TextView tv_checkExpress, tv_checkFree, tv_expressName;
    private RelativeLayout rl_selectExpress, rl_expressNo;
    private EditText et_expressNo;
    private TextView tv_scanCode, tv_confirm;
    private ListView list_orderProduct;
    private OrderSendGoodsProductAdapter orderSendGoodsProductAdapter;
    private ChangeAddressUserAdapter changeUserAdapter;

    /**
     * Filled once from the detail response and read again by confirmSend to build the product id
     * lists. The adapter holds this same list instance, so addAll followed by notifyDataSetChanged
     * updates the view without rebinding.
     */
    private List<Product> products;
    /**
     * Stays null until a detail response carries at least one courier. showExpressDialog hands it
     * to the picker as its data.
     */
    private List<Express> express;
    /**
     * Shared with changeUserAdapter, so the change-user dialog shows whatever the detail response
     * added here.
     */
    private List<OrderFriendAddressList> order_friend_address_list;

    /**
     * Read from the intent in initData and sent both as the GET query parameter and as the POST
     * body parameter.
     */
    private String order_id;
    /**
     * Only the confirm check reads this value. It is never sent, and confirmSend posts the courier
     * fields in both modes.
     */
    private int isExpressOrFree = 1;   //快递发货：1、无需快递：2
    /**
     * Default to the first courier in the response. The picker's onSelect overwrites them as soon
     * as the user scrolls, before Save is tapped.
     */
    private String expressCode, expressName;
    /**
     * Matched against the request code in onActivityResult to recognise the scanner's result.
     */
    private static final int REQUEST_CODE_SCAN = 0;//二维码
    /**
     * Extra keys used to read the scanner result Intent: the decoded text and a bitmap.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";

    @Override
    protected int getContentLayout() {
        return R.layout.activity_order_detail_sendgoods;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_addressUser = (TextView) findViewById(R.id.tv_addressUser);
        tv_changeUser = (TextView) findViewById(R.id.tv_changeUser);
        tv_tel = (TextView) findViewById(R.id.tv_tel);

        iv_checkExpress = (ImageView) findViewById(R.id.iv_checkExpress);
        tv_checkExpress = (TextView) findViewById(R.id.tv_checkExpress);
        iv_checkFree = (ImageView) findViewById(R.id.iv_checkFree);
        tv_checkFree = (TextView) findViewById(R.id.tv_checkFree);
        rl_selectExpress = (RelativeLayout) findViewById(R.id.rl_selectExpress);
        tv_expressName = (TextView) findViewById(R.id.tv_expressName);

        list_orderProduct = (ListView) findViewById(R.id.list_orderProduct);

        rl_expressNo = (RelativeLayout) findViewById(R.id.rl_expressNo);
        et_expressNo = (EditText) findViewById(R.id.et_expressNo);
        tv_scanCode = (TextView) findViewById(R.id.tv_scanCode);

        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_sendGoods));
        // Taken before the request below is started, because getOrderSendGoodsDetail reads the
        // field when it builds its parameters.
        order_id = getIntent().getStringExtra("order_id");

        // Both lists are created empty and given to their adapters before the request. The
        // response handler can then fill them in place and notify.
        products = new ArrayList<>();
        orderSendGoodsProductAdapter = new OrderSendGoodsProductAdapter(this, products);
        list_orderProduct.setAdapter(orderSendGoodsProductAdapter);

        order_friend_address_list = new ArrayList<>();
        changeUserAdapter = new ChangeAddressUserAdapter(this, order_friend_address_list);
        getOrderSendGoodsDetail();
    }

    /**
     * Description：获取待发货订单详情
     */
    private void getOrderSendGoodsDetail() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("order_id", order_id);
        APPRestClient appRestClient = new APPRestClient();
        appRestClient.getHttpClient().send(HttpRequest.HttpMethod.GET, RequestUrlConsts.ORDER_DETAIL_SEND_GOODS, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "常规发货Json：" + (String) responseInfo.result);
                ResultManager<OrderSendGoodsMsgVo> resultManager = new ResultManager<OrderSendGoodsMsgVo>();
                List<OrderSendGoodsMsgVo> entity = resultManager.resolveEntity(OrderSendGoodsMsgVo.class, responseInfo.result, "常规发货");
                // If parsing yields null or a null first element, nothing on screen changes, but
                // the progress dialog is still hidden below.
                if (entity != null && entity.get(0) != null) {
                    if (entity.get(0).getProducts() != null && entity.get(0).getProducts().size() > 0) {
                        products.addAll(entity.get(0).getProducts());
                        orderSendGoodsProductAdapter.notifyDataSetChanged();
                        ListviewHelper.getTotalHeightofListView(list_orderProduct);
                    }
                    if (entity.get(0).getAddress() != null) {
                        tv_addressUser.setText(entity.get(0).getAddress().getName());
                        tv_tel.setText(entity.get(0).getAddress().getTel());
                        // Parts are joined with no separator; for example, province "A", city "B",
                        // area "C" and street "D" become "ABCD".
                        tv_address.setText(entity.get(0).getAddress().getProvince() + entity.get(0).getAddress().getCity() +
                                entity.get(0).getAddress().getArea() + entity.get(0).getAddress().getAddress());
                    }
                    if (entity.get(0).getExpress() != null && entity.get(0).getExpress().size() > 0) {
                        // The first courier becomes the preselected default. If the list is
                        // missing or empty, express stays null and the name and code stay unset.
                        express = entity.get(0).getExpress();
                        expressName = express.get(0).getName();
                        expressCode = express.get(0).getCode();
                    }
                    if (entity.get(0).getOrder_friend_address_list() != null && entity.get(0).getOrder_friend_address_list().size() > 0) {
                        // The change-user link is made visible only when at least one friend
                        // address came back.
                        tv_changeUser.setVisibility(View.VISIBLE);
                        order_friend_address_list.addAll(entity.get(0).getOrder_friend_address_list());
                        changeUserAdapter.notifyDataSetChanged();
                    }
                }

                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                hideProgressDialog();
            }
        });
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        iv_checkExpress.setOnClickListener(this);
        tv_checkExpress.setOnClickListener(this);
        iv_checkFree.setOnClickListener(this);
        tv_checkFree.setOnClickListener(this);
        rl_selectExpress.setOnClickListener(this);
        tv_changeUser.setOnClickListener(this);
        tv_scanCode.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_checkExpress || v.getId() == R.id.tv_checkExpress) {
            // Courier mode marks its icon and shows both the courier selector row and the
            // tracking-number row.
            isExpressOrFree = 1;
            iv_checkExpress.setImageResource(R.drawable.icon_checked);
            iv_checkFree.setImageResource(R.drawable.icon_default);
            rl_selectExpress.setVisibility(View.VISIBLE);
            rl_expressNo.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.iv_checkFree || v.getId() == R.id.tv_checkFree) {
            // No-courier mode hides both rows but leaves expressName, expressCode and the tracking
            // text as they were.
            isExpressOrFree = 2;
            iv_checkExpress.setImageResource(R.drawable.icon_default);
            iv_checkFree.setImageResource(R.drawable.icon_checked);
            rl_selectExpress.setVisibility(View.GONE);
            rl_expressNo.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_selectExpress) {
            showExpressDialog();
        } else if (v.getId() == R.id.tv_changeUser) {
            showChangeUserDialog();
        } else if (v.getId() == R.id.tv_scanCode) {
            Intent intent = new Intent(OrderDetailSendGoodsActivity.this, CaptureActivity.class);
            startActivityForResult(intent, REQUEST_CODE_SCAN);
        } else if (v.getId() == R.id.tv_confirm) {
            // The tracking number is required only in courier mode, and only an exactly empty
            // string is rejected. A single space passes and goes to confirmSend.
            if (isExpressOrFree == 1 && "".equals(et_expressNo.getText().toString())) {
                ToastTools.showShort(activity, "请输入快递单号");
            } else {
                confirmSend();
            }
        }
    }

    /**
     * Shows a full-width dialog listing the friend addresses. Tapping an entry copies only its
     * name into the recipient label; phone and address text stay unchanged. Pull-to-refresh and
     * load-more fetch nothing and just stop their indicators after one second.
     */
    private void showChangeUserDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_change_user, null);
        alertDialog.setView(view);
        alertDialog.show();
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        // The width is set to the display width in pixels after show(), because the dialog
        // window's attributes are changed here rather than through the builder.
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        lp.width = size.x;
        alertDialog.getWindow().setAttributes(lp);
        final Window window = alertDialog.getWindow();
        // Replaces the view passed to setView. The findViewById calls below are resolved against
        // this new content.
        window.setContentView(R.layout.alert_dialog_change_user);
        final XRecyclerView changeUser_recyclerview = (XRecyclerView) alertDialog.findViewById(R.id.changeUser_recyclerview);
        TextView tv_save = (TextView) alertDialog.findViewById(R.id.tv_save);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        changeUser_recyclerview.setLayoutManager(layoutManager);
        changeUser_recyclerview.setRefreshProgressStyle(22);
        changeUser_recyclerview.setLaodingMoreProgressStyle(7);
        changeUser_recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        changeUser_recyclerview.setAdapter(changeUserAdapter);
        // The adapter is shared across dialog openings, so each opening replaces its listener with
        // one bound to the current dialog.
        changeUserAdapter.setOnItemClickListener(new ChangeAddressUserAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, OrderFriendAddressList data) {
                tv_addressUser.setText(data.getName());
                alertDialog.dismiss();
            }
        });
        changeUser_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Fixed 1000 ms delay before completing the refresh. The list data is left as it
                // is.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeUser_recyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        changeUser_recyclerview.loadMoreComplete();
                    }
                }, 1000);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Description：订单详情常规发货
     */
    private void confirmSend() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        params.addBodyParameter("express_id", expressCode);
        params.addBodyParameter("express_company", expressName);
        params.addBodyParameter("express_no", et_expressNo.getText().toString());

        String productsId = "";
        String order_products = "";
        // With no products, the products and order_products parameters are left out entirely
        // rather than sent empty.
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                productsId += products.get(i).getProduct_id() + ",";
                order_products += products.get(i).getOrder_product_id() + ",";
                params.addBodyParameter("sku_data["+i+"]", products.get(i).getSku_data());
            }
            // Drops the trailing comma. The loop ran at least once here, so the string is never
            // empty.
            params.addBodyParameter("products", productsId.substring(0, productsId.length() - 1));
            params.addBodyParameter("order_products", order_products.substring(0, order_products.length() - 1));
        }
        APPRestClient appRestClient = new APPRestClient();
        appRestClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.ORDER_DETAIL_SEND_GOODS_SAVE, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "常规发货保存Json：" + (String) responseInfo.result);
                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();

                JsonElement errCode = jsonObject.get("err_code");
                // The screen closes only when err_code is "0" and err_msg is present, and the
                // message is shown as a toast. Any other response just hides the progress dialog
                // and keeps the user on this screen.
                if (errCode.getAsString().equals("0") && jsonObject.has("err_msg")) {
                    JsonElement errMsg = jsonObject.get("err_msg");
                    ToastTools.showShort(activity, errMsg.getAsString());
                    finish();
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Shows a full-width picker over the courier list. Scrolling updates expressName and
     * expressCode at once, and Save closes the dialog and copies the chosen name into the courier
     * label.
     */
    private void showExpressDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_express, null);
        alertDialog.setView(view);
        alertDialog.show();
        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display d = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        lp.width = size.x;
        alertDialog.getWindow().setAttributes(lp);
        final Window window = alertDialog.getWindow();
        window.setContentView(R.layout.alert_dialog_express);
        PickerScrollViewExpress pickerView = (PickerScrollViewExpress) alertDialog.findViewById(R.id.pickerView);
        TextView tv_save = (TextView) alertDialog.findViewById(R.id.tv_save);

        pickerView.setData(express);
        // The picker starts at the first courier on every opening, whatever was chosen before.
        pickerView.setSelected(0);
        pickerView.setOnSelectListener(new PickerScrollViewExpress.onSelectListener() {
            @Override
            public void onSelect(Express pickers) {
                expressName = pickers.getName();
                expressCode = pickers.getCode();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // The label changes only here, so it reflects the courier fields as they stand
                // when Save is tapped.
                tv_expressName.setText(expressName);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN:
                    if (data != null) {
                        String content = data.getStringExtra(DECODED_CONTENT_KEY);
                        Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                        et_expressNo.setText(content);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
