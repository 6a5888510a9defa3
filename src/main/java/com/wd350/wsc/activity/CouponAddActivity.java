/*
 * Builds a form for a new coupon or red packet and submits it with one POST request. Values typed
 * into EditTexts, or picked through the date-time dialog and the count picker, are kept only as
 * the text of their views, and addCoupon reads that text directly as request parameters. The usage
 * settings (minimum spend, original-price flag, product scope, description, chosen products) are
 * filled only by the result of CouponUseSetActivity and stay in fields until save. Saving runs a
 * chain of checks in onClick and calls addCoupon only when every field is filled and the usage
 * settings have come back. A reply with err_code "0" and an err_msg closes the page.
 */
package com.wd350.wsc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.couponproduct.CouponProductVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.PickerView;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.timeselector.dialog.SelectDateAndTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @name 新增优惠券页面
 */
public class CouponAddActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = CouponAddActivity.class.getSimpleName();

    private ImageView title_second_back;//返回按钮
    private TextView title_second_title;//标题

    private EditText et_couponName, et_couponFaceprice, et_couponNum;//输入优惠券名称，面额，数量

    private ImageView iv_checkOne, iv_checkTwo;//选择优惠券或红包图标
    private TextView tv_checkOneTxt, tv_checkTwoTxt;//选择优惠券或红包文字

    private TextView tv_couponStartTime, tv_couponEndTime;//选择优惠生效至过期时间

    private TextView tv_couponLimit;//用户每人限领

    private RelativeLayout rl_useSet;//使用设置布局
    private TextView tv_couponUseSet;//使用设置文字提示

    private TextView tv_save;//保存按钮

    /**
     * Sent as coupon_type; the radio taps in onClick switch this value and the two check icons
     * together, so the icons and the value stay in step.
     */
    private int isCouponOrPresent = 1;//1代表优惠券，2代表红包

    /**
     * Filled by the date-time dialog as epoch milliseconds in the device time zone; the request in
     * addCoupon sends the displayed text of the time fields, not these values.
     */
    private String startTime, endTime;//开始时间和结束时间的时间戳

    //弹出框选择的数字
    public String number;

    //判断弹出框是选择开始时间还是结束时间  1表示开始时间，2表示结束时间
    private int startOrEndTime;

    /**
     * 优惠券使用设置
     */
    private String limitMoney, isOriginalPrice, isAllProduct, description;
    /**
     * Products chosen in the usage settings; null until a settings result arrives, and read only
     * when isAllProduct is not "0".
     */
    private List<CouponProductVo> productsSelected;

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_coupon;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);

        et_couponName = (EditText) findViewById(R.id.et_couponName);
        et_couponFaceprice = (EditText) findViewById(R.id.et_couponFaceprice);

        iv_checkOne = (ImageView) findViewById(R.id.iv_checkOne);
        tv_checkOneTxt = (TextView) findViewById(R.id.tv_checkOneTxt);
        iv_checkTwo = (ImageView) findViewById(R.id.iv_checkTwo);
        tv_checkTwoTxt = (TextView) findViewById(R.id.tv_checkTwoTxt);

        et_couponNum = (EditText) findViewById(R.id.et_couponNum);

        tv_couponStartTime = (TextView) findViewById(R.id.tv_couponStartTime);
        tv_couponEndTime = (TextView) findViewById(R.id.tv_couponEndTime);

        tv_couponLimit = (TextView) findViewById(R.id.tv_couponLimit);

        rl_useSet = (RelativeLayout) findViewById(R.id.rl_useSet);
        tv_couponUseSet = (TextView) findViewById(R.id.tv_couponUseSet);

        tv_save = (TextView) findViewById(R.id.tv_save);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_couponAdd));

        //面额和发放总量只能输入数字
        et_couponFaceprice.setInputType(InputType.TYPE_CLASS_NUMBER);
        et_couponNum.setInputType(InputType.TYPE_CLASS_NUMBER);

        // isCouponOrPresent starts at 1, so on first display the coupon option is shown checked.
        if (isCouponOrPresent == 1) {
            iv_checkOne.setImageResource(R.drawable.icon_checked);
            iv_checkTwo.setImageResource(R.drawable.icon_default);
        }

        // Default per-user limit; this text later decides which picker entry is preselected, index
        // 1 here.
        tv_couponLimit.setText("1张");

        // The save check compares against this exact placeholder, so changing the text here means
        // changing that check too.
        tv_couponUseSet.setText("未设置");

    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);

        iv_checkOne.setOnClickListener(this);
        tv_checkOneTxt.setOnClickListener(this);
        iv_checkTwo.setOnClickListener(this);
        tv_checkTwoTxt.setOnClickListener(this);

        tv_couponStartTime.setOnClickListener(this);
        tv_couponEndTime.setOnClickListener(this);

        tv_couponLimit.setOnClickListener(this);

        rl_useSet.setOnClickListener(this);

        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_second_back:
                this.onBackPressed();
                break;
            case R.id.iv_checkOne:
            case R.id.tv_checkOneTxt:
                isCouponOrPresent = 1;
                iv_checkOne.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                iv_checkTwo.setImageResource(R.drawable.ssdk_oks_classic_check_default);
                break;
            case R.id.iv_checkTwo:
            case R.id.tv_checkTwoTxt:
                isCouponOrPresent = 2;
                iv_checkOne.setImageResource(R.drawable.ssdk_oks_classic_check_default);
                iv_checkTwo.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                break;
            case R.id.tv_couponStartTime:
                // The flag tells the shared dialog callback which field to fill, so it has to be
                // set before the dialog opens.
                startOrEndTime = 1;
                showSelectDateTimeDialog();
                break;
            case R.id.tv_couponEndTime:
                startOrEndTime = 2;
                showSelectDateTimeDialog();
                break;
            case R.id.tv_couponLimit:
                dialog();
                break;
            case R.id.rl_useSet:
                Intent useSetStartIntent = new Intent(CouponAddActivity.this, CouponUseSetActivity.class);
                // Request code 1 is the one onActivityResult matches when reading the usage
                // settings back.
                startActivityForResult(useSetStartIntent, 1);
                break;
            case R.id.tv_save:
                // Checks run in form order and stop at the first empty field, showing only that
                // field's toast; for example, with a name but no face value only the face-value
                // prompt appears. The last check needs the usage text to differ from the
                // placeholder, which happens only after onActivityResult.
                if (et_couponName.getText().toString() != null && et_couponName.getText().toString().length() != 0) {
                    if (et_couponFaceprice.getText().toString() != null && et_couponFaceprice.getText().toString().length() != 0) {
                        if (et_couponNum.getText().toString() != null && et_couponNum.getText().toString().length() != 0) {
                            if (tv_couponStartTime.getText().toString() != null && tv_couponStartTime.getText().length() != 0) {
                                if (tv_couponEndTime.getText().toString() != null && tv_couponEndTime.getText().length() != 0) {
                                    if (tv_couponLimit.getText().toString() != null && tv_couponLimit.getText().length() != 0) {
                                        if (tv_couponUseSet.getText().toString() != null && !"未设置".equals(tv_couponUseSet.getText().toString())) {
                                            addCoupon();
                                        } else {
                                            ToastTools.showShort(CouponAddActivity.this, "请设置使用设置");
                                        }
                                    } else {
                                        ToastTools.showShort(CouponAddActivity.this, "请设置每人限领");
                                    }
                                } else {
                                    ToastTools.showShort(CouponAddActivity.this, "请选择过期时间");
                                }
                            } else {
                                ToastTools.showShort(CouponAddActivity.this, "请选择生效时间");
                            }
                        } else {
                            ToastTools.showShort(CouponAddActivity.this, "请输入发放总量");
                        }
                    } else {
                        ToastTools.showShort(CouponAddActivity.this, "请输入面值");
                    }
                } else {
                    ToastTools.showShort(CouponAddActivity.this, "请输入优惠券名称");
                }

                break;
        }
    }

    /**
     * 添加优惠券
     */
    private void addCoupon() {
        // Every value is sent as a string; both time fields send their visible text in the
        // yyyy-MM-dd HH:mm form written by the dialog callback.
        RequestParams params = new RequestParams();
        params.addBodyParameter("action", "add");
        params.addBodyParameter("name", et_couponName.getText().toString());
        params.addBodyParameter("start_time", tv_couponStartTime.getText().toString());
        params.addBodyParameter("end_time", tv_couponEndTime.getText().toString());
        params.addBodyParameter("face_money", et_couponFaceprice.getText().toString());
        params.addBodyParameter("limit_money", limitMoney);
        // most_have carries the label text itself, such as "1张" or "不限张".
        params.addBodyParameter("most_have", tv_couponLimit.getText().toString());
        params.addBodyParameter("total_amount", et_couponNum.getText().toString());
        params.addBodyParameter("is_expire_notice", "0");//默认为否
        params.addBodyParameter("is_share", "0");//默认为否
        params.addBodyParameter("is_original_price", isOriginalPrice);
        params.addBodyParameter("description", description);
        params.addBodyParameter("coupon_type", String.valueOf(isCouponOrPresent));
        // When all products apply ("0"), no product_id is sent. Otherwise the ids are joined with
        // dashes: ids 12 and 34 build "12-34-", and the trailing dash is cut to give "12-34". If
        // no products were chosen, only is_all_product is sent.
        if ("0".equals(isAllProduct)) {
            params.addBodyParameter("is_all_product", isAllProduct);
        } else {
            String product_id = "";
            params.addBodyParameter("is_all_product", isAllProduct);
            if (productsSelected != null && productsSelected.size() > 0) {
                for (int i = 0; i < productsSelected.size(); i++) {
                    product_id += productsSelected.get(i).getProduct_id() + "-";
                }
                params.addBodyParameter("product_id", product_id.substring(0, product_id.length() - 1));
            }
        }

        APPRestClient client = new APPRestClient();
        // The callback drives the progress dialog, which is shown on start and hidden on success
        // and on failure.
        client.getHttpClient().send(HttpRequest.HttpMethod.POST,
                RequestUrlConsts.COUPON, params, new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        showProgressDialog();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Logs.e(TAG, "添加优惠券Json：" + responseInfo.result);
                        JsonParser jsonParser = new JsonParser();
                        // The reply must be a JSON object carrying err_code; the value "0" counts
                        // as success.
                        JsonObject jsonObject = jsonParser.parse(responseInfo.result).getAsJsonObject();
                        JsonElement errCodeJsonElement = jsonObject.get("err_code");
                        // On success the page closes only when the reply has err_msg, after
                        // showing that message as a toast; on error the message is shown and the
                        // form stays open for another try.
                        if (errCodeJsonElement.getAsString().equals("0")) {
                            if (jsonObject.has("err_msg")) {
                                JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                                ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                                finish();
                            }
                        } else {
                            if (jsonObject.has("err_msg")) {
                                JsonElement errMsgJsonElement = jsonObject.get("err_msg");
                                ToastTools.showShort(activity, errMsgJsonElement.getAsString());
                            }
                        }

                        hideProgressDialog();
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A network failure only hides the progress dialog; no message is shown
                        // and the form is left as it was.
                        hideProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //使用设置返回值
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Replacing the placeholder is what lets the save check in onClick pass.
            tv_couponUseSet.setText("已设置");

            limitMoney = data.getExtras().getString("limitMoney");
            isOriginalPrice = data.getExtras().getString("isOriginalPrice");
            isAllProduct = data.getExtras().getString("isAllProduct");
            description = data.getExtras().getString("description");
            // The list comes from a Serializable extra and can be null; both addCoupon and the log
            // below allow for that.
            productsSelected = (List<CouponProductVo>) data.getExtras().getSerializable("productsSelected");
            Logs.e(TAG, "limitMoney:" + limitMoney);
            Logs.e(TAG, "isOriginalPrice:" + isOriginalPrice);
            Logs.e(TAG, "isAllProduct:" + isAllProduct);
            Logs.e(TAG, "description:" + description);
            if (productsSelected != null) {
                Logs.e(TAG, "productsSelected:" + productsSelected.size());
            } else {
                Logs.e(TAG, "productsSelected:" + 1);
            }
        }
    }


    /**
     * 自定义选择弹出框
     */
    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        //这里加载自定义的布局
        View view = inflater.inflate(R.layout.dialog_pickerview, null);

        builder.setView(view);
        PickerView pickerView = (PickerView) view.findViewById(R.id.pickerView);
        // Each entry's index equals the count it names: index 0 is the unlimited option and "N张"
        // sits at index N, which the preselection below depends on.
        List<String> data = new ArrayList<>();
        data.add("不限张");
        data.add("1张");
        data.add("2张");
        data.add("3张");
        data.add("4张");
        data.add("5张");
        data.add("6张");
        data.add("7张");
        data.add("8张");
        data.add("9张");
        data.add("10张");
        pickerView.setData(data);
        pickerView.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(final String text) {
                // The latest selection is only held here; it reaches tv_couponLimit when the OK
                // button is pressed.
                number = text;
            }
        });

        //显示默认位置
        if ("不限张".equals(tv_couponLimit.getText().toString())) {
            pickerView.setSelected(0);
        } else {
            // The regex \\d* also matches empty strings, so find() loops several times. For "3张"
            // the first match "3" selects index 3; the later empty matches make parseInt throw,
            // and the empty catch keeps index 3 selected.
            String regex = "\\d*";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(tv_couponLimit.getText().toString());
            while (m.find()) {
                if (!"".equals(m.group())) {
                    System.out.println(m.group());
                }
                try {
                    if ("".equals(tv_couponLimit.getText().toString())) {
                        pickerView.setSelected(1);
                    } else {
                        pickerView.setSelected(Integer.parseInt(m.group()));
                    }

                } catch (Exception e) {
                }
            }
        }

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Writes whatever the picker last reported; addCoupon later sends this text as
                // most_have.
                tv_couponLimit.setText(number);
            }
        });
        builder.show();
    }

    /**
     * 选择时间输入框
     */
    private void showSelectDateTimeDialog() {
        // One dialog serves both time fields, and startOrEndTime, set in onClick, decides which
        // field the sure callback fills.
        SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(CouponAddActivity.this);
        myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int year, int month, int day, long time, int hour, int minute, int setTimeType) { /**回调*/
                // The day comes from the time milliseconds, and hour and minute are added
                // separately; hour 9 and minute 5 give "09:05", so the field reads "yyyy-MM-dd
                // 09:05".
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String result = String.format("%02d:%02d", hour, minute);
                if (startOrEndTime == 1) {
                    tv_couponStartTime.setText(formatter.format(time) + " " + result);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        // Parsing the text just written, with the matching pattern, gives epoch
                        // milliseconds in the device time zone; a parse failure only prints a
                        // stack trace and keeps the previous value.
                        Date dateTime = format.parse(tv_couponStartTime.getText().toString());
                        startTime = String.valueOf(dateTime.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if (startOrEndTime == 2) {
                    tv_couponEndTime.setText(formatter.format(time) + " " + result);

                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date dateTime = format.parse(tv_couponEndTime.getText().toString());
                        endTime = String.valueOf(dateTime.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }

                return false;
            }

            @Override
            public boolean onCancel() {
                return false;
            }
        });
        // The picker opens at the current local date and time.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR); // 当前年
        int month = c.get(Calendar.MONTH);//0是1月，1是2月
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        myDialog.show(year, month, date, hour, minute, 1);
    }

    @Override
    public void onBackPressed() {
        // Closes the page without setting a result for the caller.
        super.onBackPressed();
        this.finish();
    }
}
