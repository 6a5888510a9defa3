/*
 * Loads one order by the id passed in the launching Intent, shows its details, and lets the user
 * act on it. initGui binds the views. initData builds empty lists and adapters for products,
 * packages, peer-pay entries and two presale groups, then calls getOrderDetail, whose success
 * callback fills the text fields, appends into those same lists, notifies the adapters and reveals
 * the action buttons the server names. initAction routes clicks to onClick, which sends each
 * action as a POST carrying order_id and shows the server's message as a toast. Every request
 * shows the progress dialog when it starts and hides it on success or failure.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.adapter.OrderDetailPackagesAdapter;
import com.wd350.wsc.adapter.OrderDetailPrePresaleProductAdapter;
import com.wd350.wsc.adapter.OrderDetailPresaleProductAdapter;
import com.wd350.wsc.adapter.OrderDetailProductAdapter;
import com.wd350.wsc.adapter.PeerPayListAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.orderdetail.OrderDetailMsgVo;
import com.wd350.wsc.entity.orderdetail.OrderPeerpayList;
import com.wd350.wsc.entity.orderdetail.Packages;
import com.wd350.wsc.entity.orderdetail.PrePresaleProducts;
import com.wd350.wsc.entity.orderdetail.PresaleProducts;
import com.wd350.wsc.entity.orderdetail.Products;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.wd350.wsc.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The view fields are assigned in initGui and used by initData, initAction and the request
 * callbacks, so initGui must run before the other two. The activity field used for dialogs and
 * toasts comes from BABaseActivity.
 */
public class OrderDetailActivity extends BABaseActivity implements View.OnClickListener {
    private static final String TAG = "OrderDetailActivity";
    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView tv_orderNo;
    private TextView tv_status;
    private TextView tv_logisticsTxt;
    private TextView tv_buyer;
    private TextView tv_address;
    private TextView tv_addressUser;
    private TextView tv_tel;
    private TextView tv_bak;
    private TextView tv_payment;
    private TextView tv_total;
    private TextView tv_subTotal;
    private TextView tv_postage;
    private ListView list_orderProduct;
    private ListView list_orderLogistic;
    private OrderDetailProductAdapter orderDetailProductAdapter;
    /**
     * This is the same list instance passed to orderDetailProductAdapter. The detail callback only
     * appends to it and then notifies the adapter, so replacing the instance would leave the
     * adapter showing a stale list.
     */
    private List<Products> products;
    private List<Packages> packages;
    private OrderDetailPackagesAdapter orderDetailPackagesAdapter;
    /**
     * Read once in initData from the "order_id" extra. It is sent as a query parameter for the
     * detail GET and as a body parameter for every action POST. It is null if the extra is absent.
     */
    private String order_id;
    /**
     * Static, so it holds the order number from the most recent successful detail load, across
     * instances of this activity. It stays null until such a load.
     */
    public static String order_no;

    private TextView tv_peerPayList;
    private TextView tv_discountMoney;
    private TextView tv_cashPoint;
    private ListView list_prePresaleProducts;
    private OrderDetailPrePresaleProductAdapter prePresaleProductAdapter;
    /**
     * Backs prePresaleProductAdapter, and is filled only when the response has pre-presale
     * products.
     */
    private List<PrePresaleProducts> pre_presale_products;
    private ListView list_presaleProducts;
    private OrderDetailPresaleProductAdapter presaleProductAdapter;
    /**
     * Backs presaleProductAdapter, and is filled only when the response has presale products.
     */
    private List<PresaleProducts> presale_products;
    private RelativeLayout rl_prePresaleProducts;
    private RelativeLayout rl_presaleProducts;
    private TextView tv_cancel;
    private TextView tv_send;
    private TextView tv_selffetch;
    private TextView tv_confirm;
    private TextView tv_complete;

    /**
     * Unlike the other adapters, this one is not set on any view in initData. It is attached only
     * to the recycler inside showPeerPayListDialog.
     */
    private PeerPayListAdapter peerPayListAdapter;
    private List<OrderPeerpayList> order_peerpay_list;

