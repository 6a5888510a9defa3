/*
 * Registers a new user by phone and password, with an SMS code required only when the server says
 * SMS is in use. A login shortcut uses the same fields. On initData the activity asks the server
 * whether SMS is enabled and, if so, shows the code row and sets isOpenMsg, which later decides
 * whether the code is checked and sent. Each request goes through xUtils HttpUtils with callbacks
 * that show a progress dialog on start and hide it on success or failure. A successful login
 * chains into loadUrl, which on a body of exactly 1 saves cookies into MyCookieStore and
 * UserMsgManager and opens StoreCreateActivity.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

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
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.MyCookieStore;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.RegexTool;
import com.wd350.wsc.utils.SharedPreferenceUtil;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UserMsgManager;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.service.APPRestClient;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 注册
 */
public class RegisterNewActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "RegisterNewActivity";

    private ImageView title_second_back;

    private TextView title_second_title;

    private EditText et_registerPhone;

    private EditText et_registerCode;

    private EditText et_registerPwd;

    private EditText et_registerPwdAgain;

    private Button btn_register;

    private TextView tv_login;


    /**
     * Row that holds the SMS code field. Its visibility changes only from the MSG_POWER response;
     * before that it keeps whatever the layout sets.
     */
    private LinearLayout ll_msgCode;
    // 是否开启了短信
    private boolean isOpenMsg = false;

    private Button btn_getCode;

  /**
   * Counts down 60000 ms in 1000 ms ticks once a code has been sent. It is built with the activity
   * and drives btn_getCode's text, style and clickability through onTick and onFinish.
   */
  final   MyCountDownTimer  myCountDownTimer=new MyCountDownTimer(60000,1000);

    @Override
    protected int getContentLayout() {
        return R.layout.activity_register_new;
    }

    @Override
    protected void initGui() {
        // 返回
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        et_registerPhone = (EditText) findViewById(R.id.et_registerPhone);
        et_registerPwd = (EditText) findViewById(R.id.et_registerPwd);
        et_registerPwdAgain = (EditText) findViewById(R.id.et_registerPwdAgain);
        btn_register = (Button) findViewById(R.id.btn_register);
        ll_msgCode = (LinearLayout) findViewById(R.id.ll_msgCode);
        et_registerCode = (EditText) findViewById(R.id.et_registerCode);
        btn_getCode = (Button) findViewById(R.id.btn_getCode);
        tv_login= (TextView) findViewById(R.id.tv_login);
    }

    @Override
    protected void initData() {
        title_second_title.setText("注册");
        // Restricts the code field to numeric input.
        et_registerCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Runs once per activity creation. Until its response arrives isOpenMsg stays false, so a
        // register tap in that window neither requires nor sends a code.
        openMsgPower();
    }


    /**
     * 验证是否开启了短信
     */
    private void openMsgPower() {
        RequestParams params = new RequestParams();
        APPRestClient client = new APPRestClient();
        HttpUtils httpUtils = client.getHttpClient();

        httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.MSG_POWER, params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e("RegisterActivity", "是否开启了短信Json:" + responseInfo.result);
                // A body without the substring err_code is never parsed, and the dialog is still
                // hidden further down.
                if (responseInfo.result.contains("err_code")) {
                    JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                    JsonElement codeJsonElement = jsonObject.get("err_code");
                    //返回值正常执行
                    if (codeJsonElement.getAsString().equals("0")) {
                        //判断是否含有指定的err_msg的key
                        if (jsonObject.has("err_msg")) {
                            JsonElement jsonElement = jsonObject.get("err_msg");
                            // err_msg is parsed again from its own JSON text and read as an object
                            // holding is_used_sms. The value 1 shows the row and turns SMS on; any
                            // other value hides the row and leaves isOpenMsg unchanged.
                            JsonElement je2 = new JsonParser().parse(String.valueOf(jsonElement));
                            JsonObject error_objec = je2.getAsJsonObject();
                            if ("1".equals(error_objec.get("is_used_sms").getAsString())) {
                                ll_msgCode.setVisibility(View.VISIBLE);
                                isOpenMsg = true;
                            } else {
                                ll_msgCode.setVisibility(View.GONE);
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

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        btn_getCode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_register) {
            //注册
            if (et_registerPhone.getText().toString().length() == 0) {
                UtilsMethod.shakeView(et_registerPhone).start();
                ToastTools.showShort(activity, getResources().getString(
                        R.string.register_qingshurunideshoujihaoma));
            } else if (et_registerPwd.getText().toString().length() == 0) {
                UtilsMethod.shakeView(et_registerPwd).start();
                ToastTools.showShort(activity, getResources().getString(
                        R.string.register_qingshurunizhucemima));
            } else if (et_registerPwd.getText().toString().length() < 6) {
                UtilsMethod.shakeView(et_registerPwd).start();
                ToastTools.showShort(activity,"请至少输入6位数密码");
            } else if (et_registerPwdAgain.getText().toString().length() == 0) {
                UtilsMethod.shakeView(et_registerPwdAgain).start();
                ToastTools.showShort(activity, getResources().getString(R.string.register_qingshurunizhucemima));
            } else if (et_registerPwdAgain.getText().toString().length() < 6) {
                UtilsMethod.shakeView(et_registerPwdAgain).start();
                ToastTools.showShort(activity, "请至少输入6位数确认密码");
            } else if (isOpenMsg) {
                if (et_registerCode.getText().toString().length() == 0) {
                    UtilsMethod.shakeView(et_registerCode).start();
                    ToastTools.showShort(activity, "您还没有输入短信验证码");
                } else {
                    registerInterface();
                }
            } else {
                registerInterface();
            }

        } else if (v.getId() == R.id.title_second_back) {
            // 返回
            this.onBackPressed();
        } else if (v.getId() == R.id.tv_login) {
            // 直接登录
            loginInterface();
        } else if (v.getId() == R.id.btn_getCode) {
            sendCode();
        }
    }

    /**
     * 发送验证码(参数phone,type)
     */
    private void sendCode() {
        RequestParams params = new RequestParams();
        //判断是否是手机号
        if (RegexTool.isMobileNumber(et_registerPhone.getText().toString())) {
            APPRestClient client = new APPRestClient();
            HttpUtils httpUtils = client.getHttpClient();
            //参数phone,参数type
            params.addBodyParameter("phone", et_registerPhone.getText().toString());
            params.addBodyParameter("type", "reg");
            httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.SEND_CODE, params, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("RegisterActivity", "发送验证码Json:" + responseInfo.result);
                    if (responseInfo.result.contains("err_code")) {
                        JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                        //判断是否含有指定的err_code的key

                        if (jsonObject.has("err_code") && jsonObject.get("err_code").getAsString().equals("0")) {
                            ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
                            myCountDownTimer.start();
                        } else {
                            if (jsonObject.has("err_msg")) {
                                ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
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
        } else {
            ToastTools.showShort(activity, "请输入正确的手机号");
        }
    }

    /**
     * 注册接口
     */
    private void registerInterface() {
        RequestParams params = new RequestParams();
        //验证手机号（手机号，用户名限定）
        if (RegexTool.isMobileNumber(et_registerPhone.getText().toString())) {
            APPRestClient client = new APPRestClient();
            HttpUtils httpUtils = client.getHttpClient();
            //参数phone 用户名，参数password 密码，参数re_password 密码确认
            params.addBodyParameter("phone", et_registerPhone.getText().toString());
            params.addBodyParameter("password", et_registerPwd.getText().toString());
            params.addBodyParameter("re_password", et_registerPwdAgain.getText().toString());
            // The code is added only when isOpenMsg is true, which matches the requirement
            // enforced in onClick.
            if (isOpenMsg) {
                params.addBodyParameter("code", et_registerCode.getText().toString());
            }

            httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.REGISTER, params, new RequestCallBack<String>() {

                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Log.e("RegisterNewActivity", "注册Json:" + responseInfo.result);
                    if (responseInfo.result.contains("err_code")) {
                        JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();

                        //判断是否含有指定的err_code的key
                        if (jsonObject.has("err_code") && jsonObject.get("err_code").getAsString().equals("0")) {
                            // On success the screen simply closes, with no message and no
                            // automatic login. Error responses show err_msg instead.
                            finish();
                        } else {
                            if (jsonObject.has("err_msg")) {
                                ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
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
        } else {
            ToastTools.showShort(activity, "请输入正确的手机号");
        }
    }

    /**
     * 登陆接口
     */
    private void loginInterface() {
        RequestParams reParams = new RequestParams();
        APPRestClient client = new APPRestClient();
        HttpUtils httpUtils = client.getHttpClient();

        // Sends whatever the phone and password fields hold, without the length checks onClick
        // applies before registering. Type 1, the JPush registration id as dev_id, and platform
        // android are sent along with them.
        reParams.addBodyParameter("phone", et_registerPhone.getText().toString());
        reParams.addBodyParameter("password", et_registerPwd.getText().toString());
        reParams.addBodyParameter("type", "1");
        reParams.addBodyParameter("dev_id", JPushInterface.getRegistrationID(activity));

        Log.e(TAG, "dev_id:" + cn.jpush.android.api.JPushInterface.getRegistrationID(activity));
        reParams.addBodyParameter("platform", "android");

        httpUtils.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.LOGIN, reParams, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                if (responseInfo.result.contains("err_code")) {
                    JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                    //判断是否含有指定的err_code的key
                    if (jsonObject.has("err_code")) {
                        JsonElement codeJsonElement = jsonObject.get("err_code");
                        //返回值正常执行
                        if (codeJsonElement.getAsString().equals("0")) {
                            // On err_code 0 the entered phone and password are stored in shared
                            // preferences under USER_NAME and PASS_WORD, Constant.openid is
                            // emptied, and only then is the callback URL followed.
                            SharedPreferenceUtil.setInfoToShared("USER_NAME", et_registerPhone.getText().toString());
                            SharedPreferenceUtil.setInfoToShared("PASS_WORD", et_registerPwd.getText().toString());

                            // err_msg must be an object with a url entry here. toString on a
                            // string element gives its JSON form with quotes, so a value abc comes
                            // back as "abc", and removing every quote character leaves abc.
                            MyCookieStore.callBackUrl = jsonObject.get("err_msg").getAsJsonObject().get("url").toString().replace("\"", "");
                            Constant.openid = "";
                            loadUrl(MyCookieStore.callBackUrl);
                        } else {
                            if (jsonObject.has("err_msg")) {
                                ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
                            }
                        }
                    } else {
                        if (jsonObject.has("err_msg")) {
                            ToastTools.showShort(activity, jsonObject.get("err_msg").getAsString());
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
     * 加载字符串地址
     */
    public void loadUrl(String str) {
        HttpUtils httpUtils = new APPRestClient().getHttpClient();
        RequestParams params = new RequestParams();
        httpUtils.send(HttpRequest.HttpMethod.POST, str, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Only a body of exactly 1 counts as success. Any other body just hides the dialog
                // and leaves the user on this screen.
                if (responseInfo.result.equals("1")) {
                    // Cookies are saved synchronously before StoreCreateActivity starts, so
                    // MyCookieStore is already filled when it opens.
                    saveCookie();
                    Intent intent = new Intent(activity, StoreCreateActivity.class);
                    startActivity(intent);
                    finish();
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
     * 保存Cookie
     */
    public void saveCookie() {

        // Reads cookies from the HttpClient behind a fresh APPRestClient. The cast requires that
        // client to be a DefaultHttpClient, or a ClassCastException is thrown.
        DefaultHttpClient httpClient = (DefaultHttpClient) new APPRestClient().getHttpClient().getHttpClient();
        List<Cookie> cookies = httpClient.getCookieStore().getCookies();
        // UserMsgManager receives the list even when it is null; only the loop below is guarded
        // against null.
        UserMsgManager.getInstance().setCookies(cookies);
        if (cookies != null) {

            for (Cookie cook : cookies) {
                // the session value itself is kept out of the log
                Logs.i(TAG, "JSSIONID=***;domain=" + cook.getDomain());
                // Each pass overwrites the shared static fields. MyCookieStore.cookie therefore
                // ends as the last cookie in the list, and cookieStore as the store of yet another
                // new client's HttpClient.
                MyCookieStore.cookie = cook;
                MyCookieStore.cookieStore = ((DefaultHttpClient) new APPRestClient().getHttpClient().getHttpClient()).getCookieStore();

            }
        }
    }

    @Override
    public void onBackPressed() {
        // Both the title back arrow and the system back key end up here, running the default
        // handling and then finishing the activity.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // ShareSDK is stopped before the activity's own teardown in super.onDestroy.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }


    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick greys out the button, blocks taps and shows the whole seconds left.
            // Integer division rounds down, so 59400 ms remaining shows 59秒.
            btn_getCode.setBackground(getResources().getDrawable(R.drawable.circle_black_bg));
            btn_getCode.setTextColor(getResources().getColor(R.color.main_textColor));
            btn_getCode.setClickable(false);
            btn_getCode.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // When the count ends, the red style and white text return and the button accepts taps
            // again, so a new code can be requested.
            btn_getCode.setBackground(getResources().getDrawable(R.drawable.selector_circle_red_bg));
            btn_getCode.setTextColor(getResources().getColor(R.color.white));
            btn_getCode.setText("重新获取验证码");
            btn_getCode.setClickable(true);
        }
    }
}
