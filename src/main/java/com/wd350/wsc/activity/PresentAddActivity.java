/*
 * Collects a gift's name, start and end time and a product selection, then posts them to the
 * server to create the gift. Tapping either time row records which field is being edited in
 * startOrEndTime, then opens the date-time dialog, whose confirm callback writes the formatted
 * text back to that field. The product row launches the picker with request code 1. The returned
 * list is kept in productsSelected and its size is shown as a count. Save checks that all four
 * text fields are filled before addPresent sends the request.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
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
import com.wd350.wsc.entity.presentproduct.PresentProductVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.timeselector.dialog.SelectDateAndTimeDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PresentAddActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "PresentAddActivity";

    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView et_presentName;
    private RelativeLayout rl_presentStartTime;
    private TextView tv_presentStartTime;
    private RelativeLayout rl_presentEndTime;
    private TextView tv_presentEndTime;
    private RelativeLayout rl_selectProduct;
    private TextView tv_selectProduct;
    private TextView tv_save;

    /**
     * Set by onClick just before the dialog opens and read by its onSure callback to decide which
     * field gets the chosen time; any value other than 1 or 2 updates nothing.
     */
    private int startOrEndTime;//1:开始时间；2：结束时间
    /**
     * Epoch milliseconds as a string, parsed back from the displayed "yyyy-MM-dd HH:mm" text after
     * each pick.
     */
    private String startTime;//开始时间
    private String endTime;//结束时间
    private String isAllProduct;

    /**
     * Replaced wholesale by onActivityResult; its product ids become the product_id parameter on
     * save.
     */
    private List<PresentProductVo> productsSelected = new ArrayList<PresentProductVo>();

    @Override
    protected int getContentLayout() {
        return R.layout.activity_add_present;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView)findViewById(R.id.title_second_back) ;
        title_second_title = (TextView)findViewById(R.id.title_second_title) ;
        et_presentName = (TextView)findViewById(R.id.et_presentName) ;
        rl_presentStartTime = (RelativeLayout)findViewById(R.id.rl_presentStartTime) ;
        tv_presentStartTime = (TextView)findViewById(R.id.tv_presentStartTime) ;
        rl_presentEndTime = (RelativeLayout)findViewById(R.id.rl_presentEndTime) ;
        tv_presentEndTime = (TextView)findViewById(R.id.tv_presentEndTime) ;
        rl_selectProduct = (RelativeLayout)findViewById(R.id.rl_selectProduct) ;
        tv_selectProduct = (TextView)findViewById(R.id.tv_selectProduct) ;
        tv_save = (TextView)findViewById(R.id.tv_save) ;
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_presentAdd));
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        rl_presentStartTime.setOnClickListener(this);
        rl_presentEndTime.setOnClickListener(this);
        rl_selectProduct.setOnClickListener(this);
        tv_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        }else if (v.getId() == R.id.rl_presentStartTime) {
            startOrEndTime = 1;
            showSelectDateTimeDialog();
        }else if (v.getId() == R.id.rl_presentEndTime) {
            startOrEndTime = 2;
            showSelectDateTimeDialog();
        }else if (v.getId() == R.id.rl_selectProduct) {
            // Request code 1 must match the check in onActivityResult, or the returned selection
            // is ignored.
            Intent intent = new Intent(this,PresentAddProductActivity.class);
            startActivityForResult(intent, 1);
        }else if (v.getId() == R.id.tv_save) {
            // Each check tests the displayed text, so the product check passes only once
            // onActivityResult has written a count into tv_selectProduct; the first empty field
            // stops the save with a toast.
            if(et_presentName.getText().toString() == null || et_presentName.getText().toString().length() == 0){
                ToastTools.showShort(this,"请输入赠品名称");
                return;
            }
            if(tv_presentStartTime.getText().toString() == null || tv_presentStartTime.getText().length() == 0){
                ToastTools.showShort(this,"请选择开始时间");
                return;
            }
            if(tv_presentEndTime.getText().toString() == null || tv_presentEndTime.getText().length() == 0){
                ToastTools.showShort(this,"请选择结束时间");
                return;
            }
            if(tv_selectProduct.getText().toString() == null || tv_selectProduct.getText().length() == 0){
                ToastTools.showShort(this,"请选择商品");
                return;
            }
            addPresent();
        }
    }

    private void addPresent() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("action","add");
        requestParams.addBodyParameter("name", et_presentName.getText().toString());
        // The times are sent as the displayed "yyyy-MM-dd HH:mm" text.
        requestParams.addBodyParameter("start_time", tv_presentStartTime.getText().toString());
        requestParams.addBodyParameter("end_time", tv_presentEndTime.getText().toString());
        // Builds a comma-separated id list: ids 12 and 34 give "12,34," and the substring drops
        // the trailing comma to send "12,34"; with no selection the parameter is left out
        // entirely.
        String product_id = "";
        if(productsSelected != null && productsSelected.size() >0){
            for (int i=0;i<productsSelected.size();i++){
                product_id = product_id + productsSelected.get(i).getProduct_id() + ",";
            }
            requestParams.addBodyParameter("product_id", product_id.substring(0, product_id.length() - 1));
        }
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PRESENT, requestParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e(TAG, "添加赠品Json：" + responseInfo.result);
                JsonParser jsonParser = new JsonParser();
                JsonObject jsonObject = jsonParser.parse(responseInfo.result).getAsJsonObject();
                JsonElement err_codeJe = jsonObject.get("err_code");
                // The page closes only when err_code is "0" and an err_msg is present, in which
                // case that message is shown; any other response leaves the form open, and the
                // progress dialog is hidden either way.
                if (err_codeJe.getAsString().equals("0")){
                    if (jsonObject.has("err_msg")){
                        JsonElement err_msgJe = jsonObject.get("err_msg");
                        ToastTools.showShort(activity, err_msgJe.getAsString());
                        finish();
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
     * Opens the date-time picker preset to the current moment; the listener is attached before
     * show so the choice can be routed by startOrEndTime.
     */
    private void showSelectDateTimeDialog() {
        final SelectDateAndTimeDialog myDialog = new SelectDateAndTimeDialog(this);

        myDialog.setOnClickListener(new SelectDateAndTimeDialog.OnClickListener() {
            @Override
            public boolean onSure(int year, int month, int day, long time, int hour, int min, int weekDay) {
                // The date part comes from the time millis and the clock part from hour and min,
                // zero padded, so hour 9 and min 5 append "09:05" after the date.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String timeStr = String.format("%02d:%02d",hour, min);
                if(startOrEndTime ==1){
                    tv_presentStartTime.setText(format.format(time) + " " + timeStr);
                    // Re-parsing the displayed text with the same pattern turns it into epoch
                    // milliseconds in the device's default time zone, with seconds always zero; a
                    // parse failure only prints the stack trace and keeps the previous value.
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date date = format1.parse(tv_presentStartTime.getText().toString());
                        startTime = String.valueOf(date.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else if(startOrEndTime ==2) {
                    tv_presentEndTime.setText(format.format(time) + " " + timeStr);
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    try {
                        Date date = format1.parse(tv_presentEndTime.getText().toString());
                        endTime = String.valueOf(date.getTime());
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

        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based (January is 0) and is passed to the dialog unchanged.
        int month = c.get(Calendar.MONTH);
        int date = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        myDialog.show(year, month, date, hour, minute, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code 1 with RESULT_OK is handled; any other result keeps the
        // earlier selection.
        if(requestCode == 1 && resultCode == RESULT_OK) {
            // Reads the list the picker stored under "productsSelected"; when it is null or empty
            // the count label keeps its previous text.
            productsSelected = (List<PresentProductVo>) data.getExtras().getSerializable("productsSelected");
            if(productsSelected != null && productsSelected.size() >0){
                this.tv_selectProduct.setText(productsSelected.size() + "件");
                String product_id = "";
                for (int i=0;i<productsSelected.size();i++){
                    // The joined ids are only logged here; addPresent builds the same string again
                    // when saving.
                    product_id = product_id + productsSelected.get(i).getProduct_id() + ",";
                }
                Logs.e(TAG,"*********************" + product_id.substring(0, product_id.length() - 1));
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