    /**
     * btn01 to btn03 hold the names of the first, second and third entries of the response's btns
     * list. They are written and read only inside the detail callback.
     */
    private String btn01;
    private String btn02;
    private String btn03;

    @Override
    protected int getContentLayout() {
        // Layout whose ids initGui looks up. Every id cast there must match the type declared in
        // this layout.
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initGui() {
        // Each cast assumes the view with that id has this type; a mismatch throws
        // ClassCastException when the screen opens.
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_logisticsTxt = (TextView) findViewById(R.id.tv_logisticsTxt);
        tv_buyer = (TextView) findViewById(R.id.tv_buyer);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_addressUser = (TextView) findViewById(R.id.tv_addressUser);
        tv_tel = (TextView) findViewById(R.id.tv_tel);
        tv_bak = (TextView) findViewById(R.id.tv_bak);
        tv_payment = (TextView) findViewById(R.id.tv_payment);
        tv_peerPayList = (TextView) findViewById(R.id.tv_peerPayList);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_subTotal = (TextView) findViewById(R.id.tv_subTotal);
        tv_postage = (TextView) findViewById(R.id.tv_postage);

        tv_discountMoney = (TextView) findViewById(R.id.tv_discountMoney);
        tv_cashPoint = (TextView) findViewById(R.id.tv_cashPoint);
        list_orderProduct = (ListView) findViewById(R.id.list_orderProduct);
        list_orderLogistic = (ListView) findViewById(R.id.list_orderLogistic);
        list_prePresaleProducts = (ListView) findViewById(R.id.list_prePresaleProducts);
        list_presaleProducts = (ListView) findViewById(R.id.list_presaleProducts);
        rl_prePresaleProducts = (RelativeLayout) findViewById(R.id.rl_prePresaleProducts);
        rl_presaleProducts = (RelativeLayout) findViewById(R.id.rl_presaleProducts);

        // Five action buttons. Nothing here sets their visibility: the layout decides how they
        // start, and the detail callback only ever makes them VISIBLE.
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_selffetch = (TextView) findViewById(R.id.tv_selffetch);
        tv_confirm = (TextView) findViewById(R.id.tv_confirm);
        tv_complete = (TextView) findViewById(R.id.tv_complete);
    }

    @Override
    protected void initData() {
        // Fixed title for the shared title bar.
        title_second_title.setText(getResources().getString(R.string.title_orderDetail));

        // If the extra is missing this is null, and null is still sent as the order_id parameter.
        order_id = getIntent().getStringExtra("order_id");
        Log.e(TAG, "order_id:" + order_id);

        // Each list is created before its adapter and bound to its ListView before the request
        // starts, so the callback can append and notify without any null checks.
        products = new ArrayList<Products>();
        orderDetailProductAdapter = new OrderDetailProductAdapter(this, products);
        list_orderProduct.setAdapter(orderDetailProductAdapter);

        packages = new ArrayList<Packages>();
        orderDetailPackagesAdapter = new OrderDetailPackagesAdapter(this, packages);
        list_orderLogistic.setAdapter(orderDetailPackagesAdapter);

        // The peer-pay adapter is only created here. The list view for it is built on demand by
        // the dialog.
        order_peerpay_list = new ArrayList<OrderPeerpayList>();
        peerPayListAdapter = new PeerPayListAdapter(this, order_peerpay_list);

        pre_presale_products = new ArrayList<PrePresaleProducts>();
        prePresaleProductAdapter = new OrderDetailPrePresaleProductAdapter(this, pre_presale_products);
        list_prePresaleProducts.setAdapter(prePresaleProductAdapter);

        presale_products = new ArrayList<PresaleProducts>();
        presaleProductAdapter = new OrderDetailPresaleProductAdapter(this, presale_products);
        list_presaleProducts.setAdapter(presaleProductAdapter);

        // Issued last, so every list and adapter above exists when the asynchronous callback runs.
        getOrderDetail();

    }

    /**
     * Fetches the order with a GET to ORDER_DETAIL and fills the whole screen from the first
     * parsed entity. It is called only from initData, so every list it appends to starts empty.
     */
    private void getOrderDetail() {
        RequestParams params = new RequestParams();
        // A query-string parameter, matching the GET method. The action methods below use body
        // parameters with POST instead.
        params.addQueryStringParameter("order_id", order_id);

        // A fresh client from APPRestClient for each call; no client is kept in a field.
        HttpUtils http = new APPRestClient().getHttpClient();
        http.send(HttpRequest.HttpMethod.GET,
                RequestUrlConsts.ORDER_DETAIL,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // Progress dialog opened here and closed in both onSuccess and onFailure.
                        OrderDetailActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // The full response body is logged at error level.
                        Log.e(TAG, "订单详情Json：" + responseInfo.result);
                        // resolveEntity parses the body into a list of OrderDetailMsgVo, tagged
                        // with a label. Only element 0 is used from here on.
                        ResultManager<OrderDetailMsgVo> resultMgr = new ResultManager<OrderDetailMsgVo>();
                        List<OrderDetailMsgVo> orderDetailMsgVos = resultMgr.resolveEntity(
                                OrderDetailMsgVo.class,
                                responseInfo.result,
                                "订单详情");

                        // The guard covers a null list, a null first entry and a null order. If
                        // any of these holds, nothing on screen changes and only the progress
                        // dialog is hidden below.
                        if (orderDetailMsgVos != null && orderDetailMsgVos.get(0) != null && orderDetailMsgVos.get(0).getOrder() != null) {
                            // Stored in the static field as well as shown.
                            order_no = orderDetailMsgVos.get(0).getOrder().getOrder_no();
                            tv_orderNo.setText(order_no);
                            // Maps the status code string to a label. For example, "3" shows the
                            // shipped label and "tmp" shows the temporary-order label. Any other
                            // value, including null, leaves tv_status with its layout text.
                            if ("1".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("待付款");
                            } else if ("2".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("待发货");
                            } else if ("3".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("已发货");
                            } else if ("4".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("已完成");
                            } else if ("5".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("已关闭");
                            } else if ("6".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("退款中");
                            } else if ("7".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("已收货");
                            } else if ("tmp".equals(orderDetailMsgVos.get(0).getOrder().getStatus())) {
                                tv_status.setText("临时单");
                            }
                            // Plain text fields are copied as returned. A null getter value shows
                            // as empty text.
                            tv_logisticsTxt.setText(orderDetailMsgVos.get(0).getOrder().getLogistics_txt());
                            tv_buyer.setText(orderDetailMsgVos.get(0).getOrder().getBuyer());
                            tv_address.setText(orderDetailMsgVos.get(0).getOrder().getAddress_txt());
                            tv_addressUser.setText(orderDetailMsgVos.get(0).getOrder().getAddress_user());
                            tv_tel.setText(orderDetailMsgVos.get(0).getOrder().getAddress_tel());
                            tv_bak.setText(orderDetailMsgVos.get(0).getOrder().getBak());
                            tv_payment.setText(orderDetailMsgVos.get(0).getOrder().getPayment_method_txt());
                            // Amounts are joined to a fixed prefix without formatting. String
                            // concatenation turns a null value into the text "null", and a total
                            // of 12.5 shows the prefix followed by 12.5.
                            tv_total.setText("应收款：￥" + orderDetailMsgVos.get(0).getOrder().getTotal());

                            tv_subTotal.setText("商品总价：￥" + orderDetailMsgVos.get(0).getOrder().getSub_total());
                            tv_postage.setText("运费：￥" + orderDetailMsgVos.get(0).getOrder().getPostage());
                            // Discount and cash-point amounts are wrapped in a fixed prefix and a
                            // currency-unit suffix, again without formatting.
                            tv_discountMoney.setText("折扣：优惠金额" + orderDetailMsgVos.get(0).getOrder().getDiscount_money() + "元");
                            tv_cashPoint.setText("抵现：抵扣金额" + orderDetailMsgVos.get(0).getOrder().getCash_point() + "元");

                            // Appends only when the response list is non-empty, so a missing or
                            // empty products list leaves the product list view with no rows.
                            if ((orderDetailMsgVos.get(0).getProducts() != null) && (orderDetailMsgVos.get(0).getProducts().size() > 0)) {
                                products.addAll(orderDetailMsgVos.get(0).getProducts());
                                orderDetailProductAdapter.notifyDataSetChanged();
                                // Called after notifyDataSetChanged so the helper measures the
                                // list with its new rows.
                                ListviewHelper.getTotalHeightofListView(OrderDetailActivity.this.list_orderProduct);
                            }

                            if ((orderDetailMsgVos.get(0).getPackages() != null) && (orderDetailMsgVos.get(0).getPackages().size() > 0)) {
                                // Packages fill the logistics list the same way: append, notify,
                                // then the height helper.
                                packages.addAll(orderDetailMsgVos.get(0).getPackages());
                                orderDetailPackagesAdapter.notifyDataSetChanged();
                                ListviewHelper.getTotalHeightofListView(OrderDetailActivity.this.list_orderLogistic);
                            }
                            // 处理他人帮付列表，一定得是代付状态
                            if ((orderDetailMsgVos.get(0).getOrder() != null) && ("peerpay".equals(orderDetailMsgVos.get(0).getOrder().getPayment_method()))) {
                                // The peer-pay entry is shown only when payment_method is exactly
                                // "peerpay". Its entries are appended only if the response list is
                                // non-empty, so the dialog can open with no rows.
                                tv_peerPayList.setVisibility(View.VISIBLE);
                                if ((orderDetailMsgVos.get(0).getOrder_peerpay_list() != null) && (orderDetailMsgVos.get(0).getOrder_peerpay_list().size() > 0)) {
                                    order_peerpay_list.addAll(orderDetailMsgVos.get(0).getOrder_peerpay_list());
                                    peerPayListAdapter.notifyDataSetChanged();
                                }
                            }

                            // The pre-presale container becomes visible only when there are rows
                            // for it. Otherwise it keeps its layout visibility.
                            if ((orderDetailMsgVos.get(0).getPre_presale_products() != null) && (orderDetailMsgVos.get(0).getPre_presale_products().size() > 0)) {
                                rl_prePresaleProducts.setVisibility(View.VISIBLE);
                                pre_presale_products.addAll(orderDetailMsgVos.get(0).getPre_presale_products());
                                prePresaleProductAdapter.notifyDataSetChanged();
                                ListviewHelper.getTotalHeightofListView(OrderDetailActivity.this.list_prePresaleProducts);
                            }


                            // Same pattern for presale products and their container.
                            if ((orderDetailMsgVos.get(0).getPresale_products() != null) && (orderDetailMsgVos.get(0).getPresale_products().size() > 0)) {
                                rl_presaleProducts.setVisibility(View.VISIBLE);
                                presale_products.addAll(orderDetailMsgVos.get(0).getPresale_products());
                                presaleProductAdapter.notifyDataSetChanged();
                                ListviewHelper.getTotalHeightofListView(OrderDetailActivity.this.list_presaleProducts);
                            }

                            // Lists of one, two or three buttons are handled. Any larger size
                            // reveals no buttons at all. Each name is matched against five fixed
                            // labels, and an unknown name reveals nothing.
                            if ((orderDetailMsgVos.get(0).getBtns() != null) && (orderDetailMsgVos.get(0).getBtns().size() > 0)) {
                                if (orderDetailMsgVos.get(0).getBtns().size() == 1) {
                                    // One button: the single name decides which action view
                                    // appears.
                                    btn01 = orderDetailMsgVos.get(0).getBtns().get(0).getName();
                                    if ("取消订单".equals(btn01)) {
                                        tv_cancel.setVisibility(View.VISIBLE);
                                    } else if ("发货".equals(btn01)) {
                                        tv_send.setVisibility(View.VISIBLE);
                                    } else if ("已自提".equals(btn01)) {
                                        tv_selffetch.setVisibility(View.VISIBLE);
                                    } else if ("确认收款".equals(btn01)) {
                                        tv_confirm.setVisibility(View.VISIBLE);
                                    } else if ("交易完成".equals(btn01)) {
                                        tv_complete.setVisibility(View.VISIBLE);
                                    }
                                } else if (orderDetailMsgVos.get(0).getBtns().size() == 2) {
                                    // Two buttons. For example, names "取消订单" and "发货" make
                                    // tv_cancel and tv_send visible.
                                    btn01 = orderDetailMsgVos.get(0).getBtns().get(0).getName();
                                    btn02 = orderDetailMsgVos.get(0).getBtns().get(1).getName();
                                    if ("取消订单".equals(btn01)) {
                                        tv_cancel.setVisibility(View.VISIBLE);
                                    } else if ("发货".equals(btn01)) {
                                        tv_send.setVisibility(View.VISIBLE);
                                    } else if ("已自提".equals(btn01)) {
                                        tv_selffetch.setVisibility(View.VISIBLE);
                                    } else if ("确认收款".equals(btn01)) {
                                        tv_confirm.setVisibility(View.VISIBLE);
                                    } else if ("交易完成".equals(btn01)) {
                                        tv_complete.setVisibility(View.VISIBLE);
                                    }
                                    // The second name is checked on its own chain, so two
                                    // different names reveal two views. The same name twice
                                    // reveals a single view.
                                    if ("取消订单".equals(btn02)) {
                                        tv_cancel.setVisibility(View.VISIBLE);
                                    } else if ("发货".equals(btn02)) {
                                        tv_send.setVisibility(View.VISIBLE);
                                    } else if ("已自提".equals(btn02)) {
                                        tv_selffetch.setVisibility(View.VISIBLE);
                                    } else if ("确认收款".equals(btn02)) {
                                        tv_confirm.setVisibility(View.VISIBLE);
                                    } else if ("交易完成".equals(btn02)) {
                                        tv_complete.setVisibility(View.VISIBLE);
                                    }
                                } else if (orderDetailMsgVos.get(0).getBtns().size() == 3) {
                                    // Three buttons: the same matching runs once per name, and
                                    // each match can reveal one more view.
                                    btn01 = orderDetailMsgVos.get(0).getBtns().get(0).getName();
                                    btn02 = orderDetailMsgVos.get(0).getBtns().get(1).getName();
                                    btn03 = orderDetailMsgVos.get(0).getBtns().get(2).getName();
                                    if ("取消订单".equals(btn01)) {
                                        tv_cancel.setVisibility(View.VISIBLE);
                                    } else if ("发货".equals(btn01)) {
                                        tv_send.setVisibility(View.VISIBLE);
                                    } else if ("已自提".equals(btn01)) {
                                        tv_selffetch.setVisibility(View.VISIBLE);
                                    } else if ("确认收款".equals(btn01)) {
                                        tv_confirm.setVisibility(View.VISIBLE);
                                    } else if ("交易完成".equals(btn01)) {
                                        tv_complete.setVisibility(View.VISIBLE);
                                    }
                                    if ("取消订单".equals(btn02)) {
                                        tv_cancel.setVisibility(View.VISIBLE);
                                    } else if ("发货".equals(btn02)) {
                                        tv_send.setVisibility(View.VISIBLE);
                                    } else if ("已自提".equals(btn02)) {
                                        tv_selffetch.setVisibility(View.VISIBLE);
                                    } else if ("确认收款".equals(btn02)) {
                                        tv_confirm.setVisibility(View.VISIBLE);
                                    } else if ("交易完成".equals(btn02)) {
                                        tv_complete.setVisibility(View.VISIBLE);
                                    }
                                    if ("取消订单".equals(btn03)) {
                                        tv_cancel.setVisibility(View.VISIBLE);
                                    } else if ("发货".equals(btn03)) {
                                        tv_send.setVisibility(View.VISIBLE);
                                    } else if ("已自提".equals(btn03)) {
                                        tv_selffetch.setVisibility(View.VISIBLE);
                                    } else if ("确认收款".equals(btn03)) {
                                        tv_confirm.setVisibility(View.VISIBLE);
                                    } else if ("交易完成".equals(btn03)) {
                                        tv_complete.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }

                        // Reached whether or not the guard passed, so the dialog is closed even
                        // when the response has no order.
                        OrderDetailActivity.this.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On a transport failure the dialog closes with no message, and the screen
                        // keeps its layout defaults.
                        OrderDetailActivity.this.hideProgressDialog();
                    }
                });
    }

    @Override
    protected void initAction() {
        // Back arrow, peer-pay entry and the five action views all share onClick. A hidden action
        // view cannot be clicked until the detail callback shows it.
        title_second_back.setOnClickListener(this);
        tv_peerPayList.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_selffetch.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id. Ids not listed here fall to default and do nothing.
        switch (v.getId()) {
            case R.id.title_second_back:
                onBackPressed();
                break;
            case R.id.tv_peerPayList:
                showPeerPayListDialog();
                break;
            case R.id.tv_cancel:
                cancelOrder();
                break;
            case R.id.tv_send:
                // Delivery is handled in another screen that gets the same order_id. No result
                // comes back, and this screen is not reloaded.
                Intent intent = new Intent(OrderDetailActivity.this.activity, OrderDetailSendGoodsActivity.class);
                intent.putExtra("order_id", order_id);
                startActivity(intent);
                break;
            case R.id.tv_selffetch:
                confirmSelffetch();
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.tv_complete:
                complete();
                break;
            default:
                break;
        }
    }

    /**
     * Posts order_id to ORDER_DETAIL_COMPLETE. Like confirm, confirmSelffetch and cancelOrder, it
     * only reports the outcome as a toast and leaves the loaded details as they are.
     */
    private void complete() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        HttpUtils http = new APPRestClient().getHttpClient();
        http.send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.ORDER_DETAIL_COMPLETE,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        OrderDetailActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "交易完成Json：" + responseInfo.result);
                        // The body must be a JSON object, since Gson's getAsJsonObject throws for
                        // any other JSON type. A toast appears only when err_code reads as the
                        // string "0" and err_msg is present; any other code shows nothing.
                        JsonObject jo = (JsonObject) new JsonParser().parse(responseInfo.result)
                                .getAsJsonObject();
                        if (jo.has("err_code")) {
                            JsonElement err_codeJe = jo.get("err_code");
                            if (err_codeJe.getAsString().equals("0")) {
                                if (jo.has("err_msg")) {
                                    JsonElement err_msgJe = jo.get("err_msg");
                                    ToastTools.showShort(activity, err_msgJe.getAsString());
                                }
                            }
                        }
                        // Hidden after the toast on every successful response, whatever err_code
                        // is.
                        OrderDetailActivity.this.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // Failure hides the dialog and shows nothing else.
                        OrderDetailActivity.this.hideProgressDialog();
                    }
                });
    }

    /**
     * Posts order_id to ORDER_DETAIL_RECEIVE and handles the reply the same way as complete.
     */
    private void confirm() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        HttpUtils http = new APPRestClient().getHttpClient();
        http.send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.ORDER_DETAIL_RECEIVE,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        OrderDetailActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Logs the raw reply before parsing; the toast rule below is the same as
                        // in complete.
                        Logs.e(TAG, "确认收款Json：" + responseInfo.result);
                        JsonObject jo = (JsonObject) new JsonParser().parse(responseInfo.result)
                                .getAsJsonObject();
                        if (jo.has("err_code")) {
                            JsonElement err_codeJe = jo.get("err_code");
                            if (err_codeJe.getAsString().equals("0")) {
                                if (jo.has("err_msg")) {
                                    JsonElement err_msgJe = jo.get("err_msg");
                                    ToastTools.showShort(activity, err_msgJe.getAsString());
                                }
                            }
                        }
                        OrderDetailActivity.this.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        OrderDetailActivity.this.hideProgressDialog();
                    }
                });
    }

    /**
     * Posts order_id to ORDER_DETAIL_SELFFETCH, with the same err_code "0" toast rule.
     */
    private void confirmSelffetch() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        HttpUtils http = new APPRestClient().getHttpClient();
        http.send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.ORDER_DETAIL_SELFFETCH,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        OrderDetailActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Logs the raw reply; the parsing and dialog handling match the other
                        // action methods.
                        Logs.e(TAG, "确认自提Json：" + responseInfo.result);
                        JsonObject jo = (JsonObject) new JsonParser().parse(responseInfo.result)
                                .getAsJsonObject();
                        if (jo.has("err_code")) {
                            JsonElement err_codeJe = jo.get("err_code");
                            if (err_codeJe.getAsString().equals("0")) {
                                if (jo.has("err_msg")) {
                                    JsonElement err_msgJe = jo.get("err_msg");
                                    ToastTools.showShort(activity, err_msgJe.getAsString());
                                }
                            }
                        }
                        OrderDetailActivity.this.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        OrderDetailActivity.this.hideProgressDialog();
                    }
                });
    }

    /**
     * Posts order_id to ORDER_CLOSE, with the same reply handling as the other actions.
     */
    private void cancelOrder() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("order_id", order_id);
        HttpUtils http = new APPRestClient().getHttpClient();
        http.send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.ORDER_CLOSE,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        OrderDetailActivity.this.showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Logs the raw reply; a toast follows only for err_code "0" with an
                        // err_msg present.
                        Logs.e(TAG, "取消订单Json：" + responseInfo.result);
                        JsonObject jo = (JsonObject) new JsonParser().parse(responseInfo.result)
                                .getAsJsonObject();
                        if (jo.has("err_code")) {
                            JsonElement err_codeJe = jo.get("err_code");
                            if (err_codeJe.getAsString().equals("0")) {
                                if (jo.has("err_msg")) {
                                    JsonElement err_msgJe = jo.get("err_msg");
                                    ToastTools.showShort(activity, err_msgJe.getAsString());
                                }
                            }
                        }
                        OrderDetailActivity.this.hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        OrderDetailActivity.this.hideProgressDialog();
                    }
                });
    }

    /**
     * Opens a full-width dialog listing the peer-pay entries that the detail callback appended to
     * order_peerpay_list. It reuses peerPayListAdapter, so the rows match the last load.
     */
    private void showPeerPayListDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(activity).create();
        View view = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_peerpaylist, null);
        dialog.setView(view);
        // Shown before the window attributes are changed; the width set below is applied to the
        // window that is already showing.
        dialog.show();

        // The window manager is used only to read the screen size.
        WindowManager m = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE); // 为获取屏幕宽、高
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高

        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  //获取对话框当前的参数值
        Point size = new Point();
        d.getSize(size);
        // The dialog width becomes the screen width in pixels; for example, a 1080-pixel-wide
        // screen gives a 1080-pixel dialog. Height keeps its current value.
        p.width = size.x;
        dialog.getWindow().setAttributes(p);     //设置生效

        // Replaces the window content with the layout. The findViewById calls below search the
        // dialog's window, so they must come after this line.
        dialog.getWindow().setContentView(R.layout.alert_dialog_peerpaylist);//设置弹出框加载的布局

        // Final, so the delayed runnables below can reach it.
        final XRecyclerView peerPay_recyclerview = (XRecyclerView) dialog.findViewById(R.id.peerPay_recyclerview);

        TextView tv_save = (TextView) dialog.findViewById(R.id.tv_save);

        // A vertical LinearLayoutManager is required before the recycler can lay out rows.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        peerPay_recyclerview.setLayoutManager(manager);
        peerPay_recyclerview.setRefreshProgressStyle(22);
        peerPay_recyclerview.setLaodingMoreProgressStyle(7);
        peerPay_recyclerview.setArrowImageView(R.drawable.iconfont_downgrey);
        // Attaches the shared adapter, so no extra request is made when the dialog opens.
        peerPay_recyclerview.setAdapter(peerPayListAdapter);
        // Neither callback fetches data. Each one posts a runnable that ends the refresh or
        // load-more indicator after 1000 ms, on the thread whose Looper the new Handler binds to.
        peerPay_recyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        peerPay_recyclerview.refreshComplete();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        peerPay_recyclerview.loadMoreComplete();
                    }
                }, 1000);
            }
        });

        // The save view only dismisses the dialog; nothing is sent or stored.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The back arrow in onClick also comes here. finish is called after the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
