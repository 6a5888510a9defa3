/*
 * Shows the login screen and signs the user in either with phone number and password or through
 * WeChat authorisation, then opens the store list that matches the account type. On start it
 * prefills saved credentials and fires three background calls: common display names into Constant,
 * whether SMS is enabled (which toggles the forgot-password link), and a version check. Both login
 * paths end in loadUrl, which posts to a server-supplied URL, stores the session cookies, and
 * chooses ShopListActivity or PhysicalStoreListActivity from the static flag
 * Constant.isShanghuLogin. WeChat results arrive through the PlatformActionListener callbacks,
 * which hand UI work to handleMessage through UIHandler message codes. Login state is shared with
 * other screens only through static fields in Constant and MyCookieStore.
 */
package com.wd350.wsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kyleduo.switchbutton.SwitchButton;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mob.tools.utils.UIHandler;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.MyCookieStore;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.common.CommonVarVo;
import com.wd350.wsc.entity.login.LoginVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.RegexTool;
import com.wd350.wsc.utils.SharedPreferenceUtil;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UserMsgManager;
import com.wd350.wsc.utils.UtilsMethod;
import com.wd350.wsc.utils.VersionCheckUtil;
import com.wd350.wsc.utils.alert.MyDialog;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 登录页
 */
public class LoginActivity extends BABaseActivity implements View.OnClickListener , Handler.Callback, PlatformActionListener {

    private static final String TAG = "LoginActivity";

    private TextView title_second_title;
    private ImageView title_second_back;
    private Button btn_login;
    private ImageView activity_login_weixin;
    private EditText et_loginUserName;
    private EditText et_loginUserPwd;
    private TextView tv_register;
    private TextView tv_forgotPwd;
    /**
     * Checked means employee login and unchecked means merchant login; the listener in initAction
     * keeps Constant.isShanghuLogin and the button label in step with it.
     */
    private SwitchButton sb_switch;
    private RelativeLayout login_title;
    private TextView tv_version;

