/*
 * A screen that binds a phone number to a WeChat account and then logs the user in. It receives
 * the openid, nickname and avatar through Intent extras. Tapping the button checks the number,
 * then runs three chained POST requests: bindingPhoneInterface, then weiXinLoginInterface if the
 * bind succeeds, then loadUrl with the URL the login returns. loadUrl's success handler calls
 * saveCookie, which copies the HTTP client's cookies into UserMsgManager and MyCookieStore, and
 * then opens ShopListActivity. Each request shows the progress dialog when it starts and hides it
 * when it finishes or fails.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.constants.Constant;
import com.wd350.wsc.constants.MyCookieStore;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.login.LoginVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.RegexTool;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.UserMsgManager;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.util.List;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;

public class BindingActivity extends BABaseActivity implements View.OnClickListener
{
    /**
     * Tag that every Logs.i call in this activity uses.
     */
    private static final String TAG = "BindingActivity";
    private ImageView title_second_back;    //返回按钮
    private TextView title_second_title;    //标题名称
    private Button activity_binding_button;
    private EditText activity_binding_edit;
    /**
     * The openid, nickname and avatar start as empty strings, but initData overwrites them with
     * getStringExtra, which returns null when the extra is absent. The bind request sends all
     * three, and the login request sends the openid.
     */
    private String id = "";
    private String nickname   = "";
    private String avatar     = "";

    @Override
    protected int getContentLayout() {
        return R.layout.activity_binding;
    }

    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        activity_binding_button = (Button) findViewById(R.id.activity_binding_button);
        activity_binding_edit = (EditText) findViewById(R.id.activity_binding_edit);
    }

    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.bingding_bangding));
        // The extras are read under the keys "OPENID", "NICKNAME" and "AVATAR", so the launching
        // Intent must use these exact keys.
        id = getIntent().getStringExtra("OPENID");
        nickname = getIntent().getStringExtra("NICKNAME");
        avatar = getIntent().getStringExtra("AVATAR");
    }

    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        activity_binding_button.setOnClickListener(this);
    }

    /**
     * 方法名原型                onClick
     * 功能描述                    点击事件
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.title_second_back) {
            onBackPressed();
        }else if (v.getId() == R.id.activity_binding_button) {
            // The input is trimmed, then checked with RegexTool.isMobileNumber before any request
            // is made. If the check fails, the user only sees a toast and nothing is sent.
            if(RegexTool.isMobileNumber(activity_binding_edit.getText().toString().trim())){
                bindingPhoneInterface(activity_binding_edit.getText().toString().trim());
            }else{
                ToastTools.showShort(activity, "请输入正确的手机号");
            }
        }
    }

    /**
     * 方法名原型                bindingPhoneInterface
     * 功能描述                    绑定手机号（微信）
     */
    public void bindingPhoneInterface(String phone) {
        // The bind request sends the WeChat identity and the new phone number as form body
        // parameters.
        RequestParams reParams = new RequestParams();
        reParams.addBodyParameter("openid", id);
        reParams.addBodyParameter("phone", phone);
        reParams.addBodyParameter("nickname", nickname);
        reParams.addBodyParameter("avatar", avatar);
        // sex, province and city come from static fields on Constant, read at the moment the
        // request is built, not from this activity.
        reParams.addBodyParameter("sex", Constant.sex);
        reParams.addBodyParameter("province", Constant.province);
        reParams.addBodyParameter("city", Constant.city);
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.BINDING, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The reply must be a JSON object with both err_code and err_msg. JsonObject.get
                // returns null for a missing key, and the getAsString calls below would then
                // throw.
                JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
                JsonElement err_code = jsonObject.get("err_code");
                JsonElement err_msg = jsonObject.get("err_msg");
                // This toast shows on every reply, and a failed bind shows the message a second
                // time through ToastTools.
                Toast.makeText(activity, err_msg.getAsString(), Toast.LENGTH_SHORT).show();
                // The code is compared as a string, so a numeric 0 and a string "0" both count as
                // success, because getAsString gives "0" for either. On success the same stored
                // openid, nickname and avatar are passed on to the login request.
                if(err_code.getAsString().equals("0")){
                    weiXinLoginInterface(id, nickname, avatar);
                }else{
                    ToastTools.showShort(activity, err_msg.getAsString());
                }
                // This dialog is hidden after weiXinLoginInterface has already been started, and
                // that request shows its own dialog in onStart.
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 方法名原型                weiXinLoginInterface
     * 功能描述                    微信登录接口
     */
    public void weiXinLoginInterface(final String id, final String nickname, final String avatar) {
        // The parameters shadow the fields of the same names, but both callers pass the fields
        // themselves.
        Logs.i(TAG, "微信登录接口信息--------\nid=" + id + "\nnickname=" + nickname + "\navatar=" + avatar+"\n--------");
        RequestParams reParams = new RequestParams();
        // Only the openid is sent to log in; nickname and avatar are used just for logging.
        reParams.addBodyParameter("openid", id);
        Logs.i(TAG, "weiXinLoginInterface:"+id);
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.WEIXIN_LOGIN, reParams, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                Logs.i(TAG, "开始");
                showProgressDialog();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading) {
                    Logs.i(TAG, "upload");
                }else {
                    Logs.i(TAG, "reply");
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.i(TAG, responseInfo.result);
                ResultManager<LoginVo> manager = new ResultManager<>();
                // The label string is passed to ResultManager along with the raw reply. A null
                // result is treated below as a failed login.
                List<LoginVo> loginVoList = manager.resolveEntity(LoginVo.class, responseInfo.result, "微信登录接口");

                if (loginVoList != null){
                    // A non-null list is expected to hold at least one LoginVo, and only the URL
                    // of the first entry is used.
                    Logs.i(TAG, "授权成功，跳转url:" + loginVoList.get(0).getUrl());
                    loadUrl(loginVoList.get(0).getUrl());
                }else {
                    ToastTools.showShort(activity, "登录失败");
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
     * 方法名原型                loadUrl
     * 功能描述                    加载URL
     */
    public void loadUrl(String url) {
        // The URL from the login reply is requested with an empty POST body. The body of its
        // response is ignored: the call is made so the client's cookie store receives the session
        // cookies.
        new APPRestClient().getHttpClient().send(HttpRequest.HttpMethod.POST, url, new RequestParams(), new RequestCallBack<String>() {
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
                // The cookies are saved before the screen finishes, so the next activity can use
                // the session.
                saveCookie();             //保存Cookie
                Intent intent = new Intent(activity, ShopListActivity.class);
                // The TYPE extra set to 1 is passed to ShopListActivity.
                intent.putExtra("TYPE", 1);
                startActivity(intent);
                // finish removes this binding screen from the back stack, so Back from the shop
                // list does not return here.
                finish();
                hideProgressDialog();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 方法名原型                saveCookie
     * 功能描述                    保存Cookie
     */
    public void saveCookie() {
        // The client behind APPRestClient must be a DefaultHttpClient, or this cast throws a
        // ClassCastException.
        List<Cookie> cookies = ((DefaultHttpClient)new APPRestClient().getHttpClient().getHttpClient()).getCookieStore().getCookies();
        // The list is handed to UserMsgManager even when it is null.
        UserMsgManager.getInstance().setCookies(cookies);
        if (cookies != null) {
            for (Cookie cookie: cookies) {
                Logs.i(TAG, "cookie domain=" + cookie.getDomain());
                // Each pass overwrites the static fields, so afterwards MyCookieStore.cookie holds
                // the last cookie in the list. With an empty or null list, neither static field
                // changes.
                MyCookieStore.cookie = cookie;
                MyCookieStore.cookieStore = ((DefaultHttpClient)new APPRestClient().getHttpClient().getHttpClient()).getCookieStore();
            }
        }
    }

    /**
     * 方法名原型                onBackPressed
     * 功能描述                    重载返回
     */
    @Override
    public void onBackPressed()
    {
        // finish is called after super.onBackPressed, so the activity also closes in the cases
        // where the base class does not finish it.
        super.onBackPressed();
        finish();
    }

}
