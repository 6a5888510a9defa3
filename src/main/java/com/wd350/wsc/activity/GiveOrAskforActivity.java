/*
 * Shows an on/off switch and a list of entries loaded from the PEERPAY address, two tabs that
 * restyle the screen, and links to ModifyPeerPayActivity for a new or an existing entry.
 * getMessage copies the first parsed PeerPayMsgVo into the status field, the switch and the list
 * handed to peerPayAdapter. setStatus posts the current status to PEERPAY_SET. getMessage runs
 * again in onRestart, so returning from the editor reloads the screen. A fixed character range of
 * the know-more text is turned into a styled clickable span.
 */
package com.wd350.wsc.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.wd350.wsc.adapter.PeerPayAdapter;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.peerpay.PeerPayMsgVo;
import com.wd350.wsc.entity.peerpay.PeerPayVo;
import com.wd350.wsc.utils.ListviewHelper;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;
import com.zcw.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class GiveOrAskforActivity extends BABaseActivity implements View.OnClickListener {

    private static final String TAG = "GiveOrAskforActivity";
    /**
     * Selected tab: 1 is the give tab and 2 is the thanks tab, starting at 1. onClick only
     * restyles when a tap changes this value, so tapping the tab that is already selected does
     * nothing.
     */
    private int sendOrthsnk=1;//1,发出求助；2，我要感谢

    //initUI
    private ImageView title_second_back;
    private TextView title_second_title;
    private TextView give_or_askfor_title_text;
    private TextView give_or_askfor_give;
    private TextView give_or_askfor_thanks;
    private TextView give_or_askfor_tip;
    private TextView give_or_askfor_bottom_text;
    private ToggleButton give_or_askfor_swich;
    private TextView give_or_askfor_know_more;
    private ListView list_qiuzhu;
    /**
     * Last known status as a string, with "1" for on and "0" for off. It stays null until
     * getMessage succeeds, and onClick flips it before setStatus sends it.
     */
    private String status;
    /**
     * This list is passed to peerPayAdapter when the adapter is created. getMessage clears and
     * refills this same object instead of assigning a new list.
     */
    private List<PeerPayVo> list;
    /**
     * Holds the result of the latest getMessage parse, and only its first element is read.
     */
    private List<PeerPayMsgVo> peerPayMsgVos;
    private PeerPayAdapter peerPayAdapter;
    @Override
    protected int getContentLayout() {
        return R.layout.activity_give_or_askfor;
    }
    @Override
    protected void initGui() {
        title_second_back = (ImageView) findViewById(R.id.title_second_back);
        title_second_title = (TextView) findViewById(R.id.title_second_title);
        give_or_askfor_title_text= (TextView) findViewById(R.id.give_or_askfor_title_text);
        give_or_askfor_give= (TextView) findViewById(R.id.give_or_askfor_give);
        give_or_askfor_thanks= (TextView) findViewById(R.id.give_or_askfor_thanks);
           give_or_askfor_swich= (ToggleButton) findViewById(R.id.give_or_askfor_swich);
           give_or_askfor_tip= (TextView) findViewById(R.id.give_or_askfor_tip);
           give_or_askfor_bottom_text= (TextView) findViewById(R.id.give_or_askfor_bottom_text);
           give_or_askfor_know_more= (TextView) findViewById(R.id.give_or_askfor_know_more);
           list_qiuzhu= (ListView) findViewById(R.id.list_qiuzhu);
    }
    @Override
    protected void initData() {
        title_second_title.setText(getResources().getString(R.string.title_zhaorendaifu));
        give_or_askfor_title_text.setText(getResources().getString(R.string.title_zhaorendaifu));
        give_or_askfor_give.setText(getResources().getString(R.string.give_or_askfor_faqiqiuzhu));
        give_or_askfor_thanks.setText(getResources().getString(R.string.give_or_askfor_daifuliuyan));
        // The movement method lets the clickable span set up in getClickableSpan receive taps.
        // Without it the span would be drawn but would not respond.
        give_or_askfor_know_more.setMovementMethod(LinkMovementMethod.getInstance());
        getClickableSpan();
        // The list and adapter must exist before getMessage runs, because its callback clears and
        // fills the list.
        list=new ArrayList<>();//初始化求助list
        peerPayAdapter=new PeerPayAdapter(this,list);
        list_qiuzhu.setAdapter(peerPayAdapter);
        getMessage();
    }
    @Override
    protected void onRestart() {
        // Reloads whenever the activity restarts after being stopped, for example when
        // ModifyPeerPayActivity closes, so that edits made there appear here.
        super.onRestart();
        getMessage();//数据刷新
    }
    //找人代付信息
private  void getMessage(){
    // No body parameters are sent, and the single response carries both the status and the
    // entries.
    RequestParams requestParams=new RequestParams();
    HttpUtils http=new APPRestClient().getHttpClient();
    http.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PEERPAY,requestParams, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Logs.e(TAG,"找人代付Json:"+responseInfo.result);
                      ResultManager<PeerPayMsgVo> manager = new ResultManager<PeerPayMsgVo>();
                      peerPayMsgVos = manager.resolveEntity(PeerPayMsgVo.class, responseInfo.result,"找人代付");
                    // A failed (null) or empty result leaves the screen as it was.
                    if (peerPayMsgVos != null && !peerPayMsgVos.isEmpty() && peerPayMsgVos.get(0)!=null){//用户信息
                        status=peerPayMsgVos.get(0).getStatus();
                        // Status "1" turns the switch on and "0" turns it off. Any other value
                        // leaves the switch untouched, while status still holds that value.
                        if("1".equals(status)){
                            give_or_askfor_swich.toggleOn();
                        }else if("0".equals(status)){
                            give_or_askfor_swich.toggleOff();
                        }
                       //给求助列表赋值
                        list.clear();
                        // The list is already cleared when this notify runs, so a response with an
                        // empty or null entry list empties the displayed rows instead of keeping
                        // the old ones.
                        peerPayAdapter.notifyDataSetChanged();
                        if (peerPayMsgVos.get(0).getList()!=null&&peerPayMsgVos.get(0).getList().size()>0) {
                            list.addAll(peerPayMsgVos.get(0).getList());
                            // After the refill, ListviewHelper recomputes the ListView height from
                            // its items, and this happens only when rows were added.
                            peerPayAdapter.notifyDataSetChanged();
                            /*设置listView高度*/
                            ListviewHelper.getTotalHeightofListView(list_qiuzhu);
                        }
                    }
                    hideProgressDialog();
                }
                @Override
                public void onFailure(HttpException error, String msg) {
                    hideProgressDialog();
                }
            });

}
    @Override
    protected void initAction() {
        title_second_back.setOnClickListener(this);
        give_or_askfor_give.setOnClickListener(this);
        give_or_askfor_thanks.setOnClickListener(this);
        give_or_askfor_swich.setOnClickListener(this);
        give_or_askfor_bottom_text.setOnClickListener(this);
        /*列表点击进入待代付处理界面*/
        list_qiuzhu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the tapped entry from the adapter and passes it with TYPE "1" as the
                // peerPay extra. For putExtra, PeerPayVo must be Serializable or Parcelable.
                PeerPayVo peerPayVo=(PeerPayVo)parent.getAdapter().getItem(position);
                Intent intent=new Intent(activity,ModifyPeerPayActivity.class);
                intent.putExtra("TYPE","1");
                 intent.putExtra("peerPay",peerPayVo);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.title_second_back){
            onBackPressed();//返回键
        }else if(v.getId()==R.id.give_or_askfor_give){
            // Selecting the give tab gives the red background and white text to the left button
            // and greys the right one. It also swaps the tip and bottom texts, and the thanks
            // branch below mirrors this.
            if(sendOrthsnk==2){//发求助
                sendOrthsnk=1;
                give_or_askfor_give.setBackgroundResource(R.drawable.circle_red_left);
                give_or_askfor_give.setTextColor(getResources().getColor(R.color.white));
                give_or_askfor_thanks.setBackgroundResource(R.drawable.circle_white_right);
                give_or_askfor_thanks.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
                give_or_askfor_tip.setText(getResources().getString(R.string.give_or_askfor_zhiyaoniyaowoquangei));
                give_or_askfor_bottom_text.setText(getResources().getString(R.string.give_or_askfor_tianjiaqiuzhu));
            }
        }else if(v.getId()==R.id.give_or_askfor_thanks){
            if(sendOrthsnk==1) {//我要感谢
                sendOrthsnk=2;
                give_or_askfor_give.setBackgroundResource(R.drawable.circle_white_left);
                give_or_askfor_give.setTextColor(getResources().getColor(R.color.main_bottom_text_down));
                give_or_askfor_thanks.setBackgroundResource(R.drawable.circle_red_right);
                give_or_askfor_thanks.setTextColor(getResources().getColor(R.color.white));
                give_or_askfor_tip.setText(getResources().getString(R.string.give_or_askfor_xiekeguandashang));
                give_or_askfor_bottom_text.setText(getResources().getString(R.string.give_or_askfor_tianjiashoulidaxie));
            }
        }else if(v.getId()==R.id.give_or_askfor_swich){
       // Flips status and the switch together: for example "1" becomes "0" and the switch toggles
       // off. If status is still null or holds another value, nothing flips, but setStatus below
       // still posts it.
       if("1".equals(status)){
             status="0";
           give_or_askfor_swich.toggleOff();
       }else if("0".equals(status)){
              status="1";
           give_or_askfor_swich.toggleOn();
       }
            //设置
            setStatus();
        }else if(v.getId()==R.id.give_or_askfor_bottom_text){
            // The bottom text opens the editor with TYPE "0" and no entry, unlike a list tap,
            // which sends TYPE "1" together with an entry.
            Intent intent=new Intent(activity,ModifyPeerPayActivity.class);
            intent.putExtra("TYPE","0");
            startActivity(intent);
        }
    }
    /*设置代付状态*/
