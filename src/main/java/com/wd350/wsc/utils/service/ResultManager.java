/*
 * Turns server reply strings into lists of entities of a given class with Gson. resolveEntity
 * handles two shapes: a wrapped reply whose err_code decides the outcome and whose err_msg holds
 * the payload, and a bare JSON array or object. It returns a list only on success and null on the
 * handled error paths. Some codes also act on the app by opening the login screen or showing a
 * toast. parseObject is a separate helper that gives the body as a JsonObject or null.
 */
package com.wd350.wsc.utils.service;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.wd350.wsc.activity.LoginActivity;
import com.wd350.wsc.application.MyApplication;
import com.wd350.wsc.utils.Logs;
import com.wd350.wsc.utils.ToastTools;

import java.util.ArrayList;
import java.util.List;

public class ResultManager<T> {

    /**
     * Held only through the getter and setter; resolveEntity does not touch it.
     */
    private T entity;

    public T getEntity() {
        return entity;
    }

    public void setEntity(T entity) {
        this.entity = entity;
    }

    /**
     * The reply body as a JSON object; null when it is not one, such as an empty body or an HTML
     * error page.
     */
    public static JsonObject parseObject(String jsonStr) {
        try {
            // getAsJsonObject throws IllegalStateException for arrays or JsonNull, and parse
            // throws JsonSyntaxException for malformed text. Both are RuntimeExceptions, so both
            // are caught below.
            return new JsonParser().parse(jsonStr).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Worked cases: {"err_code":"0","err_msg":[{..},{..}]} gives two entities;
     * {"err_code":"0","err_msg":{..}} gives one; err_code 0 with err_msg [] gives an empty list. A
     * bare "[]" does not start with "[{", so it falls to the object branch, fails getAsJsonObject
     * and gives null.
     */
    public List<T> resolveEntity(Class<T> classOfT, String jsonStr, String describeStr) {
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        // 判断当前结果集是否为TAP标准的结果集
        if (jsonStr.contains("err_code")) {// 是标准的TAP结果集
            // The test above is a plain substring match, so any body containing the text err_code
            // lands here. Parse errors from this line are not caught and reach the caller.
            JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
            // 获取errcode结果集
            if (jsonObject.has("err_code")) {
                // 拿到errcode值
                JsonElement errorCodeJsonElement = jsonObject.get("err_code");
                // getAsString accepts a numeric or string err_code, so 0 and "0" both match.
                if (errorCodeJsonElement.getAsString().equals("0")) {// 当返回正确的errcode情况下
                    Logs.i("TAB", "返回成功");
                    if (jsonObject.has("err_msg")) {
                        try {
                            JsonElement resultJsonElement = jsonObject.get("err_msg");
                            if (resultJsonElement.isJsonArray()) {
                                // The array is mapped element by element, so the list keeps the
                                // server's order.
                                JsonArray jsonArray = new JsonParser().parse(resultJsonElement.toString()).getAsJsonArray();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // 拿到解析json字符串
                                    JsonElement jsonElement = jsonArray.get(i);
                                    T result = gson.fromJson(jsonElement, classOfT);
                                    list.add(result);
                                }
                            } else {
                                // A non-array payload becomes a one-element list. If Gson cannot
                                // map it, the catch below turns the result into null.
                                T result = gson.fromJson(resultJsonElement, classOfT);
                                Logs.i("TAB", "返回成功结果：" + result);
                                list.add(result);
                            }
                        } catch (JsonSyntaxException e) {// 解析错误
                            // 不做处理仅仅是返回list的值为空
                            Logs.i("TAB", "返回失败" + e);
                            // Null rather than an empty list, which keeps a mapping failure apart
                            // from an empty err_msg array.
                            list = null;
                        }
                    } else
                        list = null;
                } else if (errorCodeJsonElement.getAsString().equals("10000")) {
                    // 未登录，跳转到登录页
                    Logs.e("TAG", jsonObject.get("err_msg").toString());
                    // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
                    // required. CLEAR_TASK also drops the existing back stack, leaving the login
                    // screen alone.
                    Intent it = new Intent(MyApplication.getInstance(), LoginActivity.class);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MyApplication.getInstance().startActivity(it);
                    list = null;
                }
                else if (errorCodeJsonElement.getAsString().equals("40000")) {
                    Logs.e("TAG", jsonObject.get("err_msg").toString());
                    list = null;

                } else if (errorCodeJsonElement.getAsString().equals("1002")) {
                    //弹消息框
                    Logs.e("TAG", jsonObject.get("err_msg").toString());
                    // getAsString here needs err_msg to be a JSON primitive.
                    ToastTools.showShort(MyApplication.getInstance(), jsonObject.get("err_msg").getAsString());
                    list = null;
                } else {// 当返回错误的errcode情况下
                    // Any other code only logs and yields null.
                    Logs.e("TAB", "错误信息为：" + jsonObject.get("err_msg"));
                    // 不需要做处理仅仅是返回null
                    list = null;
                }

            } else {// 当没有errcode这个字段的情况下
                // 当作错误信息结果集处理
                Logs.i("TAB", "返回失败");
                list = null;
            }
        } else {
            // 不是标准的TAP结果集需要单独处理
            if (jsonStr.startsWith("[{")) {// 当结果集是返回一个列表时候的解析方式
                // Only a body beginning with "[{" takes this path. Parse failures here are not
                // caught.
                JsonArray jsonArray = new JsonParser().parse(jsonStr).getAsJsonArray();
                for (int i = 0; i < jsonArray.size(); i++) {
                    // 拿到解析json字符串
                    JsonElement jsonElement = jsonArray.get(i);
                    T result = gson.fromJson(jsonElement, classOfT);
                    list.add(result);
                }

            } else {// 当结果集是返回一个单独实体的解析方式
                try {
                    // Any exception on this path, including a body such as a bare number that is
                    // not an object, gives null.
                    JsonObject jsonObject = new JsonParser().parse(jsonStr).getAsJsonObject();
                    T result = gson.fromJson(jsonObject, classOfT);
                    list.add(result);
                } catch (Exception e) {
                    list = null;
                }
            }
        }
        return list;
    }
}