    @Override
    protected int getContentLayout() {
        // ShareSDK is started when the layout id is requested and stopped again in onDestroy, so
        // every WeChat call in this activity runs between those two points.
        ShareSDK.initSDK(this);
        return R.layout.activity_login;
    }
    @Override
    protected void initGui() {
        login_title=(RelativeLayout) findViewById(R.id.login_title);
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title=(TextView) findViewById(R.id.title_second_title);
        btn_login = (Button) findViewById(R.id.btn_login);
        activity_login_weixin = (ImageView) findViewById(R.id.activity_login_weixin);
        et_loginUserName=(EditText)findViewById(R.id.et_loginUserName);
        et_loginUserPwd=(EditText)findViewById(R.id.et_loginUserPwd);
        tv_register=(TextView)findViewById(R.id.tv_register);
        sb_switch = (SwitchButton) findViewById(R.id.sb_switch);
        tv_forgotPwd=(TextView) findViewById(R.id.tv_forgotPwd);
        tv_version = (TextView) findViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_login));
        title_second_back.setVisibility(View.GONE);
        // These are the values loginInterface saves after a successful password login; both
        // default to an empty string, so a first launch shows empty fields.
        et_loginUserName.setText(SharedPreferenceUtil.getInfoFromShared("USER_NAME",""));
        et_loginUserPwd.setText(SharedPreferenceUtil.getInfoFromShared("PASS_WORD",""));
        tv_version.setText("v"+VersionCheckUtil.getAPKVersion(activity));
        // The three calls below are asynchronous and are not chained, so their responses may
        // arrive in any order.
        getCommonVar();
        openMsgPower();
        VersionCheckUtil.getInstance(activity).StartCheckVersion(activity, false);
    }
    /**
     * Posts with no parameters and copies the two display names from the first parsed CommonVarVo
     * into Constant; if the list is null, or its first element or its common_var part is null,
     * Constant keeps its earlier values. A failed request only closes the progress dialog.
     */
    private void getCommonVar() {
        RequestParams reParams = new RequestParams();
        APPRestClient client = new APPRestClient();
       client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.COMMON_VAR, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(TAG, "公共变量Json:" + responseInfo.result);
                ResultManager<CommonVarVo> manager = new ResultManager<CommonVarVo>();
                List<CommonVarVo> nearbyDataList = manager.resolveEntity(CommonVarVo.class, responseInfo.result, "公共变量");
                // Only a null list and a null first element are checked here, so an empty list
                // reaches get(0).
                if (nearbyDataList!=null&&nearbyDataList.get(0)!=null&&nearbyDataList.get(0).getCommon_var()!=null){
                    Constant.DIY_FX_NAME=nearbyDataList.get(0).getCommon_var().getDIY_FX_NAME();
                    Constant.DIY_FX_SELLER_NAME=nearbyDataList.get(0).getCommon_var().getDIY_FX_SELLER_NAME();
                    Log.e(TAG,"a--"+nearbyDataList.get(0).getCommon_var().getDIY_FX_NAME()+",b--"+nearbyDataList.get(0).getCommon_var().getDIY_FX_SELLER_NAME());
                }
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgressDialog();
            }
        });
    }
    // 是否开启短信验证
    private void openMsgPower() {
        RequestParams reParams = new RequestParams();
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.MSG_POWER, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.e(TAG, "是否开启短信验证Json:" + responseInfo.result);
                if (responseInfo.result.contains("err_code")) {
                    JsonElement jsonElement = new JsonParser().parse(responseInfo.result);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    JsonElement json = jsonObject.get("err_code");
                    if (json.getAsString().equals("0")) {
                        if (jsonObject.has("err_msg")) {
                            // String.valueOf turns the err_msg element back into JSON text, which
                            // is then parsed again so is_used_sms can be read from it as an
                            // object.
                            String msgInfo = String.valueOf(jsonObject.get("err_msg"));
                            JsonElement jsonElement2 = new JsonParser().parse(msgInfo);
                            JsonObject jsonObject2 = jsonElement2.getAsJsonObject();
                            String flag = jsonObject2.get("is_used_sms").getAsString();
                            if("1".equals(flag)){
                                tv_forgotPwd.setVisibility(View.VISIBLE);
                            }else{
                                tv_forgotPwd.setVisibility(View.GONE);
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
        btn_login.setOnClickListener(this);
        title_second_back.setOnClickListener(this);
        activity_login_weixin.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        tv_forgotPwd.setOnClickListener(this);
        // The switch only changes the flag and the button's label and colour; a successful login
        // later overwrites Constant.isShanghuLogin from the store_id the server returns.
        sb_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Logs.e("LoginActivity", "" + isChecked);
                if (isChecked) {
                    Constant.isShanghuLogin = false;
                    // 打开员工登陆
                    btn_login.setText("员工登录");
                    btn_login.setBackgroundResource(R.drawable.selector_circle_orange);
                } else {
                    Constant.isShanghuLogin = true;
                    // 关闭商户登陆
                    btn_login.setText("商户登录");
                    btn_login.setBackgroundResource(R.drawable.selector_circle_red_bg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new Timer is made on every resume, and its task runs once, 200 ms later, on the
        // Timer's own thread to ask for the soft keyboard on the user-name field.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) et_loginUserName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_loginUserName, 0);
            }
        }, 200);
    }

    /**
     * Dispatches by view id; the login button goes through the validation chain below, and only
     * input that passes every check reaches loginInterface.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.title_second_back){
            onBackPressed();
        }else if(v.getId()==R.id.btn_login){
            //登录
            if (et_loginUserName.getText().toString().length() == 0) {
                UtilsMethod.shakeView(et_loginUserName).start();
                ToastTools.showShort(activity, getResources().getString(R.string.login_qingshurunidedengluzhanghao));
            } else if (et_loginUserPwd.getText().toString().length() == 0) {
                UtilsMethod.shakeView(et_loginUserPwd).start();
                ToastTools.showShort(activity, getResources().getString(R.string.login_qingshurunidedenglumima));
            }else if (!RegexTool.isMobileNumber(et_loginUserName.getText().toString().trim())){
                ToastTools.showShort(activity,"请输入正确的手机号");
            }else{
                loginInterface();
            }
        }else if (v.getId() == R.id.activity_login_weixin) {
            //微信授权
            authorize(new Wechat(activity));
        } else if (v.getId() ==R.id.tv_register ) {
            startActivity(new Intent(activity, RegisterNewActivity.class));
        } else if (v.getId() ==R.id.tv_forgotPwd ) {
            startActivity(new Intent(activity, LoginForgotPwdActivity.class));
        }
    }
    /**
     * Posts phone, password, type "1", the JPush registration id as dev_id, and platform
     * "android". On err_code "0" it saves the credentials, stores the callback URL, clears
     * Constant.openid, starts loadUrl, and then sets the merchant or employee flag from store_id.
     * Otherwise it shows err_msg as a toast.
     */
    private void loginInterface(){
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("phone", et_loginUserName.getText().toString());
        reParams.addBodyParameter("password", et_loginUserPwd.getText().toString());
        // type stays "1" whatever the merchant/employee switch shows; the account type comes back
        // in the reply instead.
        reParams.addBodyParameter("type","1");
        String registrationID =JPushInterface.getRegistrationID(activity);
        reParams.addBodyParameter("dev_id",registrationID);
        Log.e("LoginActivity","dev_id:"+JPushInterface.getRegistrationID(activity));
        reParams.addBodyParameter("platform", "android");
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.LOGIN, reParams, new RequestCallBack<String>() {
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
                Log.e("LoginActivity", "登录Json:" + responseInfo.result);
                if (responseInfo.result.contains("err_code")) {
                    JsonElement jsonElement = new JsonParser().parse(responseInfo.result);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has("err_code")) {
                        JsonElement json = jsonObject.get("err_code");
                        if (json.getAsString().equals("0")) {
                            //登录一成功,保存用户名和密码
                            SharedPreferenceUtil.setInfoToShared("USER_NAME", et_loginUserName.getText().toString());
                            SharedPreferenceUtil.setInfoToShared("PASS_WORD", et_loginUserPwd.getText().toString());
                            //跳转页面
                            MyCookieStore.callBackUrl = jsonObject.get("err_msg").getAsJsonObject().get("url").toString().replace("\"", "");
                            // Clearing openid marks this session as a password login;
                            // weiXinLoginInterface fills the same field with the WeChat id.
                            Constant.openid = "";
                            // loadUrl only sends its request here. Its success handler reads
                            // Constant.isShanghuLogin, which is set just below from store_id, so
                            // that value decides the screen it opens.
                            loadUrl(MyCookieStore.callBackUrl);
                            if (jsonObject.get("err_msg").getAsJsonObject().has("store_id")) {
                                // A store_id of "0" marks a merchant account. Any other value
                                // marks an employee bound to that store, and then store_id and uid
                                // are kept in Constant.
                                if("0".equals(jsonObject.get("err_msg").getAsJsonObject().get("store_id").toString().replace("\"", ""))){
                                    Constant.isShanghuLogin = true;
                                }else{
                                    Constant.isShanghuLogin = false;
                                    String store_id = jsonObject.get("err_msg").getAsJsonObject().get("store_id").toString();
                                    // substring(1, length-1) strips the surrounding quotes that
                                    // toString leaves on a JSON string, for example "\"17\""
                                    // becomes 17. This relies on store_id being sent as a JSON
                                    // string.
                                    Constant.store_id = store_id.substring(1, store_id.length() - 1);
                                    if (jsonObject.get("err_msg").getAsJsonObject().has("uid")) {
                                        String uid_str = jsonObject.get("err_msg").getAsJsonObject().get("uid").toString();
                                        Constant.uid = uid_str.substring(1, uid_str.length() - 1);
                                    }
                                }
                            } else {
                                //主页为首页
                                Constant.isShanghuLogin = true;
                            }
                        } else {
                            if (jsonObject.has("err_msg")) {
                                // getAsString expects err_msg to be a plain string here; on
                                // success the same key holds an object instead.
                                String msg = jsonObject.get("err_msg").getAsString();
                                ToastTools.showShort(activity, msg);
                            }
                        }
                    } else {
                        if (jsonObject.has("err_msg")) {
                            String msg = jsonObject.get("err_msg").getAsString();
                            ToastTools.showShort(activity, msg);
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
     * Posts to the server-supplied URL with no parameters. Only a body of exactly "1" counts as
     * success: cookies are saved, the list screen picked by Constant.isShanghuLogin is opened, and
     * this activity finishes. Any other body only closes the progress dialog and leaves the user
     * on the login screen.
     */
    public void loadUrl(String url){
        RequestParams reParams = new RequestParams();
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, url, reParams, new RequestCallBack<String>() {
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
                if (responseInfo.result.equals("1")) {
                    // Cookies are saved before the next screen starts, so MyCookieStore is filled
                    // by the time that screen is created.
                    saveCookie();
                    if (Constant.isShanghuLogin) {
                        Intent intent = new Intent(activity, ShopListActivity.class);
                        // TYPE 1 goes only with the merchant route. The employee route opens
                        // PhysicalStoreListActivity with no extras and relies on Constant.store_id
                        // and Constant.uid set during login.
                        intent.putExtra("TYPE", 1);
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(activity, PhysicalStoreListActivity.class));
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
     * 获取cookie方法
     */
    public void saveCookie() {
        // Reads the cookie jar of the DefaultHttpClient behind an APPRestClient and passes the
        // whole list to UserMsgManager. The cast requires the underlying client to be a
        // DefaultHttpClient, or it throws ClassCastException.
        APPRestClient client = new APPRestClient();
        DefaultHttpClient httpClient= (DefaultHttpClient) client.getHttpClient().getHttpClient();
        //这个就是用于获取cookie
        CookieStore cs = httpClient.getCookieStore();
        List<Cookie> cookies = cs.getCookies();
        UserMsgManager.getInstance().setCookies(cookies);
        // Each pass overwrites MyCookieStore.cookie, so after the loop it holds the last cookie in
        // the list. An empty list leaves both MyCookieStore fields as they were.
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                Logs.i(TAG, "cookie;domain=" + cookie.getDomain());
                MyCookieStore.cookie = cookie;
                MyCookieStore.cookieStore=((DefaultHttpClient)new APPRestClient().getHttpClient().getHttpClient()).getCookieStore();
            }
        }
    }




    /**
     * If the platform already holds a valid authorisation, the stored profile is sent straight to
     * weiXinLoginInterface and no WeChat screen is shown. Otherwise the listener is set and
     * showUser starts authorisation, whose result comes back through onComplete, onError or
     * onCancel.
     */
    private void authorize(Platform plat) {
        Logs.i(TAG,"微信开始授权");
        if(plat.isValid()){
            Logs.i(TAG,"微信已经授权");
            String userId = plat.getDb().getUserId(); //openid
            String nickname=  plat.getDb().getUserName(); //nickname 微信昵称
            String avatar= plat.getDb().getUserIcon(); //头像
            // sex, province and city are read with toString on the stored values, so each of these
            // keys must be present in the platform database.
            String sex = plat.getDb().get("sex").toString();
            String province = plat.getDb().get("province").toString();
            String city = plat.getDb().get("city").toString();
            if (!TextUtils.isEmpty(userId)) {
                // handleMessage has no case for MSG_USERID_FOUND, so this message falls through
                // the switch and only returns false.
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, LoginActivity.this);
                Logs.i(TAG,"已经授权，发送登录接口--------\nopenid:"+userId+"\nnickname="+nickname+"\navatar"+avatar+"\n--------");
                weiXinLoginInterface(userId,nickname,avatar,sex,province,city); //发送登录接口，url如果不存在，跳到绑定页面
                return;
            }
        }
        plat.setPlatformActionListener(this);
//      true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
//      获取用户资料
        plat.showUser(null);
    }
    /**
     * Keeps openid, sex, province and city in Constant, then posts only the openid. If err_code is
     * "0" and a LoginVo parses, its URL goes to loadUrl. If err_code is "0" but nothing parses, or
     * err_code is anything else, BindingActivity opens with the openid, nickname and avatar, and
     * this activity finishes. A reply without err_code only closes the progress dialog.
     */
    public void weiXinLoginInterface(String id, String nickname, String avatar, String sex, String province, String city) {
        Logs.i(TAG,"微信登录接口信息--------\nid="+id+"\nnickname="+nickname+"\navatar="+avatar+"\n--------");
        Constant.openid=id;
        Constant.sex=sex;
        Constant.province=province;
        Constant.city=city;
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("openid", id);
        APPRestClient client = new APPRestClient();
        client.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.WEIXIN_LOGIN, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading) {
                    Logs.i("TAG", "upload");
                } else {
                    Logs.i("TAG", "reply");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.i(TAG,"微信登录接口"+responseInfo.result);
                String jsonStr;
                jsonStr = responseInfo.result;
                if (jsonStr.contains("err_code")) {
                    JsonElement jsonElement = new JsonParser().parse(jsonStr);
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    if (jsonObject.has("err_code")) {
                        JsonElement json = jsonObject.get("err_code");
                        if (json.getAsString().equals("0")) {
                            ResultManager<LoginVo> manager = new ResultManager<>();
                            // A null list here means the reply had no parsable login data, and
                            // that is treated the same as an unbound WeChat account.
                            List<LoginVo> nearbyDataList = manager.resolveEntity(LoginVo.class, responseInfo.result, "微信登录接口");
                            if(nearbyDataList==null){
                                Logs.i(TAG,"授权失败，跳转绑定页面");
                                Intent intent = new Intent(activity, BindingActivity.class);
                                intent.putExtra("OPENID",id);
                                intent.putExtra("NICKNAME",nickname);
                                intent.putExtra("AVATAR",avatar);
                                startActivity(intent);
                                finish();
                            }else{
                                Logs.i(TAG,"授权成功，跳转url:"+nearbyDataList.get(0).getUrl());
                                loadUrl(nearbyDataList.get(0).getUrl());
                            }
                        } else {
                            Intent intent = new Intent(activity, BindingActivity.class);
                            intent.putExtra("OPENID",id);
                            intent.putExtra("NICKNAME",nickname);
                            intent.putExtra("AVATAR",avatar);
                            startActivity(intent);
                            finish();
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
     * Message codes passed through UIHandler to handleMessage. The callbacks below send
     * AUTH_COMPLETE, AUTH_ERROR and AUTH_CANCEL, and authorize sends USERID_FOUND.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_LOGIN:
            {//有openid，登录成功
                Logs.i(TAG,"MSG_LOGIN");
            }
            break;
            case MSG_AUTH_CANCEL:
            {//取消授权
                Toast.makeText(this, R.string.auth_cancel, Toast.LENGTH_SHORT).show();
                Logs.i(TAG,"MSG_AUTH_CANCEL");
            }
            break;
            case MSG_AUTH_ERROR:
            {//授权失败
                Toast.makeText(this, R.string.auth_error, Toast.LENGTH_SHORT).show();
                Logs.i(TAG,"MSG_AUTH_ERROR");
                // The dialog shows only an OK button; pressing it finishes the activity, so an
                // authorisation error ends the login screen rather than going back to it.
                final MyDialog mDialog = new MyDialog(activity, R.style.MyDialog);
                mDialog.setTextTitle(getResString(R.string.dialog_wenxintishi));
                mDialog.setTextContent(getResString(R.string.dialog_ninshangweianzhuangweixin));
                mDialog.setOnResultListener(new MyDialog.OnResultListener() {
                    @Override
                    public void Ok() {
                        finish();
                    }

                    @Override
                    public void Cancel() {
                        mDialog.dismiss();
                    }
                });
                //设置是否只显示“确定”
                mDialog.setOnlyOk(true);
                mDialog.show();
            }
            break;
            case MSG_AUTH_COMPLETE:
            {//授权成功
                Logs.i(TAG,"MSG_AUTH_COMPLETE");
            }
            break;
        }
        return false;
    }

    /**
     * Only the ACTION_USER_INFOR result, the one showUser asks for, is handled. It takes openid,
     * nickname, headimgurl, sex, province and city from the result map, each of which must be
     * present for toString, and passes them to weiXinLoginInterface.
     */
    public void onComplete(Platform plat, int action,
                           HashMap<String, Object> res) {
        Logs.i(TAG, "授权成功进入回调方法");
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, LoginActivity.this);
            Logs.i(TAG, res.toString());
            Logs.i(TAG,"------User Name ---------"+plat.getDb().getUserName());
            Logs.i(TAG,"------User ID ---------"+plat.getDb().getUserId());
            Logs.i(TAG,"授权成功，发送登录接口------------------------\nopenid:"+res.get("openid").toString()+"\nnickname="+res.get("nickname").toString()+"\navatar"+res.get("headimgurl").toString()+res.get("sex").toString()+res.get("province").toString()+res.get("city").toString()+"\n-------------------------------------");
            weiXinLoginInterface(res.get("openid").toString(), res.get("nickname").toString(), res.get("headimgurl").toString(),res.get("sex").toString(),res.get("province").toString(),res.get("city").toString());
        }
    }

    /**
     * Errors from other actions are only logged. A failure to fetch user info sends
     * MSG_AUTH_ERROR, which leads to the closing dialog in handleMessage.
     */
    public void onError(Platform platform, int action, Throwable t) {
        Logs.i(TAG,"授权onError>>>platform:"+platform.getName()+">>>action:"+action+">>>t:"+t);
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, LoginActivity.this);
        }
        t.printStackTrace();
    }

    /**
     * Only a cancelled user-info request is reported, as a short toast; the user stays on the
     * login screen.
     */
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, LoginActivity.this);

        }
    }

    @Override
    public void onBackPressed() {
        // finish runs after super, so the activity is closed even if the base class's back
        // handling does not close it.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // ShareSDK is stopped before the base class tears down, matching the initSDK call in
        // getContentLayout.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }
}