private  void setStatus(){
    RequestParams requestParams=new RequestParams();
    // Sends the value that onClick has just set, so the switch has already changed on screen
    // before this request starts.
    requestParams.addBodyParameter("status",status);
    HttpUtils http=new APPRestClient().getHttpClient();
    http.send(HttpRequest.HttpMethod.POST, RequestUrlConsts.PEERPAY_SET, requestParams, new RequestCallBack<String>() {
        @Override
        public void onStart() {
            showProgressDialog();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            Logs.e(TAG,"设置Json："+responseInfo.result);
            JsonObject jsonObject = new JsonParser().parse(responseInfo.result).getAsJsonObject();
            // A toast showing err_msg appears only when err_code is present and equals "0". Any
            // other code, or a missing field, shows nothing.
            if (jsonObject.has("err_code")) {
            JsonElement errorCodeJsonElement = jsonObject.get("err_code");
            if (errorCodeJsonElement.getAsString().equals("0")) {
            if (jsonObject.has("err_msg")) {
            JsonElement errMsgJsonElement = jsonObject.get("err_msg");
            ToastTools.showShort(activity, errMsgJsonElement.getAsString());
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
     * 为“了解更多”文字设置点击和样式，并清除下划线
     */
    private SpannableString getClickableSpan() {
        // The listener only shows a toast. The spans below cover characters 36 to 41 (end 42 is
        // exclusive, so six characters) of the know-more text. These offsets are fixed, so the
        // string resource must be at least 42 characters long.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastTools.showShort(GiveOrAskforActivity.this,"点击了解更多");
            }
        };
        SpannableString spanableInfo = new SpannableString(give_or_askfor_know_more.getText().toString());
        spanableInfo.setSpan(new Clickable(listener), 36, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new TextAppearanceSpan(activity, R.style.StyleForKnowMore), 36, 42, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next
        // statement relies on when it adds the no-underline span.
        give_or_askfor_know_more.setText(spanableInfo, TextView.BufferType.SPANNABLE);
        NoUnderlineSpan mNoUnderlineSpan = new NoUnderlineSpan();
        ((Spannable) give_or_askfor_know_more.getText()).setSpan(mNoUnderlineSpan, 36, 42, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanableInfo;
    }

    /**
     * Turns underlining off for the text it covers, which here is the clickable range of the
     * know-more text.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
    @Override
    public void onBackPressed() {
        // The default back handling runs first and then finish closes the screen. The back arrow
        // also reaches this method through onClick.
        super.onBackPressed();
        finish();
    }
}
