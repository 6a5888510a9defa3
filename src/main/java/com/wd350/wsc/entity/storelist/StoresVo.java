/*
 * Carries one store entry for a list: ids, name, logo, intro, url, an app_store_ok marker and an
 * error_txt string. All are kept as strings and passed through unchanged by the accessors.
 */
package com.wd350.wsc.entity.storelist;

import com.wd350.wsc.entity.base.BABaseVo;

/**
 * 店铺
 */
public class StoresVo extends BABaseVo {
    private String store_id;
    private String uid;
    private String name;
    private String logo;
    private String intro;
    private String url;
    /**
     * Kept as text, so any check against "1" is an exact string match; "01" or null would not
     * match.
     */
    private String app_store_ok; // "1" 可进入
    /**
     * error_txt is stored independently of app_store_ok, so both can be set at once, and nothing
     * here clears one when the other changes.
     */
    private String error_txt;

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApp_store_ok() {
        return app_store_ok;
    }

    public void setApp_store_ok(String app_store_ok) {
        this.app_store_ok = app_store_ok;
    }

    public String getError_txt() {
        return error_txt;
    }

    public void setError_txt(String error_txt) {
        this.error_txt = error_txt;
    }
}
