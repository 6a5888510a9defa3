/*
 * Lists customer-service entries (CustomerVo) through a BaseAdapter, each row showing avatar,
 * nickname, QQ and edit and delete buttons. Edit opens CustomerEditActivity with the entry passed
 * as a Serializable extra. Delete posts action "del" and the row's service_id to
 * RequestUrlConsts.CUSTOMER_SET through APPRestClient and judges the JSON reply by err_code. "0"
 * leads to a toast, a data-set refresh, a start of MainActivity and a call to
 * BRDConstant.jumpMainCustomer. The list is held by reference and this adapter does not change it.
 */
package com.wd350.wsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.wd350.wsc.R;
import com.wd350.wsc.activity.CustomerEditActivity;
import com.wd350.wsc.activity.MainActivity;
import com.wd350.wsc.constants.BRDConstant;
import com.wd350.wsc.constants.RequestUrlConsts;
import com.wd350.wsc.entity.customer.CustomerVo;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;
import com.wd350.wsc.utils.service.APPRestClient;
import com.wd350.wsc.utils.service.ResultManager;

import java.io.Serializable;
import java.util.List;

public class CustomerAdapter extends BaseAdapter {
    private Context context;
    /**
     * Positions from getView index straight into this list; getCount returns its size.
     */
    private List<CustomerVo> service_list;

    public CustomerAdapter(Context context, List<CustomerVo> service_list) {
        this.context = context;
        this.service_list = service_list;
    }

    @Override
    public int getCount() {
        return service_list.size();
    }

    @Override
    public Object getItem(int position) {
        return service_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever entries before it change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // convertView is null only when there is no recycled row; a recycled row brings its
        // ViewHolder in the tag, so the findViewById calls run once per row view.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer, null);

            viewHolder.iv_customerImg = (ImageView) convertView.findViewById(R.id.iv_customerImg);
            viewHolder.tv_customerNickName = (TextView) convertView.findViewById(R.id.tv_customerNickName);
            viewHolder.tv_customerQQ = (TextView) convertView.findViewById(R.id.tv_customerQQ);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            // The holder rides on the row view so the else branch can fetch it on reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Glide reloads the avatar on every getView; the same drawable stands in while loading and
        // on failure.
        Glide.with(context).load(service_list.get(position).getAvatar()).placeholder(R.drawable.customer_noresult).error(R.drawable.customer_noresult).dontAnimate().into(viewHolder.iv_customerImg);
        viewHolder.tv_customerNickName.setText("昵称:" + service_list.get(position).getNickname());
        viewHolder.tv_customerQQ.setText("QQ:" + service_list.get(position).getQq());
        // Both listeners are set on every getView, so a recycled row acts on its current position
        // rather than the one it first showed.
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转至CustomerEditActivity
                Intent intent = new Intent(context, CustomerEditActivity.class);
                // The cast requires CustomerVo to be Serializable; CustomerEditActivity reads it
                // back under the key "customerVo".
                intent.putExtra("customerVo",(Serializable) service_list.get(position));
                context.startActivity(intent);

            }
        });
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the request is sent here; whether the row goes away depends on the reply
                // handled in delete.
                delete(service_list.get(position).getService_id());
            }
        });

        return convertView;
    }

    /**
     * Sends the request asynchronously with a new APPRestClient per call and returns at once; the
     * outcome is handled only in the callback.
     */
    private void delete(String service_id) {
        RequestParams requestParams = new RequestParams();
        //action
        requestParams.addBodyParameter("action", "del");
        //服务ID
        requestParams.addBodyParameter("service_id", service_id);
        APPRestClient appRestClient = new APPRestClient();
        // The body is sent as form parameters by POST.
        appRestClient.getHttpClient().send(HttpRequest.HttpMethod.POST, RequestUrlConsts.CUSTOMER_SET, requestParams, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Logs.e("CustomerAdapter", "删除客服Json：" + responseInfo.result);
                // A body that is not a JSON object is ignored.
                JsonObject result = ResultManager.parseObject(responseInfo.result);
                if (result == null) {
                    return;
                }
                // A reply without err_code shows nothing.
                if (result.has("err_code")) {
                    JsonElement err_code = result.get("err_code");
                    // getAsString makes a numeric 0 and the string "0" match alike.
                    if (err_code.getAsString().equals("0")) {
                        if (result.has("err_msg")) {
                            JsonElement err_msg = result.get("err_msg");
                            ToastTools.showShort(context, err_msg.getAsString());
                            // Redraws the rows from service_list.
                            notifyDataSetChanged();
                            // Starts MainActivity from this adapter's context before calling
                            // jumpMainCustomer with that same context.
                            Intent intent = new Intent(context, MainActivity.class);
                            context.startActivity(intent);
                            BRDConstant.jumpMainCustomer(context);

                        }
                    }
                    // Runs for every err_code, so a nonzero code still shows the server's message.
                    if (result.has("err_msg")){
                        JsonElement err_msg = result.get("err_msg");
                        ToastTools.showShort(context, err_msg.getAsString());
                    }
                }

            }

            @Override
            public void onFailure(HttpException error, String msg) {

            }
        });
    }

    /**
     * Holds one row's views; an instance is stored as the row view's tag in getView.
     */
    public class ViewHolder {
        ImageView iv_customerImg;
        private TextView tv_customerNickName;
        private TextView tv_customerQQ;
        private TextView tv_edit;
        private TextView tv_delete;
    }
}
